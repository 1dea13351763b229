/*
 * Connects the same BPM interface to a fuego ProcessService. It works through helpers inherited
 * from AbstractBPMManagerImpl: createProcessServiceSession, closeProcessServiceSession,
 * transMapToArguments, transToBPMInstanceInfo and createFilter. Each method takes a session from
 * the service given to the constructor and makes one to a few session calls, mostly fetching the
 * instance before acting on it. Any returned InstanceInfo is converted before the session is
 * closed. No state is shared between calls apart from the service.
 */
package com.valvalio.util.bpm.impl;

import com.valvalio.util.bpm.BPMInstanceInfo;

import fuego.collections.lists.StringList;
import fuego.imageio.ImageIOFacade;
import fuego.papi.Activity;
import fuego.papi.Arguments;
import fuego.papi.InstanceInfo;
import fuego.papi.InstanceStamp;
import fuego.papi.ProcessDiagram;
import fuego.papi.ProcessService;
import fuego.papi.ProcessServiceSession;
import fuego.papi.collections.InstanceActivityPair;
import fuego.papi.collections.InstanceActivityPairSet;
import fuego.papi.collections.InstanceInfoList;
import fuego.papi.collections.ProcessIdSet;
import fuego.papi.exception.InstanceSentByBackOrSkipActionException;
import fuego.papi.utils.AuditTrail;
import fuego.ui.Image;
import fuego.ui.utils.ImageExtension;

import java.awt.image.BufferedImage;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.swing.ImageIcon;

/**
 * Adapter over a fuego ProcessService. Each call opens its own session and closes it at the end,
 * also when an exception is thrown.
 */
public class OBPMManagerImpl extends AbstractBPMManagerImpl {

	/**
	 * The only source of sessions. Only the constructor sets it, and it is not checked for null.
	 */
	private ProcessService processService = null;

	public OBPMManagerImpl(ProcessService pProcessService) {
		this.processService = pProcessService;
	}

	/**
	 * 根据过程序列号创建流程实例，并且启动流程实例 <br>
	 * 
	 * @param processID
	 *            流程定义序列号
	 * @return 流程实例
	 */
	@Override
	public BPMInstanceInfo processCreateInstance(String processID,
			Map<String, Object> attributes) throws Exception {
		ProcessServiceSession session = createProcessServiceSession(processService);
		try {
			// Creates an instance of the process named by processID, with the attribute map
			// converted into engine Arguments.
			InstanceInfo instanceInfo = session.processCreateInstance(processID,
					transMapToArguments(attributes));
			BPMInstanceInfo BPMInstanceInfo = transToBPMInstanceInfo(instanceInfo);
			return BPMInstanceInfo;
		} finally {
			closeProcessServiceSession(session);
		}
	}

	@Override
	public BPMInstanceInfo instanceGetAndRefresh(String processID)
			throws Exception {
		ProcessServiceSession session = createProcessServiceSession(processService);
		try {
			InstanceInfo instanceInfo = session.processGetInstance(processID);
			// Looks the instance up by ID, then refreshes it, so the conversion sees the engine's
			// latest data for it.
			instanceInfo = session.instanceRefresh(instanceInfo);
			BPMInstanceInfo BPMInstanceInfo = transToBPMInstanceInfo(instanceInfo);
			return BPMInstanceInfo;
		} finally {
			closeProcessServiceSession(session);
		}
	}

	@Override
	public BPMInstanceInfo activityExecute(String processID,
			String activity_name, Map<String, Object> attributes)
			throws Exception {
		ProcessServiceSession session = createProcessServiceSession(processService);
		try {
			Arguments arguments = transMapToArguments(attributes);

			InstanceInfo instanceInfo = null;
			try {
				// runActivity takes the instance ID first and the activity second. activityExecute
				// in the method below takes them in the opposite order, so keep the order when
				// editing either call.
				instanceInfo = session.runActivity(processID, activity_name,
						arguments);
			} catch (InstanceSentByBackOrSkipActionException e) {
				// When the engine reports the instance was sent back or skipped, null is returned.
				return null;
			}

			BPMInstanceInfo bpmInstanceInfo = transToBPMInstanceInfo(instanceInfo);
			return bpmInstanceInfo;
		} finally {
			closeProcessServiceSession(session);
		}
	}

	@Override
	public BPMInstanceInfo activityExecuteAndRefresh(String instanceId,
			String activity_name, Map<String, Object> attributes)
			throws Exception {
		ProcessServiceSession session = createProcessServiceSession(processService);
		try {
			InstanceInfo instanceInfo = session.activityExecute(activity_name,
					instanceId, transMapToArguments(attributes));
			instanceInfo = session.instanceRefresh(instanceInfo);
			// After the run and the refresh, the instance is fetched again by its own ID, and the
			// result is built from that last lookup.
			instanceInfo = session.processGetInstance(instanceInfo.getId());
			BPMInstanceInfo BPMInstanceInfo = transToBPMInstanceInfo(instanceInfo);
			return BPMInstanceInfo;
		} finally {
			closeProcessServiceSession(session);
		}
	}

