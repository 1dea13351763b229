/*
 * Holds one response body's fields as plain strings, with public constants giving the map key
 * names used for them. Some constants are named differently from their key strings: DB_SRC is
 * "ROUTE_EPARCHY_CODE" and EPARCHY_CODE is "USER_EPARCHY_CODE". paramValue has no key constant.
 */
package com.valvalio.ngpf.vo.common;

public class InputBeanRspBody {
	
	public final static String TRADE_ID="TRADE_ID";

	
	/**
	 * The constant's name and its key string differ; code that looks this field up must use the
	 * string value.
	 */
	public final static String  DB_SRC="ROUTE_EPARCHY_CODE";

	
	public final static String  EXEC_CODE="EXEC_CODE";
	
	public final static String  EXEC_DESC="EXEC_DESC";

	/**
	 * Names the user's eparchy key, which is separate from the route key above.
	 */
	public final static String  EPARCHY_CODE="USER_EPARCHY_CODE";
	
	public final static String INTF_TAG="INTF_TAG";
	
	public final static String PHASE_TAG="PHASE_TAG";

	
	
	private String tradeId;
	
	private String dbSrc;

	private String execCode;
	
	private String execDesc;
	
	/**
	 * No key constant exists for this field.
	 */
	private String paramValue;
	
	private String eparchyCode;
	
	private String intfTag;
	
	private String phaseTag;

	public String getTradeId() {
		return tradeId;
	}

	public void setTradeId(String tradeId) {
		this.tradeId = tradeId;
	}

	public String getDbSrc() {
		return dbSrc;
	}

	public void setDbSrc(String dbSrc) {
		this.dbSrc = dbSrc;
	}

	public String getExecCode() {
		return execCode;
	}

	public void setExecCode(String execCode) {
		this.execCode = execCode;
	}

	public String getExecDesc() {
		return execDesc;
	}

	public void setExecDesc(String execDesc) {
		this.execDesc = execDesc;
	}

	public String getParamValue() {
		return paramValue;
	}

	public void setParamValue(String paramValue) {
		this.paramValue = paramValue;
	}

	public String getEparchyCode() {
		return eparchyCode;
	}

	public void setEparchyCode(String eparchyCode) {
		this.eparchyCode = eparchyCode;
	}

	public String getIntfTag() {
		return intfTag;
	}

	public void setIntfTag(String intfTag) {
		this.intfTag = intfTag;
	}

	public String getPhaseTag() {
		return phaseTag;
	}

	public void setPhaseTag(String phaseTag) {
		this.phaseTag = phaseTag;
	}
	
	
	@Override
	public String toString() {
		// Lists all eight fields in declaration order; unset fields print as "null".
		return "InputBeanRspBody [tradeId=" + tradeId + ", dbSrc=" + dbSrc
				+ ", execCode=" + execCode + ", execDesc=" + execDesc
				+ ", paramValue=" + paramValue + ", eparchyCode="
				+ eparchyCode + ", intfTag=" + intfTag + ", phaseTag="
				+ phaseTag + "]";
	}
	
	

}
