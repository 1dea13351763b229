/*
 * Holds one order record as a mutable bean. Each field has a getter and setter pair that reads or
 * overwrites it with no check, conversion or side effect. toString renders every field declared
 * here in declaration order. Nothing is derived from other fields, so each value stays exactly as
 * the caller last set it. Primitive fields start at 0 and object fields at null until set. There
 * is no static or shared state, and no call order matters beyond setting a field before reading
 * it.
 */
package com.valvalio.ngpf.vo.trade;

import java.sql.Timestamp;

/**
 * The toString below builds its text from this class's own fields and doesn't call
 * super.toString(), so nothing held by TradeAbstractVo appears in it.
 */
public class OrderVo extends TradeAbstractVo {
    /**
     * This is a primitive long, so a new instance reports 0 rather than null. A caller cannot tell
     * an unset order_id from one set to 0.
     */
    private long order_id;

    /**
     * This is kept as an int with no range check: setAccept_month(13) or a negative value is
     * stored as given.
     */
    private int accept_month;

    /**
     * String fields in this class accept null and empty text alike, and nothing trims or
     * normalizes them.
     */
    private String intf_tag;

    /**
     * batch_id, batch_count, succ_total and fail_total are independent longs, and no setter keeps
     * them consistent. Setting succ_total to 3 and fail_total to 2 leaves batch_count at whatever
     * it held, or 0 if it was never set.
     */
    private long batch_id;

    private long batch_count;

    private long succ_total;

    private long fail_total;

    /**
     * order_type_code and trade_type_code are ints that default to 0, while order_state below is
     * free text. Nothing checks a value against a set of allowed codes.
     */
    private int order_type_code;

    private int trade_type_code;

    /**
     * No range or ordering is enforced. priority is independent of the String priority_type field
     * further down, and setting one never changes the other.
     */
    private int priority;

    private String order_state;

    private String next_deal_tag;

    private String in_mode_code;

    /**
     * This defaults to 0, like the other long ids here such as cust_contact_id and solution_id.
     */
    private long cust_id;

    private String cust_name;

    private String pspt_type_code;

    private String pspt_id;

    /**
     * eparchy_code and city_code are separate from the trade_ and cancel_ prefixed code fields
     * further down. Each is stored and read on its own.
     */
    private String eparchy_code;

    private String city_code;

    private String auth_code;

    private String actor_name;

    private String actor_phone;

    private String actor_pspt_type_code;

    private String actor_pspt_id;

    /**
     * java.sql.Timestamp objects are mutable. This field and the other Timestamp fields start as
     * null.
     */
    private Timestamp accept_date;

    /**
     * trade_staff_id, trade_depart_id, trade_city_code and trade_eparchy_code are set
     * independently, and none is filled from the customer-side codes above.
     */
    private String trade_staff_id;

    private String trade_depart_id;

    private String trade_city_code;

    private String trade_eparchy_code;

    private String term_ip;

    /**
     * oper_fee, foregift and advance_pay are whole-number longs with no sign check. A value such
     * as -500 is stored and printed unchanged, and no total across them is computed.
     */
    private long oper_fee;

    private long foregift;

    private long advance_pay;

    private String invoice_no;

    private String fee_state;

    /**
     * fee_time, fee_state and fee_staff_id are set independently, and no setter stamps the time
     * when fee_state changes.
     */
    private Timestamp fee_time;

    private String fee_staff_id;

    private String process_tag_set;

    /**
     * finish_date and exec_time both start null, and no timestamps are compared. A finish_date
     * earlier than accept_date is accepted.
     */
    private Timestamp finish_date;

    private Timestamp exec_time;

    private String exec_action;

    private String exec_result;

    private String exec_desc;

    private String cust_idea;

    /**
     * hq_tag, cancel_tag and is_need_humancheck hold flag-like values as String, so any text is
     * accepted and no boolean conversion happens.
     */
    private String hq_tag;

    /**
     * Both rule ids are ints that stay 0 when they are never set.
     */
    private int decompose_rule_id;

    private int dispatch_rule_id;

    /**
     * This is a long, while serv_req_id and contract_id below are Strings, so the two kinds of id
     * cannot be compared without a conversion.
     */
    private long cust_contact_id;

    private String serv_req_id;

    private String contract_id;

    private long solution_id;

    private String cancel_tag;

    /**
     * cancel_date is not tied to cancel_tag. Setting the tag leaves the date null unless
     * setCancel_date is also called.
     */
    private Timestamp cancel_date;

    private String cancel_staff_id;

    private String cancel_depart_id;

    private String cancel_city_code;

