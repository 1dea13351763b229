/*
 * Evaluates expression strings or already parsed FunctionTree nodes against a map of variables. A
 * named function call is looked up first in a static registry, which class loading fills from the
 * built-in handle classes, and then in a per-instance registry of handle objects. Nodes without a
 * function name are rewritten with placeholder variables and handed to the IK expression library.
 * Each evaluation merges this instance's own variables into the caller's map, or into a copy of
 * them, recurses through invokeExpress, and can strip those variables afterwards. Errors are
 * wrapped with the function name and content, except an exception object stored under __exception,
 * which is rethrown as is.
 */
package com.valvalio.util.expression;

import com.valvalio.uip.common.exception.ExpressionInvokeException;
import com.valvalio.uip.common.exception.ExpressionParseException;
import com.valvalio.uip.data.BaseTriple;
import com.valvalio.util.bml.BML;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.configmanager.ConfigManager;
import com.valvalio.util.dao.DBCacheManager;
import com.valvalio.util.dao.SqlManager;
import com.valvalio.util.logger.UIPLogger;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.wltea.expression.datameta.Variable;

// 表达式执行逻辑
public class ExpressionEvaluator {

	/**
	 * Prefix removed from registered method names, so a method named __x is callable as x. It also
	 * names the placeholders __0, __1 and so on in invokeIkExpress.
	 */
	public static final String VarTag = "__";

	/**
	 * Key removed from the map after a clearEnv evaluation and left out of the thiscvar view.
	 */
	public static final String BreakTag = "__break";

	/**
	 * Exceptions are compared with the value under this key by identity; a match is rethrown
	 * unwrapped.
	 */
	public static final String ExceptionTag = "__exception";

	// 变量名为thisvar的时候,返回环境变量map
	public static final String ThisVarTag = "thisvar";

	// 变量名为thiscvar的时候,返回环境变量map(去掉固定的变量)
	public static final String ThisClearVarTag = "thiscvar";

	private static final Logger logger = UIPLogger.getLogger(ExpressionEvaluator.class);

	/**
	 * One converter shared by all instances and used to coerce evaluated arguments to declared
	 * parameter types.
	 */
	private static final FunctionAssist assist = new FunctionAssist();
	
	/**
	 * A method whose only parameter is List<FunctionTree> is keyed by its bare name with null
	 * params, so it receives raw subtrees. Any other method is keyed as name&arity: foo(String,
	 * int) becomes "foo&2". A later registration with the same key replaces the earlier one.
	 */
	public static void registerStaticHandle(Class<? extends ExpressionInvokeHandle> handleClass) {
		if ( handleClass == null ) throw new IllegalArgumentException("param is null");
		Method[] methods = handleClass.getDeclaredMethods();
		if ( methods.length > 0 ) {
			Class<?>[] params = null;
			Type[] types = null;
			ParameterizedType pType = null;
			String key = null;
			for ( Method method : methods ) {
				key = null;
				params = method.getParameterTypes();
				types = method.getGenericParameterTypes();
				if ( types.length == 1 ) {
					try {
						// A non-generic parameter type makes this cast throw ClassCastException.
						// The empty catch swallows it, and the method falls through to the
						// name&arity key.
						pType = (ParameterizedType) types[0];
						if ( pType.getRawType() == List.class && pType.getActualTypeArguments()[0] == FunctionTree.class ) {
							key = method.getName();
							params = null;
						}
					} catch ( Exception e ) {}
				}
				if ( key == null ) {
					key = method.getName() + "&" + method.getParameterTypes().length;
				}
				if ( key.startsWith(VarTag) ) key = key.substring(VarTag.length());
				registerStaticHandleMap.put(key, new BaseTriple<Class<? extends ExpressionInvokeHandle>, Method, Class<?>[]>(handleClass, method, params));
			}
		}
	}

