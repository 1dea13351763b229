/*
 * Stand-in for the login manager of Primeton BPS (com.eos.workflow.api): the user the calls of
 * the current thread run as; the in-memory engine of these stand-ins records it as the creator of
 * the process instances the thread creates. Not the real library.
 */
package com.eos.workflow.api;

public class LoginManager {

	private static final ThreadLocal<String> currentUserID = new ThreadLocal<String>();

	LoginManager() {
	}

	public void setCurrentUser(String userID, String userName) {
		currentUserID.set(userID);
	}

	static String getCurrentUserID() {
		return currentUserID.get();
	}
}
