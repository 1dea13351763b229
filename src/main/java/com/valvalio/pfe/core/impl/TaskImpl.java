/*
 * Models one runnable task of a workflow instance: it binds a node's definition and scripts to a
 * map of variables, runs the node's before and do scripts against that map, and records progress
 * as two-character status codes in the task row. The variables are saved as a gzipped object,
 * either to a dated file or to a task-data table, and `node_data` holds the file path or the row
 * id so a reloaded task can restore them. The transition paths (action return, node exception,
 * normal finish and grab) ask TaskFactory for the next task, usually write the current and next
 * rows in one transaction, and put the next task into the runtime ready pool only after commit.
 * Subclasses implement process() to decide the order in which these steps run.
 */
package com.valvalio.pfe.core.impl;

import com.valvalio.common.data.IData;
import com.valvalio.common.data.impl.DataMap;
import com.valvalio.pfe.config.PFEConfigManager;
import com.valvalio.pfe.core.action.Action;
import com.valvalio.pfe.core.task.JoinTask;
import com.valvalio.pfe.core.vo.NodeReleVo;
import com.valvalio.pfe.core.vo.NodeVo;
import com.valvalio.pfe.core.vo.TaskVo;
import com.valvalio.pfe.dao.FlowInstanceDao;
import com.valvalio.pfe.dao.TaskDao;
import com.valvalio.pfe.dao.TaskDataDao;
import com.valvalio.pfe.exception.PFENoDefaultNodeException;
import com.valvalio.pfe.exception.PFENodeExecuteException;
import com.valvalio.pfe.exception.PFERuntimeException;
import com.valvalio.pfe.factory.TaskFactory;
import com.valvalio.pfe.runtime.FlowInstanceManager;
import com.valvalio.pfe.runtime.PFERuntimeManager;
import com.valvalio.uip.filecore.common.FilecoreCommonTools;
import com.valvalio.util.common.CommonTools;
import com.valvalio.util.common.ScriptTools;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.common.TimeProcessor;
import com.valvalio.util.compress.GzipObjectTools;
import com.valvalio.util.configmanager.ConfigManager;
import com.valvalio.util.dbutil.DBBean;
import com.valvalio.util.dbutil.DBBeanFactory;
import com.valvalio.util.expression.ExpressionEvaluator;
import com.valvalio.util.expression.VariableMap;
import com.valvalio.util.file.FileTools;
import com.valvalio.util.logger.UIPLogger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Abstract base for concrete task kinds; the row fields it reads and writes (status, node_data,
 * remark, trigger and join ids) come from TaskVo, while the node script fields and the in-memory
 * variables are added here.
 */
public abstract class TaskImpl extends TaskVo
{
    private static final long serialVersionUID = 4474560555459531851L;
    protected String node_name; // 动作名称
    protected String node_type;
    protected String dialect;
    protected String node_before_action;
    protected String node_do_action;

    protected String node_desc;
    protected FlowInstanceImpl belongFlowInstance = null; // 属于哪个流程实例
    /**
     * Live variables for scripts and conditions; restored from `node_data` and copied into the
     * flow instance's datas after each action runs.
     */
    protected VariableMap task_data = new VariableMap(); // 内存中的数据
    /**
     * When set, taskGrabing creates a task at this node; two constructors copy it from the source
     * task.
     */
    protected String grab_node_id;

    /**
     * Keys under which a script's return value and caught node exceptions are kept in task_data;
     * cleanTaskData and createToTaskData strip all three so they do not carry into the next task.
     */
    public static final String VN_ACTRTN_RTN = "ACTION_RETURN";
    public static final String VN_BEFORE_EXCP = "BEFORE_EXCP";
    public static final String VN_DOACT_EXCP = "DOACT_EXCP";

    /**
     * Logger is named after the concrete subclass because it uses getClass().
     */
    protected Logger logger = UIPLogger.getLogger(this.getClass());

    /**
     * Leaves every field at its default: no task id, no flow instance, and an empty variable map.
     */
    public TaskImpl()
    {

    }

    /**
     * Rebuilds a task from a stored row: node fields are refreshed from nv, the owning flow
     * instance is fetched (or forced into memory) by flow_instance_id, and the saved variables are
     * reloaded.
     */
    public TaskImpl(TaskVo vo, NodeVo nv) throws Exception
    {
        super(vo);
        this.flow_id = nv.getFlow_id();
        this.version_code = nv.getVersion_code();
        this.role_id = nv.getRole_id();
        this.node_id = nv.getNode_id();
        this.node_do_action = nv.getNode_do_action();
        this.node_before_action = nv.getNode_before_action();
        this.node_desc = nv.getNode_desc();
        this.node_type = nv.getNode_type();
        this.dialect = nv.getDialect();
        // belongFlowInstance is still null from its initializer here, so the lookup always runs in
        // this constructor.
        if (belongFlowInstance == null)
        {
            belongFlowInstance = FlowInstanceManager.getInstance()
                            .forceFetchFlowInstance(flow_instance_id).getValue1();
        }
        // Runs last because it reads `node_data` and `task_id` set above and merges into the
        // already created map.
        restoreTaskDataFromPath();

    }

