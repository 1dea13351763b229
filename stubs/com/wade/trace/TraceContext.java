/*
 * Stand-in for com.wade.trace.TraceContext of the WADE framework's call tracing. Not the real
 * library: a probe started on a thread is stopped by the next stop on that thread (probes nest),
 * and each stopped probe is written to the log4j logger of this class as one INFO line with its
 * name, trace ids, staff, time taken and outcome.
 */
package com.wade.trace;

import java.util.ArrayDeque;
import java.util.Deque;

import org.apache.log4j.Logger;

public class TraceContext {

	private static final Logger logger = Logger.getLogger(TraceContext.class);

	private static final ThreadLocal<Deque<Probe>> probes = new ThreadLocal<Deque<Probe>>() {
		protected Deque<Probe> initialValue() {
			return new ArrayDeque<Probe>();
		}
	};

	private static class Probe {
		String name;
		String traceId;
		String parentTraceId;
		String staffId;
		long start = System.currentTimeMillis();
	}

	public static void startPfProbe(String probeName, String traceId, String parentTraceId, String staffId) {
		if (traceId == null || traceId.length() == 0) {
			throw new IllegalArgumentException("probe " + probeName + " has no trace id");
		}
		Probe probe = new Probe();
		probe.name = probeName;
		probe.traceId = traceId;
		probe.parentTraceId = parentTraceId;
		probe.staffId = staffId;
		probes.get().push(probe);
	}

	public static void stopPfProbe(boolean success) {
		Probe probe = probes.get().poll();
		if (probe == null) {
			throw new IllegalStateException("no probe started on this thread");
		}
		logger.info("probe=" + probe.name + " traceId=" + probe.traceId + " parentTraceId=" + probe.parentTraceId
				+ " staffId=" + probe.staffId + " cost=" + (System.currentTimeMillis() - probe.start) + "ms success=" + success);
	}
}
