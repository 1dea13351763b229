/*
 * Static helpers for telnet text handling share no state. filtrateNVT removes telnet negotiation
 * sequences from received text. The varReplace overloads fill ${name} placeholders from a map;
 * TelnetConnector runs one of them on every command before sending it. getTelnetConfigInfoByCM
 * builds a TelnetConfigInfo from ConfigManager parameters by calling each one-argument setter
 * through reflection.
 */
package com.valvalio.util.telnet;

import com.valvalio.util.common.StringTools;
import com.valvalio.util.configmanager.ConfigManager;
import com.valvalio.util.expression.FunctionAssist;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Telnet协议协助类
 * 
 */
public class TelnetAssist {
	/**
	 * 过滤掉Telnet返回字串中的指定字符<br>
	 * 字符<br>
	 * 
	 * @param str
	 *            原字符串
	 * @return 过滤后的字符串
	 */
	public static String filtrateNVT(String str) {
		// Input rejected by StringTools.isValid is returned unchanged, without scanning.
		if (!StringTools.isValid(str))
			return str;

		// Works on the characters, each telnet byte being one character as read in ISO-8859-1
		// (a byte-wise default charset such as UTF-8 would never show byte 255). IAC is 255, SB
		// 250, SE 240, and WILL, WONT, DO, DONT are 251 to 254.
		char[] strBytes = str.toCharArray();
		char[] retBytes = null;

		// NVT处理标记位
		int pos = 0;
		// 已写入的字符数
		int len = 0;
		char b = 0;

		if (strBytes != null) {
			// Each input character writes at most one output character, so an array of the input's
			// length is enough, and len marks the used part.
			retBytes = new char[strBytes.length];

			for (pos = 0; pos < strBytes.length; pos++) {
				b = strBytes[pos];

				// 碰到IAC(255)，处理相应的控制字符
				if (b == 255) {
					// 原则上IAC后的字符只有两种，一种是该IAC就是IAC，另一种则是控制字符
					if (pos > strBytes.length - 2)
						throw new IllegalArgumentException(
								"input str error without IAC's next byte at pos "
										+ pos + " str=" + str);
					pos++;
					b = strBytes[pos];

					// A doubled IAC is an escaped data byte 255 and is written once. A negotiation
					// verb also skips its option byte, so IAC WILL 1 between 'a' and 'b' leaves
					// "ab". A verb in the last position has no option byte and falls through to
					// the exception.
					if (b == 255) // 写入IAC字符
						retBytes[len++] = b;
					else if (pos < strBytes.length - 1
							&& (b == 253 || b == 254
									|| b == 251 || b == 252)) // DO, DONT, WILL, WONT选项后的参数不需要写入
						pos++;
					else if (b == 250) {
						// 跳过带参数的选项(SB),以SE(240)作为参数处理结束标志
						while (pos < strBytes.length - 2
								&& strBytes[pos + 1] != 240)
							pos++;

						// The loop stops with pos just before SE, or two short of the end when
						// there is no SE, which this check turns into an exception. pos is then
						// moved onto SE and the for loop's increment steps past it, so the whole
						// SB...SE block is dropped.
						if (pos > strBytes.length - 2
								|| strBytes[pos + 1] != 240)
							throw new IllegalArgumentException(
									"input str error without expert SE at pos "
											+ (pos + 1) + " str=" + str);
						pos++;
					} else {
						// Any other byte after IAC is rejected rather than copied or skipped.
						throw new IllegalArgumentException(
								"input str error with IAC's next byte at pos "
										+ pos + " str=" + str);
					}
				} else {
					// 其他字符直接写入
					retBytes[len++] = b;
				}
			}
		}

		return new String(retBytes, 0, len);
	}

	/**
	 * 执行字串变量替换
	 * 
	 * @param s
	 *            原始字符串
	 * @param vars
	 *            变量列表
	 * @return 替换后的字符串
	 */
	public static String varReplace(final String s, final Map<String, ?> vars) {
		// Delegates with a null default, so unmatched placeholders stay as written.
		return varReplace(s, vars, null);
	}

