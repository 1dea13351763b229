/*
 * Stand-in for fuego.papi.collections.InstanceActivityPairSet of the Fuego PAPI: the pairs a bulk
 * operation acts on, in the order added. Not the real library.
 */
package fuego.papi.collections;

import java.util.ArrayList;
import java.util.List;

public class InstanceActivityPairSet {

	private List<InstanceActivityPair> pairs = new ArrayList<InstanceActivityPair>();

	private InstanceActivityPairSet() {
	}

	public static InstanceActivityPairSet create() {
		return new InstanceActivityPairSet();
	}

	public void add(InstanceActivityPair pair) {
		for (InstanceActivityPair p : pairs) {
			if (p.getInstanceId().equals(pair.getInstanceId()) && p.getActivityId().equals(pair.getActivityId())) {
				return;
			}
		}
		pairs.add(pair);
	}

	public InstanceActivityPair[] toArray() {
		return pairs.toArray(new InstanceActivityPair[pairs.size()]);
	}
}
