/*
 * Carries one order row with its child service and parameter lists: integer state codes, separator
 * characters and key names are published as constants, the many scalar columns are plain get/set
 * properties, and osvList and ospvList hold child objects. Setters store their arguments unchanged
 * and getters return the stored value or reference, so the two lists are shared with any caller
 * that gets them. toString prints every field including both lists, while toMD5String prints a
 * fixed set of seven fields, giving text that stays the same when only the other fields change.
 */
package com.valvalio.ngpf.vo.work;

import com.valvalio.ngpf.vo.param.OlcomServParamVo;
import com.valvalio.ngpf.vo.param.OlcomServVo;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

/**
 * Only the implicit no-argument constructor exists; a new instance has null Strings and
 * Timestamps, 0 in its int and long fields, ispplist set to "1" and two empty, modifiable
 * ArrayLists.
 */
public class OlcomOrderVo {

    /**
     * The state codes are ints while the state field is a String, so comparing needs a conversion,
     * for example String.valueOf(OLCOM_STATE_SUCESS) gives "3"; the codes 2, 6 and 7 have no
     * constant here.
     */
    public static final int OLCOM_STATE_NOTSTART = 0; // 待处理
    public static final int OLCOM_STATE_DOING = 1; // 处理中
    public static final int OLCOM_STATE_SUCESS = 3; // 处理成功
    public static final int OLCOM_STATE_PENDING = 4; // 处理挂起
    public static final int OLCOM_STATE_FAIL = 5; // 处理失败
    public static final int OLCOM_STATE_MANUAL = 8; // 人工处理

    /**
     * Declared as char, so adding it to a String with + appends one character, while adding it to
     * an int adds its numeric code 1; SERV_SPLIT_CHAR behaves the same way with the comma's code.
     */
    public static final char VAR_SPLIT_CHAR = 0x01;
    public static final char SERV_SPLIT_CHAR = ',';
    public static String TAB_SERIAL_NUMBER = "TAB_SERIAL_NUMBER";
    /**
     * Each of these key constants holds its own name as its value, for example TAB_IMSI is the
     * text TAB_IMSI, so the constant and the key text cannot drift apart.
     */
    public static final String TAB_IMSI = "TAB_IMSI";
    public static final String TAB_SWITCH_ID = "TAB_SWITCH_ID";
    public static final String TAB_SWITCH_TYPE_CODE = "TAB_SWITCH_TYPE_CODE";

    /**
     * Static and final, so one shared value holds for all instances and the table name text cannot
     * be reassigned at run time.
     */
    public static final String tableName = "TI_C_OLCOMORDER";

    // order_id
    private String order_id;
    // 订单ID
    private String trade_id;
    // 部分标识
    private String deal_seq;
    // 处理状态(数据中心）,0-待处理,1-处理中,3-处理成功,4-处理挂起,5-处理失败,8-人工处理
    private String state;
    // 流程编码
    private String flow_id;
    // 流程实例ID
    private String flow_instance_id;
    // 节点寻址使用
    private int node_seq;
    // 节点ID
    private String node_templet_id;
    // OC 内标识
    private String oc_tag;
    // MD5校验码
    private String md5_check;
    // 渠道标识
    private String channel_tag;
    // 所属货架itemspec_id(或产品规格id）
    private String remark3;
    // 撤单标志
    private String cancel_tag;
    // 交换机id
    private String switch_id;
    // 交换机类型
    private String switch_type_code;
    // 业务受理类型编码
    private String trade_type_code;
    // 业务网络类型
    private String net_type_code;
    // 产品编码
    private String product_id;
    // 用户ID
    private long user_id;
    // 业务号码
    private String serial_number;
    // imsi
    private String imsi;
    // 设服变
    private String servlist;
    // 设参变
    private String varlist;
    // 单据从客户关系进入时间
    private Timestamp refer_time;
    // 客户关系员工
    private String refer_staff_id;
    // 客户关系部门
    private String refer_depart_id;
    // 客户关系侧地市
    private String reparchy_code;
    // 业务处理时间
    private Timestamp exec_time;
    // 业务处理周期
    private int exec_month;
    // 业务优先级
    private int priority;
    // 工单应答返回信息
    private String answer_state;
    // 工单接收时间
    private Timestamp woget_time;
    // 工单完成时间(ACS时间)
    private Timestamp wo_finish_time;
    // 工单完成时间(收到OLCOM工单回复的时间)
    private Timestamp finish_time;
    // 命令集合条数
    private int wo_cmd_count;
    // OLCOM处理时间
    private Timestamp olcom_deal_time;
    // 流程单次处理条数(临时单)
    private int wodeal_count;
    // 竣工员工
    private String finish_staff_id;
    // 竣工部门
    private String finish_depart_id;
    // 竣工地市
    private String feparchy_code;
    // 局操作员编码
    private String mbgms_code;
    // 文件上传Flag
    private String file_flag;
    /**
     * These five strings are read and written only through their plain getters and setters and are
     * printed by toString in this same order after file_flag.
     */
    private String message_type;
    private String ret_status;
    private String file_name;
    private String retdeal_flag;
    private String deal_method;
    // 用于监控SLA时间
    private Timestamp sla_info;

