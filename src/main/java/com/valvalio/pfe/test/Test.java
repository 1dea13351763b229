/*
 * Shows that a thread holding a monitor can re-enter it, and prints the only value from a
 * one-entry map.
 */
package com.valvalio.pfe.test;

import java.util.HashMap;
import java.util.Map;

public class Test {
	public static String a = "1";

	public void syn1() {
		synchronized (this) {
			System.out.println("syn1");
			// Java monitors are reentrant, so syn2 gets the same lock this thread already holds
			// instead of deadlocking.
			syn2();
		}
	}

	public void syn2() {
		synchronized (this) {
			System.out.println("syn2");
		}
	}

	public static void main(String[] args) {
		Map<String,String> m = new HashMap<String,String>();
		m.put("1", "111");
		// With a single entry, element 0 is "111".
		System.out.println(m.values().toArray()[0]);
	}
}
