/*
 * Supplies the type-conversion functions that expressions can call. Each public method takes the
 * call's unevaluated argument subtrees and checks the argument count first, so a wrong count
 * raises ExpressionInvokeException before any argument runs. It then evaluates the arguments
 * through the inherited invokeSubExpress with the inherited vars and hands the results to the
 * shared assist converter. Every method takes a single List<FunctionTree>, so
 * ExpressionEvaluator.registerStaticHandle files each one under its bare method name. A call such
 * as tonumber(x) therefore lands directly on tonumber here. Several methods are aliases that only
 * delegate to another one.
 */
package com.valvalio.util.expression;

import com.valvalio.common.data.IData;
import com.valvalio.common.data.IDataset;
import com.valvalio.uip.common.exception.ExpressionInvokeException;
import com.valvalio.util.bml.BML;

import java.util.Date;
import java.util.List;

public class ConvertInvokeHandle extends ExpressionInvokeHandle {
	/**
	 * Expects two arguments, a value and a format. Both are turned into strings before
	 * assist.toDate, so a non-string value is first rendered with assist.toString.
	 */
	public Date todate(List<FunctionTree> subList) throws ExpressionInvokeException, Exception {
		Object[] objs = null;
		if ( subList.size() == 2 ) {
			objs = invokeSubExpress(subList, vars);
			return assist.toDate(assist.toString(objs[0]), assist.toString(objs[1]));
		} else throw new ExpressionInvokeException("param num not equal 2");
	}


	/**
	 * With one argument the result depends on the runtime type of the value. With two, the first
	 * argument is coerced to a Date and formatted with the second, so tochar(v, f) is the inverse
	 * direction of todate(v, f).
	 */
	public String tochar(List<FunctionTree> subList) throws ExpressionInvokeException, Exception {
		Object[] objs = null;
		if ( subList.size() == 1 ) {
			objs = invokeSubExpress(subList, vars);
			Object obj = objs[0];
			// The value is statically an Object, so these casts are what pick the List and BML
			// overloads of assist.toString. Without them, every value would reach
			// toString(Object).
			if ( obj instanceof List ) return assist.toString((List) obj);
			else if ( obj instanceof BML ) return assist.toString((BML) obj);
			else return assist.toString(obj);
		} else if ( subList.size() == 2 ) {
			objs = invokeSubExpress(subList, vars);
			return assist.toString(assist.toDate(objs[0]), assist.toString(objs[1]));
		} else throw new ExpressionInvokeException("param num not in 1,2");
	}


	/**
	 * Alias that keeps the same one-or-two-argument rules as tochar.
	 */
	public String tostring(List<FunctionTree> subList) throws ExpressionInvokeException, Exception {
		return tochar(subList);
	}


	public Number tonumber(List<FunctionTree> subList) throws ExpressionInvokeException, Exception {
		Object[] objs = null;
		if ( subList.size() == 1 ) {
			objs = invokeSubExpress(subList, vars);
			return assist.toNumber(objs[0]);
		} else throw new ExpressionInvokeException("param num not equal 1");
	}


	public Integer tointeger(List<FunctionTree> subList) throws ExpressionInvokeException, Exception {
		Object[] objs = null;
		if ( subList.size() == 1 ) {
			objs = invokeSubExpress(subList, vars);
			return assist.toInteger(objs[0]);
		} else throw new ExpressionInvokeException("param num not equal 1");
	}


	/**
	 * Alias of tointeger with the same single-argument rule.
	 */
	public Integer toint(List<FunctionTree> subList) throws ExpressionInvokeException, Exception {
		return tointeger(subList);
	}


	public Long tolong(List<FunctionTree> subList) throws ExpressionInvokeException, Exception {
		Object[] objs = null;
		if ( subList.size() == 1 ) {
			objs = invokeSubExpress(subList, vars);
			return assist.toLong(objs[0]);
		} else throw new ExpressionInvokeException("param num not equal 1");
	}


	public Float tofloat(List<FunctionTree> subList) throws ExpressionInvokeException, Exception {
		Object[] objs = null;
		if ( subList.size() == 1 ) {
			objs = invokeSubExpress(subList, vars);
			return assist.toFloat(objs[0]);
		} else throw new ExpressionInvokeException("param num not equal 1");
	}


	public Double todouble(List<FunctionTree> subList) throws ExpressionInvokeException, Exception {
		Object[] objs = null;
		if ( subList.size() == 1 ) {
			objs = invokeSubExpress(subList, vars);
			return assist.toDouble(objs[0]);
		} else throw new ExpressionInvokeException("param num not equal 1");
	}


	public Boolean toboolean(List<FunctionTree> subList) throws ExpressionInvokeException, Exception {
		Object[] objs = null;
		if ( subList.size() == 1 ) {
			objs = invokeSubExpress(subList, vars);
			return assist.toBoolean(objs[0]);
		} else throw new ExpressionInvokeException("param num not equal 1");
	}


	/**
	 * Unboxes the Boolean from toboolean, so a null result there surfaces as a
	 * NullPointerException instead of false.
	 */
	public boolean tobool(List<FunctionTree> subList) throws ExpressionInvokeException, Exception {
		return toboolean(subList).booleanValue();
	}


	public IData toidata(List<FunctionTree> subList) throws Exception {
		Object[] objs = null;
		if ( subList.size() == 1 ) {
			objs = invokeSubExpress(subList, vars);
			return assist.toIData(objs[0]);
		} else throw new ExpressionInvokeException("param num not equal 1");
	}


	public IDataset toidataset(List<FunctionTree> subList) throws Exception, Exception {
		Object[] objs = null;
		if ( subList.size() == 1 ) {
			objs = invokeSubExpress(subList, vars);
			return assist.toIDataset(objs[0]);
		} else throw new ExpressionInvokeException("param num not equal 1");
	}


	/**
	 * Accepts only a BML value. Any other type, including null, raises ExpressionInvokeException
	 * whose message carries the value's class and the value itself.
	 */
	public String bml2string(List<FunctionTree> subList) throws ExpressionInvokeException, Exception {
		if ( subList.size() == 1 ) {
			Object[] objs = invokeSubExpress(subList, vars);
			Object obj = objs[0];
			if ( obj instanceof BML ) return assist.bml2String((BML) obj);
			else throw new ExpressionInvokeException("param type2: " + (obj == null ? "null" : obj.getClass()) + " with " + obj);
		} else throw new ExpressionInvokeException("param num not equal 1");
	}


	/**
	 * The argument goes through assist.toString first, so any value type is accepted and parsed
	 * from its string form.
	 */
	public BML string2bml(List<FunctionTree> subList) throws ExpressionInvokeException, Exception {
		if ( subList.size() == 1 ) {
			Object[] objs = invokeSubExpress(subList, vars);
			return assist.string2Bml(assist.toString(objs[0]));
		} else throw new ExpressionInvokeException("param num not equal 1");
	}

}
