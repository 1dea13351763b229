/*
 * Holds the settings for one Telnet or SSH session, each field starting with a default.
 * TelnetAssist.getTelnetConfigInfoByCM fills it and TelnetConnector consumes it. The underscore
 * constants are the keys under which TelnetConnector copies some settings into its variable map,
 * and later reads take them from there. setProtocol resets the port, so the port must be set after
 * the protocol.
 */
package com.valvalio.util.telnet;

import com.valvalio.util.common.Encryptor;
import com.valvalio.util.common.StringTools;

/**
 * Telnet 连接基本信息
 */
public class TelnetConfigInfo {

	/** 远端IP地址 性能测试参数名 */
	public static final String _Hostname = "_Hostname";
	/** 用户名 性能测试参数名 */
	public static final String _Username = "_Username";
	/** 密码 性能测试参数名 */
	public static final String _Password = "_Password";
	/** 读取缓冲大小 性能测试参数名 */
	public static final String _BuffSize = "_BuffSize";
	/** 等待间隔 性能测试参数名 */
	public static final String _WaitInterval = "_WaitInterval";
	/** 读取超时 性能测试参数名 */
	public static final String _ReadTimeout = "_ReadTimeout";
	/** 输出模式 性能测试参数名 */
	public static final String _DebugMode = "_DebugMode";
	/** 入口提示符 性能测试参数名 */
	public static final String _SysHint = "_SysHint";
	/** 等待返回提示符 性能测试参数名 */
	public static final String _WaitHint = "_WaitHint";
	/** 上次返回参数值 性能测试参数名 */
	public static final String _LastHint = "_LastHint";

	/** 输出模式：关闭 */
	public static final int DEBUG_OFF = 0;
	/** 输出模式：仅输出不处理过的字串 */
	public static final int DEBUG_WITHOUTTRANS = 1;
	/** 输出模式：转义后的字串 */
	public static final int DEBUG_WITHTRANS = 2;

	/** 协议 Telnet/SSH1/SSH2 */
	private String protocol = "Telnet";
	/** 远端IP地址 */
	private String hostname = null;
	/** 端口 */
	private int port = 23;
	/** 用户名 */
	private String username = null;
	/** 密码 */
	private String password = null;
	/** 用户名输入之前的输入字串 */
	private String usernameExpect = "ogin:";
	/** 密码输入之前的输入字串 */
	private String passwordExpect = "assword:";
	/** 输入输出编码 */
	private String encode = "GB2312";
	/** 执行Shell内容 */
	private String shell = null;
	/** 等待间隔 */
	private int waitInterval = 250;
	/** 读取缓冲大小 */
	private int buffSize = 2 * 1024;
	/** 重试次数 */
	private int retryCount = 3;
	/** 读取超时 */
	private int readTimeout = 180 * 1000;
	/** 测试模式 */
	private int debugMode = DEBUG_WITHOUTTRANS;
	/** 是否使用数据库表达式计算 */
	private boolean withDB = false;
	/** 入口 */
	private String sysHint = null;

	/** 密钥文件 */
	private String keyFile = null;

	public String getProtocol() {
		return protocol;
	}

	/**
	 * Example: setPort(2222) followed by setProtocol("SSH2") leaves port 22. A value other than
	 * Telnet, SSH1 or SSH2 keeps the current port.
	 */
	public void setProtocol(String protocol) {
		this.protocol = protocol;

		// 设置协议时,同时设置默认的端口
		if ("Telnet".equals(protocol))
			this.port = 23;
		else if ("SSH1".equals(protocol)
				|| "SSH2".equals(protocol))
			this.port = 22;
	}

	public String getHostname() {
		return hostname;
	}

