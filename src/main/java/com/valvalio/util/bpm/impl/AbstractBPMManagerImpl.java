/*
 * Supplies the helpers that engine-backed BPMManager implementations share. A session is opened
 * per call with host, user and password read from PAPI_CONFIG and closed by the caller.
 * createFilter builds a search over all participants limited to in-process instances,
 * transMapToArguments turns a map into PAPI Arguments, and transToBPMInstanceInfo copies the
 * fields that callers of BPMManager see.
 */
package com.valvalio.util.bpm.impl;

import com.valvalio.util.bpm.BPMInstanceInfo;
import com.valvalio.util.bpm.BPMManager;
import com.valvalio.util.configmanager.ConfigManager;

import fuego.papi.Arguments;
import fuego.papi.Filter;
import fuego.papi.InstanceInfo;
import fuego.papi.ParticipantScope;
import fuego.papi.ProcessService;
import fuego.papi.ProcessServiceSession;
import fuego.papi.SearchScope;
import fuego.papi.StatusScope;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class AbstractBPMManagerImpl implements BPMManager {
	/**
	 * Credentials are read from configuration on every call, so changed settings take effect with
	 * the next session.
	 */
	protected ProcessServiceSession createProcessServiceSession(ProcessService processService) throws Exception {
		ConfigManager configManager = ConfigManager.getInstance();
		String  hostName = configManager.getParamValue("PAPI_CONFIG", "HostName");
		String  user     = configManager.getParamValue("PAPI_CONFIG", "User");
		String  password = configManager.getParamValue("PAPI_CONFIG", "Password");
		return processService.createSession(user, password, hostName);
	}
	
	protected void closeProcessServiceSession(ProcessServiceSession session) throws Exception {
			session.close();
			session = null;
	}
	
	protected Filter createFilter() {
		ParticipantScope rolescope = ParticipantScope.ALL;
		StatusScope statusscope = StatusScope.ONLY_INPROCESS;
		
		Filter filter = ProcessService.createFilter();
		filter.setSearchScope(new SearchScope(rolescope, statusscope));
		// Match-all is set on the filter, combined with every participant and only in-process
		// instances.
		filter.setMatchAll(true);
		
		return filter;
	}
	
	@SuppressWarnings("unchecked")
	protected Arguments transMapToArguments(Map argMap) {
		Arguments arguments = Arguments.create();
		Iterator iter = argMap.entrySet().iterator(); 
		while (iter.hasNext()) { 
			Map.Entry entry = (Map.Entry) iter.next(); 
			arguments.putArgument((String)entry.getKey(), entry.getValue());
		}
		return arguments;
	}
	
	protected BPMInstanceInfo transToBPMInstanceInfo(InstanceInfo instanceInfo){
		BPMInstanceInfo bpmInstanceInfo = new BPMInstanceInfo();
		bpmInstanceInfo.setId(instanceInfo.getId());
		bpmInstanceInfo.setActivityName(instanceInfo.getActivityName());	
		bpmInstanceInfo.setRoleId(instanceInfo.getRoleId());
		// The numeric internal state is stored as text, for example 3 becomes "3".
		bpmInstanceInfo.setInstanceState(instanceInfo.getInternalState() + "");
		bpmInstanceInfo.setDescription(instanceInfo.getDescription());
		return bpmInstanceInfo;
	}
	
	public List getActivitys(Map<String, String>map) throws Exception {
		
		return null;
	}
	
	public void restartActivity(String[] activityInstIDs) throws Exception {
		
	}
	
}
