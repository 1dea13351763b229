/*
 * Stand-in for the resource centre's inner interface: the class a resource query names as
 * <BIPCODE>_<ACTIVITYCODE>_0_0/InnerIntf_ClassName, which ResCaller and ResInvokeEntryCMD call as
 * intfInto(Connection, HashMap) on a connection to the resource centre's database. This stand-in
 * answers the staff queries (IOM1B004 by STAFF_ID; IOM1B011, IOM1B012, IOM1B015 by AREA_CODE and
 * optional ROLE_ID) from the table TF_M_STAFF on that connection, in the reply form the
 * IntfBML2MapImp translators read. Not the real product.
 */
package com.valvalio.rescenter;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.HashMap;

public class InnerIntf {

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public HashMap intfInto(Connection con, HashMap req) throws Exception {
		HashMap rsp = new HashMap();
		for (String h : new String[] { "BIPVER", "SVC_CONT_VER", "BIPCODE", "ACTIVITYCODE", "TEST_FLAG", "RESENT_COUNT" }) {
			rsp.put(h, req.get(h));
		}
		rsp.put("ORIG_DOMAIN", req.get("HOME_DOMAIN"));
		rsp.put("HOME_DOMAIN", req.get("ORIG_DOMAIN"));
		rsp.put("PROCESS_TIME", req.get("PROCESS_TIME"));
		HashMap response = new HashMap();
		rsp.put("RESPONSE", response);
		HashMap svc = (HashMap) req.get("SVC_CONT");
		HashMap in = svc == null ? null : (HashMap) svc.get("REQUEST_INFO");
		String bip = String.valueOf(req.get("BIPCODE"));
		if (in == null || !bip.startsWith("IOM1B")) {
			response.put("RSP_TYPE", "1");
			response.put("RSP_CODE", "9999");
			response.put("RSP_DESC", "unsupported request " + bip);
			return rsp;
		}
		ArrayList staff;
		if ("IOM1B004".equals(bip)) {
			staff = query(con, "select * from tf_m_staff where staff_id=?", in.get("STAFF_ID"));
		} else if (in.get("ROLE_ID") != null) {
			staff = query(con, "select * from tf_m_staff where area_code=? and role_id=?", in.get("AREA_CODE"), in.get("ROLE_ID"));
		} else {
			staff = query(con, "select * from tf_m_staff where area_code=?", in.get("AREA_CODE"));
		}
		HashMap info = new HashMap();
		if ("IOM1B004".equals(bip)) {
			if (!staff.isEmpty()) {
				info.put("STAFF_INFO", staff.get(0));
			}
		} else {
			info.put("STAFF_INFO", staff);
		}
		HashMap cont = new HashMap();
		cont.put("RESPONSE_INFO", info);
		rsp.put("SVC_CONT", cont);
		response.put("RSP_TYPE", "0");
		response.put("RSP_CODE", "0000");
		response.put("RSP_DESC", staff.size() + " staff");
		return rsp;
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	private ArrayList query(Connection con, String sql, Object... values) throws Exception {
		ArrayList rows = new ArrayList();
		PreparedStatement ps = con.prepareStatement(sql);
		try {
			for (int i = 0; i < values.length; i++) {
				ps.setObject(i + 1, values[i]);
			}
			ResultSet rs = ps.executeQuery();
			ResultSetMetaData md = rs.getMetaData();
			while (rs.next()) {
				HashMap row = new HashMap();
				for (int i = 1; i <= md.getColumnCount(); i++) {
					row.put(md.getColumnLabel(i).toUpperCase(), rs.getObject(i));
				}
				// the staff's phone, under both names the translators read
				row.put("SERIAL_NUMBER1", row.get("SERIAL_NUMBER"));
				rows.add(row);
			}
			rs.close();
		} finally {
			ps.close();
		}
		return rows;
	}
}
