/*
 * Handles exceptions by logging them: the shorter forms pass empty strings for the missing code
 * and message, and the three-argument form hands everything to ExceptionUtil.logExpMsg.
 */
package com.valvalio.uip.common.exception.handler;

/**
 * ExceptionHandler的简单实现
 * 本实现是通过记日志的方式来处理异常，此实现对无法识别的异常进行默认的处理
 *
 */
public class ExceptionHandlerImpl implements ExceptionHandler {
	
	@Override
	public void handleException(Throwable cause) {
		handleException("", cause);
	}

	@Override
	public void handleException(String msg, Throwable cause) {
		handleException("",msg,cause);
	}
	
	@Override
	public void handleException(String errcode, String msg, Throwable cause) {
		ExceptionUtil.logExpMsg(errcode,msg,cause);
	}
	
	
}
