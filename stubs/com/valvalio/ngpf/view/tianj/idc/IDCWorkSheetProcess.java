/*
 * Stand-in for the IDC work-sheet handler that the configuration names for IDC4TJDataReceiver
 * (config sections idcReplyWorkSheet, idcWithdrawWorkSheet). The real handler is outside code: it
 * logs the fields the receiver handed over and accepts the sheet (RSP_TYPE "0"). Not the real
 * handler.
 */
package com.valvalio.ngpf.view.tianj.idc;

import com.valvalio.common.data.IData;
import com.valvalio.common.data.impl.DataMap;

import org.apache.log4j.Logger;

public class IDCWorkSheetProcess {

	private static final Logger logger = Logger.getLogger(IDCWorkSheetProcess.class);

	public IData idcReplyWorkSheet(IData data) {
		return accept("idcReplyWorkSheet", data);
	}

	public IData idcWithdrawWorkSheet(IData data) {
		return accept("idcWithdrawWorkSheet", data);
	}

	private IData accept(String method, IData data) {
		logger.info("[IDCWorkSheetProcess] " + method + " " + data);
		IData rsp = new DataMap();
		rsp.put("RSP_TYPE", "0");
		rsp.put("RSP_CODE", "0000");
		rsp.put("RSP_DESC", "success");
		return rsp;
	}
}
