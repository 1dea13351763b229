/*
 * Extends PFEException, hence Error rather than RuntimeException; the three PFENo...NodeException
 * types extend it.
 */
package com.valvalio.pfe.exception;

public class PFERuntimeException extends PFEException {

	private static final long serialVersionUID = -6067596977355173148L;

	public PFERuntimeException() {
		super();
	}

	public PFERuntimeException(String message) {
		super(message);
	}
	
	public PFERuntimeException(String message, Throwable cause){
		super(message, cause);
	}
	
}
