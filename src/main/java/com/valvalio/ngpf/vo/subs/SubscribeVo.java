/*
 * Holds one subscribe record as a mutable, serializable bean: string codes for status, data type,
 * table type and flow state, routing and trade attributes, timestamps, numeric ids, and optional
 * lists of child value objects. Nearly every method is a plain accessor, so fields stay null or
 * zero until a caller sets them, and no method checks values against the code constants. The
 * rsrv_str1 field doubles as a comma-separated list that setRsrv_str1Ex and getRsrv_str1Ex address
 * by 1-based position. clone returns a shallow copy, and toString prints every field and list.
 */
package com.valvalio.ngpf.vo.subs;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.List;

/**
 * Implementing Cloneable is what lets Object.clone in clone() succeed instead of throwing
 * CloneNotSupportedException; Serializable lets instances be written with Java serialization.
 */
public class SubscribeVo implements Cloneable,Serializable{
    /**
     * The fixed serialVersionUID keeps the class identity stable across field edits; changing it
     * makes streams written with the old value fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -3393559496519395737L;

    /**
     * Status codes are single-character strings, but the status field is a free String and
     * setStatus stores any value, not only these constants.
     */
    public static final String STATUS_UNDEAL = "0";
    public static final String STATUS_INDEAL = "1";
    public static final String STATUS_DEAL_SUCCESS = "2";
    public static final String STATUS_DEAL_FAIL = "3";
    public static final String STATUS_READY_SUCCESS = "4";
    public static final String STATUS_RSP_SUCCESS = "5";
    public static final String STATUS_OC_WAIT = "6";
    public static final String STATUS_OC_INDEAL = "7";  
    public static final String STATUS_FAIL_DEALED = "8";
    public static final String STATUS_RSP_FAIL = "9";
    
    /**
     * Letter codes are case-sensitive: "w" and "W" are different statuses, as are "H" and "h", so
     * any case-insensitive comparison would merge them.
     */
    public static final String STATUS_DEAL_WAIT = "w";
    public static final String STATUS_DEAL_LONG_WAIT = "W";
    public static final String STATUS_HOLD_FIRST = "H";
    public static final String STATUS_HOLD_NEXT = "h";
    public static final String STATUS_PBSSIMP_ERROR = "F";
    public static final String STATUS_PBSSIMP_REDOFRESH = "R";
    
    /**
     * DATATYPE values reuse "0" and "1", the same strings as STATUS_UNDEAL, TABLETYPE_COMMON and
     * FLOW_STATE_VALID, so a code only has meaning against the field it was written to, here
     * data_type.
     */
    public static final String DATATYPE_SINGLE = "0";
    public static final String DATATYPE_BATCH = "1";
    
    public static final String TABLETYPE_COMMON = "0";
    public static final String TABLETYPE_GREEN = "1";
    public static final String TABLETYPE_LPF = "2";
    public static final String TABLETYPE_ERROR = "3";
    public static final String TABLETYPE_HISTORY = "4";
    
    /**
     * These codes pair with flow_state, but setFlow_state does not restrict the field to these
     * three values.
     */
    public static final String FLOW_STATE_VALID = "0";
    public static final String FLOW_STATE_INVALID = "1";
    public static final String FLOW_STATE_LOCK = "2";
    
    /**
     * Each TAB_ key's value is exactly its own constant name, so a key can be matched against its
     * name text; no method in this class reads any of them.
     */
    public static final String TAB_SUBSCRIBE_ID = "TAB_SUBSCRIBE_ID";
    public static final String TAB_DEAL_SEQ = "TAB_DEAL_SEQ";
    public static final String TAB_EXEC_MONTH = "TAB_EXEC_MONTH";
    public static final String TAB_SUBSCRIBE_TYPE = "TAB_SUBSCRIBE_TYPE";
    public static final String TAB_NET_TYPE_CODE = "TAB_NET_TYPE_CODE";
    public static final String TAB_BRAND_CODE = "TAB_BRAND_CODE";
    public static final String TAB_IN_MODE_CODE = "TAB_IN_MODE_CODE";
    public static final String TAB_PROD_SPEC_ID = "TAB_PROD_SPEC_ID";
    public static final String TAB_SERIAL_NUMBER = "TAB_SERIAL_NUMBER";
    public static final String TAB_SRC_TYPE = "TAB_SRC_TYPE";
    public static final String TAB_BATCH_TAG = "TAB_BATCH_TAG";
    public static final String TAB_CANCEL_TAG = "TAB_CANCEL_TAG";
    public static final String TAB_SCHEDULE_TAG = "TAB_SCHEDULE_TAG";
    public static final String TAB_DATA_TYPE = "TAB_DATA_TYPE";
    public static final String TAB_PKGSUM = "TAB_PKGSUM";
    public static final String TAB_PKGSEQ = "TAB_PKGSEQ";
    public static final String TAB_TRADE_ACCEPT_DATE = "TAB_TRADE_ACCEPT_DATE";
    public static final String TAB_FLOW_ID = "TAB_FLOW_ID";

