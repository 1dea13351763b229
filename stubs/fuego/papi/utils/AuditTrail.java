/*
 * Stand-in for fuego.papi.utils.AuditTrail of the Fuego PAPI: the activities an instance of the
 * in-memory engine has been in, drawn onto its process diagram. Not the real library.
 */
package fuego.papi.utils;

import fuego.papi.InstanceInfo;
import fuego.papi.OperationException;
import fuego.papi.ProcessDiagram;
import fuego.papi.ProcessServiceSession;
import fuego.ui.Image;

public class AuditTrail {

	private String instanceId;

	private InstanceInfo instanceInfo;

	public AuditTrail(ProcessServiceSession session, String instanceId) {
		this.instanceId = instanceId;
	}

	public void load(ProcessServiceSession session) throws OperationException {
		instanceInfo = session.getInstance(instanceId);
	}

	public Image getImage(ProcessDiagram diagram) throws OperationException {
		if (instanceInfo == null) {
			throw new OperationException("audit trail of instance " + instanceId + " is not loaded");
		}
		String current = (instanceInfo.getInternalState() == InstanceInfo.ABORTED) ? null : instanceInfo.getActivityName();
		return Image.create(diagram.draw(instanceInfo.getVisitedActivities(), current));
	}
}