    private String cancel_eparchy_code;

    /**
     * No setter refreshes this field. update_time changes only when setUpdate_time is called
     * explicitly.
     */
    private Timestamp update_time;

    private String update_staff_id;

    private String update_depart_id;

    private String remark;

    /**
     * rsrv_str1 through rsrv_str10 are ten String slots that this class gives no meaning. Each has
     * its own getter and setter, and toString lists them in numeric order.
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
     * order_instance_state is separate from order_state above, and setting either leaves the other
     * as it was.
     */
    private String order_instance_state;

    private String app_type;

    private String priority_type;

    /**
     * This is held as a single String, and nothing here splits or parses it.
     */
    private String trade_dbsrcnames;

    private String is_need_humancheck;

    /**
     * This is the last field and also the last one toString prints. A field added after it must be
     * added to toString by hand to show up there.
     */
    private int subscribe_type;

    /**
     * Getters return the field exactly as stored and never substitute a default. A never-set
     * String comes back null and a never-set number comes back 0.
     */
    public long getOrder_id() {
        return order_id;
    }

    /**
     * Setters overwrite their field unconditionally. A second call keeps only the last value and
     * touches no other field.
     */
    public void setOrder_id(long orderId) {
        order_id = orderId;
    }

    public int getAccept_month() {
        return accept_month;
    }

    public void setAccept_month(int acceptMonth) {
        accept_month = acceptMonth;
    }

    public String getIntf_tag() {
        return intf_tag;
    }

    public void setIntf_tag(String intfTag) {
        intf_tag = intfTag;
    }

    public long getBatch_id() {
        return batch_id;
    }

    public void setBatch_id(long batchId) {
        batch_id = batchId;
    }

    /**
     * This returns the stored value only and counts nothing.
     */
    public long getBatch_count() {
        return batch_count;
    }

    public void setBatch_count(long batchCount) {
        batch_count = batchCount;
    }

    public long getSucc_total() {
        return succ_total;
    }

    public void setSucc_total(long succTotal) {
        succ_total = succTotal;
    }

    public long getFail_total() {
        return fail_total;
    }

    public void setFail_total(long failTotal) {
        fail_total = failTotal;
    }

    public int getOrder_type_code() {
        return order_type_code;
    }

    public void setOrder_type_code(int orderTypeCode) {
        order_type_code = orderTypeCode;
    }

    public int getTrade_type_code() {
        return trade_type_code;
    }

    public void setTrade_type_code(int tradeTypeCode) {
        // The int is stored as given; setTrade_type_code(-1) keeps -1.
        trade_type_code = tradeTypeCode;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        // this. is needed because the parameter has the same name as the field. A bare priority =
        // priority would assign the parameter to itself and leave the field unchanged.
        this.priority = priority;
    }

    public String getOrder_state() {
        return order_state;
    }

    public void setOrder_state(String orderState) {
        order_state = orderState;
    }

    public String getNext_deal_tag() {
        return next_deal_tag;
    }

    public void setNext_deal_tag(String nextDealTag) {
        next_deal_tag = nextDealTag;
    }

    public String getIn_mode_code() {
        return in_mode_code;
    }

    public void setIn_mode_code(String inModeCode) {
        in_mode_code = inModeCode;
    }

    public long getCust_id() {
        return cust_id;
    }

    public void setCust_id(long custId) {
        cust_id = custId;
    }

    public String getCust_name() {
        return cust_name;
    }

    public void setCust_name(String custName) {
        cust_name = custName;
    }

    public String getPspt_type_code() {
        return pspt_type_code;
    }

    public void setPspt_type_code(String psptTypeCode) {
        pspt_type_code = psptTypeCode;
    }

    public String getPspt_id() {
        return pspt_id;
    }

    public void setPspt_id(String psptId) {
        pspt_id = psptId;
    }

    public String getEparchy_code() {
        return eparchy_code;
    }

    public void setEparchy_code(String eparchyCode) {
        eparchy_code = eparchyCode;
    }

    public String getCity_code() {
        return city_code;
    }

    public void setCity_code(String cityCode) {
        city_code = cityCode;
    }

    public String getAuth_code() {
        return auth_code;
    }

    public void setAuth_code(String authCode) {
        auth_code = authCode;
    }

    public String getActor_name() {
        return actor_name;
    }

    public void setActor_name(String actorName) {
        actor_name = actorName;
    }

    public String getActor_phone() {
        return actor_phone;
    }

    public void setActor_phone(String actorPhone) {
        actor_phone = actorPhone;
    }

    public String getActor_pspt_type_code() {
        return actor_pspt_type_code;
    }

