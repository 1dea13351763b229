/*
 * Checked exception that carries only a message, thrown for an expression that cannot be parsed.
 */
package com.valvalio.uip.common.exception;

/**
 * 表达式解析异常
 *
 */
public class ExpressionParseException extends Exception {

	private static final long serialVersionUID = 5380467310224729154L;

	public ExpressionParseException(String message) {
		super(message);
	}

}
