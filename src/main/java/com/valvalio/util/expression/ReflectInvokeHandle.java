/*
 * Reflection functions of the expression language: calling methods on an object or by name,
 * reading and writing fields, and constructing objects by name. Each method evaluates all its
 * arguments first, converts the values used as names with assist.toString, and hands the work to
 * assist. Any values beyond the fixed leading ones are copied out with Arrays.copyOfRange and
 * passed on as the call's arguments.
 */
package com.valvalio.util.expression;

import com.valvalio.uip.common.exception.ExpressionInvokeException;

import java.util.Arrays;
import java.util.List;

public class ReflectInvokeHandle extends ExpressionInvokeHandle {
	public Object invokem(List<FunctionTree> subList) throws ExpressionInvokeException,
			Exception {
		// Two arguments use the overload without call arguments, while more than two pass the
		// values from index 2 on. E.g. invokem(o, "m", a, b) passes o, "m" and [a, b].
		if (subList.size() == 2) {
			Object[] objs = invokeSubExpress(subList, vars);
			return assist.invokem(objs[0], assist.toString(objs[1]));
		} else if (subList.size() > 2) {
			Object[] objs = invokeSubExpress(subList, vars);
			return assist.invokem(objs[0], assist.toString(objs[1]),
					Arrays.copyOfRange(objs, 2, objs.length));
		}
		throw new ExpressionInvokeException("param num not >= 2");
	}

	public Object invokesm(List<FunctionTree> subList) throws ExpressionInvokeException,
			Exception {
		if (subList.size() == 2) {
			Object[] objs = invokeSubExpress(subList, vars);
			// Here the first value is converted to a string too, unlike invokem, which keeps its
			// first value as the target object.
			return assist.invokesm(assist.toString(objs[0]), assist.toString(objs[1]));
		} else if (subList.size() > 2) {
			Object[] objs = invokeSubExpress(subList, vars);
			return assist.invokesm(assist.toString(objs[0]), assist.toString(objs[1]),
					Arrays.copyOfRange(objs, 2, objs.length));
		}
		throw new ExpressionInvokeException("param num not >= 2");
	}

	public Object getf(List<FunctionTree> subList) throws ExpressionInvokeException,
			Exception {
		if (subList.size() == 2) {
			Object[] objs = invokeSubExpress(subList, vars);
			return assist.getf(objs[0], assist.toString(objs[1]));
		}
		throw new ExpressionInvokeException("param num not equal 2");
	}

	public void setf(List<FunctionTree> subList) throws ExpressionInvokeException,
			Exception {
		if (subList.size() == 3) {
			Object[] objs = invokeSubExpress(subList, vars);
			// The first value is the target object, the second is converted to the field name, and
			// the third is passed unchanged as the value.
			assist.setf(objs[0], assist.toString(objs[1]), objs[2]);
			return;
		}
		throw new ExpressionInvokeException("param num not equal 3");
	}

	public Object newinstance(List<FunctionTree> subList) throws ExpressionInvokeException,
			Exception {

		// 构造函数调用
		if (subList.size() == 1) {
			// One argument uses the overload without arguments; otherwise the values from index 1
			// on are passed after the converted first value.
			Object[] objs = invokeSubExpress(subList, vars);
			return assist.newInstance(assist.toString(objs[0]));
		} else if (subList.size() > 1) {
			Object[] objs = invokeSubExpress(subList, vars);
			return assist.newInstance(assist.toString(objs[0]),
					Arrays.copyOfRange(objs, 1, objs.length));
		} else {
			throw new ExpressionInvokeException("param num not >= 1");
		}

	}

	public Object __new(List<FunctionTree> subList) throws ExpressionInvokeException,
			Exception {
		// 构造函数调用
		return newinstance(subList);

	}
}