    private String subscribe_id;
    private String deal_seq;
    /**
     * Primitive int and long fields default to 0 rather than null, so an unset user_partition,
     * accept_month, user_id or order_id reads as 0 and cannot be told apart from a real zero.
     */
    private int user_partition;
    private java.sql.Timestamp exec_time;
    private int accept_month;
    private String intf_tag;
    private String status;
    private String db_src;
    private String pf_wait;
    private String eparchy_code;
    private String net_type_code;
    private String brand_code;
    private String subscribe_type;
    private String business_type;
    private String prod_spec_id;
    private String in_mode_code;
    private String flow_id;
    private String flow_instance_id;
    private long user_id;
    private String serial_number;
    private long order_id;
    private String cust_name;
    private String phone;
    private String contact;
    private String contact_phone;
    /**
     * priority and retry are plain ints with no bounds; their setters store negative or very large
     * values unchanged.
     */
    private int priority;
    private int retry; 
    private java.sql.Timestamp accept_date;
    private int exec_month;
    private java.sql.Timestamp finish_time;
    private String src_type;
    private String batch_tag;
    private String cancel_tag;
    private String schedule_tag;
    private String data_type;
    private int line_num;
    private String batch_id;
    private int batch_count;
    private String pkgseq;
    private int pkgsum;
    private String node_state;
    private String next_node_state;
    private String relation_id;
    private String sub_tag;
    private String result_tag;
    private String need_rspcrm;
    private String flow_state;
    private String error_type;
    private String error_code;
    private String error_desc;
    private String trade_city_code;
    private String trade_eparchy_code; 
    private String trade_depart_id;
    private String trade_staff_id;
    private java.sql.Timestamp trade_accept_date;
    
    private String x_trace_id;
    private String x_parent_trace_id;
   
    /**
     * rsrv_str1 is both a plain string and, through setRsrv_str1Ex and getRsrv_str1Ex, a
     * comma-separated list; setRsrv_str1 replaces the whole list at once.
     */
    private String rsrv_str1;
    private String rsrv_str2;
    private String rsrv_str3;
    private java.sql.Timestamp rsrv_date1;
    private java.sql.Timestamp rsrv_date2;
    private String wacctno;
    private String rowid;
    
    /**
     * All child lists start null, not empty, so each getter returns null until its setter runs and
     * callers must check before iterating.
     */
    private List<SvcVo> svcVolist = null;
    private List<ResourceVo> resVolist =null;

    private List<UserSvcVo> userSvcVoList=null;
    private List<ManualVo> manaulVoList=null;  
    private List<ParamVo> paramVoList=null; 
    private List<ParamRsltVo> paramRsltVoList=null; 
    private List<RelationVo> relationVoList = null;
    
    /**
     * needCompare is a public field with no accessor, true for every new instance; toString prints
     * it last.
     */
    public boolean needCompare = true;

    public String getSubscribe_id(){
    	return subscribe_id;
    }
    
    public void setSubscribe_id(String subscribe_id){
    	this.subscribe_id = subscribe_id;
    }
    
    public int getUser_partition(){
    	return user_partition;
    }
    
    public void setUser_partition(int user_partition){
    	this.user_partition = user_partition;
    }
    
    /**
     * Returns the stored Timestamp itself, which is mutable, so calling its setters on the result
     * alters this record's exec_time.
     */
    public Timestamp getExec_time(){
    	return exec_time;
    }
    
    public void setExec_time(Timestamp exec_time){
    	this.exec_time = exec_time;
    }
    
    public String getStatus(){
    	return status;
    }
    
    public void setStatus(String status){
    	this.status = status;
    }
    
    public String getDb_src(){
    	return db_src;
    }
    
    public void setDb_src(String db_src){
    	this.db_src = db_src;
    }
    
