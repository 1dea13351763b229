/*
 * Holds one numbered parameter (a code, its sequence number and its value) tied to a sync ID and a
 * month. IBPlatSynVo keeps lists of these and prints them through this class's toString.
 */
package com.valvalio.ngpf.vo.work;

import java.io.Serializable;

public class IBPlatSynSubVo implements Serializable {
	private static final long serialVersionUID = -8607012158774596737L;

	private String plat_syn_id;		// '同步ID'
	private int accept_month;	// '月份'
	private String info_code;	// '参数标识'
	private int seq;			// '参数序号'
	private String info_value;	// '参数值'
	
	public String getPlat_syn_id() {
		return plat_syn_id;
	}
	public void setPlat_syn_id(String plat_syn_id) {
		this.plat_syn_id = plat_syn_id;
	}
	public int getAccept_month() {
		return accept_month;
	}
	public void setAccept_month(int accept_month) {
		this.accept_month = accept_month;
	}
	public String getInfo_code() {
		return info_code;
	}
	public void setInfo_code(String info_code) {
		this.info_code = info_code;
	}
	public int getSeq() {
		return seq;
	}
	public void setSeq(int seq) {
		this.seq = seq;
	}
	public String getInfo_value() {
		return info_value;
	}
	public void setInfo_value(String info_value) {
		this.info_value = info_value;
	}
	@Override
	public String toString() {
		// Leaves out plat_syn_id and accept_month, so a parent's list prints only code, sequence
		// and value for each entry. A seq that was never set prints as 0.
		return "IBPlatSynSubVo [info_code=" + info_code + ", seq=" + seq + ", info_value=" + info_value + "]";
	}

}
