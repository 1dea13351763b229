/*
 * Builds the parameter map for an SMS and hands it to SmsUtil.sender. The map starts from all
 * entries of the data context, which are then overwritten by fields of the order's SubscribeVo.
 * Those are overwritten in turn by non-empty BML parameters from the order's own parameter record
 * and from the parameter record of each manual record. Later puts win, so this layering order
 * decides which value a key ends with.
 */
package com.valvalio.ngpf.flow;

import com.valvalio.ngpf.common.SmsUtil;
import com.valvalio.ngpf.vo.subs.ManualVo;
import com.valvalio.ngpf.vo.subs.ParamVo;
import com.valvalio.ngpf.vo.subs.SubscribeVo;
import com.valvalio.uip.data.DataContext;
import com.valvalio.util.bml.BML;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.common.TimeProcessor;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SmsProc implements IBaseNode {

	@Override
	public int execute(DataContext dc) throws Exception {

		// Without SUBSCRIBEVO nothing is sent and 0 is returned; otherwise 1 is returned after
		// sending.
		SubscribeVo sv = (SubscribeVo) dc.get("SUBSCRIBEVO");
		ArrayList<ManualVo> manualList = null;
		ArrayList<ParamVo> paramList = null;
		if (sv != null) {
			// The casts require the getters to return ArrayList instances, or a ClassCastException
			// is thrown.
			manualList = (ArrayList<ManualVo>) sv.getManaulVoList();
			paramList = (ArrayList<ParamVo>) sv.getParamVoList();
		} else
			return 0;
		Map<String, Object> map = new HashMap<String, Object>();
		map.putAll(dc);
		map.put("CUST_NAME", sv.getCust_name());
		// ACCOUNT_ID carries the serial number, and TRADE_TYPE_CODE repeats SUBSCRIBE_TYPE.
		map.put("ACCOUNT_ID", sv.getSerial_number());
		map.put("SUBSCRIBE_TYPE", sv.getSubscribe_type());
		map.put("TRADE_TYPE_CODE", sv.getSubscribe_type());
		map.put("IN_MODE_CODE", sv.getIn_mode_code());
		map.put("PROD_SPEC_ID", sv.getProd_spec_id());
		map.put("SERIAL_NUMBER", sv.getSerial_number());
		map.put("SRC_TYPE", sv.getSrc_type());
		map.put("BATCH_TAG", sv.getBatch_tag());
		map.put("SCHEDULE_TAG", sv.getSchedule_tag());
		map.put("DATA_TYPE", sv.getData_type());
		map.put("PKGSUM", sv.getPkgsum());
		map.put("ACCEPT_DATE", sv.getAccept_date());
		map.put("BUSINESS_TYPE", sv.getBusiness_type());
		map.put("EPARCHY_CODE", sv.getEparchy_code());
		map.put("EXEC_TIME", sv.getExec_time());
		map.put("FINISH_TIME", sv.getFinish_time());
		map.put("FLOW_ID", sv.getFlow_id());
		map.put("FLOW_INSTANCE_ID", sv.getFlow_instance_id());
		map.put("FLOW_STATE", sv.getFlow_state());
		map.put("NET_TYPE_CODE", sv.getNet_type_code());
		map.put("NODE_STATE", sv.getNode_state());
		map.put("NEXT_NODE_STATE", sv.getNext_node_state());
		map.put("RELATION_ID", sv.getRelation_id());
		map.put("SUBSCRIBE_ID", sv.getSubscribe_id());
		map.put("TRADE_CITY_CODE", sv.getTrade_city_code());
		map.put("TRADE_DEPART_ID", sv.getTrade_depart_id());
		map.put("TRADE_EPARCHY_CODE", sv.getTrade_eparchy_code());
		map.put("TRADE_STAFF_ID", sv.getTrade_staff_id());
		map.put("ORDER_ID", sv.getOrder_id());
		map.put("USER_ID", sv.getUser_id());
		map.put("PKGSEQ", sv.getPkgseq());

		// PKGNUM is filled from pkgsum, the same source as PKGSUM.
		map.put("PKGNUM", sv.getPkgsum());

		Timestamp accept_date = sv.getAccept_date();
		// Date parts are added only when an accept date is set, so a template using YEAR, MONTH or
		// DAY gets no value otherwise.
		if (accept_date != null) {
			map.put("YEAR", TimeProcessor.getYear(accept_date));
			map.put("MONTH", TimeProcessor.getMonth(accept_date));
			map.put("DAY", TimeProcessor.getDayOfMonth(accept_date)); // 1-31
		}
		if (paramList != null) {
			// The order's own parameter record is the one whose ibsysid is subscribe id followed
			// by deal seq, e.g. "1001" and "2" give "10012".
			String pubIbsysid = sv.getSubscribe_id() + sv.getDeal_seq();
			for (ParamVo pv : paramList) {
				if (pv.getIbsysid().equals(pubIbsysid)) {
					BML bml = pv.getBml_value();
					if (bml != null) {
						ArrayList<String> list = bml.fetchNames();
						for (String name : list) {
							// Empty values are skipped so they never overwrite a value set
							// earlier.
							if (StringTools.isValid(bml.Bget(name, 0))) {
								map.put(name, bml.Bget(name, 0));
							}
						}
					}
				}
			}
			// This block sits inside the paramList check, so manual data is added only when a
			// parameter list exists. Manual records are applied in list order, so a later record
			// overrides the keys of an earlier one.
			if (manualList != null) {
				for (ManualVo vo : manualList) {
					if (vo != null) {
						for (ParamVo pv : sv.getParamVoList()) {
							if (pv.getIbsysid().equals(vo.getIbsysid())) {
								BML bml = pv.getBml_value();
								if (bml != null) {
									ArrayList<String> list = bml.fetchNames();
									for (String name : list) {
										if (StringTools.isValid(bml.Bget(name, 0))) {
											map.put(name, bml.Bget(name, 0));
										}
									}
								}
								// The address and time fields are put even when null, and
								// CENTRALIZE_BOOK_TIME and SUGGEST_TIME both take the suggest
								// time.
								map.put("OLD_INSTALL_ADDR", vo.getOld_install_addr());
								map.put("OLD_INSTALL_ADDR_CODE", vo.getOld_install_addr_code());
								map.put("INSTALL_ADDR", vo.getInstall_addr());
								map.put("INSTALL_ADDR_CODE", vo.getInstall_addr_code());
								map.put("CENTRALIZE_BOOK_TIME", vo.getSuggest_time());
								map.put("SUGGEST_TIME", vo.getSuggest_time());
								map.put("AREA_ID_LIST_A", vo.getArea_id_list_a());
								map.put("AREA_ID_LIST_B", vo.getArea_id_list_b());

							}
						}
					}
				}
			}
		}
		SmsUtil.sender(map);
		return 1;
	}

}
