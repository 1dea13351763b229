/*
 * Logs an error on a new thread for each call, so the caller is not held up. The SMS path logs the
 * same way and then tries to send a text. Each call captures the caller's log4j NDC string and
 * pushes it on the worker thread, so the log lines keep the caller's diagnostic context. An empty
 * code after hasValue gives a plain "message:" line instead of the "<NGI-code>message:" form.
 */
package com.valvalio.uip.common.exception.handler;

import com.valvalio.util.logger.UIPLogger;

import org.apache.log4j.Logger;
import org.apache.log4j.NDC;

/**
 * 工具类,提供方法和线程类
 * 
 *
 */
public class ExceptionUtil {
	static Logger logger = UIPLogger.getLogger(ExceptionUtil.class);

	private ExceptionUtil() {
	}

	/**
	 * Returns as soon as the thread is started, so the log entry may appear after this method has
	 * returned.
	 */
	public static void logExpMsg(String errcode, String msg, Throwable cause) {
		LogMessageRunnable lmr = new LogMessageRunnable(errcode, msg, cause,
				NDC.get());
		lmr.go();
	}
	
	public static void smsExpMsg(String errcode, String msg, Throwable cause) {
		SendSmsRunnable smr = new SendSmsRunnable(errcode, msg, cause,
				NDC.get());
		smr.go();
	}
	
	/**
	 * 线程类SendSmsRunnable
	 *
	 */
	private static class SendSmsRunnable implements Runnable {

		private final String errcode;
		private final String message;
		private final Throwable cause;
		private final String ndc;

		private Thread t; // 它的start 方法由go方法调用

		public SendSmsRunnable(String errcode, String message, Throwable cause,
				String ndc) {
			this.errcode = hasValue(errcode);
			this.message = hasValue(message);
			this.cause = cause;
			this.ndc = ndc;
			
			// The thread is created here but not started until go(), so run only starts once every
			// final field has been assigned.
			t = new Thread(this);
		}

		@Override
		public void run() {
			NDC.push(ndc);

			if (errcode.length() == 0) {
				logger.error(new StringBuilder().append("")
						.append(message).append(":").toString(), cause);
			} else {
				logger.error(new StringBuilder().append("<NGI-").append(
						errcode).append(">").append(message).append(":")
						.toString(), cause);
			}
			try {
				// A failure here, whether in building the text or in sending it, is only logged,
				// so NDC.pop below still runs.
				sms(message+":"+cause.getMessage());
			} catch (Exception e) {
				logger.error("系统业务异常，发送短信出错：",e);
			}
			NDC.pop();
		}

		public void go() {
			t.start();
		}
		
		public void sms(String msg) throws Exception {
			
			
		}
	}

	/**
	 * 线程类LogMessageRunnable
	 * 
	 *
	 */
	private static class LogMessageRunnable implements Runnable {

		private final String errcode;
		private final String message;
		private final Throwable cause;
		private final String ndc;

		private Thread t; // 它的start 方法由go方法调用

		public LogMessageRunnable(String errcode, String message,
				Throwable cause, String ndc) {
			this.errcode = hasValue(errcode);
			this.message = hasValue(message);
			this.cause = cause;
			this.ndc = ndc;

			t = new Thread(this);
		}

		@Override
		public void run() {
			NDC.push(ndc);

			if (errcode.length() == 0) {
				logger.error(new StringBuilder().append("").append(message)
						.append(":").toString(), cause);
			} else {
				logger.error(new StringBuilder().append("<NGI-").append(
						errcode).append(">").append(message).append(":")
						.toString(), cause);
			}
			// Pops the context pushed at the start of run, leaving the worker thread's NDC stack
			// as it was before.
			NDC.pop();
		}

		public void go() {
			t.start();
		}

	}

	/**
	 * Returns the string unchanged if it has any non-whitespace character; null and "  " both give
	 * "".
	 */
	public static String hasValue(String str) {
		if (str != null && str.trim().length() != 0)
			return str;
		return "";
	}
}
