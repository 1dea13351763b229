/*
 * Unchecked PFERuntimeException subtype, and so an Error, built with or without a message.
 */
package com.valvalio.pfe.exception;

public class PFENoJoinNodeException extends PFERuntimeException {

	private static final long serialVersionUID = -7196528831361484623L;

	public PFENoJoinNodeException() {
		super();
	}

	public PFENoJoinNodeException(String message) {
		super(message);
	}
}
