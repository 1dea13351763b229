/*
 * Stand-in for fuego.papi.InstanceStamp of the Fuego PAPI: an instance at a given activity; bulk
 * operations act only on instances that are still at the stamp's activity. Not the real library.
 */
package fuego.papi;

public class InstanceStamp {

	private String instanceId;

	private String activityName;

	private InstanceStamp(String instanceId, String activityName) {
		this.instanceId = instanceId;
		this.activityName = activityName;
	}

	public static InstanceStamp create(String instanceId, String activityName) {
		return new InstanceStamp(instanceId, activityName);
	}

	public String getInstanceId() {
		return instanceId;
	}

	public String getActivityName() {
		return activityName;
	}
}
