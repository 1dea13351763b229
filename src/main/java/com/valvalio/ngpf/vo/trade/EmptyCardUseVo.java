/*
 * Holds one record of card, stock, write and update fields as a mutable bean that extends
 * TradeAbstractVo. Each field has a plain getter and setter, with no checks, conversions or links
 * between fields. Callers fill it through the setters in any order and read it back through the
 * getters. Each getter returns exactly what the last setter call stored, or the Java default when
 * no setter was called. toString renders the fields declared here in declaration order as one
 * bracketed line, printing four of them only as a mask so the text can be logged without their
 * contents.
 */
package com.valvalio.ngpf.vo.trade;

import java.sql.Timestamp;

/**
 * Only the fields declared below are handled in this class; whatever TradeAbstractVo holds is left
 * to it, and toString here neither calls super.toString() nor prints inherited state.
 */
public class EmptyCardUseVo extends TradeAbstractVo{
	/**
	 * As an int, partition_id starts at 0, so a record that never had it set cannot be told apart
	 * from one set to 0; the same holds for accept_month and rsrv_num1.
	 */
	private int partition_id;
	private String empty_card_id;
	private String intf_tag;
	/**
	 * No range is enforced on accept_month; any int, including 0 or negative values, is stored and
	 * printed unchanged.
	 */
	private int accept_month;
	private String res_type_code;
	private String res_kind_code;
	private String capacity_type_code;
	private String res_state;
	private String manage_state;
	private String factory_code;
	private String eparchy_code;
	private String area_code;
	private String depot_code;
	private String city_code;
	private String stock_id;
	private String stock_id_o;
	private String receiver_id;
	private String stock_level;
	private String agent_id;
	/**
	 * ki, opc, aki and aopc are kept as raw strings. They are stored and returned exactly as
	 * passed, and all four appear in toString only as a mask.
	 */
	private String ki;
	private String opc;
	/**
	 * kind sits between the masked fields but is stored and printed in full by toString.
	 */
	private String kind;
	private String aki;
	private String aopc;
	private String card_data_type;
	private String card_mode_type;
	/**
	 * The Timestamp fields start as null and keep the object reference handed to their setters. A
	 * caller that later mutates that Timestamp, for example with setTime, therefore also changes
	 * what this bean returns and prints.
	 */
	private Timestamp in_time;
	private String in_staff_id;
	private Timestamp write_time;
	private String write_state;
	private String write_staff_id;
	private String sim_card_no;
	private String serial_number;
	private String batch_code;
	/**
	 * trade_id and sale_trade_id are primitive longs defaulting to 0, unlike the String ids above,
	 * which default to null, so a missing value shows as 0 in getters and in toString.
	 */
	private long trade_id;
	private long sale_trade_id;
	private String fee_tag;
	private Timestamp update_time;
	private String update_depart_id;
	private String update_staff_id;
	private String remark;
	/**
	 * The rsrv_ fields carry no meaning in this class: they are stored and returned as given, and
	 * toString prints all five rsrv_str fields, both rsrv_tag fields, rsrv_num1 and both rsrv_date
	 * fields unmasked.
	 */
	private String rsrv_tag1;
	private String rsrv_tag2;
	private int rsrv_num1;
	private Timestamp rsrv_date1;
	private Timestamp rsrv_date2;
	private String rsrv_str1;
	private String rsrv_str2;
	private String rsrv_str3;
	private String rsrv_str4;
	private String rsrv_str5;
	
