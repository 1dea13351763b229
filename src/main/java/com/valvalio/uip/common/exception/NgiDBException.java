/*
 * Unchecked database exception. Its message is the code tag, then " 数据库访问异常:" and the text, and
 * the code defaults to S200002. So timeout gives <NGI-S200002> 数据库访问异常:timeout.
 */
package com.valvalio.uip.common.exception;

/**
 * 数据库访问异常类。<br>
 *
 */
public class NgiDBException extends NgiSysException {
	private static final long serialVersionUID = 2249452651721700161L;

	public NgiDBException(String message) {
		super("S200002", " 数据库访问异常:" + message);
	}

	public NgiDBException(String errcode, String message) {
		super(errcode, " 数据库访问异常:" + message);
	}

	public NgiDBException(String errcode, String message, Throwable cause) {
		super(errcode, " 数据库访问异常:" + message, cause);
		this.cause = cause;
	}

	public NgiDBException(String message, Throwable cause) {
		super("S200002", " 数据库访问异常:" + message, cause);
		this.cause = cause;
	}

}
