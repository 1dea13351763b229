/*
 * Evaluates expressions through a fresh ExpressionEvaluator that holds n=3 and the list b,a,c. It
 * covers the built-in function handles, handles that the test registers on one evaluator or
 * statically, operators passed on to the expression library, and the exact error messages. The
 * last test checks ScriptTools, which judges an expression or a Rhino script against BML fields.
 * In that check, _RSLT overrides the value, and script "_" variables are written back.
 */
package com.valvalio.util.expression;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

import com.valvalio.uip.common.exception.ExpressionInvokeException;
import com.valvalio.uip.common.exception.ExpressionParseException;
import com.valvalio.util.bml.BML;
import com.valvalio.util.common.ScriptTools;

/**
 * The expression engine: the built-in handles, handles registered by the caller, the operators
 * handed to the expression library, the error branches, and ScriptTools' two judges.
 */
public class ExpressionEvaluatorTest {
	/**
	 * Rebuilt before each test, so variables that one expression sets do not carry into the next.
	 */
	private ExpressionEvaluator ev;

	@Before
	public void evaluator() {
		ev = new ExpressionEvaluator();
		ev.addVar("n", 3);
		ev.addVar("list", new ArrayList<Object>(Arrays.asList("b", "a", "c")));
	}

	private Object eval(String express) throws Exception {
		return ev.evaluate(express);
	}

	@Test
	public void builtInHandles() throws Exception {
		// logic: if with condition/value pairs and a default, for, foreach
		assertEquals("mid", eval("if(n>5, 'big', n>2, 'mid', 'small')"));
		assertEquals("small", eval("if(n>5, 'big', 'small')"));
		// for takes init, condition, step, then body. The body adds i = 0, 1, 2, 3 to s, giving 6.
		assertEquals(6, eval("exec(put(s, 0), for(put(i, 0), i<4, addequal(i, 1), addequal(s, i)), s)"));
		// foreach walks the list in stored order, so the result is "bac", not sorted.
		assertEquals("bac", eval("exec(put(r, ''), foreach(x, list, put(r, r+x)), r)"));
		// try/catch: the first catch whose class fits takes the exception
		assertEquals("boom", eval("try(exception('boom'), catch('java.lang.RuntimeException', e, 'rt'),"
				+ " catch('java.lang.Exception', e, invokem(e, 'getMessage')))"));
		// The body throws nothing and no catch runs, but finally still sets f.
		assertEquals("ran", eval("exec(try('done', catch('java.lang.Exception', e, 'caught'), finally(put(f, 'ran'))), f)"));
		// string, math, convert, time, collection, reflect, system
		assertEquals("BC", eval("upper(substr('abcdef', 1, 3))"));
		assertEquals("a-b", eval("replace(concat('a', '.', 'b'), '.', '-')"));
		assertEquals(6, eval("add(1, 2, 3)"));
		assertEquals("12", eval("tostring(multiply(n, 4))"));
		// 2020-02-29 is a leap day, so one day later is 2020-03-01.
		assertEquals("20200301", eval("tochar(calcdate(todate('2020-02-29', 'yyyy-MM-dd'), 'day+1'), 'yyyyMMdd')"));
		assertEquals("b", eval("get(list, 0)"));
		assertEquals(3, eval("size(list)"));
		assertEquals(Arrays.asList("a", "b", "c"), eval("sort(list)"));
		// Calls a static method by class and method name: Math.max(1, 2).
		assertEquals(2, eval("invokesm('java.lang.Math', 'max', 1, 2)"));
		assertEquals("NGPF", eval("getprop('INTF_SYSCODE')"));
	}

	@Test
	public void readlineReadsTheLineOfTheFileAtThePath() throws Exception {
		File file = File.createTempFile("readline", ".txt");
		file.deleteOnExit();
		Files.write(file.toPath(), "first\nsecond\n".getBytes());
		ev.addVar("path", file.getPath());
		// The line number counts from 1.
		assertEquals("second", eval("readline(path, 2)"));
	}

	@Test
	public void breakLeavesAsManyLoopsAsItsCountSays() throws Exception {
		// break(2) in the inner loop ends the outer one too: i=0 counts j=0 and j=1, then both end
		assertEquals(2, eval("exec(put(c, 0), for(put(i, 0), i<3, addequal(i, 1),"
				+ " for(put(j, 0), j<3, addequal(j, 1), addequal(c, 1), if(j==1, break(2)))), c)"));
		// break() ends the inner loop only, for each of the three outer turns
		assertEquals(6, eval("exec(put(c, 0), for(put(i, 0), i<3, addequal(i, 1),"
				+ " for(put(j, 0), j<3, addequal(j, 1), addequal(c, 1), if(j==1, break()))), c)"));
		// break(2) in the inner foreach ends both loops after the first count.
		assertEquals(1, eval("exec(put(c, 0), foreach(x, list, foreach(y, list, addequal(c, 1), break(2))), c)"));
	}

