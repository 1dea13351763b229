/*
 * Runs a line-based script of commands over a Telnet or SSH2 shell and keeps replies in a variable
 * map that an expression evaluator shares. telnet() seeds the map from the configuration, then
 * walks the script. Commands go through exeCommond, which logs in on first use, fills ${name}
 * variables, writes the command and reads the reply through readAvailable until a wait hint, an
 * idle gap or the read timeout. Expression lines are evaluated against the same map and can send
 * commands through the registered handle. Streams and clients exist for one run only and are
 * closed when telnet() returns or fails.
 */
package com.valvalio.util.telnet;

import com.valvalio.uip.common.exception.ExpressionInvokeException;
import com.valvalio.uip.common.exception.ExpressionParseException;
import com.valvalio.uip.common.exception.TelnetConnectException;
import com.valvalio.uip.filecore.common.FilecoreCommonTools;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.expression.ExpressionEvaluator;
import com.valvalio.util.expression.ExpressionInvokeHandle;
import com.valvalio.util.expression.VariableMap;
import com.valvalio.util.logger.UIPLogger;
import com.jcraft.jsch.ChannelShell;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.Session;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Map;

import org.apache.commons.net.telnet.EchoOptionHandler;
import org.apache.commons.net.telnet.SuppressGAOptionHandler;
import org.apache.commons.net.telnet.TelnetClient;
import org.apache.commons.net.telnet.TerminalTypeOptionHandler;
import org.apache.log4j.Logger;

/**
 * Telnet连接执特定命令，返回命令结果 
 *
 * 
 */
public class TelnetConnector {

	private static final Logger logger = UIPLogger.getLogger(TelnetConnector.class);
	
	/** 回车 */
	private static String enter = "\n";

	/** Telnet配置信息 */
	private TelnetConfigInfo telnetConfigInfo = null;

	/** Telnet客户端 */
	private TelnetClient telnet = null;
	/** SSH客户端会话 */
	private Session sshSession = null;

	/** 变量存储器 */
	private VariableMap vars = new VariableMap();

	/** Telnet输入流 */
	private InputStream input = null;
	
	/** Telnet输出流 */
	private OutputStream output = null;

	/** 表达式计算机 */
	private ExpressionEvaluator evaluator = null;
		
	/** 命令序号 */
	private int index = 0;
	/** 开始时间，用以计算最大超时时间 */
	private long startTime = 0;
	/** 是否已建立连接 */
	private boolean startCmd = false;
	/** 为true时不在日志中输出命令内容(密码) */
	private boolean hideCmd = false;


	/**
	 * 执行Telnet指令调用类
	 * 
	 */
	public class ExpressionRunTelnetCmdHandle extends ExpressionInvokeHandle {

		/**
		 * Registered on the evaluator in telnet(), so a script expression can send a command and
		 * get its reply, with the same login, variable updates and logging as a script command
		 * line.
		 */
		public String run(String cmd) throws Exception {
			return exeCommond(cmd);
		}

		public String run(String cmd, String waitHint) throws Exception {
			return exeCommond(cmd, waitHint);
		}
		
		/**
		 * 建立连接并登录，已连接时不重复执行
		 */
		public void login() throws Exception {
			// startCmd becomes true once a connection exists, so a second call does not reconnect.
			if (!startCmd)
				TelnetConnector.this.login();
		}
	}

	
	//-------------------------------------------------------------------------------
	// 变量操作方法
	//-------------------------------------------------------------------------------
	
	/**
	 * 通过map添加系统变量
	 * @param vars
	 */
	public void addVars(Map<String,Object> vars) {
		// Variables added here stay across runs, except the names telnet() overwrites, and they
		// are visible to ${name} substitution and to expressions.
		this.vars.putAll(vars);
	}
	
	/**
	 * 添加系统变量
	 * @param name
	 * @param value
	 */
	public void addVar(String name, Object value) {
		this.vars.put(name, value);
	}
	
	/**
	 * 删除系统变量
	 * @param name
	 */
	public void delVar(String name) {
		this.vars.remove(name);
	}
	
	/**
	 * 判断vars是否为空
	 * @return
	 */
	public boolean varsIsEmpty() {
		return this.vars.isEmpty();
	}
	
	/**
	 * 获取vars大小
	 * @return
	 */
	public int varsSize() {
		return this.vars.size();
	}
	