	/**
	 * 执行字串变量替换
	 * 
	 * @param s
	 *            原始字符串
	 * @param vars
	 *            变量列表
	 * @param def
	 *            未命中默认值,null为不替换
	 * @return 替换后的字符串
	 */
	public static String varReplace(final String s,
			final Map<String, ?> vars, final String def) {
		// A null or empty map returns s unchanged even when def is given, so in that case no
		// placeholder gets the default.
		if (!StringTools.isValid(s) || vars == null || vars.isEmpty())
			return s;

		String matchStr = null;
		String replace = null;
		int startPos = 0;
		int endPos = 0;
		// minus is the total by which sb has shrunk so far, negative when replacements made it
		// longer. The matcher runs on the original s, so each match position is shifted by minus
		// to address sb.
		int minus = 0;

		StringBuffer sb = new StringBuffer(s);

		// The lazy match makes "${a}${b}" two matches, not one spanning both. Replaced text is
		// never rescanned, because the matcher reads s, not sb.
		String regexStr = "\\$\\{.+?\\}";
		String varName = null;
		Object obj = null;

		Pattern pattern = Pattern.compile(regexStr);
		final Matcher m = pattern.matcher(s);

		while (m.find()) {
			matchStr = m.group();

			startPos = m.start() - minus;
			endPos = m.end() - minus;

			// 执行原字符串中变量替换
			varName = matchStr.substring(2, matchStr.length() - 1).trim();
			replace = null;

			// 处理变量名为多级配置名时，配置名间用\.分隔，表示分量用.，提取时需要转回
			// 配置名预定义都不包含\.字串
			varName = varName.replaceAll("\\\\\\.", ".");

			// The name is trimmed before lookup, and a key mapped to null counts as a miss, the
			// same as an absent key.
			if (vars.containsKey(varName)) {
				obj = vars.get(varName);
				replace = obj == null ? null : obj.toString();
			}

			if (replace != null) {
				sb.replace(startPos, endPos, replace);

				// Example: for "${a}-${b}" with a="xyz", the first match 0..4 becomes 3 characters
				// and minus becomes 1, so the second match at 5..9 in s is replaced at 4..8 in sb.
				minus += matchStr.length() - replace.length();
			} else if (def != null) {
				sb.replace(startPos, endPos, def);

				minus += matchStr.length() - def.length();
			}
		}

		return sb.toString();
	}

	/**
	 * 执行字串变量替换
	 * 
	 * @param s
	 *            原始字符串
	 * @param vars
	 *            变量列表
	 * @param notMatchIsThrow
	 *            未命中是否抛出异常
	 * @return 替换后的字符串
	 * @throws Exception
	 */
	public static String varReplace(final String s,
			final Map<String, ?> vars, final boolean notMatchIsThrow)
			throws Exception {
		// Works like the def overload, except that a miss either throws, naming the variable, or
		// leaves the placeholder as written. Replacements made before a throw are lost, since sb
		// is discarded.
		if (!StringTools.isValid(s) || vars == null || vars.isEmpty())
			return s;

		String matchStr = null;
		String replace = null;
		int startPos = 0;
		int endPos = 0;
		int minus = 0;

		StringBuffer sb = new StringBuffer(s);

		String regexStr = "\\$\\{.+?\\}";
		String varName = null;
		Object obj = null;

		Pattern pattern = Pattern.compile(regexStr);
		final Matcher m = pattern.matcher(s);

		while (m.find()) {
			matchStr = m.group();

			startPos = m.start() - minus;
			endPos = m.end() - minus;

			// 执行原字符串中变量替换
			varName = matchStr.substring(2, matchStr.length() - 1).trim();
			replace = null;

			// 处理变量名为多级配置名时，配置名间用\.分隔，表示分量用.，提取时需要转回
			// 配置名预定义都不包含\.字串
			varName = varName.replaceAll("\\\\\\.", ".");

			if (vars.containsKey(varName)) {
				obj = vars.get(varName);
				replace = obj == null ? null : obj.toString();
			}

			if (replace != null) {
				sb.replace(startPos, endPos, replace);

				minus += matchStr.length() - replace.length();
			} else if (notMatchIsThrow) {
				throw new Exception("原字符串中变量 " + varName + " 未找到匹配的值");
			}
		}

		return sb.toString();
	}

	/**
	 * 通过配置管理器获取Telnet配置信息
	 * 
	 * @param telnetConfigName
	 *            配置名
	 * @return Telnet配置信息
	 */
	public static TelnetConfigInfo getTelnetConfigInfoByCM(
			String telnetConfigName) {
		ConfigManager config = ConfigManager.getInstance();
		FunctionAssist functionAssist = new FunctionAssist();
		TelnetConfigInfo telnetConfigInfo = new TelnetConfigInfo();
		Class<TelnetConfigInfo> configClass = TelnetConfigInfo.class;
		// getMethods returns only public methods, in no defined order, which is why the protocol
		// is applied before the loop.
		Method[] methods = configClass.getMethods();
		// The protocol is set first, since setting it resets the port to the protocol default.
		String protocol = config.getParamValue(telnetConfigName, "Protocol");
		if (StringTools.isValid(protocol))
			telnetConfigInfo.setProtocol(protocol);

		String methodName = null;
		Method method = null;

		for (int i = 0; i < methods.length; i++) {
			method = methods[i];
			methodName = method.getName();

			// Each other one-argument setter reads the parameter named by dropping "set": setPort
			// reads "Port" and setReadTimeout reads "ReadTimeout".
			if (!methodName.startsWith("set") || "setProtocol".equals(methodName)
					|| method.getParameterTypes().length != 1)
				continue;

			// 仅处理set方法
			String value = config
					.getParamValue(telnetConfigName, methodName.substring(3));

			// A value rejected by isValid leaves the field at its default. A value toTryToFit
			// cannot convert, or a setter that throws, is ignored the same way, so no error
			// reaches the caller.
			if (StringTools.isValid(value)) {
				// 需要转换
				try {
					method.invoke(telnetConfigInfo, functionAssist
							.toTryToFit(value, method.getParameterTypes()[0]));
				} catch (Exception e) {
				}
			}
		}

		return telnetConfigInfo;
	}
}
