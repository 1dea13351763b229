/*
 * Mutable holder for four values of independent types. Unlike the other holders shown here, it has
 * no no-argument constructor, so all four values are given when it is built. It compares by
 * identity.
 */
package com.valvalio.uip.data;

/**
 * 四元组
 */
public class BaseSquare<T1, T2, T3, T4> {
	private T1 value1;
	private T2 value2;
	private T3 value3;
	private T4 value4;

	public BaseSquare(T1 value1, T2 value2, T3 value3, T4 value4) {
		this.value1 = value1;
		this.value2 = value2;
		this.value3 = value3;
		this.value4 = value4;
	}

	public T1 getValue1() {
		return value1;
	}

	public void setValue1(T1 value1) {
		this.value1 = value1;
	}

	public T2 getValue2() {
		return value2;
	}

	public void setValue2(T2 value2) {
		this.value2 = value2;
	}

	public T3 getValue3() {
		return value3;
	}

	public void setValue3(T3 value3) {
		this.value3 = value3;
	}

	public T4 getValue4() {
		return value4;
	}

	public void setValue4(T4 value4) {
		this.value4 = value4;
	}
}
