/*
 * Stand-in for fuego.lang.DynamicObject of the Fuego runtime: the variables of a process instance
 * read by name, as a copy taken when it was read. A variable never set reads as null. Not the
 * real library.
 */
package fuego.lang;

import java.util.LinkedHashMap;
import java.util.Map;

public class DynamicObject {

	private Map<String, Object> fields;

	public DynamicObject(Map<String, Object> fields) {
		this.fields = new LinkedHashMap<String, Object>(fields);
	}

	public Field getField(String name) {
		return new Field(fields.get(name));
	}

	/** The value of one field. */
	public static class Field {

		private Object value;

		Field(Object value) {
			this.value = value;
		}

		public Object objectValue() {
			return value;
		}
	}
}
