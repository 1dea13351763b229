/*
 * Unchecked exception for an expression method that cannot be found. As a RuntimeException it
 * needs no throws clause, and each constructor passes its arguments to the parent.
 */
package com.valvalio.uip.common.exception;

/**
 * 表达式方法找不到异常
 *
 */
public class ExpressionNoSuchMethodException extends RuntimeException {
	private static final long serialVersionUID = -9117961130624814146L;

	public ExpressionNoSuchMethodException() {
		super();
	}

	public ExpressionNoSuchMethodException(Throwable cause) {
		super(cause);
	}

	public ExpressionNoSuchMethodException(String message) {
		super(message);
	}

	public ExpressionNoSuchMethodException(String message, Throwable cause) {
		super(message, cause);
	}

}
