package com.valvalio.util.expression;

import com.valvalio.uip.common.exception.ExpressionInvokeException;

import java.util.List;
import java.util.Map;

/**
 * 表达式调用处理类<br>
 * 为子处理类提供调用原始表达处理的能力<br>
 */
public abstract class ExpressionInvokeHandle {
	/**
	 * 表达式封装<br>
	 */
	protected static final FunctionAssist assist = new FunctionAssist();
	/**
	 * 绑定的表达式解析器句柄<br>
	 */
	private ExpressionEvaluator expressionEvaluator = null;
	/**
	 * 绑定的表达式变量集
	 */
	protected VariableMap vars = null;
	
	/**
	 * 进行类初始化<br>
	 * 由解析器在新建时调用<br>
	 * @param expressionEvaluator 解析器
	 * @param vars 变量集合
	 */
	public void initial(ExpressionEvaluator expressionEvaluator, VariableMap vars){
		// Must run before any invoke method; until then the evaluator is null and every invoke
		// call fails.
		this.expressionEvaluator = expressionEvaluator;
		this.vars = vars;
	}
	
	/**
	 * 进行调用指定表达式
	 * @param range 指定的表达式树
	 * @param vars 进行调用时的上下文环境
	 * @return 返回表达式计算值
	 * @throws ExpressionInvokeException 表达式调用异常， 一般由传入参数检验失败导致
	 * @throws Exception 表达式执行具体参数错误或为方法调用时内部方法抛出异常
	 */
	protected Object invokeExpress(FunctionTree range, VariableMap vars) throws ExpressionInvokeException, Exception{
		// When a different map is passed, the caller's map is filled in place with any bound
		// variables it lacks, so the caller sees those entries afterwards; its own keys take
		// priority over the bound ones.
		if(vars == null || this.vars == vars) {//未传入新的上下文时
			return expressionEvaluator.invokeExpress(range, this.vars);
		} else {//传入新的上下文时进行上下文变量合并, 合并时操作后生成的新的上下文
			for(Map.Entry<String, Object> et : this.vars.entrySet()){
				if(!vars.containsKey(et.getKey()))
					vars.put(et.getKey(), et.getValue());
			}
			return expressionEvaluator.invokeExpress(range, vars);
		}
	}
	
	/**
	 * 进行调用指定表达式列表
	 * @param subList 指定的表达式列表
	 * @param vars 进行调用时的上下文环境
	 * @return 返回表达式列表计算值
	 * @throws ExpressionInvokeException 表达式调用异常， 一般由传入参数检验失败导致
	 * @throws Exception 表达式执行具体参数错误或为方法调用时内部方法抛出异常
	 */
	protected Object[] invokeSubExpress(List<FunctionTree> subList, VariableMap vars) throws ExpressionInvokeException, Exception{
		// Same merge rule as invokeExpress: the passed map gains missing bound variables and keeps
		// its own values on key clashes.
		if(vars == null || this.vars == vars) {//未传入新的上下文时
			return expressionEvaluator.invokeSubExpress(subList, this.vars);
		} else {//传入新的上下文时进行上下文变量合并, 合并时操作后生成的新的上下文
			for(Map.Entry<String, Object> et : this.vars.entrySet()){
				if(!vars.containsKey(et.getKey()))
					vars.put(et.getKey(), et.getValue());
			}
			return expressionEvaluator.invokeSubExpress(subList, vars);
		}
	}
	
	/**
	 * 进行变量表达式响应<br>
	 * 进行响应时只能是变量形式，如a, b, c等，不能出现表达式
	 * @param varname 需要获取的变量名
	 * @param vars 上下文环境
	 * @return 返回获取的变量，可以为null 
	 */
	protected Object invokeVarExpress(String varname, VariableMap vars){
		// Same merge rule, applied even for a plain variable lookup, so the passed map is still
		// modified.
		if(vars == null || this.vars == vars) {//未传入新的上下文时
			return expressionEvaluator.invokeVarExpress(varname, this.vars);
		} else {//传入新的上下文时进行上下文变量合并, 合并时操作后生成的新的上下文
			for(Map.Entry<String, Object> et : this.vars.entrySet()){
				if(!vars.containsKey(et.getKey()))
					vars.put(et.getKey(), et.getValue());
			}
			return expressionEvaluator.invokeVarExpress(varname, vars);
		}
	}

}
