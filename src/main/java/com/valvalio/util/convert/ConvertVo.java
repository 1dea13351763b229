/*
 * Carries one conversion rule as ConvertManager loads it. convert_name and seq place the rule in
 * its ordered group, match_type and match_info decide whether it applies, and convert_type
 * together with convert_info or an rsrv_str column produces the output.
 */
package com.valvalio.util.convert;

import java.sql.Timestamp;

/**
 * 转换VO
 */
public class ConvertVo {
	public String convert_name;
	public int seq;
	public String match_type;
	public String match_info;
	public String convert_type;
	public String convert_info;
	public String remark;
	public Timestamp update_time;
	public String rsrv_str1;
	public String rsrv_str2;
	public String rsrv_str3;

	@Override
	public String toString() {
		return "ConvertVo [convert_name=" + convert_name + ", seq=" + seq + ", match_type=" + match_type + ", match_info=" + match_info
				+ ", convert_type=" + convert_type + ", convert_info=" + convert_info + ", remark=" + remark + ", update_time=" + update_time
				+ ", rsrv_str1=" + rsrv_str1 + ", rsrv_str2=" + rsrv_str2 + ", rsrv_str3=" + rsrv_str3 + "]";
	}
}
