/*
 * Holds one SMS template as three Strings with plain getters, setters and a toString; the content
 * is stored as given, with no placeholder parsing or substitution here.
 */
package com.valvalio.ngpf.vo.smstemplate;

/**
 * 短信模板（TD_M_SMS_TEMPLET / TD_B_SMS_TEMPLET）。
 */
public class SMSTempletVo {

	private String templet_code;
	private String templet_name;
	/**
	 * May be null, in which case toString prints the word null.
	 */
	private String templet_content;

	public String getTemplet_code() {
		return templet_code;
	}

	public void setTemplet_code(String templet_code) {
		this.templet_code = templet_code;
	}

	public String getTemplet_name() {
		return templet_name;
	}

	public void setTemplet_name(String templet_name) {
		this.templet_name = templet_name;
	}

	public String getTemplet_content() {
		return templet_content;
	}

	public void setTemplet_content(String templet_content) {
		this.templet_content = templet_content;
	}

	@Override
	public String toString() {
		return "SMSTempletVo [templet_code=" + templet_code + ", templet_name=" + templet_name
				+ ", templet_content=" + templet_content + "]";
	}

}