	/**
	 * 清空vars
	 */
	public void clearVars() {
		this.vars.clear();
	}
	
	/**
	 * 判断vars 是否包含key 值
	 * @return
	 */
	public boolean VarsContainsName(String name) {
		return this.vars.containsKey(name);
	}

	public Object getVar(String name) {
		return this.vars.get(name);
	}
	
	/**
	 * 获取vars keySet
	 * @return
	 */
	public Object VarsKeySet(String name) {
		return this.vars.keySet();
	}

	

	/**
	 * 执行Telnet指令
	 * 
	 * @param telnetConfigInfo
	 *            Telnet配置参数
	 * @throws TelnetConnectException
	 *             执行过程中遭遇的一切异常错误
	 */
	public void telnet(TelnetConfigInfo telnetConfigInfo) throws TelnetConnectException {
		if (telnetConfigInfo == null)
			throw new IllegalArgumentException("param TelnetConfigInfo is null");

		// Only Telnet and SSH2 pass; any other protocol, SSH1 included, is rejected before
		// anything connects.
		if (!telnetConfigInfo.getProtocol().equals("Telnet")
				&& !telnetConfigInfo.getProtocol().equals("SSH2"))
			throw new IllegalArgumentException(
					"param TelnetConfigInfo's protocal not supported "
							+ telnetConfigInfo.getProtocol());

		this.telnetConfigInfo = telnetConfigInfo;

		// 表达式计算机注册输出类
		evaluator = new ExpressionEvaluator(telnetConfigInfo.isWithDB());
		evaluator.registerHandle(new ExpressionRunTelnetCmdHandle());

		// 配置默认变量
		vars.put(TelnetConfigInfo._Hostname, telnetConfigInfo.getHostname());
		vars.put(TelnetConfigInfo._Username, telnetConfigInfo.getUsername());
		vars.put(TelnetConfigInfo._Password, telnetConfigInfo.getPassword());
		vars.put(TelnetConfigInfo._BuffSize, telnetConfigInfo.getBuffSize());
		vars.put(TelnetConfigInfo._WaitInterval, telnetConfigInfo.getWaitInterval());		
		vars.put(TelnetConfigInfo._DebugMode, telnetConfigInfo.getDebugMode());
		vars.put(TelnetConfigInfo._ReadTimeout, telnetConfigInfo.getReadTimeout());
		vars.put(TelnetConfigInfo._SysHint, telnetConfigInfo.getSysHint());
		vars.put(TelnetConfigInfo._WaitHint, null);
		vars.put(TelnetConfigInfo._LastHint, null);

		// 默认不进入命令
		startCmd = false;
		try {
			// Without a script nothing connects, because login only happens with the first
			// command.
			if (StringTools.isValid(telnetConfigInfo.getShell())) {
				String line = null;
				String expLine = null;
				String writeStr = null;
				String readStr = "";
				// The script text is turned into bytes and read back with the platform default
				// charset.
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(new ByteArrayInputStream(
								telnetConfigInfo.getShell().getBytes())));

				// readStr starts as "" and then holds the latest reply. A read that returns null
				// ends the run and skips the remaining lines; the usual end is the return when the
				// script runs out.
				while (readStr != null) {
					writeStr = null;
					boolean expTag = false;

					while (true) {
						line = reader.readLine();
						if (line == null) {
							if (expTag)
								throw new Exception(
										"expression not properly ended");
							// Reaching the end of the script finishes the run normally, unless a
							// multi-line expression is still open.
							return;
						}
						// Comment lines are skipped even inside a multi-line expression, because
						// this check comes before the continuation handling.
						if (line.startsWith("#"))
							continue;

						if (line.startsWith("=")) {
							// 计算表达式
							if (expTag)
								throw new Exception(
										"expression not properly ended");

							// Example: "={a+b}" and "=a+b" both evaluate a+b, while "={x" opens a
							// block that continues until a line ends in "}". A new '=' line while
							// a block is open is an error.
							expLine = line.substring(1).trim();
							// 处理表达式前的括号
							if (expLine.startsWith("{")) {
								expLine = expLine.substring(1);
								// 未以}结尾时表达式延续到后续行
								if (!expLine.endsWith("}")) {
									expTag = true;
									continue;
								}
								expLine = expLine.substring(0,
										expLine.length() - 1);
							}

							evaluate(expLine);
							continue;
						}

						if (expTag) {
							// Continuation lines are appended until one ending in "}", which
							// completes the expression and has it evaluated.
							if (line.trim().endsWith("}")) {
								// Lines are joined with newlines, keeping the closing line only up
								// to its last '}', so "={x=1" followed by "y}" evaluates "x=1\ny".
								expLine += "\n" + line.substring(0, line
										.lastIndexOf('}'));
								evaluate(expLine);
								expTag = false;
							} else {
								expLine += "\n" + line;
							}
							continue;
						}

						// Any other line is a command and leaves this loop to be sent.
						writeStr = line;
						break;
					}

					if (writeStr != null) {
						readStr = exeCommond(writeStr);
					}
				}
			}
		} catch (Exception e) {
			throw new TelnetConnectException("Telnetconnector run error", e);
		} finally {
			// Runs on success, error and end of script alike. startCmd is not reset here but at
			// the start of the next run.
			input = null;
			output = null;
			evaluator = null;

			try {
				if (telnet != null && telnet.isConnected())
					telnet.disconnect();
			} catch (Exception e) {
				logger.error("Telnet disconnect error", e);
			}
			try {
				if (sshSession != null && sshSession.isConnected())
					sshSession.disconnect();
			} catch (Exception e) {
				logger.error("SSH2 disconnect error", e);
			}
			telnet = null;
			sshSession = null;
		}
	}

	/**
	 * Telnet/SSH连接，并赋予默认变量
	 * 
	 * @throws Exception
	 */
	private void login() throws Exception {
		// Resets the command number and the elapsed clock shown in log entries.
		startTime = System.currentTimeMillis();
		index = 0;
		logger.debug("begin to connect " + telnetConfigInfo.getProtocol()
				+ "\n" + telnetConfigInfo.toString());

		if ("Telnet".equals(telnetConfigInfo
				.getProtocol())) {
			// Telnet
			telnet = new TelnetClient();
			// Option handlers are added before connect so they are in place when negotiation
			// starts.
			telnet.addOptionHandler(new TerminalTypeOptionHandler("VT100",
					false, false, false, false));
			telnet.addOptionHandler(new EchoOptionHandler(false, false, false,
					false));
			telnet.addOptionHandler(new SuppressGAOptionHandler(true, true,
					true, true));

			telnet.connect(telnetConfigInfo.getHostname(), telnetConfigInfo
					.getPort());
			startCmd = true; // 表示Telnet命令启动

			// 取得输出流和输入流
			input = telnet.getInputStream();
			output = telnet.getOutputStream();				

			// Login runs only when both username and password in the map pass isValid; otherwise
			// the first command is sent right after connecting.
			if (StringTools.isValid(vars.getString(TelnetConfigInfo._Username))
					&& StringTools.isValid(vars.getString(TelnetConfigInfo._Password))) {
				// Each exeCommond clears _WaitHint, so the hint of the command that triggered this
				// login is saved here and restored afterwards.
				String waitHint = vars.getString(TelnetConfigInfo._WaitHint);

				// 用户登陆
				exeCommond(null, telnetConfigInfo.getUsernameExpect());
				// First nothing is sent and the client waits for usernameExpect. Then the username
				// is sent and the client waits for passwordExpect; last, the password is sent and
				// the client waits for sysHint.
				exeCommond(vars.getString(TelnetConfigInfo._Username),
						telnetConfigInfo.getPasswordExpect());
				// The password itself is not logged.
				hideCmd = true;
				// hideCmd only masks the logged command, and the finally clears it even when the
				// read fails.
				try {
					exeCommond(vars.getString(TelnetConfigInfo._Password), vars
							.getString(TelnetConfigInfo._SysHint));
				} finally {
					hideCmd = false;
				}

				vars.put(TelnetConfigInfo._WaitHint, waitHint);
			}
		} else if ("SSH2".equals(telnetConfigInfo
				.getProtocol())) {
			JSch jsch = new JSch();

			if (StringTools.isValid(telnetConfigInfo.getKeyFile()))
				jsch.addIdentity(telnetConfigInfo.getKeyFile());

			// As with Telnet, the username and password come from the map, not directly from the
			// configuration.
			SSHUserInfo userInfo = new SSHUserInfo(
					vars.getString(TelnetConfigInfo._Password), true);
			sshSession = jsch.getSession(
					vars.getString(TelnetConfigInfo._Username),
					telnetConfigInfo.getHostname(), telnetConfigInfo.getPort());
			sshSession.setUserInfo(userInfo);
			sshSession.connect();

			ChannelShell channel = (ChannelShell) sshSession
					.openChannel("shell");
			channel.setPtyType("VT102");

			// 建立SSH连接
			channel.connect();

			// 取得输出流和输入流
			input = channel.getInputStream();
			output = channel.getOutputStream();
			startCmd = true; // 表示Telnet命令启动

			// 读取整个登陆过程，此读取时长属正常范围，把属于登陆命令当成返回命令来处理
			// The caller's wait hint is kept for the command that follows the login.
			String waitHint = vars.getString(TelnetConfigInfo._WaitHint);
			// With no command and no hint, this read ends after the configured idle waits, and the
			// login output is logged as a reply.
			exeCommond(null, null);
			vars.put(TelnetConfigInfo._WaitHint, waitHint);
		}
	}

	/**
	 * 读取Telnet返回串，并根据配置对其进行处理
	 * 
	 * @return telnet返回字串
	 * @throws IOException
	 */
	private String readAvailable() throws IOException {
		// A retryCount of zero or less disables reading: every command then returns null, which
		// also ends a script run.
		int count = telnetConfigInfo.getRetryCount();
		if (count <= 0)
			return null;

		int buffSize = vars.getIntegerCheckNull(TelnetConfigInfo._BuffSize);
		int waitInterval = vars.getIntegerCheckNull(TelnetConfigInfo._WaitInterval);
		int readTimeout = vars.getIntegerCheckNull(TelnetConfigInfo._ReadTimeout);
		String waitHint = vars.getString(TelnetConfigInfo._WaitHint);
		int readSize = 0;
		byte buff[] = new byte[1024];
		StringBuffer sb = new StringBuffer();
		String readStr = null;
		int pos = 0;
		int availableSize = 0;
		// Local start time for this read's timeout; the field of the same name only feeds log
		// timing.
		long startTime = System.currentTimeMillis();
		
		// The loop continues while data is waiting, while idle waits remain, or for as long as a
		// wait hint is set, always within readTimeout. Example with retryCount 3, waitInterval 250
		// and no hint: silence gives three 250 ms sleeps and a null result. After output arrives,
		// count is 1, so one quiet interval ends the read.
		while (((availableSize = input.available()) > 0 
				|| (availableSize == 0 && count > 0)
				|| (availableSize == 0 && StringTools.isValid(waitHint)))
				&& FilecoreCommonTools.getUsedTime(startTime) < readTimeout) {			
			if (availableSize <= 0) {
				if (count > 0 || StringTools.isValid(waitHint)) {
					try {
						Thread.sleep(waitInterval);
					} catch (InterruptedException e) {
					}
					count--;
				}
			} else {
				// Each read takes at most 1024 bytes, decoded on their own with the configured
				// encoding.
				readSize = input.read(buff);
				readStr = new String(buff, 0, readSize, telnetConfigInfo
						.getEncode());
				
				// 缓冲内容超过缓冲区大小时,先输出已缓冲的完整行并从缓冲中移除
				if (sb.length() >= buffSize) {
					// Flushed text is logged but removed from sb, so for a long reply the returned
					// string holds only the part after the last flush.
					pos = sb.lastIndexOf("\n");
					if (pos >= 0) {
						logConsole(sb.substring(0, pos + 1), true);
						sb.delete(0, pos + 1);
					} else {
						logConsole(sb.toString(), true);
						sb.delete(0, sb.length());
					}
				}
				sb.append(readStr);
				
				// Both sides are trimmed, so a prompt followed by a trailing space or newline
				// still matches.
				if (StringTools.isValid(waitHint) && sb.toString().trim().endsWith(waitHint.trim())) {
					break;
				}
				count = 1;
			}
		}

		// readSize is the size of the last read, so null means no data arrived during this call.
		return readSize <= 0 ? null : sb.toString();
	}

	/**
	 * 执行Telnet命令，读取返回串
	 * 
	 * @param cmd
	 *            Telnet命令串
	 * @return Telnet返回串
	 * @throws Exception
	 */
	private String exeCommond(String cmd) throws Exception {
		// The first command of a run opens the connection; login itself calls back into this
		// method for its steps.
		if (!startCmd)
			login();

		String readStr = null;
		startTime = System.currentTimeMillis();
		index++;

		// 对"\N"进行处理,该值表示不输入任何信息到输出流
		if (cmd != null && cmd.equals("\\N")) {
			cmd = null;
		} else if (cmd != null) {
			// The two-character sequences \r, \n and \t written in a script become control
			// characters before ${name} placeholders are filled; an unknown variable stays as
			// written.
			cmd = cmd.replace("\\r", "\r").replace("\\n", "\n").replace("\\t",
					"\t");

			cmd = TelnetAssist.varReplace(cmd, vars);

			// 输出命令
			logConsole(hideCmd ? "******" : cmd, false);

			// A newline is added unless one is present, so each script line is sent as one entered
			// line.
			if (!cmd.endsWith(enter)) {
				cmd += enter;
			}
		}

		try {
			if (cmd != null) {
				// Commands are encoded with the platform default charset, not the configured
				// encoding.
				output.write(cmd.getBytes());
				output.flush();
			}
			readStr = readAvailable();
		} finally {
			// An entry is logged even when the write or read throws, in which case its text is
			// null.
			logConsole(readStr, true);
		}

		// _R$ holds the latest reply for expressions and for ${_R$} substitution.
		vars.put("_R$", readStr);
		// _LastHint keeps the reply from its last newline on, newline included: for "ls\nout\n$ "
		// it is "\n$ ".
		vars.put(TelnetConfigInfo._LastHint, 
				(readStr == null || !readStr.contains("\n") ? readStr 
				: readStr.substring(readStr.lastIndexOf("\n"), readStr.length())));
		// A hint applies to one command only; the next command waits by idle time unless it is
		// given its own hint.
		vars.put(TelnetConfigInfo._WaitHint, null);
		return readStr;
	}

	/**
	 * 设置WaitHint，执行Telnet操作
	 * 
	 * @param cmd
	 *            命令
	 * @param waitHint
	 *            等待返回提示符
	 * @return 返回值
	 * @throws Exception
	 */
	private String exeCommond(String cmd, String waitHint) throws Exception {
		vars.put(TelnetConfigInfo._WaitHint, waitHint);
		return exeCommond(cmd);
	}

	/**
	 * 根据DebugMode配置，输出响应内容
	 * 
	 * @param text
	 *            响应内容
	 * @param isOut
	 *            是否Out消息
	 */
	private void logConsole(String text, boolean isOut) {
		int debugMode = vars.getIntegerCheckNull(TelnetConfigInfo._DebugMode);
		if (debugMode <= 0 || debugMode > 2)
			return;

		StringBuffer sb = new StringBuffer();

		// In mode 2, control characters are shown escaped, and the logged length is counted after
		// escaping.
		if (debugMode == TelnetConfigInfo.DEBUG_WITHTRANS && text != null)
			text = text.replace("\r", "\\r").replace("\n", "\\n").replace("\t",
					"\\t");

		// Entry format is [command number|OUT or IN|length|time since the current command or login
		// started]text. Replies are marked OUT and sent commands IN.
		sb.append("[").append(index).append("|").append(isOut ? "OUT" : "IN")
				.append("|").append(text == null ? 0 : text.length()).append(
						"|").append(FilecoreCommonTools.getUsedTime(startTime)).append(
						"]").append(text);
		logger.info(sb);
	}

	/**
	 * 对表达式进行解析，计算
	 * 
	 * @param express
	 *            表达式
	 * @return 解析计算后的值
	 * @throws ExpressionInvokeException
	 *             表达式计算错误
	 * @throws ExpressionParseException
	 *             表达式解析错误
	 * @throws Exception
	 *             表达式计算错误
	 */
	private Object evaluate(String express) throws ExpressionInvokeException,
			ExpressionParseException, Exception {
		// A blank expression skips the evaluator and is returned as given.
		if (!StringTools.isValid(express))
			return express;

		Object obj = evaluator.evaluate(express, vars);
		// The result is kept as _E$ for later substitution and expressions.
		vars.put("_E$", obj);

		return obj;
	}
}