	/**
	 * Removes, for each declared method, only the entry keyed name&arity.
	 */
	public static void unregisterStaticHandle(Class<? extends ExpressionInvokeHandle> handleClass) {
		if ( handleClass == null ) throw new IllegalArgumentException("param is null");
		Method[] methods = handleClass.getDeclaredMethods();
		for ( Method method : methods ) {
			registerStaticHandleMap.remove(method.getName() + "&" + method.getParameterTypes().length);
		}
	}

	// 当有注册后
	private Map<String, BaseTriple<ExpressionInvokeHandle, Method, Class<?>[]>> registerHandleMap = null;

	/**
	 * This instance's environment. It is merged into every map an evaluation runs against.
	 */
	private VariableMap vars = new VariableMap();

	/**
	 * When true, an unknown variable evaluates to its own name instead of null.
	 */
	private boolean fuzzyVars = false;

	// 字符串(函数名),执行类,(函数方法,参数类,不为null时表示根据参数执行,为null时则把下级funtree传给方法)
	private static Map<String, BaseTriple<Class<? extends ExpressionInvokeHandle>, Method, Class<?>[]>> registerStaticHandleMap = new HashMap<String, BaseTriple<Class<? extends ExpressionInvokeHandle>, Method, Class<?>[]>>();

	static {
		// Registration order matters: a later class overwrites an earlier class's entry with the
		// same key.
		registerStaticHandle(CollectionInvokeHandle.class);
		registerStaticHandle(ConvertInvokeHandle.class);
		registerStaticHandle(FileInvokeHandle.class);
		registerStaticHandle(LogicInvokeHandle.class);
		registerStaticHandle(MathInvokeHandle.class);
		registerStaticHandle(StringInvokeHandle.class);
		registerStaticHandle(SystemInvokeHandle.class);
		registerStaticHandle(TimeInvokeHandle.class);
		registerStaticHandle(ReflectInvokeHandle.class);
	}

	/**
	 * sysdate is captured once here, so every later evaluation on this instance sees the
	 * construction time.
	 */
	public ExpressionEvaluator() {
		initStaticVar();
		initDynamicVar();
	}

	// db为true时,会加载db
	public ExpressionEvaluator(boolean withDb) {
		initStaticVar();
		initDynamicVar();

		if ( withDb ) {
			initDbVar();
		}
	}

	/**
	 * Uses the same key scheme as registerStaticHandle but stores this instance. That single
	 * object is reused for every call and re-initialised with the current map each time.
	 */
	public void registerHandle(ExpressionInvokeHandle handle) {
		if ( handle == null ) throw new IllegalArgumentException("param is null");
		Method[] methods = handle.getClass().getDeclaredMethods();
		if ( methods.length > 0 ) {
			if ( registerHandleMap == null ) {
				registerHandleMap = new HashMap<String, BaseTriple<ExpressionInvokeHandle, Method, Class<?>[]>>();
			}
			Class<?>[] params = null;
			Type[] types = null;
			ParameterizedType pType = null;
			String key = null;
			for ( Method method : methods ) {
				key = null;
				params = method.getParameterTypes();
				types = method.getGenericParameterTypes();
				if ( types.length == 1 ) {
					try {
						pType = (ParameterizedType) types[0];
						if ( pType.getRawType() == List.class && pType.getActualTypeArguments()[0] == FunctionTree.class ) {
							key = method.getName();
							params = null;
						}
					} catch ( Exception e ) {}
				}
				if ( key == null ) {
					key = method.getName() + "&" + method.getParameterTypes().length;
				}
				if ( key.startsWith(VarTag) ) key = key.substring(VarTag.length());
				registerHandleMap.put(key, new BaseTriple<ExpressionInvokeHandle, Method, Class<?>[]>(handle, method, params));
			}
		}
	}

	/**
	 * Resetting an emptied map to null lets invokeExpress skip the instance lookup entirely.
	 */
	public void unregisterHandle(ExpressionInvokeHandle handle) {
		if ( handle == null ) throw new IllegalArgumentException("param is null");
		if ( registerHandleMap != null ) {
			Method[] methods = handle.getClass().getDeclaredMethods();
			for ( Method method : methods ) {
				registerHandleMap.remove(method.getName() + "&" + method.getParameterTypes().length);
			}
			if ( registerHandleMap.size() == 0 ) registerHandleMap = null;
		}
	}

