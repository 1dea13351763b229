/*
 * Represents one running flow instance in memory: on top of the inherited instance record it keeps
 * the template's connection data (protocol, IP, port, URL), the template description, a map of
 * instance data and a map of the instance's current tasks keyed by node ID. Constructors build it
 * from a stored instance record, a flow template, or both; the template-only constructors ask
 * FlowInstanceDao for a new instance ID, and all but two look the description up in
 * PFEConfigManager. Status predicates read single-character codes in flow_status. Every add or
 * remove on the task map is done while holding the map's own lock, and setVarsToTask and grabTask
 * either rebuild tasks from TaskDao or work on the tasks already in the map.
 */
package com.valvalio.pfe.core.impl;

import com.valvalio.pfe.config.PFEConfigManager;
import com.valvalio.pfe.core.vo.FlowInstanceVo;
import com.valvalio.pfe.core.vo.FlowVo;
import com.valvalio.pfe.core.vo.TaskVo;
import com.valvalio.pfe.dao.FlowInstanceDao;
import com.valvalio.pfe.dao.TaskDao;
import com.valvalio.pfe.factory.TaskFactory;
import com.valvalio.pfe.runtime.FlowInstanceManager;
import com.valvalio.pfe.runtime.PFERuntimeManager;
import com.valvalio.util.common.TimeProcessor;
import com.valvalio.util.expression.VariableMap;
import com.valvalio.util.logger.UIPLogger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * 流程实例
 */
public class FlowInstanceImpl extends FlowInstanceVo {

	private static final long serialVersionUID = -5434192245442404375L;

	/**
	 * 协议
	 */
	private String protocal;

	/**
	 * IP
	 */
	private String ip;

	/**
	 * 端口
	 */
	private int port;

	/**
	 * url路径
	 */
	private String url;

	/**
	 * 流程模板描述
	 */
	private String flow_desc;

    /**
     * 流程数据
     */
    protected VariableMap datas = new VariableMap();
	
	/**
     * 当前TASK
     */
    protected Map<String,TaskImpl> currTasks = new HashMap<String, TaskImpl>();
	
    /**
     * LOG4J实例对象
     */
    protected Logger logger = UIPLogger.getLogger(getClass());
	
    /**
     * 无参构造方法
     */
    public FlowInstanceImpl(){
    	super();
    }
    
    /**
     * 根据FlowInstanceVo构造FlowInstanceImpl
     * @param fiv
     */
    public FlowInstanceImpl(FlowInstanceVo fiv){
    	super(fiv);
    }
    
    /**
     * 根据FlowInstanceVo,FlowVo构造FlowInstanceImpl
     * @param fiv
     * @param fv
     * @throws Exception
     */
    public FlowInstanceImpl(FlowInstanceVo fiv,FlowVo fv) throws Exception{
        super(fiv);
        if(fv == null){
        	throw new Exception("[FLowInstanceVo]Creating flow instance failed: flow template is null.");
        }
        // Unlike the template-only constructor, this one keeps the status, ID and month from the
        // stored record and takes only the remark and connection data from the template.
        this.remark = fv.getFlow_desc();    //流程实例备注取流程模板的描述
        this.protocal = fv.getProtocal();		//协议
        this.ip = fv.getIp_();						//IP
        this.port = fv.getPort_();					//端口
        this.url = fv.getUrl_();						//url路径
        // The description comes from the template registered in PFEConfigManager under the flow ID
        // and version joined by '&', not from fv itself; that entry must exist, since the
        // looked-up object is dereferenced directly.
        this.flow_desc = ((FlowVo)PFEConfigManager.getInstance().getParamVoByPK(FlowVo.class.getName(),
        		fv.getFlow_id()+"&"+fv.getVersion_code())).getFlow_desc();
    } 
    
