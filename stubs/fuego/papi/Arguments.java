/*
 * Stand-in for fuego.papi.Arguments of the Fuego PAPI: the named arguments passed to an activity;
 * the in-memory engine of these stand-ins copies them into the instance variables. Not the real
 * library.
 */
package fuego.papi;

import java.util.LinkedHashMap;
import java.util.Map;

public class Arguments {

	private Map<String, Object> arguments = new LinkedHashMap<String, Object>();

	private Arguments() {
	}

	public static Arguments create() {
		return new Arguments();
	}

	public void putArgument(String name, Object value) {
		arguments.put(name, value);
	}

	Map<String, Object> asMap() {
		return arguments;
	}
}