    /**
     * Creates the successor of from_task at node nv with status "00", a database-generated task id
     * and from_task's node as from_node_id.
     */
    public TaskImpl(FlowInstanceImpl fii, NodeVo nv, TaskImpl from_task) throws Exception
    {
        this.accept_month = fii.getAccept_month();
        this.status = "00";
        this.flow_instance_id = fii.getFlow_instance_id();
        this.belongFlowInstance = fii;
        this.flow_id = nv.getFlow_id();
        this.version_code = nv.getVersion_code();
        this.role_id = nv.getRole_id();
        this.node_id = nv.getNode_id();
        this.node_do_action = nv.getNode_do_action();
        this.node_before_action = nv.getNode_before_action();
        this.node_desc = nv.getNode_desc();
        this.node_type = nv.getNode_type();
        this.dialect = nv.getDialect();
        this.from_node_id = from_task.getNode_id();
        if (task_data == null)
        {
            task_data = new VariableMap();
        }
        // putAll copies the entries, so later writes to this task's map do not show in from_task's
        // map.
        task_data.putAll(from_task.getTask_data());
        // 通过数据库生成任务ID
        TaskDao dao = new TaskDao();
        // Each new task draws its id from the database through TaskDao before it is ever saved.
        this.task_id = dao.generateTaskId();
         grab_node_id = from_task.getGrab_node_id();
    }

    /**
     * Creates a task from a node and its relation, seeded with a copy of the flow instance's
     * current datas.
     */
    public TaskImpl(FlowInstanceImpl fii, NodeVo nv, NodeReleVo nrv) throws Exception
    {
        super(nv, nrv, fii.getAccept_month());
        this.status = "00";
        this.flow_instance_id = fii.getFlow_instance_id();
        this.belongFlowInstance = fii;
        TaskDao dao = new TaskDao();
        this.task_id = dao.generateTaskId();
        this.node_before_action = nv.getNode_before_action();
        this.node_do_action = nv.getNode_do_action();
        this.node_desc = nv.getNode_desc();
        this.node_type = nv.getNode_type();
        this.dialect = nv.getDialect();
        if (task_data == null)
        {
            task_data = new VariableMap();
        }
        task_data.putAll(fii.getDatas());
    }

    /**
     * Creates a task from a node and relation that follows from_task in the same flow instance and
     * accept month.
     */
    public TaskImpl(TaskImpl from_task, NodeVo nv, NodeReleVo nrv) throws Exception
    {
        super(nv, nrv, from_task.getAccept_month());
        this.status = "00";
        this.flow_instance_id = from_task.getFlow_instance_id();
        this.belongFlowInstance = from_task.getBelongFlowInstance();
         TaskDao dao = new TaskDao();
         this.task_id = dao.generateTaskId();
         this.node_before_action = nv.getNode_before_action();
         this.node_do_action = nv.getNode_do_action();
         this.node_desc = nv.getNode_desc();
         this.node_type = nv.getNode_type();
         this.dialect = nv.getDialect();
         if (task_data == null)
         {
         	task_data = new VariableMap();
         }
         // Unlike the copy in the other successor constructor, this assigns the same map object,
         // so both tasks see every later change.
         task_data = from_task.getTask_data();
         grab_node_id = from_task.getGrab_node_id();
    }

    /**
     * Creates a task for nv in the flow instance with an empty variable map and a fresh task id.
     */
    public TaskImpl(FlowInstanceImpl fii, NodeVo nv) throws Exception
    {
        super(nv);
        this.accept_month = fii.getAccept_month();
        this.status = "00";
        this.flow_instance_id = fii.getFlow_instance_id();
        this.belongFlowInstance = fii;
        this.flow_id = nv.getFlow_id();
        this.version_code = nv.getVersion_code();
        this.role_id = nv.getRole_id();
        this.node_id = nv.getNode_id();
        this.node_do_action = nv.getNode_do_action();
        this.node_before_action = nv.getNode_before_action();
        this.node_desc = nv.getNode_desc();
        this.node_type = nv.getNode_type();
        this.dialect = nv.getDialect();
        if (task_data == null)
        {
            task_data = new VariableMap();
        }
        TaskDao dao = new TaskDao();
        this.task_id = dao.generateTaskId();

    }

    /**
     * Implemented by each task kind to drive the step methods below in its own order.
     */
    public abstract void process() throws Exception;

    /**
     * Maps a trigger to a status: REDO/1 gives "12", SKIP/1 "13", REDO/2 "32", SKIP/2 "33",
     * REDOALL "12", SKIPALL "33"; any other pair leaves status unchanged. Position "1" matches a
     * before-action exception and "2" a do-action exception, as set in excpProcess.
     */
    public void setStatusByTrigger(String trigger_type, String trigger_pos)
    {
        if ("REDO".equals(trigger_type) && "1".equals(trigger_pos))
        {
            this.status = "12";
        }
        else if ("SKIP".equals(trigger_type) && "1".equals(trigger_pos))
        {
            this.status = "13";
        }
        else if ("REDO".equals(trigger_type) && "2".equals(trigger_pos))
        {
            this.status = "32";
        }
        else if ("SKIP".equals(trigger_type) && "2".equals(trigger_pos))
        {
            this.status = "33";
        }
        else if ("REDOALL".equals(trigger_type))
        {
            this.status = "12";
        }
        else if ("SKIPALL".equals(trigger_type))
        {
            this.status = "33";
        }
    }

