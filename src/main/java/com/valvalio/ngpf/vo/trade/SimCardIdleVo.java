/*
 * Holds one record of card data as a mutable bean. Fields are filled one at a time through setters
 * and read back through getters, with no validation, conversion or defaulting in between. Each
 * accessor pair maps straight to one private field, so accessor names keep the underscored field
 * names (getTrade_id, setSim_card_no) while setter parameters use camel case. Numeric fields are
 * primitives and start at 0, and String and Timestamp fields start at null, so a caller cannot
 * tell an unset number from a stored zero. toString gives a one-line dump of every field for
 * logging.
 */
package com.valvalio.ngpf.vo.trade;

import java.sql.Timestamp;

/**
 * Declares no constructor, so the implicit no-argument one is the only one this class adds, and
 * every new object starts with all of these fields at their Java defaults. Members inherited from
 * TradeAbstractVo are not touched by anything here.
 */
public class SimCardIdleVo extends TradeAbstractVo {
	/** 交易号 */
	private long trade_id;
	/**
	 * Unlike its neighbours, this field has no descriptive comment. It is stored and returned
	 * exactly as given, and toString prints it between in_time and ki.
	 */
	private String intf_tag;
	/** 月份 */
	private int accept_month;
	/** 分区id */
	private int partition_id;
	/** SIM卡流水 */
	private String sim_card_no;
	/** 网别编码 */
	private String net_type_code;
	/** 物品类别 */
	private String res_type_code;
	/** 资源种类 */
	private String res_kind_code;
	/** 卡存储容量类型编码 */
	private String capacity_type_code;
	/** IMSI */
	private String imsi;
	/** 双模卡IMSI */
	private String double_mode_imsi;
	/** 空卡编码 */
	private String empty_card_id;
	/** 生产厂家代码 */
	private String factory_code;
	/** IMEI */
	private String imei;
	/** ESN号 */
	private String esn;
	/** 使用标号 */
	private String use_tag;
	/** UIM卡PIN号 */
	private String pin;
	/** UIM卡PUK码 */
	private String puk;
	/** UIM卡PIN2 */
	private String pin2;
	/** PUK2保留字段 */
	private String puk2;
	/** MSIN号 */
	private String msin;
	/** UIM_id */
	private String uim_id;
	/** 身份验证Ki */
	private String ki;
	/** Operator Code */
	private String opc;
	/** SMSP URI */
	private String smsp;
	/** 卡类型 */
	private String kind;
	/** 维护密码 */
	private String password;
	/** 供应商ID */
	private String moffice_id;
	/** 资源状态编码 */
	private String res_state;
	/** 管理状态编码 */
	private String manage_state;
	/** 加密状态 */
	private String ki_state;
	/** Ki处理时间 */
	private Timestamp ki_deal_time;
	/** 组包批号 */
	private String batch_code;
	/** 组包号 */
	private String serial_number;
	/** 业务区 */
	private String eparchy_code;
	/** 业务地市 */
	private String city_code;
	/** 所属地区代码 */
	private String area_code;
	/** 库房ID */
	private String stock_id;
	/** 库房地址代码 */
	private String depot_code;
	/** 上级库房ID */
	private String stock_id_o;
	/** 拥有者ID */
	private String stock_id_p;
	/** 拥有者员工ID */
	private String staff_id_p;
	/** 领用者 */
	private String receiver_id;
	/** 库房等级编码 */
	private String stock_level;
	/** 代理商ID */
	private String agent_id;
	/** 入库员工 */
	private String in_staff_id;
	/** 入库时光 */
	private Timestamp in_time;
	/** 找卡标志 */
	private String precode_tag;
	/** 找卡员工 */
	private String precode_staff_id;
	/** 找卡业务流水 */
	private String serial_number_code;
	/** 找卡时光 */
	private Timestamp precode_time;
	/** 待激活标志 */
	private String preopen_tag;
	/** 待激活时间 */
	private Timestamp preopen_time;
	/** 待激活的员工 */
	private String preopen_staff_id;
	/** 销戶時間 */
	private Timestamp destory_time;
	/** 双卡双待标志 */
	private String double_tag;
	/** 开户时间 */
	private Timestamp open_time;
	/** 卡开户方式 */
	private String open_mode;
	/** 被激活的用户ID */
	private String user_id;
	/** 首月包月费类型编码 */
	private String fee_tag;
	/** 营销活动编码 */
	private String package_code;
	/** 货位编码 */
	private String box_code;
	/** 成本价 */
	private int cost;
	/** 建议售价 */
	private int advice_price;
	/** 卡数据类型编码 */
	private String card_data_type;
	/** 卡写卡模式编码 */
	private String card_mode_type;
	/** 写卡状态 */
	private String write_state;
	/** 销售trade_id */
	private long sale_trade_id;
	/** 合同编号 */
	private String contract_id;
	/** 更新时间 */
	private Timestamp update_time;
	/** 更新员工 */
	private String update_staff_id;
	/** 更新部门 */
	private String update_depart_id;
	/** 备注 */
	private String remark;
	/** TAG1 */
	private String rsrv_tag1;
	/** TAG2 */
	private String rsrv_tag2;
	/** NUM1 */
	private int rsrv_num1;
	/** DATE1 */
	private Timestamp rsrv_date1;
	/** DATE2 */
	private Timestamp rsrv_date2;
	/** STR1 */
	private String rsrv_str1;
	/** STR2 */
	private String rsrv_str2;
	/** STR3 */
	private String rsrv_str3;
	/** STR4 */
	private String rsrv_str4;
	/** STR5 */
	private String rsrv_str5;

