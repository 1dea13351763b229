/*
 * Unchecked timeout exception. Its message is the code tag, then " 超时:" and the text, and the code
 * defaults to B200005. So read gives <NGI-B200005> 超时:read.
 */
package com.valvalio.uip.common.exception;

/**
 * socket调用超时。
 *
 */
public class HttpReadTimeOutException extends NgiSysException {

	private static final long serialVersionUID = -8674720983552156909L;

	public HttpReadTimeOutException(String message) {
		super("B200005", " 超时:" + message);
	}

	public HttpReadTimeOutException(String errcode, String message) {
		super(errcode, " 超时:" + message);
	}

	public HttpReadTimeOutException(String message, Throwable cause) {
		super("B200005", " 超时:" + message, cause);
	}

	public HttpReadTimeOutException(String errcode, String message, Throwable cause) {
		super(errcode, " 超时:" + message, cause);
	}
}
