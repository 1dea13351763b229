/*
 * Stateless static helpers for strings. They handle null defaults, Oracle-style decode, literal
 * splitting, cutting by byte length in the platform default charset, padding, regex work that
 * skips excluded spans, light XML extraction and key-value parsing. splitStringByByteLength uses
 * subStringByByteLength to size each chunk. The two regex methods share getExceptRanges and
 * inRanges: the first marks spans matched by exceptRegex, and the second rejects any match that
 * overlaps one of those spans.
 */
package com.valvalio.util.common;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串处理工具
 */
public class StringTools {

	/**
	 * 字符串是否有效：不为null且去掉前后空格后不为空
	 */
	public static boolean isValid(String str) {
		// trim removes every char up to U+0020, so a string of only tabs or newlines is not valid.
		return str != null && str.trim().length() > 0;
	}

	/**
	 * 字符串为null或""时返回defaultValue,否则返回原字符串
	 */
	public static String nvl(String str, String defaultValue) {
		return nvl(str, defaultValue, 1);
	}

	/**
	 * 字符串为空时返回defaultValue,否则返回原字符串
	 * 
	 * @param level
	 *            0-null, 1-null或"", 2-null、""或只有空格
	 */
	public static String nvl(String str, String defaultValue, int level) {
		// Level 0, any negative level, or any level other than 1 or 2 and up replaces only null.
		if (str == null) {
			return defaultValue;
		}
		if (level == 1 && str.length() == 0) {
			return defaultValue;
		}
		if (level >= 2 && str.trim().length() == 0) {
			return defaultValue;
		}
		return str;
	}

	/**
	 * 同oracle的decode: decode(value, search1, result1, search2, result2, ..., default)<br>
	 * value与某个search相等(null与null相等)时返回对应的result,都不相等时返回default,没有default时返回null
	 */
	public static String decode(String... strs) {
		// The element after the value is the first search, followed by its result, and so on in
		// pairs; a single leftover last element is the default.
		if (strs == null || strs.length == 0) {
			return null;
		}
		String value = strs[0];
		int i = 1;
		// The loop stops when fewer than two elements remain, leaving i on the default if there is
		// one. decode("B", "A", "1", "B", "2", "0") checks A, then B, and returns "2". decode("C",
		// "A", "1", "0") ends with i = 3 and returns "0".
		for (; i + 1 < strs.length; i += 2) {
			if (equals(value, strs[i])) {
				return strs[i + 1];
			}
		}
		return i < strs.length ? strs[i] : null;
	}

	/**
	 * 比较两个字符串,都为null时相等
	 */
	public static boolean equals(String str1, String str2) {
		return str1 == null ? str2 == null : str1.equals(str2);
	}

	/**
	 * 按分隔符(非正则)拆分字符串,末尾的空串去掉
	 */
	public static String[] split(String str, String separator) {
		return split(str, separator, 0);
	}

	/**
	 * 按分隔符(非正则)拆分字符串,limit的含义同String.split
	 */
	public static String[] split(String str, String separator, int limit) {
		if (str == null) {
			return new String[0];
		}
		// Pattern.quote makes regex characters in the separator literal, so "|" or "." split as
		// plain text. A null separator throws NullPointerException.
		return str.split(Pattern.quote(separator), limit);
	}

