/*
 * Holds one work-form record as a mutable bean whose many private fields are each read and written
 * through a plain getter and setter, with two lists of child records attached. No setter checks,
 * trims or converts its argument, so a value comes back from its getter exactly as stored. Fields
 * never set stay null for String, Timestamp and List types and 0 for int and long types. A
 * field-by-field toString serves for display and logging. Sorting a collection of these forms
 * orders them by wsv_priority alone, smallest value first.
 */
package com.valvalio.ngpf.vo.work;

import java.sql.Timestamp;
import java.util.List;

/**
 * Implementing Comparable lets Collections.sort or List.sort order forms without a separate
 * comparator. equals and hashCode are not overridden, so two forms are equal only when they are
 * the same object, even though compareTo returns 0 for any two forms that share a wsv_priority.
 */
public class WorkFormVo implements Comparable<WorkFormVo>{
    /**
     * Flow-state codes are single-character digit strings from "0" to "4". Being String values,
     * they must be compared with equals, not ==, to match a stored state reliably.
     */
    public static final String FLOW_STATE_VALID = "0";    //全部有效
    public static final String FLOW_STATE_INVALID = "1";  //全部无效
    public static final String FLOW_STATE_LOCK = "2";   //预留状态
    public static final String FLOW_STATE_TOCANCEL = "3";    //等待撤单
    public static final String FLOW_STATE_CANCEL = "4";    //撤单成功
    
    /**
     * Deal-state codes mix the digits "0" to "2" with the letter "P", so they have to be handled
     * as text. Integer.parseInt on a value equal to DEAL_STATE_PRINT would throw
     * NumberFormatException.
     */
    public static final String DEAL_STATE_UNDEAL = "0";   //未处理
    public static final String DEAL_STATE_INDEAL = "1";   //处理中
    public static final String DEAL_STATE_DEALED = "2";   //已处理
    public static final String DEAL_STATE_PRINT = "P";    //打印协议
    
    private String ibsysid; //流程实例ID
    /**
     * Both month fields are plain ints. The YYYYMM layout noted beside them is not checked by the
     * setters, and a month that was never set reads as 0.
     */
    private int accept_month; //受理年月YYYYMM
    private int exec_month; //执行年月YYYYMM
    private String subscribe_id; //业务流水，同订单号
    private String deal_seq; //工单流水，同订单号
    private String workform_type; //工单类型
    private String business_type; //业务类型
    private String workserv_code; //工单配置编码
    private String busi_sign; //子业务标识
    private String oper_code; //业务操作编码
    private String flow_id;
    private String flow_instance_mid; //流程实例MID
    private String flow_instance_id; //流程实例ID
    /**
     * Being a primitive int, this defaults to 0. An unset sequence therefore cannot be told apart
     * from a sequence explicitly set to 0.
     */
    private int node_seq; //流程环节序号，非编码
    private String workform_templet_id; //工单模板ID
    private String pre_node_templet_id; //上个节点模板ID
    private String node_templet_id; //节点模板ID
    private String goto_url; //操作URL
    private String svc_ibsys_id; //系统服务流程实例ID
    
    private String role_id; //工单处理UAC角色编码
    private String do_district_staff_id; //地市工单处理人员
    private String area_type; //区域类型
    private String area_id_list; //区域范围列表
    /**
     * This priority takes no part in compareTo, which reads wsv_priority instead. Changing this
     * value does not move a form when a list of forms is sorted.
     */
    private int priority;    //优先级
    /**
     * The seq field is also an int defaulting to 0 and is not read by any method in this class
     * except toString.
     */
    private int seq; //序号
    private String in_mode_code; //来源方式编码
    
    private String oc_tag; //电渠工单标签
    private String channel_tag; //电渠标签
    
    /**
     * order_id and user_id are primitive longs, so an unset ID is 0 rather than null, and toString
     * prints 0 for it.
     */
    private long order_id; //订单ID
    private String cust_name; //客户名称
    private String phone; //客户联系电话1
    private String contact; //联系人名称
    private String contact_phone; //联系人电话
    private long user_id; //用户ID
    private String serial_number; //服务号码
    private String wacctno;
    private String main_wacct_tag; //是否主账号