	// 初始化
	private void initStaticVar() {
		addVar("logger", logger);
	}

	// 添加数据库方面的参数
	public void initDbVar() {
		addVar("config", ConfigManager.getInstance());
		addVar("sqlcode", SqlManager.getInstance());
		// The value from getSysdateDirect is used as epoch milliseconds for the Date.
		addVar("dbdate", new Date(DBCacheManager.getSysdateDirect()));
	}

	private void initDynamicVar() {
		addVar("sysdate", new Date());
	}

	public void initReqRspBml(BML reqBml, BML rspBml) {
		addVar("reqbml", reqBml);
		addVar("rspbml", rspBml);
	}

	public void initInputStr(String inputStr) {
		addVar("inputstr", inputStr);
	}

	/**
	 * Entries are copied in, and a name already present is overwritten.
	 */
	public void addVars(Map<String, Object> vars) {
		this.vars.putAll(vars);
	}

	public void addVar(String name, Object value) {
		this.vars.put(name, value);
	}

	public void delVar(String name) {
		this.vars.remove(name);
	}

	public boolean varsIsEmpty() {
		return this.vars.isEmpty();
	}

	public int varsSize() {
		return this.vars.size();
	}

	public void clearVars() {
		this.vars.clear();
	}

	public boolean VarsContainsName(String name) {
		return this.vars.containsKey(name);
	}

	public Object getVar(String name) {
		return this.vars.get(name);
	}

	public Object VarsKeySet(String name) {
		return this.vars.keySet();
	}

	// 是否模糊匹配参数,默认为false
	public boolean isFuzzyVars() {
		return fuzzyVars;
	}

	public void setFuzzyVars(boolean fuzzyVars) {
		this.fuzzyVars = fuzzyVars;
	}

	public Object evaluate(String express) throws ExpressionInvokeException, ExpressionParseException, Exception {
		return evaluate(express, null);
	}

	/**
	 * With a null varMap, a copy of vars is evaluated, so nothing leaks out and clearEnv is forced
	 * off. With a given map, the instance variables overwrite same-named caller entries. When
	 * clearEnv is set they are then removed, along with __exception and __break, even after a
	 * failure.
	 */
	public Object evaluate(FunctionTree functionTree, VariableMap varMap, boolean clearEnv) throws ExpressionInvokeException, Exception {
		if ( functionTree == null ) return null;
		Object retObj = null;
		if ( varMap == null ) {
			varMap = new VariableMap(vars);
			// varMap为空则已经是一个副本,不需要再清除
			clearEnv = false;
		} else {
			varMap.putAll(vars);
		}
		try {
			retObj = invokeExpress(functionTree, varMap);
		} catch ( ExpressionInvokeException e ) {
			// Prefixes the message with the tree's source text so the failing expression is
			// identifiable.
			throw new ExpressionInvokeException("[express:" + functionTree.getContent() + "]" + e.getMessage(), e);
		} finally {
			if ( clearEnv ) {
				// 如果是临时配置环境变量,则需要清除该环境变量
				for ( String key : vars.keySet() ) {
					 varMap.remove(key);
				}
				varMap.remove(ExceptionTag);
				varMap.remove(BreakTag);
			}
		}
		return retObj;
	}

	public Object evaluate(FunctionTree functionTree, VariableMap varMap) throws ExpressionInvokeException, Exception {
		return evaluate(functionTree, varMap, false);
	}

	public Object evaluate(FunctionTree functionTree) throws ExpressionInvokeException, Exception {
		return evaluate(functionTree, null);
	}

	public Object evaluate(String express, VariableMap varMap) throws ExpressionInvokeException, ExpressionParseException, Exception {
		return evaluate(express, varMap, false);
	}