    public String getPf_wait(){
    	return pf_wait;
    }
    
    public void setPf_wait(String pf_wait){
    	this.pf_wait = pf_wait;
    }
    
    public String getEparchy_code(){
    	return eparchy_code;
    }
    
    public void setEparchy_code(String eparchy_code){
    	this.eparchy_code = eparchy_code;
    }
    
    public String getNet_type_code(){
    	return net_type_code;
    }
    
    public void setNet_type_code(String net_type_code){
    	this.net_type_code = net_type_code;
    }
    
    public String getBrand_code(){
    	return brand_code;
    }
    
    public void setBrand_code(String brand_code){
    	this.brand_code = brand_code;
    }
    
    public String getSubscribe_type(){
    	return subscribe_type;
    }
    
    public void setSubscribe_type(String subscribe_type){
    	this.subscribe_type = subscribe_type;
    }
    
    public String getBusiness_type(){
    	return business_type;
    }
    
    public void setBusiness_type(String business_type){
    	this.business_type = business_type;
    }
    
    public String getProd_spec_id() {
		return prod_spec_id;
	}

	public void setProd_spec_id(String prod_spec_id) {
		this.prod_spec_id = prod_spec_id;
	}

	public String getIn_mode_code() {
		return in_mode_code;
	}

	public void setIn_mode_code(String in_mode_code) {
		this.in_mode_code = in_mode_code;
	}

    public String getFlow_id(){
    	return flow_id;
    }
    
    public void setFlow_id(String flow_id){
    	this.flow_id = flow_id;
    }
    
    public String getFlow_instance_id(){
    	return flow_instance_id;
    }
    
    public void setFlow_instance_id(String flow_instance_id){
    	this.flow_instance_id = flow_instance_id;
    }
    
    public long getUser_id(){
    	return user_id;
    }
    
    public void setUser_id(long user_id){
    	this.user_id = user_id;
    }
    
    public String getSerial_number(){
    	return serial_number;
    }
    
    public void setSerial_number(String serial_number){
    	this.serial_number = serial_number;
    }
    
    public long getOrder_id() {
		return order_id;
	}

	public void setOrder_id(long order_id) {
		this.order_id = order_id;
	}

	public String getCust_name(){
    	return cust_name;
    }
    
    public void setCust_name(String cust_name){
    	this.cust_name = cust_name;
    }

    public String getPhone(){
    	return phone;
    }
    
    public void setPhone(String phone){
    	this.phone = phone;
    }
    
    public String getContact(){
    	return contact;
    }
    
    public void setContact(String contact){
    	this.contact = contact;
    }
    
    public String getContact_phone(){
    	return contact_phone;
    }
    
    public void setContact_phone(String contact_phone){
    	this.contact_phone = contact_phone;
    }
    
    
    public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public int getRetry(){
    	return retry;
    }
    
    public void setRetry(int retry){
    	this.retry = retry;
    }
    
    public Timestamp getAccept_date(){
    	return accept_date;
    }
    
    public void setAccept_date(Timestamp accept_date){
    	this.accept_date = accept_date;
    }
    
    public int getExec_month(){
    	return exec_month;
    }
    
    public void setExec_month(int exec_month){
    	this.exec_month = exec_month;
    }
    
    public Timestamp getFinish_time(){
    	return finish_time;
    }
    
    public void setFinish_time(Timestamp finish_time){
    	this.finish_time = finish_time;
    }

    public String getSrc_type(){
    	return src_type;
    }
    
    public void setSrc_type(String src_type){
    	this.src_type = src_type;
    }

    public void setBatch_tag(String batch_tag) {
		this.batch_tag = batch_tag;
	}
    
    public String getBatch_tag() {
		return batch_tag;	
	}

	public String getCancel_tag() {
		return cancel_tag;
	}

