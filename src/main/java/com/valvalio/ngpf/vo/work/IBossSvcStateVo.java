/*
 * Holds one state-sync record as plain mutable properties: ids and partition keys, old and new
 * business numbers, brands and state codes, a start/end window, type and tag codes, five spare
 * string slots and an info code/value pair. Every setter stores its argument unchanged and every
 * getter returns the stored value or reference, with no validation, defaulting or cross-field
 * logic, so callers decide which fields belong together. toString is the only method that reads
 * many fields at once, joining them into one bracketed line of text.
 */
package com.valvalio.ngpf.vo.work;

import java.sql.Timestamp;

/**
 * Only the implicit no-argument constructor exists, so a new instance has null in every String and
 * Timestamp field and 0 in month, partition_id, user_id and mcas_count until the setters run.
 */
public class IBossSvcStateVo {

    // 主键 UUID
    private String ibsysid;
    // 月份分区
    private int month;
    // 用户ID分区
    private int partition_id;
    // 用户id
    private long user_id;
    // 业务流水号
    private String trade_id;
    // MCAS单号
    private int mcas_count;
    // ibossjavaboss侧的状态码，如0点
    private String iboss_state_code;
    // 业务号码
    private String serial_number;
    // 新业务号码
    private String new_serail_number;
    // 原品牌
    private String old_brand_code;
    // 新品牌
    private String new_brand_code;
    // 迁移前虚拟地市列表
    private String org_domain_list;
    // 开始时间
    private Timestamp start_date;
    // 结束时间
    private Timestamp end_date;
    // 类型编码，如:SVC------------SVC状态同步 ，USER------------用户状态同步
    private String type_code;
    // 类型TAG，如qdbank跟bank，其它开发商没填
    private String tag;
    // 入库时间
    private Timestamp insert_time;
    // 备注
    private String remark;
    // 预留字段1
    private String prevalue1;
    // 预留字段2
    private String prevalue2;
    // 预留字段3
    private String prevalue3;
    // 预留字段4
    private String prevalue4;
    // 预留字段5
    private String prevalue5;
    // 新状态码
    private String new_iboss_state_code;

    /**
     * Read and written only through getInfo_code and setInfo_code, and printed by toString as
     * info_code; no other method here uses it.
     */
    private String info_code;

    /**
     * Paired by name with info_code but stored on its own, so setting one never changes or clears
     * the other.
     */
    private String info_value;

    /**
     * 主键 UUID
     * 
     * @return ibsysid
     */
    public String getIbsysid() {
        // Returns the key exactly as set; it stays null until setIbsysid is called, because no
        // initializer assigns it.
        return ibsysid;
    }

    /**
     * 主键 UUID
     * 
     * @param ibsysid
     */
    public void setIbsysid(String ibsysid) {
        // Accepts any string, including null or an empty string, without checking that it has UUID
        // form.
        this.ibsysid = ibsysid;
    }

    /**
     * Returns 0 for a record whose month was never set, because month is a primitive int and
     * cannot hold null.
     */
    public int getMonth() {
        return month;
    }

    /**
     * No range check is applied, so 0, negative or large values are kept exactly as given.
     */
    public void setMonth(int month) {
        this.month = month;
    }

    /**
     * 用户ID分区
     * 
     * @return partition_id
     */
    public int getPartition_id() {
        // Primitive int, so an unset partition reads as 0 and a caller cannot tell it apart from
        // an explicit 0.
        return partition_id;
    }

    /**
     * 用户ID分区
     * 
     * @param partition_id
     */
    public void setPartition_id(int partition_id) {
        this.partition_id = partition_id;
    }

    /**
     * 用户id
     * 
     * @return user_id
     */
    public long getUser_id() {
        // Held as a long, so ids beyond the int range, for example 3000000000, are kept without
        // overflow; unset reads as 0.
        return user_id;
    }

    /**
     * 用户id
     * 
     * @param user_id
     */
    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    /**
     * 业务流水号
     * 
     * @return trade_id
     */
    public String getTrade_id() {
        return trade_id;
    }

    /**
     * 业务流水号
     * 
     * @param trade_id
     */
    public void setTrade_id(String trade_id) {
        this.trade_id = trade_id;
    }

