/*
 * Unchecked counterpart of NgiBusiException with the same layout. The code is stored and put
 * before the message as <NGI-code>, and the cause sits in a separate field that getCause returns.
 */
package com.valvalio.uip.common.exception;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * 系统异常类。
 *
 */
public class NgiSysException extends RuntimeException {
	private static final long serialVersionUID = -6415288483820600537L;
	protected String errcode;
	protected Throwable cause;

	public NgiSysException(String errcode, String message) {
		super("<NGI-" + errcode + ">" + message);
		this.errcode = errcode;
	}

	public NgiSysException(String errcode, String message, Throwable cause) {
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
	 * Replaces both cause and code but returns the cause passed in; the message built at
	 * construction still shows the first code.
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
