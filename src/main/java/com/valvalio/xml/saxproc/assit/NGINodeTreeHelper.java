/*
 * Builds and fills SAXNodeTree message trees in an InterBOSS envelope layout, either from two
 * built-in XML templates or from caller XML. The XML is turned into UTF-8 bytes and parsed with
 * NGIXmlParer. Header fields are then overwritten from ConfigManager group IBOSSCommonParam, from
 * Sequencer draws and from TimeProcessor.getCurrentTime. An answer to a received request is
 * assembled by copying the tags named in interBossTagNameList from the request tree into a
 * response tree, then writing the Response block and SvcCont from a ResNodeVO. Methods that take a
 * tree edit it in place and return that same tree.
 */
package com.valvalio.xml.saxproc.assit;

import com.valvalio.util.common.CommonTools;
import com.valvalio.util.common.Sequencer;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.common.TimeProcessor;
import com.valvalio.util.configmanager.ConfigManager;
import com.valvalio.util.logger.UIPLogger;
import com.valvalio.xml.saxproc.parsers.NGIXmlParer;
import com.valvalio.xml.saxproc.sax.Node;
import com.valvalio.xml.saxproc.sax.SAXNodeTree;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

@SuppressWarnings("deprecation")
public class NGINodeTreeHelper extends SAXNodeTreeHelper {
	/**
	 * Answer template parsed by produceResponseNodeTree. TestFlag, TransIDH, ProcessTime,
	 * MsgSender and MsgReceiver are overwritten after parsing; everything else stays as written
	 * unless a caller changes it.
	 */
	public static String responseXML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
			+ "<InterBOSS>" + "  <OrigDomain>BOSS</OrigDomain>"
			+ "  <HomeDomain>BOSS</HomeDomain>"
			+ "  <BIPCode>BIP0C003</BIPCode>" + "  <BIPVer>0100</BIPVer>"
			+ "  <ActivityCode>T0020008</ActivityCode>"
			+ "  <ActionCode>1</ActionCode>" + "  <Routing>"
			+ "    <RouteType>00</RouteType>"
			+ "    <RouteValue>000</RouteValue>" + "  </Routing>"
			+ "  <ProcID>0x00P00000000000001</ProcID>"
			+ "  <TransIDO>0x00T000000000001</TransIDO>"
			+ "  <TransIDH>0x00H000000000001</TransIDH>"
			+ "  <ProcessTime>20041201000000</ProcessTime>" + "  <Response>"
			+ "    <RspType>0</RspType>" + "    <RspCode>0000</RspCode>"
			+ "    <RspDesc>success</RspDesc>" + "  </Response>"
			+ "  <SPReserve>"
			+ "    <TransIDC>0x00T000000000000TOBOSS</TransIDC>"
			+ "    <CutOffDay>20041201</CutOffDay>"
			+ "    <OSNDUNS>0x00</OSNDUNS>" + "    <HSNDUNS>0x00</HSNDUNS>"
			+ "    <ConvID>0x00T000000000000TOBOSS1103125914291_SCR6</ConvID>"
			+ "  </SPReserve>" + "  <TestFlag>0</TestFlag>"
			+ "  <MsgSender>0x00</MsgSender>"
			+ "  <MsgReceiver>0x00</MsgReceiver>"
			+ "  <SvcContVer>0100</SvcContVer>" + " <SvcCont/>"
			+ "</InterBOSS>";

