/*
 * Holds one template-matching rule as a plain bean. It has a sequence number, the String criteria
 * a request is matched on (flow, node, SMS group and type, object type, net type, trade type,
 * area, role), and the result fields templet_id and proc_class. It holds no matching logic: a "Z"
 * criterion is just the stored string, and the ordering and the wildcard tests belong to whoever
 * iterates over these rules.
 */
package com.valvalio.ngpf.vo.smstemplate;

/**
 * 短信模板匹配规则（TD_M_SMS_TEMPLET_MATCH），按SEQ顺序匹配，"Z"为通配。
 */
public class SmsTempletMatchVo {

	/**
	 * An int, so a rule whose seq was never set reads as 0, which places it before any positive
	 * seq in an ascending order.
	 */
	private int seq;
	private String flow_id;
	private String node_code;
	private String sms_group;
	private String sms_type;
	private String object_type;
	private String net_type_code;
	private String trade_type_code;
	private String area_code;
	private String role_id;
	/**
	 * Both result fields may be null; nothing here checks that templet_id names an existing
	 * template or that proc_class names a loadable class.
	 */
	private String templet_id;
	private String proc_class;

	public int getSeq() {
		return seq;
	}

	public void setSeq(int seq) {
		this.seq = seq;
	}

	public String getFlow_id() {
		return flow_id;
	}

	public void setFlow_id(String flow_id) {
		this.flow_id = flow_id;
	}

	public String getNode_code() {
		return node_code;
	}

	public void setNode_code(String node_code) {
		this.node_code = node_code;
	}

	public String getSms_group() {
		return sms_group;
	}

	public void setSms_group(String sms_group) {
		this.sms_group = sms_group;
	}

	public String getSms_type() {
		return sms_type;
	}

	public void setSms_type(String sms_type) {
		this.sms_type = sms_type;
	}

	public String getObject_type() {
		return object_type;
	}

	public void setObject_type(String object_type) {
		this.object_type = object_type;
	}

	public String getNet_type_code() {
		return net_type_code;
	}

	public void setNet_type_code(String net_type_code) {
		this.net_type_code = net_type_code;
	}

	public String getTrade_type_code() {
		return trade_type_code;
	}

	public void setTrade_type_code(String trade_type_code) {
		this.trade_type_code = trade_type_code;
	}

	public String getArea_code() {
		return area_code;
	}

	public void setArea_code(String area_code) {
		this.area_code = area_code;
	}

	public String getRole_id() {
		return role_id;
	}

	public void setRole_id(String role_id) {
		this.role_id = role_id;
	}

	public String getTemplet_id() {
		return templet_id;
	}

	public void setTemplet_id(String templet_id) {
		this.templet_id = templet_id;
	}

	public String getProc_class() {
		return proc_class;
	}

	public void setProc_class(String proc_class) {
		this.proc_class = proc_class;
	}

	@Override
	public String toString() {
		return "SmsTempletMatchVo [seq=" + seq + ", flow_id=" + flow_id + ", node_code=" + node_code
				+ ", sms_group=" + sms_group + ", sms_type=" + sms_type + ", object_type=" + object_type
				+ ", net_type_code=" + net_type_code + ", trade_type_code=" + trade_type_code
				+ ", area_code=" + area_code + ", role_id=" + role_id + ", templet_id=" + templet_id
				+ ", proc_class=" + proc_class + "]";
	}

}
