/*
 * Stand-in for fuego.papi.collections.InstanceActivityPair of the Fuego PAPI: an instance id with
 * the id of the activity it is in. Not the real library.
 */
package fuego.papi.collections;

public class InstanceActivityPair {

	private String instanceId;

	private String activityId;

	private InstanceActivityPair(String instanceId, String activityId) {
		this.instanceId = instanceId;
		this.activityId = activityId;
	}

	public static InstanceActivityPair create(String instanceId, String activityId) {
		return new InstanceActivityPair(instanceId, activityId);
	}

	public String getInstanceId() {
		return instanceId;
	}

	public String getActivityId() {
		return activityId;
	}
}