    /**
     * 把TASK的属性更新到数据库
     * 
     * @throws Exception
     */
    public void updateTaskToDB() throws Exception
    {
        updateTaskToDB(this);
    }

    /**
     * 把TASK的属性更新到数据库
     * 
     * @param task
     *            （一般为this，但有可能更新一个原始任务）
     * @throws Exception
     */
    public void updateTaskToDB(TaskImpl task) throws Exception
    {
    	// A new DAO per call, so this update commits on its own and is not part of any transaction
    	// opened elsewhere.
    	TaskDao taskDao = new TaskDao();
        // The remark is cut to at most 4000 bytes before the update; the task object itself is
        // changed, not a copy.
        task.setRemark(StringTools.subStringByByteLength(task.getRemark(), 4000));
        taskDao.updateByPK(task);
    }

    /**
     * 任务失败：更新任务状态并将流程实例置为失败。
     * 
     * @param status
     * @param ee
     */

    public void updateFailToDB(String status, Throwable ee) throws Exception
    {
        // Marks the task failed and the whole flow instance failed (flow status "3") in one
        // transaction, then removes the instance from the in-memory pool; on any error it rolls
        // back, logs and rethrows, and always cleans the DB bean.
        String org_status = this.status;
        this.status = status;
        // Example: moving from "52" to "51" gives a remark starting "[status:52->51]\n." followed
        // by the exception text, cut to 4000 bytes.
        this.remark = StringTools.subStringByByteLength("[status:" + org_status + "->" + status + "]\n."
                + StringTools.eToString(ee), 4000);
        DBBean dbBean = null;
        try
        {
            dbBean = DBBeanFactory.getDBBeanThroghJndi();
            TaskDao td = new TaskDao(dbBean);
            td.updateByPK(this);
            FlowInstanceDao fd = new FlowInstanceDao(dbBean);
            belongFlowInstance.setFlow_status("3");
            fd.updateByVo(belongFlowInstance);
            dbBean.commit();
            // Runs only after commit, so a failed write leaves the instance in the pool.
            FlowInstanceManager.getInstance().outPoolAndCleanTask(belongFlowInstance);
        } catch (Exception e)
        {
            try
            {
                if (dbBean != null)
                {
                    dbBean.rollback();
                }
            } catch (SQLException e1)
            {
                logger.error("[FlowStartProc] Rollback fail.", e1);
            }
            logger.error("[Task]ERROR!!! Update task status fail.[status:" + org_status + "->" + status + "]task_id="
                    + task_id, e);
            throw e;
        } finally
        {
            if (dbBean != null)
            {
                dbBean.clean();
            }
        }
    }

    /**
     * 组装并更新task
     * 
     * @throws Exception
     */
    public void updateTaskAndDataToDB() throws Exception
    {
        updateTaskAndDataToDB(this);
    }

    /**
     * 组装并更新task
     * 
     * @param task
     *            可能为当前task也可能为此task的下一个task
     * @throws Exception
     */
    public void updateTaskAndDataToDB(TaskImpl task) throws Exception
    {
        // Data is saved first so that `node_data` already holds the path or id when the task row
        // is written.
        task.saveNodeDataToFile();
        task.updateTaskToDB();
    }

    /**
     * Merges datas into the task's map, creating the map if needed; null datas changes nothing.
     * Returns the live map, not a copy.
     */
    protected VariableMap initTaskData(VariableMap datas)
    {
        if (datas != null)
        {
            if (task_data == null)
            {
                task_data = new VariableMap();
            }
            task_data.putAll(datas);
        }
        return task_data;
    }

    /**
     * @param args
     */
    public void putData(Map<String, Object> args)
    {
        synchronized (task_data)
        {
            if (task_data == null)
            {
                task_data = new VariableMap();
            }
            if (args != null)
            {
                // A null args map is ignored rather than clearing anything.
                task_data.putAll(args);
            }
        }

    }

    public void putData(String varName, Object obj)
    {
        synchronized (task_data)
        {
            if (task_data == null)
            {
                task_data = new VariableMap();
            }
            // Blank names and null values are skipped, so this method cannot store a null under a
            // key.
            if (StringTools.isValid(varName) && obj != null)
            {
                task_data.put(varName, obj);
            }
        }

    }

    /**
     * Publishes the task's identity to the scripts; called before each action script so the ids
     * always match the current task.
     */
    protected void putSelfData()
    {
        if (task_data == null)
        {
            task_data = new VariableMap();
        }
        task_data.put("FLOW_INSTANCE_ID", this.flow_instance_id);
        task_data.put("FLOW_ID", this.flow_id);
        task_data.put("FLOW_VERSION_CODE", this.version_code);
        task_data.put("CURR_NODE_ID", this.node_id);
        task_data.put("PRE_NODE_ID", this.from_node_id);
        task_data.put("ROLE_ID", this.role_id);
    }

    /**
     * Removes the per-task keys before a successor's data is saved; FLOW_ID, FLOW_VERSION_CODE,
     * PRE_NODE_ID and ROLE_ID stay in the map.
     */
    public void cleanTaskData()
    {
        if (this.task_data == null)
        {
            this.task_data = new VariableMap();
        }
        this.task_data.remove("FLOW_INSTANCE_ID");
        this.task_data.remove("CURR_NODE_ID");
        this.task_data.remove(VN_ACTRTN_RTN);
        this.task_data.remove(VN_BEFORE_EXCP);
        this.task_data.remove(VN_DOACT_EXCP);
    }

