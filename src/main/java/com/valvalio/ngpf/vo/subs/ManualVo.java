/*
 * Carries one special-order row keyed by processing serial, month, subscription and change
 * sequence, together with address, area and account-relation values and a validity window. The
 * TAB_ constants are string keys tied by their comments to individual fields, and nothing in this
 * class reads them. Besides the column fields it carries working state: orig_modify_tag, the
 * public index counter and the needInsert flag, which default to null, 0 and true. clone gives a
 * field-by-field copy whose primitives and String references a caller can change without touching
 * the source.
 */
package com.valvalio.ngpf.vo.subs;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * 特殊订单信息表
 * 
 */
public class ManualVo implements Cloneable, Serializable {

    /**
     * Fixed so that serialized instances stay readable after compatible edits to the class; change
     * it only when old serialized data must be rejected.
     */
    private static final long serialVersionUID = 281013547244710895L;

    /** 版本，修改标识 */
    public static final String TAB_MODIFY_TAG = "TAB_MODIFY_TAG";
    /** 版本，预约时间 */
    public static final String TAB_SUGGEST_TIME = "TAB_SUGGEST_TIME";
    /** 版本，老装机地址编码 */
    public static final String TAB_OLD_INSTALL_ADDR_CODE = "TAB_OLD_INSTALL_ADDR_CODE";
    /** 版本，老装机地址 */
    public static final String TAB_OLD_INSTALL_ADDR = "TAB_OLD_INSTALL_ADDR";
    /** 版本，新装机地址编码 */
    public static final String TAB_INSTALL_ADDR_CODE = "TAB_INSTALL_ADDR_CODE";
    /** 版本，新装机地址 */
    public static final String TAB_INSTALL_ADDR = "TAB_INSTALL_ADDR";
    /** 版本，迁入地的所属地域编码 */
    public static final String TAB_AREA_ID_LIST_A = "TAB_AREA_ID_LIST_A";
    /** 版本，迁出地的所属地域编码 */
    public static final String TAB_AREA_ID_LIST_B = "AREA_ID_LIST_B";
    /** 版本，三户关系的值 */
    public static final String TAB_WACCTNO = "TAB_WACCTNO";
    /** 版本，是否是主要三户关系标识 */
    public static final String TAB_MAIN_WACCT_TAG = "TAB_MAIN_WACCT_TAG";

    /** BSS处理流水号 */
    private String ibsysid;
    /** 月份 */
    private int exec_month;
    /** 订购标识 */
    private String subscribe_id;
    /** 订购具体变化流水号 */
    private String deal_seq;
    /** 修改标识 */
    private String modify_tag;
    /** 预约时间 */
    private Timestamp suggest_time;
    /** 老装机地址编码 */
    private String old_install_addr_code;
    /** 老装机地址 */
    private String old_install_addr;
    /** 新装机地址编码 */
    private String install_addr_code;
    /** 新装机地址 */
    private String install_addr;
    /** 迁入地的所属地域编码 */
    private String area_id_list_a;
    /** 迁出地的所属地域编码 */
    private String area_id_list_b;
    /** 生效时间 */
    private Timestamp start_time;
    /** 失效时间 */
    private Timestamp end_time;
    /** 三户关系的值 */
    private String wacctno;
    /** 是否是主要三户关系标识 */
    private String main_wacct_tag;
    /** 特殊订单来源 */
    private String come_from;
    /** 业务实例ID */
    private long inst_id = 0;

    /**
     * Set only through its setter and kept apart from modify_tag, so writing one never changes the
     * other.
     */
    private String orig_modify_tag;

    /**
     * Public and without accessors; it starts at 0 and is copied by clone and printed by toString
     * like the other fields.
     */
    public int index;

    /**
     * Starts true for every new instance, and a clone keeps whatever value the source had at the
     * moment of cloning.
     */
    public boolean needInsert = true; // 是否需要插入.有关联的不需要插入

    public String getIbsysid() {
        return ibsysid;
    }

    public void setIbsysid(String ibsysid) {
        this.ibsysid = ibsysid;
    }

    public int getExec_month() {
        return exec_month;
    }

    public void setExec_month(int exec_month) {
        this.exec_month = exec_month;
    }

    public String getSubscribe_id() {
        return subscribe_id;
    }

    public void setSubscribe_id(String subscribe_id) {
        this.subscribe_id = subscribe_id;
    }