    /**
     * MCAS单号
     * 
     * @return mcas_count
     */
    public int getMcas_count() {
        // Primitive int, so only whole numbers up to 2147483647 fit, and a record that never had
        // it set reads 0.
        return mcas_count;
    }

    /**
     * MCAS单号
     * 
     * @param mcas_count
     */
    public void setMcas_count(int mcas_count) {
        this.mcas_count = mcas_count;
    }

    /**
     * ibossjavaboss侧的状态码，如0点
     * 
     * @return iboss_state_code
     */
    public String getIboss_state_code() {
        // Free-form text; nothing here compares it with new_iboss_state_code, so both may hold the
        // same value or either may be null.
        return iboss_state_code;
    }

    /**
     * ibossjavaboss侧的状态码，如0点
     * 
     * @param iboss_state_code
     */
    public void setIboss_state_code(String iboss_state_code) {
        this.iboss_state_code = iboss_state_code;
    }

    /**
     * 业务号码
     * 
     * @return serial_number
     */
    public String getSerial_number() {
        return serial_number;
    }

    /**
     * 业务号码
     * 
     * @param serial_number
     */
    public void setSerial_number(String serial_number) {
        this.serial_number = serial_number;
    }

    /**
     * 新业务号码
     * 
     * @return new_serail_number
     */
    public String getNew_serail_number() {
        // Stored apart from serial_number; setting one never updates the other.
        return new_serail_number;
    }

    /**
     * 新业务号码
     * 
     * @param new_serail_number
     */
    public void setNew_serail_number(String new_serail_number) {
        this.new_serail_number = new_serail_number;
    }

    /**
     * 原品牌
     * 
     * @return old_brand_code
     */
    public String getOld_brand_code() {
        return old_brand_code;
    }

    /**
     * 原品牌
     * 
     * @param old_brand_code
     */
    public void setOld_brand_code(String old_brand_code) {
        this.old_brand_code = old_brand_code;
    }

    /**
     * 新品牌
     * 
     * @return new_brand_code
     */
    public String getNew_brand_code() {
        return new_brand_code;
    }

    /**
     * 新品牌
     * 
     * @param new_brand_code
     */
    public void setNew_brand_code(String new_brand_code) {
        this.new_brand_code = new_brand_code;
    }

    /**
     * 迁移前虚拟地市列表
     * 
     * @return org_domain_list
     */
    public String getOrg_domain_list() {
        return org_domain_list;
    }

    /**
     * 迁移前虚拟地市列表
     * 
     * @param org_domain_list
     */
    public void setOrg_domain_list(String org_domain_list) {
        this.org_domain_list = org_domain_list;
    }

    /**
     * 开始时间
     * 
     * @return start_date
     */
    public Timestamp getStart_date() {
        // Returns the same Timestamp object that was set, so calling setTime on the result also
        // changes this record's start.
        return start_date;
    }

    /**
     * 开始时间
     * 
     * @param start_date
     */
    public void setStart_date(Timestamp start_date) {
        this.start_date = start_date;
    }

    /**
     * 结束时间
     * 
     * @return end_date
     */
    public Timestamp getEnd_date() {
        return end_date;
    }

    /**
     * 结束时间
     * 
     * @param end_date
     */
    public void setEnd_date(Timestamp end_date) {
        // No order against start_date is enforced here, so an end earlier than the start is stored
        // as given.
        this.end_date = end_date;
    }

    /**
     * 类型编码，如:SVC------------SVC状态同步 ，USER------------用户状态同步
     * 
     * @return type_code
     */
    public String getType_code() {
        return type_code;
    }

    /**
     * 类型编码，如:SVC------------SVC状态同步 ，USER------------用户状态同步
     * 
     * @param type_code
     */
    public void setType_code(String type_code) {
        // Any string is accepted; the SVC and USER codes named in the field note are not checked.
        this.type_code = type_code;
    }

    /**
     * 类型TAG，如qdbank跟bank，其它开发商没填
     * 
     * @return tag
     */
    public String getTag() {
        return tag;
    }

    /**
     * 类型TAG，如qdbank跟bank，其它开发商没填
     * 
     * @param tag
     */
    public void setTag(String tag) {
        // May stay null, in which case toString prints tag=null.
        this.tag = tag;
    }

