/*
 * Turns process-definition nodes into concrete TaskImpl subclasses, choosing the class from the
 * node's node_type string. Nodes are looked up through the PFEConfigManager singleton by node ID,
 * flow ID and version code. The creators differ only in what seeds the new task: a stored TaskVo,
 * a flow instance with a node relation, a preceding task, a trigger, a start relation, or a grab
 * target node. The routing methods first fetch a task's outgoing relations through
 * matchAllToNodeReles, then pick one (by condition or by exception class) or, for a fork, every
 * qualifying target. The class holds no fields; everything comes from the config manager and the
 * arguments.
 */
package com.valvalio.pfe.factory;

import com.valvalio.pfe.config.PFEConfigManager;
import com.valvalio.pfe.core.impl.FlowInstanceImpl;
import com.valvalio.pfe.core.impl.TaskImpl;
import com.valvalio.pfe.core.task.AutoTask;
import com.valvalio.pfe.core.task.EndTask;
import com.valvalio.pfe.core.task.ForkTask;
import com.valvalio.pfe.core.task.HumanTask;
import com.valvalio.pfe.core.task.JoinTask;
import com.valvalio.pfe.core.task.StartTask;
import com.valvalio.pfe.core.task.WaitTask;
import com.valvalio.pfe.core.vo.NodeReleVo;
import com.valvalio.pfe.core.vo.NodeVo;
import com.valvalio.pfe.core.vo.TaskVo;
import com.valvalio.pfe.exception.PFENoDefaultNodeException;
import com.valvalio.pfe.exception.PFENoMatchExcpNodeException;
import com.valvalio.pfe.exception.PFENodeExecuteException;
import com.valvalio.pfe.exception.PFERuntimeException;

import java.util.ArrayList;
import java.util.List;

public class TaskFactory
{

	/**
	 * @param vo
	 * @return
	 * @throws Exception
	 * TODO 通过TaskVo生成任务
	 */
	public static TaskImpl createTask(TaskVo vo) throws Exception
	{
		PFEConfigManager pfecm = PFEConfigManager.getInstance();
		TaskImpl task = null;
		//根据Id从任务的流程ID和表示，取得当前点信息，生成Node实例
		NodeVo nv = pfecm.matchNodeByPK(vo.getNode_id(), vo.getFlow_id(),
				vo.getVersion_code());
		// The same type-code dispatch repeats in each creator below: "2" AutoTask, "1" HumanTask,
		// "0" StartTask, "9" EndTask, "6" WaitTask, "5" ForkTask, "7" JoinTask. A code outside
		// these seven matches no branch.
		if ("2".equals(nv.getNode_type()))
		{
			task = new AutoTask(vo, nv);
		}
		else if ("1".equals(nv.getNode_type()))
		{
			task = new HumanTask(vo, nv);
		}
		else if ("0".equals(nv.getNode_type()))
		{
			task = new StartTask(vo, nv);
		}
		else if ("9".equals(nv.getNode_type()))
		{
			task = new EndTask(vo, nv);
		}
		else if ("6".equals(nv.getNode_type()))
		{
			task = new WaitTask(vo, nv);
		}
		else if ("5".equals(nv.getNode_type()))
		{
			task = new ForkTask(vo, nv);
		}
		else if ("7".equals(nv.getNode_type()))
		{
			task = new JoinTask(vo, nv);
		}
		// Returns null when node_type matches none of the seven codes, so the caller gets null
		// rather than an exception.
		return task;
	}