    /**
     * 同步保存到文件
     * 
     * @throws Exception
     */
    public String saveNodeDataToFile() throws Exception
    {
        // When the TaskImpl/saveNodeDataToDB parameter equals "true" in any case, storage goes to
        // the task-data table instead of the file system.
        if (ConfigManager.getInstance().getParamValue("TaskImpl", "saveNodeDataToDB").equalsIgnoreCase("true"))
        {
            return saveNodeDataToDB();
        }
        if (task_data == null)
        {
            return "";
        }
        String path = "";
        // An existing path is reused, so a saved task overwrites its own file. A new task with
        // empty data writes nothing, returns "" and keeps `node_data` unchanged.
        if (StringTools.isValid(this.node_data))
        {
            path = this.node_data;
        }
        else
        {
            // 新增
            if (task_data == null || task_data.isEmpty())
            {
                return "";
            }
            // Builds NODE_DATA_PATH/<today>/<task_id>, replacing INTF_WLS_HOME and INTF_SYSCODE
            // placeholders in the configured path and creating the dated folder first.
            path = PFEConfigManager.getInstance().NODE_DATA_PATH + File.separator + TimeProcessor.getToday();
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("INTF_WLS_HOME", ConfigManager.INTF_WLS_HOME);
            map.put("INTF_SYSCODE", ConfigManager.INTF_SYSCODE);
            path = FilecoreCommonTools.simpleExpressReplace(path, map);
            FileTools.mkdirs(path);
            path += File.separator + task_id;
        }
        // The whole map is written as one gzipped object and the path is remembered so
        // restoreTaskDataFromPath can find it.
        GzipObjectTools.writeGzipObject(path, task_data);
        this.node_data = path;
        return path;
    }

    /**
     * Stores the gzipped map as text in the task-data table, keyed by data id and accept month
     * along with the flow instance id, and keeps the id in `node_data`.
     */
    public String saveNodeDataToDB() throws Exception
    {
        if (task_data == null)
        {
            return "";
        }

        String task_data_id = "";
        int accept_moth = 0;
        // A `node_data` without "/" counts as an existing data id and is reused; a file path, as
        // left by file mode, makes a new id, so that task's data moves to the table.
        if (StringTools.isValid(this.node_data) && this.node_data.indexOf("/") == -1)
        {
            task_data_id = this.node_data;
            accept_moth = this.accept_month;
        }
        else
        {
            // 新增
            if (task_data == null || task_data.isEmpty())
            {
                return "";
            }
            task_data_id = new TaskDataDao().generateTaskDataId();
            accept_moth = this.accept_month;
        }
        ByteArrayOutputStream byteArrayOutputStream = null;
        try
        {
            byteArrayOutputStream = new ByteArrayOutputStream();
            GzipObjectTools.writeGzipObject(byteArrayOutputStream, task_data);
            // ISO-8859-1 maps each byte 0-255 to exactly one char, so restoreTaskDataFromDB can
            // turn the text back into the same gzip bytes; URL encoding then makes it plain ASCII
            // text.
            String task_data_str = byteArrayOutputStream.toString("ISO-8859-1");
            task_data_str = URLEncoder.encode(task_data_str, "UTF-8");
            TaskDataDao tdo = new TaskDataDao();
            IData condiData = new DataMap();
            condiData.put("TASK_DATA_ID", task_data_id);
            condiData.put("ACCEPT_MONTH", accept_moth);
            condiData.put("FLOW_INSTANCE_ID", flow_instance_id);
            tdo.saveTaskData(task_data_str, condiData);
        }
        finally
        {
            // Closing a byte array stream cannot lose data, so a close failure is ignored.
            if (byteArrayOutputStream != null)
                try
                {
                    byteArrayOutputStream.close();
                }
                catch (IOException e)
                {
                }
        }
        this.node_data = task_data_id;
        return node_data;
    }

    /**
     * Reloads the saved variables: a `node_data` with neither "/" nor "\" is taken as a table id,
     * anything else as a file path. A blank `node_data` returns the current map untouched.
     */
    public VariableMap restoreTaskDataFromPath() throws Exception
    {
        if (StringTools.isValid(this.node_data))
        {
            if (!this.node_data.contains("/") && !this.node_data.contains("\\"))
            {
                task_data = restoreTaskDataFromDB();
            }
            else
            {
                if (task_data == null)
                {
                    task_data = new VariableMap();
                }
                try
                {
                    // Loaded entries are merged over what is already in the map, so keys set
                    // before the restore survive unless the file has them too.
                    task_data.putAll(GzipObjectTools.readGzipObject(this.node_data, VariableMap.class));
                }
                catch (FileNotFoundException e)
                {
                    // A missing file is only logged; the task keeps running with whatever data it
                    // already had.
                    logger.error("RestoreTaskData Fail:FileNotFound.Path=" + this.node_data + ", TaskID="
                                    + this.task_id);
                }
            }
            // After loading, the map is version-checked either fully or by map depending on the
            // TaskImpl/CheckBMLVerAll parameter.
            if (ConfigManager.getInstance().getParamValue("TaskImpl", "CheckBMLVerAll").equalsIgnoreCase("true"))
            {
                CommonTools.checkBMLVerAll(task_data);
            }
            else
            {
                CommonTools.checkBMLVerMap(task_data);
            }
        }

        return task_data;
    }

