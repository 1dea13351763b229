/*
 * Holds one row of TD_O_OLCOMSERV_PARAM, which describes one variable of a public business service
 * with its cancel and must tags, parameter code and order. It also has two runtime fields,
 * var_value and svc_ibsys_id, that are not part of the key. OlcomServVo copies its parameter list
 * element by element through the copy constructor.
 */
package com.valvalio.ngpf.vo.param;

/**
 * 公共业务服务参数配置从表
 * 
 */
public class OlcomServParamVo implements IParamVo {

	/**
	 * 公共业务服务编码
	 */
	private String olcom_serv_code;

	/**
	 * 公共业务服务变量编码
	 */
	private String olcom_var_code;

	/**
	 * 取消标识
	 */
	private String cancel_tag;

	/**
	 * 必填标识
	 */
	private String must_tag;

	/**
	 * 参数编码
	 */
	private String param_code;

	/**
	 * 变量顺序
	 */
	private int var_order;

	/**
	 * 预留字符
	 */
	private String rsrv_str1;

	/**
	 * 预留字符2
	 */
	private String rsrv_str2;
	
	/**
	 * 服务参数值
	 */
	private String var_value; 
	
	/**
	 * 客户服务实例id
	 */
	private String svc_ibsys_id;

	/**
	 * 定义表名
	 */
	private static final String TABLE_NAME = "TD_O_OLCOMSERV_PARAM";

	public OlcomServParamVo() {
	}
	
	/**
	 * Copies only the eight configuration fields; var_value and svc_ibsys_id are not copied and
	 * stay null in the new object. A null source leaves every field at its default, with var_order
	 * 0.
	 */
	public OlcomServParamVo(OlcomServParamVo ospv) {
		if (ospv == null) {
			return;
		}
		this.olcom_serv_code = ospv.olcom_serv_code;
		this.olcom_var_code = ospv.olcom_var_code;
		this.cancel_tag = ospv.cancel_tag;
		this.must_tag = ospv.must_tag;
		this.param_code = ospv.param_code;
		this.var_order = ospv.var_order;
		this.rsrv_str1 = ospv.rsrv_str1;
		this.rsrv_str2 = ospv.rsrv_str2;
	}

	public String getOlcom_serv_code() {
		return olcom_serv_code;
	}

	public void setOlcom_serv_code(String olcom_serv_code) {
		this.olcom_serv_code = olcom_serv_code;
	}

	public String getOlcom_var_code() {
		return olcom_var_code;
	}

	public void setOlcom_var_code(String olcom_var_code) {
		this.olcom_var_code = olcom_var_code;
	}

	public String getCancel_tag() {
		return cancel_tag;
	}

	public void setCancel_tag(String cancel_tag) {
		this.cancel_tag = cancel_tag;
	}

	public String getMust_tag() {
		return must_tag;
	}

	public void setMust_tag(String must_tag) {
		this.must_tag = must_tag;
	}

	public String getParam_code() {
		return param_code;
	}

	public void setParam_code(String param_code) {
		this.param_code = param_code;
	}

	/**
	 * var_order is an int, so an object whose order was never set reports 0.
	 */
	public int getVar_order() {
		return var_order;
	}

	public void setVar_order(int var_order) {
		this.var_order = var_order;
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

	public String getVar_value() {
		return var_value;
	}
	
	

	public String getSvc_ibsys_id() {
		return svc_ibsys_id;
	}

	public void setSvc_ibsys_id(String svc_ibsys_id) {
		this.svc_ibsys_id = svc_ibsys_id;
	}

	public void setVar_value(String var_value) {
		this.var_value = var_value;
	}

	@Override
	public String toString() {
		// Leaves out var_value and svc_ibsys_id, so the text shows neither the runtime value nor
		// the instance id.
		return "OlcomServParamVo [olcom_serv_code=" + olcom_serv_code
				+ ", olcom_var_code=" + olcom_var_code + ", cancel_tag="
				+ cancel_tag + ", must_tag=" + must_tag + ", param_code="
				+ param_code + ", var_order=" + var_order + ", rsrv_str1="
				+ rsrv_str1 + ", rsrv_str2=" + rsrv_str2 + "]";
	}

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	@Override
	public String getPK() {
		// Joins olcom_serv_code, olcom_var_code and cancel_tag with '&', so S01, V1 and 0 give
		// S01&V1&0; a null part appears as the text null.
		return  olcom_serv_code +"&"+olcom_var_code +"&"+cancel_tag;
	}
    
}
