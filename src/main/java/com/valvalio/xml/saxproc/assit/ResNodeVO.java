/*
 * Holds the outcome of a request (type, code, description, plus level, error code, channel and
 * business sign) and turns it into a Response element for NGINodeTreeHelper.putInResNodeVO. The
 * single-string constructor maps a keyword to a preset outcome, and setSvcCont keeps hasSvcCont in
 * step with svcCont.
 */
package com.valvalio.xml.saxproc.assit;

import com.valvalio.util.common.StringTools;
import com.valvalio.xml.saxproc.sax.Node;

import java.io.Serializable;

public class ResNodeVO implements Serializable {
	private static final long serialVersionUID = -8133910277409622999L;
	/**
	 * These fields have package access, so copyValue reads and writes them directly.
	 */
	String RspType;
	String RspCode;
	String RspDesc;
	String RspLevel;
	String errCode;
	String channelID;
	String busiSign;

	private String svcCont = null;
	/**
	 * Decides whether putInResNodeVO writes svcCont. When set through setSvcCont, it is true
	 * exactly when svcCont is non-null.
	 */
	private boolean hasSvcCont = false;

	public ResNodeVO() {

	}

	/**
	 * Maps desc, ignoring case. success gives 0/0000/success, fail gives 2/2999/failed and 2998
	 * gives 2/2998/failed. Any other text, such as timeout, gives 2/2998 with timeout kept as
	 * RspDesc. A null or blank desc leaves every field null, so produceResponseNode later answers
	 * success.
	 */
	public ResNodeVO(String desc) {
		if (desc != null && desc.trim().length() > 0) {
			if (desc.equalsIgnoreCase("success")) {
				this.RspType = "0";
				this.RspCode = "0000";
				this.RspDesc = "success";
			} else if (desc.equalsIgnoreCase("fail")) {
				this.RspType = "2";
				this.RspCode = "2999";
				this.RspDesc = "failed";
			} else if (desc.equalsIgnoreCase("2998")) {
				this.RspType = "2";
				this.RspCode = "2998";
				this.RspDesc = "failed";
			} else {
				this.RspType = "2";
				this.RspCode = "2998";
				this.RspDesc = desc;
			}

		}
	}

	public ResNodeVO(String rspType, String rspCode, String rspDesc) {
		RspType = rspType;
		RspCode = rspCode;
		RspDesc = rspDesc;

	}

	public void setResNodeVO(String rspType, String rspCode, String rspDesc) {
		RspType = rspType;
		RspCode = rspCode;
		RspDesc = rspDesc;
	}

	public Node produceResponseNode() {
		// With no RspType set, the default answer is success: RspType 0, RspCode 0000.
		if (this.RspType == null) {
			return new ResNodeVO("success").produceResponseNode();
		}
		// Children are added in the order RspType, RspCode, RspDesc, each value passed through
		// subStringByByteLength with limits 1, 4 and 128.
		Node responeNode = new Node("", "Response", Node.NODE_TYPE_ELEMENT);
		Node rspTypeNode = new Node("", "RspType", Node.NODE_TYPE_TEXT, StringTools.subStringByByteLength(
				this.RspType, 1));
		Node rspCodeNode = new Node("", "RspCode", Node.NODE_TYPE_TEXT, StringTools.subStringByByteLength(
				this.RspCode, 4));
		Node rspDescNode = new Node("", "RspDesc", Node.NODE_TYPE_TEXT, StringTools.subStringByByteLength(
				this.RspDesc, 128));
		responeNode.addNode(rspTypeNode);
		responeNode.addNode(rspCodeNode);
		responeNode.addNode(rspDescNode);
		return responeNode;
	}

	public String getChannelID() {
		return channelID;
	}

	public void setChannelID(String channelID) {
		this.channelID = channelID;
	}

	public String getErrCode() {
		return errCode;
	}

	public void setErrCode(String errCode) {
		this.errCode = errCode;
	}

	public String getRspCode() {
		return RspCode;
	}

	public void setRspCode(String rspCode) {
		RspCode = rspCode;
	}

	public String getRspDesc() {
		return RspDesc;
	}

	public void setRspDesc(String rspDesc) {
		RspDesc = rspDesc;
	}

	public String getRspLevel() {
		return RspLevel;
	}

	public void setRspLevel(String rspLevel) {
		RspLevel = rspLevel;
	}

	public String getRspType() {
		return RspType;
	}

	public void setRspType(String rspType) {
		RspType = rspType;
	}

	public String getBusiSign() {
		return busiSign;
	}

	public void setBusiSign(String busiSign) {
		this.busiSign = busiSign;
	}

	public boolean isHasSvcCont() {
		return hasSvcCont;
	}

	public void setHasSvcCont(boolean hasSvcCont) {
		this.hasSvcCont = hasSvcCont;
	}

	public String getSvcCont() {
		return svcCont;
	}

	/**
	 * Passing null also clears hasSvcCont, so putInResNodeVO then leaves SvcCont alone.
	 */
	public void setSvcCont(String svcCont) {
		this.svcCont = svcCont;
		if (svcCont == null) {
			this.setHasSvcCont(false);
		} else {
			this.setHasSvcCont(true);
		}
	}

	/**
	 * Copies the seven plain fields from srcVO into descVO; svcCont and hasSvcCont are not copied.
	 * A null srcVO throws an Exception before anything is written.
	 */
	public static void copyValue(ResNodeVO srcVO, ResNodeVO descVO) throws Exception {
		if (srcVO == null) {
			throw new Exception("[ResNodeVO] 原  ResNodeVO is null!");
		}
		if (descVO == null) {
			descVO = new ResNodeVO();
		}
		descVO.RspType = srcVO.RspType;
		descVO.RspCode = srcVO.RspCode;
		descVO.RspDesc = srcVO.RspDesc;
		descVO.RspLevel = srcVO.RspLevel;
		descVO.errCode = srcVO.errCode;
		descVO.channelID = srcVO.channelID;
		descVO.busiSign = srcVO.busiSign;
	}
}