    public void setActor_pspt_type_code(String actorPsptTypeCode) {
        actor_pspt_type_code = actorPsptTypeCode;
    }

    public String getActor_pspt_id() {
        return actor_pspt_id;
    }

    public void setActor_pspt_id(String actorPsptId) {
        actor_pspt_id = actorPsptId;
    }

    public Timestamp getAccept_date() {
        return accept_date;
    }

    public void setAccept_date(Timestamp acceptDate) {
        // This stores the caller's Timestamp reference without copying it. Later changes to that
        // object through setTime or setNanos show up in getAccept_date and toString.
        accept_date = acceptDate;
    }

    public String getTrade_staff_id() {
        return trade_staff_id;
    }

    public void setTrade_staff_id(String tradeStaffId) {
        trade_staff_id = tradeStaffId;
    }

    public String getTrade_depart_id() {
        return trade_depart_id;
    }

    public void setTrade_depart_id(String tradeDepartId) {
        trade_depart_id = tradeDepartId;
    }

    public String getTrade_city_code() {
        return trade_city_code;
    }

    public void setTrade_city_code(String tradeCityCode) {
        trade_city_code = tradeCityCode;
    }

    public String getTrade_eparchy_code() {
        return trade_eparchy_code;
    }

    public void setTrade_eparchy_code(String tradeEparchyCode) {
        trade_eparchy_code = tradeEparchyCode;
    }

    public String getTerm_ip() {
        return term_ip;
    }

    public void setTerm_ip(String termIp) {
        term_ip = termIp;
    }

    public long getOper_fee() {
        return oper_fee;
    }

    public void setOper_fee(long operFee) {
        oper_fee = operFee;
    }

    public long getForegift() {
        return foregift;
    }

    public void setForegift(long foregift) {
        // This has the same name shadowing as setPriority, so this.foregift is what separates the
        // field from the parameter.
        this.foregift = foregift;
    }

    public long getAdvance_pay() {
        return advance_pay;
    }

    public void setAdvance_pay(long advancePay) {
        advance_pay = advancePay;
    }

    public String getInvoice_no() {
        return invoice_no;
    }

    public void setInvoice_no(String invoiceNo) {
        invoice_no = invoiceNo;
    }

    public String getFee_state() {
        return fee_state;
    }

    public void setFee_state(String feeState) {
        fee_state = feeState;
    }

    public Timestamp getFee_time() {
        return fee_time;
    }

    public void setFee_time(Timestamp feeTime) {
        // Like setAccept_date, this keeps the passed reference. The same holds for finish_date,
        // exec_time, cancel_date and update_time.
        fee_time = feeTime;
    }

    public String getFee_staff_id() {
        return fee_staff_id;
    }

    public void setFee_staff_id(String feeStaffId) {
        fee_staff_id = feeStaffId;
    }

    public String getProcess_tag_set() {
        return process_tag_set;
    }

    public void setProcess_tag_set(String processTagSet) {
        process_tag_set = processTagSet;
    }

    public Timestamp getFinish_date() {
        return finish_date;
    }

    public void setFinish_date(Timestamp finishDate) {
        finish_date = finishDate;
    }

    public Timestamp getExec_time() {
        return exec_time;
    }

    public void setExec_time(Timestamp execTime) {
        exec_time = execTime;
    }

    public String getExec_action() {
        return exec_action;
    }

    public void setExec_action(String execAction) {
        exec_action = execAction;
    }

    public String getExec_result() {
        return exec_result;
    }

    public void setExec_result(String execResult) {
        exec_result = execResult;
    }

    public String getExec_desc() {
        return exec_desc;
    }

    public void setExec_desc(String execDesc) {
        exec_desc = execDesc;
    }

    public String getCust_idea() {
        return cust_idea;
    }

    public void setCust_idea(String custIdea) {
        cust_idea = custIdea;
    }

    public String getHq_tag() {
        return hq_tag;
    }

    public void setHq_tag(String hqTag) {
        hq_tag = hqTag;
    }

    public int getDecompose_rule_id() {
        return decompose_rule_id;
    }

    public void setDecompose_rule_id(int decomposeRuleId) {
        decompose_rule_id = decomposeRuleId;
    }

    public int getDispatch_rule_id() {
        return dispatch_rule_id;
    }

    public void setDispatch_rule_id(int dispatchRuleId) {
        dispatch_rule_id = dispatchRuleId;
    }

    public long getCust_contact_id() {
        return cust_contact_id;
    }

    public void setCust_contact_id(long custContactId) {
        cust_contact_id = custContactId;
    }

