package com.valvalio.util.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.junit.Test;

import com.valvalio.TestHome;
import com.valvalio.util.configmanager.ConfigManager;
import com.valvalio.util.telnet.TelnetConfigInfo;

/**
 * Passwords: Encryptor asks the password manager for "name:user[:type]" values, LCEncryptor calls
 * the native library "des" (the JNI stand-in built from stubs/native/des.c into
 * &lt;build dir&gt;/native/libdes.so, named here by LC_ENCRYPTOR/LIB_PATH).
 */
public class EncryptorTest {

	@Test
	public void passwordsComeFromThePasswordManager() {
		// The password manager is read from system properties named "pwdmgr.<name>.<user>". The
		// ":0" type is not part of the key.
		System.setProperty("pwdmgr.10.1.1.1.ftpuser", "ftp-secret");
		System.setProperty("pwdmgr.ORADB.ngpf", "db-secret");
		// A value without a colon is returned unchanged.
		assertEquals("plain", Encryptor.decryptGetPassword("plain"));
		assertEquals("ftp-secret", Encryptor.decryptGetPassword("10.1.1.1:ftpuser"));
		assertEquals("db-secret", Encryptor.decryptGetPassword("ORADB:ngpf:0"));
		// an escaped colon stays in the password
		assertEquals("a:b", Encryptor.decryptGetPassword("a\\:b"));
		// not in the manager, or a bad type: the value is taken as it is
		assertEquals("ORADB:nobody", Encryptor.decryptGetPassword("ORADB:nobody"));
		assertEquals("ORADB:ngpf:x", Encryptor.decryptGetPassword("ORADB:ngpf:x"));
		// as the program takes it, e.g. for a telnet login
		TelnetConfigInfo info = new TelnetConfigInfo();
		info.setPassword("10.1.1.1:ftpuser");
		// TelnetConfigInfo resolves the "name:user" form the same way.
		assertEquals("ftp-secret", info.getPassword());
	}

	@Test
	public void nativeLibraryEncryptsAndDecrypts() throws Exception {
		// The library is looked up in "native" beside the test home. The reload makes the new
		// LIB_PATH row visible.
		File lib = new File(new File(TestHome.HOME).getParentFile(), "native/libdes.so");
		assertTrue("built by the Maven build: " + lib, lib.isFile());
		TestHome.config("LC_ENCRYPTOR", "LIB_PATH", lib.getCanonicalPath());
		ConfigManager.getInstance().reload();

		String once = LCEncryptor.EncryptKIJAVA("ngpf-Pass1");
		// Twenty upper-case hex digits, i.e. ten bytes of cipher text.
		assertTrue(once, once.matches("[0-9A-F]{20}"));
		assertEquals("ngpf-Pass1", LCEncryptor.DecryptKIJAVA(once, 0));
		// the Siemens form is encrypted twice
		assertEquals("ngpf-Pass1", LCEncryptor.DecryptKIJAVA(LCEncryptor.EncryptKIJAVA(once), 1));
		// Text that is not hex decrypts to null rather than throwing.
		assertNull(LCEncryptor.DecryptKIJAVA("not hex", 0));

		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		// main prints non-ASCII text, so output is captured as UTF-8. System.out is restored in
		// finally so later tests print normally.
		System.setOut(new PrintStream(buf, true, "UTF-8"));
		try {
			LCEncryptor.main(new String[] { "x", "0" });
		} finally {
			System.setOut(out);
		}
		String printed = buf.toString("UTF-8");
		assertTrue(printed, printed.startsWith("sPw = x"));
		// The expected text is recomputed here, so this holds only while encryption gives the same
		// output for the same input.
		assertTrue(printed, printed.contains("示例加密后的结果为" + LCEncryptor.EncryptKIJAVA("BE909032D63195F689FA8520CA6F91A9")));
		assertTrue(printed, printed.contains("解密2次后的结果为:"));
	}
}
