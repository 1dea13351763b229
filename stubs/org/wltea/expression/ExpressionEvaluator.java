/*
 * Stand-in for org.wltea.expression.ExpressionEvaluator of IK Expression. Not the real library:
 * it hands the expression on to Rhino (org.mozilla.javascript), with the variables bound by name,
 * so arithmetic, comparison, logic (&&, ||, !), the ternary operator and string + work as in
 * JavaScript. Results come back as Java values: strings, Boolean, null, the bound Java objects,
 * and numbers as Integer or Long when integral and no operand was a decimal (a decimal literal or
 * a Float/Double/BigDecimal variable named in the expression), otherwise Double. Unlike IK, 7/2 gives 3.5.
 */
package org.wltea.expression;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.regex.Pattern;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.RhinoException;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;
import org.mozilla.javascript.Wrapper;
import org.wltea.expression.datameta.Variable;

public class ExpressionEvaluator {

	// a number with a fraction or an exponent, outside string literals
	private static final Pattern DECIMAL_LITERAL = Pattern.compile("(?<![\\w.])(\\d+\\.\\d*|\\.\\d+|\\d+[eE][+-]?\\d+)");

	private static final Pattern STRING_LITERAL = Pattern.compile("\"(?:[^\"\\\\]|\\\\.)*\"|'(?:[^'\\\\]|\\\\.)*'");

	private static final ScriptableObject sharedScope;

	static {
		Context cx = Context.enter();
		try {
			sharedScope = cx.initSafeStandardObjects(null, true);
		} finally {
			Context.exit();
		}
	}

	public static Object evaluate(String expression, Collection<Variable> variables) {
		boolean decimal = DECIMAL_LITERAL.matcher(STRING_LITERAL.matcher(expression).replaceAll("\"\"")).find();
		Context cx = Context.enter();
		try {
			cx.setOptimizationLevel(-1);
			Scriptable scope = cx.newObject(sharedScope);
			scope.setPrototype(sharedScope);
			scope.setParentScope(null);
			if (variables != null) {
				for (Variable variable : variables) {
					Object value = variable.getVariableValue();
					if ((value instanceof Float || value instanceof Double || value instanceof BigDecimal)
							&& Pattern.compile("(?<![\\w$.])" + Pattern.quote(variable.getVariableName()) + "(?![\\w$])").matcher(expression).find()) {
						decimal = true;
					}
					ScriptableObject.putProperty(scope, variable.getVariableName(), toScript(value, scope));
				}
			}
			Object result = cx.evaluateString(scope, expression, "expression", 1, null);
			return toJava(result, decimal);
		} catch (RhinoException e) {
			throw new IllegalArgumentException("can't evaluate [" + expression + "]: " + e.getMessage(), e);
		} finally {
			Context.exit();
		}
	}

	private static Object toScript(Object value, Scriptable scope) {
		if (value instanceof Number && !(value instanceof Double)) {
			// Rhino computes in double; a Long beyond 2^53 loses its last digits, as in JavaScript
			return Double.valueOf(((Number) value).doubleValue());
		}
		if (value instanceof Character) {
			return value.toString();
		}
		return Context.javaToJS(value, scope);
	}

	private static Object toJava(Object result, boolean decimal) {
		if (result == null || result instanceof Undefined) {
			return null;
		}
		if (result instanceof Wrapper) {
			return ((Wrapper) result).unwrap();
		}
		if (result instanceof CharSequence) {
			return result.toString();
		}
		if (result instanceof Number) {
			double d = ((Number) result).doubleValue();
			if (!decimal && d == Math.rint(d) && !Double.isInfinite(d)) {
				if (d >= Integer.MIN_VALUE && d <= Integer.MAX_VALUE) {
					return Integer.valueOf((int) d);
				}
				if (d >= Long.MIN_VALUE && d <= Long.MAX_VALUE) {
					return Long.valueOf((long) d);
				}
			}
			return Double.valueOf(d);
		}
		if (result instanceof Boolean) {
			return result;
		}
		return Context.jsToJava(result, Object.class);
	}
}
