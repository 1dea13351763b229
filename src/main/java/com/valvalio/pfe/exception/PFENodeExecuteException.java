/*
 * Direct PFEException subtype, so an unchecked Error; it can be built from a message, a cause or
 * both, letting an underlying failure travel with it.
 */
package com.valvalio.pfe.exception;

public class PFENodeExecuteException extends PFEException {

	private static final long serialVersionUID = 8864001705043128995L;

	public PFENodeExecuteException() {
		super();
	}

	public PFENodeExecuteException(String message) {
		super(message);
	}

	public PFENodeExecuteException(Throwable cause) {
		super(cause);
	}
	
	public PFENodeExecuteException(String message, Throwable cause){
		super(message, cause);
	}
}
