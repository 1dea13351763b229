/*
 * Boolean, branching, looping and sequencing functions of the expression language, each receiving
 * the unevaluated argument trees of one call. Comparison, membership, negation, exe and __break
 * evaluate all their arguments up front through invokeSubExpress and hand the values to assist.
 * and, or, ifelse, ifdecode, __for and foreach instead call invokeExpress one tree at a time, so
 * only the branches and passes that are needed run. All of them work against the inherited vars,
 * which also carries the __break counter that __break sets and the two loops consume. Each method
 * checks its argument count before evaluating anything and raises ExpressionInvokeException on a
 * wrong count.
 */
package com.valvalio.util.expression;

import com.valvalio.uip.common.exception.ExpressionInvokeException;

import java.util.Iterator;
import java.util.List;

public class LogicInvokeHandle extends ExpressionInvokeHandle {

	public Boolean between(List<FunctionTree> subList)
			throws ExpressionInvokeException, Exception {
		if (subList.size() == 3) {
			Object[] objs = invokeSubExpress(subList, this.vars);
			return assist.between(objs[0], objs[1], objs[2]);
		}
		throw new ExpressionInvokeException("param num not equal 3");
	}

	public Boolean equals(List<FunctionTree> subList)
			throws ExpressionInvokeException, Exception {
		if (subList.size() == 2) {
			Object[] objs = invokeSubExpress(subList, this.vars);
			// When both values are Lists, the List overload of assist.equals is chosen; any other
			// pairing, including one list with one non-list, goes to the Object overload.
			if (objs[0] instanceof List && objs[1] instanceof List) {
				return assist.equals((List) objs[0], (List) objs[1]);
			}
			return assist.equals(objs[0], objs[1]);
		}
		throw new ExpressionInvokeException("param num not equal 2");
	}

	public Boolean equal(List<FunctionTree> subList)
			throws ExpressionInvokeException, Exception {
		if (subList.size() == 2) {
			Object[] objs = invokeSubExpress(subList, this.vars);
			return assist.equal(objs[0], objs[1]);
		}
		throw new ExpressionInvokeException("param num not equal 2");
	}

	public Boolean lessthan(List<FunctionTree> subList)
			throws ExpressionInvokeException, Exception {
		if (subList.size() == 2) {
			Object[] objs = invokeSubExpress(subList, this.vars);
			return assist.lessThan(objs[0], objs[1]);
		}
		throw new ExpressionInvokeException("param num not equal 2");
	}

	public Boolean less(List<FunctionTree> subList)
			throws ExpressionInvokeException, Exception {
		return lessthan(subList);
	}

	public Boolean lessequalthan(List<FunctionTree> subList)
			throws ExpressionInvokeException, Exception {
		if (subList.size() == 2) {
			Object[] objs = invokeSubExpress(subList, this.vars);
			return assist.lessEqualThan(objs[0], objs[1]);
		}
		throw new ExpressionInvokeException("param num not equal 2");
	}

	public Boolean lessequal(List<FunctionTree> subList)
			throws ExpressionInvokeException, Exception {
		return lessequalthan(subList);
	}

	public Boolean greaterthan(List<FunctionTree> subList)
			throws ExpressionInvokeException, Exception {
		if (subList.size() == 2) {
			Object[] objs = invokeSubExpress(subList, this.vars);
			return assist.greaterThan(objs[0], objs[1]);
		}
		throw new ExpressionInvokeException("param num not equal 2");
	}

	public Boolean greater(List<FunctionTree> subList)
			throws ExpressionInvokeException, Exception {
		return greaterthan(subList);
	}

	public Boolean greaterequalthan(List<FunctionTree> subList)
			throws ExpressionInvokeException, Exception {
		if (subList.size() == 2) {
			Object[] objs = invokeSubExpress(subList, this.vars);
			return assist.greaterEqualThan(objs[0], objs[1]);
		}
		throw new ExpressionInvokeException("param num not equal 2");
	}

	public Boolean greaterequal(List<FunctionTree> subList)
			throws ExpressionInvokeException, Exception {
		return greaterequalthan(subList);
	}

	public Boolean in(List<FunctionTree> subList) throws ExpressionInvokeException, Exception {
		// All values, two or more, go to assist.in together as one array in argument order.
		if (subList.size() >= 2) {
			Object[] objs = invokeSubExpress(subList, vars);
			return assist.in(objs);
		}
		throw new ExpressionInvokeException("param num not >=2");
	}