    /**
     * 入库时间
     * 
     * @return insert_time
     */
    public Timestamp getInsert_time() {
        return insert_time;
    }

    /**
     * 入库时间
     * 
     * @param insert_time
     */
    public void setInsert_time(Timestamp insert_time) {
        this.insert_time = insert_time;
    }

    /**
     * 备注
     * 
     * @return remark
     */
    public String getRemark() {
        return remark;
    }

    /**
     * 备注
     * 
     * @param remark
     */
    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * 预留字段1
     * 
     * @return prevalue1
     */
    public String getPrevalue1() {
        // The five spare slots behave the same way: independent strings with plain get/set,
        // printed by toString in order from prevalue1 to prevalue5.
        return prevalue1;
    }

    /**
     * 预留字段1
     * 
     * @param prevalue1
     */
    public void setPrevalue1(String prevalue1) {
        this.prevalue1 = prevalue1;
    }

    /**
     * 预留字段2
     * 
     * @return prevalue2
     */
    public String getPrevalue2() {
        return prevalue2;
    }

    /**
     * 预留字段2
     * 
     * @param prevalue2
     */
    public void setPrevalue2(String prevalue2) {
        this.prevalue2 = prevalue2;
    }

    /**
     * 预留字段3
     * 
     * @return prevalue3
     */
    public String getPrevalue3() {
        return prevalue3;
    }

    /**
     * 预留字段3
     * 
     * @param prevalue3
     */
    public void setPrevalue3(String prevalue3) {
        this.prevalue3 = prevalue3;
    }

    /**
     * 预留字段4
     * 
     * @return prevalue4
     */
    public String getPrevalue4() {
        return prevalue4;
    }

    /**
     * 预留字段4
     * 
     * @param prevalue4
     */
    public void setPrevalue4(String prevalue4) {
        this.prevalue4 = prevalue4;
    }

    /**
     * 预留字段5
     * 
     * @return prevalue5
     */
    public String getPrevalue5() {
        return prevalue5;
    }

    /**
     * 预留字段5
     * 
     * @param prevalue5
     */
    public void setPrevalue5(String prevalue5) {
        this.prevalue5 = prevalue5;
    }

    /**
     * 新状态码
     * 
     * @return new_iboss_state_code
     */
    public String getNew_iboss_state_code() {
        // Held apart from iboss_state_code; writing the new code leaves the old one unchanged.
        return new_iboss_state_code;
    }

    /**
     * 新状态码
     * 
     * @param new_iboss_state_code
     */
    public void setNew_iboss_state_code(String new_iboss_state_code) {
        this.new_iboss_state_code = new_iboss_state_code;
    }

    public String getInfo_code() {
        return info_code;
    }

    public void setInfo_code(String info_code) {
        this.info_code = info_code;
    }

    public String getInfo_value() {
        return info_value;
    }

    public void setInfo_value(String info_value) {
        this.info_value = info_value;
    }

    @Override
    public String toString() {
        // Built by plain string concatenation, so null fields print as the text null, primitives
        // print their numbers, and Timestamps use Timestamp.toString in the form yyyy-mm-dd
        // hh:mm:ss.fffffffff; a new field appears in the text only if it is added here by hand.
        return "IBossSvcStateVo [ibsysid=" + ibsysid + ", partition_id=" + partition_id + ", user_id=" + user_id
                + ", trade_id=" + trade_id + ", mcas_count=" + mcas_count + ", iboss_state_code=" + iboss_state_code
                + ", serial_number=" + serial_number + ", new_serail_number=" + new_serail_number
                + ", old_brand_code=" + old_brand_code + ", new_brand_code=" + new_brand_code
                + ", org_domain_list=" + org_domain_list + ", start_date=" + start_date + ", end_date=" + end_date
                + ", type_code=" + type_code + ", tag=" + tag + ", insert_time=" + insert_time + ", remark=" + remark
                + ", prevalue1=" + prevalue1 + ", prevalue2=" + prevalue2 + ", prevalue3=" + prevalue3
                + ", prevalue4=" + prevalue4 + ", prevalue5=" + prevalue5 + ", new_iboss_state_code="
                + new_iboss_state_code + ", info_code=" + info_code + ", info_value=" + info_value + "]";
    }

}