    /**
     * 根据FlowVo构造FlowInstanceImpl
     * @param fv
     * @throws Exception
     */
    public FlowInstanceImpl(FlowVo fv) throws Exception{
        if(fv == null){
        	throw new Exception("[FLowInstanceVo]Creating flow instance failed: flow template is null.");
        }
        // The accept month is stamped at creation; setVarsToTask and grabTask later query tasks by
        // instance ID together with this month.
        accept_month=TimeProcessor.getMonth();
        this.flow_id = fv.getFlow_id();     //模板ID->流程实例ID
        this.version_code = fv.getVersion_code();   //版本号->流程实例版本号
        // The new ID needs flow_id and version_code, so both must be assigned before this call.
        this.flow_instance_id = generatFlowInstanceId(this.flow_id, this.version_code);
        // Status 0 is what isNotStarting tests for.
        this.flow_status = "0";  //设置流程状态为初始状态
        this.remark = fv.getFlow_desc();    //流程实例备注取流程模板的描述
        this.protocal = fv.getProtocal();		//协议
        this.ip = fv.getIp_();						//IP
        this.port = fv.getPort_();					//端口
        this.url = fv.getUrl_();						//url路径
        this.flow_desc = ((FlowVo)PFEConfigManager.getInstance().getParamVoByPK(FlowVo.class.getName(),
        		fv.getFlow_id()+"&"+fv.getVersion_code())).getFlow_desc();
    }

    /**
     * 根据FlowVo 以及外部传入数据构造FlowInstanceImpl
     * @param fv
     * @param var
     * @throws Exception
     */
    public FlowInstanceImpl(FlowVo fv,VariableMap var) throws Exception{
        super(fv);
        // Relies on super(fv) having filled flow_id and version_code from the template; this
        // constructor does not set flow_status or remark itself.
        this.flow_instance_id = generatFlowInstanceId(this.flow_id, this.version_code);
        this.protocal = fv.getProtocal();		//协议
        this.ip = fv.getIp_();						//IP
        this.port = fv.getPort_();					//端口
        this.url = fv.getUrl_();						//url路径
        // Null or empty input leaves datas as the empty map created with the field.
        if(var != null && !var.isEmpty()){
        	datas.putAll(var);
        }
        this.flow_desc = ((FlowVo)PFEConfigManager.getInstance().getParamVoByPK(FlowVo.class.getName(),
        		fv.getFlow_id()+"&"+fv.getVersion_code())).getFlow_desc();
    }
    

    /**
     * 根据模板ID及版本号生成流程实例ID
     * @param flow_id
     * @param version_code
     * @return
     * @throws Exception
     */
    private String generatFlowInstanceId(String flow_id, float version_code ) throws Exception{
		// A new DAO is created per call; the ID format is decided entirely by FlowInstanceDao.
		FlowInstanceDao dao = new FlowInstanceDao();
		return dao.generatFlowInstanceId(flow_id, version_code);
    }

    /**
     * 根据流程状态判断该流程是否还未启动
     * @return
     */
    public boolean isNotStarting(){
    	// Status codes used by these predicates: 0 not started, 1 executing, 3 failed, 4
    	// suspended, 7 no task, 9 aborted; a null status makes every predicate return false.
    	return "0".equals(this.flow_status);
    }
    
    /**
     * 根据流程状态判断该流程是否处于执行中
     * @return
     */
    public boolean isDoing(){
    	return "1".equals(this.flow_status);
    }
    
    /**
     * 根据流程状态判断该流程是否已挂起
     * @return
     */
    public boolean isSuspend(){
    	return "4".equals(this.flow_status);
    }
    
    /**
     * 根据流程状态判断该流程是否已中止
     * @return
     */
    public boolean isAbort(){
    	return "9".equals(this.flow_status);
    }
    
    /**
     * 根据流程状态判断该流程是否失败
     * @return
     */
    public boolean isFailure(){
    	return "3".equals(this.flow_status);
    }
    
    /**
     * 根据流程状态判断该流程是否没有任务存在
     * @return
     */
    public boolean isNoTask(){
    	return "7".equals(this.flow_status);
    }
    
	/**
	 * 变更currTask列表（任务已生成next_task时）
	 * @param fromTask
	 * @param toTask
	 */
	public void swapCurrTask(TaskImpl fromTask,TaskImpl toTask){
    	// Removal and insertion run under one lock, so no other locked reader sees both tasks or
    	// neither; if both tasks share a node ID, the new task simply replaces the old.
    	synchronized (currTasks) {
    		currTasks.remove(fromTask.getNode_id()); // 去除TASK
    		currTasks.put(toTask.getNode_id(), toTask);
		}
    }
    
    /**
     * 添加currTask（任务没有next_task时）
     * @param task
     */
    public void addCurrTask(TaskImpl task){
    	synchronized (currTasks) {
    		// Keyed by node ID, so adding a task for a node that already has one replaces it.
    		currTasks.put(task.getNode_id(), task);
		}
    }
    
