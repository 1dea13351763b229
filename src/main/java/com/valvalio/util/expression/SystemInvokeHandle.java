/*
 * Supplies system-level expression functions: logging, console output, raising exceptions, a
 * try/catch/finally construct, system property and environment lookups, and sleeping. Like the
 * string handle, each method checks its argument count, evaluates the subtrees with
 * invokeSubExpress against the shared vars and hands the converted values to assist. logger falls
 * back to the Logger stored in vars under "logger" when the call supplies none. __try binds a
 * caught throwable into the same vars under a name chosen by the expression and removes it once
 * its catch body finishes.
 */
package com.valvalio.util.expression;

import com.valvalio.uip.common.exception.ExpressionInvokeException;
import com.valvalio.util.common.ClassLoaderCache;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 表达式中系统操作的函数
 */
public class SystemInvokeHandle extends ExpressionInvokeHandle {

	/**
	 * 根据日志处理，传递日志参数，输出日志
	 * 
	 * @param subList
	 *            <ul>
	 *            只有一个表达试的话,使用变量中的logger以info级别输出
	 *            <li>表达形式：logger(expression)</li>
	 *            两个表达试的话第一个表达式是log级别(如果是Logger对象则以info级别输出)
	 *            <li>表达形式：logger(levelExpression,expression)</li>
	 *            三个参数,第一个表达式是可以获得Logger对象,第二个参数是log级别
	 *            <li>表达形式：logger(Logger,levelExpression,expression)</li>
	 *            </ul>
	 * @return 表达的结果
	 * @throws ExpressionInvokeException
	 * @throws Exception
	 */
	public Object logger(List<FunctionTree> subList) throws ExpressionInvokeException, Exception {
		// With one argument, logs at info through the Logger stored in vars under "logger". The
		// cast fails if that entry holds another type.
		if (subList.size() == 1) {
			Object[] objs = invokeSubExpress(subList, this.vars);
			return assist.Logger((Logger) this.vars.get("logger"), "info", objs[0]);
		} else if (subList.size() == 2) {
			Object[] objs = invokeSubExpress(subList, this.vars);
			// With two arguments the first value is inspected. A Logger means info level on that
			// logger; anything else is taken as the level name for the Logger in vars.
			if(objs[0] instanceof Logger){
				return assist.Logger((Logger) objs[0], "info", objs[1]);
			}else{
				return assist.Logger((Logger) this.vars.get("logger"), assist.toString(objs[0]), objs[1]);
			}
		} else if (subList.size() == 3) {
			Object[] objs = invokeSubExpress(subList, this.vars);
			// Three arguments require an explicit Logger first. Otherwise the error message names
			// the actual type, or null.
			if(objs[0] instanceof Logger)
			return assist.Logger((Logger) objs[0], assist.toString(objs[1]), objs[2]);
			else{
				throw  new ExpressionInvokeException("param type3: "+(objs[0]==null?"null":objs[0].getClass())+" with "+objs[0]);
			}
		} else {
			throw new ExpressionInvokeException("param num not in 1,2,3");
		}
	}

	/**
	 * 在控制台直接显示,第一个值
	 * 
	 * @param subList
	 * @return 表达式参数的第一个值
	 * @throws ExpressionInvokeException
	 * @throws Exception
	 */
	public Object print(List<FunctionTree> subList) throws ExpressionInvokeException, Exception {
		if (subList.size() == 1) {
			Object[] objs = invokeSubExpress(subList, this.vars);
			// Prints without a newline and returns the evaluated value, so the call can sit inside
			// a larger expression.
			System.out.print(objs[0]);
			return objs[0];
		} else {
			throw new ExpressionInvokeException("param num not equal 1");
		}
	}

	/**
	 * 在控制台会换行显示,并返回第一值表达更多式结果
	 * 
	 * @param subList
	 * @return 如果是System.println(expression)返回表达确的结果,如果System.println()返回空字符串
	 * @throws ExpressionInvokeException
	 * @throws Exception
	 */
	public Object println(List<FunctionTree> subList) throws ExpressionInvokeException, Exception {
		if (subList.size() == 1) {
			Object[] objs = invokeSubExpress(subList, this.vars);
			System.out.println(objs[0]);
			return objs[0];
		} else if (subList.size() == 0) {
			System.out.println();
			return "";
		} else {
			throw new ExpressionInvokeException("param num not in 0,1");

		}
	}

