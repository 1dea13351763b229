/*
 * Adapts the BPMManager interface to the PFE process engine. Calls that create, run, read, grab or
 * notify process instances go to a PFEClientApi, and returned PFEInstanceInfo records pass through
 * transToBPMInstanceInfo to become BPMInstanceInfo. Calls that abort, suspend, resume or read and
 * write variables are forwarded as they are. The class holds no fields. Each method that talks to
 * the engine builds its own PFEClientApi, so calls share no client state and need no set order.
 */
package com.valvalio.util.bpm.impl;

import com.valvalio.pfe.api.PFEClientApi;
import com.valvalio.pfe.core.impl.PFEInstanceInfo;
import com.valvalio.util.bpm.BPMInstanceInfo;
import com.valvalio.util.bpm.BPMManager;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class PFEManagerImpl implements BPMManager{
    /**
     * Copies fields one by one, and the names do not line up: the engine's activity id becomes
     * ActivityName, its activity name becomes ActivityChName, its process id becomes ProcessName
     * and its status becomes InstanceState. Check this mapping before reading or adding a field.
     */
    private BPMInstanceInfo transToBPMInstanceInfo(PFEInstanceInfo pfeInstance){
        // A new object is built for each call, so callers never share a result instance.
        BPMInstanceInfo bpmInstanceInfo =new BPMInstanceInfo();
        bpmInstanceInfo.setId(pfeInstance.getId());
        bpmInstanceInfo.setActivityName(pfeInstance.getActivityId());
        bpmInstanceInfo.setInstanceState(pfeInstance.getStatus());
        bpmInstanceInfo.setRoleId(pfeInstance.getRoleId());
        bpmInstanceInfo.setDescription(pfeInstance.getDescription());
        bpmInstanceInfo.setAcitvityDesc(pfeInstance.getActivityDesc());
        bpmInstanceInfo.setActivityChName(pfeInstance.getActivityName());
        bpmInstanceInfo.setActivityState(pfeInstance.getActivityStatus());
        bpmInstanceInfo.setProcessName(pfeInstance.getProcessId());
        return bpmInstanceInfo;
    }

    public BPMInstanceInfo processCreateInstance(String processID,
            Map<String, Object> args) throws Exception {
        // A client is created for this call only and dropped when it returns; the same pattern
        // repeats in the methods below.
        PFEClientApi api=new PFEClientApi();
        PFEInstanceInfo pfeInstance=api.instanceCreate(processID,args);
        return transToBPMInstanceInfo(pfeInstance);
    }

    /**
     * The instance is created and grabbed to targerNodeID in one engine call, so the returned
     * record reflects the state after the grab.
     */
    public BPMInstanceInfo processCreateInstanceThenGrab(String flowID,
            String targerNodeID, Map<String, Object> args) throws Exception {
        PFEClientApi api=new PFEClientApi();
        PFEInstanceInfo pfeInstance= api.instanceCreateThenGrab(flowID, targerNodeID, args);
        return transToBPMInstanceInfo(pfeInstance);
    }

    public BPMInstanceInfo activityExecute(String processID, String nodeID,
            Map<String, Object> args) throws Exception {
        PFEClientApi api=new PFEClientApi();
        PFEInstanceInfo pfeInstance =api.instanceActivity(processID, nodeID, args);
        return transToBPMInstanceInfo(pfeInstance);
    }

    /**
     * Makes the same instanceActivity call as activityExecute; no separate refresh step happens
     * here.
     */
    public BPMInstanceInfo activityExecuteAndRefresh(String processID,
            String nodeID, Map<String, Object> args) throws Exception {
        PFEClientApi api=new PFEClientApi();
        PFEInstanceInfo pfeInstance =api.instanceActivity(processID, nodeID, args);
        return transToBPMInstanceInfo(pfeInstance);
    }

    public BPMInstanceInfo processGetInstance(String processID)
            throws Exception {
        PFEClientApi api=new PFEClientApi();
        PFEInstanceInfo pfeInstance =api.instanceGet(processID);
        return transToBPMInstanceInfo(pfeInstance);
    }

    public BPMInstanceInfo processGetTask(String processID, String nodeID)
            throws Exception {
        PFEClientApi api=new PFEClientApi();
        PFEInstanceInfo pfeInstance =api.taskGet(processID, nodeID);
        return transToBPMInstanceInfo(pfeInstance);
    }

    /**
     * Makes the same instanceGet call as processGetInstance, so both methods return the same data.
     */
    public BPMInstanceInfo instanceGetAndRefresh(String processID)
            throws Exception {
        PFEClientApi api=new PFEClientApi();
        PFEInstanceInfo pfeInstance =api.instanceGet(processID);
        return transToBPMInstanceInfo(pfeInstance);
    }

    /**
     * Returns nothing; any engine failure reaches the caller only as a thrown exception.
     */
    public void instancesAbort(String processID) throws Exception {
        PFEClientApi api=new PFEClientApi();
        api.instanceAbort(processID);
    }

    public void instancesSuspend(String processID) throws Exception {
        PFEClientApi api=new PFEClientApi();
        api.instanceSuspend(processID);
    }

    public void instancesResume(String processID) throws Exception {
        PFEClientApi api=new PFEClientApi();
        api.instanceResume(processID);
    }

    /**
     * The value comes straight from the engine with no conversion, so callers must cast it to the
     * type they stored.
     */
    public Object getInstanceVariable(String processID, String variableName)
            throws Exception {
        PFEClientApi api=new PFEClientApi();
        return api.instanceGetVarialbe(processID, variableName);
    }

    public void setInstanceVariable(String processID, String variableName,
            Object value) throws Exception {
        PFEClientApi api=new PFEClientApi();
        api.instanceSetVarialbe(processID, variableName, value);
    }

    /**
     * Passes source and target activity through unchanged; the method returns no instance record,
     * so callers must call processGetInstance to see the new state.
     */
    public void instanceGrab(String processID, String sourceActivty,
            String targetActivity, Map<String, Object> args) throws Exception {
        PFEClientApi api=new PFEClientApi();
        api.instanceGrab(processID, sourceActivty, targetActivity, args);
    }

    /**
     * Takes a process instance id rather than a process id, and forwards it as is.
     */
    public void instanceNotify(String processInstID, String nodeID,
            Map<String, Object> args) throws Exception {
        PFEClientApi api=new PFEClientApi();
        api.instanceNotify(processInstID, nodeID, args);
    }

    public BPMInstanceInfo[] getProcessInstances(Set<String> roleSet)
            throws Exception {
        return null;
    }

    public void executeGlobal(String globalName, String processID,
            Map<String, Object> args) throws Exception {
    }

    public BPMInstanceInfo[] getInstancesByID(List<String> processIDs)
            throws Exception {
        return null;
    }

}