	/**
	 * @param fii
	 * @param nv
	 * @param nrv
	 * @return
	 * @throws Exception
	 * TODO 传入节点和关联信息生成初始化的任务
	 */
	public static TaskImpl createTask(FlowInstanceImpl fii, NodeVo nv, NodeReleVo nrv)
			throws Exception
	{
		TaskImpl task = null;
		// Seeds the task from the flow instance and the relation nrv that leads into node nv;
		// createStartTask calls this overload.
		if ("2".equals(nv.getNode_type()))
		{
			task = new AutoTask(fii, nv, nrv);
		}
		else if ("1".equals(nv.getNode_type()))
		{
			task = new HumanTask(fii, nv, nrv);
		}
		else if ("0".equals(nv.getNode_type()))
		{
			task = new StartTask(fii, nv, nrv);
		}
		else if ("9".equals(nv.getNode_type()))
		{
			task = new EndTask(fii, nv, nrv);
		}
		else if ("6".equals(nv.getNode_type()))
		{
			task = new WaitTask(fii, nv, nrv);
		}
		else if ("5".equals(nv.getNode_type()))
		{
			task = new ForkTask(fii, nv, nrv);
		}
		else if ("7".equals(nv.getNode_type()))
		{
			task = new JoinTask(fii, nv, nrv);
		}
		return task;
	}

	/**
	 * @param nv
	 * @param nrv
	 * @return
	 * TODO 传入Task和关联信息建立下个TASK
	 */
	public static TaskImpl createTask(TaskImpl from_task, NodeVo nv,
			NodeReleVo nrv) throws Exception
	{
		TaskImpl task = null;
		// Seeds the task from the preceding task; the routing methods below pass the current task
		// here, together with the relation that was chosen.
		if ("2".equals(nv.getNode_type()))
		{
			task = new AutoTask(from_task, nv, nrv);
		}
		else if ("1".equals(nv.getNode_type()))
		{
			task = new HumanTask(from_task, nv, nrv);
		}
		else if ("0".equals(nv.getNode_type()))
		{
			task = new StartTask(from_task, nv, nrv);
		}
		else if ("9".equals(nv.getNode_type()))
		{
			task = new EndTask(from_task, nv, nrv);
		}
		else if ("6".equals(nv.getNode_type()))
		{
			task = new WaitTask(from_task, nv, nrv);
		}
		else if ("5".equals(nv.getNode_type()))
		{
			task = new ForkTask(from_task, nv, nrv);
		}
		else if ("7".equals(nv.getNode_type()))
		{
			task = new JoinTask(from_task, nv, nrv);
		}
		return task;
	}

	/**
	 * @param from_task
	 * @return
	 * @throws Exception
	 * TODO 按trigger节点生成新任务
	 */
	public static TaskImpl createTaskFromTriggerID(FlowInstanceImpl fii,
			TaskImpl from_task) throws Exception
	{
		TaskImpl task = null;
		// 取得trigger节点ID对应的节点
		NodeVo nv = PFEConfigManager.getInstance().matchNodeByPK(
				from_task.getTrigger_node_id(), fii.getFlow_id(),
				fii.getVersion_code());
		// An unknown trigger node fails immediately, and the node, flow and version appear in the
		// message.
		if (nv == null)
		{
			throw new PFERuntimeException(
					"[TaskFactory]Create Task:No Match Node. NodeID="
							+ from_task.getTrigger_node_id() + ", FlowID="
							+ fii.getFlow_id() + ", Ver=" + fii.getVersion_code());
		}
		// The task that holds the trigger ID is the third constructor argument, so the new task is
		// built from that task rather than from a relation.
		if ("2".equals(nv.getNode_type()))
		{
			task = new AutoTask(fii, nv, from_task);
		}
		else if ("1".equals(nv.getNode_type()))
		{
			task = new HumanTask(fii, nv, from_task);
		}
		else if ("0".equals(nv.getNode_type()))
		{
			task = new StartTask(fii, nv, from_task);
		}
		else if ("9".equals(nv.getNode_type()))
		{
			task = new EndTask(fii, nv, from_task);
		}
		else if ("6".equals(nv.getNode_type()))
		{
			task = new WaitTask(fii, nv, from_task);
		}
		else if ("5".equals(nv.getNode_type()))
		{
			task = new ForkTask(fii, nv, from_task);
		}
		else if ("7".equals(nv.getNode_type()))
		{
			task = new JoinTask(fii, nv, from_task);
		}
		return task;
	}