	/**
	 * 抛出异常，参数有1到3个：
	 * <ul>
	 * <li>1个：异常对象或异常信息
	 * <li>2个：两个字符串参数
	 * <li>3个：两个字符串参数及引起的异常对象
	 * </ul>
	 * 
	 * @param subList
	 * @throws ExpressionInvokeException
	 * @throws Exception
	 */
	public void exception(List<FunctionTree> subList) throws Throwable {

		if (subList.size() == 1) {
			Object[] objs = invokeSubExpress(subList, this.vars);

			// With one argument, a Throwable value is passed on as an object; anything else
			// becomes a message string.
			if (objs[0] instanceof Throwable) {
				assist.throwException((Throwable) objs[0], this.vars);
			} else {
				assist.throwException(assist.toString(objs[0]), this.vars);
			}
		} else if (subList.size() == 2) {
			Object[] objs = invokeSubExpress(subList, this.vars);
			// Two arguments are passed on as two strings.
			assist.throwException(assist.toString(objs[0]), assist.toString(objs[1]), this.vars);
		} else if (subList.size() == 3) {
			Object[] objs = invokeSubExpress(subList, this.vars);
			// The third argument must evaluate to a Throwable, which is used as the cause.
			if (objs[2] instanceof Throwable)
				assist.throwException(assist.toString(objs[0]), assist.toString(objs[1]), (Throwable) objs[2], this.vars);
			else
				throw new ExpressionInvokeException("param type3: "+(objs[2]==null?"null":objs[2].getClass())+" with "+objs[2]);
		} else {
			throw new ExpressionInvokeException("param num not equal 1");
		}
	}

	/**
	 * 抛出异常，同exception
	 * 
	 * @param subList
	 * @throws ExpressionInvokeException
	 * @throws Exception
	 */
	public void error(List<FunctionTree> subList) throws Throwable {
		// Alias of exception with identical argument handling.
		exception(subList);
	}