    /**
     * The setter accepts any string, null included. Nothing in this class restricts the field to
     * the FLOW_STATE_ codes declared above, so callers that branch on it must handle other values.
     */
    private String flow_state; //订单全部无效标签
    private String pkgseq; //子订单包编码
    /**
     * pkgsum is an int defaulting to 0, so a package with no count set looks the same as a package
     * counted as empty.
     */
    private int pkgsum; //包内子订单总数

    /**
     * As with flow_state, any string can be stored here, including null. Comparing against the
     * DEAL_STATE_ constants must use equals, and a null state matches none of them.
     */
    private String deal_state; //工单处理状态
    private String deal_desc; //工单处理描述
    /**
     * java.sql.Timestamp objects are mutable, and the getters return the stored reference itself.
     * Calling setTime on a returned value therefore changes this form's time as well, and the same
     * holds for a Timestamp a caller keeps after passing it to a setter.
     */
    private Timestamp deal_time; //工单处理时间
    /**
     * Both duration fields are ints defaulting to 0. Their unit is not fixed anywhere in this
     * class, so callers must agree on it when setting and reading them.
     */
    private int plan_deal_time; //计划处理时长
    private int real_deal_time; //实际处理时长
    
    /**
     * These Timestamp fields default to null. Code that compares or formats them must check for
     * null first, while toString simply prints the word null.
     */
    private Timestamp plan_finish_time; //计划完成时间
    private Timestamp suggest_time; //回退时间
    private Timestamp work_start_time; //工单站点开始处理时间
    private Timestamp work_end_time; //工单站点结束处理时间
    private String old_install_addr_code; //原安装地址编码ID
    private String old_install_addr; //原安装地址
    private String install_addr_code; //安装地址编码ID
    private String install_addr; //安装地址
    
    private Timestamp insert_time; //插入时间
    private Timestamp update_time; //修改时间

    private String city_code; //地市编码
    private String eparchy_code; //地州编码
    private String company_code; //单位编码
    private String depart_id; //部门编码
    private String depart_name; //部门名称
    private String staff_id; //受理工号
    private String staff_name; //工号名称
    private String staff_phone; //工号联系电话
    private String staff_area_code; //工号所属城市编码
    private String sub_flag; //子工单标识
    private String result_sub_flag; //结果子工单标识
    private String trade_city_code; //终端提供地市编码
    private String trade_eparchy_code; //终端提供地州编码
    private String trade_depart_id; //终端提供部门编码
    private String trade_staff_id; //终端受理工号
    private Timestamp trade_accept_date; //终端受理时间
    
    private String remark; //备注
    /**
     * The seven rsrv_str fields carry no meaning inside this class. They are only stored, returned
     * and printed as given.
     */
    private String rsrv_str1; 
    private String rsrv_str2; 
    private String rsrv_str3; 
    private String rsrv_str4; 
    private String rsrv_str5; 
    private String rsrv_str6; 
    private String rsrv_str7; 
    
    private String product_name; //产品名称
    private String rowid; //工单受理id

    /**
     * wsv_priority is the only field compareTo reads. A smaller value sorts earlier, so a form
     * with 1 comes before a form with 4.
     */
    private int wsv_priority; //工单处理优先级别
    /**
     * wsv_index is an int that defaults to 0. It plays no part in ordering and is only stored,
     * returned and printed.
     */
    private int wsv_index; //工单处理索引
    /**
     * The field holds whatever list reference was passed to the setter, or null when none was set.
     * It is not created empty on construction, so iterating it unguarded can throw
     * NullPointerException.
     */
    private List<WorkFormSubVo> workFormSubVoList;
    /**
     * This list likewise starts as null and keeps the exact reference it is given. Child results
     * added to that list by any holder of the reference appear here too.
     */
    private List<WorkFormRsltSubVo> workFormRsltSubVoList; //结果子单列表
    