	/**
	 * @param fii
	 * @param from_task
	 * @param trigger_type
	 * @return
	 * @throws Exception
	 * TODO 创建经过trigger指向的to_task
	 */
	public static TaskImpl createTaskByTrigger(FlowInstanceImpl fii,
			TaskImpl from_task, String trigger_type) throws Exception
	{
		TaskImpl toTask = TaskFactory.createTaskFromTriggerID(fii, from_task);
		// Status is set after construction from the caller's trigger type and the trigger position
		// stored on from_task, so the new task must exist before this call.
		toTask.setStatusByTrigger(
				trigger_type,
				from_task.getTrigger_pos());
		return toTask;
	}

	/**
	 * @return
	 * @throws Exception
	 * TODO 创建开始节点
	 */
	public static TaskImpl createStartTask(FlowInstanceImpl fii)
			throws Exception
	{
		// The start relation is resolved from flow ID and version alone. Its this_node is the
		// start node itself, and the relation is handed on as the entry relation.
		NodeReleVo nrv = PFEConfigManager.getInstance().matchStartNodeRele(
				fii.getFlow_id(),
				fii.getVersion_code());
		NodeVo nv = nrv.getThis_node();
		return TaskFactory.createTask(fii, nv, nrv);
	}

	/**
	 * @param fii
	 * @param from_task
	 * @param tagerNodeID
	 * @return
	 * @throws Exception
	 * TODO 按tagerNodeID创建点
	 */
	public static TaskImpl createTaskByGrab(FlowInstanceImpl fii,
			TaskImpl from_task, String tagerNodeID) throws Exception
	{
		// 取得目标Node信息
		NodeVo nv = PFEConfigManager.getInstance().matchNodeByPK(
				tagerNodeID,
				fii.getFlow_id(),
				fii.getVersion_code());
		if (nv == null)
			throw new Exception(
					"[TaskFactory]CreateTaskByGrab fail. Tager NodeID is not exist. TagerNodeID:"
							+ tagerNodeID + ",FlowID=" + fii.getFlow_id()
							+ ", Ver=" + fii.getVersion_code());
		TaskImpl toTask = null;
		// These constructors take only the flow instance and the node, so the origin and data are
		// filled in further down.
		if ("2".equals(nv.getNode_type()))
		{
			toTask = new AutoTask(fii, nv);
		}
		else if ("1".equals(nv.getNode_type()))
		{
			toTask = new HumanTask(fii, nv);
		}
		else if ("0".equals(nv.getNode_type()))
		{
			toTask = new StartTask(fii, nv);
		}
		else if ("9".equals(nv.getNode_type()))
		{
			toTask = new EndTask(fii, nv);
		}
		else if ("6".equals(nv.getNode_type()))
		{
			toTask = new WaitTask(fii, nv);
		}
		else if ("5".equals(nv.getNode_type()))
		{
			toTask = new ForkTask(fii, nv);
		}
		else if ("7".equals(nv.getNode_type()))
		{
			toTask = new JoinTask(fii, nv);
		}
		toTask.setGrab_node_id("");// 设置为非抢单节点
		// With a source task, the new task takes that task's node ID as its from-node and copies
		// its task data. Without one, the from-node is the literal "--" and the flow instance's
		// data is copied instead.
		if (from_task != null)
		{
			toTask.setFrom_node_id(from_task.getNode_id());
			if (from_task.getTask_data() != null)
				toTask.putData(from_task.getTask_data());
		}
		else
		{
			toTask.setFrom_node_id("--");
			if (fii.getDatas() != null)
				toTask.putData(fii.getDatas());
		}
		return toTask;
	}

