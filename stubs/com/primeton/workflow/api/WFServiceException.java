/*
 * Stand-in for com.primeton.workflow.api.WFServiceException of Primeton BPS: the checked
 * exception of the workflow client API. The in-memory engine of these stand-ins puts the reason
 * of a failure in the cause, as a client hands on a server-side error. Not the real library.
 */
package com.primeton.workflow.api;

public class WFServiceException extends Exception {

	private static final long serialVersionUID = 1L;

	public WFServiceException(String message, Throwable cause) {
		super(message, cause);
	}
}
