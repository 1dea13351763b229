/*
 * Orders MofficeVo number ranges for sorting and binary search. Strings are compared by length
 * first and then lexically, so numeric strings of equal length order like numbers, and null sorts
 * after any value. Two ranges compare equal when either lies inside the other, which lets a probe
 * range of a single number find the stored range that contains it.
 */
package com.valvalio.ngpf.param;

import com.valvalio.ngpf.vo.param.MofficeVo;

import java.util.Comparator;

class MofficeComp implements Comparator<MofficeVo> {
	/**
	 * e.g. 999 sorts before 1000 because it is shorter, while 138 and 139 fall through to
	 * compareTo.
	 */
	private int strCompare(String str1, String str2) {
		if (str1 == str2) {
			return 0;
		} else if (str1 == null) {
			return 1;
		} else if (str2 == null) {
			return -1;
		} else if (str1.length() < str2.length()) {
			return -1;
		} else if (str1.length() > str2.length()) {
			return 1;
		} else {
			return str1.compareTo(str2);
		}
	}

	@Override
	public int compare(MofficeVo o1, MofficeVo o2) {
		if (o1 == o2) {
			return 0;
		}
		if (o1 == null) {
			return 1;
		}
		if (o2 == null) {
			return -1;
		}
		// 一方号段包含另一方，视为相等
		if (strCompare(o1.getSerialnumber_e(), o1.getSerialnumber_s()) >= 0
				&& strCompare(o1.getSerialnumber_s(), o2.getSerialnumber_s()) >= 0
				&& strCompare(o1.getSerialnumber_e(), o2.getSerialnumber_e()) <= 0) {
			// Reached when o1 is a range whose end is not before its start and which lies within
			// o2, e.g. 1390005..1390005 against 1390000..1390099.
			return 0;
		} else if (strCompare(o2.getSerialnumber_e(), o2.getSerialnumber_s()) >= 0
				&& strCompare(o2.getSerialnumber_s(), o1.getSerialnumber_s()) >= 0
				&& strCompare(o2.getSerialnumber_e(), o1.getSerialnumber_e()) <= 0) {
			return 0;
		}
		// 按起始号码比较
		else if (strCompare(o1.getSerialnumber_s(), o2.getSerialnumber_s()) > 0) {
			// When neither range contains the other, order by start number, then by end number.
			return 1;
		}
		else if (strCompare(o1.getSerialnumber_s(), o2.getSerialnumber_s()) < 0) {
			return -1;
		}
		// 起始号码相同，按结束号码比较
		else if (strCompare(o1.getSerialnumber_e(), o2.getSerialnumber_e()) > 0) {
			return 1;
		}
		else if (strCompare(o1.getSerialnumber_e(), o2.getSerialnumber_e()) < 0) {
			return -1;
		}
		return 0;
	}
}