    /**
     * 活跃状态 03-有用户业务联动 02-有用户业务无联动 01-无用户业务
     */
    private String ispplist = "1";

    /**
     * 虚拟号码
     */
    private String physics_number;

    /**
     * 处理标记
     */
    private String sp_deal_flag;

    /**
     * A Timestamp, so getSp_deal_date returns the stored object itself and changes made through it
     * show in this order.
     */
    private Timestamp sp_deal_date;

    /**
     * Set independently of return_desc; nothing here ties a description to a given id, so callers
     * must set both together.
     */
    private String return_id;

    private String return_desc;

    // SP撤单时取值
    private String cancel_servlist;

    // SP撤单时取值
    private String cancel_varlist;

    // sp编码配置表
    private String sp_order_id;

    /**
     * Stored apart from sp_order_id; setting one leaves the other unchanged.
     */
    private String sp_serial_no;

    private String county; // 订单的县份

    /**
     * Kept apart from serial_number even though both are noted as a business number; setting one
     * never copies into the other.
     */
    private String business_id; // 业务号码

    private String customer_name; // 客户姓名

    private String trade_type; // 办理的业务名称

    private String product; // 产品类型

    private String batchsequence; // 序列

    /**
     * rowid
     */
    private String rowid;

    /**
     * Created empty at construction, so getOsvList never returns null unless setOsvList(null) has
     * been called; callers fill it by adding to the list the getter returns.
     */
    private List<OlcomServVo> osvList = new ArrayList<OlcomServVo>();

    /**
     * Kept separate from osvList; the class does not link a parameter entry to a service entry, so
     * callers must keep the two lists in step.
     */
    private List<OlcomServParamVo> ospvList = new ArrayList<OlcomServParamVo>();

    /**
     * order_id
     * 
     * @return order_id
     */
    public String getOrder_id() {
        // Returns the id exactly as set; null until setOrder_id runs.
        return order_id;
    }

    /**
     * order_id
     * 
     * @param order_id
     */
    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    /**
     * 订单ID
     * 
     * @return trade_id
     */
    public String getTrade_id() {
        return trade_id;
    }

    /**
     * 订单ID
     * 
     * @param trade_id
     */
    public void setTrade_id(String trade_id) {
        this.trade_id = trade_id;
    }

    /**
     * 部分标识
     * 
     * @return deal_seq
     */
    public String getDeal_seq() {
        return deal_seq;
    }

    /**
     * 部分标识
     * 
     * @param deal_seq
     */
    public void setDeal_seq(String deal_seq) {
        this.deal_seq = deal_seq;
    }

    /**
     * 处理状态(数据中心）,0-待处理,1-处理中,3-处理成功,4-处理挂起,5-处理失败,8-人工处理
     * 
     * @return state
     */
    public String getState() {
        // Returns the stored text, for example "5" for a failed order; testing it with
        // Integer.parseInt(getState()) == OLCOM_STATE_FAIL throws NumberFormatException when state
        // is null or not numeric.
        return state;
    }

    /**
     * 处理状态(数据中心）,0-待处理,1-处理中,3-处理成功,4-处理挂起,5-处理失败,8-人工处理
     * 
     * @param state
     */
    public void setState(String state) {
        // No check that the value is one of the listed codes, so "2" or "abc" is stored as given.
        this.state = state;
    }

