/*
 * Carries out the BPMManager operations on a fuego PAPI ProcessService supplied by the caller.
 * Most engine-backed methods open a session with the configured credentials through the base
 * class, call the engine inside try, close the session in finally, and convert any InstanceInfo
 * through transToBPMInstanceInfo. Several methods delegate: the refresh variants call their plain
 * forms, while setInstanceVariable and instanceGrab call executeGlobal, which opens its own second
 * session. Argument maps become PAPI Arguments through transMapToArguments.
 */
package com.valvalio.util.bpm.impl;

import com.valvalio.util.bml.BML;
import com.valvalio.util.bpm.BPMInstanceInfo;

import fuego.lang.DynamicObject;
import fuego.papi.Activity;
import fuego.papi.Arguments;
import fuego.papi.InstanceInfo;
import fuego.papi.InstanceStamp;
import fuego.papi.OperationException;
import fuego.papi.ProcessService;
import fuego.papi.ProcessServiceSession;
import fuego.papi.exception.InstanceSentByBackOrSkipActionException;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ALBPMManagerImpl extends AbstractBPMManagerImpl {
	
	/**
	 * Not owned here: no method in this class closes it, only sessions made from it.
	 */
	private ProcessService processService = null;
	public ALBPMManagerImpl(ProcessService processService) {
		this.processService = processService;
	}
	
	/**
	 * 新建一实例.
	 *
	 * @param processID 流程定义ID
	 * @param args 参数
	 * @return 活动实例信息
	 * @throws Exception the exception
	 */
	public BPMInstanceInfo processCreateInstance(String processID,
			Map<String, Object> args) throws Exception {
		// The session is opened before try, so if opening fails there is nothing to close.
		ProcessServiceSession session = createProcessServiceSession(processService);
		try {
		InstanceInfo instanceInfo;
		// args must not be null, because transMapToArguments iterates its entries.
		instanceInfo = session.createProcessInstance(processID, transMapToArguments(args));
		
		BPMInstanceInfo BPMInstanceInfo = transToBPMInstanceInfo(instanceInfo);
		
		return BPMInstanceInfo;
		} finally {
			closeProcessServiceSession(session);
		}
	}

	public BPMInstanceInfo activityExecute(String processID, String nodeID,
			Map<String, Object> args) throws Exception {
		ProcessServiceSession session = createProcessServiceSession(processService);
		
		InstanceInfo instanceInfo = null;	
		
		try {
			Arguments arguments = transMapToArguments(args);
			instanceInfo = session.runActivity(processID, nodeID, arguments);
			
			BPMInstanceInfo BPMInstanceInfo = transToBPMInstanceInfo(instanceInfo);
			
			return BPMInstanceInfo;
		} catch (InstanceSentByBackOrSkipActionException e) {
			// A back or skip action on the instance is reported as a null result, not as an
			// exception. Callers must handle null. The session is closed on this path too.
			return null;
		} finally {
			closeProcessServiceSession(session);
		}
	}

	public BPMInstanceInfo activityExecuteAndRefresh(String processID,
			String nodeID, Map<String, Object> args) throws Exception {
		// Same result as activityExecute; no extra refresh step is performed.
		return this.activityExecute(processID, nodeID, args);
	}

	public BPMInstanceInfo processGetInstance(String processID)
			throws Exception {
		ProcessServiceSession session = createProcessServiceSession(processService);		
		try {
		InstanceInfo instanceInfo = session.getInstance(processID);
		
		BPMInstanceInfo BPMInstanceInfo = transToBPMInstanceInfo(instanceInfo);
		
		return BPMInstanceInfo;
		} finally {
			closeProcessServiceSession(session);
		}
	}
	
	public BPMInstanceInfo instanceGetAndRefresh(String processID) throws Exception {
	
		// Returns exactly what processGetInstance returns.
		return this.processGetInstance(processID);
	}

	public void instancesAbort(String processID) throws Exception {
		ProcessServiceSession session = createProcessServiceSession(processService);		
		try {
		InstanceInfo instanceInfo = session.getInstance(processID);
		
		InstanceStamp instanceStamp = instanceInfo.getStamp();
		// The abort call takes an array of stamps, so the single stamp is wrapped in a one-element
		// array.
		InstanceStamp[] instanceStamps = {instanceStamp};
		
		session.instancesAbort(instanceStamps);
		} finally {
			closeProcessServiceSession(session);
		}

	}

	public void generateImageByProcessID(String processID, OutputStream out,
			String imageType) throws Exception {
		return;
	}

	/**
	 * @see com.valvalio.util.bpm.BPMManager#getProcessInstances(java.util.Set)
	 */
	public BPMInstanceInfo[] getProcessInstances(Set<String> roleSet) throws Exception {
		List<BPMInstanceInfo> returnList = new ArrayList<BPMInstanceInfo>();
		ProcessServiceSession session = createProcessServiceSession(processService);
		try {
		// Queries every process id with the in-process filter from the base class, then keeps only
		// instances whose role id is in roleSet; this role check happens in memory, not in the
		// engine filter.
		String[] processIds = session.getProcessIds();
		
		InstanceInfo[] instanceInfos = session.getInstancesByFilter(processIds, createFilter());
		for (InstanceInfo instanceInfo : instanceInfos) {
			String _roleId = instanceInfo.getRoleId();
			// roleSet must be non-null whenever the query returns any instance.
			if (roleSet.contains(_roleId)) {
				returnList.add(transToBPMInstanceInfo(instanceInfo));
			}
		}
		} finally {
			closeProcessServiceSession(session);
		}
		// An empty array, never null, comes back when no instance matches.
		return returnList.toArray(new BPMInstanceInfo[returnList.size()]);
	}

	public void instancesResume(String processID) throws Exception {
		ProcessServiceSession session = createProcessServiceSession(processService);
		try {
		InstanceInfo instanceInfo = session.getInstance(processID);
		
		// When the engine says the instance cannot be resumed, the method returns quietly without
		// any exception.
		if(session.instanceCanBeResumed(instanceInfo))
		{
			session.instancesResume(new InstanceStamp[] {instanceInfo.getStamp()});
		}
		} finally {
			closeProcessServiceSession(session);
		}
	}

	public void instancesSuspend(String processID) throws Exception {
		ProcessServiceSession session = createProcessServiceSession(processService);
		try {
		InstanceInfo instanceInfo = session.getInstance(processID);
		// As with resume, an instance that cannot be suspended is left unchanged without error.
		if(session.instanceCanBeSuspended(instanceInfo))
		{
			session.instancesSuspend(new InstanceStamp[] {instanceInfo.getStamp()});
		}
		} finally {
			closeProcessServiceSession(session);
		}

	}

	public Object getInstanceVariable(String processInstID, String variableName)
			throws Exception {
		ProcessServiceSession session = createProcessServiceSession(processService);
		try {
		session.getInstance(processInstID);
		Object value = null;
		
		DynamicObject instancedata = null;

		try {
			instancedata = session.getInstanceData(processInstID);
			// The variable is read as a field of the instance data object, and its value is
			// returned as a plain Object.
			value = instancedata.getField(variableName).objectValue();

		} catch(OperationException e) {
			throw e;
		} 
		
		return value;
		} finally {
			closeProcessServiceSession(session);
		}
	}

	/**
	 * @see com.valvalio.util.bpm.BPMManager#setInstanceVariable(java.lang.String,
	 *      java.lang.String, java.lang.Object)
	 */
	public void setInstanceVariable(String processID, String variableName, Object value) throws Exception {
		ProcessServiceSession session = createProcessServiceSession(processService);
		try {
		Map<String, Object> args = new HashMap<String, Object>();
		// Example: setInstanceVariable("i1", "amount", 5) becomes executeGlobal("global", "i1",
		// {amount=5}), which runs activity "global" on "i1" with that single argument.
		args.put(variableName, value);
		// The session opened above is not used for the call.
		this.executeGlobal("global",processID, args);
		} finally {
			closeProcessServiceSession(session);
		}
	}

	public void instanceGrab(String processID, String sourceActivty,
			String targetActivity, Map<String, Object> args) throws Exception {
		
		ProcessServiceSession session = createProcessServiceSession(processService);
		try {
		// A null args map skips the global run, since executeGlobal cannot take null.
		if(args != null)
		{
			// Variables are applied in a separate session before the instance is moved.
			this.executeGlobal("global", processID, args);
		}
		// Two steps in a fixed order: the instance is grabbed from sourceActivty into an activity
		// named "grab", and only then is a stamp built at "grab" and sent to targetActivity; the
		// second stamp is valid only after the first step has put the instance there.
		InstanceStamp istamp = InstanceStamp.create(processID, sourceActivty);
		session.instancesGrab(new InstanceStamp[] {istamp},"grab");
		
		istamp = InstanceStamp.create(processID, "grab");
		session.instancesSendTo(new InstanceStamp[] {istamp},targetActivity);
		} finally {
			closeProcessServiceSession(session);
		}
	}
	
	/**
	 * Collects, for each listed id whose current activity has type 2, its activity, id and info at
	 * a shared index j.
	 */
	public BML getInstanceByID(List<String> processIDs) throws Exception{
		BML bml = new BML();
		
		InstanceInfo info;
		Activity activity;
		String processId = "";
		int j=0;
		
		ProcessServiceSession session = createProcessServiceSession(processService);
		try{
			for(int i=0; i<processIDs.size(); i++){
				processId = processIDs.get(i);
				info = session.getInstance(processId);
				if(info.getActivity().getType() == 2){
					activity = info.getActivity();
					bml.Bchg("activity", j, activity);
					bml.Bchg("processId", j, processId);
					bml.Bchg("info", j, info);
					// j counts only kept instances, so indexes stay dense: for ids [a, b, c] where
					// only a and c qualify, a is stored at 0 and c at 1.
					j++;
				}
			}
			return bml;
			
		}catch(Exception e){
			throw e;
			
		} finally {
			closeProcessServiceSession(session);
		}
	}

	public BPMInstanceInfo[] getInstancesByID(List<String> processIDs) throws Exception{
	    return null;	
	}
	
	/**
	 * Runs the global activity named globaName with every entry of args as its arguments. args
	 * must not be null.
	 */
	public void executeGlobal(String globaName,String processID, Map<String, Object> args) throws Exception {
		ProcessServiceSession session = createProcessServiceSession(processService);
		try {
		Arguments params = transMapToArguments(args);
		session.runActivity(processID, globaName, params);
		} finally {
			closeProcessServiceSession(session);
		}
		
	}
	
	public void setWorkfromXMLInstanceVariable(String processID, String key, String value) throws Exception {
	}

	public String createProcessInstance(String processID, Map<String, Object> args) throws Exception {
		return null;
	}

	public void instanceNotify(String processInstID, String nodeID,	Map<String, Object> args) throws Exception {
		
		ProcessServiceSession session = createProcessServiceSession(processService);
		try {
		// The third argument is passed as null; args must not be null for the conversion.
		session.sendNotification(processInstID, nodeID, null, transMapToArguments(args));
		} finally {
			closeProcessServiceSession(session);
		}
		
	}
	
	public BPMInstanceInfo processCreateInstanceThenGrab(String flowID,String targerNodeID, Map<String, Object> args)
		throws Exception{

		return null;
	}

	
	public BPMInstanceInfo processGetTask(String processID, String nodeID)
		throws Exception {

		return null;
	}


}
