/*
 * Stand-in for the service framework's com.valvalio.service.BaseService: the base class of
 * services the framework's container calls. Not the real library: there is no container here to
 * send a result info with its reply, so none is kept.
 */
package com.valvalio.service;

import java.io.Serializable;

public class BaseService implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The container would send resultInfo with its reply; this stand-in has no container.
	 */
	public void setResultInfo(String resultInfo) {
	}
}
