/*
 * Carries every column of one product definition: identity, classification codes, and rules for
 * when an order starts, ends and is cancelled. Each of those rules is a mode tag plus either an
 * absolute time or an offset with a unit. It also holds order count bounds, lifecycle state, trial
 * settings, audit data, reserved slots and a monthly price. Unlike the nearby value objects it
 * does not implement IParamVo, so it gives no table name or key. Numeric fields start at 0 and
 * object fields start at null.
 */
package com.valvalio.ngpf.vo.param;

import java.sql.Timestamp;

/**
 * Has only the implicit no-argument constructor, so a new instance is filled field by field
 * through its setters, none of which check their input.
 */
public class ProductVo {
	
	// 产品编码
	private int product_id;
	// 产品名称
	private String product_name;
	// 产品说明
	private String product_explain;
	// 产品类别（00促销活动，01商用套餐，02普通商用，10实体卡，20虚拟卡）
	private String product_mode;
	// 销售品网络类型
	private String net_type_code;
	// 品牌编码
	private String brand_code;
	// 集团品牌
	private String group_brand_code;
	// 业务类型编码
	private String product_obj_type;
	// 资源类型代码（可处理的资源）
	private String res_type_code;
	// 自动成员销户标记（0不自动，1自动）
	private String comp_tag;
	// 默认生效方式（0待定，1按订购月，2按账期，3按绝对日期，4立即生效，5按次日，6按时效）
	private String enable_tag;
	// 绝对生效时间
	private Timestamp start_absolute_date;
	// 生效相对偏移量
	private int start_offset;
	// 生效偏移时间单位
	private String start_unit;
	// 默认失效方式
	private String end_enable_tag;
	// 绝对失效时间
	private Timestamp end_absolute_date;
	// 失效相对偏移量
	private int end_offset;
	// 失效偏移时间单位（0, 1, 2, 3, 4）
	private String end_unit;
	// 退订时标签（0退订失效 1退订生效）
	private String cancel_tag;
	// 绝对退订时间
	private Timestamp cancel_absolute_date;
	// 退订偏移量
	private int cancel_offset;
	// 退订偏移时间单位
	private String cancel_unit;
	// 生效时间
	private Timestamp start_date;
	// 失效时间
	private Timestamp end_date;
	// 最小订购个数
	private int min_number;
	// 最大订购个数
	private int max_number;
	// 创建时间
	private Timestamp create_date;
	// 版本
	private String version;
	// 产品状态（0待发布，1在用，2待调整，3失效，4封存）
	private String product_state;
	// 发布标签（0未发布，1已发布）
	private String release_tag;
	// 优先级（值越大优先级越高，默认为0）
	private int priority;
	// 支持预约标志（0为不支持，1为支持）
	private String prepay_tag;
	// 标签集
	private String tag_set;
	// 营销活动编码
	private String campn_id;
	// 体验期至
	private int experience_months;
	// 赠送量（M/秒）
	private int experience_limit;
	// 体验时长（天）
	private int experience_limit_days;
	// 更新时间
	private Timestamp update_time;
	// 更新员工
	private String update_staff_id;
	// 更新部门
	private String update_depart_id;
	// 备注
	private String remark;
	// 预留字段1
	private String rsrv_str1;
	// 预留字段2
	private String rsrv_str2;
	// 预留字段3
	private String rsrv_str3;
	// 预留字段4
	private String rsrv_str4;
	// 预留字段5
	private String rsrv_str5;
	// 预留字段6
	private String rsrv_str6;
	// 预留字段7
	private String rsrv_str7;
	// 预留字段8
	private String rsrv_str8;
	// 预留字段9
	private String rsrv_str9;
	// 预留字段10
	private String rsrv_str10;
	// 预留日期1
	private Timestamp rsrv_date1;
	// 预留日期2
	private Timestamp rsrv_date2;
	// 预留日期3
	private Timestamp rsrv_date3;
	// 预留标签1
	private String rsrv_tag1;
	// 预留标签2
	private String rsrv_tag2;
	// 预留标签3
	private String rsrv_tag3;
	// 预留标签4
	private String rsrv_tag4;
	// 预留标签5
	private String rsrv_tag5;
	// 套餐月费(单位分)
	private long price;
	// 编码别名
	private String alias_id;
	// 主套餐
	private String main_tag;

	/**
	 * An int, so an unset id reads as 0 and cannot be told apart from a real id of 0.
	 */
	public int getProduct_id() {
		return product_id;
	}

	public void setProduct_id(int product_id) {
		this.product_id = product_id;
	}