    public String getIbsysid() {
        return ibsysid;
    }
    public void setIbsysid(String ibsysid) {
        this.ibsysid = ibsysid;
    }
    public int getAccept_month() {
        return accept_month;
    }
    public void setAccept_month(int accept_month) {
        this.accept_month = accept_month;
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
    public String getWorkform_type() {
        return workform_type;
    }
    public void setWorkform_type(String workform_type) {
        this.workform_type = workform_type;
    }
    public String getBusiness_type() {
        return business_type;
    }
    public void setBusiness_type(String business_type) {
        this.business_type = business_type;
    }
    public String getWorkserv_code() {
        return workserv_code;
    }
    public void setWorkserv_code(String workserv_code) {
        this.workserv_code = workserv_code;
    }
    public String getBusi_sign() {
        return busi_sign;
    }
    public void setBusi_sign(String busi_sign) {
        this.busi_sign = busi_sign;
    }
    public String getOper_code() {
        return oper_code;
    }
    public void setOper_code(String oper_code) {
        this.oper_code = oper_code;
    }
    public String getFlow_id() {
        return flow_id;
    }
    public void setFlow_id(String flow_id) {
        this.flow_id = flow_id;
    }
    public String getFlow_instance_mid() {
        return flow_instance_mid;
    }
    public void setFlow_instance_mid(String flow_instance_mid) {
        this.flow_instance_mid = flow_instance_mid;
    }
    public String getFlow_instance_id() {
        return flow_instance_id;
    }
    public void setFlow_instance_id(String flow_instance_id) {
        this.flow_instance_id = flow_instance_id;
    }
    public int getNode_seq() {
        return node_seq;
    }
    public void setNode_seq(int node_seq) {
        this.node_seq = node_seq;
    }
    public String getWorkform_templet_id() {
        return workform_templet_id;
    }
    public void setWorkform_templet_id(String workform_templet_id) {
        this.workform_templet_id = workform_templet_id;
    }
    public String getPre_node_templet_id() {
        return pre_node_templet_id;
    }
    public void setPre_node_templet_id(String pre_node_templet_id) {
        this.pre_node_templet_id = pre_node_templet_id;
    }
    public String getNode_templet_id() {
        return node_templet_id;
    }
    public void setNode_templet_id(String node_templet_id) {
        this.node_templet_id = node_templet_id;
    }
    public String getGoto_url() {
        return goto_url;
    }
    public void setGoto_url(String goto_url) {
        this.goto_url = goto_url;
    }
    public String getSvc_ibsys_id() {
        return svc_ibsys_id;
    }
    public void setSvc_ibsys_id(String svc_ibsys_id) {
        this.svc_ibsys_id = svc_ibsys_id;
    }
    public String getRole_id() {
        return role_id;
    }
    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }
    public String getDo_district_staff_id() {
        return do_district_staff_id;
    }
    public void setDo_district_staff_id(String do_district_staff_id) {
        this.do_district_staff_id = do_district_staff_id;
    }
    public String getArea_type() {
        return area_type;
    }
    public void setArea_type(String area_type) {
        this.area_type = area_type;
    }
    public String getArea_id_list() {
        return area_id_list;
    }
    public void setArea_id_list(String area_id_list) {
        this.area_id_list = area_id_list;
    }
    public int getPriority() {
        return priority;
    }
    public void setPriority(int priority) {
        this.priority = priority;
    }
    public int getSeq() {
        return seq;
    }
    public void setSeq(int seq) {
        this.seq = seq;
    }
    public String getIn_mode_code() {
        return in_mode_code;
    }
    public void setIn_mode_code(String in_mode_code) {
        this.in_mode_code = in_mode_code;
    }
    public String getOc_tag() {
        return oc_tag;
    }
    public void setOc_tag(String oc_tag) {
        this.oc_tag = oc_tag;
    }
    public String getChannel_tag() {
        return channel_tag;
    }
    public void setChannel_tag(String channel_tag) {
        this.channel_tag = channel_tag;
    }
    public long getOrder_id() {
        return order_id;
    }
    public void setOrder_id(long order_id) {
        this.order_id = order_id;
    }
    public String getCust_name() {
        return cust_name;
    }
    public void setCust_name(String cust_name) {
        this.cust_name = cust_name;
    }
    public String getPhone() {
        return phone;
    }
    public void setPhone(String phone) {
        this.phone = phone;
    }
    public String getContact() {
        return contact;
    }
    public void setContact(String contact) {
        this.contact = contact;
    }
    public String getContact_phone() {
        return contact_phone;
    }
    public void setContact_phone(String contact_phone) {
        this.contact_phone = contact_phone;
    }
    public long getUser_id() {
        return user_id;
    }
    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }
    public String getSerial_number() {
        return serial_number;
    }
    public void setSerial_number(String serial_number) {
        this.serial_number = serial_number;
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
    public String getFlow_state() {
        return flow_state;
    }
    public void setFlow_state(String flow_state) {
        this.flow_state = flow_state;
    }
    public String getPkgseq() {
        return pkgseq;
    }
    public void setPkgseq(String pkgseq) {
        this.pkgseq = pkgseq;
    }
    public int getPkgsum() {
        return pkgsum;
    }
    public void setPkgsum(int pkgsum) {
        this.pkgsum = pkgsum;
    }
    public String getDeal_state() {
        return deal_state;
    }
    public void setDeal_state(String deal_state) {
        this.deal_state = deal_state;
    }
    public String getDeal_desc() {
        return deal_desc;
    }
    public void setDeal_desc(String deal_desc) {
        this.deal_desc = deal_desc;
    }
    public Timestamp getDeal_time() {
        return deal_time;
    }
    public void setDeal_time(Timestamp deal_time) {
        this.deal_time = deal_time;
    }
    public int getPlan_deal_time() {
        return plan_deal_time;
    }
    public void setPlan_deal_time(int plan_deal_time) {
        this.plan_deal_time = plan_deal_time;
    }
    public int getReal_deal_time() {
        return real_deal_time;
    }
    public void setReal_deal_time(int real_deal_time) {
        this.real_deal_time = real_deal_time;
    }
    
    public Timestamp getPlan_finish_time() {
        return plan_finish_time;
    }
    public void setPlan_finish_time(Timestamp plan_finish_time) {
        this.plan_finish_time = plan_finish_time;
    }
    public Timestamp getSuggest_time() {
        return suggest_time;
    }
    public void setSuggest_time(Timestamp suggest_time) {
        this.suggest_time = suggest_time;
    }
    public Timestamp getWork_start_time() {
        return work_start_time;
    }
    public void setWork_start_time(Timestamp work_start_time) {
        this.work_start_time = work_start_time;
    }
    public Timestamp getWork_end_time() {
        return work_end_time;
    }
    public void setWork_end_time(Timestamp work_end_time) {
        this.work_end_time = work_end_time;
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
    public Timestamp getInsert_time() {
        return insert_time;
    }
    public void setInsert_time(Timestamp insert_time) {
        this.insert_time = insert_time;
    }
    public Timestamp getUpdate_time() {
        return update_time;
    }
    public void setUpdate_time(Timestamp update_time) {
        this.update_time = update_time;
    }
    public String getCity_code() {
        return city_code;
    }
    public void setCity_code(String city_code) {
        this.city_code = city_code;
    }
    public String getEparchy_code() {
        return eparchy_code;
    }
    public void setEparchy_code(String eparchy_code) {
        this.eparchy_code = eparchy_code;
    }
    public String getCompany_code() {
        return company_code;
    }
    public void setCompany_code(String company_code) {
        this.company_code = company_code;
    }
    public String getDepart_id() {
        return depart_id;
    }
    public void setDepart_id(String depart_id) {
        this.depart_id = depart_id;
    }
    public String getDepart_name() {
        return depart_name;
    }
    public void setDepart_name(String depart_name) {
        this.depart_name = depart_name;
    }
    public String getStaff_id() {
        return staff_id;
    }
    public void setStaff_id(String staff_id) {
        this.staff_id = staff_id;
    }
    public String getStaff_name() {
        return staff_name;
    }
    public void setStaff_name(String staff_name) {
        this.staff_name = staff_name;
    }
    public String getStaff_phone() {
        return staff_phone;
    }
    public void setStaff_phone(String staff_phone) {
        this.staff_phone = staff_phone;
    }
    public String getStaff_area_code() {
        return staff_area_code;
    }
    public void setStaff_area_code(String staff_area_code) {
        this.staff_area_code = staff_area_code;
    }
    public String getSub_flag() {
        return sub_flag;
    }
    public void setSub_flag(String sub_flag) {
        this.sub_flag = sub_flag;
    }
    public String getResult_sub_flag() {
        return result_sub_flag;
    }
    public void setResult_sub_flag(String result_sub_flag) {
        this.result_sub_flag = result_sub_flag;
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
    public String getTrade_depart_id() {
        return trade_depart_id;
    }
    public void setTrade_depart_id(String trade_depart_id) {
        this.trade_depart_id = trade_depart_id;
    }
    public String getTrade_staff_id() {
        return trade_staff_id;
    }
    public void setTrade_staff_id(String trade_staff_id) {
        this.trade_staff_id = trade_staff_id;
    }
    public Timestamp getTrade_accept_date() {
        return trade_accept_date;
    }
    public void setTrade_accept_date(Timestamp trade_accept_date) {
        this.trade_accept_date = trade_accept_date;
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
    public String getProduct_name() {
        return product_name;
    }
    public void setProduct_name(String productName) {
        this.product_name = productName;
    }
    public String getRowid() {
        return rowid;
    }
    public void setRowid(String rowid) {
        this.rowid = rowid;
    }
    public int getWsv_priority() {
        return wsv_priority;
    }
    public void setWsv_priority(int wsv_priority) {
        this.wsv_priority = wsv_priority;
    }
    public int getWsv_index() {
        return wsv_index;
    }
    public void setWsv_index(int wsv_index) {
        this.wsv_index = wsv_index;
    }
    /**
     * Returns the stored list itself, not a copy. Adding or removing elements through the result
     * changes this form's children directly.
     */
    public List<WorkFormSubVo> getWorkFormSubVoList() {
        return workFormSubVoList;
    }
    /**
     * Keeps the caller's list reference without copying it. Later changes the caller makes to that
     * list are seen through this form, and passing null clears the children.
     */
    public void setWorkFormSubVoList(List<WorkFormSubVo> workFormSubVoList) {
        this.workFormSubVoList = workFormSubVoList;
    }

    /**
     * Returns null if the setter was never called. Callers should check for null before looping
     * over the result rows.
     */
    public List<WorkFormRsltSubVo> getWorkFormRsltSubVoList() {
        return workFormRsltSubVoList;
    }
    public void setWorkFormRsltSubVoList(List<WorkFormRsltSubVo> workFormRsltSubVoList) {
        this.workFormRsltSubVoList = workFormRsltSubVoList;
    }
    /**
     * Builds a single line listing every field in declaration order by string concatenation, so it
     * needs updating by hand whenever a field is added.
     */
    @Override
    public String toString() {
        // Null fields print as the text null, and Timestamps print in Timestamp.toString form.
        // Each list prints its elements through their own toString, so the output grows with the
        // child lists. Customer names and phone numbers appear as stored, so anything that logs
        // this string records those values.
        return "WorkFormVo [ibsysid=" + ibsysid + ", accept_month=" + accept_month + ", exec_month=" + exec_month
            + ", subscribe_id=" + subscribe_id + ", deal_seq=" + deal_seq + ", workform_type=" + workform_type
            + ", business_type=" + business_type + ", workserv_code=" + workserv_code + ", busi_sign=" + busi_sign
            + ", oper_code=" + oper_code + ", flow_id=" + flow_id + ", flow_instance_mid=" + flow_instance_mid
            + ", flow_instance_id=" + flow_instance_id + ", node_seq=" + node_seq + ", workform_templet_id="
            + workform_templet_id + ", pre_node_templet_id=" + pre_node_templet_id + ", node_templet_id="
            + node_templet_id + ", goto_url=" + goto_url + ", svc_ibsys_id=" + svc_ibsys_id + ", role_id=" + role_id
            + ", do_district_staff_id=" + do_district_staff_id + ", area_type=" + area_type + ", area_id_list="
            + area_id_list + ", priority=" + priority + ", seq=" + seq + ", in_mode_code=" + in_mode_code
            + ", oc_tag=" + oc_tag + ", channel_tag=" + channel_tag + ", order_id=" + order_id + ", cust_name="
            + cust_name + ", phone=" + phone + ", contact=" + contact + ", contact_phone=" + contact_phone
            + ", user_id=" + user_id + ", serial_number=" + serial_number + ", wacctno=" + wacctno + ", main_wacct_tag="
            + main_wacct_tag + ", flow_state=" + flow_state + ", pkgseq=" + pkgseq + ", pkgsum=" + pkgsum
            + ", deal_state=" + deal_state + ", deal_desc=" + deal_desc + ", deal_time=" + deal_time
            + ", plan_deal_time=" + plan_deal_time + ", real_deal_time=" + real_deal_time + ", plan_finish_time="
            + plan_finish_time + ", suggest_time=" + suggest_time + ", work_start_time=" + work_start_time
            + ", work_end_time=" + work_end_time + ", old_install_addr_code=" + old_install_addr_code
            + ", old_install_addr=" + old_install_addr + ", install_addr_code=" + install_addr_code + ", install_addr="
            + install_addr + ", insert_time=" + insert_time + ", update_time=" + update_time + ", city_code="
            + city_code + ", eparchy_code=" + eparchy_code + ", company_code=" + company_code + ", depart_id="
            + depart_id + ", depart_name=" + depart_name + ", staff_id=" + staff_id + ", staff_name=" + staff_name
            + ", staff_phone=" + staff_phone + ", staff_area_code=" + staff_area_code + ", sub_flag=" + sub_flag
            + ", result_sub_flag=" + result_sub_flag + ", trade_city_code=" + trade_city_code + ", trade_eparchy_code="
            + trade_eparchy_code + ", trade_depart_id=" + trade_depart_id + ", trade_staff_id=" + trade_staff_id
            + ", trade_accept_date=" + trade_accept_date + ", remark=" + remark + ", rsrv_str1=" + rsrv_str1
            + ", rsrv_str2=" + rsrv_str2 + ", rsrv_str3=" + rsrv_str3 + ", rsrv_str4=" + rsrv_str4 + ", rsrv_str5="
            + rsrv_str5 + ", rsrv_str6=" + rsrv_str6 + ", rsrv_str7=" + rsrv_str7 + ", product_name=" + product_name
            + ", rowid=" + rowid + ", wsv_priority=" + wsv_priority + ", wsv_index=" + wsv_index
            + ", workFormSubVoList=" + workFormSubVoList + ", workFormRsltSubVoList=" + workFormRsltSubVoList + "]";
    }
    /**
     * Orders forms by wsv_priority only, ascending. Collections.sort is stable, so forms with
     * equal wsv_priority keep the order they had in the input list.
     */
    @Override
    public int compareTo(WorkFormVo wfv) {
        // The result is the difference of the two priorities. For this form at 2 and the other at
        // 5, the result is -3, which is negative, so this form sorts first. For equal priorities
        // the result is 0, and passing null throws NullPointerException when wfv.wsv_priority is
        // read.
        return this.wsv_priority-wfv.wsv_priority;
    }
}