	@Override
	public BPMInstanceInfo processGetInstance(String instanceId) throws Exception {
		ProcessServiceSession session = createProcessServiceSession(processService);
		try {
			InstanceInfo instanceInfo = session.processGetInstance(instanceId);
			BPMInstanceInfo bpmInstanceInfo = transToBPMInstanceInfo(instanceInfo);
			return bpmInstanceInfo;
		} finally {
			closeProcessServiceSession(session);
		}
	}

	@Override
	public void instancesAbort(String instanceId) throws Exception {
		ProcessServiceSession session = createProcessServiceSession(processService);
		try {
			// Aborting works on instance/activity pairs, so the instance's current pair is put
			// into a one-element set.
			InstanceInfo instanceInfo = session.processGetInstance(instanceId);
			InstanceActivityPair instanceActivityPair = instanceInfo
					.getInstanceActivityPair();
			InstanceActivityPairSet ps = InstanceActivityPairSet.create();
			ps.add(instanceActivityPair);
			session.instancesAbort(ps);
		} finally {
			closeProcessServiceSession(session);
		}
	}

	public void generateImageByProcessID(String instanceId, OutputStream os,
			String processInstDesc) throws Exception {
		// The instance's process definition is loaded so the method can check for a diagram and
		// list its activities. The third parameter is not a description: it is passed to ImageIcon
		// as the file name of the marker image.
		ProcessServiceSession session = createProcessServiceSession(processService);
		try {
		InstanceInfo instanceInfo = session.processGetInstance(instanceId);
		instanceInfo = session.instanceRefresh(instanceInfo);
		String processID = instanceInfo.getProcessId();
		fuego.papi.Process process = session.processGet(processID);

		if (process.hasProcessDiagram()) {

			ProcessDiagram diagram = session.processGetDiagram(process);
			// Renders without a display, with Chinese locale text, the ColorBPMN theme and
			// transitions labelled by name.
			diagram.setHeadless(true);
			diagram.setLocale(Locale.CHINA);
			diagram.setTheme("ColorBPMN");
			diagram.setTransitionMessageType("NAME");

			// The instance's audit trail is loaded into the session so that getImage below can
			// draw its history over the diagram.
			AuditTrail events = new AuditTrail(session, instanceId);
			events.load(session);

			/**
				 * 在流程图中通过节点名标注显示图形文件
				 */
				Activity[] actvities=process.getActivities();
				// Finds the definition activity whose ID equals the instance's current activity.
				// The icon is then placed by activity name, and the loop stops at the first match.
				for(Activity activity:actvities){
					if(activity!=null && instanceInfo.getActivityId().equals(activity.getId())){
						Image iconFlag=Image.create(new ImageIcon(processInstDesc));
						diagram.showIconInActivity(instanceInfo.getActivityName(), iconFlag);
						break;
					}
				}
				
			
			// The rendered image is written to os as PNG. The stream is left open for the caller.
			ImageIOFacade.writeImage((BufferedImage) events.getImage(diagram)
					.asAwtImage(), ImageExtension.PNG, os);
		} else {
			throw new UnsupportedOperationException(
					"Given process id can't generate image");
		}
		} finally {
			closeProcessServiceSession(session);
		}
	}

	/**
	 * 根据roleSet获取相应的流程实例 <br>
	 * 该方法目前是通过循环去取得所有的流程实例信息， <br>
	 * 然后再进行过滤， 如果流程中正在运行的流程实例过多， 可能会存在性能问题，<br>
	 * 请在调用该方法的时候， 注意自己的性能要求 <br>
	 * 
	 * @param roleSet
	 *            当前用户的角色
	 * @return 符合条件的流程实例集合
	 */
	@Override
	public BPMInstanceInfo[] getProcessInstances(Set<String> roleSet)
			throws Exception {

		List<BPMInstanceInfo> returnList = new ArrayList<BPMInstanceInfo>();

		ProcessServiceSession session = createProcessServiceSession(processService);
		try {
		// Builds a set of every process ID the session returns, so the filter query below covers
		// all of those processes at once.
		StringList ids = session.processesGetIds(true);

		String[] _ids = ids.toArray();
		ProcessIdSet processIdSet = ProcessIdSet.create();
		for (String _id : _ids) {
			processIdSet.add(_id);
		}

		InstanceInfoList instanceInfoList = session
				.processesGetInstancesByFilter(processIdSet, createFilter());

		InstanceInfo[] instanceInfos = instanceInfoList.toArray();

		// Keeps only instances whose role ID is in roleSet. An empty roleSet yields an empty
		// array, and a null roleSet fails as soon as any instance is returned.
		for (InstanceInfo instanceInfo : instanceInfos) {

			String _roleId = instanceInfo.getRoleId();

			if (roleSet.contains(_roleId)) {
				returnList.add(transToBPMInstanceInfo(instanceInfo));
			}

		}
		} finally {
			closeProcessServiceSession(session);
		}

		// All conversions happen inside the session, so the array can be built after it is closed.
		return returnList.toArray(new BPMInstanceInfo[returnList.size()]);
	}

