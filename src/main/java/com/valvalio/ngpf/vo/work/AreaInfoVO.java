/*
 * Holds one area record in public fields. rsToVO copies at most one row of a JDBC ResultSet into a
 * new instance.
 */
package com.valvalio.ngpf.vo.work;

import java.sql.ResultSet;

public class AreaInfoVO {

	public String AREA_LEVEL;
	public String AREA_CODE;
	public String AREA_NAME;
	public String AREA_FRAME;
	public String AREA_NAME_LIST;
	public String IBSYSID;
	public String SUBSCRIBE_ID;
	public String AREA_TYPE;
	public String AREA_ID_LIST;
	public int EXEC_MONTH;
	public String REMARK;
		
	@Override
	public String toString() {
		return super.toString();
	}
	
	/**
	 * Moves the cursor forward one row and returns null when no row remains. It reads only six
	 * columns, so AREA_LEVEL through AREA_NAME_LIST stay null. EXEC_MONTH becomes 0 when its
	 * column is SQL NULL.
	 */
	public static AreaInfoVO rsToVO(ResultSet rs) throws Exception{
		AreaInfoVO vo = null;

		if(rs.next()){
			vo = new AreaInfoVO();
			vo.IBSYSID = rs.getString("IBSYSID");
			vo.SUBSCRIBE_ID = rs.getString("SUBSCRIBE_ID");
			vo.AREA_TYPE = rs.getString("AREA_TYPE");
			vo.AREA_ID_LIST = rs.getString("AREA_ID_LIST");
			vo.EXEC_MONTH = rs.getInt("EXEC_MONTH");
			vo.REMARK = rs.getString("REMARK");
		}
		return vo;
	}

}
