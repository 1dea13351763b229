/*
 * Mutable two-value holder whose equality and hash depend on both values, with null equal to null,
 * so two pairs built from equal values find the same map entry.
 */
package com.valvalio.uip.data;

/**
 * 二元组，按值比较（可作为Map的键）
 */
public class BasePair<T1, T2> {
	private T1 value1;
	private T2 value2;

	public BasePair() {
	}

	public BasePair(T1 value1, T2 value2) {
		this.value1 = value1;
		this.value2 = value2;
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

	/**
	 * The hash changes when a setter changes a value, so a pair already used as a map key or set
	 * member must not be modified.
	 */
	public int hashCode() {
		int result = 1;
		result = 31 * result + (value1 == null ? 0 : value1.hashCode());
		result = 31 * result + (value2 == null ? 0 : value2.hashCode());
		return result;
	}

	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// The exact class is compared, so a subclass instance never equals a plain BasePair, even
		// with the same values.
		if (obj == null || getClass() != obj.getClass())
			return false;
		BasePair<?, ?> other = (BasePair<?, ?>) obj;
		return (value1 == null ? other.value1 == null : value1.equals(other.value1))
				&& (value2 == null ? other.value2 == null : value2.equals(other.value2));
	}
}
