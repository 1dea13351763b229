/*
 * Queries one staff member's details through the PF_STAFFINFO_QUERY service. It sends STAFF_ID
 * with X_GETMODE "2" via an NGPFBaseSender and returns what the DataContext holds under
 * RESPONSE_BML after the send.
 */
package com.valvalio.ngpf.resintf;

import com.valvalio.common.data.IData;
import com.valvalio.common.data.impl.DataMap;
import com.valvalio.uip.data.DataContext;
import com.valvalio.uip.sender.impl.NGPFBaseSender;
import com.valvalio.util.bml.BML;
import com.valvalio.util.logger.UIPLogger;

import java.util.HashMap;

import org.apache.log4j.Logger;

public class StaffInfoHelper {

	private Logger logger = UIPLogger.getLogger(this.getClass());

	/*
	 * 通过 PF_STAFFINFO_QUERY 服务按员工编号查询员工信息
	 */
	public BML getStaffInfoById(BML reqBml) throws Exception {
		IData body = new DataMap();
		body.put("X_GETMODE", "2");
		body.put("STAFF_ID", reqBml.Bget("STAFF_ID", 0));

		DataContext context = new DataContext();

		// Send exceptions are logged but not rethrown, so the caller gets the context's
		// RESPONSE_BML value instead of an error.
		try {
			NGPFBaseSender sender = new NGPFBaseSender();
			context.put("REQUEST_IDATA_HEAD", new DataMap());
			context.put("REQUEST_IDATA_BODY", body);
			context.put("EXTEND_INFO", new HashMap());
			context.put("SERVICE_NAME", "PF_STAFFINFO_QUERY");
			sender.sendRequestData(context);
		} catch (Exception e) {
			logger.error("SEND [QSM_ChkSysOrgInfo] exception!", e);
		}
		return (BML) context.get("RESPONSE_BML");
	}

}