    /**
     * 批量添加currTask
     * @param list
     */
    public void addCurrTasks(List<TaskImpl> list){
    	for(TaskImpl task:list){
	    	// The lock is taken once per task, so a concurrent locked reader can see only part of
	    	// the list added.
	    	synchronized (currTasks) {
				currTasks.put(task.getNode_id(), task);
			}
    	}
    }
    
    /**
     * 删除currTask
     * @param task
     */
    public void delCurrTask(TaskImpl task){
    	synchronized (currTasks) {
    		currTasks.remove(task.getNode_id()); // 去除TASK
		}
    }
    
    /**
     * 设置变量到Task中
     * @param varName 变量名
     * @param obj 变量数据
     * @param fromDB 是否从数据库刷memory中的Task
     * @throws Exception 
     */
    public void setVarsToTask(String varName,Object obj,Boolean fromDB) throws Exception{
    	// fromDB is unboxed here, so it must not be null.
    	if(fromDB){
    		TaskDao taskDao = new TaskDao();
    		// Reload path: each valid task for this instance and month is rebuilt through
    		// TaskFactory, given the variable, written to its node data file and then put in
    		// currTasks, replacing any in-memory task on the same node.
    		List<TaskVo> taskList = taskDao.queryValidTasksByProcID(flow_instance_id,accept_month,TaskVo.class);
    		if(taskList!=null && !taskList.isEmpty()){
    			for(TaskVo vo:taskList){
    				TaskImpl t = TaskFactory.createTask(vo);
    				t.putData(varName,obj);
    				t.saveNodeDataToFile(); // 保存NODE级数据信息到文件
    				addCurrTask(t);
    			}
    		}
    	}else{
    		// In-memory path: the variable is set and the file written for every current task
    		// while the map lock is held, so other locked task-map changes wait for all file
    		// writes.
    		synchronized (currTasks) {
	    		 for(Map.Entry<String,TaskImpl> e:currTasks.entrySet()){
	    			TaskImpl t=e.getValue();
	 				t.putData(varName,obj);
	 				t.saveNodeDataToFile(); // 保存NODE级数据信息到文件
	    		}
	    	}
    	}
    }
    