    /**
     * Reverses saveNodeDataToDB: reads the text by data id and accept month, URL-decodes it, turns
     * it back into bytes with ISO-8859-1, un-gzips the map and merges it into task_data.
     */
    private VariableMap restoreTaskDataFromDB() throws Exception
    {
        if (task_data == null)
        {
            task_data = new VariableMap();
        }
        try
        {
            String task_data_id = this.node_data;
            int accept_moth = this.accept_month;
            String task_data_str = null;
            TaskDataDao tdo = new TaskDataDao();
            IData condiData = new DataMap();
            condiData.put("TASK_DATA_ID", task_data_id);
            condiData.put("ACCEPT_MONTH", accept_moth);
            task_data_str = tdo.restoreTaskData(condiData);
            task_data_str = URLDecoder.decode(task_data_str, "UTF-8");
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(
                            task_data_str.getBytes("ISO-8859-1"));
            task_data.putAll(GzipObjectTools.readGzipObject(byteArrayInputStream, VariableMap.class));
        }
        catch (FileNotFoundException e)
        {
            logger.error("RestoreTaskData Fail:FileNotFound.Path=" + this.node_data + ", TaskID=" + this.task_id);
        }
        return task_data;
    }

    /**
     * 请求前动作
     * 
     * @return
     * @throws Error
     * @throws Exception
     */
    public Object doBeforeAction() throws Error, Exception
    {
        // With no before script the task data is left as it is and null is returned, so no
        // ACTION_RETURN is stored.
        if (!StringTools.isValid(this.node_before_action))
        {
            return null;
        }
        // The ids are refreshed just before evaluation so the script sees this task's node and
        // flow instance.
        this.putSelfData();
        return executeExpression(dialect, this.node_before_action, task_data);
    }

    /**
     * 请求动作
     * 
     * @return
     * @throws Error
     * @throws Exception
     */
    public Object doAction() throws Error, Exception
    {
        if (!StringTools.isValid(this.node_do_action))
        {
            return null;
        }
        this.putSelfData();
        return executeExpression(dialect, this.node_do_action, task_data);

    }

    /**
     * Checks the dialect, then evaluates the script with a new ExpressionEvaluator against vars;
     * the result goes back to doBeforeAction or doAction, which store it as ACTION_RETURN.
     */
    public Object executeExpression(String dialect, String script, VariableMap vars) throws Error, Exception
    {
        if (StringTools.isValid(dialect) && !this.dialect.equals("IK"))
        {
            throw new Exception("[TaskImpl] Unsupport Script dialect=" + dialect);
        }
        ExpressionEvaluator evaluator = new ExpressionEvaluator(false);
        return evaluator.evaluate(script, vars, true);

    }

    /**
     * 进入观察池
     * 
     * @throws Exception
     */
    public boolean inWaitingPool() throws Exception
    {
        // Enters the waiting state: status "20" and the data are written first; a failed write is
        // logged and rethrown before any pool is touched.
        try
        {
            this.status = "20";
            this.node_data = this.saveNodeDataToFile();
            updateTaskToDB();
        } catch (Exception e)
        {
            logger.error("[HumanTask]Enter WaitingPool: Update task status fail. task_id=" + task_id, e);
            throw e;
        }
        // Uses the bound instance when there is one, otherwise forces it into memory by id.
        FlowInstanceImpl fii = belongFlowInstance != null ? belongFlowInstance : FlowInstanceManager.getInstance()
                        .forceFetchFlowInstance(this.getFlow_instance_id()).getValue1();
        // A stopped flow leaves the task saved as "20" but out of the waiting pool, and false is
        // returned.
        if (fii.isAbort() || fii.isFailure() || fii.isSuspend())
        {
            return false;
        }
        return PFERuntimeManager.getInstance().waitingPool.enter(this);
    }