	/**
	 * 执行单条元素
	 * 
	 * @param express
	 *            表达式
	 * @param varMap
	 *            环境变量
	 * @param clearEnv
	 *            执行后是否从varMap中清除本对象的环境变量
	 * @throws ExpressionInvokeException
	 * @throws ExpressionParseException
	 * @throws Exception
	 */
	public Object evaluate(String express, VariableMap varMap, boolean clearEnv) throws ExpressionInvokeException, ExpressionParseException, Exception {
		// Input that StringTools.isValid rejects is returned unchanged, without parsing.
		if ( !StringTools.isValid(express) ) return express;
		FunctionTree functionTree = ExpressionParser.getFunctionTreeDirect(express);
		Object retObj = null;
		if ( varMap == null ) {
			varMap = new VariableMap(vars);
			// varMap为空则已经是一个副本,不需要再清除
			clearEnv = false;
		} else {
			varMap.putAll(vars);
		}
		try {
			retObj = invokeExpress(functionTree, varMap);
		} catch ( ExpressionInvokeException e ) {
			throw new ExpressionInvokeException("[express:" + express + "]" + e.getMessage(), e);
		} finally {
			if ( clearEnv ) {
				// 如果是临时配置环境变量,则需要清除该环境变量
				for ( String key : vars.keySet() ) {
					varMap.remove(key);
				}
				varMap.remove(ExceptionTag);
				varMap.remove(BreakTag);
			}
		}
		return retObj;
	}

	/**
	 * Each string is evaluated on its own copy of vars, in order. A null array yields an empty
	 * array.
	 */
	public Object[] evaluate(String[] express) throws ExpressionInvokeException, ExpressionParseException, Exception {
		List<Object> ret = new ArrayList<Object>();
		if ( express != null ) {
			for ( int i = 0 ; i < express.length ; i++ ) {
				ret.add(evaluate(express[i]));
			}
		}
		return ret.toArray(new Object[0]);
	}

