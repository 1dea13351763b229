/*
 * Mutable box for a single value. Without an equals override it compares by identity.
 */
package com.valvalio.uip.data;

/**
 * 单值容器
 */
public class BaseSingle<T> {
	private T value;

	public BaseSingle() {
	}

	public BaseSingle(T value) {
		this.value = value;
	}

	public T getValue() {
		return value;
	}

	public void setValue(T value) {
		this.value = value;
	}
}
