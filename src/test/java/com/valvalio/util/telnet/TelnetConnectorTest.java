package com.valvalio.util.telnet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.apache.sshd.server.Environment;
import org.apache.sshd.server.ExitCallback;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.channel.ChannelSession;
import org.apache.sshd.server.command.Command;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.valvalio.TestHome;
import com.valvalio.uip.common.exception.TelnetConnectException;
import com.valvalio.util.configmanager.ConfigManager;

/**
 * TelnetConnector runs a script against a network element: the tests start the element as a local
 * peer on 127.0.0.1, a tiny telnet-like line server and an SSH server (Apache MINA SSHD), both with
 * user ngpf/secret and a shell that answers each line with "out:&lt;line&gt;" and the prompt "$ ".
 */
public class TelnetConnectorTest {
	private static final String SCRIPT = "# a comment line\n"
			+ "echo hi\n"
			+ "=put(first, _R$)\n"
			+ "={put(n,\n"
			+ " add(1, 1))}\n"
			+ "echo ${n}\n"
			+ "=run('echo via', '$')\n";

	private static ServerSocket telnetPeer;
	private static SshServer sshPeer;

	@BeforeClass
	public static void peers() throws Exception {
		telnetPeer = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
		Thread t = new Thread() {
			public void run() {
				while (!telnetPeer.isClosed()) {
					try {
						final Socket s = telnetPeer.accept();
						new Thread() {
							public void run() {
								serveTelnet(s);
							}
						}.start();
					} catch (IOException e) {
						return;
					}
				}
			}
		};
		t.setDaemon(true);
		t.start();

		sshPeer = SshServer.setUpDefaultServer();
		sshPeer.setHost("127.0.0.1");
		sshPeer.setPort(0);
		sshPeer.setKeyPairProvider(new SimpleGeneratorHostKeyProvider());
		sshPeer.setPasswordAuthenticator((u, p, s) -> "ngpf".equals(u) && "secret".equals(p));
		sshPeer.setShellFactory(channel -> new LineShell());
		sshPeer.start();

		config("TELNET_NE", "Telnet", telnetPeer.getLocalPort());
		config("SSH_NE", "SSH2", sshPeer.getPort());
		ConfigManager.getInstance().reload();
	}

	/** The rows of one network element's configuration, in one statement. */
	private static void config(String name, String protocol, int port) throws Exception {
		String[][] params = { { "Protocol", protocol }, { "Hostname", "127.0.0.1" }, { "Port", String.valueOf(port) },
				{ "Username", "ngpf" }, { "Password", "secret" }, { "SysHint", "$" }, { "WaitInterval", "100" },
				{ "ReadTimeout", "3000" }, { "Shell", SCRIPT } };
		StringBuilder sql = new StringBuilder("insert into td_m_ifconfig(syscode,configname,paramname,value_seq,paramvalue) values");
		Object[] values = new Object[params.length * 3];
		for (int i = 0; i < params.length; i++) {
			sql.append(i == 0 ? "" : ",").append("('NGPF',?,?,0,?)");
			values[i * 3] = name;
			values[i * 3 + 1] = params[i][0];
			values[i * 3 + 2] = params[i][1];
		}
		TestHome.exec(sql.toString(), values);
	}

	@AfterClass
	public static void stop() throws Exception {
		telnetPeer.close();
		sshPeer.stop(true);
	}

	@Test
	public void telnetScriptLogsInRunsCommandsAndExpressions() throws Exception {
		TelnetConnector connector = new TelnetConnector();
		connector.telnet(TelnetAssist.getTelnetConfigInfoByCM("TELNET_NE"));
		assertTrue(String.valueOf(connector.getVar("first")), String.valueOf(connector.getVar("first")).contains("out:echo hi"));
		assertEquals(2, ((Number) connector.getVar("n")).intValue());
		assertTrue(String.valueOf(connector.getVar("_R$")), String.valueOf(connector.getVar("_R$")).contains("out:echo via"));
		assertTrue(String.valueOf(connector.getVar("_E$")), String.valueOf(connector.getVar("_E$")).contains("out:echo via"));
	}

	@Test
	public void expressionOverThreeLinesIsEvaluated() throws Exception {
		TelnetConfigInfo info = TelnetAssist.getTelnetConfigInfoByCM("TELNET_NE");
		info.setShell("={put(m,\n add(1,\n 2))}\n");
		TelnetConnector connector = new TelnetConnector();
		connector.telnet(info);
		assertEquals(3, ((Number) connector.getVar("m")).intValue());
	}

