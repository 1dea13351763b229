/*
 * A subclass of PFENodeExecuteException that adds no fields or logic, only passing message and
 * cause through its four constructors, so callers can catch it apart from other node errors.
 */
package com.valvalio.ngpf.flow.exception;

import com.valvalio.pfe.exception.PFENodeExecuteException;

public class NodeCancelException extends PFENodeExecuteException {
	private static final long serialVersionUID = -5378162988585862123L;

	public NodeCancelException() {
		super();
	}

	public NodeCancelException(String string) {
		super(string);
	}

	public NodeCancelException(String string, Throwable cause) {
		super(string, cause);
	}

	public NodeCancelException(Throwable cause) {
		super(cause);
	}

}