	/**
	 * 执行已构造好的树型结构
	 * 
	 * @param range
	 * @throws Exception
	 *             表达式内调用异常,与环境变量中的__exception相同时原样抛出
	 */
	Object invokeExpress(FunctionTree range, VariableMap varMap) throws ExpressionInvokeException, Exception {
		Object retObj = null;
		String content = range.getContent();
		String funcName = range.getFuncName();
		FunctionTree subRange = null;
		Object[] objs = null;

		String key = null;
		try {
			if ( varMap == null ) {
				throw new ExpressionInvokeException("[func:" + funcName + "][content:" + content + "]" + "invoke error, varmap is null");
			}
			if ( FunctionTree.FUNC_FUNC.equals(range.getFuncType()) ) {
				// An empty name marks a plain expression with no function. A name that is neither
				// empty nor accepted by isValid falls through and yields null.
				if ( "".equals(funcName) ) {
					retObj = invokeIkExpress(range, varMap);
				} else if ( StringTools.isValid(funcName) ) {
					// The assignments inside the condition leave key holding whichever form
					// matched. For tonumber(a) the bare "tonumber" is found; for foo(a, b) the
					// lookup misses "foo" and finds "foo&2".
					if ( registerStaticHandleMap.containsKey((key = funcName)) || registerStaticHandleMap.containsKey((key = funcName + "&" + range.getSubList().size())) ) {
						BaseTriple<Class<? extends ExpressionInvokeHandle>, Method, Class<?>[]> bt = registerStaticHandleMap.get(key);
						Class<? extends ExpressionInvokeHandle> handleClass = bt.getValue1();
						Method method = bt.getValue2();
						Class<?>[] params = bt.getValue3();
						// A static handle gets a fresh instance on each call, which needs an
						// accessible no-argument constructor. initial is called before invoke so
						// the handle sees this evaluator and the current map.
						ExpressionInvokeHandle handle = handleClass.newInstance();
						handle.initial(this, varMap);

						// Null params means the method takes the subtree list and evaluates its
						// arguments itself, when and if it chooses.
						if ( params == null ) {
							objs = new Object[] { range.getSubList() };
						} else {
							objs = new Object[range.getSubList().size()];
							// Arguments are evaluated left to right. A FunctionTree parameter
							// receives its subtree unevaluated, and other values are coerced by
							// toTryToFit to the declared type.
							for ( int i = 0 ; i < range.getSubList().size() ; i++ ) {
								subRange = range.getSubList().get(i);
								if ( params[i] == FunctionTree.class ) objs[i] = subRange;
								else objs[i] = assist.toTryToFit(invokeExpress(subRange, varMap), params[i]);
							}
						}
						try {
							retObj = method.invoke(handle, objs);
						} catch ( Exception e ) {
							// The cause is the exception thrown inside the handle. If it is the
							// same object stored under __exception, it propagates untouched.
							Throwable t = e.getCause();
							Object tTag = varMap.get(ExceptionTag);
							if ( t != null && tTag == t ) {
								if ( t instanceof Error ) throw (Error) t;
								else if ( t instanceof Exception ) throw (Exception) t;
								else throw e;
							} else {
								// A failure without a cause, such as an access error from invoke
								// itself, is wrapped directly.
								if ( t == null ) t = e;
								throw new ExpressionInvokeException("[func:" + funcName + "][content:" + content + "]" + "error when invoke " + handleClass + " " + t.getMessage(), t);
							}
						}
					} else if ( registerHandleMap != null && (registerHandleMap.containsKey((key = funcName)) || registerHandleMap.containsKey((key = funcName + "&" + range.getSubList().size()))) ) {
						BaseTriple<ExpressionInvokeHandle, Method, Class<?>[]> bt = registerHandleMap.get(key);
						ExpressionInvokeHandle handle = bt.getValue1();
						Method method = bt.getValue2();
						Class<?>[] params = bt.getValue3();
						// The shared instance is re-initialised here, so its map reflects the
						// current call rather than a previous one.
						handle.initial(this, varMap);

						if ( params == null ) {
							objs = new Object[] { range.getSubList() };
						} else {
							objs = new Object[range.getSubList().size()];
							for ( int i = 0 ; i < range.getSubList().size() ; i++ ) {
								subRange = range.getSubList().get(i);
								if ( params[i] == FunctionTree.class ) objs[i] = subRange;
								else objs[i] = assist.toTryToFit(invokeExpress(subRange, varMap), params[i]);
							}
						}
						try {
							retObj = method.invoke(handle, objs);
						} catch ( Exception e ) {
							Throwable t = e.getCause();
							Object tTag = varMap.get(ExceptionTag);
							if ( t != null && tTag == t ) {
								if ( t instanceof Error ) throw (Error) t;
								else if ( t instanceof Exception ) throw (Exception) t;
								else throw e;
							} else {
								if ( t == null ) t = e;
								throw new ExpressionInvokeException("[func:" + funcName + "][content:" + content + "]" + "error when invoke " + handle.getClass().getName() + " " + t.getMessage(), t);
							}
						}
					} else {
						throw new ExpressionInvokeException("[func:" + funcName + "][content:" + content + "]" + "unknow function");
					}
				}
			} else if ( FunctionTree.PARAM_STRING.equals(range.getFuncType()) ) {
				return range.getObject();
			} else if ( FunctionTree.PARAM_NUMBER.equals(range.getFuncType()) ) {
				return range.getObject();
			} else if ( FunctionTree.PARAM_BOOLEAN.equals(range.getFuncType()) ) {
				return range.getObject();
			} else if ( FunctionTree.PARAM_VAR.equals(range.getFuncType()) ) {
				return invokeVarExpress(content, varMap);
			} else if ( FunctionTree.FUNC_EXEC.equals(range.getFuncType()) ) {
				// Runs each subexpression in order and returns only the last result; a block of
				// three steps yields the third.
				if ( range.getSubList().size() < 1 ) {
					throw new ExpressionInvokeException("param num not >= 1");
				} else {
					objs = invokeSubExpress(range.getSubList(), varMap);
					return objs[objs.length - 1];
				}
			} else if ( FunctionTree.FUNC_PARAM.equals(range.getFuncType()) ) {
				retObj = invokeIkExpress(range, varMap);
			}
		} catch ( ExpressionInvokeException e ) {
			throw e;
		} catch ( Exception e ) {
			// Identity comparison with the stored __exception value decides between rethrowing and
			// wrapping.
			Object tTag = varMap.get(ExceptionTag);
			if ( tTag == e ) {
				throw e;
			} else {
				throw new ExpressionInvokeException("[func:" + funcName + "][content:" + content + "]" + e.getMessage(), e);
			}
		}
		return retObj;
	}