	/**
	 * @param t
	 * @return
	 * @throws PFENoDefaultNodeException
	 * TODO 寻找所有的转向节点
	 */
	public static List<NodeReleVo> matchAllToNodeReles(TaskImpl t)
			throws PFENoDefaultNodeException
	{
		List<NodeReleVo> allToNodeReles = PFEConfigManager.getInstance()
				.matchAllNextNodeReles(t.getFlow_id(), t.getVersion_code(),
						t.getNode_id());
		// A null list and an empty list are treated the same way: the node must define at least
		// one outgoing relation, or PFENoDefaultNodeException is thrown carrying the task ID.
		if (allToNodeReles == null || allToNodeReles.isEmpty())
		{
			throw new PFENoDefaultNodeException(
					"[TaskImpl]Match all next nodes is failed. Next nodes is null. Must have one default node.TaskId="
							+ t.getTask_id());
		}
		return allToNodeReles;
	}

	/**
	 * @param t
	 * @return
	 * @throws PFENoDefaultNodeException
	 * @throws Exception
	 * TODO 寻找下一个运行的Task生成
	 */
	public static TaskImpl createToNodeByCondition(TaskImpl t)
			throws PFENoDefaultNodeException, Exception
	{
		List<NodeReleVo> allToNodeReles = matchAllToNodeReles(t);
		boolean f = false;
		TaskImpl task = null;
		// Relations are scanned in the order the config manager returns them, and the first usable
		// one wins. Rele_type "1" is usable only when t.runCondition accepts its condition, "0" is
		// usable unconditionally, and any other type is skipped. Example: [type 1 failing, type 0,
		// type 1 passing] gives a task for the second relation, because the break stops the scan
		// before the third.
		for (NodeReleVo nrv : allToNodeReles)
		{
			if ("1".equals(nrv.getRele_type()))
			{
				NodeVo nv = PFEConfigManager.getInstance().matchNodeByPK(
						nrv.getNode_id(), t.getFlow_id(), t.getVersion_code());
				// 判断运行条件
				if (t.runCondition(nrv.getCondition()))
				{
					task = TaskFactory.createTask(t, nv, nrv);
					f = true;
					break;
				}
			}
			else if ("0".equals(nrv.getRele_type()))
			{
				NodeVo nv = PFEConfigManager.getInstance().matchNodeByPK(
						nrv.getNode_id(), t.getFlow_id(), t.getVersion_code());
				task = TaskFactory.createTask(t, nv, nrv);
				f = true;
				break;
			}
		}
		// f stays false when every conditional relation failed and there is no type "0" relation.
		// This is reported with the same exception as an empty relation list.
		if (!f)
		{
			throw new PFENoDefaultNodeException(
					"[TaskImpl]Match all next nodes is failed. Next nodes is null. Must have one default node.TaskId="
							+ t.getTask_id());
		}
		return task;
	}

	/**
	 * @param t
	 * @param e
	 * @return
	 * @throws PFENoMatchExcpNodeException
	 * @throws Exception
	 * TODO 建立下一个异常转向的Task
	 */
	public static TaskImpl createToTaskByException(TaskImpl t,
			PFENodeExecuteException e) throws PFENoMatchExcpNodeException,
			Exception
	{
		List<NodeReleVo> allToNodeReles = matchAllToNodeReles(t);
		TaskImpl task = null;
		for (NodeReleVo nrv : allToNodeReles)
		{
			// Takes the first relation that is either of type "2" or whose condition equals the
			// fully qualified runtime class name of e. For example, the condition
			// "com.valvalio.pfe.exception.PFENodeExecuteException" matches only when e is exactly
			// that class, not a subclass. Order matters: a type "2" relation listed first catches
			// every exception.
			if ("2".equals(nrv.getRele_type())
					|| e.getClass().getName().equals(nrv.getCondition()))
			{
				NodeVo nv = PFEConfigManager.getInstance().matchNodeByPK(
						nrv.getNode_id(), t.getFlow_id(), t.getVersion_code());
				task = TaskFactory.createTask(t, nv, nrv);
				break;
			}
		}
		// No relation matched, so the exception cannot be routed and PFENoMatchExcpNodeException
		// is thrown to the caller.
		if (task == null)
		{
			throw new PFENoMatchExcpNodeException();
		}
		return task;
	}

