/*
 * Records each receiver call into one static list and returns a reply whose RSP_TYPE the caller
 * picks through WANT_RSP_TYPE. Tests can then check which handler method a receiver chose and how
 * it reacts to a chosen reply. Every public method only passes its own name to record.
 */
package com.valvalio.ngpf.receiver;

import java.util.ArrayList;
import java.util.List;

import com.valvalio.common.data.IData;
import com.valvalio.common.data.impl.DataMap;

/**
 * Test handler for the EOMS receivers: keeps each call (method name in HANDLER_METHOD) and answers
 * RSP_TYPE from the field WANT_RSP_TYPE, "0" when absent.
 */
public class RecordingSheetHandler {
	/**
	 * Static, so all handler instances share it and its entries stay across calls until a test
	 * clears it.
	 */
	static final List<IData> CALLS = new ArrayList<IData>();

	/**
	 * The stored entry is a DataMap built from the input plus HANDLER_METHOD. The reply is a
	 * separate new DataMap holding only RSP_TYPE, so no input field appears in the reply.
	 */
	private IData record(String method, IData data) {
		IData call = new DataMap(data);
		call.put("HANDLER_METHOD", method);
		CALLS.add(call);
		IData rsp = new DataMap();
		rsp.put("RSP_TYPE", data.getString("WANT_RSP_TYPE", "0"));
		return rsp;
	}

	public IData confirmWorkSheet(IData data) {
		return record("confirmWorkSheet", data);
	}

	public IData notifyWorkSheet(IData data) {
		return record("notifyWorkSheet", data);
	}

	public IData replyWorkSheet(IData data) {
		return record("replyWorkSheet", data);
	}

	public IData withdrawWorkSheet(IData data) {
		return record("withdrawWorkSheet", data);
	}

	public IData idcReplyWorkSheet(IData data) {
		return record("idcReplyWorkSheet", data);
	}

	public IData idcWithdrawWorkSheet(IData data) {
		return record("idcWithdrawWorkSheet", data);
	}

	public IData resultProcess(IData data) {
		return record("resultProcess", data);
	}
}
