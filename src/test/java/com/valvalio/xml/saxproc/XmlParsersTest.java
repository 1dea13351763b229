/*
 * Checks the SAX parsers: they build a SAXNodeTree from a string, from XML written back out, or
 * from a file URI, and the tree helpers write it out again as indented XML. It also checks that
 * NGIXmlParer validates against the XSD that ConfigManager maps to a service and direction. Last,
 * it checks how NGINodeTreeHelper and ResNodeVO place the response element into requests and error
 * replies.
 */
package com.valvalio.xml.saxproc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;
import org.xml.sax.SAXParseException;

import com.valvalio.TestHome;
import com.valvalio.util.configmanager.ConfigManager;
import com.valvalio.xml.saxproc.assit.NGINodeTreeHelper;
import com.valvalio.xml.saxproc.assit.ResNodeVO;
import com.valvalio.xml.saxproc.assit.SAXNodeTreeHelper;
import com.valvalio.xml.saxproc.parsers.CommonParser;
import com.valvalio.xml.saxproc.parsers.ConvertConfigParser;
import com.valvalio.xml.saxproc.parsers.MessageParser;
import com.valvalio.xml.saxproc.parsers.NGIXmlParer;
import com.valvalio.xml.saxproc.sax.Node;
import com.valvalio.xml.saxproc.sax.SAXNodeTree;

/**
 * The SAX parsers build a SAXNodeTree, the helpers write it back as XML; NGIXmlParer checks a
 * message against the XSD its configuration names; NGINodeTreeHelper fills replies.
 */
public class XmlParsersTest {
	/**
	 * The sample holds non-ASCII text, an escaped ampersand, an attribute, repeated children and
	 * an empty element, so the round trip covers each case.
	 */
	private static final String XML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
			+ "<Req a=\"1\"><Name>中文 &amp; x</Name><Items><Item>1</Item><Item>2</Item></Items><Empty/></Req>";

	@BeforeClass
	public static void home() {
		TestHome.init();
	}

	@Test
	public void parsersBuildTreesThatWriteBack() throws Exception {
		CommonParser parser = new CommonParser();
		parser.parseStrCont(XML, "UTF-8");
		SAXNodeTree tree = parser.getSAXNodeTree();
		Node root = tree.getRootNode();
		assertEquals("Req", root.getNodeName());
		assertEquals("1", root.findAttrValueByAttrName("a"));
		assertEquals(2, root.findByNodeName("Item").getNodeCount());
		String xml = new SAXNodeTreeHelper(tree).produceXMLContent();
		// The writer indents four spaces per level, keeps &amp; escaped and writes the empty
		// element as an open and close pair.
		assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Req a=\"1\">\n    <Name>中文 &amp; x</Name>\n    <Items>\n"
				+ "        <Item>1</Item>\n        <Item>2</Item>\n    </Items>\n    <Empty></Empty>\n</Req>\n", xml);
		// Given false, NGINodeTreeHelper writes the same text as SAXNodeTreeHelper without the
		// declaration line.
		assertEquals(xml.substring(xml.indexOf('\n') + 1), new NGINodeTreeHelper().produceXMLContent(root, false));

		// what was written reads back the same
		MessageParser again = new MessageParser();
		again.parseStrCont(xml);
		// The node value read back still holds the escaped &amp;, so it is unescaped before the
		// comparison.
		assertEquals("中文 & x", unescape(again.getSAXNodeTree().getRootNode().findFirstValueByNodeName("Name")));

		File conf = new File(TestHome.HOME, "work/xml/convert.xml");
		conf.getParentFile().mkdirs();
		Files.write(conf.toPath(), XML.getBytes("UTF-8"));
		ConvertConfigParser fromFile = new ConvertConfigParser();
		// This parser reads from a file URI rather than from a string.
		fromFile.parse(conf.toURI().toString());
		// The list is zero-based, so index 1 is the second Item.
		Node second = (Node) fromFile.getSAXNodeTree().getRootNode().findByNodeName("Item").getNodeList().get(1);
		assertEquals("2", second.getNodeValue());
		// a built node takes a child of its own name
		Node outer = new Node("", "a");
		outer.addNode(new Node("", "a"));
		// The child is kept even though it has its parent's name, so the list holds exactly one
		// node.
		assertEquals(1, outer.getChildList().size());

