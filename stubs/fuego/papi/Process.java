/*
 * Stand-in for fuego.papi.Process of the Fuego PAPI: a process definition of the in-memory engine
 * of these stand-ins. A definition is the text file <processId>.process in the engine's folder
 * (property fuego.papi.folder given to ProcessService.create), UTF-8, one activity a line in the
 * order an instance passes them:
 *   name[|type[|role]]
 * type INTERACTIVE (default) or GLOBAL; role is the participant role of the activity. Blank lines
 * and lines starting with # are skipped. A new instance starts in the first interactive activity;
 * running the last one ends it. Not the real library.
 */
package fuego.papi;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class Process {

	private String id;

	private List<Activity> activities = new ArrayList<Activity>();

	private Process(String id) {
		this.id = id;
	}

	static Process load(String id, File file) throws OperationException {
		Process process = new Process(id);
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				if (line.length() == 0 || line.startsWith("#")) {
					continue;
				}
				String[] parts = line.split("\\|", -1);
				int type = Activity.INTERACTIVE;
				if (parts.length > 1 && parts[1].trim().length() > 0) {
					String typeName = parts[1].trim();
					if ("GLOBAL".equalsIgnoreCase(typeName)) {
						type = Activity.GLOBAL;
					} else if (!"INTERACTIVE".equalsIgnoreCase(typeName)) {
						throw new OperationException("unknown activity type " + typeName + " in " + file);
					}
				}
				String role = (parts.length > 2 && parts[2].trim().length() > 0) ? parts[2].trim() : null;
				process.activities.add(new Activity(parts[0].trim(), type, role));
			}
		} catch (IOException e) {
			throw new OperationException("can't read process definition " + file, e);
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
		}
		if (process.first() == null) {
			throw new OperationException("process " + id + " has no interactive activity: " + file);
		}
		return process;
	}

	public String getId() {
		return id;
	}

	public Activity[] getActivities() {
		return activities.toArray(new Activity[activities.size()]);
	}

	/**
	 * Every process of this engine can be drawn (see ProcessDiagram).
	 */
	public boolean hasProcessDiagram() {
		return true;
	}

	Activity getActivity(String name) {
		for (Activity activity : activities) {
			if (activity.getName().equals(name)) {
				return activity;
			}
		}
		return null;
	}

	Activity first() {
		return nextAfter(-1);
	}

	/**
	 * The interactive activity that follows the named one, or null when it is the last.
	 */
	Activity next(String name) {
		for (int i = 0; i < activities.size(); i++) {
			if (activities.get(i).getName().equals(name)) {
				return nextAfter(i);
			}
		}
		return null;
	}

	private Activity nextAfter(int index) {
		for (int i = index + 1; i < activities.size(); i++) {
			if (activities.get(i).getType() == Activity.INTERACTIVE) {
				return activities.get(i);
			}
		}
		return null;
	}
}
