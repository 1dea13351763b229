/*
 * Stand-in for the service framework's com.valvalio.service.BaseService: the base class of
 * services the framework's container calls; it keeps the result info a service sets for the
 * container's reply. Not the real library.
 */
package com.valvalio.service;

import java.io.Serializable;

public class BaseService implements Serializable {

	private static final long serialVersionUID = 1L;

	private String resultInfo;

	public void setResultInfo(String resultInfo) {
		this.resultInfo = resultInfo;
	}

	public String getResultInfo() {
		return resultInfo;
	}
}
