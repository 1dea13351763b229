/*
 * Stand-in for fuego.collections.lists.StringList of the Fuego runtime: a list of strings. Not
 * the real library.
 */
package fuego.collections.lists;

import java.util.ArrayList;
import java.util.List;

public class StringList {

	private List<String> strings = new ArrayList<String>();

	private StringList() {
	}

	public static StringList create() {
		return new StringList();
	}

	public void add(String string) {
		strings.add(string);
	}

	public String[] toArray() {
		return strings.toArray(new String[strings.size()]);
	}
}
