/*
 * Stand-in for fuego.papi.ProcessServiceSession of the Fuego/ALBPM/OBPM process API (PAPI): the
 * operations on the in-memory instances of ProcessService. Not the real library.
 * Running (or notifying) the activity an instance waits in copies the arguments into its variables
 * and moves it to the next interactive activity of its process, or ends it after the last one;
 * running a GLOBAL activity only copies the arguments. Grab moves an instance to a named hold
 * point, send-to moves it to an activity of its process; running an activity the instance was
 * moved out of that way fails with InstanceSentByBackOrSkipActionException.
 */
package fuego.papi;

import fuego.collections.lists.StringList;
import fuego.lang.DynamicObject;
import fuego.papi.collections.InstanceActivityPair;
import fuego.papi.collections.InstanceActivityPairSet;
import fuego.papi.collections.InstanceInfoList;
import fuego.papi.collections.ProcessIdSet;
import fuego.papi.exception.InstanceSentByBackOrSkipActionException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class ProcessServiceSession {

	private ProcessService service;

	private boolean closed = false;

	ProcessServiceSession(ProcessService service) {
		this.service = service;
	}

	public void close() {
		closed = true;
	}

	private void checkOpen() throws OperationException {
		if (closed) {
			throw new OperationException("session is closed");
		}
		service.checkOpen();
	}

	private InstanceRecord record(String instanceId) throws OperationException {
		checkOpen();
		InstanceRecord record = (instanceId == null) ? null : ProcessService.instances.get(instanceId);
		if (record == null) {
			throw new OperationException("instance " + instanceId + " does not exist");
		}
		return record;
	}

	private static void checkAt(InstanceRecord record, String activityName) throws OperationException {
		if (!record.activityName.equals(activityName)) {
			throw new OperationException("instance " + record.id + " is in " + record.activityName + ", not in " + activityName);
		}
	}

	private static void checkState(InstanceRecord record, int state) throws OperationException {
		if (record.state != state) {
			throw new OperationException("instance " + record.id + " is in state " + record.state + ", needs " + state);
		}
	}

	public InstanceInfo createProcessInstance(String processId, Arguments arguments) throws OperationException {
		checkOpen();
		Process process = service.getProcess(processId);
		InstanceRecord record = new InstanceRecord(service.nextInstanceId(processId), process, process.first().getName());
		record.variables.putAll(arguments.asMap());
		ProcessService.instances.put(record.id, record);
		return record.snapshot();
	}

	public InstanceInfo processCreateInstance(String processId, Arguments arguments) throws OperationException {
		return createProcessInstance(processId, arguments);
	}

	public InstanceInfo runActivity(String instanceId, String activityName, Arguments arguments) throws OperationException {
		InstanceRecord record = record(instanceId);
		synchronized (record) {
			checkState(record, InstanceInfo.IN_PROCESS);
			Activity activity = record.process.getActivity(activityName);
			if (activity != null && activity.getType() == Activity.GLOBAL) {
				record.variables.putAll(arguments.asMap());
				return record.snapshot();
			}
			if (!record.activityName.equals(activityName) && record.leftByAction.contains(activityName)) {
				throw new InstanceSentByBackOrSkipActionException("instance " + instanceId + " was sent from " + activityName
						+ " to " + record.activityName);
			}
			checkAt(record, activityName);
			if (activity == null) {
				throw new OperationException("instance " + instanceId + " is held in " + activityName
						+ ", which is no activity of process " + record.process.getId() + "; send it to one");
			}
			record.variables.putAll(arguments.asMap());
			record.leftByAction.clear();
			Activity next = record.process.next(activityName);
			if (next == null) {
				record.state = InstanceInfo.COMPLETED;
				record.moveTo(Activity.END_NAME);
			} else {
				record.moveTo(next.getName());
			}
			return record.snapshot();
		}
	}

	public InstanceInfo activityExecute(String activityName, String instanceId, Arguments arguments) throws OperationException {
		return runActivity(instanceId, activityName, arguments);
	}

	/**
	 * The instance waiting in activityName receives the notification and goes on as if the
	 * activity were run. participant names who sends it; this engine keeps no participants.
	 */
	public void sendNotification(String instanceId, String activityName, String participant, Arguments arguments)
			throws OperationException {
		runActivity(instanceId, activityName, arguments);
	}

	public void processSendNotification(String instanceId, String activityName, String participant, Arguments arguments)
			throws OperationException {
		sendNotification(instanceId, activityName, participant, arguments);
	}

	public InstanceInfo getInstance(String instanceId) throws OperationException {
		return record(instanceId).snapshot();
	}

	public InstanceInfo processGetInstance(String instanceId) throws OperationException {
		return getInstance(instanceId);
	}

	public InstanceInfo instanceRefresh(InstanceInfo instanceInfo) throws OperationException {
		return getInstance(instanceInfo.getId());
	}

	public DynamicObject getInstanceData(String instanceId) throws OperationException {
		InstanceRecord record = record(instanceId);
		synchronized (record) {
			return new DynamicObject(record.variables);
		}
	}

	public void instancesAbort(InstanceStamp[] stamps) throws OperationException {
		for (InstanceStamp stamp : stamps) {
			abort(stamp.getInstanceId(), stamp.getActivityName());
		}
	}

	public void instancesAbort(InstanceActivityPairSet pairs) throws OperationException {
		for (InstanceActivityPair pair : pairs.toArray()) {
			abort(pair.getInstanceId(), pair.getActivityId());
		}
	}

	private void abort(String instanceId, String activityName) throws OperationException {
		InstanceRecord record = record(instanceId);
		synchronized (record) {
			if (record.state != InstanceInfo.IN_PROCESS && record.state != InstanceInfo.SUSPENDED) {
				throw new OperationException("instance " + instanceId + " has already ended (state " + record.state + ")");
			}
			checkAt(record, activityName);
			record.state = InstanceInfo.ABORTED;
		}
	}

	public boolean instanceCanBeSuspended(InstanceInfo instanceInfo) throws OperationException {
		return record(instanceInfo.getId()).state == InstanceInfo.IN_PROCESS;
	}

	public boolean instanceCanBeResumed(InstanceInfo instanceInfo) throws OperationException {
		return record(instanceInfo.getId()).state == InstanceInfo.SUSPENDED;
	}

	public void instancesSuspend(InstanceStamp[] stamps) throws OperationException {
		changeState(stamps, InstanceInfo.IN_PROCESS, InstanceInfo.SUSPENDED);
	}

	public void instancesResume(InstanceStamp[] stamps) throws OperationException {
		changeState(stamps, InstanceInfo.SUSPENDED, InstanceInfo.IN_PROCESS);
	}

	private void changeState(InstanceStamp[] stamps, int from, int to) throws OperationException {
		for (InstanceStamp stamp : stamps) {
			InstanceRecord record = record(stamp.getInstanceId());
			synchronized (record) {
				checkState(record, from);
				checkAt(record, stamp.getActivityName());
				record.state = to;
			}
		}
	}

	/**
	 * Takes each instance out of the stamp's activity and holds it at holdName, which need not be
	 * an activity of the process; send it on from there with instancesSendTo.
	 */
	public void instancesGrab(InstanceStamp[] stamps, String holdName) throws OperationException {
		for (InstanceStamp stamp : stamps) {
			InstanceRecord record = record(stamp.getInstanceId());
			synchronized (record) {
				checkState(record, InstanceInfo.IN_PROCESS);
				checkAt(record, stamp.getActivityName());
				record.leftByAction.add(record.activityName);
				record.moveTo(holdName);
			}
		}
	}

	public void instancesSendTo(InstanceStamp[] stamps, String activityName) throws OperationException {
		for (InstanceStamp stamp : stamps) {
			InstanceRecord record = record(stamp.getInstanceId());
			synchronized (record) {
				checkState(record, InstanceInfo.IN_PROCESS);
				checkAt(record, stamp.getActivityName());
				Activity target = record.process.getActivity(activityName);
				if (target == null || target.getType() != Activity.INTERACTIVE) {
					throw new OperationException(activityName + " is no interactive activity of process " + record.process.getId());
				}
				record.leftByAction.add(record.activityName);
				record.moveTo(activityName);
			}
		}
	}

	public String[] getProcessIds() throws OperationException {
		checkOpen();
		return service.getProcessIds();
	}

	/**
	 * deployedOnly: every process whose definition file is in the folder counts as deployed here.
	 */
	public StringList processesGetIds(boolean deployedOnly) throws OperationException {
		StringList ids = StringList.create();
		for (String id : getProcessIds()) {
			ids.add(id);
		}
		return ids;
	}

	public InstanceInfo[] getInstancesByFilter(String[] processIds, Filter filter) throws OperationException {
		checkOpen();
		List<String> ids = Arrays.asList(processIds);
		List<InstanceInfo> result = new ArrayList<InstanceInfo>();
		for (Map.Entry<String, InstanceRecord> entry : ProcessService.instances.entrySet()) {
			InstanceInfo info = entry.getValue().snapshot();
			if (ids.contains(info.getProcessId()) && filter.accepts(info)) {
				result.add(info);
			}
		}
		return result.toArray(new InstanceInfo[result.size()]);
	}

	public InstanceInfoList processesGetInstancesByFilter(ProcessIdSet processIds, Filter filter) throws OperationException {
		InstanceInfoList list = InstanceInfoList.create();
		for (InstanceInfo info : getInstancesByFilter(processIds.toArray(), filter)) {
			list.add(info);
		}
		return list;
	}

	public Process processGet(String processId) throws OperationException {
		checkOpen();
		return service.getProcess(processId);
	}

	public ProcessDiagram processGetDiagram(Process process) throws OperationException {
		checkOpen();
		return new ProcessDiagram(process);
	}
}