	public void setCancel_tag(String cancel_tag) {
		this.cancel_tag = cancel_tag;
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

	public String getBatch_id(){
    	return batch_id;
    }
    
    public void setBatch_id(String batch_id){
    	this.batch_id = batch_id;
    }

    public int getBatch_count(){
    	return batch_count;
    }
    
    public void setBatch_count(int batch_count){
    	this.batch_count = batch_count;
    }
    
    public String getPkgseq(){
    	return pkgseq;
    }

    public void setPkgseq(String pkgseq){
    	this.pkgseq = pkgseq;
    }
    
    public int getPkgsum(){
    	return pkgsum;
    }
    
    public void setPkgsum(int pkgsum){
    	this.pkgsum = pkgsum;
    }
    
    public String getNode_state(){
    	return node_state;
    }
    
    public void setNode_state(String node_state){
    	this.node_state = node_state;
    }
    
    public String getNext_node_state(){
    	return next_node_state;
    }
    
    public void setNext_node_state(String next_node_state){
    	this.next_node_state = next_node_state;
    }
    
    public void setRelation_id(String relation_id){
    	this.relation_id = relation_id;
    }
    
    public String getRelation_id(){
    	return relation_id;
    }
    
    public String getSub_tag(){
    	return sub_tag;
    }
    
    public void setSub_tag(String sub_tag){
    	this.sub_tag = sub_tag;	
    }
    
    public String getResult_tag() {
		return result_tag;
	}

	public void setResult_tag(String result_tag) {
		this.result_tag = result_tag;
	}

	public String getNeed_rspcrm() {
		return need_rspcrm;
	}

	public void setNeed_rspcrm(String need_rspcrm) {
		this.need_rspcrm = need_rspcrm;
	}

    public String getFlow_state(){
    	return flow_state;
    }
    
    public void setFlow_state(String flow_state){
    	this.flow_state = flow_state;
    }
    
    public String getError_type(){
    	return error_type;
    }
    
    public void setError_type(String error_type){
    	this.error_type = error_type;
    }
    
    public String getError_code(){
    	return error_code;
    }
    
    public void setError_code(String error_code){
    	this.error_code = error_code;
    }
    
    public String getError_desc(){
    	return error_desc;
    }
    
    public void setError_desc(String error_desc){
    	this.error_desc = error_desc; 
    }
    
    public void setTrade_city_code(String trade_city_code) {
		this.trade_city_code = trade_city_code;
	}

	public String getTrade_city_code() {
		return trade_city_code;
	}

	public void setTrade_eparchy_code(String trade_eparchy_code) {
		this.trade_eparchy_code = trade_eparchy_code;
	}

	public String getTrade_eparchy_code() {
		return trade_eparchy_code;
	}

	public void setTrade_depart_id(String trade_depart_id) {
		this.trade_depart_id = trade_depart_id;
	}

	public String getTrade_depart_id() {
		return trade_depart_id;
	}

	public void setTrade_staff_id(String trade_staff_id) {
		this.trade_staff_id = trade_staff_id;
	}

	public String getTrade_staff_id() {
		return trade_staff_id;
	}

	public void setTrade_accept_date(Timestamp trade_accept_date) {
		this.trade_accept_date = trade_accept_date;
	}

	public Timestamp getTrade_accept_date() {
		return trade_accept_date;
	}

    public String getX_trace_id(){
    	return x_trace_id;
    }
    
    public void setX_trace_id(String x_trace_id){
    	this.x_trace_id = x_trace_id;
    }
    
    public String getX_parent_trace_id(){
    	return x_parent_trace_id;
    }

    public void setX_parent_trace_id(String x_parent_trace_id){
    	this.x_parent_trace_id = x_parent_trace_id;
    }
    
    public String getRsrv_str1(){
    	return rsrv_str1;
    }
    
    public void setRsrv_str1(String rsrv_str1){
    	this.rsrv_str1 = rsrv_str1;
    }
    
    public String getRsrv_str2(){
    	return rsrv_str2;
    }
    
    public void setRsrv_str2(String rsrv_str2){
    	this.rsrv_str2 = rsrv_str2;
    }
    
    public String getRsrv_str3(){
    	return rsrv_str3;
    }
    
    public void setRsrv_str3(String rsrv_str3){
    	this.rsrv_str3 = rsrv_str3;
    }
    
    public java.sql.Timestamp getRsrv_date1(){
    	return rsrv_date1;
    }
    
    public void setRsrv_date1(java.sql.Timestamp rsrv_date1){
    	this.rsrv_date1 = rsrv_date1;
    }
    
    public java.sql.Timestamp getRsrv_date2(){
    	return rsrv_date2;
    }
    
    public void setRsrv_date2(java.sql.Timestamp rsrv_date2){
    	this.rsrv_date2 = rsrv_date2;
    }

    public void setRowid(String rowid) {
		this.rowid = rowid;
	}
    
    public String getRowid() {
		return rowid;
	}

	/**
	 * Returns the stored list itself, so adding to or removing from it changes this object's
	 * state; it is null unless setSvcVolist was called with a list.
	 */
	public List<SvcVo> getSvcVolist() {

		return this.svcVolist;
	}

	/**
	 * Stores the caller's list by reference, so later changes the caller makes to that list show
	 * up here too; null is accepted.
	 */
	public void setSvcVolist(List<SvcVo> svcVolist) {

		this.svcVolist = svcVolist;
	}

    public List<ResourceVo> getResVolist() {
    	return resVolist;
    }
    
    public void setResVolist(List<ResourceVo> rvlist) {
    	this.resVolist = rvlist;
    }

	public List<UserSvcVo> getUserSvcVoList() {
		return userSvcVoList;
	}

	public void setUserSvcVoList(List<UserSvcVo> userSvcVoList) {
		this.userSvcVoList = userSvcVoList;
	}
	
	public List<ManualVo> getManaulVoList() {
		return manaulVoList;
	}

	public void setManaulVoList(List<ManualVo> manaulVoList) {
		this.manaulVoList = manaulVoList;
	}

	public List<ParamVo> getParamVoList() {
		return paramVoList;
	}

	public void setParamVoList(List<ParamVo> paramVoList) {
		this.paramVoList = paramVoList;
	}

	public List<ParamRsltVo> getParamRsltVoList() {
		return paramRsltVoList;
	}

	public void setParamRsltVoList(List<ParamRsltVo> paramRsltVoList) {
		this.paramRsltVoList = paramRsltVoList;
	}

	public void setRelationVoList(List<RelationVo> relationVoList) {
		this.relationVoList = relationVoList;
	}

	public List<RelationVo> getRelationVoList() {
		return relationVoList;
	}

	public String getDeal_seq() {
		return deal_seq;
	}

	/**
	 * Assigns without this. because the parameter is named dealSeq and does not shadow the field.
	 */
	public void setDeal_seq(String dealSeq) {
		deal_seq = dealSeq;
	}

	@Override
	public String toString() {
		// Concatenates every field in declaration order, with child lists rendered by their own
		// toString; null fields print as "null" and Timestamps in their JDBC escape format.
		return "SubscribeVo [subscribe_id=" + subscribe_id + ", deal_seq="
				+ deal_seq + ", user_partition=" + user_partition
				+ ", exec_time=" + exec_time + ", accept_month=" + accept_month
				+ ", intf_tag=" + intf_tag + ", status=" + status + ", db_src="
				+ db_src + ", pf_wait=" + pf_wait + ", eparchy_code="
				+ eparchy_code + ", net_type_code=" + net_type_code
				+ ", brand_code=" + brand_code + ", subscribe_type="
				+ subscribe_type + ", business_type=" + business_type
				+ ", prod_spec_id=" + prod_spec_id + ", in_mode_code="
				+ in_mode_code + ", flow_id=" + flow_id + ", flow_instance_id="
				+ flow_instance_id + ", user_id=" + user_id
				+ ", serial_number=" + serial_number + ", order_id=" + order_id
				+ ", cust_name=" + cust_name + ", phone=" + phone + ", contact="
				+ contact + ", contact_phone=" + contact_phone + ", priority="
				+ priority + ", retry=" + retry + ", accept_date="
				+ accept_date + ", exec_month=" + exec_month
				+ ", finish_time=" + finish_time + ", src_type=" + src_type
				+ ", batch_tag=" + batch_tag + ", cancel_tag=" + cancel_tag
				+ ", schedule_tag=" + schedule_tag + ", data_type=" + data_type
				+ ", line_num=" + line_num + ", batch_id=" + batch_id
				+ ", batch_count=" + batch_count + ", pkgseq=" + pkgseq
				+ ", pkgsum=" + pkgsum + ", node_state=" + node_state
				+ ", next_node_state=" + next_node_state + ", relation_id="
				+ relation_id + ", sub_tag=" + sub_tag + ", result_tag="
				+ result_tag + ", need_rspcrm=" + need_rspcrm
				+ ", flow_state=" + flow_state + ", error_type=" + error_type
				+ ", error_code=" + error_code + ", error_desc=" + error_desc
				+ ", trade_city_code=" + trade_city_code
				+ ", trade_eparchy_code=" + trade_eparchy_code
				+ ", trade_depart_id=" + trade_depart_id + ", trade_staff_id="
				+ trade_staff_id + ", trade_accept_date=" + trade_accept_date
				+ ", x_trace_id=" + x_trace_id + ", x_parent_trace_id="
				+ x_parent_trace_id + ", rsrv_str1=" + rsrv_str1
				+ ", rsrv_str2=" + rsrv_str2 + ", rsrv_str3=" + rsrv_str3
				+ ", rsrv_date1=" + rsrv_date1 + ", rsrv_date2=" + rsrv_date2
				+ ", rowid=" + rowid + ", svcVolist=" + svcVolist
				+ ", resVolist=" + resVolist + ", userSvcVoList="
				+ userSvcVoList + ", manaulVoList=" + manaulVoList
				+ ", paramVoList=" + paramVoList + ", paramRsltVoList="
				+ paramRsltVoList + ", relationVoList=" + relationVoList
				+ ", needCompare=" + needCompare + "]";
	}

	// Sets the comma-separated field at the 1-based index, padding with empty fields as needed
	public void setRsrv_str1Ex(int index, String rsrv_str1) {
        // An index below 1 leaves rsrv_str1 untouched, since there is no position 0 to write.
        if(index < 1)
            return;
		// The result is built up in a local string and assigned only at the end, so the field
		// keeps its old value until the loop completes.
		String rslt = "";
		// A null field is treated as an empty string, which splits into one empty element; the
		// limit Integer.MAX_VALUE keeps trailing empty fields, so "a,," splits into three elements
		// and none is lost on rewrite.
		String ss[] = (this.rsrv_str1==null?"":this.rsrv_str1).split(",", Integer.MAX_VALUE);
		// The loop runs to the longer of the existing list and the target index, so writing past
		// the end pads with empty fields: "a,b" with index 4 and value "x" gives "a,b,,x".
		int max = Math.max(ss.length, index);
		for(int i = 0; i < max; i++){
        	// The target position takes the new value, replacing whatever was there; a null value
        	// writes an empty field rather than the text "null".
        	if(i == (index-1)){
        		rslt += (rsrv_str1==null?"":rsrv_str1) ;
        	}else if(i<ss.length){
        		rslt += ss[i];
        	}
        	// A comma follows every element except the last, so the result has exactly max fields:
        	// "a" with index 3 and value "v" gives "a,,v".
        	if(i<max-1){
        		rslt += ',';
        	}
		}
		// The whole string is reassigned even when the index is in range, e.g. "a,b,c" with index
		// 2 and "y" gives "a,y,c".
		this.rsrv_str1 = rslt;
	}

    // Returns the comma-separated field at the 1-based index, or defaultValue if absent
    public String getRsrv_str1Ex(int index, String defaultValue) {
        // A null field or an index below 1 returns defaultValue at once, so split is never called
        // on null.
        if((this.rsrv_str1 == null) || (index < 1))
            return defaultValue;
        String ret = defaultValue;
        // Unlike the setter, this split has no limit, so trailing empty fields are dropped: for
        // "a,b,," index 3 returns defaultValue, while an interior empty field such as index 2 of
        // "a,,c" returns "".
        String ss[] = this.rsrv_str1.split(",");
        // Positions past the split length fall back to defaultValue; an empty rsrv_str1 splits
        // into one empty element, so index 1 returns "" rather than the default.
        if(ss.length >= index)
            ret = ss[index-1];
        return ret;
    }

    public String getRsrv_str1Ex(int index) {
        // Same lookup with null as the default, so a null result means either an absent position
        // or a null field.
        return getRsrv_str1Ex(index, null);
    }

	public void setIntf_tag(String intf_tag) {
		this.intf_tag = intf_tag;
	}
	
	public String getIntf_tag() {
		return intf_tag;
	}
	
	@Override
	public Object clone() throws CloneNotSupportedException {
 		// Object.clone copies each field value, so the copy shares the same child lists and
 		// Timestamp objects with the original: adding to the copy's svcVolist or calling setTime
 		// on its exec_time changes the original too. Because the class implements Cloneable, the
 		// declared exception is not thrown here; callers still cast the Object result to
 		// SubscribeVo.
 		return super.clone();
		
	}

	/**
	 * accept_month and exec_month are separate int fields with separate setters; setting one never
	 * updates the other.
	 */
	public void setAccept_month(int accept_month) {
		this.accept_month = accept_month;
	}
	
	public int getAccept_month() {
		return accept_month;
	}

	public String getWacctno() {
		return wacctno;
	}

	public void setWacctno(String wacctno) {
		this.wacctno = wacctno;
	}
	
}
