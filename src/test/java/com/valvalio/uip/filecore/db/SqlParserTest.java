package com.valvalio.uip.filecore.db;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Map;

import org.junit.Test;

import com.valvalio.uip.data.BaseTriple;

/**
 * Named binds: ":NAME" becomes "?" and the names come out in order, repeats included; quoted text
 * keeps its colons. The same rule for util/dao's SqlParser, which BaseDao runs every statement
 * through.
 */
public class SqlParserTest {

	@Test
	public void namedBindsBecomeQuestionMarksInOrder() {
		// This covers a repeated name (A twice), a name with $ and a digit, a quoted bind
		// lookalike, and colons inside a date format literal.
		SqlParser parser = new SqlParser(
				"update t set a=:A, note=':NOT_A_BIND' where id=:ID and (b=:A or c=:C$1) and d=to_date('12:00','hh24:mi')");
		assertEquals("update t set a=?, note=':NOT_A_BIND' where id=? and (b=? or c=?) and d=to_date('12:00','hh24:mi')",
				parser.getParsedSql());
		assertArrayEquals(new String[] { "A", "ID", "A", "C$1" }, parser.getNames());
		// A statement with no binds gives an empty array, not null.
		assertEquals(0, new SqlParser("select 1 from dual").getNames().length);
	}

	@Test
	public void daoParserFollowsTheSameRule() {
		BaseTriple<String, String[], Map<String, Object>> t = com.valvalio.util.dao.SqlParser.getParsedSqlDirect(
				"select * from t where a=:A and b=':B' and c=:C");
		// The comparison is trimmed, so only the SQL text counts, not any surrounding blanks.
		assertEquals("select * from t where a=? and b=':B' and c=?", t.getValue1().trim());
		assertArrayEquals(new String[] { "A", "C" }, t.getValue2());
	}
}
