/*
 * Stand-in for fuego.papi.collections.ProcessIdSet of the Fuego PAPI: a set of process ids, in
 * the order added. Not the real library.
 */
package fuego.papi.collections;

import java.util.LinkedHashSet;
import java.util.Set;

public class ProcessIdSet {

	private Set<String> ids = new LinkedHashSet<String>();

	private ProcessIdSet() {
	}

	public static ProcessIdSet create() {
		return new ProcessIdSet();
	}

	public void add(String processId) {
		ids.add(processId);
	}

	public String[] toArray() {
		return ids.toArray(new String[ids.size()]);
	}
}
