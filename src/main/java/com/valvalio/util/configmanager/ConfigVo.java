/*
 * Holds one configuration row as plain strings: a system code, a configuration name, one parameter
 * name with its value, and rsrv_str1. No setter checks or converts its argument, so each field
 * stays null until it is set, and each getter returns exactly what was last stored.
 */
package com.valvalio.util.configmanager;

/**
 * 
 * 接口配置表TD_M_IFCONFIG对应vo类(一行一个值)
 */
public class ConfigVo {

	private String syscode;          //系统编码,PUBLIC为公共配置
	private String configname;       //配置名称
	private String paramname;        //参数名称
	private String paramvalue;       //参数值
	private String rsrv_str1;

	public String getSyscode() {
		return syscode;
	}
	public void setSyscode(String syscode) {
		this.syscode = syscode;
	}
	public String getConfigname() {
		return configname;
	}
	public void setConfigname(String configname) {
		this.configname = configname;
	}
	public String getParamname() {
		return paramname;
	}
	public void setParamname(String paramname) {
		this.paramname = paramname;
	}
	public String getParamvalue() {
		return paramvalue;
	}
	public void setParamvalue(String paramvalue) {
		this.paramvalue = paramvalue;
	}
	public String getRsrv_str1() {
		return rsrv_str1;
	}
	public void setRsrv_str1(String rsrv_str1) {
		this.rsrv_str1 = rsrv_str1;
	}

}