	public Boolean not(List<FunctionTree> subList) throws ExpressionInvokeException, Exception {
		if (subList.size() == 1) {
			Object[] objs = invokeSubExpress(subList, vars);
			// The value is coerced with assist.toBoolean before negating, so non-boolean values
			// are accepted here too.
			return !assist.toBoolean(objs[0]);
		}
		throw new ExpressionInvokeException("param num not equal 1");
	}

	public Boolean and(List<FunctionTree> subList) throws ExpressionInvokeException, Exception {
		if (subList.size() >= 1) {
			FunctionTree subRange = null;
			// Arguments are evaluated one at a time and the loop returns at the first false one,
			// so later arguments are never evaluated; e.g. and(false, x) never evaluates x.
			for (int i = 0; i < subList.size(); i++) {
				subRange = subList.get(i);
				if (!assist.toBoolean(invokeExpress(subRange, this.vars))) {
					return Boolean.valueOf(false);
				}
			}
			return Boolean.valueOf(true);
		}
		throw new ExpressionInvokeException("param num not >= 1");
	}

	public Boolean or(List<FunctionTree> subList) throws ExpressionInvokeException, Exception {

		if (subList.size() >= 1) {
			FunctionTree subRange = null;
			for (int i = 0; i < subList.size(); i++) {
				subRange = subList.get(i);
				// This mirrors and: it stops at the first true argument, and false comes back only
				// after every argument has been evaluated and found false.
				if (assist.toBoolean(invokeExpress(subRange, this.vars))) {
					return Boolean.valueOf(true);
				}
			}
			return Boolean.valueOf(false);
		}
		throw new ExpressionInvokeException("param num not >= 1");
	}

	// arguments are condition/value pairs, an odd trailing argument is the default
	public Object ifelse(List<FunctionTree> subList) throws ExpressionInvokeException, Exception {
		if (subList.size() >= 2) {
			FunctionTree subRange = null;
			// With five arguments the loop tests conditions at indexes 0 and 2, whose values are
			// at 1 and 3, and index 4 is left for the default below. With four arguments there is
			// no default, and an unmatched call returns null. Only the chosen value tree is
			// evaluated.
			for (int i = 0; i + 2 <= subList.size(); i += 2) {
				subRange = subList.get(i);
				if (assist.toBoolean(invokeExpress(subRange, this.vars))) {
					subRange = subList.get(i + 1);
					return invokeExpress(subRange, this.vars);
				}
			}
			if (subList.size() % 2 == 1) {
				subRange = subList.get(subList.size() - 1);
				return invokeExpress(subRange, this.vars);
			}
			return null;
		}
		throw new ExpressionInvokeException("param num not >= 2");
	}

	public Object __if(List<FunctionTree> subList) throws ExpressionInvokeException,
			Exception {

		return ifelse(subList);

	}

	public Object ifdecode(List<FunctionTree> subList) throws ExpressionInvokeException, Exception {

		if (subList.size() >= 2) {
			FunctionTree subRange = subList.get(0);
			// The key is evaluated once, and the remaining arguments are candidate/result pairs
			// starting at index 1.
			Object obj = invokeExpress(subRange, this.vars);

			Object object = null;
			// Candidates are evaluated lazily and compared with the key through
			// assist.equals(Object, Object), and the first match wins. E.g. ifdecode(k, 1, a, 2,
			// b, c) has six arguments, checks 1 and then 2, and falls back to c.
			for (int i = 1; i + 2 <= subList.size(); i += 2) {
				subRange = subList.get(i);
				object = invokeExpress(subRange, this.vars);

				if (assist.equals(obj, object)) {
					subRange = subList.get(i + 1);
					return invokeExpress(subRange, this.vars);
				}
			}
			// An even count leaves the last argument unpaired as the default. With exactly two
			// arguments the loop never runs and the second argument is always returned.
			if (subList.size() % 2 == 0) {
				subRange = subList.get(subList.size() - 1);
				return invokeExpress(subRange, this.vars);
			}
			return null;
		}
		throw new ExpressionInvokeException("param num not >= 2");
	}

