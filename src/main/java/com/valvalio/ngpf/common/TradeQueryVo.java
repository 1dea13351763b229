/*
 * Holds the key for looking up one trade (trade id, accept month, interface tag and row id) and
 * gives it value semantics. equals and hashCode both use all four fields and treat two nulls as
 * equal, so two instances built from the same values act as the same map key or set member. Each
 * constructor fills only the fields the caller has, and the rest stay null.
 */
package com.valvalio.ngpf.common;

public class TradeQueryVo implements Cloneable {

    private Long trade_id;
	private Integer accept_month;

	private String intf_tag;

	public Long getTrade_id() {
		return trade_id;
	}

	public void setTrade_id(Long trade_id) {
		this.trade_id = trade_id;
	}

	public Integer getAccept_month() {
		return accept_month;
	}

	public void setAccept_month(Integer accept_month) {
		this.accept_month = accept_month;
	}

	public String getIntf_tag() {
		return intf_tag;
	}

	public void setIntf_tag(String intf_tag) {
		this.intf_tag = intf_tag;
	}

	public String getRowid() {
		return rowid;
	}

	public void setRowid(String rowid) {
		this.rowid = rowid;
	}

	private String rowid;

	public TradeQueryVo(Long trade_id, Integer accept_month, String intf_tag) {
		this.trade_id = trade_id;
		this.accept_month = accept_month;
		this.intf_tag = intf_tag;
	}

	public TradeQueryVo(Long trade_id) {
		this.trade_id = trade_id;
	}

	public TradeQueryVo(String rowid) {
		this.setRowid(rowid);
	}

	public TradeQueryVo() {
	}

	public String toString() {
		return "TradeQueryVo [trade_id=" + trade_id + ", accept_month="
				+ accept_month + ", intf_tag=" + intf_tag + ", rowid=" + rowid
				+ "]";
	}

	/**
	 * Object.clone copies the four references field by field, and each is an immutable wrapper or
	 * String, so a setter on the copy never changes the original.
	 */
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	public boolean equals(Object obj) {
		if (!(obj instanceof TradeQueryVo))
			return false;
		else {
			Long value1 = ((TradeQueryVo) obj).trade_id;
			Integer value2 = ((TradeQueryVo) obj).accept_month;
			String value3 = ((TradeQueryVo) obj).intf_tag;
			String value4 = ((TradeQueryVo) obj).rowid;

			// A field matches when both references are identical (including both null) or equals
			// holds, and any one mismatch makes the negated expression false. Example: trade_id 5
			// on both sides with every other field null gives true.
			return !(value1 != trade_id
					&& (value1 == null || !value1.equals(trade_id))
					|| value2 != accept_month
					&& (value2 == null || !value2.equals(accept_month))
					|| value3 != intf_tag
					&& (value3 == null || !value3.equals(intf_tag)) || value4 != rowid
					&& (value4 == null || !value4.equals(rowid)));
		}
	}

	public int hashCode() {
		// Folds the same four fields that equals compares, with seed 13, multiplier 37 and nulls
		// counted as 0, so equal objects always hash equal; int overflow simply wraps.
		int hash = 13;
		hash = hash * 37 + (trade_id == null ? 0 : trade_id.hashCode());
		hash = hash * 37 + (accept_month == null ? 0 : accept_month.hashCode());
		hash = hash * 37 + (intf_tag == null ? 0 : intf_tag.hashCode());
		hash = hash * 37 + (rowid == null ? 0 : rowid.hashCode());
		return hash;
	}
}
