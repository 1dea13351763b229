/*
 * Holds one row of TD_O_PLATSVC_DATASERV, which maps an external platform service code, service
 * type, modify and cancel tags, flow and node to a data service code, plus two reserved strings.
 * Apart from its getters and setters, the class only answers getTableName and getPK. It declares
 * no constructor, so every field starts null.
 */
package com.valvalio.ngpf.vo.param;

/**
 * 平台服务数据服务核对表
 * 
 */
public class PlatSvcDataServVo implements IParamVo {

	/**
	 * 外系统服务编码
	 */
	private String  plat_code ;

	/**
	 * 服务类型
	 */
	private String  serv_type  ;

	/**
	 * 变更标识
	 */
	private String  modify_tag  ;

	/**
	 * 取消标识
	 */
	private String  cancel_tag  ;

	/**
	 * 流程id
	 */
	private String  flow_id  ;

	/**
	 * 数据服务主节点编码
	 */
	private String  node_code  ;

	/**
	 * 数据服务编码
	 */
	private String  dataserv_code  ;

	/**
	 * 预留字符串1
	 */
	private String  rsrv_str1  ;

	/**
	 * 预留字符串2
	 */
	private String  rsrv_str2  ;
	
	/**
	 * 定义表名
	 */
	private static final String TABLE_NAME="TD_O_PLATSVC_DATASERV";

	public String getPlat_code() {
		return plat_code;
	}

	public void setPlat_code(String plat_code) {
		this.plat_code = plat_code;
	}

	public String getServ_type() {
		return serv_type;
	}

	public void setServ_type(String serv_type) {
		this.serv_type = serv_type;
	}

	public String getModify_tag() {
		return modify_tag;
	}

	public void setModify_tag(String modify_tag) {
		this.modify_tag = modify_tag;
	}

	public String getCancel_tag() {
		return cancel_tag;
	}

	public void setCancel_tag(String cancel_tag) {
		this.cancel_tag = cancel_tag;
	}

	public String getFlow_id() {
		return flow_id;
	}

	public void setFlow_id(String flow_id) {
		this.flow_id = flow_id;
	}

	public String getNode_code() {
		return node_code;
	}

	public void setNode_code(String node_code) {
		this.node_code = node_code;
	}

	public String getDataserv_code() {
		return dataserv_code;
	}

	/**
	 * Changing dataserv_code leaves getPK unchanged, because the key does not include it.
	 */
	public void setDataserv_code(String dataserv_code) {
		this.dataserv_code = dataserv_code;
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

	@Override
	public String toString() {
		return "PlatSvcDataServVo [plat_code=" + plat_code + ", serv_type="
				+ serv_type + ", modify_tag=" + modify_tag + ", cancel_tag="
				+ cancel_tag + ", flow_id=" + flow_id + ", node_code="
				+ node_code + ", dataserv_code=" + dataserv_code
				+ ", rsrv_str1=" + rsrv_str1 + ", rsrv_str2=" + rsrv_str2 + "]";
	}

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	@Override
	public String getPK() {
		// Joins the six lookup fields with '&' in declaration order and leaves out dataserv_code
		// and both reserved strings. For example, P1, 01, 0, 0, F1 and N1 give P1&01&0&0&F1&N1,
		// and an unset field shows as null.
		return plat_code +"&"+ serv_type +"&"+ modify_tag +"&"+ cancel_tag +"&"+ flow_id +"&"+ node_code ;
	}
	

}