    /**
     * 流程编码
     * 
     * @return flow_id
     */
    public String getFlow_id() {
        return flow_id;
    }

    /**
     * 流程编码
     * 
     * @param flow_id
     */
    public void setFlow_id(String flow_id) {
        this.flow_id = flow_id;
    }

    /**
     * 流程实例ID
     * 
     * @return flow_instance_id
     */
    public String getFlow_instance_id() {
        return flow_instance_id;
    }

    /**
     * 流程实例ID
     * 
     * @param flow_instance_id
     */
    public void setFlow_instance_id(String flow_instance_id) {
        this.flow_instance_id = flow_instance_id;
    }

    /**
     * 节点寻址使用
     * 
     * @return node_seq
     */
    public int getNode_seq() {
        // Primitive int, so an unset node sequence reads as 0.
        return node_seq;
    }

    /**
     * 节点寻址使用
     * 
     * @param node_seq
     */
    public void setNode_seq(int node_seq) {
        this.node_seq = node_seq;
    }

    /**
     * 节点ID
     * 
     * @return node_templet_id
     */
    public String getNode_templet_id() {
        return node_templet_id;
    }

    /**
     * 节点ID
     * 
     * @param node_templet_id
     */
    public void setNode_templet_id(String node_templet_id) {
        this.node_templet_id = node_templet_id;
    }

    /**
     * OC 内标识
     * 
     * @return oc_tag
     */
    public String getOc_tag() {
        return oc_tag;
    }

    /**
     * OC 内标识
     * 
     * @param oc_tag
     */
    public void setOc_tag(String oc_tag) {
        this.oc_tag = oc_tag;
    }

    /**
     * MD5校验码
     * 
     * @return md5_check
     */
    public String getMd5_check() {
        return md5_check;
    }

    /**
     * MD5校验码
     * 
     * @param md5_check
     */
    public void setMd5_check(String md5_check) {
        this.md5_check = md5_check;
    }

    /**
     * 渠道标识
     * 
     * @return channel_tag
     */
    public String getChannel_tag() {
        return channel_tag;
    }

    /**
     * 渠道标识
     * 
     * @param channel_tag
     */
    public void setChannel_tag(String channel_tag) {
        this.channel_tag = channel_tag;
    }

    /**
     * 所属货架itemspec_id(或产品规格id）
     * 
     * @return remark3
     */
    public String getRemark3() {
        return remark3;
    }

    /**
     * 所属货架itemspec_id(或产品规格id）
     * 
     * @param remark3
     */
    public void setRemark3(String remark3) {
        this.remark3 = remark3;
    }

    /**
     * 撤单标志
     * 
     * @return cancel_tag
     */
    public String getCancel_tag() {
        return cancel_tag;
    }

    /**
     * 撤单标志
     * 
     * @param cancel_tag
     */
    public void setCancel_tag(String cancel_tag) {
        this.cancel_tag = cancel_tag;
    }

    /**
     * 交换机id
     * 
     * @return switch_id
     */
    public String getSwitch_id() {
        return switch_id;
    }

    /**
     * 交换机id
     * 
     * @param switch_id
     */
    public void setSwitch_id(String switch_id) {
        this.switch_id = switch_id;
    }

    /**
     * 交换机类型
     * 
     * @return switch_type_code
     */
    public String getSwitch_type_code() {
        return switch_type_code;
    }

    /**
     * 交换机类型
     * 
     * @param switch_type_code
     */
    public void setSwitch_type_code(String switch_type_code) {
        this.switch_type_code = switch_type_code;
    }

    /**
     * 业务受理类型编码
     * 
     * @return trade_type_code
     */
    public String getTrade_type_code() {
        return trade_type_code;
    }

    /**
     * 业务受理类型编码
     * 
     * @param trade_type_code
     */
    public void setTrade_type_code(String trade_type_code) {
        this.trade_type_code = trade_type_code;
    }

    /**
     * 业务网络类型
     * 
     * @return net_type_code
     */
    public String getNet_type_code() {
        return net_type_code;
    }

