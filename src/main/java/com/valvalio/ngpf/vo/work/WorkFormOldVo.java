package com.valvalio.ngpf.vo.work;

/**
 * Plain mutable holder for one work-form record; getters and setters copy values in and out with
 * no checks, so nulls, empty strings and any int pass through unchanged.
 */
public class WorkFormOldVo {
    private String ibsysid;
    private String workform_type;
    private String subscribe_id;
    private String bpm_main_id;
    private String bpm_id;
    private String workform_templet_id;
    private String pre_node_templet_id;
    private String node_templet_id;
    private String role_id;
    private String do_district_staff_id;
    /**
     * Primitive int, so an unset node_seq reads as 0 rather than null; callers cannot tell "not
     * set" from a real zero.
     */
    private int node_seq;
    private String area_type;
    private String outerf_info;
    private String outerf_id;
    private String outerf_state;
    /**
     * Defaults to 0 when never set, like every int field in this class.
     */
    private int priority;
    /**
     * Primitive int; 0 until a setter runs.
     */
    private int seq;
    private String in_mode_code;
    private String flow_state;
    private String deal_state;
    private String deal_option;
    private String deal_src;
    private String deal_desc;
    /**
     * Timestamp fields are stored by reference; a caller that mutates the Timestamp after setting
     * it also changes the value held here.
     */
    private java.sql.Timestamp deal_time;
    /**
     * Primitive int, so an unset value reads as 0, not null.
     */
    private int plan_deal_time;
    /**
     * Primitive int, 0 when never assigned.
     */
    private int real_deal_time;
    /**
     * Held by reference like the other Timestamp fields; null until set.
     */
    private java.sql.Timestamp insert_time;
    private java.sql.Timestamp update_time;
    private String city_code;
    private String eparchy_code;
    private String depart_id;
    private String depart_name;
    private String staff_id;
    private String staff_name;
    private String staff_phone;
    private String sub_flag;
    private String result_flag;
    /**
     * Primitive int; 0 when the record never had it assigned.
     */
    private int exec_month;
    private String rsrv_str1;
    private String rsrv_str2;
    private String rsrv_str3;
    private String rsrv_str4;
    private String rsrv_str5;
    private String rsrv_str6;
    private String rsrv_str7;
    private String remark;
    private String business_type;
    /**
     * Timestamp kept by reference; null means never set.
     */
    private java.sql.Timestamp plan_finish_time;
    private java.sql.Timestamp start_time;
    private java.sql.Timestamp end_time;
    private String assign_state;

    /**
     * 获取
     * @return ibsysid
     */
    public String getIbsysid() {
        // Returns whatever was last set, possibly null.
        return ibsysid;
    }

    /**
     * 设置
     * @param ibsysid
     */
    public void setIbsysid(String ibsysid) {
        this.ibsysid = ibsysid;
    }

    /**
     * 获取
     * @return workform_type
     */
    public String getWorkform_type() {
        return workform_type;
    }

    /**
     * 设置
     * @param workform_type
     */
    public void setWorkform_type(String workform_type) {
        this.workform_type = workform_type;
    }

    /**
     * 获取
     * @return subscribe_id
     */
    public String getSubscribe_id() {
        return subscribe_id;
    }

    /**
     * 设置
     * @param subscribe_id
     */
    public void setSubscribe_id(String subscribe_id) {
        this.subscribe_id = subscribe_id;
    }

    /**
     * 获取
     * @return bpm_main_id
     */
    public String getBpm_main_id() {
        return bpm_main_id;
    }

    /**
     * 设置
     * @param bpm_main_id
     */
    public void setBpm_main_id(String bpm_main_id) {
        this.bpm_main_id = bpm_main_id;
    }

    /**
     * 获取
     * @return bpm_id
     */
    public String getBpm_id() {
        return bpm_id;
    }

    /**
     * 设置
     * @param bpm_id
     */
    public void setBpm_id(String bpm_id) {
        this.bpm_id = bpm_id;
    }

    /**
     * 获取
     * @return workform_templet_id
     */
    public String getWorkform_templet_id() {
        return workform_templet_id;
    }

    /**
     * 设置
     * @param workform_templet_id
     */
    public void setWorkform_templet_id(String workform_templet_id) {
        this.workform_templet_id = workform_templet_id;
    }

