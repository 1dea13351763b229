/*
 * Holds one row of TD_O_OLCOMSERV_BIND. It links a public business service code and sequence
 * number to a bind id, a service id, a service state and a bound service code, and it can carry
 * the matching OlcomServBindTagVo. OlcomServVo copies its list of these through the copy
 * constructor, which also copies the attached tag, so a copy shares no tag object with its source.
 */
package com.valvalio.ngpf.vo.param;

/**
 * 公共业务服务绑定标识域关联表
 * 
 */
public class OlcomServBindVo implements IParamVo {

	/**
	 * 公共业务服务编码
	 */
	private String olcom_serv_code;

	/**
	 * 流水号
	 */
	private int bind_seq;

	/**
	 * 服务绑定ID
	 */
	private String bind_id;

	/**
	 * 服务id
	 */
	private int service_id;

	/**
	 * 服务状态
	 */
	private String svc_state;

	/**
	 * 绑定公共业务服务编码
	 */
	private String bind_olcom_serv_code;

	/**
	 * 备注
	 */
	private String remark;

	/**
	 * 预留字符串
	 */
	private String rsrv_str1;

	/**
	 * 预留字符串
	 */
	private String rsrv_str2;
	
	/**
	 * 服务绑定标识对象
	 */
	private OlcomServBindTagVo olcomServBindTagVo = null;
	

	/**
	 * 定义表名
	 */
	private static final String TABLE_NAME = "TD_O_OLCOMSERV_BIND";

	public OlcomServBindVo() {

	}

	/**
	 * Copies all nine scalar fields from osbv. A null source returns early and leaves the object
	 * as the no-arg constructor would, with olcomServBindTagVo null.
	 */
	public OlcomServBindVo(OlcomServBindVo osbv) {
		if (osbv == null) {
			return;
		}
		this.olcom_serv_code = osbv.getOlcom_serv_code();
		this.bind_seq = osbv.bind_seq;
		this.bind_id = osbv.bind_id;
		this.service_id = osbv.service_id;
		this.svc_state = osbv.svc_state;
		this.bind_olcom_serv_code = osbv.bind_olcom_serv_code;
		this.remark = osbv.getRemark();
		this.rsrv_str1 = osbv.getRsrv_str1();
		this.rsrv_str2 = osbv.getRsrv_str2();
		// A new tag is built even when the source has none: new OlcomServBindTagVo(null) returns
		// an object with every field null, so the copy's olcomServBindTagVo is never null even
		// where the source's is.
		this.olcomServBindTagVo = new OlcomServBindTagVo(osbv.getOlcomServBindTagVo());
	}
	
	public String getOlcom_serv_code() {
		return olcom_serv_code;
	}

	public void setOlcom_serv_code(String olcom_serv_code) {
		this.olcom_serv_code = olcom_serv_code;
	}

	public int getBind_seq() {
		return bind_seq;
	}

	public void setBind_seq(int bind_seq) {
		this.bind_seq = bind_seq;
	}

	public String getBind_id() {
		return bind_id;
	}

	public void setBind_id(String bind_id) {
		this.bind_id = bind_id;
	}

	public int getService_id() {
		return service_id;
	}

	public void setService_id(int service_id) {
		this.service_id = service_id;
	}

	public String getSvc_state() {
		return svc_state;
	}

	public void setSvc_state(String svc_state) {
		this.svc_state = svc_state;
	}

	public String getBind_olcom_serv_code() {
		return bind_olcom_serv_code;
	}

	public void setBind_olcom_serv_code(String bind_olcom_serv_code) {
		this.bind_olcom_serv_code = bind_olcom_serv_code;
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

	public OlcomServBindTagVo getOlcomServBindTagVo() {
		return olcomServBindTagVo;
	}

	/**
	 * Stores the given reference without copying it, so later changes to that tag object also show
	 * through this one.
	 */
	public void setOlcomServBindTagVo(OlcomServBindTagVo olcomServBindTagVo) {
		this.olcomServBindTagVo = olcomServBindTagVo;
	}

	@Override
	public String toString() {
		return "OlcomServBindVo [olcom_serv_code=" + olcom_serv_code
				+ ", bind_seq=" + bind_seq + ", bind_id=" + bind_id
				+ ", service_id=" + service_id + ", svc_state=" + svc_state
				+ ", bind_olcom_serv_code=" + bind_olcom_serv_code
				+ ", remark=" + remark + ", rsrv_str1=" + rsrv_str1
				+ ", rsrv_str2=" + rsrv_str2 + ", olcomServBindTagVo="
				+ olcomServBindTagVo + "]";
	}

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	@Override
	public String getPK() {
		// The key is olcom_serv_code and bind_seq joined by '&'. Because bind_seq is an int, an
		// unset sequence shows as 0: code S01 with no sequence set gives S01&0, and with sequence
		// 3 gives S01&3.
		return olcom_serv_code +"&"+ bind_seq;
	}
	
	

}
