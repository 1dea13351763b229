/*
 * Mutable record of one match in a string. getStringRangeList fills all four fields from its
 * matcher, so there length equals end minus start. The setters do not keep them consistent for
 * other callers.
 */
package com.valvalio.util.common;

/**
 * 字符串中的一段:开始位置(含)、结束位置(不含)、内容及长度
 */
public class StringRange {
	private int start;
	private int end;
	private String content;
	private int length;

	public int getStart() {
		return start;
	}

	public void setStart(int start) {
		this.start = start;
	}

	public int getEnd() {
		return end;
	}

	public void setEnd(int end) {
		this.end = end;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}
}