    public String getServ_req_id() {
        return serv_req_id;
    }

    public void setServ_req_id(String servReqId) {
        serv_req_id = servReqId;
    }

    public String getContract_id() {
        return contract_id;
    }

    public void setContract_id(String contractId) {
        contract_id = contractId;
    }

    public long getSolution_id() {
        return solution_id;
    }

    public void setSolution_id(long solutionId) {
        solution_id = solutionId;
    }

    public String getCancel_tag() {
        return cancel_tag;
    }

    public void setCancel_tag(String cancelTag) {
        cancel_tag = cancelTag;
    }

    public Timestamp getCancel_date() {
        return cancel_date;
    }

    public void setCancel_date(Timestamp cancelDate) {
        cancel_date = cancelDate;
    }

    public String getCancel_staff_id() {
        return cancel_staff_id;
    }

    public void setCancel_staff_id(String cancelStaffId) {
        cancel_staff_id = cancelStaffId;
    }

    public String getCancel_depart_id() {
        return cancel_depart_id;
    }

    public void setCancel_depart_id(String cancelDepartId) {
        cancel_depart_id = cancelDepartId;
    }

    public String getCancel_city_code() {
        return cancel_city_code;
    }

    public void setCancel_city_code(String cancelCityCode) {
        cancel_city_code = cancelCityCode;
    }

    public String getCancel_eparchy_code() {
        return cancel_eparchy_code;
    }

    public void setCancel_eparchy_code(String cancelEparchyCode) {
        cancel_eparchy_code = cancelEparchyCode;
    }

    public Timestamp getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(Timestamp updateTime) {
        update_time = updateTime;
    }

    public String getUpdate_staff_id() {
        return update_staff_id;
    }

    public void setUpdate_staff_id(String updateStaffId) {
        update_staff_id = updateStaffId;
    }

    public String getUpdate_depart_id() {
        return update_depart_id;
    }

    public void setUpdate_depart_id(String updateDepartId) {
        update_depart_id = updateDepartId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        // this.remark is required here for the same shadowing reason as in setPriority.
        this.remark = remark;
    }

    public String getRsrv_str1() {
        return rsrv_str1;
    }

    public void setRsrv_str1(String rsrvStr1) {
        // Each rsrv_str setter writes only its own numbered slot, so setRsrv_str1 never affects
        // rsrv_str10 or the others.
        rsrv_str1 = rsrvStr1;
    }

    public String getRsrv_str2() {
        return rsrv_str2;
    }

    public void setRsrv_str2(String rsrvStr2) {
        rsrv_str2 = rsrvStr2;
    }

    public String getRsrv_str3() {
        return rsrv_str3;
    }

    public void setRsrv_str3(String rsrvStr3) {
        rsrv_str3 = rsrvStr3;
    }

    public String getRsrv_str4() {
        return rsrv_str4;
    }

    public void setRsrv_str4(String rsrvStr4) {
        rsrv_str4 = rsrvStr4;
    }

    public String getRsrv_str5() {
        return rsrv_str5;
    }

    public void setRsrv_str5(String rsrvStr5) {
        rsrv_str5 = rsrvStr5;
    }

    public String getRsrv_str6() {
        return rsrv_str6;
    }

    public void setRsrv_str6(String rsrvStr6) {
        rsrv_str6 = rsrvStr6;
    }

    public String getRsrv_str7() {
        return rsrv_str7;
    }

    public void setRsrv_str7(String rsrvStr7) {
        rsrv_str7 = rsrvStr7;
    }

    public String getRsrv_str8() {
        return rsrv_str8;
    }

    public void setRsrv_str8(String rsrvStr8) {
        rsrv_str8 = rsrvStr8;
    }

    public String getRsrv_str9() {
        return rsrv_str9;
    }

    public void setRsrv_str9(String rsrvStr9) {
        rsrv_str9 = rsrvStr9;
    }

    public String getRsrv_str10() {
        return rsrv_str10;
    }

    public void setRsrv_str10(String rsrvStr10) {
        rsrv_str10 = rsrvStr10;
    }

    public String getOrder_instance_state() {
        return order_instance_state;
    }

    public void setOrder_instance_state(String orderInstanceState) {
        order_instance_state = orderInstanceState;
    }

    public String getApp_type() {
        return app_type;
    }

    public void setApp_type(String appType) {
        app_type = appType;
    }

    public String getPriority_type() {
        return priority_type;
    }

    public void setPriority_type(String priorityType) {
        priority_type = priorityType;
    }

    public String getTrade_dbsrcnames() {
        return trade_dbsrcnames;
    }

