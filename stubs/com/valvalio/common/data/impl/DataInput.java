/*
 * Stand-in for the service framework's com.valvalio.common.data.impl.DataInput: a service request
 * or answer made of a head and a data body, both IData. Not the real library.
 */
package com.valvalio.common.data.impl;

import com.valvalio.common.data.IData;

public class DataInput {

	private IData head;

	private IData data;

	/**
	 * Empty head and empty body.
	 */
	public DataInput() {
		this(new DataMap(), new DataMap());
	}

	public DataInput(IData head, IData data) {
		this.head = head;
		this.data = data;
	}

	public IData getHead() {
		return head;
	}

	public void setHead(IData head) {
		this.head = head;
	}

	public IData getData() {
		return data;
	}

	/**
	 * JSON text {"head":{...},"data":{...}}.
	 */
	public String toString() {
		IData all = new DataMap();
		all.put("head", head);
		all.put("data", data);
		return all.toString();
	}
}