	/**
	 * try(表达式..., catch(异常类名, 变量名, 表达式...)..., finally(表达式...))
	 * 
	 * @param subList
	 * @return 最后执行的表达式的结果
	 * @throws ExpressionInvokeException
	 * @throws Throwable
	 */
	public Object __try(List<FunctionTree> subList) throws Throwable {

		if (subList.size() >= 1) {

			Object ret = null;
			int size = subList.size();
			// The last subtree is treated as the finally clause only if its function name is
			// finally, and it is then excluded from the scan below. A finally subtree in any other
			// position is not recognized as the clause.
			FunctionTree fin = subList.get(size - 1);
			if (!"finally".equals(fin.getFuncName())) {
				fin = null;
			} else {
				size--;
			}
			List<FunctionTree> tryList = new ArrayList<FunctionTree>();
			List<FunctionTree> catchList = new ArrayList<FunctionTree>();
			boolean begin = false;
			FunctionTree ft = null;
			// Splits the remaining subtrees. Leading entries form the try body. Once a catch
			// appears, every later entry must also be a catch, each with at least a class-name
			// argument and a variable argument. For example, try(a, b,
			// catch('java.lang.Exception', e, c), finally(d)) gives the try body [a, b], one catch
			// and finally d.
			for (int i = 0; i < size; i++) {
				ft = subList.get(i);
				if ("catch".equals(ft.getFuncName())) {
					if (ft.getSubList().size() < 2) {
						throw new ExpressionInvokeException("param " + (i + 1) + " catch's param not >= 2");
					}
					catchList.add(ft);
					begin = true;
				} else {
					if (begin) {
						throw new ExpressionInvokeException("param " + (i + 1) + " must be catch");
					} else {
						tryList.add(ft);
					}
				}
			}
			// A lone finally leaves size at 0, so this check also rejects try(finally(...)).
			if (tryList.size() == 0) {
				throw new ExpressionInvokeException("there is no execute function");
			}
			try {
				Object[] objs = invokeSubExpress(tryList, this.vars);
				// The result of the try body is the value of its last expression.
				ret = objs[objs.length - 1];
			} catch (Throwable t) {

				List<FunctionTree> sList = null;
				Object obj = null;
				FunctionTree f;
				// Catches are tried in order. Each catch's class name and variable are evaluated
				// only when an exception occurs, and the first catch whose class is assignable
				// from the thrown type wins.
				for (Iterator<FunctionTree> it = catchList.iterator(); it.hasNext();) {
					f = it.next();
					sList = f.getSubList();
					obj = invokeExpress(sList.get(0), this.vars);

					FunctionTree fvar = sList.get(1);

					String exvar = null;

					// A plain variable reference supplies its name directly; any other expression
					// is evaluated and its string form is used as the name.
					if (FunctionTree.PARAM_VAR.equals(fvar.getFuncType())) {
						exvar = fvar.getContent();
					} else {
						exvar = assist.toString(invokeExpress(fvar, this.vars));
					}

					Class<?> clazz = ClassLoaderCache.getClassByName(assist.toString(obj));

					// A catch that names a non-Throwable class aborts with
					// ExpressionInvokeException in place of the caught throwable.
					if (!Throwable.class.isAssignableFrom(clazz)) {
						throw new ExpressionInvokeException(clazz + " is not Throwable");
					}

					if (clazz.isAssignableFrom(t.getClass())) {

						try {
							// The throwable is visible under exvar only while the catch body runs.
							// The entry is removed on both normal and exceptional exit.
							vars.put(exvar, t);

							obj = null;
							// Body expressions start at index 2. With no body, obj stays null.
							for (int i = 2; i < sList.size(); i++) {
								obj = invokeExpress(sList.get(i), this.vars);
							}
						} catch (Throwable e) {
							vars.remove(exvar);
							throw e;
						}
						vars.remove(exvar);

						ret = obj;
						break;
					}
				}

				// If no catch matched, or the matching body produced null, the original throwable
				// is rethrown.
				if (ret == null) {
					throw t;
				}

			} finally {
				// The finally body runs on every path. When the method returns normally, its last
				// value replaces ret; for example, try(a, finally(d)) returns the value of d.
				if (fin != null && fin.getSubList().size() > 0) {
					Object[] objs = invokeSubExpress(fin.getSubList(), this.vars);
					ret = objs[objs.length - 1];
				}
			}
			return ret;
		} else {
			throw new ExpressionInvokeException("param num not >= 1");
		}
	}

	/**
	 * 获取系统属性.
	 * <ul>
	 * <li>1个表达式：为获取的系统属性名称
	 * </ul>
	 * 
	 * @param subList
	 * @return
	 * @throws ExpressionInvokeException
	 * @throws Exception
	 */
	public String getprop(List<FunctionTree> subList) throws ExpressionInvokeException, Exception {
		if (subList.size() == 1) {
			Object[] objs = invokeSubExpress(subList, this.vars);
			// The property name is the string form of the single argument.
			return assist.getprop(assist.toString(objs[0]));
		} else {

			throw new ExpressionInvokeException("param num not equal 1");
		}

	}

	/**
	 * 获取系统环境变量.
	 * <ul>
	 * <li>1个表达式：为获取的系统环境名称
	 * </ul>
	 * 
	 * @param subList
	 * @return
	 * @throws ExpressionInvokeException
	 * @throws Exception
	 */
	public String getenv(List<FunctionTree> subList) throws ExpressionInvokeException, Exception {
		if (subList.size() == 1) {
			Object[] objs = invokeSubExpress(subList, this.vars);
			// Mirrors getprop, but looks up an environment variable.
			return assist.getenv(assist.toString(objs[0]));
		} else {

			throw new ExpressionInvokeException("param num not equal 1");
		}

	}

	/**
	 * 等待指定的毫秒数
	 * @param subList
	 * @throws ExpressionInvokeException
	 * @throws InterruptedException
	 * @throws Exception
	 */
	public void sleep(List<FunctionTree> subList) throws ExpressionInvokeException, InterruptedException, Exception {
		if (subList.size() == 1) {
			Object[] objs = invokeSubExpress(subList, this.vars);
			// The millisecond count is converted with toLong before assist.sleep.
			assist.sleep(assist.toLong(objs[0]));

		} else {
			throw new ExpressionInvokeException("param num not equal 1");
		}

	}

}
