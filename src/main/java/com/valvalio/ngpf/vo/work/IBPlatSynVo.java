/*
 * Carries one platform synchronisation record: flow and node identifiers, request details, three
 * pairs of remote result code and text, reserve columns, and two lists of IBPlatSynSubVo
 * parameters. All state sits in private fields behind plain getters and setters that do no
 * checking. compareTo orders records by dsv_priority alone, so sorting a collection of them puts
 * the lowest dsv_priority first. toString dumps every field with the password masked. toMD5String
 * builds a fixed-order text from a subset of request fields plus the first parameter list only.
 */
package com.valvalio.ngpf.vo.work;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.List;

/**
 * compareTo looks only at dsv_priority, and neither equals nor hashCode is overridden. Two
 * distinct records with the same dsv_priority therefore compare as 0 yet are not equal, and a
 * TreeSet or TreeMap keyed on these objects keeps just one of them.
 */
public class IBPlatSynVo implements Comparable<IBPlatSynVo>, Serializable{
	/**
	 * Fixed so that serialized records still load after recompiling, provided the fields stay
	 * compatible. The two child lists serialize along with the record because IBPlatSynSubVo is
	 * Serializable, as long as the List implementation placed in them is too.
	 */
	private static final long serialVersionUID = 6719367809911075108L;
	
	/**
	 * These are exact two-character texts. deal_state is an ordinary String that this class never
	 * checks against this set, so a match has to be tested with equals on the whole text, for
	 * example DEAL_STATE_SUCCESS.equals(vo.getDeal_state()).
	 */
	public static final String DEAL_STATE_NOT_START = "00";
	public static final String DEAL_STATE_STARTING = "10";
	public static final String DEAL_STATE_SUCCESS = "20";
	public static final String DEAL_STATE_FAILTURE = "21";
	public static final String DEAL_STATE_SENDING = "22";
	public static final String DEAL_STATE_WAITAFFIRM = "23";
	public static final String DEAL_STATE_SENDINGWAIT = "24";
	public static final String DEAL_STATE_WAITEX = "25";
	public static final String DEAL_STATE_SUCCESS_PF = "30";
	public static final String DEAL_STATE_SUCCESS_PF_FAIL = "31";
	public static final String DEAL_STATE_FAILTURE_LOWSEQ = "32";
	public static final String DEAL_STATE_FAILTURE_PF = "40";
	public static final String DEAL_STATE_FAILTURE_PF_FAIL = "41";
	public static final String DEAL_STATE_FAILTURE_LOWSEQ_SUCC = "42";
	public static final String DEAL_STATE_FAILTURE_LOWSEQ_FAIL = "43";
    public static final String DEAL_STATE_SUCESS_MANUAL = "88";	
	
