/*
 * Holds one row of the virtual work order definition plus its child collections, as a plain
 * mutable bean. Scalar columns and seven lists are filled through setters and read back through
 * getters, with no validation or copying. The IParamVo methods at the end tie the object to table
 * TD_O_WORKSERV and report workserv_code as its primary key, so that field is the row identity.
 * The three parameter lists, the three conversion lists and the binding list are independent
 * references that nothing here keeps consistent with one another. Each list stays null until its
 * setter is called.
 */
package com.valvalio.ngpf.vo.param;

import java.util.List;

/**
 * 虚拟工单定义表
 * 
 */
public class WorkServVo implements IParamVo {
    /**
     * 虚拟工单编号
     */
    private String workserv_code;
    /**
     * 虚拟工单名称
     */
    private String workserv_name;
    /**
     * 业务标识
     */
    private String busi_sign;
    /**
     * 工单优先级
     */
    private int priority;
    /**
     * 业务类型编码
     */
    private String oper_code;
    /**
     * 工单类型编码
     */
    private String workform_type;
    /**
     * 工单业务受理时限
     */
    private int timer_limit;
    /**
     * 省公司是否生成后提交标识
     */
    private String oc_tag;
    /**
     * 跳转路径
     */
    private String goto_url;
    /**
     * 强制返工区域范围控制 0:完全控制 1:两地三方 2:返工地市 3:区县
     */
    private String force_area_type;
    /**
     * 强制返工角色id
     */
    private String force_role_id;
    /**
     * 保留字段
     */
    private String rsrv_str1;
    /**
     * 保留字段
     */
    private String rsrv_str2;

    /**
     * 虚拟工单参数
     */
    private List<WorkServParamVo> workServParamVoList = null;
    /**
     * 正常侧参数
     */
    private List<WorkServParamVo> workServParamVoRslt7List = null;
    /**
     * 异常侧参数
     */
    private List<WorkServParamVo> workServParamVoRslt8List = null;

    /**
     * 虚拟工单参数转换(支撑)
     */
    private List<WorkServParamCvtVo> workServParamCvtVoList = null;
    /**
     * 虚拟工单参数转换(支撑)(正常侧)
     */
    private List<WorkServParamCvtVo> workServParamCvtVoRslt7List = null;
    /**
     * 虚拟工单参数转换(支撑)(异常侧)
     */
    private List<WorkServParamCvtVo> workServParamCvtVoRslt8List = null;
    /**
     * 虚拟工单绑定关系
     */
    private List<WorkServBindVo> workServBindVoList = null;

    public String getWorkserv_code() {
        return workserv_code;
    }

    /**
     * There is no format or null check, and whatever is stored here is what getPK returns.
     * Changing it after the object has been keyed elsewhere therefore changes its identity.
     */
    public void setWorkserv_code(String workserv_code) {
        this.workserv_code = workserv_code;
    }

    public String getWorkserv_name() {
        return workserv_name;
    }

    public void setWorkserv_name(String workserv_name) {
        this.workserv_name = workserv_name;
    }

    public String getBusi_sign() {
        return busi_sign;
    }

    public void setBusi_sign(String busi_sign) {
        this.busi_sign = busi_sign;
    }

    public int getPriority() {
        return priority;
    }

    /**
     * Primitive int, so an unset priority reads as 0 rather than null, and callers cannot tell an
     * unset value from an explicit 0.
     */
    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getOper_code() {
        return oper_code;
    }

    public void setOper_code(String oper_code) {
        this.oper_code = oper_code;
    }

    public String getWorkform_type() {
        return workform_type;
    }

    public void setWorkform_type(String workform_type) {
        this.workform_type = workform_type;
    }

    public int getTimer_limit() {
        return timer_limit;
    }

    /**
     * Also a primitive that defaults to 0; the value is stored as given, with no check that it is
     * positive.
     */
    public void setTimer_limit(int timer_limit) {
        this.timer_limit = timer_limit;
    }

    public String getOc_tag() {
        return oc_tag;
    }

    public void setOc_tag(String oc_tag) {
        this.oc_tag = oc_tag;
    }

    public String getGoto_url() {
        return goto_url;
    }

    public void setGoto_url(String goto_url) {
        this.goto_url = goto_url;
    }

    /**
     * Stored as a String, so the codes listed on the field are not enforced; any value, including
     * null, is accepted.
     */
    public String getForce_area_type() {
        return force_area_type;
    }

