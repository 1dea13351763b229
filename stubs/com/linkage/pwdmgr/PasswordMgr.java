/*
 * Stand-in for com.linkage.pwdmgr.PasswordMgr, the password vault client. Not the real library:
 * the password of user on name (a host address when type is 1, otherwise a service or database
 * name) is read from the system property pwdmgr.<name>.<user>; null when it is not set.
 */
package com.linkage.pwdmgr;

public class PasswordMgr {

	public static String getPassword(String name, String user, int type) {
		return System.getProperty("pwdmgr." + name + "." + user);
	}
}