	/**
	 * 从右向左按分隔符(非正则)拆分字符串,结果数组的顺序也是从右向左,最多limit段(limit<=0不限),最后一段为剩余的左边部分<br>
	 * 例如: splitReverse("A&&B&&2", "&&", 2) 返回 {"2", "A&&B"}
	 */
	public static String[] splitReverse(String str, String separator, int limit) {
		if (str == null) {
			return new String[0];
		}
		List<String> list = new ArrayList<String>();
		int end = str.length();
		// The loop cuts limit - 1 pieces from the right. In splitReverse("A&&B&&2", "&&", 2), the
		// separator is found at 4, "2" is taken, end becomes 4, the loop stops, and "A&&B" is
		// added last.
		while (limit <= 0 || list.size() < limit - 1) {
			// Starting at end minus the separator length finds a separator that ends exactly at
			// the previous cut, but never one that crosses it.
			int index = str.lastIndexOf(separator, end - separator.length());
			// An empty separator ends the loop at once, so the whole string is returned as the
			// only element.
			if (index < 0 || separator.length() == 0) {
				break;
			}
			list.add(str.substring(index + separator.length(), end));
			end = index;
		}
		list.add(str.substring(0, end));
		return list.toArray(new String[list.size()]);
	}

	/**
	 * 按字节长度(平台缺省字符集)从头部截取子字符串,不截断字符
	 */
	public static String subStringByByteLength(String str, int length) {
		return subStringByByteLength(str, length, false, true);
	}

	/**
	 * 按字节长度(平台缺省字符集)截取子字符串
	 * 
	 * @param allowHalf
	 *            是否允许截断字符(截断处的半个字符按字符集解码)
	 * @param fromHead
	 *            true从头部截取,false从尾部截取
	 */
	public static String subStringByByteLength(String str, int length, boolean allowHalf, boolean fromHead) {
		// A negative length returns the input unchanged. A length of zero yields "" for any
		// non-empty string.
		if (str == null || length < 0) {
			return str;
		}
		byte[] bytes = str.getBytes();
		if (bytes.length <= length) {
			return str;
		}
		if (allowHalf) {
			return fromHead ? new String(bytes, 0, length) : new String(bytes, bytes.length - length, length);
		}
		int count = 0;
		if (fromHead) {
			int i = 0;
			while (i < str.length()) {
				// The loop steps by code point, so a surrogate pair is measured and kept or
				// dropped as a whole, never split between its two chars.
				int n = Character.charCount(str.codePointAt(i));
				// Each code point is encoded on its own to count its bytes. With a UTF-8 default,
				// cutting "a中b" to 3 bytes counts 1, then needs 3 more, stops, and returns "a".
				int b = str.substring(i, i + n).getBytes().length;
				if (count + b > length) {
					break;
				}
				count += b;
				i += n;
			}
			return str.substring(0, i);
		}
		else {
			// Walks back from the end with codePointBefore, so the kept tail also starts on a
			// whole character.
			int i = str.length();
			while (i > 0) {
				int n = Character.charCount(str.codePointBefore(i));
				int b = str.substring(i - n, i).getBytes().length;
				if (count + b > length) {
					break;
				}
				count += b;
				i -= n;
			}
			return str.substring(i);
		}
	}

	/**
	 * 把字符串拆成每段不超过maxLength字节(平台缺省字符集)的若干段,各段顺序连接即为原串<br>
	 * 优先在endFlag与startFlag之间断开(如 "&gt;" 与 "&lt;" 之间),找不到这样的位置时按字节长度断开(不截断字符)
	 */
	public static List<String> splitStringByByteLength(String str, int maxLength, String endFlag, String startFlag) {
		List<String> list = new ArrayList<String>();
		if (str == null) {
			return list;
		}
		// Only a place where endFlag is directly followed by startFlag counts as a break point,
		// and the cut falls between the two.
		String flag = endFlag + startFlag;
		String rest = str;
		// With maxLength 0, each character becomes its own chunk through the fallback below, and
		// the list ends with "".
		while (rest.getBytes().length > maxLength) {
			String head = subStringByByteLength(rest, maxLength);
			int cut = 0;
			// The search starts at the head length minus endFlag's length, so endFlag lies inside
			// the part that fits. For "<a>x</a><b>y</b>" with maxLength 11 and flags ">" and "<",
			// the head is "<a>x</a><b>", "><" is found at 7, and the first chunk is "<a>x</a>".
			int index = rest.lastIndexOf(flag, head.length() - endFlag.length());
			if (index >= 0) {
				cut = index + endFlag.length();
			}
			// cut is still 0 when no break point was found, or when one sits at index 0 with an
			// empty endFlag. In either case the byte-length head is used instead.
			if (cut == 0) {
				cut = head.length();
			}
			if (cut == 0) {
				// 一个字符也放不下时,至少取一个字符,保证能结束
				cut = Character.charCount(rest.codePointAt(0));
			}
			list.add(rest.substring(0, cut));
			rest = rest.substring(cut);
		}
		list.add(rest);
		return list;
	}

