/*
 * Checked exception that keeps the underlying cause next to the message, so the original stack
 * trace is preserved.
 */
package com.valvalio.uip.common.exception;

/**
 * Telnet/SSH连接执行异常
 *
 */
public class TelnetConnectException extends Exception {

	private static final long serialVersionUID = -1623405298837716290L;

	public TelnetConnectException(String message, Throwable cause) {
		super(message, cause);
	}

}