    /**
     * 获取
     * @return pre_node_templet_id
     */
    public String getPre_node_templet_id() {
        return pre_node_templet_id;
    }

    /**
     * 设置
     * @param pre_node_templet_id
     */
    public void setPre_node_templet_id(String pre_node_templet_id) {
        this.pre_node_templet_id = pre_node_templet_id;
    }

    /**
     * 获取
     * @return node_templet_id
     */
    public String getNode_templet_id() {
        return node_templet_id;
    }

    /**
     * 设置
     * @param node_templet_id
     */
    public void setNode_templet_id(String node_templet_id) {
        this.node_templet_id = node_templet_id;
    }

    /**
     * 获取
     * @return role_id
     */
    public String getRole_id() {
        return role_id;
    }

    /**
     * 设置
     * @param role_id
     */
    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    /**
     * 获取
     * @return do_district_staff_id
     */
    public String getDo_district_staff_id() {
        return do_district_staff_id;
    }

    /**
     * 设置
     * @param do_district_staff_id
     */
    public void setDo_district_staff_id(String do_district_staff_id) {
        this.do_district_staff_id = do_district_staff_id;
    }

    /**
     * 获取
     * @return node_seq
     */
    public int getNode_seq() {
        // Returns 0 if setNode_seq was never called.
        return node_seq;
    }

    /**
     * 设置
     * @param node_seq
     */
    public void setNode_seq(int node_seq) {
        this.node_seq = node_seq;
    }

    /**
     * 获取
     * @return area_type
     */
    public String getArea_type() {
        return area_type;
    }

    /**
     * 设置
     * @param area_type
     */
    public void setArea_type(String area_type) {
        this.area_type = area_type;
    }

    /**
     * 获取
     * @return outerf_info
     */
    public String getOuterf_info() {
        return outerf_info;
    }

    /**
     * 设置
     * @param outerf_info
     */
    public void setOuterf_info(String outerf_info) {
        this.outerf_info = outerf_info;
    }

    /**
     * 获取
     * @return outerf_id
     */
    public String getOuterf_id() {
        return outerf_id;
    }

    /**
     * 设置
     * @param outerf_id
     */
    public void setOuterf_id(String outerf_id) {
        this.outerf_id = outerf_id;
    }

    /**
     * 获取
     * @return outerf_state
     */
    public String getOuterf_state() {
        return outerf_state;
    }

    /**
     * 设置
     * @param outerf_state
     */
    public void setOuterf_state(String outerf_state) {
        this.outerf_state = outerf_state;
    }

    /**
     * 获取
     * @return priority
     */
    public int getPriority() {
        // Returns 0 if never set; 0 cannot be told apart from an explicit zero.
        return priority;
    }

    /**
     * 设置
     * @param priority
     */
    public void setPriority(int priority) {
        this.priority = priority;
    }

    /**
     * 获取
     * @return seq
     */
    public int getSeq() {
        return seq;
    }

    /**
     * 设置
     * @param seq
     */
    public void setSeq(int seq) {
        this.seq = seq;
    }

    /**
     * 获取
     * @return in_mode_code
     */
    public String getIn_mode_code() {
        return in_mode_code;
    }

    /**
     * 设置
     * @param in_mode_code
     */
    public void setIn_mode_code(String in_mode_code) {
        this.in_mode_code = in_mode_code;
    }

    /**
     * 获取
     * @return flow_state
     */
    public String getFlow_state() {
        return flow_state;
    }

    /**
     * 设置
     * @param flow_state
     */
    public void setFlow_state(String flow_state) {
        this.flow_state = flow_state;
    }

    /**
     * 获取
     * @return deal_state
     */
    public String getDeal_state() {
        return deal_state;
    }

    /**
     * 设置
     * @param deal_state
     */
    public void setDeal_state(String deal_state) {
        this.deal_state = deal_state;
    }

    /**
     * 获取
     * @return deal_option
     */
    public String getDeal_option() {
        return deal_option;
    }

    /**
     * 设置
     * @param deal_option
     */
    public void setDeal_option(String deal_option) {
        this.deal_option = deal_option;
    }

    /**
     * 获取
     * @return deal_src
     */
    public String getDeal_src() {
        return deal_src;
    }

    /**
     * 设置
     * @param deal_src
     */
    public void setDeal_src(String deal_src) {
        this.deal_src = deal_src;
    }

    /**
     * 获取
     * @return deal_desc
     */
    public String getDeal_desc() {
        return deal_desc;
    }

