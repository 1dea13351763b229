/*
 * Checked exception for failures while invoking an expression. It only passes message and cause to
 * Exception, so callers must declare or catch it.
 */
package com.valvalio.uip.common.exception;

/**
 * 表达式调用异常
 *
 */
public class ExpressionInvokeException extends Exception {

	private static final long serialVersionUID = 2249452651721702261L;

	public ExpressionInvokeException() {
		super();
	}

	public ExpressionInvokeException(Throwable cause) {
		super(cause);
	}

	public ExpressionInvokeException(String message) {
		super(message);
	}

	public ExpressionInvokeException(String message, Throwable cause) {
		super(message, cause);
	}

}
