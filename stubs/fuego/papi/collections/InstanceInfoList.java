/*
 * Stand-in for fuego.papi.collections.InstanceInfoList of the Fuego PAPI: instances found by a
 * query. Not the real library.
 */
package fuego.papi.collections;

import fuego.papi.InstanceInfo;

import java.util.ArrayList;
import java.util.List;

public class InstanceInfoList {

	private List<InstanceInfo> infos = new ArrayList<InstanceInfo>();

	private InstanceInfoList() {
	}

	public static InstanceInfoList create() {
		return new InstanceInfoList();
	}

	public void add(InstanceInfo info) {
		infos.add(info);
	}

	public InstanceInfo[] toArray() {
		return infos.toArray(new InstanceInfo[infos.size()]);
	}
}
