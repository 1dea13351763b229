/*
 * Stand-in for the service framework's com.valvalio.biz.BizVisit: the logged-in staff member of a
 * request. Not the real library.
 */
package com.valvalio.biz;

public class BizVisit {

	private String staffId;

	private String staffName;

	private String departId;

	private String departName;

	private String cityCode;

	private String serialNumber;

	public BizVisit(String staffId, String staffName, String departId, String departName,
			String cityCode, String serialNumber) {
		this.staffId = staffId;
		this.staffName = staffName;
		this.departId = departId;
		this.departName = departName;
		this.cityCode = cityCode;
		this.serialNumber = serialNumber;
	}

	public String getStaffId() {
		return staffId;
	}

	public String getStaffName() {
		return staffName;
	}

	public String getDepartId() {
		return departId;
	}

	public String getDepartName() {
		return departName;
	}

	public String getCityCode() {
		return cityCode;
	}

	/**
	 * The staff member's phone number.
	 */
	public String getSerialNumber() {
		return serialNumber;
	}
}
