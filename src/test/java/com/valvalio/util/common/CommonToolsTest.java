/*
 * Exercises the byte, date, string and XML tree helpers by round-tripping values and comparing
 * them with fixed expected outputs. One test swaps System.out to capture a main method's printout,
 * and another uses reflection to strip a BML's summary and checks that it is rebuilt.
 */
package com.valvalio.util.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Date;

import org.junit.BeforeClass;
import org.junit.Test;

import com.valvalio.TestHome;
import com.valvalio.util.bml.BML;
import com.valvalio.xml.saxproc.sax.Node;
import com.valvalio.xml.saxproc.sax.SAXNodeTree;

/**
 * The small tools: ByteOperateHelper, TimeProcessor, CommonTools and XmlNodeManager.
 */
public class CommonToolsTest {

	@BeforeClass
	public static void home() {
		TestHome.init();
	}

	@Test
	public void byteOperateHelperPacksAndUnpacks() throws Exception {
		// The bytes written are laid out as 4 (D) + 2 (H) + 8 (DD) + 4 (S) = 18. That layout is
		// why they are read back at offsets 0, 4, 6 and 14.
		ByteOperateHelper h = new ByteOperateHelper();
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		h.writeD(bos, 0x01020304);
		h.writeH(bos, 0x0506);
		h.writeDD(bos, 7L);
		h.writeS(bos, "ab", 4);
		byte[] b = bos.toByteArray();
		assertEquals(0x01020304, h.bytes4ToInt(b));
		assertEquals(0x0506, h.bytesToInt(b, 4, 2));
		assertEquals(7L, h.bytes8ToLong(b, 6));
		// "ab" is padded to 4 bytes on write, and the padding does not come back on read.
		assertEquals("ab", h.bytesToString(b, 14, 4));
		// two-byte values keep their whole bytes
		assertArrayEquals(new byte[] { 0x12, 0x34 }, h.short2Byte(0x1234));
		assertEquals(0x1234, h.byte2Short(new byte[] { 0x12, 0x34 }));
		// 0xABCD is 43981; it must come back positive, not as a negative short.
		assertEquals(0xABCD, h.byte2Int2(h.int2Byte2(0xABCD)));
		// hex text and bytes, both ways, in order
		assertEquals("0AFF10", h.byteToHexString(new byte[] { 0x0A, (byte) 0xFF, 0x10 }));
		assertArrayEquals(new byte[] { 0x0A, (byte) 0xFF, 0x10 }, h.hexString2Byte("0AFF10"));
		// The end index is exclusive: positions 1 and 2 give {2, 3}.
		assertArrayEquals(new byte[] { 2, 3 }, h.getSubByte(new byte[] { 1, 2, 3, 4 }, 1, 3));

		// The real System.out is restored in finally, so output from later tests is not lost even
		// if main throws.
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true));
		try {
			ByteOperateHelper.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		// "0" and the control character 26
		assertEquals("301A", buf.toString().trim());
	}

	@Test
	public void timeProcessorReadsAndWritesDates() throws Exception {
		// The full form, the 14-digit compact form and the date-only form are all accepted. The
		// date-only form gives midnight.
		Date d = TimeProcessor.string2Date("2024-02-29 13:45:10");
		assertEquals("20240229134510", TimeProcessor.date2String(d, "yyyyMMddHHmmss"));
		assertEquals(d, TimeProcessor.string2Date("20240229134510"));
		assertEquals("20240229000000", TimeProcessor.date2String(TimeProcessor.string2Date("2024-02-29"), "yyyyMMddHHmmss"));
		assertEquals("2024-02-29", TimeProcessor.convertDateForm("20240229", "yyyyMMdd", "yyyy-MM-dd"));
		assertEquals("2024-02-29 13:45:10", TimeProcessor.shortDateYMDHMS("20240229134510"));
		assertEquals("20240229134510", TimeProcessor.formatDateYMDHMS("2024-02-29 13:45:10"));
		// Months are 1-based and not zero-padded, so February prints as 2.
		assertEquals("2024-2-29", TimeProcessor.getYear(d) + "-" + TimeProcessor.getMonth(d) + "-" + TimeProcessor.getDayOfMonth(d));
		// The weekday comes back as a Chinese character; 2024-02-29 is a Thursday.
		assertEquals("四", TimeProcessor.getDayOfWeek("2024-02-29"));
		assertEquals(Long.valueOf(d.getTime()), Long.valueOf(TimeProcessor.string2SQLDate("2024-02-29 13:45:10").getTime()));
		try {
			// A year-month string is rejected with a message carrying the bad input.
			TimeProcessor.string2Date("2024-02");
			fail();
		} catch (Exception e) {
			assertEquals("时间格式错误:2024-02", e.getMessage());
		}
	}

	@Test
	public void commonToolsHelpers() {
		// Empty pieces between separators are dropped.
		assertArrayEquals(new String[] { "a", "b" }, CommonTools.split("a,,b", ","));
		assertEquals("C", CommonTools.getClassName("a.b.C"));
		assertEquals("and mod(F,:CH)in(1,3)", CommonTools.produceInChannal("F", "CH", true, 10, Arrays.asList(1, 3)));
		// With modulus 2 and the residues 0 and 1, which is every residue, no condition is
		// produced.
		assertEquals("", CommonTools.produceInChannal("F", "CH", true, 2, Arrays.asList(0, 1)));
		assertTrue(CommonTools.isFirstSubscribe("1234501"));
		assertTrue(CommonTools.productInMonth("M", false).matches("M in\\(\\d+,\\d+\\)"));
	}

	@Test
	public void xmlNodeManagerEditsAndWritesTrees() throws Exception {
		Node root = XmlNodeManager.getNodeFromXML("<a><b>1</b><b>2</b><c></c><d><e></e></d><b></b></a>");
		// delete the second b
		Node b2 = (Node) root.getChildList().get(1);
		// Removes b2, the second b, leaving four children. Both the list and the count agree on
		// four.
		XmlNodeManager.delChildNode(b2, 1);
		assertEquals(4, root.getChildList().size());
		assertEquals(4, root.getChildCount());
		assertEquals("1", root.findFirstValueByNodeName("b"));
		// empty leaves go (the empty b, not the first one), and an element left empty goes with them
		SAXNodeTree tree = new SAXNodeTree();
		tree.setRootNode(root);
		// After the empty b, c and e go, d is left empty and goes too, so only the first b stays.
		XmlNodeManager.deleteEmptyNode(tree);
		String xml = XmlNodeManager.getXmlData(tree);
		// Whitespace is stripped, and endsWith lets anything be written before the root element.
		assertTrue(xml, xml.replaceAll("\\s", "").endsWith("<a><b>1</b></a>"));

		File dir = new File(TestHome.HOME, "work/xmlnode");
		dir.mkdirs();
		String file = new File(dir, "n.xml").getPath();
		XmlNodeManager.writeFile(xml, file);
		assertEquals("1", XmlNodeManager.getSAXNodeTreeFromFile(file).getRootNode().findFirstValueByNodeName("b"));
		XmlNodeManager.renameFileNow(file);
		// Only the old name disappears; the empty suffix matches every file, and one file remains.
		assertTrue(!new File(file).exists() && new XmlNodeManager().filterFilesEndwith(dir.getPath(), "").size() == 1);
		// Reading a missing file gives null rather than an exception.
		assertNull(XmlNodeManager.getXmlDataFromFile(file));
	}

	@Test
	public void delChildNodeRemovesTheGivenSibling() throws Exception {
		Node root = XmlNodeManager.getNodeFromXML("<a><b>1</b><b>2</b></a>");
		// The one-argument form removes the given node from its parent.
		XmlNodeManager.delChildNode((Node) root.getChildList().get(1));
		assertEquals("1", root.findFirstValueByNodeName("b"));
	}

	@Test
	public void checkVerRebuildsTheSummaryOfAnOldBml() throws Exception {
		BML bml = new BML();
		bml.Bchg("A", 0, "x");
		bml.Bchg("A", 2, "y");
		// a BML read from bytes written before the summary existed has none
		java.lang.reflect.Field ex = BML.class.getDeclaredField("BMLDataEx");
		ex.setAccessible(true);
		ex.set(bml, null);
		// A has values at occurrences 0 and 2. The rebuilt summary therefore gives 2 values, an
		// occurrence count of 3 (highest index + 1), and a maximum occurrence of 3.
		CommonTools.checkBMLVerAll(bml);
		assertEquals(2, bml.Bcount("A"));
		assertEquals(3, bml.Boccur("A"));
		assertEquals(3, bml.BmaxOcc());
	}
}
