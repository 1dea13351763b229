/*
 * Stand-in for fuego.papi.StatusScope of the Fuego PAPI: which instance states a filter covers.
 * Not the real library.
 */
package fuego.papi;

public enum StatusScope {
	/** only instances still in process (not suspended, completed or aborted) */
	ONLY_INPROCESS;

	boolean covers(int internalState) {
		return internalState == InstanceInfo.IN_PROCESS;
	}
}