	/**
	 * Each IBPlatSynSubVo also carries a plat_syn_id and an accept_month. Nothing here copies
	 * these two values into the child entries or checks that they match the parent's.
	 */
	private String plat_syn_id;		// '同步ID'
	private int accept_month;	// '月份'
	/**
	 * Unlike accept_month it has no column note. Like every int field here it reads 0 until set,
	 * so 0 cannot be told apart from never set.
	 */
	private int exec_month;
	private String syn_log_id;	// '流水'
	private String subscribe_id;	// '流水'
	private String deal_seq;
	private String deal_state;	// '处理状态'
	private String flow_id;		// '一级ID'
	private String flow_instance_id;// '二级ID'
	private int node_seq;
	private String node_templet_id;
	private String svc_ibsys_id;	// '业务系统标识，SCM等'
	private String channel_tag;
	private String dataserv_code;	// '平台流程的节点code,如ipos_product_ord'
	private String src_type;
	private String busi_sign;	// '订单类型：BSS01 BSS订购 BSS21 BOSS预受理单类型：NI00，新装（本地电信）'
	/**
	 * group_id and user_id are primitive longs, so a record that never received them holds 0
	 * rather than null. user_id appears in toMD5String's text as that 0.
	 */
	private long group_id;		// '客户资料的group_id'
	private String outerf_id;		// '请求方标识'
	private String related_info;	// '左边是关联ID的类型编码，见代码表:500101'
	private String trans_id;		// '流水'
	/**
	 * send_no and seq are ints that start at 0. No method in this class increments either one;
	 * they change only through their setters.
	 */
	private int send_no;			// '发送次数'
	private int seq;				// '同步第几次'
	private String in_mode_code;	// '接入渠道,登录方式编码'
	/**
	 * This is not the field compareTo uses. Ordering goes by dsv_priority, so two records that
	 * differ only in priority still compare as 0.
	 */
	private int priority;		// '优先级,类型平台编码和手机号尾号，如点播查询2手机尾号大于5,3'
	private String sub_flag;		// '调度标志：3订单类型，1SN'
	private String rslt_sub_flag;	// '结果返回标识'
	/**
	 * Each code field has its own description field. toMD5String leaves out all six result fields,
	 * so recording a remote result never changes that text.
	 */
	private String remote_rslt_code1;// '前置返回结果编码'
	private String remote_rslt_desc1;// '前置返回结果内容'
	private String remote_rslt_code2;// '前置返回结果编码'
	private String remote_rslt_desc2;// '前置返回结果内容'
	private String remote_rslt_code3;// '前置返回结果编码'
	private String remote_rslt_desc3;// '前置返回结果内容错误'
	private String oc_tag;		// '2：普通1:急件0:即时通信3:不紧急，用于前台生产中心调度斯'
	/**
	 * Like every Timestamp field here, this holds a mutable object. Its getter hands out the
	 * stored instance, so calling setTime on the returned value changes this record as well.
	 */
	private Timestamp update_time;
	private Timestamp insert_time;  
	private long user_id;
	/**
	 * pkgseq is text while pkgsum is a number, and no code here relates the two.
	 */
	private String pkgseq;		// '同步序列'
	private int pkgsum;		// '同步总的序列'
	private String fee_serial_number;// '计费号码'
	private String serial_number;	// '接入号码'
	private String biz_type_code;	// '业务类型编码; 0 无线，1 固话，11 宽带，2 机构，3 无线网，4 集团家庭用户，5 手机支付，6 无线公话，7 智能网'
	private String imsi;			// '移动终端注册ID，手机出厂自带'
	private String serv_type;		// '02移动手机，105bossvpn集团业务，107 长途，36 portal综合接入平台，40 broadband宽带分权，411 广电宽带，85 他网，19他网，39 网厅，47 省内固话，51 息易通，83 个人邮箱，84 神州行储值，91 开放平台，92 神州行实时，93portal，94 掌上营业厅，95 storm，96 havana，98 国脉，99 nbi，37 euic'
	private String sub_serv_type;	// '如37的子系统：13 营账，22 计划平台，24 账务平台，27 支付平台，32 产品平台，35 工作流平台，36 工作流平台，38 INI采集，39 IPOS采集'
	private String oper_code;		// '请求类型'
	private Timestamp operate_date;// '请求日期'
	private Timestamp accept_date;	// '交易完成时间'
	private Timestamp end_date;	// '交易起始时间'
	private String action_reason;	// '用户操作理由编码'
	private String chgflg;		// '不打折不打底优惠标志，使能缺省为打折打底优惠，chgflg（0：折扣政策；17：基础ARPU值）'
	private String bill_type;		// '物件类型编码(IPOS使用)'
	private String sp_code;		// 'IPOS业务编码1,空表示总部,多个以英文逗号分隔'
	private String biz_code;		// 'IPOS业务类型编码, 例如00、11'
	private String pack_numb;		// '服务包合约编码, 多个以英文逗号分隔'
	/**
	 * toString prints this field as six asterisks whenever it is non-null, including when it is
	 * empty. toMD5String includes it as plain text.
	 */
	private String password;		// 'serial_number 的服务密码'
	private String opr_source;	// '受理渠道:0手机客户端,1网上营业厅WEB前端Itv(itv前端实时查询)'
	private String channel_code;	// '业务渠道：3000安全认证，3009exm，4写XML出错，5编解码失败，6格式验证失败'
	private String reserve;		// '保留字段'
	private String trade_city_code;	// '受理地市编码，记录本次受理的市县编码'
	private String trade_eparchy_code;// '受理州市编码，记录本次受理的州市编码'
	private String trade_depart_id;// '受理部门' 
	private String trade_staff_id;	// '受理人'
	/**
	 * This field is not part of toMD5String's text, so storing a value here leaves that text
	 * unchanged. It does appear in toString.
	 */
	private String md5_check;		// 'MD5校验'
	private String source_db;		// '来源库，0：本地存储，1：BOSS_OSS长途'
	private String rsrv_str1;		// '保留字段1'
	private String rsrv_str2;		// '保留字段2'
	private String rsrv_str3;		// '保留字段3'
	private String rsrv_str4;		// '保留字段4'
	private String rsrv_str5;		// '保留字段5'
	private String rsrv_str6;		// '保留字段6'
	private String rsrv_str7;		// '保留字段7'
	private Timestamp rsrv_date1;	// '保留字段8'，如积分类型为TW商户换码时存放小记写入时间
	private Timestamp rsrv_date2;	// '保留字段9'，如积分类型为TW商户换码时存放明细写入时间
	private Timestamp rsrv_date3;	// '保留字段10'
	