	@Override
	public void instancesSuspend(String instanceId) throws Exception {
		ProcessServiceSession session = createProcessServiceSession(processService);
		try {
			InstanceInfo instanceInfo = session.processGetInstance(instanceId);
			// When the engine says the instance cannot be suspended, the method returns without
			// doing anything or reporting it.
			if (session.instanceCanBeSuspended(instanceInfo)) {
				session.instancesSuspend(new InstanceStamp[] { instanceInfo.getStamp() });
			}
		} finally {
			closeProcessServiceSession(session);
		}
	}

	@Override
	public void instancesResume(String instanceId) throws Exception {
		ProcessServiceSession session = createProcessServiceSession(processService);
		try {
			InstanceInfo instanceInfo = session.processGetInstance(instanceId);
			// As with suspend, an instance that cannot be resumed is left alone without an error.
			if (session.instanceCanBeResumed(instanceInfo)) {
				session.instancesResume(new InstanceStamp[] { instanceInfo.getStamp() });
			}
		} finally {
			closeProcessServiceSession(session);
		}
	}

	@Override
	public Object getInstanceVariable(String instanceId, String key)
			throws Exception {
		ProcessServiceSession session = createProcessServiceSession(processService);
		try {
			// Reads the named field from the instance's data and returns it as a plain object.
			Object value = session.getInstanceData(instanceId).getField(key).objectValue();
			return value;
		} finally {
			closeProcessServiceSession(session);
		}
	}

	/**
	 * Runs the process's "global" activity with the one variable as its argument.
	 */
	@Override
	public void setInstanceVariable(String instanceId, String key,
			Object variableValue) throws Exception {
		ProcessServiceSession session = createProcessServiceSession(processService);
		try {
			// Passes the value as the single named argument, so the "global" activity gets it
			// under key.
			Arguments arguments = Arguments.create();
			arguments.putArgument(key, variableValue);
			session.runActivity(instanceId, "global", arguments);
		} finally {
			closeProcessServiceSession(session);
		}
	}

	@Override
	public void instanceGrab(String processInstanceID, String grabActivityID,
			String targetActivityID, Map<String, Object> attributes)
			throws Exception {

		ProcessServiceSession session = createProcessServiceSession(processService);

		try {
		/*
		 * 首先抢占instance到相同环节
		 */
		InstanceStamp istamp = InstanceStamp.create(processInstanceID,
				grabActivityID);
		session.instancesGrab(new InstanceStamp[] { istamp }, "grab");

		/*
		 * 再发送instance从相同环节到需要的另环节
		 */
		istamp = InstanceStamp.create(processInstanceID, "grab");
		// The session is closed after the send.
		session.instancesSendTo(new InstanceStamp[] { istamp }, targetActivityID);
		} finally {
			closeProcessServiceSession(session);
		}
	}

	@Override
	public void instanceNotify(String processId, String activityName,
			Map<String, Object> attributes) throws Exception {
		ProcessServiceSession session = createProcessServiceSession(processService);

		// A null passes no event name to the notification; the session is closed afterward.
		try {
			// Sends the notification to the process named by processId, addressed to activityName,
			// with the attributes converted into Arguments.
			session.processSendNotification(processId, activityName, null,
					transMapToArguments(attributes));
		} finally {
			closeProcessServiceSession(session);
		}
	}

	@Override
	public void executeGlobal(String globalName, String processID,
			Map<String, Object> attributes) throws Exception {


	}

	@Override
	public BPMInstanceInfo[] getInstancesByID(List<String> processIDs)
			throws Exception {

		return null;
	}

	public void setWorkfromXMLInstanceVariable(String instanceId, String key,
			String variableValue) throws Exception {

	}

	public String createProcessInstance(String processDefDesc,
			Map<String, Object> attributes) throws Exception {


		return null;
	}

	@Override
	public BPMInstanceInfo processCreateInstanceThenGrab(String flowID,
			String targerNodeID, Map<String, Object> args) throws Exception {
		return null;
	}

	@Override
	public BPMInstanceInfo processGetTask(String processID, String nodeID)
			throws Exception {
		return null;
	}

}
