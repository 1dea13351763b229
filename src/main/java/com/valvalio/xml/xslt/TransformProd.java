package com.valvalio.xml.xslt;

import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.io.StringWriter;

import javax.xml.XMLConstants;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * Holds no state; every call creates its own factory and compiles the stylesheet again, so calls
 * never share a Transformer between threads.
 */
public class TransformProd {

	/**
	 * 
	 * translate
	 * 
	 * apply the stylesheet XSLFileName to the input file and write the result to the output file
	 *
	 * @param inputXMLFileName
	 * @param XSLFileName
	 * @param outputeXMLFileName
	 * @throws Exception
	 */
    public static void translate(String inputXMLFileName, String XSLFileName, String outputeXMLFileName) throws Exception {
        // 创建工厂
        TransformerFactory transFactory = TransformerFactory.newInstance();
        // 禁止读取外部DTD
        transFactory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
        // 创建Transformer对象
        Transformer transformer = transFactory.newTransformer(new StreamSource(XSLFileName));
        // 转换
        try (FileOutputStream out = new FileOutputStream(outputeXMLFileName)) {
            transformer.transform(new StreamSource(inputXMLFileName), new StreamResult(out));
        }
    }
    
    /**
	 * 
	 * translate
	 * 
	 * apply the stylesheet XSLFileName to the input XML string and return the result
	 *
	 * @param inputXMLStr
	 * @param XSLFileName
	 * @throws Exception
	 */
    public static String translate(String inputXMLStr, String XSLFileName) throws Exception {
        // 创建工厂
        TransformerFactory transFactory = TransformerFactory.newInstance();
        // 禁止读取外部DTD
        transFactory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
        // 创建Transformer对象
        Transformer transformer = transFactory.newTransformer(new StreamSource(XSLFileName));
        // 转换
        StringWriter writer = new StringWriter();
        // The string is encoded to UTF-8 bytes before parsing, so an XML declaration naming a
        // different encoding would make the parser misread non-ASCII characters. A null input
        // string throws NullPointerException here.
        transformer.transform(new StreamSource(new ByteArrayInputStream(inputXMLStr.getBytes("UTF-8"))), new StreamResult(writer));
        // The whole result is held in memory, so large outputs cost memory in proportion to their
        // size.
        String outputXMLStr = writer.toString();
		// Closing a StringWriter has no effect on the text already read out.
		writer.close();
		return outputXMLStr;
    }
}
