/*
 * Stand-in for the result handler that the configuration names for YDY4TJDataReceiver (config
 * section YDYResultProcess). The real handler is outside code: it logs the fields the receiver
 * handed over and accepts the result (RSP_TYPE "0"). Not the real handler.
 */
package com.valvalio.ngpf.view.tianj.ydy;

import com.valvalio.common.data.IData;
import com.valvalio.common.data.impl.DataMap;

import org.apache.log4j.Logger;

public class YDYResultProcess {

	private static final Logger logger = Logger.getLogger(YDYResultProcess.class);

	public IData resultProcess(IData data) {
		logger.info("[YDYResultProcess] resultProcess " + data);
		IData rsp = new DataMap();
		rsp.put("RSP_TYPE", "0");
		rsp.put("RSP_CODE", "0000");
		rsp.put("RSP_DESC", "success");
		return rsp;
	}
}
