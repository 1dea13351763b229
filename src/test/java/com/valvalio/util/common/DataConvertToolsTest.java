/*
 * Builds one BML sample with repeated, nested and dotted-path fields, then checks its text form,
 * its occurrence bookkeeping, and its conversions to JSON, IData, IDataset and a flat __n form and
 * back. Most checks round-trip through the text form so that nothing is lost on the way.
 */
package com.valvalio.util.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;

import org.junit.Test;

import com.valvalio.common.data.IData;
import com.valvalio.common.data.IDataset;
import com.valvalio.uip.common.exception.NgiBusiException;
import com.valvalio.util.bml.BML;

import net.sf.json.JSONObject;

/**
 * BML messages and their conversions to and from JSON, IData, IDataset and String.
 */
public class DataConvertToolsTest {

	/**
	 * NAME 0 is written twice, so "first" replaces "n0". "A.B" at "0.1" means occurrence 1 of B
	 * inside occurrence 0 of child A.
	 */
	private static BML sample() {
		BML bml = new BML();
		bml.Bchg("NAME", 0, "n0");
		bml.Bchg("NAME", 1, "n1");
		bml.Bchg("NAME", 0, "first");
		BML child = new BML();
		child.Bchg("K", 0, "v");
		bml.Bchg("CHILD", 0, child);
		bml.Bchg("A.B", "0.1", "deep");
		return bml;
	}

	@Test
	public void bmlHoldsOccurrencesAndChildren() throws Exception {
		BML bml = sample();
		// a value replaced at an occurrence is not counted twice
		assertEquals(2, bml.Bcount("NAME"));
		assertEquals(2, bml.Boccur("NAME"));
		assertEquals("first", bml.Bget("NAME", 0));
		assertEquals("deep", bml.Bget("A.B", "0.1"));
		assertEquals("v", bml.BgetBML("CHILD", 0).Bget("K", 0));
		// The unset occurrence 0 of B prints as "".
		assertEquals("{A=[[\"\", \"deep\"]], CHILD=[[\"v\"]], NAME=[\"first\", \"n1\"]}", BML.BML2String(bml));
		assertEquals(BML.BML2String(bml), BML.BML2String(BML.String2BML(BML.BML2String(bml))));
		bml.Bdelete("NAME", 1);
		// Deleting the last occurrence lowers the occurrence count from 2 to 1.
		assertEquals(1, bml.Boccur("NAME"));
		// a field name holding the separator: the occurrence is split off from the right
		BML odd = new BML();
		odd.Bchg("X&&Y", 2, "z");
		// Keys are name&&occurrence, so this name's key is "X&&Y" followed by "&&2".
		assertEquals(Arrays.asList("X&&Y&&2"), odd.sort());
		odd.Bdelete("X&&Y&&2");
		assertTrue(odd.isEmpty());
		try {
			// Text without the surrounding braces is refused with an NgiBusiException.
			BML.String2BML("NAME=[a]");
			fail("no braces");
		} catch (NgiBusiException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("前后缺少{}"));
		}
	}

	@Test
	public void childWithSeveralNamesReadsBack() throws Exception {
		BML child = new BML();
		child.Bchg("LEVEL", 0, "gold");
		child.Bchg("NAME", 0, "Wu");
		BML bml = new BML();
		bml.Bchg("CUST", 0, child);
		String text = BML.BML2String(bml);
		// Each of the child's names prints as its own bracketed list inside the CUST entry.
		assertEquals("{CUST=[[\"gold\"], [\"Wu\"]]}", text);
		assertEquals(text, BML.BML2String(BML.String2BML(text)));
	}

	@Test
	public void conversionsKeepNamesOccurrencesAndChildren() {
		BML bml = sample();
		JSONObject json = DataConvertTools.toJSONObject(bml);
		// In JSON a single value becomes a scalar, and an unset occurrence becomes null.
		assertEquals("{\"A\":{\"B\":[null,\"deep\"]},\"CHILD\":{\"K\":\"v\"},\"NAME\":[\"first\",\"n1\"]}", json.toString());
		BML fromJson = DataConvertTools.toBML(DataConvertTools.toString(json));
		assertEquals("n1", fromJson.Bget("NAME", 1));
		assertEquals("v", fromJson.BgetBML("CHILD", 0).Bget("K", 0));

		IData data = DataConvertTools.toIData(bml);
		// IData keeps every value as a list, even when there is only one.
		assertEquals("{\"A\":[{\"B\":[null,\"deep\"]}],\"CHILD\":[{\"K\":[\"v\"]}],\"NAME\":[\"first\",\"n1\"]}", data.toString());
		assertEquals(BML.BML2String(bml), BML.BML2String(DataConvertTools.toBML(data)));

		// occurrence j of every name makes row j
		IDataset rows = DataConvertTools.toIDataset(bml);
		// NAME has two occurrences, so there are two rows.
		assertEquals(2, rows.size());
		assertEquals("first", rows.getData(0).getString("NAME"));
		assertEquals("n1", rows.getData(1).getString("NAME"));
		assertEquals(BML.BML2String(bml), BML.BML2String(DataConvertTools.toBML(rows)));

		// The scalar "y" is wrapped into a one-element list.
		assertEquals("{\"X\":[\"1\",\"2\"],\"Y\":[\"y\"]}", DataConvertTools.toIData("{\"X\":[\"1\",\"2\"],\"Y\":\"y\"}").toString());
		assertTrue(DataConvertTools.toBML("{}").isEmpty());

		// a flat form with "__n" references and back
		BML simple = DataConvertTools.toSimple(bml);
		// The child is replaced by the reference "__1". Under __1, each name is followed by its
		// value, so K is at occurrence 0 and v at occurrence 1.
		assertEquals("__1", simple.Bget("CHILD", 0));
		assertEquals(Arrays.asList("K", "v"), Arrays.asList(simple.Bget("__1", 0), simple.Bget("__1", 1)));
		BML multiple = DataConvertTools.toMultiple(simple);
		// toMultiple resolves the references back into nested BMLs, including the dotted A.B
		// child.
		assertEquals("v", multiple.BgetBML("CHILD", 0).Bget("K", 0));
		assertEquals("deep", multiple.BgetBML("A", 0).Bget("B", 0));
	}
}
