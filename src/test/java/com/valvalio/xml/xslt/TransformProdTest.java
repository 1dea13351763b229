/*
 * Writes a stylesheet that outputs the text of each Name followed by ";", then checks both forms
 * of TransformProd.translate. The first turns an XML string into the returned text, and the second
 * turns an input file into an output file. Chinese text keeps its UTF-8 through both, and a
 * missing stylesheet surfaces as TransformerException.
 */
package com.valvalio.xml.xslt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;

import javax.xml.transform.TransformerException;

import org.junit.Test;

import com.valvalio.TestHome;

/**
 * TransformProd applies an XSLT stylesheet to an XML string or file.
 */
public class TransformProdTest {

	@Test
	public void stylesheetTransformsStringsAndFiles() throws Exception {
		File dir = new File(TestHome.HOME, "work/xslt");
		dir.mkdirs();
		File xsl = new File(dir, "names.xsl");
		Files.write(xsl.toPath(), ("<xsl:stylesheet version=\"1.0\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\">"
				+ "<xsl:output method=\"text\"/><xsl:template match=\"/\">"
				+ "<xsl:for-each select=\"//Name\"><xsl:value-of select=\".\"/>;</xsl:for-each>"
				+ "</xsl:template></xsl:stylesheet>").getBytes("UTF-8"));
		String xml = "<Req><Name>张三</Name><Name>b</Name></Req>";
		assertEquals("张三;b;", TransformProd.translate(xml, xsl.getPath()));

		File in = new File(dir, "in.xml");
		File out = new File(dir, "out.txt");
		// The declaration names UTF-8, so the parser decodes the Chinese name correctly from the
		// file's bytes.
		Files.write(in.toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + xml).getBytes("UTF-8"));
		TransformProd.translate(in.getPath(), xsl.getPath(), out.getPath());
		assertEquals("张三;b;", new String(Files.readAllBytes(out.toPath()), "UTF-8"));

		try {
			TransformProd.translate(xml, new File(dir, "none.xsl").getPath());
			fail();
		} catch (TransformerException e) {
			// the stylesheet is missing
		}
	}
}