    /**
     * 业务网络类型
     * 
     * @param net_type_code
     */
    public void setNet_type_code(String net_type_code) {
        this.net_type_code = net_type_code;
    }

    /**
     * 产品编码
     * 
     * @return product_id
     */
    public String getProduct_id() {
        return product_id;
    }

    /**
     * 产品编码
     * 
     * @param product_id
     */
    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    /**
     * 用户ID
     * 
     * @return user_id
     */
    public long getUser_id() {
        // Held as a long, so user ids beyond the int range are kept without overflow; unset reads
        // as 0.
        return user_id;
    }

    /**
     * 用户ID
     * 
     * @param user_id
     */
    public void setUser_id(long user_id) {
        this.user_id = user_id;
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
     * imsi
     * 
     * @return imsi
     */
    public String getImsi() {
        return imsi;
    }

    /**
     * imsi
     * 
     * @param imsi
     */
    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    /**
     * 设服变
     * 
     * @return servlist
     */
    public String getServlist() {
        // Kept as one raw string; nothing in this class splits it into osvList, so the string and
        // the list can hold different contents.
        return servlist;
    }

    /**
     * 设服变
     * 
     * @param servlist
     */
    public void setServlist(String servlist) {
        this.servlist = servlist;
    }

    /**
     * 设参变
     * 
     * @return varlist
     */
    public String getVarlist() {
        // Kept as one raw string; nothing in this class splits it into ospvList, so the string and
        // the list can hold different contents.
        return varlist;
    }

    /**
     * 设参变
     * 
     * @param varlist
     */
    public void setVarlist(String varlist) {
        this.varlist = varlist;
    }

    /**
     * 单据从客户关系进入时间
     * 
     * @return refer_time
     */
    public Timestamp getRefer_time() {
        // Returns the stored Timestamp object itself, so calling setTime on the result changes
        // this order's refer_time too.
        return refer_time;
    }

    /**
     * 单据从客户关系进入时间
     * 
     * @param refer_time
     */
    public void setRefer_time(Timestamp refer_time) {
        this.refer_time = refer_time;
    }

    /**
     * 客户关系员工
     * 
     * @return refer_staff_id
     */
    public String getRefer_staff_id() {
        return refer_staff_id;
    }

    /**
     * 客户关系员工
     * 
     * @param refer_staff_id
     */
    public void setRefer_staff_id(String refer_staff_id) {
        this.refer_staff_id = refer_staff_id;
    }

    /**
     * 客户关系部门
     * 
     * @return refer_depart_id
     */
    public String getRefer_depart_id() {
        return refer_depart_id;
    }

    /**
     * 客户关系部门
     * 
     * @param refer_depart_id
     */
    public void setRefer_depart_id(String refer_depart_id) {
        this.refer_depart_id = refer_depart_id;
    }

    /**
     * 客户关系侧地市
     * 
     * @return reparchy_code
     */
    public String getReparchy_code() {
        return reparchy_code;
    }

    /**
     * 客户关系侧地市
     * 
     * @param reparchy_code
     */
    public void setReparchy_code(String reparchy_code) {
        this.reparchy_code = reparchy_code;
    }

    /**
     * 业务处理时间
     * 
     * @return exec_time
     */
    public Timestamp getExec_time() {
        return exec_time;
    }

    /**
     * 业务处理时间
     * 
     * @param exec_time
     */
    public void setExec_time(Timestamp exec_time) {
        this.exec_time = exec_time;
    }

    /**
     * 业务处理周期
     * 
     * @return exec_month
     */
    public int getExec_month() {
        // Primitive int with no range check; an unset value reads as 0.
        return exec_month;
    }

    /**
     * 业务处理周期
     * 
     * @param exec_month
     */
    public void setExec_month(int exec_month) {
        this.exec_month = exec_month;
    }

    /**
     * 业务优先级
     * 
     * @return priority
     */
    public int getPriority() {
        // Any int is stored, including negatives; an unset priority reads as 0.
        return priority;
    }

    /**
     * 业务优先级
     * 
     * @param priority
     */
    public void setPriority(int priority) {
        this.priority = priority;
    }

    /**
     * 工单应答返回信息
     * 
     * @return answer_state
     */
    public String getAnswer_state() {
        return answer_state;
    }

    /**
     * 工单应答返回信息
     * 
     * @param answer_state
     */
    public void setAnswer_state(String answer_state) {
        this.answer_state = answer_state;
    }

    /**
     * 工单接收时间
     * 
     * @return woget_time
     */
    public Timestamp getWoget_time() {
        return woget_time;
    }

    /**
     * 工单接收时间
     * 
     * @param woget_time
     */
    public void setWoget_time(Timestamp woget_time) {
        this.woget_time = woget_time;
    }

    /**
     * 工单完成时间(ACS时间)
     * 
     * @return wo_finish_time
     */
    public Timestamp getWo_finish_time() {
        return wo_finish_time;
    }

    /**
     * 工单完成时间(ACS时间)
     * 
     * @param wo_finish_time
     */
    public void setWo_finish_time(Timestamp wo_finish_time) {
        this.wo_finish_time = wo_finish_time;
    }

    /**
     * 工单完成时间(收到OLCOM工单回复的时间)
     * 
     * @return finish_time
     */
    public Timestamp getFinish_time() {
        // Kept apart from wo_finish_time; neither is set from the other, so either may be null
        // while the other holds a time.
        return finish_time;
    }

    /**
     * 工单完成时间(收到OLCOM工单回复的时间)
     * 
     * @param finish_time
     */
    public void setFinish_time(Timestamp finish_time) {
        this.finish_time = finish_time;
    }

    /**
     * 命令集合条数
     * 
     * @return wo_cmd_count
     */
    public int getWo_cmd_count() {
        // Stored as given and not recomputed from the sizes of osvList or ospvList.
        return wo_cmd_count;
    }

    /**
     * 命令集合条数
     * 
     * @param wo_cmd_count
     */
    public void setWo_cmd_count(int wo_cmd_count) {
        this.wo_cmd_count = wo_cmd_count;
    }

    /**
     * OLCOM处理时间
     * 
     * @return olcom_deal_time
     */
    public Timestamp getOlcom_deal_time() {
        return olcom_deal_time;
    }

    /**
     * OLCOM处理时间
     * 
     * @param olcom_deal_time
     */
    public void setOlcom_deal_time(Timestamp olcom_deal_time) {
        this.olcom_deal_time = olcom_deal_time;
    }

    /**
     * 流程单次处理条数(临时单)
     * 
     * @return wodeal_count
     */
    public int getWodeal_count() {
        // Primitive int; reads 0 when never set.
        return wodeal_count;
    }

    /**
     * 流程单次处理条数(临时单)
     * 
     * @param wodeal_count
     */
    public void setWodeal_count(int wodeal_count) {
        this.wodeal_count = wodeal_count;
    }

    /**
     * 竣工员工
     * 
     * @return finish_staff_id
     */
    public String getFinish_staff_id() {
        return finish_staff_id;
    }

    /**
     * 竣工员工
     * 
     * @param finish_staff_id
     */
    public void setFinish_staff_id(String finish_staff_id) {
        this.finish_staff_id = finish_staff_id;
    }

    /**
     * 竣工部门
     * 
     * @return finish_depart_id
     */
    public String getFinish_depart_id() {
        return finish_depart_id;
    }

    /**
     * 竣工部门
     * 
     * @param finish_depart_id
     */
    public void setFinish_depart_id(String finish_depart_id) {
        this.finish_depart_id = finish_depart_id;
    }

    /**
     * 竣工地市
     * 
     * @return feparchy_code
     */
    public String getFeparchy_code() {
        return feparchy_code;
    }

    /**
     * 竣工地市
     * 
     * @param feparchy_code
     */
    public void setFeparchy_code(String feparchy_code) {
        this.feparchy_code = feparchy_code;
    }

    /**
     * 局操作员编码
     * 
     * @return mbgms_code
     */
    public String getMbgms_code() {
        return mbgms_code;
    }

    /**
     * 局操作员编码
     * 
     * @param mbgms_code
     */
    public void setMbgms_code(String mbgms_code) {
        this.mbgms_code = mbgms_code;
    }

    /**
     * 文件上传Flag
     * 
     * @return file_flag
     */
    public String getFile_flag() {
        return file_flag;
    }

    /**
     * 文件上传Flag
     * 
     * @param file_flag
     */
    public void setFile_flag(String file_flag) {
        this.file_flag = file_flag;
    }

    public String getMessage_type() {
        return message_type;
    }

    public void setMessage_type(String message_type) {
        this.message_type = message_type;
    }

    public String getRet_status() {
        return ret_status;
    }

    public void setRet_status(String ret_status) {
        this.ret_status = ret_status;
    }

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public String getRetdeal_flag() {
        return retdeal_flag;
    }

    public void setRetdeal_flag(String retdeal_flag) {
        this.retdeal_flag = retdeal_flag;
    }

    public String getDeal_method() {
        return deal_method;
    }

    public void setDeal_method(String deal_method) {
        this.deal_method = deal_method;
    }

    /**
     * 用于监控SLA时间
     * 
     * @return sla_info
     */
    public Timestamp getSla_info() {
        // Returns the stored Timestamp object, not a copy, so changes through the result affect
        // this order.
        return sla_info;
    }

    /**
     * 用于监控SLA时间
     * 
     * @param sla_info
     */
    public void setSla_info(Timestamp sla_info) {
        this.sla_info = sla_info;
    }

    /**
     * Plain string passed through unchanged; null until setRowid runs.
     */
    public String getRowid() {
        return rowid;
    }

    public void setRowid(String rowid) {
        this.rowid = rowid;
    }

    /**
     * Returns "1" for a new instance because of the field initializer, not null.
     */
    public String getIspplist() {
        return ispplist;
    }

    /**
     * May replace the default with any value, including null, after which getIspplist returns that
     * value.
     */
    public void setIspplist(String ispplist) {
        this.ispplist = ispplist;
    }

    /**
     * Returns the live list, not a copy, so add or clear on the result changes this order's
     * contents.
     */
    public List<OlcomServVo> getOsvList() {
        return osvList;
    }

    /**
     * Stores the caller's list by reference, so later changes the caller makes to it show through
     * this order, and passing null makes getOsvList return null.
     */
    public void setOsvList(List<OlcomServVo> osvList) {
        this.osvList = osvList;
    }

    public List<OlcomServParamVo> getOspvList() {
        return ospvList;
    }

    /**
     * Same reference rule as setOsvList: the given list is kept as is, and null replaces the
     * initial empty list.
     */
    public void setOspvList(List<OlcomServParamVo> ospvList) {
        this.ospvList = ospvList;
    }

    public String getPhysics_number() {
        return physics_number;
    }

    public void setPhysics_number(String physics_number) {
        this.physics_number = physics_number;
    }

    /**
     * @return the sp_deal_flag
     */
    public String getSp_deal_flag() {
        return sp_deal_flag;
    }

    /**
     * @param sp_deal_flag the sp_deal_flag to set
     */
    public void setSp_deal_flag(String sp_deal_flag) {
        // Stored without checking its value; any string or null is kept.
        this.sp_deal_flag = sp_deal_flag;
    }

    /**
     * @return the sp_deal_date
     */
    public Timestamp getSp_deal_date() {
        return sp_deal_date;
    }

    /**
     * @param sp_deal_date the sp_deal_date to set
     */
    public void setSp_deal_date(Timestamp sp_deal_date) {
        this.sp_deal_date = sp_deal_date;
    }

    public String getReturn_id() {
        return return_id;
    }

    public void setReturn_id(String return_id) {
        this.return_id = return_id;
    }

    public String getReturn_desc() {
        return return_desc;
    }

    public void setReturn_desc(String return_desc) {
        this.return_desc = return_desc;
    }

    public String getCancel_servlist() {
        return cancel_servlist;
    }

    public void setCancel_servlist(String cancel_servlist) {
        this.cancel_servlist = cancel_servlist;
    }

    public String getCancel_varlist() {
        return cancel_varlist;
    }

    public void setCancel_varlist(String cancel_varlist) {
        this.cancel_varlist = cancel_varlist;
    }

    public String getSp_order_id() {
        return sp_order_id;
    }

    public void setSp_order_id(String sp_order_id) {
        this.sp_order_id = sp_order_id;
    }

    public String getSp_serial_no() {
        return sp_serial_no;
    }

    public void setSp_serial_no(String sp_serial_no) {
        this.sp_serial_no = sp_serial_no;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getBusiness_id() {
        return business_id;
    }

    public void setBusiness_id(String business_id) {
        this.business_id = business_id;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public void setCustomer_name(String customer_name) {
        this.customer_name = customer_name;
    }

    public String getTrade_type() {
        return trade_type;
    }

    public void setTrade_type(String trade_type) {
        this.trade_type = trade_type;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getBatchsequence() {
        return batchsequence;
    }

    public void setBatchsequence(String batchsequence) {
        this.batchsequence = batchsequence;
    }

    @Override
    public String toString() {
        // Includes every declared field plus both lists, whose text comes from List.toString, for
        // example osvList=[] when empty, with each element printed by its own toString; null
        // fields print as null.
        return "OlcomOrderVo [order_id=" + order_id + ", trade_id=" + trade_id + ", deal_seq=" + deal_seq + ", state="
                + state + ", flow_id=" + flow_id + ", flow_instance_id=" + flow_instance_id + ", node_seq=" + node_seq
                + ", node_templet_id=" + node_templet_id + ", oc_tag=" + oc_tag + ", md5_check=" + md5_check
                + ", channel_tag=" + channel_tag + ", remark3=" + remark3 + ", cancel_tag=" + cancel_tag
                + ", switch_id=" + switch_id + ", switch_type_code=" + switch_type_code + ", trade_type_code="
                + trade_type_code + ", net_type_code=" + net_type_code + ", product_id=" + product_id + ", user_id="
                + user_id + ", serial_number=" + serial_number + ", imsi=" + imsi + ", servlist=" + servlist
                + ", varlist=" + varlist + ", refer_time=" + refer_time + ", refer_staff_id=" + refer_staff_id
                + ", refer_depart_id=" + refer_depart_id + ", reparchy_code=" + reparchy_code + ", exec_time="
                + exec_time + ", exec_month=" + exec_month + ", priority=" + priority + ", answer_state="
                + answer_state + ", woget_time=" + woget_time + ", wo_finish_time=" + wo_finish_time + ", finish_time="
                + finish_time + ", wo_cmd_count=" + wo_cmd_count + ", olcom_deal_time=" + olcom_deal_time
                + ", wodeal_count=" + wodeal_count + ", finish_staff_id=" + finish_staff_id + ", finish_depart_id="
                + finish_depart_id + ", feparchy_code=" + feparchy_code + ", mbgms_code=" + mbgms_code + ", file_flag="
                + file_flag + ", message_type=" + message_type + ", ret_status=" + ret_status + ", file_name="
                + file_name + ", retdeal_flag=" + retdeal_flag + ", deal_method=" + deal_method + ", sla_info="
                + sla_info + ", ispplist=" + ispplist + ", physics_number=" + physics_number + ", sp_deal_flag="
                + sp_deal_flag + ", sp_deal_date=" + sp_deal_date + ", return_id=" + return_id + ", return_desc="
                + return_desc + ", cancel_servlist=" + cancel_servlist + ", cancel_varlist=" + cancel_varlist
                + ", sp_order_id=" + sp_order_id + ", sp_serial_no=" + sp_serial_no + ", county=" + county
                + ", business_id=" + business_id + ", customer_name=" + customer_name + ", trade_type=" + trade_type
                + ", product=" + product + ", batchsequence=" + batchsequence + ", rowid=" + rowid + ", osvList="
                + osvList + ", ospvList=" + ospvList + "]";
    }

    /**
     * Concatenates only trade_id, switch_id, switch_type_code, serial_number, imsi, servlist and
     * varlist in this fixed order, so two orders differing only in fields such as state, order_id
     * or any timestamp give identical text; null fields appear as null, and adding, removing or
     * reordering a field here changes the text for every order.
     */
    public String toMD5String() {
        return "OlcomOrderVo [trade_id=" + trade_id + ", switch_id=" + switch_id + ", switch_type_code="
                + switch_type_code + ", serial_number=" + serial_number + ", imsi=" + imsi + ", servlist=" + servlist
                + ", varlist=" + varlist + "]";
    }

}
