/*
 * Handles exceptions through ExceptionUtil.smsExpMsg, which logs on a new thread and then tries to
 * send a text; the shorter forms pass empty code and message.
 */
package com.valvalio.uip.common.exception.handler;

/**
 * 通过发短信的方式来处理异常
 * 
 *
 */
public class SmsExceptionHandler implements ExceptionHandler {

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
		ExceptionUtil.smsExpMsg(errcode,msg,cause);
	}

}
