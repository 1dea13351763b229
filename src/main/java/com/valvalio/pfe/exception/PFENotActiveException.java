/*
 * Checked exception extending Exception rather than PFEException, so callers must catch or declare
 * it.
 */
package com.valvalio.pfe.exception;

public class PFENotActiveException extends Exception {

	private static final long serialVersionUID = -6540534074012191654L;

	public PFENotActiveException(){
		super();
	}

	public PFENotActiveException(String message) {
		super(message);
	}

	public PFENotActiveException(Exception e) {
		super(e);
	}
}
