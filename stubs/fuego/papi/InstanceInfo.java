/*
 * Stand-in for fuego.papi.InstanceInfo of the Fuego PAPI: a snapshot of a process instance of the
 * in-memory engine of these stand-ins, taken when it was read; instanceRefresh reads it again.
 * Not the real library.
 */
package fuego.papi;

import fuego.papi.collections.InstanceActivityPair;

public class InstanceInfo {

	/** internal state: waiting in an activity */
	public static final int IN_PROCESS = 1;

	/** internal state: passed its last activity */
	public static final int COMPLETED = 2;

	/** internal state: aborted */
	public static final int ABORTED = 3;

	/** internal state: suspended, can be resumed */
	public static final int SUSPENDED = 4;

	private String id;

	private String processId;

	private Activity activity;

	private int internalState;

	private String description;

	private String[] visitedActivities;

	InstanceInfo(String id, String processId, Activity activity, int internalState, String description,
			String[] visitedActivities) {
		this.id = id;
		this.processId = processId;
		this.activity = activity;
		this.internalState = internalState;
		this.description = description;
		this.visitedActivities = visitedActivities;
	}

	public String getId() {
		return id;
	}

	public String getProcessId() {
		return processId;
	}

	public Activity getActivity() {
		return activity;
	}

	public String getActivityName() {
		return activity.getName();
	}

	public String getActivityId() {
		return activity.getId();
	}

	public String getRoleId() {
		return activity.getRoleId();
	}

	public int getInternalState() {
		return internalState;
	}

	public String getDescription() {
		return description;
	}

	public InstanceStamp getStamp() {
		return InstanceStamp.create(id, activity.getName());
	}

	public InstanceActivityPair getInstanceActivityPair() {
		return InstanceActivityPair.create(id, activity.getId());
	}

	/**
	 * The activities the instance has been in, oldest first, the current one last.
	 */
	public String[] getVisitedActivities() {
		return visitedActivities.clone();
	}
}
