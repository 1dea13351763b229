/*
 * Stand-in for fuego.papi.SearchScope of the Fuego PAPI: the participant and status scope of a
 * filter. Not the real library.
 */
package fuego.papi;

public class SearchScope {

	private ParticipantScope participantScope;

	private StatusScope statusScope;

	public SearchScope(ParticipantScope participantScope, StatusScope statusScope) {
		this.participantScope = participantScope;
		this.statusScope = statusScope;
	}

	boolean covers(InstanceInfo info) {
		// ParticipantScope.ALL, the only scope there is, lets every participant's instance through
		return participantScope == ParticipantScope.ALL && statusScope.covers(info.getInternalState());
	}
}
