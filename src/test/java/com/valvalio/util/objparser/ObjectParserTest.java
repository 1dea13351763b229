package com.valvalio.util.objparser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import com.valvalio.util.bml.BML;

/**
 * ObjectParser shows an object as a tree and finds a part of it by a "/" path through fields, map
 * keys, list and array places and BML entries.
 */
public class ObjectParserTest {

	public static class Order {
		public String name = "n";
		public int[] nums = { 1, 2 };
		public Map<String, Object> m = new LinkedHashMap<String, Object>();
	}

	@Test
	public void pathsLeadThroughFieldsMapsListsAndBml() throws Exception {
		Order order = new Order();
		order.m.put("k", Arrays.asList("x", "y"));
		BML bml = new BML();
		bml.Bchg("F", 1, "f1");
		order.m.put("bml", bml);
		order.m.put("a/b", "slash");

		ObjectTree tree = ObjectParser.parseObject(order);
		assertEquals(ObjectTree.OBJTYPE_OBJECT, tree.getObjType());
		// The three public fields of Order: name, nums and m.
		assertEquals(3, tree.getObjSize());
		assertTrue(tree.toString(), tree.toString().contains("|-[String] 1 = y"));

		ObjectTree y = ObjectParser.getObject(order, "/m/k/1");
		assertEquals("y", y.getObjValue());
		assertEquals("/m/k/1", y.getObjPath());
		assertEquals(2, ObjectParser.getObject(order, "/nums/1").getObjValue());
		// A BML entry is addressed by its name and index joined by "&&", as set by Bchg("F", 1,
		// ...).
		assertEquals("f1", ObjectParser.getObject(order, "/m/bml/F&&1").getObjValue());
		// a "/" inside a key is written as #2F#
		assertEquals("slash", ObjectParser.getObject(order, "/m/a" + ObjectParser.SPECIAL_STR_SEPARATOR1 + "b").getObjValue());

		List<ObjectTree> inMap = ObjectParser.listObject(order, "/m");
		// The keys k, bml and a/b, listed in the LinkedHashMap's insertion order.
		assertEquals(3, inMap.size());
		assertEquals("k", inMap.get(0).getObjName());
		try {
			ObjectParser.getObject(order, "/m/none");
			fail();
		} catch (ObjectNotFoundException e) {
			assertEquals("/m/none not found", e.getMessage());
		}
		// an empty key is written as #EY#
		order.m.put("", "empty");
		// Added only now, so the key count checked above stays at 3.
		assertEquals("empty", ObjectParser.getObject(order, "/m/" + ObjectParser.SPECIAL_STR_EMPTY).getObjValue());
	}
}
