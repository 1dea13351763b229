/*
 * Links a definition_id to a business id, business type, class name and svc_name_list, all held as
 * public Strings with plain getters and setters.
 */
package com.valvalio.ngpf.vo.trade;

public class ParamMatchVo {
	public String definition_id;
	public String busi_id;
	public String busi_type;
	public String class_name;
    public String svc_name_list;
	/**
	 * Arguments must follow the order definitionId, busiId, busiType, classname, svcnamelist. All
	 * are Strings, so swapping two still compiles and stores them in the wrong fields.
	 */
	public ParamMatchVo(String definitionId, String busiId, String busiType, String classname, String svcnamelist) {
		super();
		this.definition_id = definitionId;
		this.busi_id = busiId;
		this.busi_type = busiType;
		this.class_name = classname;
		this.svc_name_list=svcnamelist;
	}
	public String getDefinition_id() {
		return definition_id;
	}
	public void setDefinition_id(String definitionId) {
		this.definition_id = definitionId;
	}
	public String getBusi_id() {
		return busi_id;
	}
	public void setBusi_id(String busiId) {
		this.busi_id = busiId;
	}
	public String getBusi_type() {
		return busi_type;
	}
	public void setBusi_type(String busiType) {
		this.busi_type = busiType;
	}
	public String getClass_name() {
		return class_name;
	}
	public void setClass_name(String classname) {
		this.class_name = classname;
	}
	/**
	 * This leaves all five fields null until setters or direct field writes fill them.
	 */
	public ParamMatchVo() {
	}
	public String getSvc_name_list() {
		return svc_name_list;
	}
	public void setSvc_name_list(String svcnamelist) {
		this.svc_name_list = svcnamelist;
	}
	@Override
	public String toString() {
		// busi_id prints first and definition_id fourth, unlike the declaration order.
		return "ParamMatchVo [busi_id=" + busi_id + ", busi_type=" + busi_type + ", class_name=" + class_name
				+ ", definition_id=" + definition_id + ", svc_name_list=" + svc_name_list + "]";
	}
	
}