	@Test
	public void refusedTelnetLoginIsReportedByTheScript() throws Exception {
		TelnetConfigInfo info = TelnetAssist.getTelnetConfigInfoByCM("TELNET_NE");
		info.setPassword("wrong");
		info.setReadTimeout(1000);
		info.setShell("=login()\n=if(contains(_R$, 'incorrect'), exception('login refused'))\necho never\n");
		TelnetConnector connector = new TelnetConnector();
		try {
			connector.telnet(info);
			fail("login was refused");
		} catch (TelnetConnectException e) {
			assertEquals("Telnetconnector run error", e.getMessage());
			assertTrue(String.valueOf(e.getCause()), String.valueOf(e.getCause()).contains("login refused"));
		}
	}

	@Test
	public void sshScriptRunsOverTheShellChannel() throws Exception {
		TelnetConnector connector = new TelnetConnector();
		connector.telnet(TelnetAssist.getTelnetConfigInfoByCM("SSH_NE"));
		assertTrue(String.valueOf(connector.getVar("first")), String.valueOf(connector.getVar("first")).contains("out:echo hi"));
		assertTrue(String.valueOf(connector.getVar("_R$")), String.valueOf(connector.getVar("_R$")).contains("out:echo via"));

		TelnetConfigInfo info = TelnetAssist.getTelnetConfigInfoByCM("SSH_NE");
		info.setPassword("wrong");
		try {
			new TelnetConnector().telnet(info);
			fail("login was refused");
		} catch (TelnetConnectException e) {
			assertTrue(String.valueOf(e.getCause()), String.valueOf(e.getCause()).contains("Auth fail"));
		}
	}

	@Test
	public void nvtControlSequencesAreFilteredOut() {
		// IAC WILL ECHO, IAC IAC (a data byte 255), IAC SB TTYPE 1 IAC SE, IAC DO SGA at the end
		String in = "a\u00ff\u00fb\u0001b\u00ff\u00ffc\u00ff\u00fa\u0018\u0001\u00ff\u00f0d\u00ff\u00fd\u0003";
		assertEquals("ab\u00ffcd", TelnetAssist.filtrateNVT(in));
		try {
			TelnetAssist.filtrateNVT("a\u00ff\u00fa\u0018\u0001");
			fail("SB without SE");
		} catch (IllegalArgumentException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("without expert SE"));
		}
		try {
			TelnetAssist.filtrateNVT("a\u00ff");
			fail("IAC at the end");
		} catch (IllegalArgumentException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("without IAC's next byte"));
		}
	}

	/** The telnet-like peer: skips telnet negotiation, asks for login and password, then echoes lines. */
	private static void serveTelnet(Socket s) {
		try {
			InputStream in = s.getInputStream();
			OutputStream out = s.getOutputStream();
			write(out, "login: ");
			String user = readLine(in);
			write(out, "Password: ");
			String password = readLine(in);
			if (!"ngpf".equals(user) || !"secret".equals(password)) {
				write(out, "Login incorrect\r\n");
				s.close();
				return;
			}
			write(out, "Welcome\r\n$ ");
			String line;
			while ((line = readLine(in)) != null) {
				write(out, "out:" + line + "\r\n$ ");
			}
			s.close();
		} catch (IOException e) {
			// the client went away
		}
	}

	private static void write(OutputStream out, String text) throws IOException {
		out.write(text.getBytes("ISO-8859-1"));
		out.flush();
	}

	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		int b;
		while ((b = in.read()) != -1) {
			if (b == 255) {
				int cmd = in.read();
				if (cmd == 250) {
					while ((b = in.read()) != -1 && b != 240) {
					}
				} else if (cmd >= 251) {
					in.read();
				}
			} else if (b == '\n') {
				return line.toString("ISO-8859-1").trim();
			} else if (b != '\r' && b != 0) {
				line.write(b);
			}
		}
		return line.size() > 0 ? line.toString("ISO-8859-1").trim() : null;
	}

	/** The SSH peer's shell: the prompt "$ ", then "out:&lt;line&gt;" for each line. */
	private static class LineShell implements Command, Runnable {
		private InputStream in;
		private OutputStream out;
		private ExitCallback exit;

		public void setInputStream(InputStream in) {
			this.in = in;
		}

		public void setOutputStream(OutputStream out) {
			this.out = out;
		}

		public void setErrorStream(OutputStream err) {
		}

		public void setExitCallback(ExitCallback exit) {
			this.exit = exit;
		}

		public void start(ChannelSession channel, Environment env) {
			Thread t = new Thread(this);
			t.setDaemon(true);
			t.start();
		}

		public void destroy(ChannelSession channel) {
		}

		public void run() {
			try {
				write(out, "$ ");
				String line;
				while ((line = readLine(in)) != null) {
					write(out, "out:" + line + "\r\n$ ");
				}
			} catch (IOException e) {
				// the channel closed
			}
			exit.onExit(0);
		}
	}
}
