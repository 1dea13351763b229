/*
 * Stand-in for com.primeton.workflow.api.PageCond of Primeton BPS: paging of a query; the first
 * page of length rows (no limit until a length is set). Not the real library.
 */
package com.primeton.workflow.api;

public class PageCond {

	private int length = -1;

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}
}