	/**
	 * Request template parsed through produceNodeTreeFromXML, which rewrites MsgSender,
	 * MsgReceiver, TransIDO, ProcID, TestFlag and ProcessTime. It has no TransIDH, Response or
	 * SPReserve element.
	 */
	public static String origReqestXML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
			+ "<InterBOSS>"
			+ " <OrigDomain>BOSS</OrigDomain>"
			+ " <HomeDomain>BOSS</HomeDomain>"
			+ " <BIPCode>BIP0C003</BIPCode>"
			+ " <BIPVer>0100</BIPVer>"
			+ " <ActivityCode>T0020008</ActivityCode>"
			+ " <ActionCode>0</ActionCode>"
			+ " <Routing>"
			+ "  <RouteType>00</RouteType>"
			+ "  <RouteValue>000</RouteValue>"
			+ " </Routing>"
			+ " <ProcID>0x00P00000000000001</ProcID>"
			+ " <TransIDO>0x00T000000000001</TransIDO>"
			+ " <ProcessTime>20041201000000</ProcessTime>"
			+ " <TestFlag>0</TestFlag>"
			+ " <MsgSender>0x00</MsgSender>"
			+ " <MsgReceiver>0x00</MsgReceiver>"
			+ " <SvcContVer>0100</SvcContVer>" + " <SvcCont/>" + "</InterBOSS>";

	/**
	 * Marks a tree as an answer in place: ActionCode becomes 1, ProcessTime the current time,
	 * MsgSender and MsgReceiver come from configuration, and TransIDH comes from sequence
	 * SEQ_IB_TRANSIDH. A null tree gives null.
	 */
	public SAXNodeTree appendHomeInfo(SAXNodeTree responseTree) {
		if (responseTree == null) {
			return null;
		}
		Node rootNode = responseTree.getRootNode();
		Node nodeTemp = null;
		nodeTemp = rootNode.findFirstByNodeName("ActionCode");
		// setNodeValueByRule skips the write when the tree has no such element.
		setNodeValueByRule(nodeTemp, "1");
		nodeTemp = rootNode.findFirstByNodeName("ProcessTime");
		setNodeValueByRule(nodeTemp, TimeProcessor.getCurrentTime());
		ConfigManager paramManager = ConfigManager.getInstance();
		String str = "";
		str = ConfigManager.getInstance().getParamValue("IBOSSCommonParam",
				"MsgSender");
		// An unset or empty parameter falls back to the literal 0x00, here and in every MsgSender
		// and MsgReceiver lookup of this class.
		if (str == null || str.equals("")) {
			str = "0x00";
		}
		rootNode.setChildNodeValueByName("MsgSender", str);
		str = paramManager.getParamValue("IBOSSCommonParam", "MsgReceiver");
		if (str == null || str.equals("")) {
			str = "0x00";
		}
		rootNode.setChildNodeValueByName("MsgReceiver", str);
		// The sequence is drawn even when the existing TransIDH value ends up being kept.
		String transIDH = Sequencer.getSequence("SEQ_IB_TRANSIDH");
		nodeTemp = rootNode.findFirstByNodeName("TransIDH");
		if (nodeTemp != null) {
			// A TransIDH that already holds non-blank text keeps it; only an empty or
			// whitespace-only value is replaced.
			if (nodeTemp.getNodeValue().trim().length() == 0) {
				nodeTemp.setNodeValue(transIDH);
			}
		}
		// With no TransIDH element at all, a new one is built and inserted relative to TransIDO.
		// An insert failure is swallowed, so the tree is then returned without TransIDH.
		if (nodeTemp == null) {
			nodeTemp = new Node("", "TransIDH", Node.NODE_TYPE_TEXT, transIDH);
			Node transIDONode = rootNode.findFirstByNodeName("TransIDO");
			try {
				rootNode.insertNode(nodeTemp, transIDONode, false, false);
			} catch (Exception ex) {
			}
		}
		return responseTree;
	}

	private void setNodeValueByRule(Node node, String nodeValue) {
		if (node == null) {
			return;
		} else {
			node.setNodeValue(nodeValue);
		}
	}