    /**
     * 处理ACTION_RETURN,是否有动作， 是不是需要去WaitingPool
     * 
     * @return true:表示有后续TASK，false表示没有后续TASK
     * @throws Exception
     */
    public boolean acitonReturnProcess(String tagStatus) throws Exception
    {
        // Reads the script result stored under ACTION_RETURN and returns true when the task has
        // been handed on (trigger task or waiting pool), false after simply setting tagStatus and
        // saving.
        String org_status = this.status;
        // 处理Action return
        Object actRtn = task_data.get(VN_ACTRTN_RTN);
        if (actRtn != null && actRtn instanceof Action)
        {
            logger.debug("[TaskImpl]Has Action=" + actRtn.toString() + ", TaskID=" + task_id);
            Action act = (Action) actRtn;

            // Redo and skip actions only branch here when the task is already on a trigger chain;
            // otherwise they fall through to the normal status update.
            if ((act.isRedo() || act.isSkip() || act.isRedoAll() || act.isSkipAll())
                            && StringTools.isValid(this.trigger_node_id))
            {
                // 在trigger链上,需要生成新的触发边线。
                String act_type = act.getAction();
                TaskImpl toTask = TaskFactory.createTaskByTrigger(belongFlowInstance, this, act_type);
                if (toTask == null)
                {
                    logger.error("[TaskImpl]No match trigger node.TaskID=" + task_id + ", triggerID="
                                    + this.trigger_node_id + ",trigger_pos=" + this.trigger_pos);
                    throw new Exception("[TaskImpl]No match trigger node.TaskID=" + task_id + ", triggerID="
                                    + this.trigger_node_id + ",trigger_pos=" + this.trigger_pos);
                }
                // The new task's data is cleaned and saved before the transaction so that its row
                // already carries `node_data`.
                toTask.cleanTaskData();
                toTask.saveNodeDataToFile();
                TaskDao dao = null;
                try
                {
                    dao = new TaskDao(false, false);
                    // Status is set before updateByPK so the row is written as "09"; on failure it
                    // is put back so memory matches the rolled-back row.
                    this.status = "09";
                    dao.updateByPK(this);
                    dao.save(toTask);
                    dao.commit();

                } catch (Exception e)
                {
                    if (dao != null)
                    {
                        dao.rollback();
                    }
                    logger.error("[TaskImpl]REDO or SKIP error: " + act_type + ", TaskID=" + task_id, e);
                    this.status = org_status;
                    throw e;
                } finally
                {
                    if (dao != null)
                    {
                        dao.cleanDBBean();
                    }
                }
                // The trigger task is queued only after both rows are committed.
                PFERuntimeManager.getInstance().readyPool.enter(toTask);
                return true;
            }
            // doActionProcess sets "30" before this runs, so WAIT returned by the do script goes
            // to the normal status update, while WAIT from the before script (status "10") sends
            // the task to the waiting pool.
            if (act.isWait() && !"30".equals(org_status))
            {
                // WAIT表示当前节点已经执行过，但是后续节点要等到外部消息，因此就退出，不更新org_status。
                this.inWaitingPool();
                return true;
            }
        }
        this.status = tagStatus;
        updateTaskToDB();
        return false;
    }

    /**
     * A blank condition is false; otherwise the expression is judged against the task's variables.
     */
    public boolean runCondition(String condition)
    {
        if (StringTools.isValid(condition))
        {
            return ScriptTools.judgeByExpression(condition, null, task_data, false);
        }
        return false;
    }

    /**
     * Returns a separate copy of the variables without the return-value and exception keys,
     * leaving task_data itself unchanged.
     */
    public VariableMap createToTaskData()
    {
        VariableMap vars = new VariableMap();
        vars.putAll(task_data);
        vars.remove(VN_ACTRTN_RTN);
        vars.remove(VN_BEFORE_EXCP);
        vars.remove(VN_DOACT_EXCP);
        return vars;
    }

    public void doBeforeActionProcess() throws Exception
    {
        // On success status becomes "10" and the return value is kept; a PFENodeExecuteException
        // is not rethrown but stored under BEFORE_EXCP with status "51" for excpProcess to route.
        // Any other exception propagates with status unchanged.
        try // 1.执行前动作
        {
            Object actRtn = doBeforeAction();
            if (actRtn != null)
            {
                task_data.put(VN_ACTRTN_RTN, actRtn);
            }
            // Locking the flow instance serialises merges by the tasks that share it, and later
            // keys overwrite earlier ones.
            synchronized (belongFlowInstance)
            {
                belongFlowInstance.getDatas().putAll(task_data);
            }
            this.status = "10";
            this.updateTaskAndDataToDB();
        } catch (PFENodeExecuteException e)
        {
            this.status = "51";
            task_data.put(VN_BEFORE_EXCP, e);
            this.updateTaskAndDataToDB();
        } catch (PFERuntimeException e)
        {
            throw e;
        } catch (Exception e)
        {
            throw e;
        }
    }

    public boolean excpProcess() throws PFENodeExecuteException, Exception
    {
        // Only statuses "51" and "52" select a stored exception (position "1" or "2"); any other
        // status returns false without change.
        String org_status = this.status;
        // 处理节点异常
        Object excp = null;
        String trigg_pos = "";
        if ("51".equals(this.status))
        {
            excp = task_data.get(VN_BEFORE_EXCP);
            trigg_pos = "1";
        }
        else if ("52".equals(this.status))
        {
            excp = task_data.get(VN_DOACT_EXCP);
            trigg_pos = "2";
        }
        if (excp != null && excp instanceof PFENodeExecuteException)
        {
            logger.debug("[TaskImpl]Has action Exception=" + excp.getClass().getName() + ", TaskID=" + task_id + "\n"
                            + StringTools.eToString((PFENodeExecuteException) excp));
            TaskImpl toTask = null;
            try
            {
                // When no exception node exists, the task and flow instance are marked failed and
                // true is returned, so the caller stops here.
                toTask = TaskFactory.createToTaskByException(this, (PFENodeExecuteException) excp);
            } catch (PFERuntimeException e)
            {
                updateFailToDB(this.status, (PFENodeExecuteException) excp);
                logger.error("[TaskImpl]No More Exception Node. TaskID=" + task_id, (PFENodeExecuteException) excp);
                return true;
            }
            // Trigger node and position mark the new task as part of a trigger chain, which
            // isTrigger and the redo/skip branches rely on.
            toTask.setTrigger_node_id(this.node_id);
            toTask.setTrigger_pos(trigg_pos);
            toTask.cleanTaskData();
            toTask.saveNodeDataToFile();
            // The failed task becomes "50" with the exception text in its remark, written together
            // with the exception task in one transaction.
            this.status = "50";
            this.remark = StringTools.subStringByByteLength("Exception is:\n"
                            + StringTools.eToString((PFENodeExecuteException) excp), 4000);
            TaskDao dao = null;
            try
            {
                dao = new TaskDao(false, false);
                dao.updateByPK(this);
                dao.save(toTask);
                dao.commit();
                // The exception task is queued before this method returns true, only once the
                // commit has succeeded.
                PFERuntimeManager.getInstance().readyPool.enter(toTask);
                return true;
            } catch (Exception e1)
            {
                logger.error("[TaskImpl]Database error. Task=" + task_id, e1);
                if (dao != null)
                {
                    dao.rollback();
                }
                this.status = org_status;
                throw e1;
            } finally
            {
                if (dao != null)
                {
                    dao.cleanDBBean();
                }
            }
        }
        return false;
    }

