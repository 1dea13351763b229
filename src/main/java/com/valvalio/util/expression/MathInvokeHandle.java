/*
 * Arithmetic functions of the expression language. Some combine values, and others update a
 * variable held in the inherited vars. The combining ones need at least two arguments, convert
 * every value with assist.toNumber and pass the whole array to the matching assist method. The
 * compound ones take exactly two arguments: they resolve a variable name, combine its current
 * value with the second value, store the result back and return it. The remaining methods are
 * aliases that delegate.
 */
package com.valvalio.util.expression;

import com.valvalio.uip.common.exception.ExpressionInvokeException;

import java.util.List;

public class MathInvokeHandle extends ExpressionInvokeHandle {
	public Number add(List<FunctionTree> subList) throws ExpressionInvokeException, Exception {
		if (subList.size() >= 2) {
			Object[] objs = invokeSubExpress(subList, vars);
			// nums keeps argument order, which matters for minus and divide, since assist receives
			// the values as listed.
			Number[] nums = new Number[objs.length];
			for (int i = 0; i < objs.length; i++) {
				nums[i] = assist.toNumber(objs[i]);
			}
			return assist.add(nums);
		}
		throw new ExpressionInvokeException("param num not >=2");
	}

	public Number plus(List<FunctionTree> subList) throws ExpressionInvokeException, Exception {
		return add(subList);
	}

	public Number minus(List<FunctionTree> subList) throws ExpressionInvokeException, Exception {
		if (subList.size() >= 2) {
			Object[] objs = invokeSubExpress(subList, vars);
			Number[] nums = new Number[objs.length];
			for (int i = 0; i < objs.length; i++) {
				nums[i] = assist.toNumber(objs[i]);
			}
			return assist.minus(nums);
		}
		throw new ExpressionInvokeException("param num not >=2");
	}

	public Number multiply(List<FunctionTree> subList) throws ExpressionInvokeException, Exception {
		if (subList.size() >= 2) {
			Object[] objs = invokeSubExpress(subList, vars);

			Number[] nums = new Number[objs.length];
			for (int i = 0; i < objs.length; i++) {
				nums[i] = assist.toNumber(objs[i]);
			}
			return assist.multiply(nums);
		}
		throw new ExpressionInvokeException("param num not >=2");
	}

	public Number times(List<FunctionTree> subList) throws ExpressionInvokeException, Exception {
		return multiply(subList);
	}

	public Number divide(List<FunctionTree> subList) throws ExpressionInvokeException, Exception {
		if (subList.size() >= 2) {
			Object[] objs = invokeSubExpress(subList, vars);
			Number[] nums = new Number[objs.length];
			for (int i = 0; i < objs.length; i++) {
				nums[i] = assist.toNumber(objs[i]);
			}
			return assist.divide(nums);
		}
		throw new ExpressionInvokeException("param num not >=2");
	}

	// the first argument names the variable to update
	public Number addequal(List<FunctionTree> subList) throws ExpressionInvokeException, Exception {
		if (subList.size() == 2) {
			FunctionTree subRange = subList.get(0);
			String str = null;
			// As in foreach, a plain variable reference gives its name text unevaluated, while any
			// other first argument is evaluated and stringified to obtain the name.
			if (FunctionTree.PARAM_VAR.equals(subRange.getFuncType())) {
				str = subRange.getContent();
			} else {
				str = assist.toString(invokeExpress(subRange, vars));
			}
			// The current value is read before the second argument is evaluated, so if that
			// expression changes the same variable, the old value is still used. E.g. with x = 5,
			// addequal(x, 3) stores and returns 8.
			Number value = assist.add(assist.toNumber(vars.get(str)),
					assist.toNumber(invokeExpress(subList.get(1), this.vars)));
			vars.put(str, value);

			return value;
		}
		throw new ExpressionInvokeException("param num not equals 2");
	}

	public Number plusequal(List<FunctionTree> subList) throws ExpressionInvokeException, Exception {
		return addequal(subList);
	}

	public Number minusequal(List<FunctionTree> subList) throws ExpressionInvokeException,
			Exception {
		if (subList.size() == 2) {
			FunctionTree subRange = subList.get(0);
			String str = null;
			if (FunctionTree.PARAM_VAR.equals(subRange.getFuncType())) {
				str = subRange.getContent();
			} else {
				str = assist.toString(invokeExpress(subRange, vars));
			}
			// The variable's current value is the first operand: with x = 10, minusequal(x, 4)
			// passes 10 and then 4 to assist.minus.
			Number value = assist.minus(assist.toNumber(vars.get(str)),
					assist.toNumber(invokeExpress(subList.get(1), this.vars)));
			vars.put(str, value);

			return value;
		}
		throw new ExpressionInvokeException("param num not equals 2");
	}

	public Number multiplyequal(List<FunctionTree> subList) throws ExpressionInvokeException,
			Exception {
		if (subList.size() == 2) {
			FunctionTree subRange = subList.get(0);
			String str = null;
			if (FunctionTree.PARAM_VAR.equals(subRange.getFuncType())) {
				str = subRange.getContent();
			} else {
				str = assist.toString(invokeExpress(subRange, vars));
			}
			Number value = assist.multiply(assist.toNumber(vars.get(str)),
					assist.toNumber(invokeExpress(subList.get(1), this.vars)));
			vars.put(str, value);

			return value;
		}
		throw new ExpressionInvokeException("param num not equals 2");
	}

	public Number timesequal(List<FunctionTree> subList) throws ExpressionInvokeException,
			Exception {
		return multiplyequal(subList);
	}

	public Number divideequal(List<FunctionTree> subList) throws ExpressionInvokeException,
			Exception {
		if (subList.size() == 2) {
			FunctionTree subRange = subList.get(0);
			String str = null;
			if (FunctionTree.PARAM_VAR.equals(subRange.getFuncType())) {
				str = subRange.getContent();
			} else {
				str = assist.toString(invokeExpress(subRange, vars));
			}
			// The same operand order holds here, so the stored value is passed first and the
			// second argument second.
			Number value = assist.divide(assist.toNumber(vars.get(str)),
					assist.toNumber(invokeExpress(subList.get(1), this.vars)));
			vars.put(str, value);

			return value;
		}
		throw new ExpressionInvokeException("param num not equals 2");
	}
}
