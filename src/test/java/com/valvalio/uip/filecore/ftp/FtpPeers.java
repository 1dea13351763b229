package com.valvalio.uip.filecore.ftp;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;
import java.util.Collections;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.impl.DefaultFtpServer;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.apache.sshd.common.config.keys.PublicKeyEntry;
import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;

import com.valvalio.TestHome;

/**
 * Test support: the outside FTP and SFTP servers (Apache MINA FtpServer and SSHD) on 127.0.0.1,
 * random ports, user ngpf/ngpf, each serving its own folder under the test root.
 */
public final class FtpPeers {
	public static final String USER = "ngpf";
	public static final String PASSWORD = "ngpf";
	private static FtpServer ftp;
	private static SshServer sftp;
	private static int ftpPort;
	private static int sftpPort;

	private FtpPeers() {
	}

	/** The folder the FTP server serves as "/". */
	public static File ftpRoot() {
		return new File(TestHome.HOME, "work/ftproot");
	}

	/** The folder the SFTP server serves as "/". */
	public static File sftpRoot() {
		return new File(TestHome.HOME, "work/sftproot");
	}

	public static synchronized int ftpPort() throws Exception {
		if (ftp == null) {
			ftpRoot().mkdirs();
			FtpServerFactory factory = new FtpServerFactory();
			ListenerFactory listener = new ListenerFactory();
			listener.setServerAddress("127.0.0.1");
			listener.setPort(0);
			factory.addListener("default", listener.createListener());
			BaseUser user = new BaseUser();
			user.setName(USER);
			user.setPassword(PASSWORD);
			user.setHomeDirectory(ftpRoot().getAbsolutePath());
			user.setAuthorities(Collections.<Authority> singletonList(new WritePermission()));
			factory.setUserManager(new PropertiesUserManagerFactory().createUserManager());
			factory.getUserManager().save(user);
			ftp = factory.createServer();
			ftp.start();
			ftpPort = ((DefaultFtpServer) ftp).getListener("default").getPort();
		}
		return ftpPort;
	}

	/** The known hosts file holding the SFTP server's host key, written when the server starts. */
	public static File knownHosts() {
		return new File(TestHome.HOME, "work/known_hosts");
	}

	public static synchronized int sftpPort() throws Exception {
		if (sftp == null) {
			sftpRoot().mkdirs();
			sftp = SshServer.setUpDefaultServer();
			sftp.setHost("127.0.0.1");
			sftp.setPort(0);
			sftp.setKeyPairProvider(new SimpleGeneratorHostKeyProvider());
			sftp.setPasswordAuthenticator((u, p, s) -> USER.equals(u) && PASSWORD.equals(p));
			sftp.setSubsystemFactories(Collections.singletonList(new SftpSubsystemFactory()));
			sftp.setFileSystemFactory(new VirtualFileSystemFactory(sftpRoot().toPath().toAbsolutePath()));
			sftp.start();
			sftpPort = sftp.getPort();
			StringBuilder hosts = new StringBuilder();
			for (KeyPair k : sftp.getKeyPairProvider().loadKeys(null)) {
				hosts.append("[127.0.0.1]:").append(sftpPort).append(' ').append(PublicKeyEntry.toString(k.getPublic())).append('\n');
			}
			Files.write(knownHosts().toPath(), hosts.toString().getBytes(StandardCharsets.UTF_8));
		}
		return sftpPort;
	}

	/** Writes a file under a server root, e.g. put(ftpRoot(), "in/A.txt", "..."). */
	public static File put(File root, String path, byte[] content) throws Exception {
		File f = new File(root, path);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), content);
		return f;
	}

	/** Points an FTP configuration (RemoteIp, RemotePort, User, Password, FtpType, for SFTP KnownHosts) at one of the servers. */
	public static void configure(String ftpConfigName, String ftpType) throws Exception {
		int port = "SFTP".equals(ftpType) ? sftpPort() : ftpPort();
		TestHome.config(ftpConfigName, "RemoteIp", "127.0.0.1");
		TestHome.config(ftpConfigName, "RemotePort", String.valueOf(port));
		TestHome.config(ftpConfigName, "User", USER);
		TestHome.config(ftpConfigName, "Password", PASSWORD);
		TestHome.config(ftpConfigName, "FtpType", ftpType);
		if ("SFTP".equals(ftpType)) {
			TestHome.config(ftpConfigName, "KnownHosts", knownHosts().getPath());
		}
	}
}
