/*
 * Holds one trade record as a flat set of mutable fields, each with its own getter and setter, on
 * top of whatever TradeAbstractVo provides. Callers fill an instance through the setters and read
 * it back through the getters. No method checks, converts or links values, so each setter stores
 * exactly the argument given and each getter returns exactly what was last stored. Primitive
 * fields start at zero and reference fields at null, except relation_type and flow_state, which
 * start at "0". toString renders the fields declared here as one bracketed line of name=value
 * pairs.
 */
package com.valvalio.ngpf.vo.trade;

import com.valvalio.util.bml.BML;

import java.sql.Timestamp;

/**
 * Declares no constructor, so instances come from the implicit no-argument constructor, which
 * calls TradeAbstractVo's no-argument constructor and then applies the "0" initialisers of
 * relation_type and flow_state.
 */
public class TradeVo extends TradeAbstractVo {

	/**
	 * The long identifier fields (trade_id, order_id, prod_order_id, campn_id, cust_id, user_id,
	 * acct_id and their _b counterparts) default to 0. A record whose id was never set therefore
	 * cannot be told apart from one whose id was set to 0.
	 */
	private long trade_id;
	/**
	 * Stored as a plain int with no range check in its setter, so any int value, including 0 or a
	 * negative, is kept as given.
	 */
	private int accept_month;
	private String intf_tag;
	/**
	 * Like most code and tag fields here, status is a free String. Nothing in this class restricts
	 * it to a fixed set of values, and it stays null until set.
	 */
	private String status;
	private String db_src;
	private String batch_tag;
	private String schedule_tag;
	private String data_type;
	/**
	 * line_num and batch_count are ints that default to 0. No method relates them to each other or
	 * to any batch field.
	 */
	private int line_num;
	private int batch_count;
	private String pf_batch_id;
	private String pf_wait;
	private String batch_id;
	private long order_id;
	private long prod_order_id;
	private String bpm_id;
	private long campn_id;
	/**
	 * Unlike most code fields, which are Strings, trade_type_code, subscribe_type, priority and
	 * product_id are ints. They therefore default to 0 instead of null and have no separate
	 * "absent" value.
	 */
	private int trade_type_code;
	private int priority;
	private int subscribe_type;
	private String subscribe_state;
	private String next_deal_tag;
	private String in_mode_code;
	private long cust_id;
	private String cust_name;
	private long user_id;
	private long acct_id;
	private String serial_number;
	private String net_type_code;
	private String eparchy_code;
	private String city_code;
	private int product_id;
	private String brand_code;
	/**
	 * cust_id_b, user_id_b, acct_id_b and serial_number_b repeat the types of cust_id, user_id,
	 * acct_id and serial_number as a second, independent set. No method here copies, compares or
	 * defaults one set from the other.
	 */
	private long cust_id_b;
	private long user_id_b;
	private long acct_id_b;
	private String serial_number_b;
	private String cust_contact_id;
	private String serv_req_id;
	private String intf_id;
	/**
	 * Timestamp fields such as this one are stored and returned by reference. Because
	 * java.sql.Timestamp is mutable, a caller that later changes a Timestamp it passed in or got
	 * back also changes what this object holds.
	 */
	private Timestamp accept_date;
	private String trade_staff_id;
	private String trade_depart_id;
	private String trade_city_code;
	private String trade_eparchy_code;
	private String term_ip;
	/**
	 * oper_fee, foregift and advance_pay are longs, so they hold whole numbers only and default to
	 * 0. This class never sums them or checks them against each other.
	 */
	private long oper_fee;
	private long foregift;
	private long advance_pay;
	private String invoice_no;
	private String fee_state;
	private Timestamp fee_time;
	private String fee_staff_id;
	/**
	 * Any structure inside process_tag_set is not parsed here; the whole string is stored and
	 * returned as given.
	 */
	private String process_tag_set;
	private String olcom_tag;
	private Timestamp finish_date;
	private Timestamp exec_time;
    /**
     * book_date sits between exec_time and exec_action, and toString prints it in that same
     * position.
     */
    private Timestamp book_date;
	private String exec_action;
	private String exec_result;
	private String exec_desc;
	private String cancel_tag;
	private Timestamp cancel_date;
	private String cancel_staff_id;
	private String cancel_depart_id;
	private String cancel_city_code;
	private String cancel_eparchy_code;
	private Timestamp update_time;
	private String update_staff_id;
	private String update_depart_id;
	private String remark;
	/**
	 * rsrv_str1 to rsrv_str10 are ten separate String fields, each with its own getter and setter.
	 * None can be reached by index, so adding an eleventh needs a new field, a new accessor pair
	 * and a new entry in toString.
	 */
	private String rsrv_str1;
	private String rsrv_str2;
	private String rsrv_str3;
	private String rsrv_str4;
	private String rsrv_str5;
	private String rsrv_str6;
	private String rsrv_str7;
	private String rsrv_str8;
	private String rsrv_str9;
	private String rsrv_str10;
	/**
	 * pf_type is an int defaulting to 0, while the other pf_ fields (pf_batch_id, pf_wait) are
	 * Strings defaulting to null.
	 */
	private int pf_type;
	/**
	 * is_need_humancheck is a String rather than a boolean, so it can hold null or any text. No
	 * method here reads it as a flag.
	 */
	private String is_need_humancheck;
	private String free_resource_tag;
	/**
	 * Because of this initialiser, getRelation_type returns "0" on a fresh object rather than
	 * null.
	 */
	private String relation_type = "0"; // 0-同样活动；1-附属活动；2-主活动
	/**
	 * Like relation_type, flow_state is non-null on a fresh object, but only until a setter
	 * replaces it.
	 */
	private String flow_state = "0"; // 是否走流程，0-不走，1-走

