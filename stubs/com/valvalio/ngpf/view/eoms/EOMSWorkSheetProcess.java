/*
 * Stand-in for the EOMS work-sheet handler that the configuration names for EOMSDataReceiver,
 * EOMS4TJDataReceiver (config sections confirmWorkSheet, notifyWorkSheet, replyWorkSheet,
 * withdrawWorkSheet) and EOMS4PBOSSDataReceiver (the same names with "_PBOSS"). The real handler
 * is outside code: it logs the fields the receiver handed over and accepts the sheet
 * (RSP_TYPE "0"). Not the real handler.
 */
package com.valvalio.ngpf.view.eoms;

import com.valvalio.common.data.IData;
import com.valvalio.common.data.impl.DataMap;

import org.apache.log4j.Logger;

public class EOMSWorkSheetProcess {

	private static final Logger logger = Logger.getLogger(EOMSWorkSheetProcess.class);

	public IData confirmWorkSheet(IData data) {
		return accept("confirmWorkSheet", data);
	}

	public IData notifyWorkSheet(IData data) {
		return accept("notifyWorkSheet", data);
	}

	public IData replyWorkSheet(IData data) {
		return accept("replyWorkSheet", data);
	}

	public IData withdrawWorkSheet(IData data) {
		return accept("withdrawWorkSheet", data);
	}

	private IData accept(String method, IData data) {
		logger.info("[EOMSWorkSheetProcess] " + method + " " + data);
		IData rsp = new DataMap();
		rsp.put("RSP_TYPE", "0");
		rsp.put("RSP_CODE", "0000");
		rsp.put("RSP_DESC", "success");
		return rsp;
	}
}
