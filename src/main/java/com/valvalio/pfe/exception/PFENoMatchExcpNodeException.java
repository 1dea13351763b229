/*
 * Message-only or empty subtype of PFERuntimeException; like its parent it is an Error, hence
 * unchecked.
 */
package com.valvalio.pfe.exception;

public class PFENoMatchExcpNodeException extends PFERuntimeException {

	private static final long serialVersionUID = -4371905074775500422L;

	public PFENoMatchExcpNodeException() {
		super();
	}

	public PFENoMatchExcpNodeException(String message) {
		super(message);
	}
}