	// 判断条件的格式如下 "$i<3";//则返回为true或false
	public void __for(List<FunctionTree> subList) throws ExpressionInvokeException, Exception {
		if (subList.size() >= 3) {

			// This clears a leftover flag, such as one set outside any loop, so it cannot stop
			// this loop after its first body expression.
			if (this.vars.containsKey("__break")) {
				this.vars.remove("__break");
			}
			// 初始值
			FunctionTree subRange = subList.get(0);
			// Argument 0 is the initializer and runs once. Argument 1 is the condition,
			// re-evaluated before every pass; argument 2 is the step, run after each completed
			// pass; arguments 3 onward form the body.
			invokeExpress(subRange, this.vars);
			subRange = subList.get(1);
			FunctionTree subRange1 = subList.get(2);

			// a __break ends the whole loop, skipping the step expression
			loop: while (assist.toBoolean(invokeExpress(subRange, this.vars))) {

				for (int i = 3; i < subList.size(); i++) {
					invokeExpress(subList.get(i), this.vars);
					// The flag is checked after every body expression, so a break also skips the
					// rest of the body in the current pass.
					if (this.vars.containsKey("__break")) {
						int breakNum =vars.getInteger("__break");
						// A count of zero or less, e.g. from __break(0), is rejected instead of
						// silently ending the loop.
						if(breakNum<=0){
							throw new ExpressionInvokeException(
									"invoke error, __break is "
											+ breakNum);
						}
						// The count is how many enclosing loops to leave. With __break(2) inside
						// an inner __for, the inner loop stores 1 and exits. The inner __for is a
						// body expression of the outer loop, so the outer check then sees 1,
						// removes the flag and exits as well.
						if(breakNum==1){
							vars.remove("__break");
						}else{
							vars.put("__break", breakNum-1);
						}
						break loop;
					}
				}
				// 每次结束的操作
				invokeExpress(subRange1, this.vars);
			}
		} else {
			throw new ExpressionInvokeException("param num not >= 3");
		}
		return;
	}


	// 循环跳出时需要清除__break
	public void __break(List<FunctionTree> subList) throws ExpressionInvokeException, Exception {

		// With no argument the count is 1, which ends only the innermost loop; a given argument is
		// converted with assist.toInteger. The flag only acts when a loop checks it after the
		// current body expression returns.
		if (subList.size() == 0) {
			vars.put("__break", 1);
		} else if (subList.size() == 1) {
			Object[] objs = invokeSubExpress(subList, vars);
			vars.put("__break", assist.toInteger(objs[0]));
		}else{
			throw new ExpressionInvokeException("param num not in 0,1");
		}
		return ;
	}

	public Object exe(List<FunctionTree> subList) throws ExpressionInvokeException, Exception {
		if (subList.size() >= 1) {
			// Every argument is evaluated for its effects and only the last value is returned, so
			// exe works as a sequence block.
			Object[] objs = invokeSubExpress(subList, vars);
			return objs[objs.length - 1];
		}
		throw new ExpressionInvokeException("param num not >= 1");
	}

	public Object exec(List<FunctionTree> subList) throws ExpressionInvokeException, Exception {
		return exe(subList);
	}

	public void foreach(List<FunctionTree> subList) throws ExpressionInvokeException,
			Exception {
		if (subList.size() >= 3) {
			if (this.vars.containsKey("__break")) {
				this.vars.remove("__break");
			}
			// The collection (argument 1) is evaluated before the loop variable name (argument 0)
			// is resolved.
			FunctionTree subRange = subList.get(1);
			Object obj = invokeExpress(subRange, this.vars);

			// Only Iterable values are accepted; Java arrays and Maps are not Iterable and reach
			// the exception branch.
			if ((obj instanceof Iterable)) {
				subRange = subList.get(0);
				String str = null;
				// A plain variable reference supplies its name text directly instead of being
				// evaluated, so foreach(item, list, ...) binds "item". Any other tree is
				// evaluated, and its string value becomes the name.
				if (FunctionTree.PARAM_VAR.equals(subRange.getFuncType())) {
					str = subRange.getContent();

				} else {
					str = assist.toString(invokeExpress(subRange, this.vars));

				}

				// a __break ends the whole iteration
				loop: for (Iterator<?> it = ((Iterable<?>) obj).iterator(); it.hasNext();) {
					obj = it.next();
					// Each element is written into vars under that name and is never removed, so
					// after the loop the variable holds the last element visited unless the body
					// overwrote it. The body starts at index 2, and its __break handling matches
					// __for.
					this.vars.put(str, obj);
					for (int i = 2; i < subList.size(); i++) {
						invokeExpress(subList.get(i), vars);
						if (this.vars.containsKey("__break")) {
							int breakNum =vars.getInteger("__break");
							if(breakNum<=0){
								throw new ExpressionInvokeException(
										"invoke error, __break is "
												+ breakNum);
							}
							if(breakNum==1){
								vars.remove("__break");
							}else{
								vars.put("__break", breakNum-1);
							}
							break loop;
						}
					}
				}
			} else {
				throw new ExpressionInvokeException("param type: "
						+ (obj == null ? "null" : obj.getClass()) + " with " + obj);
			}

		} else {
			throw new ExpressionInvokeException("param num not >= 3");
		}
		return;
	}

	public void each(List<FunctionTree> subList) throws ExpressionInvokeException, Exception {
		foreach(subList);
	}

}