	/**
	 * Returned as stored; null until set, and toString prints that as null.
	 */
	public String getProduct_name() {
		return product_name;
	}

	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}

	public String getProduct_explain() {
		return product_explain;
	}

	public void setProduct_explain(String product_explain) {
		this.product_explain = product_explain;
	}

	/**
	 * Kept as a String, so a code such as 01 keeps its leading zero, which an int field would
	 * drop.
	 */
	public String getProduct_mode() {
		return product_mode;
	}

	public void setProduct_mode(String product_mode) {
		this.product_mode = product_mode;
	}

	/**
	 * The classification codes from here through res_type_code are plain strings, with no lookup
	 * or check against known values.
	 */
	public String getNet_type_code() {
		return net_type_code;
	}

	public void setNet_type_code(String net_type_code) {
		this.net_type_code = net_type_code;
	}

	public String getBrand_code() {
		return brand_code;
	}

	public void setBrand_code(String brand_code) {
		this.brand_code = brand_code;
	}

	public String getGroup_brand_code() {
		return group_brand_code;
	}

	public void setGroup_brand_code(String group_brand_code) {
		this.group_brand_code = group_brand_code;
	}

	public String getProduct_obj_type() {
		return product_obj_type;
	}

	public void setProduct_obj_type(String product_obj_type) {
		this.product_obj_type = product_obj_type;
	}

	public String getRes_type_code() {
		return res_type_code;
	}

	public void setRes_type_code(String res_type_code) {
		this.res_type_code = res_type_code;
	}

	/**
	 * Held as a string flag rather than a boolean, so values other than the two documented ones
	 * are accepted.
	 */
	public String getComp_tag() {
		return comp_tag;
	}

	public void setComp_tag(String comp_tag) {
		this.comp_tag = comp_tag;
	}

	/**
	 * Kept as a one-character string. Nothing here ties it to start_absolute_date or start_offset,
	 * so any needed pairing is up to the caller.
	 */
	public String getEnable_tag() {
		return enable_tag;
	}

	public void setEnable_tag(String enable_tag) {
		this.enable_tag = enable_tag;
	}

	/**
	 * Returns the stored Timestamp object itself, not a copy, so changing it through the returned
	 * reference changes this product too.
	 */
	public Timestamp getStart_absolute_date() {
		return start_absolute_date;
	}

	/**
	 * Keeps the caller's reference; passing null clears the value.
	 */
	public void setStart_absolute_date(Timestamp start_absolute_date) {
		this.start_absolute_date = start_absolute_date;
	}

	/**
	 * Reads 0 when never set, which cannot be told apart from an explicit zero offset.
	 */
	public int getStart_offset() {
		return start_offset;
	}

	public void setStart_offset(int start_offset) {
		this.start_offset = start_offset;
	}

	/**
	 * A string code read together with start_offset. The two are stored independently and can be
	 * set in any order.
	 */
	public String getStart_unit() {
		return start_unit;
	}

	public void setStart_unit(String start_unit) {
		this.start_unit = start_unit;
	}

	/**
	 * The end-side counterpart of enable_tag, stored the same way and equally unchecked.
	 */
	public String getEnd_enable_tag() {
		return end_enable_tag;
	}

	public void setEnd_enable_tag(String end_enable_tag) {
		this.end_enable_tag = end_enable_tag;
	}

	/**
	 * Same shared-reference behaviour as start_absolute_date.
	 */
	public Timestamp getEnd_absolute_date() {
		return end_absolute_date;
	}

	public void setEnd_absolute_date(Timestamp end_absolute_date) {
		this.end_absolute_date = end_absolute_date;
	}

	/**
	 * Same int default of 0 as start_offset.
	 */
	public int getEnd_offset() {
		return end_offset;
	}

	public void setEnd_offset(int end_offset) {
		this.end_offset = end_offset;
	}

	public String getEnd_unit() {
		return end_unit;
	}

	public void setEnd_unit(String end_unit) {
		this.end_unit = end_unit;
	}

	/**
	 * Shares its name with cancel_tag in the order-flow value objects, but here it holds the
	 * product-level cancellation flag, which uses a different set of codes.
	 */
	public String getCancel_tag() {
		return cancel_tag;
	}

	public void setCancel_tag(String cancel_tag) {
		this.cancel_tag = cancel_tag;
	}

	/**
	 * Timestamp stored by reference; null when not set.
	 */
	public Timestamp getCancel_absolute_date() {
		return cancel_absolute_date;
	}

	public void setCancel_absolute_date(Timestamp cancel_absolute_date) {
		this.cancel_absolute_date = cancel_absolute_date;
	}

	public int getCancel_offset() {
		return cancel_offset;
	}

	public void setCancel_offset(int cancel_offset) {
		this.cancel_offset = cancel_offset;
	}

	public String getCancel_unit() {
		return cancel_unit;
	}

	public void setCancel_unit(String cancel_unit) {
		this.cancel_unit = cancel_unit;
	}

	/**
	 * Separate from start_absolute_date; setting one does not update the other.
	 */
	public Timestamp getStart_date() {
		return start_date;
	}

	public void setStart_date(Timestamp start_date) {
		this.start_date = start_date;
	}

	/**
	 * Nothing here checks that end_date falls after start_date.
	 */
	public Timestamp getEnd_date() {
		return end_date;
	}

	public void setEnd_date(Timestamp end_date) {
		this.end_date = end_date;
	}

	/**
	 * Stored as given. No code here compares it with max_number, and both default to 0 until set.
	 */
	public int getMin_number() {
		return min_number;
	}

	public void setMin_number(int min_number) {
		this.min_number = min_number;
	}

	public int getMax_number() {
		return max_number;
	}

	public void setMax_number(int max_number) {
		this.max_number = max_number;
	}

	/**
	 * Set only through this class's setter; the class does not fill it in by itself.
	 */
	public Timestamp getCreate_date() {
		return create_date;
	}

	public void setCreate_date(Timestamp create_date) {
		this.create_date = create_date;
	}

	/**
	 * Free text; no comparison or increment happens in this class.
	 */
	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * The state code is free text here. Setting it does not touch release_tag, so the two flags
	 * change separately.
	 */
	public String getProduct_state() {
		return product_state;
	}

	public void setProduct_state(String product_state) {
		this.product_state = product_state;
	}

	public String getRelease_tag() {
		return release_tag;
	}

	public void setRelease_tag(String release_tag) {
		this.release_tag = release_tag;
	}

	/**
	 * Accepts any int, including negatives; an unset priority reads as 0.
	 */
	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public String getPrepay_tag() {
		return prepay_tag;
	}

	public void setPrepay_tag(String prepay_tag) {
		this.prepay_tag = prepay_tag;
	}

	/**
	 * One string for the whole set; this class does not split or parse it.
	 */
	public String getTag_set() {
		return tag_set;
	}

	public void setTag_set(String tag_set) {
		this.tag_set = tag_set;
	}

	public String getCampn_id() {
		return campn_id;
	}

	public void setCampn_id(String campn_id) {
		this.campn_id = campn_id;
	}

	/**
	 * These three trial fields are ints, and each defaults to 0 when unset.
	 */
	public int getExperience_months() {
		return experience_months;
	}

	public void setExperience_months(int experience_months) {
		this.experience_months = experience_months;
	}

	public int getExperience_limit() {
		return experience_limit;
	}

	public void setExperience_limit(int experience_limit) {
		this.experience_limit = experience_limit;
	}

	public int getExperience_limit_days() {
		return experience_limit_days;
	}

	public void setExperience_limit_days(int experience_limit_days) {
		this.experience_limit_days = experience_limit_days;
	}

	/**
	 * Like the other Timestamp getters, returns the shared object rather than a copy.
	 */
	public Timestamp getUpdate_time() {
		return update_time;
	}

	public void setUpdate_time(Timestamp update_time) {
		this.update_time = update_time;
	}

	/**
	 * The three update fields are separate and are not filled automatically when another setter
	 * runs.
	 */
	public String getUpdate_staff_id() {
		return update_staff_id;
	}

	public void setUpdate_staff_id(String update_staff_id) {
		this.update_staff_id = update_staff_id;
	}

	public String getUpdate_depart_id() {
		return update_depart_id;
	}

	public void setUpdate_depart_id(String update_depart_id) {
		this.update_depart_id = update_depart_id;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * The ten reserved strings, three reserved dates and five reserved tags have no meaning fixed
	 * in this class; they are only carried and printed.
	 */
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

	public String getRsrv_str8() {
		return rsrv_str8;
	}

	public void setRsrv_str8(String rsrv_str8) {
		this.rsrv_str8 = rsrv_str8;
	}

	public String getRsrv_str9() {
		return rsrv_str9;
	}

	public void setRsrv_str9(String rsrv_str9) {
		this.rsrv_str9 = rsrv_str9;
	}

	public String getRsrv_str10() {
		return rsrv_str10;
	}

	public void setRsrv_str10(String rsrv_str10) {
		this.rsrv_str10 = rsrv_str10;
	}

	/**
	 * Same reference behaviour as the other Timestamp fields.
	 */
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

	public String getRsrv_tag1() {
		return rsrv_tag1;
	}

	public void setRsrv_tag1(String rsrv_tag1) {
		this.rsrv_tag1 = rsrv_tag1;
	}

	public String getRsrv_tag2() {
		return rsrv_tag2;
	}

	public void setRsrv_tag2(String rsrv_tag2) {
		this.rsrv_tag2 = rsrv_tag2;
	}

	public String getRsrv_tag3() {
		return rsrv_tag3;
	}

	public void setRsrv_tag3(String rsrv_tag3) {
		this.rsrv_tag3 = rsrv_tag3;
	}

	public String getRsrv_tag4() {
		return rsrv_tag4;
	}

	public void setRsrv_tag4(String rsrv_tag4) {
		this.rsrv_tag4 = rsrv_tag4;
	}

	public String getRsrv_tag5() {
		return rsrv_tag5;
	}

	public void setRsrv_tag5(String rsrv_tag5) {
		this.rsrv_tag5 = rsrv_tag5;
	}

	/**
	 * A long amount in fen, so no fractional part is kept: 1999 stands for 19.99 yuan. An unset
	 * price reads as 0.
	 */
	public long getPrice() {
		return price;
	}

	/**
	 * Any long is accepted, including negative values.
	 */
	public void setPrice(long price) {
		this.price = price;
	}

	public String getAlias_id() {
		return alias_id;
	}

	public void setAlias_id(String alias_id) {
		this.alias_id = alias_id;
	}

	/**
	 * A string flag like the other tags; nothing here restricts its values.
	 */
	public String getMain_tag() {
		return main_tag;
	}

	public void setMain_tag(String main_tag) {
		this.main_tag = main_tag;
	}

	/**
	 * Prints every field by name in declaration order, and null object fields print as null. The
	 * string is rebuilt on each call, so it always reflects the current field values.
	 */
	@Override
	public String toString() {
		return "ProductVo [product_id=" + product_id + ", product_name="
				+ product_name + ", product_explain=" + product_explain
				+ ", product_mode=" + product_mode + ", net_type_code="
				+ net_type_code + ", brand_code=" + brand_code
				+ ", group_brand_code=" + group_brand_code
				+ ", product_obj_type=" + product_obj_type + ", res_type_code="
				+ res_type_code + ", comp_tag=" + comp_tag + ", enable_tag="
				+ enable_tag + ", start_absolute_date=" + start_absolute_date
				+ ", start_offset=" + start_offset + ", start_unit="
				+ start_unit + ", end_enable_tag=" + end_enable_tag
				+ ", end_absolute_date=" + end_absolute_date + ", end_offset="
				+ end_offset + ", end_unit=" + end_unit + ", cancel_tag="
				+ cancel_tag + ", cancel_absolute_date="
				+ cancel_absolute_date + ", cancel_offset=" + cancel_offset
				+ ", cancel_unit=" + cancel_unit + ", start_date=" + start_date
				+ ", end_date=" + end_date + ", min_number=" + min_number
				+ ", max_number=" + max_number + ", create_date=" + create_date
				+ ", version=" + version + ", product_state=" + product_state
				+ ", release_tag=" + release_tag + ", priority=" + priority
				+ ", prepay_tag=" + prepay_tag + ", tag_set=" + tag_set
				+ ", campn_id=" + campn_id + ", experience_months="
				+ experience_months + ", experience_limit=" + experience_limit
				+ ", experience_limit_days=" + experience_limit_days
				+ ", update_time=" + update_time + ", update_staff_id="
				+ update_staff_id + ", update_depart_id=" + update_depart_id
				+ ", remark=" + remark + ", rsrv_str1=" + rsrv_str1
				+ ", rsrv_str2=" + rsrv_str2 + ", rsrv_str3=" + rsrv_str3
				+ ", rsrv_str4=" + rsrv_str4 + ", rsrv_str5=" + rsrv_str5
				+ ", rsrv_str6=" + rsrv_str6 + ", rsrv_str7=" + rsrv_str7
				+ ", rsrv_str8=" + rsrv_str8 + ", rsrv_str9=" + rsrv_str9
				+ ", rsrv_str10=" + rsrv_str10 + ", rsrv_date1=" + rsrv_date1
				+ ", rsrv_date2=" + rsrv_date2 + ", rsrv_date3=" + rsrv_date3
				+ ", rsrv_tag1=" + rsrv_tag1 + ", rsrv_tag2=" + rsrv_tag2
				+ ", rsrv_tag3=" + rsrv_tag3 + ", rsrv_tag4=" + rsrv_tag4
				+ ", rsrv_tag5=" + rsrv_tag5 + ", price=" + price
				+ ", alias_id=" + alias_id + ", main_tag=" + main_tag + "]";
	}
	
	
}