	/**
	 * 字符串长度不足length时用singleStr补足,before为true补在前面,否则补在后面;null按""处理
	 */
	public static String addSingleStr(String str, String singleStr, int length, boolean before) {
		if (str == null) {
			str = "";
		}
		// Counts chars, not bytes or code points, and appends singleStr count times whatever its
		// own length. Padding "7" to 3 with "00" gives "00007", longer than length.
		int count = length - str.length();
		if (count <= 0) {
			return str;
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < count; i++) {
			sb.append(singleStr);
		}
		// insert(0, str) puts the original in front of the padding for the pad-after case.
		return before ? sb.append(str).toString() : sb.insert(0, str).toString();
	}

	/**
	 * 字符串长度不足length时用空格补足,before为true补在前面,否则补在后面
	 */
	public static String addBlank(String str, int length, boolean before) {
		return addSingleStr(str, " ", length, before);
	}

	/**
	 * 制造重复字符串,例如 productDupString("?", ",", 3, false) 返回 "?,?,?"
	 * 
	 * @param needEnd
	 *            末尾是否也加分隔符
	 */
	public static String productDupString(String dupStr, String splitStr, int dupTime, boolean needEnd) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < dupTime; i++) {
			sb.append(dupStr);
			// With needEnd, the separator also follows the last copy, so ("?", ",", 3, true) gives
			// "?,?,?,". A dupTime of 0 or less gives "".
			if (needEnd || i < dupTime - 1) {
				sb.append(splitStr);
			}
		}
		return sb.toString();
	}

	/**
	 * 用正则regex替换字符串,与exceptRegex匹配的部分(如引号内的文本)中的内容不替换
	 */
	public static String replaceAllString(String str, String regex, String replacement, String exceptRegex) {
		if (str == null) {
			return str;
		}
		// Excluded spans are found once on the whole input before matching starts, and a match
		// that overlaps any of them is left as it is.
		List<int[]> excepts = getExceptRanges(str, exceptRegex);
		Matcher m = Pattern.compile(regex).matcher(str);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			if (!inRanges(excepts, m.start(), m.end())) {
				// appendReplacement treats $ and backslash in replacement as group references and
				// escapes. A skipped match is copied unchanged by the next append call or by
				// appendTail.
				m.appendReplacement(sb, replacement);
			}
		}
		m.appendTail(sb);
		return sb.toString();
	}

	/**
	 * 按顺序取出与正则regex匹配的所有子串位置,与exceptRegex匹配的部分(如引号内的文本)中的不算
	 */
	public static List<StringRange> getStringRangeList(String str, String regex, String exceptRegex) {
		List<StringRange> list = new ArrayList<StringRange>();
		if (str == null) {
			return list;
		}
		List<int[]> excepts = getExceptRanges(str, exceptRegex);
		Matcher m = Pattern.compile(regex).matcher(str);
		while (m.find()) {
			if (!inRanges(excepts, m.start(), m.end())) {
				StringRange range = new StringRange();
				range.setStart(m.start());
				range.setEnd(m.end());
				range.setContent(m.group());
				range.setLength(m.end() - m.start());
				list.add(range);
			}
		}
		return list;
	}

	private static List<int[]> getExceptRanges(String str, String exceptRegex) {
		List<int[]> list = new ArrayList<int[]>();
		// A null or empty exceptRegex yields no spans, so every match counts.
		if (exceptRegex != null && exceptRegex.length() > 0) {
			Matcher m = Pattern.compile(exceptRegex).matcher(str);
			while (m.find()) {
				list.add(new int[] { m.start(), m.end() });
			}
		}
		return list;
	}

	private static boolean inRanges(List<int[]> ranges, int start, int end) {
		for (int[] range : ranges) {
			// Two half-open spans overlap when each starts before the other ends. With an excluded
			// span [2,6), a match [5,7) is rejected but [6,8) is kept.
			if (start < range[1] && end > range[0]) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 取xml串中第一个名为flag的节点的内容,例如 getFirstXmlStrByFlag("&lt;a&gt;&lt;b x='1'&gt;v&lt;/b&gt;&lt;/a&gt;", "b") 返回 "v",没有该节点时返回null
	 */
	public static String getFirstXmlStrByFlag(String xml, String flag) {
		if (xml == null || flag == null) {
			return null;
		}
		String startTag = "<" + flag;
		int from = 0;
		while (true) {
			int index = xml.indexOf(startTag, from);
			if (index < 0) {
				return null;
			}
			int pos = index + startTag.length();
			if (pos >= xml.length()) {
				return null;
			}
			char ch = xml.charAt(pos);
			// The character after the name must end the name, so looking for b skips <bb and other
			// longer names that start the same way.
			if (ch == '>' || ch == '/' || Character.isWhitespace(ch)) {
				int tagEnd = xml.indexOf('>', pos);
				if (tagEnd < 0) {
					return null;
				}
				// A tag that ends in "/>" is self-closing and gives "" rather than null.
				if (xml.charAt(tagEnd - 1) == '/') {
					return "";
				}
				int close = xml.indexOf("</" + flag + ">", tagEnd + 1);
				if (close < 0) {
					return null;
				}
				// The content is returned raw, with any child tags and entities as written.
				return xml.substring(tagEnd + 1, close);
			}
			// Searching again from pos moves past the rejected candidate to the next "<" + flag.
			from = pos;
		}
	}

	/**
	 * 把 "a=1,b=2" 形式的字符串解析为map(保持顺序),分隔符为普通字符串;没有键值分隔符的项值为""
	 */
	public static Map<String, String> parseString2Map(String str, String itemSeparator, String keySeparator) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		if (str == null || str.length() == 0) {
			return map;
		}
		// Limit -1 keeps empty items, which the loop then skips, so "a=1,,b" with "," and "="
		// gives a=1 and b="".
		String[] items = split(str, itemSeparator, -1);
		for (String item : items) {
			if (item.length() == 0) {
				continue;
			}
			// Only the first key separator splits an item, so "k=a=b" maps k to "a=b". A repeated
			// key keeps its first position in the map but takes the last value.
			int index = item.indexOf(keySeparator);
			if (index < 0) {
				map.put(item, "");
			}
			else {
				map.put(item.substring(0, index), item.substring(index + keySeparator.length()));
			}
		}
		return map;
	}

	/**
	 * 统计子串出现的次数(不重叠)
	 */
	public static int countStr(String str, String subStr) {
		if (str == null || subStr == null || subStr.length() == 0) {
			return 0;
		}
		int count = 0;
		int index = str.indexOf(subStr);
		while (index >= 0) {
			count++;
			// The search resumes after the whole match, so occurrences do not overlap: "aaaa" with
			// "aa" gives 2, not 3.
			index = str.indexOf(subStr, index + subStr.length());
		}
		return count;
	}

	/**
	 * 异常的堆栈信息转为字符串
	 */
	public static String eToString(Throwable e) {
		if (e == null) {
			return "";
		}
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		e.printStackTrace(pw);
		// flush makes sure all printed text has reached the StringWriter before it is read.
		pw.flush();
		return sw.toString();
	}
}