    /**
     * 设置
     * @param deal_desc
     */
    public void setDeal_desc(String deal_desc) {
        this.deal_desc = deal_desc;
    }

    /**
     * 获取
     * @return deal_time
     */
    public java.sql.Timestamp getDeal_time() {
        // Returns the same Timestamp instance that was set, not a copy, so changes through it show
        // up here.
        return deal_time;
    }

    /**
     * 设置
     * @param deal_time
     */
    public void setDeal_time(java.sql.Timestamp deal_time) {
        // Stores the caller's instance directly; later changes by the caller are shared.
        this.deal_time = deal_time;
    }

    /**
     * 获取
     * @return plan_deal_time
     */
    public int getPlan_deal_time() {
        // Returns 0 when unset.
        return plan_deal_time;
    }

    /**
     * 设置
     * @param plan_deal_time
     */
    public void setPlan_deal_time(int plan_deal_time) {
        this.plan_deal_time = plan_deal_time;
    }

    /**
     * 获取
     * @return real_deal_time
     */
    public int getReal_deal_time() {
        return real_deal_time;
    }

    /**
     * 设置
     * @param real_deal_time
     */
    public void setReal_deal_time(int real_deal_time) {
        this.real_deal_time = real_deal_time;
    }

    /**
     * 获取
     * @return insert_time
     */
    public java.sql.Timestamp getInsert_time() {
        // Shares the stored Timestamp instance with the caller.
        return insert_time;
    }

    /**
     * 设置
     * @param insert_time
     */
    public void setInsert_time(java.sql.Timestamp insert_time) {
        // No copy is made; the caller's object is kept.
        this.insert_time = insert_time;
    }

    /**
     * 获取
     * @return update_time
     */
    public java.sql.Timestamp getUpdate_time() {
        return update_time;
    }

    /**
     * 设置
     * @param update_time
     */
    public void setUpdate_time(java.sql.Timestamp update_time) {
        this.update_time = update_time;
    }

    /**
     * 获取
     * @return city_code
     */
    public String getCity_code() {
        return city_code;
    }

    /**
     * 设置
     * @param city_code
     */
    public void setCity_code(String city_code) {
        this.city_code = city_code;
    }

    /**
     * 获取
     * @return eparchy_code
     */
    public String getEparchy_code() {
        return eparchy_code;
    }

    /**
     * 设置
     * @param eparchy_code
     */
    public void setEparchy_code(String eparchy_code) {
        this.eparchy_code = eparchy_code;
    }

    /**
     * 获取
     * @return depart_id
     */
    public String getDepart_id() {
        return depart_id;
    }

    /**
     * 设置
     * @param depart_id
     */
    public void setDepart_id(String depart_id) {
        this.depart_id = depart_id;
    }

    /**
     * 获取
     * @return depart_name
     */
    public String getDepart_name() {
        return depart_name;
    }

    /**
     * 设置
     * @param depart_name
     */
    public void setDepart_name(String depart_name) {
        this.depart_name = depart_name;
    }

    /**
     * 获取
     * @return staff_id
     */
    public String getStaff_id() {
        return staff_id;
    }

    /**
     * 设置
     * @param staff_id
     */
    public void setStaff_id(String staff_id) {
        this.staff_id = staff_id;
    }

    /**
     * 获取
     * @return staff_name
     */
    public String getStaff_name() {
        return staff_name;
    }

    /**
     * 设置
     * @param staff_name
     */
    public void setStaff_name(String staff_name) {
        this.staff_name = staff_name;
    }

    /**
     * 获取
     * @return staff_phone
     */
    public String getStaff_phone() {
        return staff_phone;
    }

    /**
     * 设置
     * @param staff_phone
     */
    public void setStaff_phone(String staff_phone) {
        this.staff_phone = staff_phone;
    }

    /**
     * 获取
     * @return sub_flag
     */
    public String getSub_flag() {
        return sub_flag;
    }

    /**
     * 设置
     * @param sub_flag
     */
    public void setSub_flag(String sub_flag) {
        this.sub_flag = sub_flag;
    }

    /**
     * 获取
     * @return result_flag
     */
    public String getResult_flag() {
        return result_flag;
    }

    /**
     * 设置
     * @param result_flag
     */
    public void setResult_flag(String result_flag) {
        this.result_flag = result_flag;
    }