    public void doActionProcess() throws Exception
    {
        // Clears the before script's result so that only the do script's return is seen by
        // acitonReturnProcess.
        task_data.remove(VN_ACTRTN_RTN);
        try
        {
            // On success status becomes "30" and the return value is kept; a
            // PFENodeExecuteException is stored under DOACT_EXCP with status "52" instead of being
            // rethrown, and other exceptions propagate unchanged.
            Object actRtn = doAction();
            if (actRtn != null)
            {
                task_data.put(VN_ACTRTN_RTN, actRtn);
            }
            synchronized (belongFlowInstance)
            {
                belongFlowInstance.getDatas().putAll(task_data);
            }
            this.status = "30";// 待人为处理,该状态在acitonReturnProcess中判断是否重复执行过，如果是则直接跳出
            this.updateTaskAndDataToDB();
        } catch (PFENodeExecuteException e)
        {
            this.status = "52";
            task_data.put(VN_DOACT_EXCP, e);
            this.updateTaskAndDataToDB();
        } catch (PFERuntimeException e)
        {
            throw e;
        } catch (Exception e)
        {
            throw e;
        }
    }

    /**
     * A task is on a trigger chain only when both trigger node id and position are non-blank.
     */
    public boolean isTrigger()
    {
        return StringTools.isValid(this.trigger_node_id) && StringTools.isValid(this.trigger_pos);
    }

    /**
     * Finishes the task and moves to the next node chosen by condition; status is preset to "09"
     * and restored if the normal commit fails.
     */
    public void finishTask() throws Exception
    {
        String org_status = this.status;
        this.status = "09";
        TaskImpl toTask = null;
        try
        {
            toTask = TaskFactory.createToNodeByCondition(this);
            // For a join, the join pool takes over this task and nothing is written or queued
            // here.
            if (toTask instanceof JoinTask)
            {// JOIN节点特殊处理
                PFERuntimeManager.getInstance().joinPool.awaitDone(this);
                return;
            }
            else if (StringTools.isValid(this.join_node_id))
            {
                // swap节点特殊处理: the next task of the branch waits for the same join, and runs
                // once the swap is saved.
                toTask.setJoin_node_id(this.join_node_id);
                // The swap is registered with the join pool before the next task is queued, so the
                // pool knows about it when that task runs.
                PFERuntimeManager.getInstance().joinPool.awaitSwap(this, toTask);
                PFERuntimeManager.getInstance().readyPool.enter(toTask);
                return;
            }
            toTask.cleanTaskData();
            toTask.saveNodeDataToFile();

        } catch (PFENoDefaultNodeException e)
        {
            // With no default next node, a task on a trigger chain follows its SKIP trigger;
            // otherwise the exception goes to the caller.
            if (isTrigger())
            {// skip
                toTask = TaskFactory.createTaskByTrigger(belongFlowInstance, this, "SKIP");
                toTask.cleanTaskData();
                toTask.saveNodeDataToFile();
                TaskDao dao = null;
                try
                {
                    dao = new TaskDao(false, false);
                    dao.updateByPK(this);
                    dao.save(toTask);
                    dao.commit();
                    // The flow instance's current-task list is swapped only after commit, so
                    // memory follows the database.
                    swapCurrTask(toTask);
                } catch (Exception e1)
                {
                    if (dao != null)
                    {
                        dao.rollback();
                    }
                    logger.error("[TaskImpl]Finish and Skip error.TaskId: " + this.task_id, e);
                    this.status = org_status;
                    throw e;
                } finally
                {
                    if (dao != null)
                    {
                        dao.cleanDBBean();
                    }

                }
                PFERuntimeManager.getInstance().readyPool.enter(toTask);
                return;

            }
            else
            {
                throw e;
            }

        }

        this.status = "09";
        TaskDao dao = null;
        try
        {
            // Writes this task as "09" and saves the next task in one transaction.
            dao = new TaskDao(false, false);
            dao.updateByPK(this);
            dao.save(toTask);
            dao.commit();
            swapCurrTask(toTask);
        } catch (Exception e1)
        {
            logger.error("[TaskImpl]Update task and toTask fail. TaskID=" + this.getTask_id(), e1);
            if (dao != null)
            {
                dao.rollback();
            }
            this.status = org_status;
            throw e1;
        } finally
        {
            if (dao != null)
            {
                dao.cleanDBBean();
            }
        }
        // The next task is saved even when the flow has stopped, but it is only queued while the
        // flow is still running.
        if (!belongFlowInstance.isFailure() && !belongFlowInstance.isSuspend() && !belongFlowInstance.isAbort())
        {
            PFERuntimeManager.getInstance().readyPool.enter(toTask);
        }
    }

