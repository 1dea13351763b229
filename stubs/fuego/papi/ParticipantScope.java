/*
 * Stand-in for fuego.papi.ParticipantScope of the Fuego PAPI: whose instances a filter covers.
 * Not the real library.
 */
package fuego.papi;

public enum ParticipantScope {
	/** instances of every participant */
	ALL
}