    public void setForce_area_type(String force_area_type) {
        this.force_area_type = force_area_type;
    }

    public String getForce_role_id() {
        return force_role_id;
    }

    public void setForce_role_id(String force_role_id) {
        this.force_role_id = force_role_id;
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
     * Returns the stored reference itself, or null if it was never set. Callers must null-check
     * it, and any change they make to the list is seen by this object.
     */
    public List<WorkServParamVo> getWorkServParamVoList() {
        return workServParamVoList;
    }

    /**
     * Keeps the caller's list reference rather than a copy, and the same holds for every list
     * setter below.
     */
    public void setWorkServParamVoList(List<WorkServParamVo> workServParamVoList) {
        this.workServParamVoList = workServParamVoList;
    }

    public List<WorkServParamVo> getWorkServParamVoRslt7List() {
        return workServParamVoRslt7List;
    }

    /**
     * Stored separately from workServParamVoList, so setting this list neither adds to nor filters
     * that one.
     */
    public void setWorkServParamVoRslt7List(List<WorkServParamVo> workServParamVoRslt7List) {
        this.workServParamVoRslt7List = workServParamVoRslt7List;
    }

    public List<WorkServParamVo> getWorkServParamVoRslt8List() {
        return workServParamVoRslt8List;
    }

    public void setWorkServParamVoRslt8List(List<WorkServParamVo> workServParamVoRslt8List) {
        this.workServParamVoRslt8List = workServParamVoRslt8List;
    }

    public List<WorkServParamCvtVo> getWorkServParamCvtVoList() {
        return workServParamCvtVoList;
    }

    public void setWorkServParamCvtVoList(List<WorkServParamCvtVo> workServParamCvtVoList) {
        this.workServParamCvtVoList = workServParamCvtVoList;
    }

    public List<WorkServParamCvtVo> getWorkServParamCvtVoRslt7List() {
        return workServParamCvtVoRslt7List;
    }

    public void setWorkServParamCvtVoRslt7List(List<WorkServParamCvtVo> workServParamCvtVoRslt7List) {
        this.workServParamCvtVoRslt7List = workServParamCvtVoRslt7List;
    }

    public List<WorkServParamCvtVo> getWorkServParamCvtVoRslt8List() {
        return workServParamCvtVoRslt8List;
    }

    public void setWorkServParamCvtVoRslt8List(List<WorkServParamCvtVo> workServParamCvtVoRslt8List) {
        this.workServParamCvtVoRslt8List = workServParamCvtVoRslt8List;
    }

    public List<WorkServBindVo> getWorkServBindVoList() {
        return workServBindVoList;
    }

    public void setWorkServBindVoList(List<WorkServBindVo> workServBindVoList) {
        this.workServBindVoList = workServBindVoList;
    }

    @Override
    public String toString() {
        // Each list is rendered through its own toString, so element VOs appear as their toString
        // output and an unset list prints as null. Large child lists make this string long.
        return "WorkServVo [workserv_code=" + workserv_code + ", workserv_name=" + workserv_name + ", busi_sign="
                + busi_sign + ", priority=" + priority + ", oper_code=" + oper_code + ", workform_type="
                + workform_type + ", timer_limit=" + timer_limit + ", oc_tag=" + oc_tag + ", goto_url=" + goto_url
                + ", force_area_type=" + force_area_type + ", force_role_id=" + force_role_id + ", rsrv_str1="
                + rsrv_str1 + ", rsrv_str2=" + rsrv_str2 + ", workServParamVoList=" + workServParamVoList
                + ", workServParamVoRslt7List=" + workServParamVoRslt7List + ", workServParamVoRslt8List="
                + workServParamVoRslt8List + ", workServParamCvtVoList=" + workServParamCvtVoList
                + ", workServParamCvtVoRslt7List=" + workServParamCvtVoRslt7List + ", workServParamCvtVoRslt8List="
                + workServParamCvtVoRslt8List + ", workServBindVoList=" + workServBindVoList + "]";
    }

    /**
     * Table name returned by getTableName, shared by all instances.
     */
    private static final String TABLE_NAME = "TD_O_WORKSERV";

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public String getPK() {
        // Returns null while workserv_code is unset, so a caller using this as a key must set the
        // code first.
        return workserv_code;
    }
}
