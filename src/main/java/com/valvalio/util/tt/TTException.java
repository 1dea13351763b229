/*
 * Checked exception that prefixes its message with a fixed tag and, when an error code is given,
 * appends and stores that code; otherwise the code stays 0.
 */
package com.valvalio.util.tt;

public class TTException extends Exception {
	private static final long serialVersionUID = 1L;
	private int code=0;
	
	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}
	/**
	 * 
	 * (根据提示信息返回错误文本)
	 * @param info
	 */
	public TTException(String info) {
		super("【TTException】:" + info);
	}
	/**
	 * 
	 * 
	 * @param info 错误文本
	 * @param errCode 错误编码
	 */
	public TTException(String info,int errCode) {
		super("【TTException】:" + info+" ERRCODE="+errCode);
		this.code=errCode;
	}
}
