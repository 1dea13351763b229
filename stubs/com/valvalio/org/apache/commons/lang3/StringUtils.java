/*
 * Stand-in for the framework's repackaged commons-lang3 StringUtils: hands on to the real
 * org.apache.commons.lang3.StringUtils. Not the real library.
 */
package com.valvalio.org.apache.commons.lang3;

public class StringUtils {

	public static boolean isBlank(CharSequence cs) {
		return org.apache.commons.lang3.StringUtils.isBlank(cs);
	}
}
