package com.valvalio.util.bpm;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Engine-neutral facade over a process engine. BPMManagerFactory picks the implementation from the
 * BPM_MANAGER_TYPE setting, so a caller written against this interface can run on any of them. Not
 * every implementation fills in every method, and some return null.
 */
public interface BPMManager {

	/**
	 * 新建一实例.
	 *
	 * @param processID 流程定义ID
	 * @param args 参数
	 * @return 活动实例信息
	 * @throws Exception the exception
	 */
	public BPMInstanceInfo processCreateInstance(String processID, Map<String, Object> args) throws Exception;

	/**
	 * 新建一实例,并自动跳转到指定节点.
	 *
	 * @param flowID 流程定义ID
	 * @param targetNodeID 跳转到的目标节点
	 * @param args 参数
	 * @return 活动实例信息
	 * @throws Exception the exception
	 */
	public BPMInstanceInfo processCreateInstanceThenGrab(String flowID, String targetNodeID, Map<String, Object> args) throws Exception;

	/**
	 * 根据节点实例ID执行活动.
	 *
	 * @param activityID 活动ID
	 * @param instID 流程实例ID
	 * @param args 参数
	 * @return 执行流程后的实例信息
	 * @throws Exception the exception
	 */
	public BPMInstanceInfo activityExecute(String activityID, String instID, Map<String, Object> args) throws Exception;
	/**
	 * Same arguments as activityExecute. The ALBPM implementation simply delegates to it, so do
	 * not rely on any extra refresh step there.
	 */
	public BPMInstanceInfo activityExecuteAndRefresh(String activityID, String instID, Map<String, Object> args) throws Exception;

	/**
	 * 查询实例信息.
	 *
	 * @param instID 流程实例ID
	 * @return 活动实例信息
	 * @throws Exception the exception
	 */
	public BPMInstanceInfo processGetInstance(String instID) throws Exception;
	/**
	 * Same argument as processGetInstance. The ALBPM implementation simply delegates to it.
	 */
	public BPMInstanceInfo instanceGetAndRefresh(String instID) throws Exception;

	/**
	 * 查询某种过滤条件下的任务实例.
	 *
	 * @param flowID 流程定义ID
	 * @param nodeID 节点ID
	 * @return 活动实例信息
	 * @throws Exception the exception
	 */
	public BPMInstanceInfo processGetTask(String flowID, String nodeID) throws Exception;

	/**
	 * 关闭一实例.
	 *
	 * @param instID 流程实例ID
	 * @throws Exception the exception
	 */
	public void instancesAbort(String instID) throws Exception;

	/**
	 * 挂起一实例.
	 *
	 * @param instID 流程实例ID
	 * @throws Exception the exception
	 */
	public void instancesSuspend(String instID) throws Exception;

	/**
	 * 恢复一实例.
	 *
	 * @param instID 流程实例ID
	 * @throws Exception the exception
	 */
	public void instancesResume(String instID) throws Exception;

	/**
	 * 取得流程实例（按roleSet过滤）.
	 *
	 * @param roleSet 角色集合
	 * @return 活动实例信息
	 * @throws Exception the exception
	 */
	public BPMInstanceInfo[] getProcessInstances(Set<String> roleSet) throws Exception;

	/**
	 * 取得流程实例（按 processIDs）.
	 *
	 * @param processIDs 流程实例 ID
	 * @return 活动实例信息
	 * @throws Exception the exception
	 */
	public BPMInstanceInfo[] getInstancesByID(List<String> processIDs) throws Exception;
	/**
	 * 取得流程实例变量.
	 *
	 * @param processInstID 流程实例ID
	 * @param variableName 实例变量名称
	 * @return 实例变量值
	 * @throws Exception the exception
	 */
	public Object getInstanceVariable(String processInstID, String variableName) throws Exception;

	/**
	 * 仅针对global区的变量,当需要同时修改多个的时候,建议用单独的方法
	 */
	public void setInstanceVariable(String processInstID, String variableName, Object value) throws Exception;
	/**
	 * 仅针对global区的变量,当需要同时修改多个的时候,建议用单独的方法
	 */
	public void executeGlobal(String globaName, String processID, Map<String, Object> args) throws Exception;

	/**
	 * 跳转到指定活动
	 *
	 * @param processID 流程定义ID
	 * @param sourceActivty 流程开始活动
	 * @param targetActivty 流程结束活动
	 * @param args 流程变量
	 * @throws Exception the exception
	 */
	public void instanceGrab(String processID, String sourceActivty,
			String targetActivty, Map<String, Object> args) throws Exception;

	/**
	 * 发送通知消息
	 *
	 * @param processInstID 流程实例ID
	 * @param activityInstID 活动实例ID
	 * @param args 流程变量
	 * @throws Exception the exception
	 */
	public void instanceNotify(String processInstID, String activityInstID, Map<String, Object> args) throws Exception;
}