		try {
			new CommonParser().parseStrCont("<a><b></a>");
			fail();
		} catch (SAXParseException e) {
			// For the mismatched close tag, the parser's message names the still-open element b.
			assertTrue(e.getMessage(), e.getMessage().contains("\"b\""));
		}
		try {
			// MessageParser does not provide getBusiVO. It throws, and its message names the
			// class.
			again.getBusiVO();
			fail();
		} catch (Exception e) {
			assertEquals("Method Not Supported:" + MessageParser.class.getName(), e.getMessage());
		}
	}

	private static String unescape(String s) {
		return s.replace("&amp;", "&");
	}

	@Test
	public void ngiParserChecksTheConfiguredSchema() throws Exception {
		File xsd = new File(TestHome.HOME, "work/xsd/req.xsd");
		xsd.getParentFile().mkdirs();
		Files.write(xsd.toPath(), ("<xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\">"
				+ "<xs:element name=\"Req\"><xs:complexType><xs:sequence>"
				+ "<xs:element name=\"Code\" type=\"xs:int\"/></xs:sequence></xs:complexType></xs:element></xs:schema>").getBytes("UTF-8"));
		// The SchemaPath under IBOSSSchemaCheck gives the directory, and each service key maps a
		// direction to a file name in it, or to NO. The reload is needed so ConfigManager sees the
		// new entries.
		TestHome.config("IBOSSSchemaCheck", "SchemaPath", "work/xsd");
		TestHome.config("BIP_TEST", "REQ", "req.xsd");
		TestHome.config("BIP_TEST", "RSP", "NO");
		ConfigManager.getInstance().reload();

		NGIXmlParer parser = new NGIXmlParer();
		// True here means a schema file is configured for this service and direction.
		assertTrue(parser.setSchemaCheck("BIP_TEST", "REQ"));
		parser.parseStrCont("<Req><Code>12</Code></Req>");
		assertEquals("12", parser.getSAXNodeTree().getRootNode().findFirstValueByNodeName("Code"));
		NGIXmlParer strict = new NGIXmlParer();
		strict.setSchemaCheck("BIP_TEST", "REQ");
		try {
			strict.parseStrCont("<Req><Code>twelve</Code></Req>");
			fail();
		} catch (SAXParseException e) {
			// A failed check still leaves a tree behind, with the invalid int value replaced by
			// ErrorValue.
			assertEquals("ErrorValue", strict.getSAXNodeTree().getRootNode().findFirstValueByNodeName("Code"));
		}
		// NO switches the check off, and setSchemaCheck reports false.
		assertFalse(new NGIXmlParer().setSchemaCheck("BIP_TEST", "RSP"));
	}

	@Test
	public void repliesGetTheResponseElement() throws Exception {
		// no RspType: the default answer is success
		Node response = new ResNodeVO().produceResponseNode();
		// A ResNodeVO built with no arguments yields RspType 0, RspCode 0000 and RspDesc success.
		// The argument fail switches RspCode to 2999.
		assertEquals("0", response.findFirstValueByNodeName("RspType"));
		assertEquals("0000", response.findFirstValueByNodeName("RspCode"));
		assertEquals("success", response.findFirstValueByNodeName("RspDesc"));
		assertEquals("2999", new ResNodeVO("fail").produceResponseNode().findFirstValueByNodeName("RspCode"));

		// a request gets the Response after ProcessTime; the description is cut at 128 bytes, whole characters only
		SAXNodeTree request = NGINodeTreeHelper.produceOrigRequestNodeTree();
		// The request built for replies carries a numeric TransIDO.
		assertTrue(request.getRootNode().findFirstValueByNodeName("TransIDO").matches("\\d+"));
		StringBuilder desc = new StringBuilder();
		for (int i = 0; i < 50; i++) {
			desc.append("错");
		}
		new NGINodeTreeHelper().putInResNodeVO(request, new ResNodeVO("2", "2998", desc.toString()));
		String rspDesc = request.getRootNode().findFirstValueByNodeName("RspDesc");
		// The expected length follows the default charset. With UTF-8 each 错 takes 3 bytes, so the
		// 50 characters need 150 bytes, and the cut keeps 42 characters (126 bytes) rather than
		// split one.
		assertEquals(128 / "错".getBytes().length, rspDesc.length());
		Node root = request.getRootNode();
		// The Response element sits directly after ProcessTime among the root's children.
		assertEquals("Response", ((Node) root.getChildList().get(root.indexOfNode(root.findFirstByNodeName("ProcessTime")) + 1)).getNodeName());

		// an error reply copies the request's identity tags
		SAXNodeTree reply = new NGINodeTreeHelper().produceRtnResponseNodeTree(request,
				new NGINodeTreeHelper().produceResponseNodeTree(), new ResNodeVO("fail"));
		assertEquals(request.getRootNode().findFirstValueByNodeName("TransIDO"), reply.getRootNode().findFirstValueByNodeName("TransIDO"));
		assertEquals("2999", reply.getRootNode().findFirstValueByNodeName("RspCode"));
		// The error reply carries ActionCode 1 along with the failure code.
		assertEquals("1", reply.getRootNode().findFirstValueByNodeName("ActionCode"));
	}
}