    /**
     * 获取
     * @return exec_month
     */
    public int getExec_month() {
        // Returns 0 when unset.
        return exec_month;
    }

    /**
     * 设置
     * @param exec_month
     */
    public void setExec_month(int exec_month) {
        this.exec_month = exec_month;
    }

    /**
     * 获取
     * @return rsrv_str1
     */
    public String getRsrv_str1() {
        return rsrv_str1;
    }

    /**
     * 设置
     * @param rsrv_str1
     */
    public void setRsrv_str1(String rsrv_str1) {
        this.rsrv_str1 = rsrv_str1;
    }

    /**
     * 获取
     * @return rsrv_str2
     */
    public String getRsrv_str2() {
        return rsrv_str2;
    }

    /**
     * 设置
     * @param rsrv_str2
     */
    public void setRsrv_str2(String rsrv_str2) {
        this.rsrv_str2 = rsrv_str2;
    }

    /**
     * 获取
     * @return rsrv_str3
     */
    public String getRsrv_str3() {
        return rsrv_str3;
    }

    /**
     * 设置
     * @param rsrv_str3
     */
    public void setRsrv_str3(String rsrv_str3) {
        this.rsrv_str3 = rsrv_str3;
    }

    /**
     * 获取
     * @return rsrv_str4
     */
    public String getRsrv_str4() {
        return rsrv_str4;
    }

    /**
     * 设置
     * @param rsrv_str4
     */
    public void setRsrv_str4(String rsrv_str4) {
        this.rsrv_str4 = rsrv_str4;
    }

    /**
     * 获取
     * @return rsrv_str5
     */
    public String getRsrv_str5() {
        return rsrv_str5;
    }

    /**
     * 设置
     * @param rsrv_str5
     */
    public void setRsrv_str5(String rsrv_str5) {
        this.rsrv_str5 = rsrv_str5;
    }

    /**
     * 获取
     * @return rsrv_str6
     */
    public String getRsrv_str6() {
        return rsrv_str6;
    }

    /**
     * 设置
     * @param rsrv_str6
     */
    public void setRsrv_str6(String rsrv_str6) {
        this.rsrv_str6 = rsrv_str6;
    }

    /**
     * 获取
     * @return rsrv_str7
     */
    public String getRsrv_str7() {
        return rsrv_str7;
    }

    /**
     * 设置
     * @param rsrv_str7
     */
    public void setRsrv_str7(String rsrv_str7) {
        this.rsrv_str7 = rsrv_str7;
    }

    /**
     * 获取
     * @return remark
     */
    public String getRemark() {
        return remark;
    }

    /**
     * 设置
     * @param remark
     */
    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * 获取
     * @return business_type
     */
    public String getBusiness_type() {
        return business_type;
    }

    /**
     * 设置
     * @param business_type
     */
    public void setBusiness_type(String business_type) {
        this.business_type = business_type;
    }

    /**
     * 获取
     * @return plan_finish_time
     */
    public java.sql.Timestamp getPlan_finish_time() {
        // Same shared-instance rule as the other Timestamp getters.
        return plan_finish_time;
    }

    /**
     * 设置
     * @param plan_finish_time
     */
    public void setPlan_finish_time(java.sql.Timestamp plan_finish_time) {
        this.plan_finish_time = plan_finish_time;
    }

    /**
     * 获取
     * @return start_time
     */
    public java.sql.Timestamp getStart_time() {
        // Returns the stored instance itself; null if never set.
        return start_time;
    }

    /**
     * 设置
     * @param start_time
     */
    public void setStart_time(java.sql.Timestamp start_time) {
        // Keeps the caller's Timestamp reference as is; no check that it is before end_time.
        this.start_time = start_time;
    }

    /**
     * 获取
     * @return end_time
     */
    public java.sql.Timestamp getEnd_time() {
        // Returns the stored instance itself; null if never set.
        return end_time;
    }

    /**
     * 设置
     * @param end_time
     */
    public void setEnd_time(java.sql.Timestamp end_time) {
        // No ordering check against start_time is made here.
        this.end_time = end_time;
    }

    /**
     * 获取
     * @return assign_state
     */
    public String getAssign_state() {
        return assign_state;
    }

    /**
     * 设置
     * @param assign_state
     */
    public void setAssign_state(String assign_state) {
        this.assign_state = assign_state;
    }
}
