/*
 * Provides date functions for expressions. sysdate chooses between the Date held in the shared
 * vars under "sysdate" and the current clock. calcdate passes a base date plus the remaining
 * arguments as strings to assist.calcDate.
 */
package com.valvalio.util.expression;

import com.valvalio.uip.common.exception.ExpressionInvokeException;

import java.util.Date;
import java.util.List;

/**
 * 表达式中日期处理的函数
 */
public class TimeInvokeHandle extends ExpressionInvokeHandle {

	/**
	 * 根据参数1来决定返回的时间,sysdate(p1),<br/>
	 * 当p1==0或者sysdate()时返回变量中的sysdate,
	 * 当p1==1为当前时间
	 * @param subList
	 * @return 变量中的sysdate或者当前时间
	 * @throws ExpressionInvokeException
	 * @throws Exception
	 */
	public Date sysdate(List<FunctionTree> subList) throws ExpressionInvokeException, Exception {
		if (subList.size() == 0) {
			// With no argument, returns the stored sysdate, which is null when the entry is
			// absent.
			return (Date) this.vars.get("sysdate");
		} else if (subList.size() == 1) {
			Object[] objs = invokeSubExpress(subList, this.vars);
			String str=assist.toString(objs[0]);
			// The argument is compared by its string form, so only values that render as 0 or 1
			// are accepted.
			if ("0".equals(str)) {
				return (Date) this.vars.get("sysdate");
			} else if ("1".equals(str)){
				return new Date();
			} else {
				throw new ExpressionInvokeException("param value: not in 0,1");
			}
		} else {
			throw new ExpressionInvokeException("param num not in 0,1");
		}
	}

	/**
	 * 计算时间(返回Date)
	 * @param subList
	 * @return
	 * @throws ExpressionInvokeException
	 * @throws Exception
	 */
	public Date calcdate(List<FunctionTree> subList) throws ExpressionInvokeException, Exception{
		if(subList.size()>=2) 
		{
			Object[] objs = invokeSubExpress(subList, this.vars);
			// The first argument is the base date. The rest fill an array one shorter than the
			// argument count; for example, calcdate(d,x,y) yields two strings.
			String[]strs = new String[objs.length-1];
			Date date = assist.toDate(objs[0]);
			for (int i = 1; i < objs.length; i++) {
				strs[i-1]=assist.toString(objs[i]);
			}
			return assist.calcDate(date,strs);
		}else{
			throw new ExpressionInvokeException("param num not >= 2");
		}
	}
}