	/**
	 * Parses responseXML into a fresh tree on each call and fills in the per-message header
	 * values. An encoding or parse failure is only printed, and the tree is still taken from the
	 * parser as it stands.
	 */
	public SAXNodeTree produceResponseNodeTree() {
		ConfigManager paramManager = ConfigManager.getInstance();
		InputStream is = null;
		try {
			is = new ByteArrayInputStream(responseXML.getBytes("UTF-8"));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		NGIXmlParer parser = new NGIXmlParer();
		InputSource inputXml = new InputSource(is);
		inputXml.setEncoding("UTF-8");
		try {
			parser.parse(inputXml);
		} catch (SAXException ex) {
			ex.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		SAXNodeTree nodeTree = parser.getSAXNodeTree();
		String str = "";
		str = paramManager.getParamValue("IBOSSCommonParam", "TestFlag");
		nodeTree.rootNode.setChildNodeValueByName("TestFlag", str);
		// TransIDH is filled from sequence SEQ_SYS_TRANSIDC.
		str = Sequencer.getSequence("SEQ_SYS_TRANSIDC");
		nodeTree.rootNode.setChildNodeValueByName("TransIDH", str);
		str = TimeProcessor.getCurrentTime();
		nodeTree.rootNode.setChildNodeValueByName("ProcessTime", str);
		str = ConfigManager.getInstance().getParamValue("IBOSSCommonParam",
				"MsgSender");
		if (str == null || str.equals(""))
			str = "0x00";
		nodeTree.rootNode.setChildNodeValueByName("MsgSender", str);
		str = paramManager.getParamValue("IBOSSCommonParam", "MsgReceiver");
		if (str == null || str.equals(""))
			str = "0x00";
		nodeTree.rootNode.setChildNodeValueByName("MsgReceiver", str);
		return nodeTree;
	}

	@Deprecated
	public static SAXNodeTree produceOrigRequestNodeTree() {
		// Goes through produceNodeTreeFromXML, so the template gets the same generated header
		// fields as caller-supplied request XML.
		return produceNodeTreeFromXML(origReqestXML);
	}

	/**
	 * Parses request XML and stamps it as a new outgoing request. MsgSender and MsgReceiver come
	 * from configuration, TransIDO and ProcID from Sequencer, TestFlag from configuration with
	 * default 0, and ProcessTime from the clock. Values that xmlData already holds for these tags
	 * are overwritten; all other tags keep their text. Parse errors are logged, and the tree the
	 * parser holds is still used.
	 */
	public static SAXNodeTree produceNodeTreeFromXML(String xmlData) {
		InputStream is = null;
		try {
			is = new ByteArrayInputStream(xmlData.getBytes("UTF-8"));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		NGIXmlParer parser = new NGIXmlParer();
		InputSource inputXml = new InputSource(is);
		inputXml.setEncoding("UTF-8");
		try {
			parser.parse(inputXml);
		} catch (Exception ex) {
			UIPLogger.getLogger(NGINodeTreeHelper.class).error("解析原型报文出错", ex);
		}
		SAXNodeTree nodeTree = parser.getSAXNodeTree();
		ConfigManager paramManager = ConfigManager.getInstance();
		Node rootNode = nodeTree.getRootNode();
		String str = "";
		str = ConfigManager.getInstance().getParamValue("IBOSSCommonParam",
				"MsgSender");
		if (str == null || str.equals("")) {
			str = "0x00";
		}
		rootNode.setChildNodeValueByName("MsgSender", str);
		str = paramManager.getParamValue("IBOSSCommonParam", "MsgReceiver");
		if (str == null || str.equals("")) {
			str = "0x00";
		}
		rootNode.setChildNodeValueByName("MsgReceiver", str);
		// Two separate getSequence calls supply TransIDO and ProcID.
		String transido = Sequencer.getSequence("SEQ_IB_TRANSIDO");
		String procid = Sequencer.getSequence("SEQ_IB_TRANSIDO");
		rootNode.setChildNodeValueByName("TransIDO", transido);
		rootNode.setChildNodeValueByName("ProcID", procid);
		String testFlag = paramManager.getParamValue("IBOSSCommonParam",
				"TestFlag");
		if (testFlag == null || testFlag.equals("")) {
			testFlag = "0";
		}
		rootNode.setChildNodeValueByName("TestFlag", testFlag);
		rootNode.setChildNodeValueByName("ProcessTime",
				TimeProcessor.getCurrentTime());
		return nodeTree;
	}

	/**
	 * Parses xmlData into a tree with no header values changed, for callers that want the template
	 * exactly as written. Parse errors are logged rather than thrown.
	 */
	public static SAXNodeTree produceNodeTreeByTemplet(String xmlData) {
		InputStream is = null;
		try {
			is = new ByteArrayInputStream(xmlData.getBytes("UTF-8"));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		NGIXmlParer parser = new NGIXmlParer();
		InputSource inputXml = new InputSource(is);
		inputXml.setEncoding("UTF-8");
		try {
			parser.parse(inputXml);
		} catch (Exception ex) {
			UIPLogger.getLogger(NGINodeTreeHelper.class).error("解析原型报文出错", ex);
		}
		SAXNodeTree nodeTree = parser.getSAXNodeTree();
		return nodeTree;
	}

	/**
	 * Starts from the request template, then applies the WLS_HEADER_DEFINE entries listed under
	 * headerDefineName, each of the form tag:value. For example, ActivityCode:T0020008 should
	 * split into two parts and set the first ActivityCode element to T0020008. An entry that does
	 * not split into exactly two parts is logged and skipped, and a tag not found in the tree is
	 * ignored silently. These values are applied after produceNodeTreeFromXML, so they override
	 * its generated fields.
	 */
	@Deprecated
	public static SAXNodeTree produceNodeTreeByHeaderDefine(
			String headerDefineName) {
		NGINodeTreeHelper helper = new NGINodeTreeHelper();
		SAXNodeTree sax = helper.produceOrigRequestNodeTree();
		Node rootNode = sax.getRootNode();
		Node tempNode = null;
		ConfigManager paramManager = ConfigManager.getInstance();
		String[] valuePairs = paramManager.getParamValues("WLS_HEADER_DEFINE",
				headerDefineName);
		// An empty list only logs an error; the template tree is still returned with its generated
		// values.
		if (valuePairs.length == 0) {
			UIPLogger.getLogger(NGINodeTreeHelper.class)
					.error("[生成报文头] 没有相应的WLS_HEADER_DEFINE配置项. HEADER_DEFINE:"
							+ headerDefineName);
		} else {
			String[] values = null;
			for (int i = 0; i < valuePairs.length; i++) {
				values = CommonTools.split(valuePairs[i], ":");
				if (values.length != 2) {
					UIPLogger.getLogger(NGINodeTreeHelper.class)
							.error("[生成报文头] WLS_HEADER_DEFINE配置项语法错误. HEADER_DEFINE:"
									+ headerDefineName + " DEFINE_Content:"
									+ valuePairs[i]);
				} else {
					tempNode = rootNode.findFirstByNodeName(values[0]);
					if (tempNode != null) {
						tempNode.setNodeValue(values[1]);
					}
				}

			}
		}
		return sax;
	}

	/**
	 * Tag names that putInBusiInfo copies from the request into the answer, in this order.
	 */
	static String interBossTagNameList[] = { "OrigDomain", "HomeDomain",
			"BIPCode", "BIPVer", "ActivityCode", "RouteType", "RouteValue",
			"ProcID", "TransIDO", "RspTypeS", "RspCodeStri", "RspDescString",
			"TransIDC", "CutOffDay", "OSNDUNS", "HSNDUNS", "ConvID",
			"TestFlag", "SvcContVer" };

	/**
	 * Same as the three-argument form with no ResNodeVO, so only the tag copy happens.
	 */
	public SAXNodeTree produceRtnResponseNodeTree(SAXNodeTree errSrcTree,
			SAXNodeTree errResponseTree) {
		return produceRtnResponseNodeTree(errSrcTree, errResponseTree, null);
	}

	/**
	 * Builds the answer to errSrcTree inside errResponseTree. With no usable source tree, the
	 * response gets only the ResNodeVO block. With no usable response tree, it is returned as is,
	 * possibly null. Otherwise each listed tag is copied first and the Response block is written
	 * last. A failure in putInResNodeVO is printed, not rethrown.
	 */
	public SAXNodeTree produceRtnResponseNodeTree(SAXNodeTree errSrcTree,
			SAXNodeTree errResponseTree, ResNodeVO resNodeVO) {
		String nodeValue = null;
		if (errSrcTree == null || errSrcTree.getRootNode() == null) {
			if (errResponseTree != null && errResponseTree.getRootNode() != null) {
				if (resNodeVO != null) {
					try {
						this.putInResNodeVO(errResponseTree, resNodeVO);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}
			return errResponseTree;
		}
		if (errResponseTree == null || errResponseTree.getRootNode() == null) {
			return errResponseTree;
		}
		for (int i = 0; i < interBossTagNameList.length; i++) {
			this.putInBusiInfo(errSrcTree, errResponseTree,
					interBossTagNameList[i]);
		}
		if (resNodeVO != null) {
			try {
				this.putInResNodeVO(errResponseTree, resNodeVO);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return errResponseTree;
	}

	/**
	 * Writes the result held by resNodeVO into the tree. When no Response element exists, a full
	 * one from produceResponseNode is inserted relative to ProcessTime. Otherwise RspType, RspCode
	 * and RspDesc are overwritten after passing through subStringByByteLength with limits 1, 4 and
	 * 128. Insert errors are thrown to the caller.
	 */
	public SAXNodeTree putInResNodeVO(SAXNodeTree responseTree,
			ResNodeVO resNodeVO) throws Exception {
		Node rootNode = responseTree.getRootNode();
		if (rootNode == null) {
			return responseTree;
		}
		if (resNodeVO == null) {
			return responseTree;
		}
		Node resNode = rootNode.findFirstByNodeName("Response");
		if (resNode == null) {
			Node produceResponseNode = resNodeVO.produceResponseNode();
			Node processTimeNode = rootNode.findFirstByNodeName("ProcessTime");
			try {
				rootNode.insertNode(produceResponseNode, processTimeNode, true,
						false);
			} catch (Exception ex) {
				throw ex;
			}
		} else {
			rootNode.setChildNodeValueByName("RspType", StringTools
					.subStringByByteLength(resNodeVO.getRspType(), 1));
			rootNode.setChildNodeValueByName("RspCode", StringTools
					.subStringByByteLength(resNodeVO.getRspCode(), 4));
			rootNode.setChildNodeValueByName("RspDesc", StringTools
					.subStringByByteLength(resNodeVO.getRspDesc(), 128));
		}
		// SvcCont is written only when the VO carries one, under whichever spelling the tree uses
		// (SvcCont or svccont); both are written if both exist.
		if (resNodeVO.isHasSvcCont()) {
			if (rootNode.findFirstByNodeName("SvcCont") != null) {
				rootNode.setChildNodeValueByName("SvcCont", resNodeVO
						.getSvcCont());
			}
			if (rootNode.findFirstByNodeName("svccont") != null) {
				rootNode.setChildNodeValueByName("svccont", resNodeVO
						.getSvcCont());
			}
		}
		return responseTree;
	}

	/**
	 * Copies one tag's text from the source root to the response root. A tag missing from the
	 * source, or one holding ErrorValue in any letter case, leaves the response value untouched.
	 */
	private void putInBusiInfo(SAXNodeTree errSrcTree,
			SAXNodeTree errResponseTree, String tagName) {
		String str = errSrcTree.getRootNode().findFirstValueByNodeName(tagName);
		if (str != null && !str.equalsIgnoreCase("ErrorValue")) {
			errResponseTree.getRootNode().setChildNodeValueByName(tagName, str);
		}
	}
}
