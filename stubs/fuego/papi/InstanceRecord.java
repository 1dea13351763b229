/*
 * Part of the stand-in for the Fuego PAPI (fuego.papi): the live state of one process instance of
 * the in-memory engine, kept in ProcessService's static map. Not the real library.
 */
package fuego.papi;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class InstanceRecord {

	final String id;

	final Process process;

	/** name of the activity the instance is in; a grab label need not be an activity of the process */
	String activityName;

	int state = InstanceInfo.IN_PROCESS;

	final Map<String, Object> variables = new LinkedHashMap<String, Object>();

	final List<String> trail = new ArrayList<String>();

	/** activities a grab or send-to moved the instance out of since it last moved on its own */
	final Set<String> leftByAction = new HashSet<String>();

	InstanceRecord(String id, Process process, String activityName) {
		this.id = id;
		this.process = process;
		moveTo(activityName);
	}

	void moveTo(String name) {
		activityName = name;
		trail.add(name);
	}

	synchronized InstanceInfo snapshot() {
		Activity activity;
		if (state == InstanceInfo.COMPLETED) {
			activity = new Activity(Activity.END_NAME, Activity.END, null);
		} else {
			activity = process.getActivity(activityName);
			if (activity == null) {
				activity = new Activity(activityName, Activity.INTERACTIVE, null);
			}
		}
		return new InstanceInfo(id, process.getId(), activity, state, "Instance " + id + " of process " + process.getId(),
				trail.toArray(new String[trail.size()]));
	}
}