    /**
     * Each of these delegates to the flow instance's current-task list and does nothing when the
     * task has no instance.
     */
    public void swapCurrTask(TaskImpl toTask)
    {
        if (belongFlowInstance != null)
        {
            belongFlowInstance.swapCurrTask(this, toTask);
        }
    }

    public void addCurrTask(TaskImpl toTask)
    {
        if (belongFlowInstance != null)
        {
            belongFlowInstance.addCurrTask(toTask);
        }
    }

    public void addCurrTasks(List<TaskImpl> list)
    {
        if (belongFlowInstance != null)
        {
            belongFlowInstance.addCurrTasks(list);
        }
    }

    public void delCurrTask(TaskImpl toTask)
    {
        if (belongFlowInstance != null)
        {
            belongFlowInstance.delCurrTask(toTask);
        }
    }

    /**
     * 任务抓取处理
     * 
     * @return
     */
    public boolean taskGrabing() throws Exception
    {
        // Without a grab node nothing happens and false is returned, so the caller continues
        // normally.
        if (!StringTools.isValid(grab_node_id))
        {
            return false;
        }
        // Grabbing sets status "60", saves the new task's data, then writes this task and the
        // grabbed task in one transaction and queues the new one after commit.
        this.status = "60";
        TaskImpl toTask = TaskFactory.createTaskByGrab(this.getBelongFlowInstance(), this, grab_node_id);
        DBBean dbBean = DBBeanFactory.getDBBeanThroghJndi();
        try
        {
            TaskDao dao = new TaskDao(dbBean);
            toTask.saveNodeDataToFile();
            dao.updateByPK(this);
            dao.save(toTask);
            dao.commit();
        } catch (Exception e)
        {
            if (dbBean != null)
            {
                dbBean.rollback();
            }
            logger.error("[TaskImpl]Task Grab fail. processID=" + flow_instance_id + ", sourceActivty=" + this.node_id
                            + ", targetActivity=" + this.grab_node_id, e);
            throw e;
        } finally
        {
            if (dbBean != null)
            {
                dbBean.clean();
            }
        }
        PFERuntimeManager.getInstance().readyPool.enter(toTask);
        return true;

    }

    public FlowInstanceImpl getBelongFlowInstance()
    {
        return belongFlowInstance;
    }

    public void setBelongFlowInstance(FlowInstanceImpl belongFlowInstance)
    {
        this.belongFlowInstance = belongFlowInstance;
    }

    public String getNode_name()
    {
        return node_name;
    }

    public void setNode_name(String node_name)
    {
        this.node_name = node_name;
    }
    
    @Override
    public String getRole_id() {
        return role_id;
    }

    @Override
    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public String getNode_type()
    {
        return node_type;
    }

    public void setNode_type(String node_type)
    {
        this.node_type = node_type;
    }

    public String getDialect()
    {
        return dialect;
    }

    public void setDialect(String dialect)
    {
        this.dialect = dialect;
    }

    public String getNode_before_action()
    {
        return node_before_action;
    }

    public void setNode_before_action(String node_before_action)
    {
        this.node_before_action = node_before_action;
    }

    public String getNode_do_action()
    {
        return node_do_action;
    }

    public void setNode_do_action(String node_do_action)
    {
        this.node_do_action = node_do_action;
    }

    public String getNode_desc()
    {
        return node_desc;
    }

    public void setNode_desc(String node_desc)
    {
        this.node_desc = node_desc;
    }

    /**
     * Returns the live map, not a copy, so callers' changes go straight into the task's variables.
     */
    public VariableMap getTask_data()
    {
        return task_data;
    }

    public void setTask_data(VariableMap task_data)
    {
        this.task_data = task_data;
    }

    public String getGrab_node_id()
    {
        return grab_node_id;
    }

    public void setGrab_node_id(String grab_node_id)
    {
        this.grab_node_id = grab_node_id;
    }

    @Override
    public String toString()
    {
        // Shows the node and row fields but not task_data, grab_node_id or trigger_pos.
        return "TaskImpl [node_name=" + node_name + ", node_type=" + node_type + ", dialect=" + dialect
                        + ", node_before_action=" + node_before_action + ", node_do_action=" + node_do_action
                        + ", node_desc=" + node_desc + ", task_id=" + task_id + ", accept_month=" + accept_month
                        + ", flow_instance_id=" + flow_instance_id + ", flow_id=" + flow_id + ", version_code="
                        + version_code + ", role_id=" + role_id + ", node_id=" + node_id + ", node_rele_id="
                        + node_rele_id + ", from_node_id=" + from_node_id + ", node_data=" + node_data + ", status="
                        + status + ", insert_time=" + insert_time + ", update_time=" + update_time + ", remark="
                        + remark + ", trigger_node_id=" + trigger_node_id + "]";
    }

}
