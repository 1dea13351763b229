/*
 * Holds one response parameter row with subscribe_id, intf_tag, seq, accept_month, param_value and
 * two rsrv strings. It has pass-through getters and setters and no validation. Unlike the trade
 * records above, it declares no superclass.
 */
package com.valvalio.ngpf.vo.trade;

public class TradeRspVo {

	private String subscribe_id;
	private String intf_tag;
	private int seq;
	private int accept_month;
	private String param_value;
	private String rsrv_str1;
	private String rsrv_str2;
	public String getSubscribe_id() {
		return subscribe_id;
	}
	public void setSubscribe_id(String subscribe_id) {
		this.subscribe_id = subscribe_id;
	}
	public String getIntf_tag() {
		return intf_tag;
	}
	public void setIntf_tag(String intf_tag) {
		this.intf_tag = intf_tag;
	}
	public int getSeq() {
		return seq;
	}
	public void setSeq(int seq) {
		this.seq = seq;
	}
	public int getAccept_month() {
		return accept_month;
	}
	public void setAccept_month(int accept_month) {
		this.accept_month = accept_month;
	}
	public String getParam_value() {
		return param_value;
	}
	public void setParam_value(String param_value) {
		this.param_value = param_value;
	}
	public String getRsrv_str1() {
		return rsrv_str1;
	}
	public void setRsrv_str1(String rsrv_str1) {
		this.rsrv_str1 = rsrv_str1;
	}
	public String getRsrv_str2() {
		return rsrv_str2;
	}
	public void setRsrv_str2(String rsrv_str2) {
		this.rsrv_str2 = rsrv_str2;
	}
	
	
	/**
	 * The result ends with a newline after "]". Printing several objects back to back puts each on
	 * its own line, but println or a logger adds a blank line after each.
	 */
	@Override
	public String toString(){
		return "TradeRspVo ["+"subscribe_id="+subscribe_id+", "+
				"intf_tag="+intf_tag+", "+
				"seq="+seq+", "+
				"accept_month="+accept_month+", "+
				"param_value="+param_value+", "+
				"rsrv_str1="+rsrv_str1+", "+
				"rsrv_str2="+rsrv_str2+"]\n";
	}
	
}
