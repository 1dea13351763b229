/*
 * Checked business exception that stores an error code and puts it before the message as
 * <NGI-code>. So code B110001 with " 密码不正确" gives <NGI-B110001> 密码不正确. The cause lives in its own
 * field, which getCause returns, rather than in Throwable's built-in cause.
 */
package com.valvalio.uip.common.exception;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * 业务异常类。
 *
 */
public class NgiBusiException extends Exception {
	private static final long serialVersionUID = 28864223509595713L;
	protected String errcode;
	protected Throwable cause;

	public NgiBusiException(String errcode, String message) {
		super("<NGI-" + errcode + ">" + message);
		this.errcode = errcode;
	}

	public NgiBusiException(String errcode, String message, Throwable cause) {
		super("<NGI-" + errcode + ">" + message);
		this.cause = cause;
		this.errcode = errcode;
	}

	@Override
	public Throwable initCause(Throwable cause) {
		this.cause = cause;
		return this;
	}

	/**
	 * Also replaces the code, but returns the given cause, not this exception; the message still
	 * shows the code given at construction.
	 */
	public Throwable initCause(String errcode, Throwable cause) {
		this.cause = cause;
		this.errcode = errcode;
		return cause;
	}

	public String getMessage() {
		return super.getMessage();
	}

	public void printStackTrace() {
		super.printStackTrace();
	}

	public void printStackTrace(PrintStream ps) {
		super.printStackTrace(ps);
	}

	public void printStackTrace(PrintWriter pw) {
		super.printStackTrace(pw);
	}

	public Throwable getCause() {
		return cause;
	}

	public String getErrcode() {
		return errcode;
	}

}