	/**
	 * A primitive long, so this returns 0 rather than null until setTrade_id is called.
	 */
	public long getTrade_id() {
		return trade_id;
	}

	/**
	 * Accepts any long, including zero and negatives, and silently overwrites any earlier value.
	 */
	public void setTrade_id(long tradeId) {
		this.trade_id = tradeId;
	}

	public String getIntf_tag() {
		return intf_tag;
	}

	public void setIntf_tag(String intfTag) {
		this.intf_tag = intfTag;
	}

	public int getAccept_month() {
		return accept_month;
	}

	/**
	 * No range check is made, so a value such as 13 or -1 is stored unchanged.
	 */
	public void setAccept_month(int acceptMonth) {
		this.accept_month = acceptMonth;
	}

	public int getPartition_id() {
		return partition_id;
	}

	/**
	 * Stored unchanged with no range check, like accept_month; the object never derives one of the
	 * two from the other.
	 */
	public void setPartition_id(int partitionId) {
		this.partition_id = partitionId;
	}

	/**
	 * Returns null until the setter runs, because String fields have no default value here.
	 */
	public String getSim_card_no() {
		return sim_card_no;
	}

	public void setSim_card_no(String simCardNo) {
		this.sim_card_no = simCardNo;
	}

	public String getNet_type_code() {
		return net_type_code;
	}

	public void setNet_type_code(String netTypeCode) {
		this.net_type_code = netTypeCode;
	}

	public String getRes_type_code() {
		return res_type_code;
	}

	public void setRes_type_code(String resTypeCode) {
		this.res_type_code = resTypeCode;
	}

	public String getRes_kind_code() {
		return res_kind_code;
	}

	public void setRes_kind_code(String resKindCode) {
		this.res_kind_code = resKindCode;
	}

	public String getCapacity_type_code() {
		return capacity_type_code;
	}

	public void setCapacity_type_code(String capacityTypeCode) {
		this.capacity_type_code = capacityTypeCode;
	}

	public String getImsi() {
		return imsi;
	}

	/**
	 * The parameter has the same name as the field, so the this qualifier is required. Without it,
	 * the assignment would write the parameter to itself and the field would stay null.
	 */
	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public String getDouble_mode_imsi() {
		return double_mode_imsi;
	}

	public void setDouble_mode_imsi(String doubleModeImsi) {
		this.double_mode_imsi = doubleModeImsi;
	}

	public String getEmpty_card_id() {
		return empty_card_id;
	}

	public void setEmpty_card_id(String emptyCardId) {
		this.empty_card_id = emptyCardId;
	}

	public String getFactory_code() {
		return factory_code;
	}