	/**
	 * Set only through setRowid and read only by its getter and toString; no other method here
	 * uses it.
	 */
	private String rowid;
	
	/**
	 * The sole key of compareTo. dsv_index next to it plays no part in ordering.
	 */
	private int dsv_priority;			//接口优先级
	private int dsv_index;                       //接口级别序列
	
	
	/**
	 * Starts as null and is never created by this class. The getter returns the stored reference
	 * and the setter keeps the caller's list without copying, so later changes to that list show
	 * through this record.
	 */
	private List<IBPlatSynSubVo> ibPlatSynSubVoList = null;
	
	/**
	 * Same handling as the list above, but toMD5String leaves this one out, so result parameters
	 * never affect that text.
	 */
	private List<IBPlatSynSubVo> ibPlatSynRsltSubVoList = null;

	
	/**
	 * From here on, accessors store and return values exactly as given, with no null check,
	 * trimming or validation. A setter called with null simply clears its field.
	 */
	public String getPlat_syn_id() {
		return plat_syn_id;
	}
	public void setPlat_syn_id(String plat_syn_id) {
		this.plat_syn_id = plat_syn_id;
	}
	public int getAccept_month() {
		return accept_month;
	}
	public void setAccept_month(int accept_month) {
		this.accept_month = accept_month;
	}
	public void setExec_month(int exec_month) {
		this.exec_month = exec_month;		
	}
	
	public int getExec_month(){
		return this.exec_month;
	}
	