    public String getDeal_seq() {
        return deal_seq;
    }

    public void setDeal_seq(String deal_seq) {
        this.deal_seq = deal_seq;
    }

    public String getModify_tag() {
        return modify_tag;
    }

    public void setModify_tag(String modify_tag) {
        this.modify_tag = modify_tag;
    }

    public Timestamp getSuggest_time() {
        return suggest_time;
    }

    public void setSuggest_time(Timestamp suggest_time) {
        this.suggest_time = suggest_time;
    }

    public String getOld_install_addr_code() {
        return old_install_addr_code;
    }

    public void setOld_install_addr_code(String old_install_addr_code) {
        this.old_install_addr_code = old_install_addr_code;
    }

    public String getOld_install_addr() {
        return old_install_addr;
    }

    public void setOld_install_addr(String old_install_addr) {
        this.old_install_addr = old_install_addr;
    }

    public String getInstall_addr_code() {
        return install_addr_code;
    }

    public void setInstall_addr_code(String install_addr_code) {
        this.install_addr_code = install_addr_code;
    }

    public String getInstall_addr() {
        return install_addr;
    }

    public void setInstall_addr(String install_addr) {
        this.install_addr = install_addr;
    }

    public String getArea_id_list_a() {
        return area_id_list_a;
    }

    public void setArea_id_list_a(String area_id_list_a) {
        this.area_id_list_a = area_id_list_a;
    }

    public String getArea_id_list_b() {
        return area_id_list_b;
    }

    public void setArea_id_list_b(String area_id_list_b) {
        this.area_id_list_b = area_id_list_b;
    }

    public Timestamp getStart_time() {
        return start_time;
    }

    /**
     * Stores the Timestamp reference as given, with no ordering check against end_time.
     */
    public void setStart_time(Timestamp start_time) {
        this.start_time = start_time;
    }

    public Timestamp getEnd_time() {
        return end_time;
    }

    public void setEnd_time(Timestamp end_time) {
        this.end_time = end_time;
    }

    public String getWacctno() {
        return wacctno;
    }

    public void setWacctno(String wacctno) {
        this.wacctno = wacctno;
    }

    public String getMain_wacct_tag() {
        return main_wacct_tag;
    }

    public void setMain_wacct_tag(String main_wacct_tag) {
        this.main_wacct_tag = main_wacct_tag;
    }

    public String getCome_from() {
        return come_from;
    }

    public void setCome_from(String come_from) {
        this.come_from = come_from;
    }

    public long getInst_id() {
        return inst_id;
    }

    /**
     * Overwrites the default of 0, with no check against negative or zero ids.
     */
    public void setInst_id(long inst_id) {
        this.inst_id = inst_id;
    }

    public String getOrig_modify_tag() {
        return orig_modify_tag;
    }

    public void setOrig_modify_tag(String orig_modify_tag) {
        this.orig_modify_tag = orig_modify_tag;
    }

    @Override
    public String toString() {
        // Covers every instance field, including the public index and needInsert, so it reflects
        // working state as well as column values.
        return "ManualVo [ibsysid=" + ibsysid + ", exec_month=" + exec_month + ", subscribe_id=" + subscribe_id
                + ", deal_seq=" + deal_seq + ", modify_tag=" + modify_tag + ", suggest_time=" + suggest_time
                + ", old_install_addr_code=" + old_install_addr_code + ", old_install_addr=" + old_install_addr
                + ", install_addr_code=" + install_addr_code + ", install_addr=" + install_addr + ", area_id_list_a="
                + area_id_list_a + ", area_id_list_b=" + area_id_list_b + ", start_time=" + start_time + ", end_time="
                + end_time + ", wacctno=" + wacctno + ", main_wacct_tag=" + main_wacct_tag + ", come_from=" + come_from
                + ", inst_id=" + inst_id + ", orig_modify_tag=" + orig_modify_tag + ", index=" + index + ", needInsert="
                + needInsert + "]";
    }

    @Override
    public Object clone() throws CloneNotSupportedException {

        // Object.clone makes a shallow copy: primitives and String references are duplicated, but
        // the Timestamp objects for suggest_time, start_time and end_time are shared. Mutating one
        // of them in place through either object (for example with setTime) is visible in both,
        // while replacing it with a setter is not.
        return super.clone();
    }
}
