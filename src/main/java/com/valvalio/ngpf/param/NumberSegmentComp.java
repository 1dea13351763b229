/*
 * Orders NumberSegmentVo ranges the same way MofficeComp orders its ranges, using start_res_no and
 * end_res_no. Strings are compared by length and then lexically, with nulls last. Containment in
 * either direction counts as equal; otherwise ranges are ordered by start and then by end.
 */
package com.valvalio.ngpf.param;

import com.valvalio.ngpf.vo.param.NumberSegmentVo;

import java.util.Comparator;

class NumberSegmentComp implements Comparator<NumberSegmentVo> {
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
	public int compare(NumberSegmentVo o1, NumberSegmentVo o2) {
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
		if (strCompare(o1.getEnd_res_no(), o1.getStart_res_no()) >= 0
				&& strCompare(o1.getStart_res_no(), o2.getStart_res_no()) >= 0
				&& strCompare(o1.getEnd_res_no(), o2.getEnd_res_no()) <= 0) {
			// A range whose end is before its start never counts as lying inside the other range
			// here.
			return 0;
		} else if (strCompare(o2.getEnd_res_no(), o2.getStart_res_no()) >= 0
				&& strCompare(o2.getStart_res_no(), o1.getStart_res_no()) >= 0
				&& strCompare(o2.getEnd_res_no(), o1.getEnd_res_no()) <= 0) {
			return 0;
		}
		// 按起始号码比较
		else if (strCompare(o1.getStart_res_no(), o2.getStart_res_no()) > 0) {
			// e.g. 1390000..1399999 sorts after 1380000..1389999, because its start is larger and
			// neither range holds the other.
			return 1;
		}

		else if (strCompare(o1.getStart_res_no(), o2.getStart_res_no()) < 0) {
			return -1;
		}

		// 起始号码相同，按结束号码比较
		else if (strCompare(o1.getEnd_res_no(), o2.getEnd_res_no()) > 0) {
			return 1;
		}
		else if (strCompare(o1.getEnd_res_no(), o2.getEnd_res_no()) < 0) {
			return -1;
		}
		return 0;
	}
}