	/**
	 * @param vo
	 * @return
	 * @throws Exception
	 * TODO 根据未完成的Join点创建JoinTask实例
	 */
	public static JoinTask createJoinTask(TaskVo vo) throws Exception
	{
		// 根据Id从任务的流程ID和表示，取得当前点信息，生成Node实例
		NodeVo nv = PFEConfigManager.getInstance().matchNodeByPK(
				vo.getNode_id(), vo.getFlow_id(), vo.getVersion_code());
		// Rebuilds a JoinTask from its stored TaskVo record and fails loudly if its node is no
		// longer in the definition.
		if (nv == null)
		{
			throw new PFERuntimeException(
					"[TaskFactory]Create JoinTask:No Match Node. NodeID="
							+ vo.getNode_id() + ", FlowID=" + vo.getFlow_id()
							+ ", Ver=" + vo.getVersion_code());
		}
		JoinTask task = null;
		task = new JoinTask(vo, nv);
		return task;
	}

	/**
	 * @param t
	 * @return
	 * @throws Exception
	 * TODO 根据Fork任务创建对应的JoinTask
	 */
	public static JoinTask createJoinTask(ForkTask t) throws Exception
	{
		// 根据Fork任务的Join点ID取得节点信息，生成Node实例
		NodeVo nv = PFEConfigManager.getInstance().matchNodeByPK(
				t.getJoin_node_id(), t.getFlow_id(), t.getVersion_code());
		if (nv == null)
		{
			throw new PFERuntimeException(
					"[TaskFactory]Create JoinTask:No Match Node. NodeID="
							+ t.getJoin_node_id() + ", FlowID=" + t.getFlow_id()
							+ ", Ver=" + t.getVersion_code());
		}
		// The join node ID comes from the fork itself. The JoinTask is attached to the fork's flow
		// instance and built from the fork task.
		return new JoinTask(t.getBelongFlowInstance(), nv, t);
	}

	/**
	 * @param t
	 * @return
	 * @throws PFENoDefaultNodeException
	 * TODO 建立向下所有的Task
	 */
	public static List<TaskImpl> createToTasksByFork(ForkTask t)
			throws Exception
	{
		List<TaskImpl> tList = new ArrayList<TaskImpl>();
		List<NodeReleVo> allToNodeReles = matchAllToNodeReles(t);
		// Uses the same relation rules as createToNodeByCondition but without the break. Every
		// type "0" relation and every type "1" relation whose condition passes produces a task, so
		// one fork can start several branches. Example: [type 0, type 1 passing, type 1 failing]
		// gives a list of two tasks.
		for (NodeReleVo nrv : allToNodeReles)
		{
			if ("1".equals(nrv.getRele_type()))
			{
				NodeVo nv = PFEConfigManager.getInstance().matchNodeByPK(
						nrv.getNode_id(), t.getFlow_id(), t.getVersion_code());
				// 判断运行条件
				if (t.runCondition(nrv.getCondition()))
				{
					TaskImpl task = TaskFactory.createTask(t, nv, nrv);
					tList.add(task);
				}
			}
			else if ("0".equals(nrv.getRele_type()))
			{
				NodeVo nv = PFEConfigManager.getInstance().matchNodeByPK(
						nrv.getNode_id(), t.getFlow_id(), t.getVersion_code());
				TaskImpl task = TaskFactory.createTask(t, nv, nrv);
				tList.add(task);
			}
		}
		// An empty list means every condition failed and there was no type "0" relation, and it is
		// rejected just as a missing relation list is.
		if (tList.isEmpty())
		{
			throw new PFENoDefaultNodeException(
					"[TaskImpl]Match all next nodes is failed. Next nodes is null. Must have one default node.TaskId="
							+ t.getTask_id());
		}
		return tList;
	}

}