	private String rowid;
	private String phase_tag;
	/**
	 * param_value is the only BML field. Its setter stores the reference as given, and toString
	 * leaves it out, so its content never appears in the printed text.
	 */
	private BML param_value;

	private String target_subs;

	public long getTrade_id() {
		return trade_id;
	}

	/**
	 * Accepts any long with no check, so setTrade_id(0) is indistinguishable from never calling
	 * it.
	 */
	public void setTrade_id(long trade_id) {
		this.trade_id = trade_id;
	}

	public int getAccept_month() {
		return accept_month;
	}

	public void setAccept_month(int accept_month) {
		this.accept_month = accept_month;
	}

	public String getIntf_tag() {
		return intf_tag;
	}

	public void setIntf_tag(String intf_tag) {
		this.intf_tag = intf_tag;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getBatch_tag() {
		return batch_tag;
	}

	public void setBatch_tag(String batch_tag) {
		this.batch_tag = batch_tag;
	}

	public String getSchedule_tag() {
		return schedule_tag;
	}

	public void setSchedule_tag(String schedule_tag) {
		this.schedule_tag = schedule_tag;
	}

	public String getData_type() {
		return data_type;
	}

	public void setData_type(String data_type) {
		this.data_type = data_type;
	}

	public int getLine_num() {
		return line_num;
	}

	public void setLine_num(int line_num) {
		this.line_num = line_num;
	}

	public int getBatch_count() {
		return batch_count;
	}

	public void setBatch_count(int batch_count) {
		this.batch_count = batch_count;
	}

	public String getPf_batch_id() {
		return pf_batch_id;
	}

	public void setPf_batch_id(String pf_batch_id) {
		this.pf_batch_id = pf_batch_id;
	}

	public String getPf_wait() {
		return pf_wait;
	}

	public void setPf_wait(String pf_wait) {
		this.pf_wait = pf_wait;
	}

	public String getBatch_id() {
		return batch_id;
	}

	public void setBatch_id(String batch_id) {
		this.batch_id = batch_id;
	}

	public long getOrder_id() {
		return order_id;
	}

	public void setOrder_id(long order_id) {
		this.order_id = order_id;
	}

	public long getProd_order_id() {
		return prod_order_id;
	}

	public void setProd_order_id(long prod_order_id) {
		this.prod_order_id = prod_order_id;
	}

	public String getBpm_id() {
		return bpm_id;
	}

	public void setBpm_id(String bpm_id) {
		this.bpm_id = bpm_id;
	}

	public long getCampn_id() {
		return campn_id;
	}

	public void setCampn_id(long campn_id) {
		this.campn_id = campn_id;
	}

	public int getTrade_type_code() {
		return trade_type_code;
	}

	public void setTrade_type_code(int trade_type_code) {
		this.trade_type_code = trade_type_code;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public int getSubscribe_type() {
		return subscribe_type;
	}

	public void setSubscribe_type(int subscribe_type) {
		this.subscribe_type = subscribe_type;
	}

	public String getSubscribe_state() {
		return subscribe_state;
	}

	public void setSubscribe_state(String subscribe_state) {
		this.subscribe_state = subscribe_state;
	}

	public String getNext_deal_tag() {
		return next_deal_tag;
	}

	public void setNext_deal_tag(String next_deal_tag) {
		this.next_deal_tag = next_deal_tag;
	}

	public String getIn_mode_code() {
		return in_mode_code;
	}

	public void setIn_mode_code(String in_mode_code) {
		this.in_mode_code = in_mode_code;
	}

	public long getCust_id() {
		return cust_id;
	}

	public void setCust_id(long cust_id) {
		this.cust_id = cust_id;
	}

	public String getCust_name() {
		return cust_name;
	}

	public void setCust_name(String cust_name) {
		this.cust_name = cust_name;
	}

	public long getUser_id() {
		return user_id;
	}

	public void setUser_id(long user_id) {
		this.user_id = user_id;
	}

	public long getAcct_id() {
		return acct_id;
	}

	public void setAcct_id(long acct_id) {
		this.acct_id = acct_id;
	}

	public String getSerial_number() {
		return serial_number;
	}

	public void setSerial_number(String serial_number) {
		this.serial_number = serial_number;
	}

	public String getNet_type_code() {
		return net_type_code;
	}

	public void setNet_type_code(String net_type_code) {
		this.net_type_code = net_type_code;
	}

	public String getEparchy_code() {
		return eparchy_code;
	}

	public void setEparchy_code(String eparchy_code) {
		this.eparchy_code = eparchy_code;
	}

	public String getCity_code() {
		return city_code;
	}

	public void setCity_code(String city_code) {
		this.city_code = city_code;
	}

	public int getProduct_id() {
		return product_id;
	}

	public void setProduct_id(int product_id) {
		this.product_id = product_id;
	}

	public String getBrand_code() {
		return brand_code;
	}

	public void setBrand_code(String brand_code) {
		this.brand_code = brand_code;
	}

	public long getCust_id_b() {
		return cust_id_b;
	}

	public void setCust_id_b(long cust_id_b) {
		this.cust_id_b = cust_id_b;
	}

	public long getUser_id_b() {
		return user_id_b;
	}

	public void setUser_id_b(long user_id_b) {
		this.user_id_b = user_id_b;
	}

	public long getAcct_id_b() {
		return acct_id_b;
	}

	public void setAcct_id_b(long acct_id_b) {
		this.acct_id_b = acct_id_b;
	}

	public String getSerial_number_b() {
		return serial_number_b;
	}

	public void setSerial_number_b(String serial_number_b) {
		this.serial_number_b = serial_number_b;
	}

	public String getCust_contact_id() {
		return cust_contact_id;
	}

	public void setCust_contact_id(String cust_contact_id) {
		this.cust_contact_id = cust_contact_id;
	}

	public String getServ_req_id() {
		return serv_req_id;
	}

	public void setServ_req_id(String serv_req_id) {
		this.serv_req_id = serv_req_id;
	}

	public String getIntf_id() {
		return intf_id;
	}

	public void setIntf_id(String intf_id) {
		this.intf_id = intf_id;
	}

	public Timestamp getAccept_date() {
		return accept_date;
	}

	/**
	 * Keeps the caller's Timestamp object itself; passing null clears the date, and getAccept_date
	 * then returns null.
	 */
	public void setAccept_date(Timestamp accept_date) {
		this.accept_date = accept_date;
	}

	public String getTrade_staff_id() {
		return trade_staff_id;
	}

	public void setTrade_staff_id(String trade_staff_id) {
		this.trade_staff_id = trade_staff_id;
	}

	public String getTrade_depart_id() {
		return trade_depart_id;
	}

	public void setTrade_depart_id(String trade_depart_id) {
		this.trade_depart_id = trade_depart_id;
	}

	public String getTrade_city_code() {
		return trade_city_code;
	}

	public void setTrade_city_code(String trade_city_code) {
		this.trade_city_code = trade_city_code;
	}

	public String getTrade_eparchy_code() {
		return trade_eparchy_code;
	}

	public void setTrade_eparchy_code(String trade_eparchy_code) {
		this.trade_eparchy_code = trade_eparchy_code;
	}

	public String getTerm_ip() {
		return term_ip;
	}

	public void setTerm_ip(String term_ip) {
		this.term_ip = term_ip;
	}

	public long getOper_fee() {
		return oper_fee;
	}

	/**
	 * Stores the amount unchanged; a negative value is accepted because there is no check.
	 */
	public void setOper_fee(long oper_fee) {
		this.oper_fee = oper_fee;
	}

	public long getForegift() {
		return foregift;
	}

	public void setForegift(long foregift) {
		this.foregift = foregift;
	}

	public long getAdvance_pay() {
		return advance_pay;
	}

	public void setAdvance_pay(long advance_pay) {
		this.advance_pay = advance_pay;
	}

	public String getInvoice_no() {
		return invoice_no;
	}

	public void setInvoice_no(String invoice_no) {
		this.invoice_no = invoice_no;
	}

	public String getFee_state() {
		return fee_state;
	}

	public void setFee_state(String fee_state) {
		this.fee_state = fee_state;
	}

	public Timestamp getFee_time() {
		return fee_time;
	}

	public void setFee_time(Timestamp fee_time) {
		this.fee_time = fee_time;
	}

	public String getFee_staff_id() {
		return fee_staff_id;
	}

	public void setFee_staff_id(String fee_staff_id) {
		this.fee_staff_id = fee_staff_id;
	}

	public String getProcess_tag_set() {
		return process_tag_set;
	}

	public void setProcess_tag_set(String process_tag_set) {
		this.process_tag_set = process_tag_set;
	}

	public String getOlcom_tag() {
		return olcom_tag;
	}

	public void setOlcom_tag(String olcom_tag) {
		this.olcom_tag = olcom_tag;
	}

	public Timestamp getFinish_date() {
		return finish_date;
	}

	public void setFinish_date(Timestamp finish_date) {
		this.finish_date = finish_date;
	}

	public Timestamp getExec_time() {
		return exec_time;
	}

	public void setExec_time(Timestamp exec_time) {
		this.exec_time = exec_time;
	}

    public Timestamp getBook_date() {
        return book_date;
    }

    public void setBook_date(Timestamp book_date) {
        this.book_date = book_date;
    }

    public String getExec_action() {
		return exec_action;
	}

	public void setExec_action(String exec_action) {
		this.exec_action = exec_action;
	}

	public String getExec_result() {
		return exec_result;
	}

	public void setExec_result(String exec_result) {
		this.exec_result = exec_result;
	}

	public String getExec_desc() {
		return exec_desc;
	}

	public void setExec_desc(String exec_desc) {
		this.exec_desc = exec_desc;
	}

	public String getCancel_tag() {
		return cancel_tag;
	}

	public void setCancel_tag(String cancel_tag) {
		this.cancel_tag = cancel_tag;
	}

	public Timestamp getCancel_date() {
		return cancel_date;
	}

	public void setCancel_date(Timestamp cancel_date) {
		this.cancel_date = cancel_date;
	}

	public String getCancel_staff_id() {
		return cancel_staff_id;
	}

	public void setCancel_staff_id(String cancel_staff_id) {
		this.cancel_staff_id = cancel_staff_id;
	}

	public String getCancel_depart_id() {
		return cancel_depart_id;
	}

	public void setCancel_depart_id(String cancel_depart_id) {
		this.cancel_depart_id = cancel_depart_id;
	}

	public String getCancel_city_code() {
		return cancel_city_code;
	}

	public void setCancel_city_code(String cancel_city_code) {
		this.cancel_city_code = cancel_city_code;
	}

	public String getCancel_eparchy_code() {
		return cancel_eparchy_code;
	}

	public void setCancel_eparchy_code(String cancel_eparchy_code) {
		this.cancel_eparchy_code = cancel_eparchy_code;
	}

	public Timestamp getUpdate_time() {
		return update_time;
	}

	public void setUpdate_time(Timestamp update_time) {
		this.update_time = update_time;
	}

	public String getUpdate_staff_id() {
		return update_staff_id;
	}

	public void setUpdate_staff_id(String update_staff_id) {
		this.update_staff_id = update_staff_id;
	}

	public String getUpdate_depart_id() {
		return update_depart_id;
	}

	public void setUpdate_depart_id(String update_depart_id) {
		this.update_depart_id = update_depart_id;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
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

	public String getRsrv_str6() {
		return rsrv_str6;
	}

	public void setRsrv_str6(String rsrv_str6) {
		this.rsrv_str6 = rsrv_str6;
	}

	public String getRsrv_str7() {
		return rsrv_str7;
	}

	public void setRsrv_str7(String rsrv_str7) {
		this.rsrv_str7 = rsrv_str7;
	}

	public String getRsrv_str8() {
		return rsrv_str8;
	}

	public void setRsrv_str8(String rsrv_str8) {
		this.rsrv_str8 = rsrv_str8;
	}

	public String getRsrv_str9() {
		return rsrv_str9;
	}

	public void setRsrv_str9(String rsrv_str9) {
		this.rsrv_str9 = rsrv_str9;
	}

	public String getRsrv_str10() {
		return rsrv_str10;
	}

	public void setRsrv_str10(String rsrv_str10) {
		this.rsrv_str10 = rsrv_str10;
	}

	public int getPf_type() {
		return pf_type;
	}

	public void setPf_type(int pf_type) {
		this.pf_type = pf_type;
	}

	/**
	 * Returns the stored text unchanged, so a caller testing it must handle null as well as each
	 * value it expects.
	 */
	public String getIs_need_humancheck() {
		return is_need_humancheck;
	}

	public void setIs_need_humancheck(String is_need_humancheck) {
		this.is_need_humancheck = is_need_humancheck;
	}

	public String getFree_resource_tag() {
		return free_resource_tag;
	}

	public void setFree_resource_tag(String free_resource_tag) {
		this.free_resource_tag = free_resource_tag;
	}

	public String getRowid() {
		return rowid;
	}

	public void setRowid(String rowid) {
		this.rowid = rowid;
	}

	/**
	 * The db_src accessors sit here, apart from the other early fields, but behave like every
	 * other pair: store and return the reference unchanged.
	 */
	public String getDb_src() {
		return db_src;
	}

	public void setDb_src(String db_src) {
		this.db_src = db_src;
	}

	public String getPhase_tag() {
		return phase_tag;
	}

	public void setPhase_tag(String phase_tag) {
		this.phase_tag = phase_tag;
	}

	public String getRelation_type() {
		return this.relation_type;
	}

	/**
	 * Accepts any string, including null, which replaces the "0" default. After
	 * setRelation_type(null), getRelation_type returns null and toString prints
	 * relation_type=null.
	 */
	public void setRelation_type(String relation_type) {
		this.relation_type = relation_type;
	}

	public BML getParam_value() {
		return param_value;
	}

	/**
	 * Stores the BML reference itself, so later changes made through that reference are seen by
	 * getParam_value.
	 */
	public void setParam_value(BML param_value) {
		this.param_value = param_value;
	}

	public void setTarget_subs(String target_subs) {
		this.target_subs = target_subs;
	}

	public String getTarget_subs() {
		return target_subs;
	}

	public String getFlow_state() {
		return flow_state;
	}

	/**
	 * Like setRelation_type, this can overwrite the "0" default with null or any other text,
	 * because no value is checked.
	 */
	public void setFlow_state(String flow_state) {
		this.flow_state = flow_state;
	}

	/**
	 * Builds the text by plain string concatenation: a null field prints as the word null, a
	 * primitive prints its number, and a Timestamp prints through Timestamp.toString with
	 * fractional seconds. A fresh object's text therefore starts "TradeVo [trade_id=0,
	 * accept_month=0, intf_tag=null, status=null" and ends "target_subs=null, flow_state=0]". It
	 * reads only fields declared in this class and does not call super.toString(), so any state
	 * kept by TradeAbstractVo does not appear.
	 */
	@Override
	public String toString() {
		// Fields follow declaration order except at the end, where relation_type is printed, then
		// rowid, phase_tag and target_subs, with flow_state last and param_value skipped. A field
		// added to the class is printed only if it is also added to this chain by hand.
		return "TradeVo [trade_id=" + trade_id + ", accept_month="
				+ accept_month + ", intf_tag=" + intf_tag + ", status="
				+ status + ", db_src=" + db_src + ", batch_tag=" + batch_tag
				+ ", schedule_tag=" + schedule_tag + ", data_type=" + data_type
				+ ", line_num=" + line_num + ", batch_count=" + batch_count
				+ ", pf_batch_id=" + pf_batch_id + ", pf_wait=" + pf_wait
				+ ", batch_id=" + batch_id + ", order_id=" + order_id
				+ ", prod_order_id=" + prod_order_id + ", bpm_id=" + bpm_id
				+ ", campn_id=" + campn_id + ", trade_type_code="
				+ trade_type_code + ", priority=" + priority
				+ ", subscribe_type=" + subscribe_type + ", subscribe_state="
				+ subscribe_state + ", next_deal_tag=" + next_deal_tag
				+ ", in_mode_code=" + in_mode_code + ", cust_id=" + cust_id
				+ ", cust_name=" + cust_name + ", user_id=" + user_id
				+ ", acct_id=" + acct_id + ", serial_number=" + serial_number
				+ ", net_type_code=" + net_type_code + ", eparchy_code="
				+ eparchy_code + ", city_code=" + city_code + ", product_id="
				+ product_id + ", brand_code=" + brand_code + ", cust_id_b="
				+ cust_id_b + ", user_id_b=" + user_id_b + ", acct_id_b="
				+ acct_id_b + ", serial_number_b=" + serial_number_b
				+ ", cust_contact_id=" + cust_contact_id + ", serv_req_id="
				+ serv_req_id + ", intf_id=" + intf_id + ", accept_date="
				+ accept_date + ", trade_staff_id=" + trade_staff_id
				+ ", trade_depart_id=" + trade_depart_id + ", trade_city_code="
				+ trade_city_code + ", trade_eparchy_code=" + trade_eparchy_code
				+ ", term_ip=" + term_ip + ", oper_fee=" + oper_fee
				+ ", foregift=" + foregift + ", advance_pay=" + advance_pay
				+ ", invoice_no=" + invoice_no + ", fee_state=" + fee_state
				+ ", fee_time=" + fee_time + ", fee_staff_id=" + fee_staff_id
				+ ", process_tag_set=" + process_tag_set + ", olcom_tag="
				+ olcom_tag + ", finish_date=" + finish_date + ", exec_time="
				+ exec_time + ", book_date="+book_date+", exec_action="
                + exec_action + ", exec_result=" + exec_result
				+ ", exec_desc=" + exec_desc + ", cancel_tag=" + cancel_tag
				+ ", cancel_date=" + cancel_date + ", cancel_staff_id="
				+ cancel_staff_id + ", cancel_depart_id=" + cancel_depart_id
				+ ", cancel_city_code=" + cancel_city_code
				+ ", cancel_eparchy_code=" + cancel_eparchy_code
				+ ", update_time=" + update_time + ", update_staff_id="
				+ update_staff_id + ", update_depart_id=" + update_depart_id
				+ ", remark=" + remark + ", rsrv_str1=" + rsrv_str1
				+ ", rsrv_str2=" + rsrv_str2 + ", rsrv_str3=" + rsrv_str3
				+ ", rsrv_str4=" + rsrv_str4 + ", rsrv_str5=" + rsrv_str5
				+ ", rsrv_str6=" + rsrv_str6 + ", rsrv_str7=" + rsrv_str7
				+ ", rsrv_str8=" + rsrv_str8 + ", rsrv_str9=" + rsrv_str9
				+ ", rsrv_str10=" + rsrv_str10 + ", pf_type=" + pf_type
				+ ", is_need_humancheck=" + is_need_humancheck
				+ ", free_resource_tag=" + free_resource_tag
				+ ", relation_type=" + relation_type + ", rowid=" + rowid
				+ ", phase_tag=" + phase_tag + ", target_subs=" + target_subs
				+ ", flow_state=" + flow_state + "]";
	}

}
