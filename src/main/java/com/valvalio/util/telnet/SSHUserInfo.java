package com.valvalio.util.telnet;

import com.valvalio.util.logger.UIPLogger;
import com.jcraft.jsch.UserInfo;

import org.apache.log4j.Logger;

/**
 * SSH登录用户信息：以给定口令进行口令认证，主机密钥确认等是/否提问按构造时给定的回答处理。
 */
public class SSHUserInfo implements UserInfo
{
	private static final Logger logger = UIPLogger.getLogger(SSHUserInfo.class);

	private final String password;

	/**
	 * Answer to every yes/no prompt, such as accepting an unknown host key.
	 */
	private final boolean promptYesNo;

	public SSHUserInfo(String password, boolean promptYesNo)
	{
		this.password = password;
		this.promptYesNo = promptYesNo;
	}

	public String getPassword()
	{
		return password;
	}

	/**
	 * The password is known up front, so the prompt is always answered.
	 */
	public boolean promptPassword(String message)
	{
		return true;
	}

	/**
	 * No key passphrase is held.
	 */
	public String getPassphrase()
	{
		return null;
	}

	public boolean promptPassphrase(String message)
	{
		// Declines the prompt, in line with getPassphrase returning null.
		return false;
	}

	public boolean promptYesNo(String message)
	{
		// The question and the fixed answer are logged together at debug level only.
		logger.debug("[SSHUserInfo]" + message + " -> " + (promptYesNo ? "yes" : "no"));
		return promptYesNo;
	}

	public void showMessage(String message)
	{
		logger.info("[SSHUserInfo]" + message);
	}
}