	@Test
	public void operatorsGoToTheExpressionLibrary() throws Exception {
		assertEquals(3, eval("1+2"));
		assertEquals(true, eval("n==3 && upper('x')=='X'"));
		assertEquals("ac", eval("if(n>2, 'a', 'b') + 'c'"));
		// Statements are separated by ";", and the last one's value is the result.
		assertEquals(3, eval("put(s, 1); addequal(s, 2); s;"));
		// decode's default branch and its missing default (StringTools.decode)
		assertEquals("three", eval("decode(n, 1, 'one', 3, 'three', 'other')"));
		assertEquals("other", eval("decode(n, 1, 'one', 'other')"));
		// With no match and no default, decode gives null.
		assertNull(eval("decode(n, 1, 'one')"));
	}

	/**
	 * Each public method answers the function of its name. greet gets plain argument values. twice
	 * takes the sub-trees and evaluates them itself through invokeSubExpress. vars is the
	 * evaluator's variable map, which is why greet sees n.
	 */
	public static class GreetHandle extends ExpressionInvokeHandle {
		public String greet(String who) {
			return "hi " + who + vars.get("n");
		}

		public Object twice(List<FunctionTree> subList) throws Exception {
			Object[] objs = invokeSubExpress(subList, vars);
			// Only the first argument's value is used, repeated.
			return objs[0] + "" + objs[0];
		}
	}

	@Test
	public void registeredHandlesAnswerTheirNames() throws Exception {
		GreetHandle handle = new GreetHandle();
		// Instance registration applies to this evaluator only, and unregistering brings back the
		// unknown-function error.
		ev.registerHandle(handle);
		assertEquals("hi bob3", eval("greet('bob')"));
		assertEquals("xyxy", eval("twice(concat('x', 'y'))"));
		ev.unregisterHandle(handle);
		try {
			eval("greet('bob')");
			fail("unregistered");
		} catch (ExpressionInvokeException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("unknow function"));
		}
		// The static registration is seen by an evaluator created before it. It is undone in
		// finally so that other tests do not see greet.
		ExpressionEvaluator.registerStaticHandle(GreetHandle.class);
		try {
			assertEquals("hi ann3", eval("greet('ann')"));
		} finally {
			ExpressionEvaluator.unregisterStaticHandle(GreetHandle.class);
		}
	}

	@Test
	public void badExpressionsReportAsTheCodeSays() throws Exception {
		try {
			eval("nosuch(1)");
			fail();
		} catch (ExpressionInvokeException e) {
			// The message is built as express, func and content in brackets, followed by the
			// reason.
			assertEquals("[express:nosuch(1)][func:nosuch][content:nosuch(1)]unknow function", e.getMessage());
		}
		try {
			eval("upper('a'");
			fail();
		} catch (ExpressionParseException e) {
			// Position 5 is the 0-based index of the "(" that is never closed.
			assertTrue(e.getMessage(), e.getMessage().startsWith("parseExpress error, char ( not match at pos 5"));
		}
		try {
			// a try with nothing to run
			eval("try(catch('java.lang.Exception', e, 'caught'))");
			fail();
		} catch (ExpressionInvokeException e) {
			assertTrue(e.getMessage(), e.getMessage().endsWith("there is no execute function"));
		}
		try {
			// a catch with no body of its own does not take the exception
			eval("try(exception('boom'), catch('java.lang.Exception', e))");
			fail();
		} catch (Exception e) {
			// The exception surfaces from evaluate with its message intact; the test requires no
			// particular type.
			assertTrue(e.getMessage(), e.getMessage().contains("boom"));
		}
		try {
			eval("1+");
			fail();
		} catch (ExpressionInvokeException e) {
			// A broken operator expression is reported as an invoke error that starts with the
			// expression, not as a parse error.
			assertTrue(e.getMessage(), e.getMessage().startsWith("[express:1+]"));
		}
	}

	@Test
	public void scriptToolsJudges() {
		BML bml = new BML();
		bml.Bchg("A", 0, "1");
		bml.Bchg("B", 0, "x");
		Map<String, Object> vars = new HashMap<String, Object>();
		vars.put("LIMIT", 5);
		// BML fields and map entries are both visible by name.
		assertTrue(ScriptTools.judgeByExpression("A=='1' && B=='x' && LIMIT>4", bml, vars, false));
		assertFalse(ScriptTools.judgeByExpression("A=='2'", bml, null, false));
		// _RSLT set by the expression decides over its value
		assertTrue(ScriptTools.judgeByExpression("put(_RSLT, 'true'); 'false';", bml, null, false));
		// An evaluation error makes the judge false instead of throwing.
		assertFalse(ScriptTools.judgeByExpression("nosuch(A)", bml, null, false));

		// Rhino: "_" variables go back into the BML
		assertTrue(ScriptTools.judgeByJavaScript("var _C = A + B; A == '1'", bml));
		// _C is written back as BML field C at index 0: "1" + "x".
		assertEquals("1x", bml.Bget("C", 0));
		// _RSLT overrides the script's own true.
		assertFalse(ScriptTools.judgeByJavaScript("var _RSLT = 'false'; true", bml));
		// A script syntax error also gives false.
		assertFalse(ScriptTools.judgeByJavaScript("A ==", bml));
	}
}
