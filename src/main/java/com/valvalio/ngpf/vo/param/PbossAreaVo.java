/*
 * Holds one row of TF_M_AREA describing an area: its code, name, type, parent area code, a frame
 * string for hierarchy queries, level, trade-area code, description, valid tag, enable and update
 * timestamps, and the staff and department that last updated it. parent_area_code holds the
 * area_code of the parent row. getPK returns area_code. Unlike the other parameter classes here,
 * this one declares TABLE_NAME public.
 */
package com.valvalio.ngpf.vo.param;

import java.sql.Timestamp;

/**
 * 地域信息表
 * 
 */
public class PbossAreaVo implements IParamVo{

	/**
	 * 地域编码, eg:100
	 */
	private String  area_code ;

	/**
	 * 地域名称 eg:北京
	 */
	private String  area_name  ;

	/**
	 * 地域类型， 1:国家，2：运营商，3：地市，4：区县 eg:3
	 */
	private String  area_type  ;

	/**
	 * 父级地域编码, eg:0
	 */
	private String  parent_area_code  ;

	/**
	 * 区域层级,主要用于层级查询 eg:HC-XXX-XXX
	 */
	private String  area_frame  ;

	/**
	 * 区域层级 eg:3
	 */
	private int area_level  ;

	/**
	 * 商圈编码:100
	 */
	private String  trade_area_code  ;

	/**
	 * 地域详述
	 */
	private String  area_desc  ;

	/**
	 * 是否有效 eg:1
	 */
	private String  valid_tag  ;

	/**
	 * 生失效时间
	 */
	private Timestamp  enable_date  ;

	/**
	 * 修改员工编码
	 */
	private String  update_staff_id  ;

	/**
	 * 修改部门编码
	 */
	private String  update_depart_id  ;

	/**
	 * 最新修改时间
	 */
	private Timestamp  update_date  ;
	
	/**
	 * 定义表名
	 */
	public static final String TABLE_NAME="TF_M_AREA"; 

	public String getArea_code() {
		return area_code;
	}

	public void setArea_code(String area_code) {
		this.area_code = area_code;
	}

	public String getArea_name() {
		return area_name;
	}

	public void setArea_name(String area_name) {
		this.area_name = area_name;
	}

	public String getArea_type() {
		return area_type;
	}

	public void setArea_type(String area_type) {
		this.area_type = area_type;
	}

	public String getParent_area_code() {
		return parent_area_code;
	}

	public void setParent_area_code(String parent_area_code) {
		this.parent_area_code = parent_area_code;
	}

	public String getArea_frame() {
		return area_frame;
	}

	public void setArea_frame(String area_frame) {
		this.area_frame = area_frame;
	}

	/**
	 * area_level is an int, so an unset level reads as 0 rather than null.
	 */
	public int getArea_level() {
		return area_level;
	}

	public void setArea_level(int area_level) {
		this.area_level = area_level;
	}

	public String getTrade_area_code() {
		return trade_area_code;
	}

	public void setTrade_area_code(String trade_area_code) {
		this.trade_area_code = trade_area_code;
	}

	public String getArea_desc() {
		return area_desc;
	}

	public void setArea_desc(String area_desc) {
		this.area_desc = area_desc;
	}

	public String getValid_tag() {
		return valid_tag;
	}

	public void setValid_tag(String valid_tag) {
		this.valid_tag = valid_tag;
	}

	/**
	 * Returns the stored Timestamp itself. Because java.sql.Timestamp is mutable, calling setTime
	 * on the result also changes this object's enable_date. The same holds for update_date and for
	 * both setters, which keep the caller's reference.
	 */
	public Timestamp getEnable_date() {
		return enable_date;
	}

	public void setEnable_date(Timestamp enable_date) {
		this.enable_date = enable_date;
	}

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

	public Timestamp getUpdate_date() {
		return update_date;
	}

	public void setUpdate_date(Timestamp update_date) {
		this.update_date = update_date;
	}

	@Override
	public String toString() {
		// Prints all thirteen instance fields and writes null for unset ones; TABLE_NAME is left
		// out.
		return "PbossAreaVo [area_code=" + area_code + ", area_name="
				+ area_name + ", area_type=" + area_type
				+ ", parent_area_code=" + parent_area_code + ", area_frame="
				+ area_frame + ", area_level=" + area_level
				+ ", trade_area_code=" + trade_area_code + ", area_desc="
				+ area_desc + ", valid_tag=" + valid_tag + ", enable_date="
				+ enable_date + ", update_staff_id=" + update_staff_id
				+ ", update_depart_id=" + update_depart_id + ", update_date="
				+ update_date + "]";
	}

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	@Override
	public String getPK() {
		// The key is area_code alone, so it is null until setArea_code runs.
		return area_code;
	}

}
