/*
 * Part of the stand-in for Primeton BPS (com.eos.workflow.api): a plain in-memory workflow engine
 * behind every client of BPSServiceClientFactory. Process instance states: 1 not started,
 * 2 running, 3 suspended, 7 completed, 8 terminated; activity instance states: 2 running,
 * 3 suspended, 7 completed, 8 terminated. Not the real library.
 */
package com.eos.workflow.api;

import com.eos.workflow.data.WFActivityInst;
import com.eos.workflow.data.WFProcessInst;
import com.eos.workflow.data.WFWorkItem;
import com.primeton.workflow.api.PageCond;
import com.primeton.workflow.api.WFServiceException;

import commonj.sdo.DataObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class MemoryBPSEngine implements IBPSServiceClient, IWFProcessInstManager, IWFActivityInstManager, IWFRelativeDataManager,
		IWFWorkItemManager, IWFFreeFlowManager, IWFQueryManager {

	static final int STATE_NOTSTARTED = 1;

	static final int STATE_RUNNING = 2;

	static final int STATE_SUSPENDED = 3;

	static final int STATE_COMPLETED = 7;

	static final int STATE_TERMINATED = 8;

	private static final String[] ACTIVITY_PROPERTIES = { "activityInstID", "processInstID", "activityDefID", "currentState" };

	private static final Object lock = new Object();

	private static long sequence = 0;

	private static final Map<String, List<String>> definitions = new HashMap<String, List<String>>();

	private static final Map<Long, ProcessRecord> processes = new HashMap<Long, ProcessRecord>();

	private static final Map<Long, ActivityRecord> activities = new LinkedHashMap<Long, ActivityRecord>();

	private static final Map<Long, ActivityRecord> workItems = new HashMap<Long, ActivityRecord>();

	private static class ProcessRecord {
		long id;
		String defName;
		String instDesc;
		String creator;
		int state = STATE_NOTSTARTED;
		List<String> definition;
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		List<ActivityRecord> activities = new ArrayList<ActivityRecord>();

		WFProcessInst copy() {
			return new WFProcessInst(id, defName, instDesc, creator, state);
		}
	}

	private static class ActivityRecord {
		long id;
		ProcessRecord process;
		String defID;
		int state;
		long workItemID;
		String[] appointed;

		WFActivityInst copy() {
			return new WFActivityInst(id, defID, state);
		}

		String property(String name) {
			if ("activityInstID".equals(name)) {
				return String.valueOf(id);
			} else if ("processInstID".equals(name)) {
				return String.valueOf(process.id);
			} else if ("activityDefID".equals(name)) {
				return defID;
			}
			return String.valueOf(state);
		}
	}

	private static WFServiceException fail(String msg) {
		return new WFServiceException(msg, new IllegalStateException(msg));
	}

	private static List<String> definition(String name) throws WFServiceException {
		List<String> definition = definitions.get(name);
		if (definition != null) {
			return definition;
		}
		File resource = new File(System.getProperty("INTF_WLS_HOME"), "conf/bps/" + name + ".process");
		if (!resource.isFile()) {
			throw fail("process definition " + name + " is not deployed: no " + resource);
		}
		definition = new ArrayList<String>();
		InputStream in = null;
		try {
			in = new FileInputStream(resource);
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				if (line.length() > 0 && !line.startsWith("#")) {
					definition.add(line);
				}
			}
		} catch (IOException e) {
			throw new WFServiceException("can't read " + resource, e);
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
			}
		}
		if (definition.isEmpty()) {
			throw fail("process definition " + resource + " has no activity");
		}
		definitions.put(name, definition);
		return definition;
	}

	private static ProcessRecord process(long processInstID) throws WFServiceException {
		ProcessRecord process = processes.get(processInstID);
		if (process == null) {
			throw fail("process instance " + processInstID + " does not exist");
		}
		return process;
	}

	private static void checkState(ProcessRecord process, int state) throws WFServiceException {
		if (process.state != state) {
			throw fail("process instance " + process.id + " is in state " + process.state + ", needs " + state);
		}
	}

	private static void startActivity(ProcessRecord process, String activityDefID) {
		ActivityRecord activity = new ActivityRecord();
		activity.id = ++sequence;
		activity.process = process;
		activity.defID = activityDefID;
		process.activities.add(activity);
		activities.put(activity.id, activity);
		runActivity(activity);
	}

	private static void runActivity(ActivityRecord activity) {
		activity.state = STATE_RUNNING;
		activity.appointed = null;
		activity.workItemID = ++sequence;
		workItems.put(activity.workItemID, activity);
	}

	private static <T> List<T> page(List<T> list, PageCond pageCond) {
		if (pageCond != null && pageCond.getLength() >= 0 && pageCond.getLength() < list.size()) {
			return new ArrayList<T>(list.subList(0, pageCond.getLength()));
		}
		return list;
	}

	public IWFProcessInstManager getProcessInstManager() {
		return this;
	}

	public IWFActivityInstManager getActivityInstManager() {
		return this;
	}

	public IWFRelativeDataManager getRelativeDataManager() {
		return this;
	}

	public IWFWorkItemManager getWorkItemMananger() {
		return this;
	}

	public IWFFreeFlowManager getFreeFlowManager() {
		return this;
	}

	public IWFQueryManager getCommonQueryManage() {
		return this;
	}

	public long createAndStartProcInstAndSetRelativeData(String processDefName, String processInstName, String processInstDesc,
			boolean start, Map<String, Object> relativeData) throws WFServiceException {
		synchronized (lock) {
			ProcessRecord process = new ProcessRecord();
			process.definition = definition(processDefName);
			process.id = ++sequence;
			process.defName = processDefName;
			process.instDesc = processInstDesc;
			process.creator = LoginManager.getCurrentUserID();
			if (relativeData != null) {
				process.data.putAll(relativeData);
			}
			processes.put(process.id, process);
			if (start) {
				process.state = STATE_RUNNING;
				startActivity(process, process.definition.get(0));
			}
			return process.id;
		}
	}

	public WFProcessInst queryProcessInstDetail(long processInstID) throws WFServiceException {
		synchronized (lock) {
			ProcessRecord process = processes.get(processInstID);
			return (process == null) ? null : process.copy();
		}
	}

	public void terminateProcessInstance(long processInstID) throws WFServiceException {
		synchronized (lock) {
			ProcessRecord process = process(processInstID);
			if (process.state == STATE_COMPLETED || process.state == STATE_TERMINATED) {
				throw fail("process instance " + processInstID + " has already ended (state " + process.state + ")");
			}
			process.state = STATE_TERMINATED;
			for (ActivityRecord activity : process.activities) {
				if (activity.state == STATE_RUNNING || activity.state == STATE_SUSPENDED) {
					activity.state = STATE_TERMINATED;
				}
			}
		}
	}

	public void suspendProcessInstance(long processInstID) throws WFServiceException {
		changeState(processInstID, STATE_RUNNING, STATE_SUSPENDED);
	}

	public void resumeProcessInstance(long processInstID) throws WFServiceException {
		changeState(processInstID, STATE_SUSPENDED, STATE_RUNNING);
	}

	private void changeState(long processInstID, int from, int to) throws WFServiceException {
		synchronized (lock) {
			ProcessRecord process = process(processInstID);
			checkState(process, from);
			process.state = to;
			for (ActivityRecord activity : process.activities) {
				if (activity.state == from) {
					activity.state = to;
				}
			}
		}
	}

	public void finishActivityInstByActivityID(long processInstID, String activityDefID) throws WFServiceException {
		synchronized (lock) {
			ProcessRecord process = process(processInstID);
			checkState(process, STATE_RUNNING);
			ActivityRecord finished = null;
			for (ActivityRecord activity : process.activities) {
				if (activity.state == STATE_RUNNING && activity.defID.equals(activityDefID)) {
					finished = activity;
					break;
				}
			}
			if (finished == null) {
				throw fail("process instance " + processInstID + " has no running activity " + activityDefID);
			}
			finished.state = STATE_COMPLETED;
			List<String> next;
			if (finished.appointed != null) {
				next = Arrays.asList(finished.appointed);
			} else {
				next = new ArrayList<String>();
				int index = process.definition.indexOf(activityDefID);
				if (index >= 0 && index + 1 < process.definition.size()) {
					next.add(process.definition.get(index + 1));
				}
			}
			for (String activityDef : next) {
				startActivity(process, activityDef);
			}
			boolean running = false;
			for (ActivityRecord activity : process.activities) {
				running = running || activity.state == STATE_RUNNING;
			}
			if (!running) {
				process.state = STATE_COMPLETED;
			}
		}
	}

	public List<WFActivityInst> queryActivityInstsByProcessInstID(long processInstID, PageCond pageCond) throws WFServiceException {
		synchronized (lock) {
			List<WFActivityInst> result = new ArrayList<WFActivityInst>();
			ProcessRecord process = processes.get(processInstID);
			if (process != null) {
				for (ActivityRecord activity : process.activities) {
					result.add(activity.copy());
				}
			}
			return page(result, pageCond);
		}
	}

	public void restartActivityInstance(long activityInstID) throws WFServiceException {
		synchronized (lock) {
			ActivityRecord activity = activities.get(activityInstID);
			if (activity == null) {
				throw fail("activity instance " + activityInstID + " does not exist");
			}
			checkState(activity.process, STATE_RUNNING);
			if (activity.state == STATE_RUNNING) {
				throw fail("activity instance " + activityInstID + " is running");
			}
			runActivity(activity);
		}
	}

	public Object getRelativeData(long processInstID, String name) throws WFServiceException {
		synchronized (lock) {
			return process(processInstID).data.get(name);
		}
	}

	public void setRelativeData(long processInstID, String name, Object value) throws WFServiceException {
		synchronized (lock) {
			process(processInstID).data.put(name, value);
		}
	}

	public List<Object> getRelativeDataBatch(long processInstID, String[] names) throws WFServiceException {
		synchronized (lock) {
			ProcessRecord process = process(processInstID);
			List<Object> values = new ArrayList<Object>();
			for (String name : names) {
				values.add(process.data.get(name));
			}
			return values;
		}
	}

	public List<WFWorkItem> queryNextWorkItemsByProcessInstID(long processInstID, boolean onlyActive) throws WFServiceException {
		synchronized (lock) {
			List<WFWorkItem> result = new ArrayList<WFWorkItem>();
			for (ActivityRecord activity : process(processInstID).activities) {
				if (!onlyActive || activity.state == STATE_RUNNING) {
					result.add(new WFWorkItem(activity.workItemID));
				}
			}
			return result;
		}
	}

	public void appointNextActivities(long workItemID, String mode, String[] activityDefIDs) throws WFServiceException {
		synchronized (lock) {
			ActivityRecord activity = workItems.get(workItemID);
			if (activity == null || activity.workItemID != workItemID || activity.state != STATE_RUNNING) {
				throw fail("work item " + workItemID + " is not to be done");
			}
			if (!"set".equals(mode)) {
				throw fail("appoint mode " + mode + " is not supported, only set");
			}
			for (String activityDefID : activityDefIDs) {
				if (!activity.process.definition.contains(activityDefID)) {
					throw fail(activityDefID + " is no activity of process " + activity.process.defName);
				}
			}
			activity.appointed = activityDefIDs.clone();
		}
	}

	public List<WFActivityInst> queryActivityInstances(DataObject criteria, PageCond pageCond) throws WFServiceException {
		Object entity = criteria.get("_entity");
		if (entity != null && !WFActivityInst.class.getName().equals(entity)) {
			throw fail("can't query entity " + entity + " as activity instances");
		}
		List<String[]> conditions = new ArrayList<String[]>();
		for (int i = 1;; i++) {
			boolean found = false;
			for (String property : ACTIVITY_PROPERTIES) {
				String path = "/_expr[" + i + "]/" + property;
				if (criteria.isSet(path)) {
					found = true;
					Object value = criteria.get(path);
					if (value != null) {
						conditions.add(new String[] { property, String.valueOf(value) });
					}
				}
			}
			if (!found) {
				break;
			}
		}
		synchronized (lock) {
			List<WFActivityInst> result = new ArrayList<WFActivityInst>();
			for (ActivityRecord activity : activities.values()) {
				boolean match = true;
				for (String[] condition : conditions) {
					match = match && condition[1].equals(activity.property(condition[0]));
				}
				if (match) {
					result.add(activity.copy());
				}
			}
			return page(result, pageCond);
		}
	}
}
