/*
 * Unchecked PFERuntimeException subtype, and so an Error, that can carry a message and a cause.
 */
package com.valvalio.pfe.exception;

public class PFENoDefaultNodeException extends PFERuntimeException {

	private static final long serialVersionUID = -6662393322057968092L;

	public PFENoDefaultNodeException() {
		super();
	}

	public PFENoDefaultNodeException(String message) {
		super(message);
	}
	
	public PFENoDefaultNodeException(String message, Throwable cause){
		super(message, cause);
	}
}
