/*
 * Holds one flow template row: its id, version, names, operation type, change data, and protocol,
 * host, port and URL fields. Through IParamVo it reports its table name and a key built from flow
 * id and version, so each version of a flow is a distinct entry.
 */
package com.valvalio.pfe.core.vo;

import com.valvalio.ngpf.vo.param.IParamVo;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 *
 *
 * <p><strong>Title : </strong>FlowVo.java<br>
 * <strong>Description : </strong>流程基础数据类<br>
 * </p>
 */
public class FlowVo implements Serializable, IParamVo {
	private static final long serialVersionUID = -4425817392631611905L;
	
	public String getFlow_id(){
		return flow_id;
	}
	public void  setFlow_id(String flow_id){
		this.flow_id = flow_id;
	}
	public float getVersion_code(){
		return version_code;
	}
	public void  setVersion_code(float version_code){
		this.version_code = version_code;
	}
	public String getCh_name(){
		return ch_name;
	}
	public void  setCh_name(String ch_name){
		this.ch_name = ch_name;
	}
	public String getFlow_desc(){
		return flow_desc;
	}
	public void  setFlow_desc(String flow_desc){
		this.flow_desc = flow_desc;
	}
	public String getOper_type(){
		return oper_type;
	}
	public void  setOper_type(String oper_type){
		this.oper_type = oper_type;
	}
	public java.sql.Timestamp getUpdatetime(){
		return updatetime;
	}
	public void  setUpdatetime(java.sql.Timestamp updatetime){
		this.updatetime = updatetime;
	}
	public String getUpdate_staff(){
		return update_staff;
	}
	public void  setUpdate_staff(String update_staff){
		this.update_staff = update_staff;
	}
	public String getRemark(){
		return remark;
	}
	public void  setRemark(String remark){
		this.remark = remark;
	}
	public String getProtocal(){
		return protocal;
	}
	public void  setProtocal(String protocal){
		this.protocal = protocal;
	}
	public String getIp_(){
		return ip_;
	}
	public void  setIp_(String ip){
		this.ip_ = ip;
	}
	public int getPort_(){
		return port_;
	}
	public void  setPort_(int port){
		this.port_ = port;
	}
	public String getUrl_(){
		return url_;
	}
	public void  setUrl_(String url){
		this.url_ = url;
	}
	
	
	@Override
	public String toString() {
		// update_staff is the one field left out of this string.
		return "FlowVo [flow_id=" + flow_id + ", version_code=" + version_code
				+ ", flow_desc=" + flow_desc + ", ch_name=" + ch_name
				+ ", oper_type=" + oper_type + ", updatetime=" + updatetime
				+ ", remark=" + remark + ", protocal=" + protocal + ", ip_="
				+ ip_ + ", port_=" + port_ + ", url_=" + url_ + "]";
	}
	/**
	 * The fields are declared after the accessors. version_code is a float and forms part of the
	 * key returned by getPK.
	 */
	private String flow_id;
	private float version_code;
	private String flow_desc;
	private String ch_name;
	private String oper_type;
	private Timestamp updatetime;

	private String update_staff;
	private String remark;
	private String protocal;
	private String ip_;
	private int port_;
	private String url_;
	
	private static final String TABLE_NAME = "TD_M_PFE_FLOW";
	
	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	@Override
	public String getPK() {
		// Joins id and version with "&": flow_id "F1" with version_code 1.0f gives "F1&1.0",
		// because a concatenated float prints with a decimal point. A null flow_id yields
		// "null&1.0".
		return flow_id+"&"+version_code;
	}
}
