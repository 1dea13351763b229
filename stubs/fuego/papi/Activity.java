/*
 * Stand-in for fuego.papi.Activity of the Fuego PAPI: one activity of a process definition of the
 * in-memory engine of these stand-ins (see ProcessService for the definition files). The id is the
 * activity name. Not the real library.
 */
package fuego.papi;

public class Activity {

	/** an activity the instance waits in until it is run or notified */
	public static final int INTERACTIVE = 2;

	/** an activity that can be run at any time; it updates variables without moving the instance */
	public static final int GLOBAL = 3;

	/** where an instance sits once it has passed its last activity */
	public static final int END = 4;

	public static final String END_NAME = "End";

	private String name;

	private int type;

	private String roleId;

	Activity(String name, int type, String roleId) {
		this.name = name;
		this.type = type;
		this.roleId = roleId;
	}

	public String getId() {
		return name;
	}

	public String getName() {
		return name;
	}

	public int getType() {
		return type;
	}

	public String getRoleId() {
		return roleId;
	}
}