	public void setFactory_code(String factoryCode) {
		this.factory_code = factoryCode;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getEsn() {
		return esn;
	}

	public void setEsn(String esn) {
		this.esn = esn;
	}

	public String getUse_tag() {
		return use_tag;
	}

	public void setUse_tag(String useTag) {
		this.use_tag = useTag;
	}

	public String getPin() {
		return pin;
	}

	/**
	 * Stores the raw value. Only toString masks it as ****, and getPin still returns the value
	 * exactly as set.
	 */
	public void setPin(String pin) {
		this.pin = pin;
	}

	public String getPuk() {
		return puk;
	}

	public void setPuk(String puk) {
		this.puk = puk;
	}

	public String getPin2() {
		return pin2;
	}

	public void setPin2(String pin2) {
		this.pin2 = pin2;
	}

	public String getPuk2() {
		return puk2;
	}

	public void setPuk2(String puk2) {
		this.puk2 = puk2;
	}

	public String getMsin() {
		return msin;
	}

	public void setMsin(String msin) {
		this.msin = msin;
	}

	public String getUim_id() {
		return uim_id;
	}

	public void setUim_id(String uimId) {
		this.uim_id = uimId;
	}

	public String getKi() {
		return ki;
	}

	/**
	 * The same masking split applies to ki, opc, pin2, puk, puk2 and password. toString hides
	 * them, but their getters return the stored text unchanged.
	 */
	public void setKi(String ki) {
		this.ki = ki;
	}

	public String getOpc() {
		return opc;
	}

	public void setOpc(String opc) {
		this.opc = opc;
	}

	public String getSmsp() {
		return smsp;
	}

	public void setSmsp(String smsp) {
		this.smsp = smsp;
	}

	public String getKind() {
		return kind;
	}

	public void setKind(String kind) {
		this.kind = kind;
	}

	public String getPassword() {
		return password;
	}

	/**
	 * Stored as plain text with no hashing or transformation, and returned as-is by getPassword.
	 */
	public void setPassword(String password) {
		this.password = password;
	}

	public String getMoffice_id() {
		return moffice_id;
	}

	public void setMoffice_id(String mofficeId) {
		this.moffice_id = mofficeId;
	}

	public String getRes_state() {
		return res_state;
	}

	/**
	 * State fields are independent. Setting res_state does not change manage_state, ki_state or
	 * write_state, and no allowed set of values is checked.
	 */
	public void setRes_state(String resState) {
		this.res_state = resState;
	}

	public String getManage_state() {
		return manage_state;
	}

	public void setManage_state(String manageState) {
		this.manage_state = manageState;
	}

	public String getKi_state() {
		return ki_state;
	}

	/**
	 * Setting ki_state does not touch ki_deal_time, so the object does not keep the two in step.
	 */
	public void setKi_state(String kiState) {
		this.ki_state = kiState;
	}

	public Timestamp getKi_deal_time() {
		return ki_deal_time;
	}

	/**
	 * Keeps the caller's Timestamp reference rather than a copy. Because Timestamp is mutable, a
	 * later setTime on that object also changes the value held here.
	 */
	public void setKi_deal_time(Timestamp kiDealTime) {
		this.ki_deal_time = kiDealTime;
	}

	public String getBatch_code() {
		return batch_code;
	}

	public void setBatch_code(String batchCode) {
		this.batch_code = batchCode;
	}

	public String getSerial_number() {
		return serial_number;
	}

	public void setSerial_number(String serialNumber) {
		this.serial_number = serialNumber;
	}

	public String getEparchy_code() {
		return eparchy_code;
	}

	public void setEparchy_code(String eparchyCode) {
		this.eparchy_code = eparchyCode;
	}

	public String getCity_code() {
		return city_code;
	}

	public void setCity_code(String cityCode) {
		this.city_code = cityCode;
	}

	public String getArea_code() {
		return area_code;
	}

	public void setArea_code(String areaCode) {
		this.area_code = areaCode;
	}

	public String getStock_id() {
		return stock_id;
	}

	public void setStock_id(String stockId) {
		this.stock_id = stockId;
	}

	public String getDepot_code() {
		return depot_code;
	}

	public void setDepot_code(String depotCode) {
		this.depot_code = depotCode;
	}

	public String getStock_id_o() {
		return stock_id_o;
	}

	public void setStock_id_o(String stockIdO) {
		this.stock_id_o = stockIdO;
	}

	public String getStock_id_p() {
		return stock_id_p;
	}

	public void setStock_id_p(String stockIdP) {
		this.stock_id_p = stockIdP;
	}

	public String getStaff_id_p() {
		return staff_id_p;
	}

	public void setStaff_id_p(String staffIdP) {
		this.staff_id_p = staffIdP;
	}

	public String getReceiver_id() {
		return receiver_id;
	}

	public void setReceiver_id(String receiverId) {
		this.receiver_id = receiverId;
	}

	public String getStock_level() {
		return stock_level;
	}

	public void setStock_level(String stockLevel) {
		this.stock_level = stockLevel;
	}

	public String getAgent_id() {
		return agent_id;
	}

	public void setAgent_id(String agentId) {
		this.agent_id = agentId;
	}

	public String getIn_staff_id() {
		return in_staff_id;
	}

	public void setIn_staff_id(String inStaffId) {
		this.in_staff_id = inStaffId;
	}

	/**
	 * Returns the stored reference itself, so changing the returned Timestamp changes this
	 * object's in_time as well.
	 */
	public Timestamp getIn_time() {
		return in_time;
	}

	/**
	 * Accepts null and keeps the reference without copying it, like the other Timestamp setters in
	 * this class.
	 */
	public void setIn_time(Timestamp inTime) {
		this.in_time = inTime;
	}

	public String getPrecode_tag() {
		return precode_tag;
	}

	public void setPrecode_tag(String precodeTag) {
		this.precode_tag = precodeTag;
	}

	public String getPrecode_staff_id() {
		return precode_staff_id;
	}

	public void setPrecode_staff_id(String precodeStaffId) {
		this.precode_staff_id = precodeStaffId;
	}

	public String getSerial_number_code() {
		return serial_number_code;
	}

	public void setSerial_number_code(String serialNumberCode) {
		this.serial_number_code = serialNumberCode;
	}

	public Timestamp getPrecode_time() {
		return precode_time;
	}

	public void setPrecode_time(Timestamp precodeTime) {
		this.precode_time = precodeTime;
	}

	public String getPreopen_tag() {
		return preopen_tag;
	}

	public void setPreopen_tag(String preopenTag) {
		this.preopen_tag = preopenTag;
	}

	public Timestamp getPreopen_time() {
		return preopen_time;
	}

	public void setPreopen_time(Timestamp preopenTime) {
		this.preopen_time = preopenTime;
	}

	public String getPreopen_staff_id() {
		return preopen_staff_id;
	}

	public void setPreopen_staff_id(String preopenStaffId) {
		this.preopen_staff_id = preopenStaffId;
	}

	/**
	 * The accessor names follow the field's spelling "destory", as does the label in toString.
	 * Renaming the field means changing the field, getter, setter and that label together.
	 */
	public Timestamp getDestory_time() {
		return destory_time;
	}

	public void setDestory_time(Timestamp destoryTime) {
		this.destory_time = destoryTime;
	}

	public String getDouble_tag() {
		return double_tag;
	}

	public void setDouble_tag(String doubleTag) {
		this.double_tag = doubleTag;
	}

	/**
	 * open_time and preopen_time are stored separately, and no ordering between them, or with
	 * destory_time, is enforced.
	 */
	public Timestamp getOpen_time() {
		return open_time;
	}

	public void setOpen_time(Timestamp openTime) {
		this.open_time = openTime;
	}

	public String getOpen_mode() {
		return open_mode;
	}

	public void setOpen_mode(String openMode) {
		this.open_mode = openMode;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String userId) {
		this.user_id = userId;
	}

	public String getFee_tag() {
		return fee_tag;
	}

	public void setFee_tag(String feeTag) {
		this.fee_tag = feeTag;
	}

	public String getPackage_code() {
		return package_code;
	}

	public void setPackage_code(String packageCode) {
		this.package_code = packageCode;
	}

	public String getBox_code() {
		return box_code;
	}

	public void setBox_code(String boxCode) {
		this.box_code = boxCode;
	}

	/**
	 * A primitive int, so it is never null; a result of 0 can mean either unset or a real zero.
	 */
	public int getCost() {
		return cost;
	}

	public void setCost(int cost) {
		this.cost = cost;
	}

	public int getAdvice_price() {
		return advice_price;
	}

	/**
	 * No relation to cost is checked, so an advice_price below cost, or a negative price, is
	 * accepted.
	 */
	public void setAdvice_price(int advicePrice) {
		this.advice_price = advicePrice;
	}

	public String getCard_data_type() {
		return card_data_type;
	}

	public void setCard_data_type(String cardDataType) {
		this.card_data_type = cardDataType;
	}

	public String getCard_mode_type() {
		return card_mode_type;
	}

	public void setCard_mode_type(String cardModeType) {
		this.card_mode_type = cardModeType;
	}

	public String getWrite_state() {
		return write_state;
	}

	public void setWrite_state(String writeState) {
		this.write_state = writeState;
	}

	/**
	 * Independent of trade_id. Setting one never updates the other, and both default to 0.
	 */
	public long getSale_trade_id() {
		return sale_trade_id;
	}

	public void setSale_trade_id(long saleTradeId) {
		this.sale_trade_id = saleTradeId;
	}

	public String getContract_id() {
		return contract_id;
	}

	public void setContract_id(String contractId) {
		this.contract_id = contractId;
	}

	public Timestamp getUpdate_time() {
		return update_time;
	}

	/**
	 * No setter updates update_time, update_staff_id or update_depart_id on its own. Changing any
	 * other field leaves these three as they were.
	 */
	public void setUpdate_time(Timestamp updateTime) {
		this.update_time = updateTime;
	}

	public String getUpdate_staff_id() {
		return update_staff_id;
	}

	public void setUpdate_staff_id(String updateStaffId) {
		this.update_staff_id = updateStaffId;
	}

	public String getUpdate_depart_id() {
		return update_depart_id;
	}

	public void setUpdate_depart_id(String updateDepartId) {
		this.update_depart_id = updateDepartId;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getRsrv_tag1() {
		return rsrv_tag1;
	}

	public void setRsrv_tag1(String rsrvTag1) {
		this.rsrv_tag1 = rsrvTag1;
	}

	public String getRsrv_tag2() {
		return rsrv_tag2;
	}

	public void setRsrv_tag2(String rsrvTag2) {
		this.rsrv_tag2 = rsrvTag2;
	}

	/**
	 * The only int among the rsrv fields. It defaults to 0, while every rsrv String or Timestamp
	 * defaults to null.
	 */
	public int getRsrv_num1() {
		return rsrv_num1;
	}

	public void setRsrv_num1(int rsrvNum1) {
		this.rsrv_num1 = rsrvNum1;
	}

	public Timestamp getRsrv_date1() {
		return rsrv_date1;
	}

	/**
	 * Like rsrv_date2, this stores the Timestamp reference rather than a copy.
	 */
	public void setRsrv_date1(Timestamp rsrvDate1) {
		this.rsrv_date1 = rsrvDate1;
	}

	public Timestamp getRsrv_date2() {
		return rsrv_date2;
	}

	public void setRsrv_date2(Timestamp rsrvDate2) {
		this.rsrv_date2 = rsrvDate2;
	}

	public String getRsrv_str1() {
		return rsrv_str1;
	}

	/**
	 * All five rsrv_str setters store any String, including null or empty, without trimming or a
	 * length check.
	 */
	public void setRsrv_str1(String rsrvStr1) {
		this.rsrv_str1 = rsrvStr1;
	}

	public String getRsrv_str2() {
		return rsrv_str2;
	}

	public void setRsrv_str2(String rsrvStr2) {
		this.rsrv_str2 = rsrvStr2;
	}

	public String getRsrv_str3() {
		return rsrv_str3;
	}

	public void setRsrv_str3(String rsrvStr3) {
		this.rsrv_str3 = rsrvStr3;
	}

	public String getRsrv_str4() {
		return rsrv_str4;
	}

	public void setRsrv_str4(String rsrvStr4) {
		this.rsrv_str4 = rsrvStr4;
	}

	public String getRsrv_str5() {
		return rsrv_str5;
	}

	public void setRsrv_str5(String rsrvStr5) {
		this.rsrv_str5 = rsrvStr5;
	}

	/**
	 * Builds a new string by concatenation on every call and reads fields without synchronization.
	 * Primitives print as numbers, so a fresh object shows trade_id=0 and cost=0. Timestamps print
	 * through Timestamp.toString, in the form yyyy-mm-dd hh:mm:ss.fffffffff.
	 */
	@Override
	public String toString() {
		// The label printed is "EmptyCardIdleVo", not this class's name, so searches of log output
		// for "SimCardIdleVo" will not match this text. Fields appear in alphabetical order rather
		// than declaration order. Every field is listed, but pin, puk, pin2, puk2, ki, opc and
		// password show "****" in place of their values. Other null references print as "null".
		return "EmptyCardIdleVo [accept_month=" + accept_month + ", advice_price=" + advice_price + ", agent_id="
				+ agent_id + ", area_code=" + area_code + ", batch_code=" + batch_code + ", box_code=" + box_code
				+ ", capacity_type_code=" + capacity_type_code + ", card_data_type=" + card_data_type
				+ ", card_mode_type=" + card_mode_type + ", city_code=" + city_code + ", contract_id=" + contract_id
				+ ", cost=" + cost + ", depot_code=" + depot_code + ", destory_time=" + destory_time
				+ ", double_mode_imsi=" + double_mode_imsi + ", double_tag=" + double_tag + ", empty_card_id="
				+ empty_card_id + ", eparchy_code=" + eparchy_code + ", esn=" + esn + ", factory_code=" + factory_code
				+ ", fee_tag=" + fee_tag + ", imei=" + imei + ", imsi=" + imsi + ", in_staff_id=" + in_staff_id
				+ ", in_time=" + in_time + ", intf_tag=" + intf_tag + ", ki=****, ki_deal_time=" + ki_deal_time
				+ ", ki_state=" + ki_state + ", kind=" + kind + ", manage_state=" + manage_state + ", moffice_id="
				+ moffice_id + ", msin=" + msin + ", net_type_code=" + net_type_code + ", opc=****, open_mode="
				+ open_mode + ", open_time=" + open_time + ", package_code=" + package_code + ", partition_id="
				+ partition_id + ", password=****, pin=****, pin2=****, precode_staff_id="
				+ precode_staff_id + ", precode_tag=" + precode_tag + ", precode_time=" + precode_time
				+ ", preopen_staff_id=" + preopen_staff_id + ", preopen_tag=" + preopen_tag + ", preopen_time="
				+ preopen_time + ", puk=****, puk2=****, receiver_id=" + receiver_id + ", remark="
				+ remark + ", res_kind_code=" + res_kind_code + ", res_state=" + res_state + ", res_type_code="
				+ res_type_code + ", rsrv_date1=" + rsrv_date1 + ", rsrv_date2=" + rsrv_date2 + ", rsrv_num1="
				+ rsrv_num1 + ", rsrv_str1=" + rsrv_str1 + ", rsrv_str2=" + rsrv_str2 + ", rsrv_str3=" + rsrv_str3
				+ ", rsrv_str4=" + rsrv_str4 + ", rsrv_str5=" + rsrv_str5 + ", rsrv_tag1=" + rsrv_tag1 + ", rsrv_tag2="
				+ rsrv_tag2 + ", sale_trade_id=" + sale_trade_id + ", serial_number=" + serial_number
				+ ", serial_number_code=" + serial_number_code + ", sim_card_no=" + sim_card_no + ", smsp=" + smsp
				+ ", staff_id_p=" + staff_id_p + ", stock_id=" + stock_id + ", stock_id_o=" + stock_id_o
				+ ", stock_id_p=" + stock_id_p + ", stock_level=" + stock_level + ", trade_id=" + trade_id + ", uim_id="
				+ uim_id + ", update_depart_id=" + update_depart_id + ", update_staff_id=" + update_staff_id
				+ ", update_time=" + update_time + ", use_tag=" + use_tag + ", user_id=" + user_id + ", write_state="
				+ write_state + "]";
	}
}
