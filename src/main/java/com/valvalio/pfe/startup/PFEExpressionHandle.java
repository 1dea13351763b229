/*
 * Expression handle that PFEServer.startup registers. One method logs a message at info level;
 * each of the others returns a new Action holding a fixed action code.
 */
package com.valvalio.pfe.startup;

import com.valvalio.pfe.core.action.Action;
import com.valvalio.util.expression.ExpressionInvokeHandle;
import com.valvalio.util.logger.UIPLogger;

import org.apache.log4j.Logger;

/**
 * PFE表达式处理类。提供了一些日志、命令记录等功能。
 *
 */
public class PFEExpressionHandle extends ExpressionInvokeHandle {
	private static final Logger logger = UIPLogger.getLogger(PFEExpressionHandle.class);

	public void logmsg(String msg) {
		logger.info("[PFE-LogMsg] " + msg);
	}

	public Action skip() {
		Action action = new Action();
		action.setAction("SKIP");
		return action;
	}

	public Action skipall() {
		Action action = new Action();
		action.setAction("SKIPALL");
		return action;
	}

	public Action redo() {
		Action action = new Action();
		action.setAction("REDO");
		return action;
	}

	public Action redoall() {
		Action action = new Action();
		action.setAction("REDOALL");
		return action;
	}

	/**
	 * The method is named waiting, but the code it sets is WAIT.
	 */
	public Action waiting() {
		Action action = new Action();
		action.setAction("WAIT");
		return action;
	}
}
