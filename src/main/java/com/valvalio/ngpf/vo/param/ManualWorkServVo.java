/*
 * Holds one row of the TD_O_MANUAL_WORKSERV table as sixteen string fields with plain getters and
 * setters. These map a combination of order type, network, area, brand, product, entry mode,
 * source type, cancel and modify tags, flow and node to a public work-order service code. Besides
 * field access, the class overrides the IParamVo methods getTableName, which returns a fixed table
 * name, and getPK, which builds a key from the matching fields. No constructor is declared, so
 * every field starts as null until its setter runs.
 */
package com.valvalio.ngpf.vo.param;

/**
 * 业务类型和流程对应的服务节点
 * 
 */
public class ManualWorkServVo implements IParamVo {

	/**
	 * 订购类型(1订购,0退订)
	 */
	private String  subscribe_type  ;

	/**
	 * 网络类型编码
	 */
	private String  net_type_code  ;

	/**
	 * 地区级别:1省公司,2地市公司,3县公司
	 */
	private String  area_type  ;

	/**
	 * 地区id
	 */
	private String  area_id  ;

	/**
	 * 品牌编码(全球通:0,神州行:4,动感地带:5)
	 */
	private String  brand_code  ;

	/**
	 * 商品规格id
	 */
	private String  prod_spec_id  ;

	/**
	 * 进入方式编码
	 */
	private String  in_mode_code  ;

	/**
	 * itv专用:0自画面新开户,1系统画面新开户,2BSS系统变更激活
	 */
	private String  src_type  ;

	/**
	 * 1取消;0 不取消
	 */
	private String  cancel_tag  ;

	/**
	 * 上级业务类型编码
	 */
	private String  business_type  ;

	/**
	 * 1.新增,2.修改,3.删除
	 */
	private String  modify_tag  ;

	/**
	 * 流程ID
	 */
	private String  flow_id  ;

	/**
	 * 人工工单节点编码:订购或取消工单提交
	 */
	private String  node_code  ;

	/**
	 * 公共工单服务编码
	 */
	private String  workserv_code  ;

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
	private static final String TABLE_NAME="TD_O_MANUAL_WORKSERV"; 

	public String getSubscribe_type() {
		return subscribe_type;
	}

	public void setSubscribe_type(String subscribe_type) {
		this.subscribe_type = subscribe_type;
	}

	public String getNet_type_code() {
		return net_type_code;
	}

	public void setNet_type_code(String net_type_code) {
		this.net_type_code = net_type_code;
	}

	public String getArea_type() {
		return area_type;
	}

	public void setArea_type(String area_type) {
		this.area_type = area_type;
	}

	public String getArea_id() {
		return area_id;
	}

	public void setArea_id(String area_id) {
		this.area_id = area_id;
	}

	public String getBrand_code() {
		return brand_code;
	}

	public void setBrand_code(String brand_code) {
		this.brand_code = brand_code;
	}

	public String getProd_spec_id() {
		return prod_spec_id;
	}

	public void setProd_spec_id(String prod_spec_id) {
		this.prod_spec_id = prod_spec_id;
	}

	public String getIn_mode_code() {
		return in_mode_code;
	}

	public void setIn_mode_code(String in_mode_code) {
		this.in_mode_code = in_mode_code;
	}

	public String getSrc_type() {
		return src_type;
	}

	public void setSrc_type(String src_type) {
		this.src_type = src_type;
	}

	public String getCancel_tag() {
		return cancel_tag;
	}

	/**
	 * No setter checks its argument: cancel_tag takes any string, including null, even though its
	 * field comment gives it only the meanings 1 and 0.
	 */
	public void setCancel_tag(String cancel_tag) {
		this.cancel_tag = cancel_tag;
	}

	public String getBusiness_type() {
		return business_type;
	}

	public void setBusiness_type(String business_type) {
		this.business_type = business_type;
	}

	public String getModify_tag() {
		return modify_tag;
	}

	public void setModify_tag(String modify_tag) {
		this.modify_tag = modify_tag;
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

	public String getWorkserv_code() {
		return workserv_code;
	}

	/**
	 * Changing workserv_code leaves getPK unchanged, because the key does not include it.
	 */
	public void setWorkserv_code(String workserv_code) {
		this.workserv_code = workserv_code;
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
		// Lists all sixteen instance fields by name and prints null for any that are unset;
		// TABLE_NAME is not included.
		return "ManualWorkServVo [subscribe_type=" + subscribe_type
				+ ", net_type_code=" + net_type_code + ", area_type="
				+ area_type + ", area_id=" + area_id + ", brand_code="
				+ brand_code + ", prod_spec_id=" + prod_spec_id
				+ ", in_mode_code=" + in_mode_code + ", src_type=" + src_type
				+ ", cancel_tag=" + cancel_tag + ", business_type="
				+ business_type + ", modify_tag=" + modify_tag + ", flow_id="
				+ flow_id + ", node_code=" + node_code + ", workserv_code="
				+ workserv_code + ", rsrv_str1=" + rsrv_str1 + ", rsrv_str2="
				+ rsrv_str2 + "]";
	}

	@Override
	public String getTableName() {
		// Returns the static TABLE_NAME, so the value is the same for every instance and does not
		// depend on any field.
		return TABLE_NAME;
	}

	@Override
	public String getPK() {
		// Joins thirteen fields with '&' in declaration order and leaves out workserv_code and
		// both reserved strings, so two rows that differ only in those three fields get the same
		// key. String concatenation writes a null field as the text null: subscribe_type 1 and
		// net_type_code 30 with all other fields unset give
		// 1&30&null&null&null&null&null&null&null&null&null&null&null.
		return subscribe_type +"&"+ net_type_code +"&"+ area_type +"&"+ area_id +"&"+ brand_code +"&"+ prod_spec_id +"&"+ in_mode_code +"&"+ src_type +"&"+ cancel_tag +"&"+ business_type +"&"+ modify_tag +"&"+ flow_id +"&"+ node_code ;
	}
	
	
}