	// 从变量构造中调用参数
	// 返回该参数所对应的内容
	Object invokeVarExpress(String name, VariableMap varMap) {
		// thisvar returns the live map, so changes to it affect the running evaluation. thiscvar
		// returns a copy without the instance variables and the two control tags.
		if ( name == null ) return name;
		if ( ThisVarTag.equals(name) ) {
			return varMap;
		} else if ( ThisClearVarTag.equals(name) ) {
			VariableMap vmap = new VariableMap();
			for ( Map.Entry<String, Object> e : varMap.entrySet() ) {
				if ( !vars.containsKey(e.getKey()) && !BreakTag.equals(e.getKey()) && !ExceptionTag.equals(e.getKey()) ) {
					vmap.put(e.getKey(), e.getValue());
				}
			}
			return vmap;
		} else if ( fuzzyVars ) {
			// With fuzzy matching on, an absent name "abc" evaluates to the string "abc".
			return (varMap.containsKey(name)) ? varMap.get(name) : name;
		} else {
			return varMap.get(name);
		}

	}

	// 可以调用ik的表达式
	Object invokeIkExpress(FunctionTree range, VariableMap varMap) throws ExpressionInvokeException, Exception {
		FunctionTree subRange = null;
		String varName = null;

		String content = range.getContent();
		if ( !StringTools.isValid(content) ) return content;

		List<Variable> variables = new ArrayList<Variable>();
		for ( Map.Entry<String, Object> entry : varMap.entrySet() ) {
			varName = entry.getKey();
			if ( content.contains(varName) ) variables.add(Variable.createVariable(varName, entry.getValue()));
		}

		// Replacing from the last subtree backwards keeps earlier offsets valid. For content
		// "a+f(b)" starting at 0 with a subtree spanning 2 to 6, the content becomes "a+__0" and
		// __0 is bound to that subtree's value.
		for ( int i = range.getSubList().size() - 1 ; i >= 0 ; i-- ) {
			subRange = range.getSubList().get(i);
			varName = VarTag + i;
			content = content.substring(0, (subRange.getStart() - range.getStart())) + varName + content.substring(subRange.getEnd() - range.getStart());

			variables.add(Variable.createVariable(varName, invokeExpress(subRange, varMap)));
		}

		Object obj = org.wltea.expression.ExpressionEvaluator.evaluate(content, variables);
		variables.clear();
		return obj;
	}

	/**
	 * 调用子元素(即参数)
	 * 
	 * @param subList
	 * @param varMap
	 * @return Object[]
	 * @throws ExpressionInvokeException
	 * @throws Exception
	 */
	Object[] invokeSubExpress(List<FunctionTree> subList, VariableMap varMap) throws ExpressionInvokeException, Exception {
		// Results keep the order of subList. An empty list returns an empty array without
		// evaluating anything.
		Object[] results = new Object[subList.size()];
		if ( results.length == 0 ) return results;
		FunctionTree subRange = null;
		for ( int i = 0 ; i < results.length ; i++ ) {
			subRange = subList.get(i);
			results[i] = invokeExpress(subRange, varMap);
		}
		return results;

	}

}