    public void setTrade_dbsrcnames(String tradeDbsrcnames) {
        trade_dbsrcnames = tradeDbsrcnames;
    }

    public String getIs_need_humancheck() {
        return is_need_humancheck;
    }

    public void setIs_need_humancheck(String isNeedHumancheck) {
        is_need_humancheck = isNeedHumancheck;
    }

    public int getSubscribe_type() {
        return subscribe_type;
    }

    public void setSubscribe_type(int subscribeType) {
        // Any int is accepted, including 0, which is also the value of a new instance.
        subscribe_type = subscribeType;
    }

    /**
     * This overrides Object.toString, whose default shows only the class name and hash code.
     */
    @Override
    public String toString() {
        // Every field is concatenated in declaration order. Null objects print as null and
        // Timestamps print through their own toString. A fresh instance yields text starting
        // "OrderVo [order_id=0, accept_month=0, intf_tag=null, batch_id=0" and ending
        // "is_need_humancheck=null, subscribe_type=0]". Nothing is truncated, so long strings
        // appear in full.
        return "OrderVo [order_id=" + order_id + ", accept_month=" + accept_month + ", intf_tag="
                + intf_tag + ", batch_id=" + batch_id + ", batch_count=" + batch_count
                + ", succ_total=" + succ_total + ", fail_total=" + fail_total
                + ", order_type_code=" + order_type_code + ", trade_type_code=" + trade_type_code
                + ", priority=" + priority + ", order_state=" + order_state + ", next_deal_tag="
                + next_deal_tag + ", in_mode_code=" + in_mode_code + ", cust_id=" + cust_id
                + ", cust_name=" + cust_name + ", pspt_type_code=" + pspt_type_code + ", pspt_id="
                + pspt_id + ", eparchy_code=" + eparchy_code + ", city_code=" + city_code
                + ", auth_code=" + auth_code + ", actor_name=" + actor_name + ", actor_phone="
                + actor_phone + ", actor_pspt_type_code=" + actor_pspt_type_code
                + ", actor_pspt_id=" + actor_pspt_id + ", accept_date=" + accept_date
                + ", trade_staff_id=" + trade_staff_id + ", trade_depart_id=" + trade_depart_id
                + ", trade_city_code=" + trade_city_code + ", trade_eparchy_code="
                + trade_eparchy_code + ", term_ip=" + term_ip + ", oper_fee=" + oper_fee
                + ", foregift=" + foregift + ", advance_pay=" + advance_pay + ", invoice_no="
                + invoice_no + ", fee_state=" + fee_state + ", fee_time=" + fee_time
                + ", fee_staff_id=" + fee_staff_id + ", process_tag_set=" + process_tag_set
                + ", finish_date=" + finish_date + ", exec_time=" + exec_time + ", exec_action="
                + exec_action + ", exec_result=" + exec_result + ", exec_desc=" + exec_desc
                + ", cust_idea=" + cust_idea + ", hq_tag=" + hq_tag + ", decompose_rule_id="
                + decompose_rule_id + ", dispatch_rule_id=" + dispatch_rule_id
                + ", cust_contact_id=" + cust_contact_id + ", serv_req_id=" + serv_req_id
                + ", contract_id=" + contract_id + ", solution_id=" + solution_id + ", cancel_tag="
                + cancel_tag + ", cancel_date=" + cancel_date + ", cancel_staff_id="
                + cancel_staff_id + ", cancel_depart_id=" + cancel_depart_id
                + ", cancel_city_code=" + cancel_city_code + ", cancel_eparchy_code="
                + cancel_eparchy_code + ", update_time=" + update_time + ", update_staff_id="
                + update_staff_id + ", update_depart_id=" + update_depart_id + ", remark=" + remark
                + ", rsrv_str1=" + rsrv_str1 + ", rsrv_str2=" + rsrv_str2 + ", rsrv_str3="
                + rsrv_str3 + ", rsrv_str4=" + rsrv_str4 + ", rsrv_str5=" + rsrv_str5
                + ", rsrv_str6=" + rsrv_str6 + ", rsrv_str7=" + rsrv_str7 + ", rsrv_str8="
                + rsrv_str8 + ", rsrv_str9=" + rsrv_str9 + ", rsrv_str10=" + rsrv_str10
                + ", order_instance_state=" + order_instance_state + ", app_type=" + app_type
                + ", priority_type=" + priority_type + ", trade_dbsrcnames=" + trade_dbsrcnames
                + ", is_need_humancheck=" + is_need_humancheck + ", subscribe_type="
                + subscribe_type + "]";
    }

}
