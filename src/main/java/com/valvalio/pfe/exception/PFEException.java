/*
 * Root of the PFEException family; it extends Error, so it is unchecked and passes through catch
 * (Exception) blocks.
 */
package com.valvalio.pfe.exception;

public class PFEException extends Error{
	private static final long serialVersionUID = -8526067354901745615L;

	public PFEException() {
		super();
	}

	public PFEException(String message) {
		super(message);
	}
	
	public PFEException(String message, Throwable cause){
		super(message, cause);
	}
	
	public PFEException(Throwable cause){
		super(cause);
	}
}