	/**
     * 抢占式菜单(先抢后填)
     * @param sourceActivty 源节点ID
     * @param targetActivity 抢单目标节点ID
     * @param args 入口参数;若仅抢占，则参数设为null
     * @param fromDB 是否从数据库刷memory中的Task
     * @throws Exception
     */
    public void grabTask(String sourceActivty,String targetActivity,Map<String, Object> args,boolean fromDB) throws Exception {
    	// Set when the first task on the source node is handled; only that first match is grabbed,
    	// as each branch breaks out of its loop.
    	boolean findSource = false;
    	
    	//判断当前currTasks中是否有该节点任务存在
    	if(fromDB ||
    			(getCurrTasks()==null || getCurrTasks().isEmpty())
    		){
    		//	无->从数据库查询TASK
    		TaskDao taskDao = new TaskDao();
    		// The database is read when fromDB is true or no task is held in memory.
    		List<TaskVo> taskList = taskDao.queryValidTasksByProcID(flow_instance_id,accept_month,TaskVo.class);
    		if(taskList!=null && !taskList.isEmpty()){
    			// Once any valid task exists, the instance is marked executing, persisted and put
    			// into the instance pool before the source node is searched, so this happens even
    			// if the search below then fails.
    			setFlow_status("1");	//流程状态为执行中
    			FlowInstanceDao fd = new FlowInstanceDao();		//更新流程实例状态
    			fd.updateByVo(this);
    	    	FlowInstanceManager.getInstance().inPool(this);
    			
    			//	有->赋值到Task上
    			for(TaskVo vo:taskList){
    				TaskImpl t = TaskFactory.createTask(vo);
    				if(sourceActivty.equals(t.getNode_id())){
    					//任务抢单
    					if("20".equals(t.getStatus())){
	    					// A task waiting to be grabbed (status 20) is handed to taskGrabing;
	    					// any other status is saved to the database with the grab target and
	    					// pushed into the ready pool.
	    					t.setGrab_node_id(targetActivity);
	    					t.putData(args);
	    					t.taskGrabing();	//20（待抢单）状态的步骤在taskGrabing中处理
				    		findSource = true;
				    		break;
    					}else{
    						t.setGrab_node_id(targetActivity);
    						t.putData(args);
    	    				t.updateTaskAndDataToDB();
    	    				PFERuntimeManager.getInstance().readyPool.enter(t);
				    		findSource = true;
				    		break;
    					}
    				}else{
    					continue;
    				}
    			}
    		}
    	}else{
    		synchronized (currTasks) {
	    		 for(Map.Entry<String,TaskImpl> e:currTasks.entrySet()){
	    			TaskImpl t=e.getValue();
	    			if(sourceActivty.equals(t.getNode_id())){
	    				if("20".equals(t.getStatus())){
		    					t.setGrab_node_id(targetActivity);
		    					t.putData(args);
		    					t.taskGrabing();	//20（待抢单）状态的步骤在taskGrabing中处理
		    					// In memory, a status-20 task is also taken out of the waiting
		    					// pool after taskGrabing, which the reload path does not do.
		    					PFERuntimeManager.getInstance().waitingPool.exit(t);
			    				findSource = true;
			    				break;
	    				}else{
	    					//已完成的任务不能再抢单
	    					if("09".equals(t.getStatus())){
	    						logger.error("[InstanceGrab]GrabTask is finished. source nodeID="+sourceActivty+", FlowID="+flow_id+", Ver="+version_code);
	    						// Only this in-memory path rejects a finished task (status 09)
	    						// with PFE-10022; the reload path has no such check.
	    						throw new Exception("PFE-10022#GrabTask is finished.Source nodeID="+sourceActivty+", FlowID="+flow_id+", Ver="+version_code);
	    					}
	    					t.setGrab_node_id(targetActivity);
	    					t.putData(args);
	    					// Other statuses are only saved to the database here; unlike the
	    					// reload path, the task is not put into the ready pool.
	    					t.updateTaskAndDataToDB();
			    			findSource = true;
			    			break;
	    				}
	    			}else{
	    				continue;
	    			}
	    		}
    		}
    	}
    	
    	//		未找到SOURCE节点，抛异常
    	if(!findSource){
    		//根据nodeid无法找到SOURCE节点
    		logger.error("[InstanceGrab]Do not find SourceNode. SourceNodeID="+sourceActivty+", ProcessID="+flow_instance_id+", FlowID="+flow_id+", Ver="+version_code);
			// For example, with sourceActivty N2 and only a task on N1 available, findSource stays
			// false and PFE-10023 is thrown.
			throw new Exception("PFE-10023#Do not find SourceNode.SourceNodeID="+sourceActivty+", ProcessID="+flow_instance_id+", FlowID="+flow_id+", Ver="+version_code);
    	}
    }
    /**
	 * @return the datas
	 */
	public VariableMap getDatas() {
		return datas;
	}

	/**
	 * @param datas the datas to set
	 */
	public void setDatas(VariableMap datas) {
		this.datas = datas;
	}

	/**
	 * @return the protocal
	 */
	public String getProtocal() {
		return protocal;
	}

	/**
	 * @param protocal the protocal to set
	 */
	public void setProtocal(String protocal) {
		this.protocal = protocal;
	}

	/**
	 * @return the ip
	 */
	public String getIp() {
		return ip;
	}

	/**
	 * @param ip the ip to set
	 */
	public void setIp(String ip) {
		this.ip = ip;
	}

	/**
	 * @return the port
	 */
	public int getPort() {
		return port;
	}

	/**
	 * @param port the port to set
	 */
	public void setPort(int port) {
		this.port = port;
	}
	/**
	 * @return the url
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * @param url the url to set
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * @return the flow_desc
	 */
	public String getFlow_desc() {
		return flow_desc;
	}

	/**
	 * @param flow_desc the flow_desc to set
	 */
	public void setFlow_desc(String flow_desc) {
		this.flow_desc = flow_desc;
	}

	/**
	 * @return the currTasks
	 */
	public Map<String, TaskImpl> getCurrTasks() {
		// Returns the live map; callers that iterate or change it should hold its lock as the
		// methods above do.
		return currTasks;
	}

	/**
	 * @param currTasks the currTasks to set
	 */
	public void setCurrTasks(Map<String, TaskImpl> currTasks) {
		// Replacing the map also replaces the object every method above synchronizes on.
		this.currTasks = currTasks;
	}
}
