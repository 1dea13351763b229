/*
 * Stand-in for fuego.papi.OperationException of the Fuego/ALBPM/OBPM process API (PAPI): the
 * checked exception the in-memory engine of these stand-ins throws when an operation cannot be
 * done. Not the real library.
 */
package fuego.papi;

public class OperationException extends Exception {

	private static final long serialVersionUID = 1L;

	public OperationException(String message) {
		super(message);
	}

	public OperationException(String message, Throwable cause) {
		super(message, cause);
	}
}
