/*
 * Stand-in for fuego.papi.exception.InstanceSentByBackOrSkipActionException of the Fuego PAPI:
 * thrown when an activity is run on an instance that a grab or send-to action has moved away from
 * that activity. Not the real library.
 */
package fuego.papi.exception;

import fuego.papi.OperationException;

public class InstanceSentByBackOrSkipActionException extends OperationException {

	private static final long serialVersionUID = 1L;

	public InstanceSentByBackOrSkipActionException(String message) {
		super(message);
	}
}