	public void setHostname(String hostname) {
		this.hostname = hostname;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	/**
	 * The stored value is the result of Encryptor.decryptGetPassword applied to the argument, not
	 * the argument itself; getPassword returns that result.
	 */
	public void setPassword(String password) {
		this.password = Encryptor.decryptGetPassword(password);
	}

	public String getUsernameExpect() {
		return usernameExpect;
	}

	/**
	 * TelnetConnector's Telnet login waits until the trimmed received text ends with this value,
	 * so the default "ogin:" matches both "Login:" and "login:".
	 */
	public void setUsernameExpect(String usernameExpect) {
		this.usernameExpect = usernameExpect;
	}

	public String getPasswordExpect() {
		return passwordExpect;
	}

	public void setPasswordExpect(String passwordExpect) {
		this.passwordExpect = passwordExpect;
	}

	/**
	 * Charset name used by TelnetConnector to decode received bytes; commands are sent in the
	 * platform default encoding instead.
	 */
	public void setEncode(String encode) {
		this.encode = encode;
	}

	public String getEncode() {
		return encode;
	}

	public String getShell() {
		return shell;
	}

	/**
	 * Script run by TelnetConnector.telnet: lines starting with '#' are skipped, lines starting
	 * with '=' are expressions, and all others are sent as commands. When isValid rejects it,
	 * nothing connects.
	 */
	public void setShell(String shell) {
		this.shell = shell;
	}

	public int getWaitInterval() {
		return waitInterval;
	}

	/**
	 * Milliseconds slept between checks while no input is available.
	 */
	public void setWaitInterval(int waitInterval) {
		this.waitInterval = waitInterval;
	}

	public int getBuffSize() {
		return buffSize;
	}

	/**
	 * Once this many characters of a reply are buffered, the complete lines so far are logged and
	 * dropped from the buffer.
	 */
	public void setBuffSize(int buffSize) {
		this.buffSize = buffSize;
	}

	/**
	 * Number of idle waits before a read without a wait hint gives up. Zero or less makes every
	 * read return null without reading.
	 */
	public void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}

	public int getRetryCount() {
		return retryCount;
	}

	public void setReadTimeout(int readTimeout) {
		this.readTimeout = readTimeout;
	}

	public int getReadTimeout() {
		return readTimeout;
	}

	/**
	 * Only DEBUG_WITHOUTTRANS and DEBUG_WITHTRANS produce log output; any other value silences it.
	 */
	public void setDebugMode(int debugMode) {
		this.debugMode = debugMode;
	}

	public int getDebugMode() {
		return debugMode;
	}

	public void setWithDB(boolean withDB) {
		this.withDB = withDB;
	}

	public boolean isWithDB() {
		return withDB;
	}

	public String getSysHint() {
		return sysHint;
	}

	/**
	 * Used as the wait hint after the password is sent in a Telnet login.
	 */
	public void setSysHint(String sysHint) {
		this.sysHint = sysHint;
	}

	public String getKeyFile() {
		return keyFile;
	}

	/**
	 * When set, it is added to JSch as an identity before the SSH2 session opens.
	 */
	public void setKeyFile(String keyFile) {
		this.keyFile = keyFile;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		// The password is shown as one star per character, and shell, encode, the expect strings
		// and keyFile are left out; TelnetConnector logs this text at each login.
		sb.append("\nProtocol = ").append(this.protocol).append("\nHostname = ")
				.append(this.hostname).append("\nPort = ").append(this.port)
				.append("\nUsername = ").append(this.username).append(
						"\nPassword = ").append(
						StringTools.productDupString("*", "",
								this.password == null ? 0
										: this.password.length(), false))
				.append("\nWaitInterval = ").append(this.waitInterval).append(
						"\nBuffSize = ").append(this.buffSize).append(
						"\nReadTimeout = ").append(this.readTimeout).append(
						"\nRetryCount = ").append(this.retryCount).append(
						"\nDebugMode = ").append(this.debugMode).append(
						"\nWithDB = ").append(this.withDB).append("\nSysHint = ")
				.append(this.sysHint);
		return sb.toString();
	}
}