	public int getPartition_id() {
		return partition_id;
	}
	public void setPartition_id(int partition_id) {
		this.partition_id = partition_id;
	}
	public String getEmpty_card_id() {
		return empty_card_id;
	}
	public void setEmpty_card_id(String empty_card_id) {
		this.empty_card_id = empty_card_id;
	}
	public String getIntf_tag() {
		return intf_tag;
	}
	public void setIntf_tag(String intf_tag) {
		this.intf_tag = intf_tag;
	}
	public int getAccept_month() {
		return accept_month;
	}
	public void setAccept_month(int accept_month) {
		this.accept_month = accept_month;
	}
	public String getRes_type_code() {
		return res_type_code;
	}
	public void setRes_type_code(String res_type_code) {
		this.res_type_code = res_type_code;
	}
	public String getRes_kind_code() {
		return res_kind_code;
	}
	public void setRes_kind_code(String res_kind_code) {
		this.res_kind_code = res_kind_code;
	}
	public String getCapacity_type_code() {
		return capacity_type_code;
	}
	public void setCapacity_type_code(String capacity_type_code) {
		this.capacity_type_code = capacity_type_code;
	}
	public String getRes_state() {
		return res_state;
	}
	public void setRes_state(String res_state) {
		this.res_state = res_state;
	}
	public String getManage_state() {
		return manage_state;
	}
	public void setManage_state(String manage_state) {
		this.manage_state = manage_state;
	}
	public String getFactory_code() {
		return factory_code;
	}
	public void setFactory_code(String factory_code) {
		this.factory_code = factory_code;
	}
	public String getEparchy_code() {
		return eparchy_code;
	}
	public void setEparchy_code(String eparchy_code) {
		this.eparchy_code = eparchy_code;
	}
	public String getArea_code() {
		return area_code;
	}
	public void setArea_code(String area_code) {
		this.area_code = area_code;
	}
	public String getDepot_code() {
		return depot_code;
	}
	public void setDepot_code(String depot_code) {
		this.depot_code = depot_code;
	}
	public String getCity_code() {
		return city_code;
	}
	public void setCity_code(String city_code) {
		this.city_code = city_code;
	}
	public String getStock_id() {
		return stock_id;
	}
	public void setStock_id(String stock_id) {
		this.stock_id = stock_id;
	}
	public String getStock_id_o() {
		return stock_id_o;
	}
	public void setStock_id_o(String stock_id_o) {
		this.stock_id_o = stock_id_o;
	}
	public String getReceiver_id() {
		return receiver_id;
	}
	public void setReceiver_id(String receiver_id) {
		this.receiver_id = receiver_id;
	}
	public String getStock_level() {
		return stock_level;
	}
	public void setStock_level(String stock_level) {
		this.stock_level = stock_level;
	}
	public String getAgent_id() {
		return agent_id;
	}
	public void setAgent_id(String agent_id) {
		this.agent_id = agent_id;
	}
	/**
	 * Returns the stored value unmasked, because masking applies only inside toString. Any caller
	 * that prints the result of this getter, or of getOpc, getAki or getAopc, shows the full
	 * value.
	 */
	public String getKi() {
		return ki;
	}
	public void setKi(String ki) {
		this.ki = ki;
	}
	public String getOpc() {
		return opc;
	}
	public void setOpc(String opc) {
		this.opc = opc;
	}
	public String getKind() {
		return kind;
	}
	public void setKind(String kind) {
		this.kind = kind;
	}
	public String getAki() {
		return aki;
	}
	public void setAki(String aki) {
		this.aki = aki;
	}
	public String getAopc() {
		return aopc;
	}
	public void setAopc(String aopc) {
		this.aopc = aopc;
	}
	public String getCard_data_type() {
		return card_data_type;
	}
	public void setCard_data_type(String card_data_type) {
		this.card_data_type = card_data_type;
	}
	public String getCard_mode_type() {
		return card_mode_type;
	}
	public void setCard_mode_type(String card_mode_type) {
		this.card_mode_type = card_mode_type;
	}
	public Timestamp getIn_time() {
		return in_time;
	}
	/**
	 * No copy is made: the argument itself is stored, and passing null sets the field back to
	 * null.
	 */
	public void setIn_time(Timestamp in_time) {
		this.in_time = in_time;
	}
	public String getIn_staff_id() {
		return in_staff_id;
	}
	public void setIn_staff_id(String in_staff_id) {
		this.in_staff_id = in_staff_id;
	}
	public Timestamp getWrite_time() {
		return write_time;
	}
	public void setWrite_time(Timestamp write_time) {
		this.write_time = write_time;
	}
	public String getWrite_state() {
		return write_state;
	}
	public void setWrite_state(String write_state) {
		this.write_state = write_state;
	}
	public String getWrite_staff_id() {
		return write_staff_id;
	}
	public void setWrite_staff_id(String write_staff_id) {
		this.write_staff_id = write_staff_id;
	}
	public String getSim_card_no() {
		return sim_card_no;
	}
	public void setSim_card_no(String sim_card_no) {
		this.sim_card_no = sim_card_no;
	}
	public String getSerial_number() {
		return serial_number;
	}
	public void setSerial_number(String serial_number) {
		this.serial_number = serial_number;
	}
	public String getBatch_code() {
		return batch_code;
	}
	public void setBatch_code(String batch_code) {
		this.batch_code = batch_code;
	}
	public long getTrade_id() {
		return trade_id;
	}
	public void setTrade_id(long trade_id) {
		this.trade_id = trade_id;
	}
	public long getSale_trade_id() {
		return sale_trade_id;
	}
	public void setSale_trade_id(long sale_trade_id) {
		this.sale_trade_id = sale_trade_id;
	}
	public String getFee_tag() {
		return fee_tag;
	}
	public void setFee_tag(String fee_tag) {
		this.fee_tag = fee_tag;
	}
	public Timestamp getUpdate_time() {
		return update_time;
	}
	public void setUpdate_time(Timestamp update_time) {
		this.update_time = update_time;
	}
	public String getUpdate_depart_id() {
		return update_depart_id;
	}
	public void setUpdate_depart_id(String update_depart_id) {
		this.update_depart_id = update_depart_id;
	}
	public String getUpdate_staff_id() {
		return update_staff_id;
	}
	public void setUpdate_staff_id(String update_staff_id) {
		this.update_staff_id = update_staff_id;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getRsrv_tag1() {
		return rsrv_tag1;
	}
	public void setRsrv_tag1(String rsrv_tag1) {
		this.rsrv_tag1 = rsrv_tag1;
	}
	public String getRsrv_tag2() {
		return rsrv_tag2;
	}
	public void setRsrv_tag2(String rsrv_tag2) {
		this.rsrv_tag2 = rsrv_tag2;
	}
	public int getRsrv_num1() {
		return rsrv_num1;
	}
	public void setRsrv_num1(int rsrv_num1) {
		this.rsrv_num1 = rsrv_num1;
	}
	public Timestamp getRsrv_date1() {
		return rsrv_date1;
	}
	public void setRsrv_date1(Timestamp rsrv_date1) {
		this.rsrv_date1 = rsrv_date1;
	}
	public Timestamp getRsrv_date2() {
		return rsrv_date2;
	}
	public void setRsrv_date2(Timestamp rsrv_date2) {
		this.rsrv_date2 = rsrv_date2;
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
	public String getRsrv_str3() {
		return rsrv_str3;
	}
	public void setRsrv_str3(String rsrv_str3) {
		this.rsrv_str3 = rsrv_str3;
	}
	public String getRsrv_str4() {
		return rsrv_str4;
	}
	public void setRsrv_str4(String rsrv_str4) {
		this.rsrv_str4 = rsrv_str4;
	}
	public String getRsrv_str5() {
		return rsrv_str5;
	}
	public void setRsrv_str5(String rsrv_str5) {
		this.rsrv_str5 = rsrv_str5;
	}
	
	/**
	 * Builds the text by string concatenation. A null String or Timestamp field appears as the
	 * four letters null, a Timestamp prints in its own toString form, and numbers print in
	 * decimal. The output starts with EmptyCardUseVo [ and ends with ], with fields separated by a
	 * comma and a space.
	 */
	public String toString(){
		// The four masked entries use a conditional: when the field is null the expression yields
		// a null String, which concatenation prints as null, and any other value is replaced by
		// ****. So ki=null shows the value was never set, while ki=**** shows only that one is
		// present, not its content or length; for instance setKi("abc") followed by toString gives
		// ki=**** in the output.
		return "EmptyCardUseVo ["
		+"partition_id=" + partition_id
		+", empty_card_id=" + empty_card_id
		+", intf_tag=" + intf_tag
		+", accept_month=" + accept_month
		+", res_type_code=" + res_type_code
		+", res_kind_code=" + res_kind_code
		+", capacity_type_code=" + capacity_type_code
		+", res_state=" + res_state
		+", manage_state=" + manage_state
		+", factory_code=" + factory_code
		+", eparchy_code=" + eparchy_code
		+", area_code=" + area_code
		+", depot_code=" + depot_code
		+", city_code=" + city_code
		+", stock_id=" + stock_id
		+", stock_id_o=" + stock_id_o
		+", receiver_id=" + receiver_id
		+", stock_level=" + stock_level
		+", agent_id=" + agent_id
		+", ki=" + (ki == null ? null : "****")
		+", opc=" + (opc == null ? null : "****")
		+", kind=" + kind
		+", aki=" + (aki == null ? null : "****")
		+", aopc=" + (aopc == null ? null : "****")
		+", card_data_type=" + card_data_type
		+", card_mode_type=" + card_mode_type
		+", in_time=" + in_time
		+", in_staff_id=" + in_staff_id
		+", write_time=" + write_time
		+", write_state=" + write_state
		+", write_staff_id=" + write_staff_id
		+", sim_card_no=" + sim_card_no
		+", serial_number=" + serial_number
		+", batch_code=" + batch_code
		+", trade_id=" + trade_id
		+", sale_trade_id=" + sale_trade_id
		+", fee_tag=" + fee_tag
		+", update_time=" + update_time
		+", update_depart_id=" + update_depart_id
		+", update_staff_id=" + update_staff_id
		+", remark=" + remark
		+", rsrv_tag1=" + rsrv_tag1
		+", rsrv_tag2=" + rsrv_tag2
		+", rsrv_num1=" + rsrv_num1
		+", rsrv_date1=" + rsrv_date1
		+", rsrv_date2=" + rsrv_date2
		+", rsrv_str1=" + rsrv_str1
		+", rsrv_str2=" + rsrv_str2
		+", rsrv_str3=" + rsrv_str3
		+", rsrv_str4=" + rsrv_str4
		+", rsrv_str5=" + rsrv_str5
		+ "]";
	}
}