	public String getSyn_log_id() {
		return syn_log_id;
	}
	public void setSyn_log_id(String syn_log_id) {
		this.syn_log_id = syn_log_id;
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
	/**
	 * Returns the raw state text. Compare it with the DEAL_STATE constants using equals, since two
	 * equal strings need not be the same object.
	 */
	public String getDeal_state() {
		return deal_state;
	}
	public void setDeal_state(String deal_state) {
		this.deal_state = deal_state;
	}
	public String getFlow_id() {
		return flow_id;
	}
	public void setFlow_id(String flow_id) {
		this.flow_id = flow_id;
	}
	public void setFlow_instance_id(String flow_instance_id) {
		this.flow_instance_id = flow_instance_id;
	}
	public String getFlow_instance_id(){
		return this.flow_instance_id;
	}
	public int getNode_seq() {
		return node_seq;
	}
	public void setNode_seq(int node_seq) {
		this.node_seq = node_seq;
	}
	public String getNode_templet_id() {
		return node_templet_id;
	}
	public void setNode_templet_id(String node_templet_id) {
		this.node_templet_id = node_templet_id;
	}
	public String getSvc_ibsys_id() {
		return svc_ibsys_id;
	}
	public void setSvc_ibsys_id(String svc_ibsys_id) {
		this.svc_ibsys_id = svc_ibsys_id;
	}
	public String getChannel_tag() {
		return channel_tag;
	}
	public void setChannel_tag(String channel_tag) {
		this.channel_tag = channel_tag;
	}
	public void setDataserv_code(String dataserv_code) {
		this.dataserv_code = dataserv_code;
	}
	
	public String getDataserv_code(){
		return this.dataserv_code;
	}
	public String getSrc_type() {
		return src_type;
	}
	public void setSrc_type(String src_type) {
		this.src_type = src_type;
	}
	public String getTrade_city_code() {
		return trade_city_code;
	}
	public void setTrade_city_code(String trade_city_code) {
		this.trade_city_code = trade_city_code;
	}
	public String getBusi_sign() {
		return busi_sign;
	}
	public void setBusi_sign(String busi_sign) {
		this.busi_sign = busi_sign;
	}
	public long getGroup_id() {
		return group_id;
	}
	public void setGroup_id(long group_id) {
		this.group_id = group_id;
	}
	public String getOuterf_id() {
		return outerf_id;
	}
	public void setOuterf_id(String outerf_id) {
		this.outerf_id = outerf_id;
	}
	public String getRelated_info() {
		return related_info;
	}
	public void setRelated_info(String related_info) {
		this.related_info = related_info;
	}
	public String getTrans_id() {
		return trans_id;
	}
	public void setTrans_id(String trans_id) {
		this.trans_id = trans_id;
	}
	public int getSend_no() {
		return send_no;
	}
	public void setSend_no(int send_no) {
		this.send_no = send_no;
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
	public int getPriority() {
		return priority;
	}
	public void setPriority(int priority) {
		this.priority = priority;
	}
	public String getSub_flag() {
		return sub_flag;
	}
	public void setSub_flag(String sub_flag) {
		this.sub_flag = sub_flag;
	}
	public String getRslt_sub_flag() {
		return rslt_sub_flag;
	}
	public void setRslt_sub_flag(String rslt_sub_flag) {
		this.rslt_sub_flag = rslt_sub_flag;
	}
	public String getRemote_rslt_code1() {
		return remote_rslt_code1;
	}
	public void setRemote_rslt_code1(String remote_rslt_code1) {
		this.remote_rslt_code1 = remote_rslt_code1;
	}
	public String getRemote_rslt_desc1() {
		return remote_rslt_desc1;
	}
	public void setRemote_rslt_desc1(String remote_rslt_desc1) {
		this.remote_rslt_desc1 = remote_rslt_desc1;
	}
	public String getRemote_rslt_code2() {
		return remote_rslt_code2;
	}
	public void setRemote_rslt_code2(String remote_rslt_code2) {
		this.remote_rslt_code2 = remote_rslt_code2;
	}
	public String getRemote_rslt_desc2() {
		return remote_rslt_desc2;
	}
	public void setRemote_rslt_desc2(String remote_rslt_desc2) {
		this.remote_rslt_desc2 = remote_rslt_desc2;
	}
	public String getRemote_rslt_code3() {
		return remote_rslt_code3;
	}
	public void setRemote_rslt_code3(String remote_rslt_code3) {
		this.remote_rslt_code3 = remote_rslt_code3;
	}
	public String getRemote_rslt_desc3() {
		return remote_rslt_desc3;
	}
	public void setRemote_rslt_desc3(String remote_rslt_desc3) {
		this.remote_rslt_desc3 = remote_rslt_desc3;
	}
	public String getOc_tag() {
		return oc_tag;
	}
	public void setOc_tag(String oc_tag) {
		this.oc_tag = oc_tag;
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
	public long getUser_id() {
		return user_id;
	}
	public void setUser_id(long user_id) {
		this.user_id = user_id;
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
	public String getFee_serial_number() {
		return fee_serial_number;
	}
	public void setFee_serial_number(String fee_serial_number) {
		this.fee_serial_number = fee_serial_number;
	}
	public String getSerial_number() {
		return serial_number;
	}
	public void setSerial_number(String serial_number) {
		this.serial_number = serial_number;
	}
	public String getBiz_type_code() {
		return biz_type_code;
	}
	public void setBiz_type_code(String biz_type_code) {
		this.biz_type_code = biz_type_code;
	}
	public String getImsi() {
		return imsi;
	}
	public void setImsi(String imsi) {
		this.imsi = imsi;
	}
	public String getServ_type() {
		return serv_type;
	}
	public void setServ_type(String serv_type) {
		this.serv_type = serv_type;
	}
	public String getSub_serv_type() {
		return sub_serv_type;
	}
	public void setSub_serv_type(String sub_serv_type) {
		this.sub_serv_type = sub_serv_type;
	}
	public String getOper_code() {
		return oper_code;
	}
	public void setOper_code(String oper_code) {
		this.oper_code = oper_code;
	}
	public Timestamp getOperate_date() {
		return operate_date;
	}
	public void setOperate_date(Timestamp operate_date) {
		this.operate_date = operate_date;
	}
	public Timestamp getAccept_date() {
		return accept_date;
	}
	public void setAccept_date(Timestamp accept_date) {
		this.accept_date = accept_date;
	}
	public Timestamp getEnd_date() {
		return end_date;
	}
	public void setEnd_date(Timestamp end_date) {
		this.end_date = end_date;
	}
	public String getAction_reason() {
		return action_reason;
	}
	public void setAction_reason(String action_reason) {
		this.action_reason = action_reason;
	}
	public String getChgflg() {
		return chgflg;
	}
	public void setChgflg(String chgflg) {
		this.chgflg = chgflg;
	}
	public String getBill_type() {
		return bill_type;
	}
	public void setBill_type(String bill_type) {
		this.bill_type = bill_type;
	}
	public String getSp_code() {
		return sp_code;
	}
	public void setSp_code(String sp_code) {
		this.sp_code = sp_code;
	}
	public String getBiz_code() {
		return biz_code;
	}
	public void setBiz_code(String biz_code) {
		this.biz_code = biz_code;
	}
	public String getPack_numb() {
		return pack_numb;
	}
	public void setPack_numb(String pack_numb) {
		this.pack_numb = pack_numb;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public String getOpr_source() {
		return opr_source;
	}
	public void setOpr_source(String opr_source) {
		this.opr_source = opr_source;
	}
	public String getChannel_code() {
		return channel_code;
	}
	public void setChannel_code(String channel_code) {
		this.channel_code = channel_code;
	}
	public String getReserve() {
		return reserve;
	}
	public void setReserve(String reserve) {
		this.reserve = reserve;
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
	public String getMd5_check() {
		return md5_check;
	}
	public void setMd5_check(String md5_check) {
		this.md5_check = md5_check;
	}
	public String getSource_db() {
		return source_db;
	}
	public void setSource_db(String source_db) {
		this.source_db = source_db;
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
	public Timestamp getRsrv_date3() {
		return rsrv_date3;
	}
	public void setRsrv_date3(Timestamp rsrv_date3) {
		this.rsrv_date3 = rsrv_date3;
	}
	
	public String getRowid() {
		return rowid;
	}
	public void setRowid(String rowid) {
		this.rowid = rowid;
	}
	public int getDsv_priority()
    {
        return dsv_priority;
    }
    public void setDsv_priority(int dsv_priority)
    {
        this.dsv_priority = dsv_priority;
    }
    public int getDsv_index()
    {
        return dsv_index;
    }
    public void setDsv_index(int dsv_index)
    {
        this.dsv_index = dsv_index;
    }
	public List<IBPlatSynSubVo> getIbPlatSynSubVoList() {
		return ibPlatSynSubVoList;
	}
	/**
	 * Passing null returns the record to its initial state. toMD5String then prints [] for this
	 * list, the same as for an empty list.
	 */
	public void setIbPlatSynSubVoList(List<IBPlatSynSubVo> ibPlatSynSubVoList) {
		this.ibPlatSynSubVoList = ibPlatSynSubVoList;
	}
	
	public List<IBPlatSynSubVo> getIbPlatSynRsltSubVoList() {
		return ibPlatSynRsltSubVoList;
	}
	public void setIbPlatSynRsltSubVoList(
			List<IBPlatSynSubVo> ibPlatSynRsltSubVoList) {
		this.ibPlatSynRsltSubVoList = ibPlatSynRsltSubVoList;
	}
	/**
	 * Lists every field, password masked, and the two child lists. Each child element prints
	 * through its own toString.
	 */
	@Override
	public String toString() {
		// A null child list prints as null. A non-null one prints through List's toString, for
		// example [IBPlatSynSubVo [info_code=A, seq=1, info_value=x]]. Each Timestamp prints in
		// its JDBC escape form, such as 2000-01-01 00:00:00.0.
		return "IBPlatSynVo [plat_syn_id=" + plat_syn_id + ", accept_month=" + accept_month + ", exec_month=" + exec_month + ", syn_log_id=" + syn_log_id
				+ ", subscribe_id=" + subscribe_id + ", deal_seq=" + deal_seq + ", deal_state=" + deal_state + ", flow_id=" + flow_id
				+ ", flow_instance_id=" + flow_instance_id + ", node_seq=" + node_seq + ", node_templet_id=" + node_templet_id + ", svc_ibsys_id="
				+ svc_ibsys_id + ", channel_tag=" + channel_tag + ", dataserv_code=" + dataserv_code + ", src_type=" + src_type + ", busi_sign="
				+ busi_sign + ", group_id=" + group_id + ", outerf_id=" + outerf_id + ", related_info=" + related_info + ", trans_id=" + trans_id
				+ ", send_no=" + send_no + ", seq=" + seq + ", in_mode_code=" + in_mode_code + ", priority=" + priority + ", sub_flag=" + sub_flag
				+ ", rslt_sub_flag=" + rslt_sub_flag + ", remote_rslt_code1=" + remote_rslt_code1 + ", remote_rslt_desc1=" + remote_rslt_desc1
				+ ", remote_rslt_code2=" + remote_rslt_code2 + ", remote_rslt_desc2=" + remote_rslt_desc2 + ", remote_rslt_code3=" + remote_rslt_code3
				+ ", remote_rslt_desc3=" + remote_rslt_desc3 + ", oc_tag=" + oc_tag + ", update_time=" + update_time + ", insert_time=" + insert_time
				+ ", user_id=" + user_id + ", pkgseq=" + pkgseq + ", pkgsum=" + pkgsum + ", fee_serial_number=" + fee_serial_number + ", serial_number="
				+ serial_number + ", biz_type_code=" + biz_type_code + ", imsi=" + imsi + ", serv_type=" + serv_type + ", sub_serv_type=" + sub_serv_type
				+ ", oper_code=" + oper_code + ", operate_date=" + operate_date + ", accept_date=" + accept_date + ", end_date=" + end_date
				+ ", action_reason=" + action_reason + ", chgflg=" + chgflg + ", bill_type=" + bill_type + ", sp_code=" + sp_code + ", biz_code=" + biz_code
				+ ", pack_numb=" + pack_numb + ", password=" + (password == null ? null : "******") + ", opr_source=" + opr_source + ", channel_code=" + channel_code + ", reserve="
				+ reserve + ", trade_city_code=" + trade_city_code + ", trade_eparchy_code=" + trade_eparchy_code + ", trade_depart_id=" + trade_depart_id
				+ ", trade_staff_id=" + trade_staff_id + ", md5_check=" + md5_check + ", source_db=" + source_db + ", rsrv_str1=" + rsrv_str1
				+ ", rsrv_str2=" + rsrv_str2 + ", rsrv_str3=" + rsrv_str3 + ", rsrv_str4=" + rsrv_str4 + ", rsrv_str5=" + rsrv_str5 + ", rsrv_str6="
				+ rsrv_str6 + ", rsrv_str7=" + rsrv_str7 + ", rsrv_date1=" + rsrv_date1 + ", rsrv_date2=" + rsrv_date2 + ", rsrv_date3=" + rsrv_date3
				+ ", rowid=" + rowid + ", dsv_priority=" + dsv_priority + ", dsv_index=" + dsv_index + ", ibPlatSynSubVoList=" + ibPlatSynSubVoList
				+ ", ibPlatSynRsltSubVoList=" + ibPlatSynRsltSubVoList + "]";
	}
	
	/**
	 * Concatenates a fixed subset of request fields in a fixed order, each preceded by its label.
	 * Two records give the same text exactly when every listed field prints the same. plat_syn_id,
	 * accept_month, deal_state, send_no, seq, the result fields, update and insert times,
	 * md5_check and the reserve columns are all left out. Reordering or relabelling anything here
	 * changes the text produced for every record.
	 */
	public String toMD5String() {
		// The null check on ibPlatSynSubVoList makes a null list print as [], exactly like an
		// empty list. This keeps the text the same whether or not the list was ever set.
		return "IBPlatSynVo [subscribe_id=" + subscribe_id + ", dataserv_code=" + dataserv_code + ", src_type=" + src_type + ", busi_sign="	+ busi_sign
                + ", in_mode_code=" + in_mode_code + ", user_id=" + user_id + ", pkgseq=" + pkgseq + ", pkgsum=" + pkgsum 
				+ ", fee_serial_number=" + fee_serial_number + ", serial_number="	+ serial_number + ", biz_type_code=" + biz_type_code 
				+ ", imsi=" + imsi + ", serv_type=" + serv_type + ", sub_serv_type=" + sub_serv_type + ", oper_code=" + oper_code + ", operate_date=" + operate_date 
				+ ", accept_date=" + accept_date + ", end_date=" + end_date + ", action_reason=" + action_reason + ", chgflg=" + chgflg + ", bill_type=" + bill_type 
				+ ", sp_code=" + sp_code + ", biz_code=" + biz_code + ", pack_numb=" + pack_numb + ", password=" + password + ", opr_source=" + opr_source 
				+ ", channel_code=" + channel_code + ", reserve=" + reserve + ", ibPlatSynSubVoList=" + (ibPlatSynSubVoList==null?"[]":ibPlatSynSubVoList) + "]";
	}
	
	@Override
	public int compareTo(IBPlatSynVo ipsv){
	    // Subtracting the two priorities gives a negative result when this record's is lower. For
	    // example, 3 against 5 gives -2, so the record with priority 3 sorts first. The sign stays
	    // right only while the difference fits in an int, as it does when both values are
	    // non-negative. A null argument throws NullPointerException.
	    return this.dsv_priority-ipsv.dsv_priority;
	}
	
}
