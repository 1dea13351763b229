/*
 * Inserts conversion rules under the name T, one for each match type and ordered by SEQ, plus the
 * rules that CommonTools uses to pick a switch, then reloads the manager. Each input is then
 * expected to come out of the first rule it fits. A rule with an unknown match type, an unknown
 * name, or input that fits nothing gives null or an empty list.
 */
package com.valvalio.util.convert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.BeforeClass;
import org.junit.Test;

import com.valvalio.TestHome;
import com.valvalio.uip.data.BasePair;
import com.valvalio.uip.data.BaseSquare;
import com.valvalio.util.common.CommonTools;
import com.valvalio.util.expression.VariableMap;

/**
 * ConvertManager over TD_M_CONVERT: the rules of a name are tried in SEQ order, the first that
 * matches converts.
 */
public class ConvertManagerTest {

	@BeforeClass
	public static void rules() throws Exception {
		// rsrv_str1 is set only for T's first rule; convertRsrvstr1 and convertSquare read it.
		String sql = "insert into td_m_convert(convert_name,seq,match_type,match_info,convert_type,convert_info,rsrv_str1) values(?,?,?,?,?,?,?)";
		// CommonTools.getSwitchInfo: trade type and eparchy to a switch, else the eparchy's default switch
		TestHome.exec(sql, "SWITCHINFO", 1, "EQ", "10_0731", "DR", "SW01_HW", null);
		// ALL matches any input. That is how trade type 20, which has no SWITCHINFO rule, still
		// finds a switch; the underscore value is split into switch and vendor.
		TestHome.exec(sql, "SWITCH_DEF", 1, "ALL", null, "DR", "SW99_ZTE", null);
		// The "#" prefix makes the equality ignore case, so "aBc" and "ABC" both match.
		TestHome.exec(sql, "T", 1, "#eq", "abc", "DR", "matched", "r1");
		// "13812345678" starts with 13, and SUBSTR 0,3 gives "138".
		TestHome.exec(sql, "T", 2, "SW", "13", "SUBSTR", "0,3", null);
		// The Java literal is \,,1: an escaped comma as the separator, then index 1, so "a,b"
		// gives "b".
		TestHome.exec(sql, "T", 3, "MT", "[a-z]+,[a-z]+", "SPLIT", "\\,,1", null);
		// The expression sees the input as _STR, plus any caller variables. "y" passes only when
		// LIMIT is 2 or more.
		TestHome.exec(sql, "T", 4, "EXP", "_STR=='x' || LIMIT>1", "EXP", "concat(_STR, '!')", null);
		TestHome.exec(sql, "T", 5, "CT", "-", "REPLACE", "-,_", null);
		TestHome.exec(sql, "T", 6, "SW", "up", "UP", null, null);
		// This match type is unknown, so the rule never matches and "QQ" falls through to null.
		TestHome.exec(sql, "T", 7, "NOSUCH", null, "DR", "never", null);
		// The rows were inserted after the manager may already have loaded, so reload is needed
		// for it to see them.
		ConvertManager.getInstance().reload();
	}

	@Test
	public void firstMatchingRuleConverts() {
		ConvertManager cm = ConvertManager.getInstance();
		assertEquals("matched", cm.convert("T", "aBc"));
		assertEquals("r1", cm.convertRsrvstr1("T", "ABC"));
		BaseSquare<String, String, String, String> all = cm.convertSquare("T", "abc");
		assertEquals("matched", all.getValue1());
		assertEquals("r1", all.getValue2());
		assertNull(all.getValue3());
		assertEquals("138", cm.convert("T", "13812345678"));
		assertEquals("b", cm.convert("T", "a,b"));
		assertEquals("x!", cm.convert("T", "x"));
		VariableMap vars = new VariableMap();
		vars.put("LIMIT", 2);
		assertEquals("y!", cm.convert("T", "y", vars));
		assertEquals("a_b", cm.convert("T", "a-b"));
		assertEquals("UPPER", cm.convert("T", "upper"));
		// no rule matches, an unknown name, an unknown match type
		assertNull(cm.convert("T", "QQ"));
		// An unknown name gives null from the static call and an empty rule list, not an
		// exception.
		assertNull(ConvertManager.convertDirect("NO_SUCH", "x"));
		assertEquals(0, cm.getConvertVoListByName("NO_SUCH").size());
	}

	@Test
	public void caseInsensitiveRegexKeepsItsClasses() throws Exception {
		// The Java literal gives the regex \d+x. The case-insensitive form must still treat \d as
		// a digit, so "42x" matches and "ab" does not.
		TestHome.exec("insert into td_m_convert(convert_name,seq,match_type,match_info,convert_type,convert_info) values('CI',1,'#mt','\\d+x','DR','num')");
		ConvertManager.getInstance().reload();
		assertEquals("num", ConvertManager.getInstance().convert("CI", "42x"));
		assertNull(ConvertManager.getInstance().convert("CI", "ab"));
	}

	@Test
	public void commonToolsFindsTheSwitch() {
		BasePair<String, String> sw = CommonTools.getSwitchInfo("10", "0731");
		assertEquals("SW01", sw.getValue1());
		assertEquals("HW", sw.getValue2());
		sw = CommonTools.getSwitchInfo("20", "0731");
		assertEquals("SW99", sw.getValue1());
		assertEquals("ZTE", sw.getValue2());
	}
}
