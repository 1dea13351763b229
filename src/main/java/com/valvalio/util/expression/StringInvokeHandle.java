/*
 * Provides the string functions that expressions can call. Each function receives the unevaluated
 * argument subtrees of one call. Each non-alias method first checks the argument count, then
 * evaluates all arguments in order through the inherited invokeSubExpress against the shared vars.
 * It converts the values with assist (mostly toString, toInteger or toBoolean), hands them to the
 * matching assist routine and returns that routine's result. A wrong count throws
 * ExpressionInvokeException before any argument is evaluated. Several methods are aliases that
 * delegate to another method, so both spellings share the same checks and results.
 */
package com.valvalio.util.expression;

import com.valvalio.uip.common.exception.ExpressionInvokeException;
import com.valvalio.util.bml.BML;

import java.util.List;

/**
 * 表达式中字符变量的一些处理函数
 */
public class StringInvokeHandle extends ExpressionInvokeHandle {

	/**
	 * 字符串截取,substr(str,start,len,)
	 * 
	 * @param subList
	 * @return
	 * @throws ExpressionInvokeException
	 * @throws Exception
	 */
	public String substr(List<FunctionTree> subList) throws ExpressionInvokeException, Exception {
		// The two-argument form passes only the string and the start. The three-argument form adds
		// the length. Both forms evaluate every argument before converting any of them.
		if (subList.size() == 2) {
			Object[] objs = invokeSubExpress(subList, this.vars);
			return assist.subStr(assist.toString(objs[0]), assist.toInteger(objs[1]));
		} else if (subList.size() == 3) {
			Object[] objs = invokeSubExpress(subList, this.vars);
			return assist.subStr(assist.toString(objs[0]), assist.toInteger(objs[1]), assist.toInteger(objs[2]));
		} else {
			throw new ExpressionInvokeException("param num not in 2,3");
		}
	}

	/**
	 * 字符串截取,substring(str,start,len,)
	 * 
	 * @param subList
	 * @return
	 * @throws ExpressionInvokeException
	 * @throws Exception
	 */
	public String substring(List<FunctionTree> subList) throws ExpressionInvokeException, Exception {
		// Alias of substr, so the 2-or-3 argument check and the result are identical.
		return substr(subList);
	}

	/**
	 * decode(exp,value1,return1,value2,return2,default),如果param[0](exp)==param[1]那么返回param[2],等于value2返回return2,如果都不等于返回最后一个参数default
	 * 
	 * @param subList
	 * @return
	 * @throws ExpressionInvokeException
	 */
	public String decode(List<FunctionTree> subList) throws ExpressionInvokeException, Exception {
		// Only a lower bound on the count is checked here. Matching the value/return pairs and the
		// trailing default is left to assist.decode, which receives exp as element 0.
		if (subList.size() >= 2) {
			Object[] objs = invokeSubExpress(subList, this.vars);
			// Every argument, exp included, becomes a string, so matching compares string forms.
			// For example, decode(x,'a','A','b','B','Z') yields a six-element array in call order.
			String[] strs = new String[objs.length];
			for (int i = 0; i < objs.length; i++) {
				strs[i] = assist.toString(objs[i]);
			}
			return assist.decode(strs);
		} else {
			throw new ExpressionInvokeException("param num not >= 2");
		}

	}

	/**
	 * 检查表达式的值是否为null,如false,如果不为null返回它,否则返回缺省值param[1], nvl(exp,default_value)
	 * 
	 * @param subList
	 * @return
	 * @throws ExpressionInvokeException
	 * @throws Exception
	 */
	public String nvl(List<FunctionTree> subList) throws ExpressionInvokeException, Exception {

		// The two-argument form passes the value and the default, both as strings.
		if (subList.size() == 2) {

			Object[] objs = invokeSubExpress(subList, this.vars);

			return assist.nvl(assist.toString(objs[0]), assist.toString(objs[1]));
		} else if (subList.size() == 3) {
			Object[] objs = invokeSubExpress(subList, this.vars);
			// The three-argument form also passes the third value, converted with toInteger.
			return assist.nvl(assist.toString(objs[0]), assist.toString(objs[1]), assist.toInteger(objs[2]));
		} else {
			throw new ExpressionInvokeException("param num not in 2,3");
		}

	}

	/**
	 * 判断对象是否为null或者为空字符串
	 * 
	 * @param subList
	 * @return
	 * @throws ExpressionInvokeException
	 * @throws Exception
	 */
	public Boolean isvalid(List<FunctionTree> subList) throws ExpressionInvokeException, Exception {

		// Takes exactly one argument; assist.isValid tests its string form.
		if (subList.size() == 1) {
			Object[] objs = invokeSubExpress(subList, this.vars);
			return assist.isValid(assist.toString(objs[0]));
		} else {
			throw new ExpressionInvokeException("param num not equal 1");
		}

	}

	/**
	 * 判断两个字符串是否相等，用来代替=比较，如果两个字符串相等返回true,否则返回false
	 * 
	 * @param subList
	 * @return
	 */
	public Boolean equalsignorecase(List<FunctionTree> subList) throws ExpressionInvokeException, Exception {
		// Both operands are compared as strings, so non-string values are compared by their
		// assist.toString form.
		if (subList.size() == 2) {
			Object[] objs = invokeSubExpress(subList, this.vars);
			return assist.equalsIgnoreCase(assist.toString(objs[0]), assist.toString(objs[1]));
		} else {
			throw new ExpressionInvokeException("param num not equal 2");
		}
	}

	/**
	 * 判断两个字符串是否相等，用来代替=比较，如果两个字符串相等返回true,否则返回false
	 * 
	 * @param subList
	 * @return
	 */
	public Boolean equalignorecase(List<FunctionTree> subList) throws ExpressionInvokeException, Exception {
		// Alias of equalsignorecase with the same two-argument check.
		return equalsignorecase(subList);
	}

	/**
	 * 判断两个字符串是否包含
	 * 
	 * @param subList
	 * @return
	 */
	public Boolean contains(List<FunctionTree> subList) throws ExpressionInvokeException, Exception {
		if (subList.size() == 2) {
			Object[] objs = invokeSubExpress(subList, this.vars);
			// The runtime type of the first argument picks the search. A List is searched for the
			// second value as is, without string conversion. A BML receives the second value as a
			// string. Anything else gets a substring test on both string forms. The List test runs
			// first, so a value that is both takes the List path.
			if (objs[0] instanceof List) {
				return assist.contains((List) objs[0], objs[1]);
			} else if (objs[0] instanceof BML) {
				return assist.contains((BML) objs[0], assist.toString(objs[1]));
			} else {
				return assist.contains(assist.toString(objs[0]), assist.toString(objs[1]));
			}
		} else {
			throw new ExpressionInvokeException("param num not equal 2");
		}
	}

	/**
	 * 判断两个字符串是否包含
	 * 
	 * @param subList
	 * @return
	 */
	public Boolean contain(List<FunctionTree> subList) throws ExpressionInvokeException, Exception {
		// Alias of contains, sharing its type dispatch.
		return contains(subList);
	}

	/**
	 * 测试字符串中是否包含某字串(param1),如果包含,并且包含在指定位置的后面返回第一次包含的位置索引(从0开始),否则返回-1,例如:indexof('abce','e')==3,indexof('abcdef','e')==4,indexof('abcdef','e',5)==-1,可以对字符串和列表进行检索,但列表不能有位置限制
	 * 
	 * @param subList
	 * @return
	 * @throws ExpressionInvokeException
	 */
	public Integer indexof(List<FunctionTree> subList) throws ExpressionInvokeException, Exception {

		if (subList.size() == 2) {
			Object[] objs = invokeSubExpress(subList, this.vars);
			// Only the two-argument form can search a List, and it passes the sought value
			// unconverted.
			if (objs[0] instanceof List) {
				return assist.indexOf((List) objs[0], objs[1]);
			} else {
				return assist.indexOf(assist.toString(objs[0]), assist.toString(objs[1]));
			}
		} else if (subList.size() == 3) {
			Object[] objs = invokeSubExpress(subList, this.vars);
			// The three-argument form always converts the first argument to a string, so a List
			// given with a start position is searched as its string form.
			return assist.indexOf(assist.toString(objs[0]), assist.toString(objs[1]), assist.toInteger(objs[2]));
		} else {
			throw new ExpressionInvokeException("param num not in 2,3");
		}

	}

	/**
	 * 测试字符串是否以某字符串开头, 
	 * startswith(s1,s2) 
	 * startswith(s,pre,pres) 
	 * 如果是第一种格式这样用的，测试s1以s2开头
	 * 如果是第二种格式这样用的，测试s.substr(pres,length(pre)) == pre
	 * 
	 * @param subList
	 * @return
	 * @throws ExpressionInvokeException
	 * @throws Exception
	 */
	public Boolean startswith(List<FunctionTree> subList) throws ExpressionInvokeException, Exception {

		if (subList.size() == 2) {
			Object[] objs = invokeSubExpress(subList, this.vars);
			return assist.startsWith(assist.toString(objs[0]), assist.toString(objs[1]));
		} else if (subList.size() == 3) {
			Object[] objs = invokeSubExpress(subList, this.vars);
			// The third argument is the offset at which the prefix must begin, converted with
			// toInteger.
			return assist.startsWith(assist.toString(objs[0]), assist.toString(objs[1]), assist.toInteger(objs[2]));
		} else {
			throw new ExpressionInvokeException("param num not in 2,3");
		}

	}

	/**
	 * 测试字符串以某字串开头(param1),且开始字符串长度与param1相同,相对于INDEXOF(string,param1)==0
	 * 
	 * @param subList
	 * @return
	 * @throws ExpressionInvokeException
	 */
	public Boolean startwith(List<FunctionTree> subList) throws ExpressionInvokeException, Exception {
		// Alias of startswith, accepting both the two- and three-argument forms.
		return startswith(subList);
	}

	/**
	 * 测试字符串是否以某字符串结尾
	 * 
	 * @param subList
	 * @return
	 */
	public Boolean endswith(List<FunctionTree> subList) throws ExpressionInvokeException, Exception {
		// Takes exactly two arguments, the string and the suffix, both passed as strings.
		if (subList.size() == 2) {
			Object[] objs = invokeSubExpress(subList, this.vars);
			return assist.endsWith(assist.toString(objs[0]), assist.toString(objs[1]));
		} else {
			throw new ExpressionInvokeException("param num equal 2");
		}

	}

	/**
	 * 测试字符串以某字串结尾(param1),且结束字符串长度与param1相同,相当于INDEXOF(string,param1,length-length(param1))
	 * 
	 * @param subList
	 * @return
	 * @throws ExpressionInvokeException
	 */
	public Boolean endwith(List<FunctionTree> subList) throws ExpressionInvokeException, Exception {
		// Alias of endswith with the same two-argument check.
		return endswith(subList);
	}

	/**
	 * 测试字符串是否与某正则表达试匹配
	 * 
	 * @param subList
	 * @return
	 */
	public Boolean matches(List<FunctionTree> subList) throws ExpressionInvokeException, Exception {

		if (subList.size() == 2) {
			Object[] objs = invokeSubExpress(subList, this.vars);
			// The second argument is the pattern; both values go to assist.matches as strings.
			return assist.matches(assist.toString(objs[0]), assist.toString(objs[1]));
		} else {
			throw new ExpressionInvokeException("param num equal 2");
		}
	}

	/**
	 * 测试字符串是否与某正则表达试匹配
	 * 
	 * @param subList
	 * @return
	 * @throws ExpressionInvokeException
	 */
	public Boolean matche(List<FunctionTree> subList) throws ExpressionInvokeException, Exception {
		// Alias of matches with the same two-argument check.
		return matches(subList);
	}

	/**
	 * 拆分字符串,2或3个参数:split(str,regex),split(str,regex,limit)
	 * 
	 * @param subList
	 * @return
	 * @throws ExpressionInvokeException
	 * @throws Exception
	 */
	public List<String> split(List<FunctionTree> subList) throws ExpressionInvokeException, Exception {
		if (subList.size() == 2) {
			Object[] objs = invokeSubExpress(subList, this.vars);
			// Without a limit, only the string and the regex are passed. The three-argument form
			// adds the limit through toInteger.
			return assist.split(assist.toString(objs[0]), assist.toString(objs[1]));
		} else if (subList.size() == 3) {
			Object[] objs = invokeSubExpress(subList, this.vars);
			return assist.split(assist.toString(objs[0]), assist.toString(objs[1]), assist.toInteger(objs[2]));
		} else {
			throw new ExpressionInvokeException("param num in 2,3");
		}

	}

	/**
	 * 将字符串转换为小写形式,1个参数 ,表达形式:lower(str)
	 * 
	 * @param subList
	 * @return
	 * @throws ExpressionInvokeException
	 */
	public String lower(List<FunctionTree> subList) throws ExpressionInvokeException, Exception {
		if (subList.size() == 1) {
			Object[] objs = invokeSubExpress(subList, this.vars);
			// The single argument is converted to a string before assist.lower handles it.
			return assist.lower(assist.toString(objs[0]));
		} else {
			throw new ExpressionInvokeException("param num not equal 1");
		}
	}

	/**
	 * 将字符串转换为大写形式,1个参数 ,表达形式:upper(str)
	 * 
	 * @param subList
	 * @return
	 * @throws ExpressionInvokeException
	 */
	public String upper(List<FunctionTree> subList) throws ExpressionInvokeException, Exception {
		if (subList.size() == 1) {
			Object[] objs = invokeSubExpress(subList, this.vars);
			// Mirrors lower, but delegates to assist.upper.
			return assist.upper(assist.toString(objs[0]));
		} else {
			throw new ExpressionInvokeException("param num not equal 1");
		}
	}

	/**
	 * 替换部分字符串,3个参数 ,表达形式:replace(str,target,replacement)
	 * 
	 * @param subList
	 * @return
	 * @throws ExpressionInvokeException
	 */
	public String replace(List<FunctionTree> subList) throws ExpressionInvokeException, Exception {
		if (subList.size() == 3) {
			Object[] objs = invokeSubExpress(subList, this.vars);
			// The arguments are the string, the target and the replacement, all converted to
			// strings and passed in that order.
			return assist.replace(assist.toString(objs[0]), assist.toString(objs[1]), assist.toString(objs[2]));
		} else {
			throw new ExpressionInvokeException("param num not equal 3");
		}
	}

	/**
	 * replaceall('我们','(.*)的(.*)','$1'),注意被替换的参数$1,$2等的值是从$0开始的
	 * 替换全部的字符串
	 * 
	 * @param subList
	 * @return
	 */
	public String replaceall(List<FunctionTree> subList) throws ExpressionInvokeException, Exception {
		if (subList.size() == 3) {
			Object[] objs = invokeSubExpress(subList, this.vars);
			// The second argument acts as a pattern and the third as its replacement text, both
			// passed as strings.
			return assist.replaceAll(assist.toString(objs[0]), assist.toString(objs[1]), assist.toString(objs[2]));
		} else {
			throw new ExpressionInvokeException("param num not equal 3");
		}

	}

	/**
	 * replaceall('我们','(.*)的(.*)','$1'),注意被替换的参数$1,$2等的值是从$0开始的
	 * 替换第一个匹配的字符串
	 * 
	 * @param subList
	 * @return
	 */
	public String replacefirst(List<FunctionTree> subList) throws ExpressionInvokeException, Exception {
		if (subList.size() == 3) {
			Object[] objs = invokeSubExpress(subList, this.vars);
			// Same argument layout as replaceall; assist.replaceFirst receives the values.
			return assist.replaceFirst(assist.toString(objs[0]), assist.toString(objs[1]), assist.toString(objs[2]));
		} else {
			throw new ExpressionInvokeException("param num not equal 3");
		}
	}

	/**
	 * trim(str)相当于str.trim(),去掉字符串前后空格
	 * 
	 * @param subList
	 * @return
	 */
	public String trim(List<FunctionTree> subList) throws ExpressionInvokeException, Exception {
		if (subList.size() == 1) {
			Object[] objs = invokeSubExpress(subList, this.vars);
			// The single argument is converted to a string before trimming.
			return assist.trim(assist.toString(objs[0]));
		} else {
			throw new ExpressionInvokeException("param num not equal 1");
		}

	}

	/**
	 * concat(str1,str2,str3),param.size()是个变长参数，至少2个或以上
	 * 
	 * @param subList
	 * @return
	 * @throws ExpressionInvokeException
	 */
	public String concat(List<FunctionTree> subList) throws ExpressionInvokeException, Exception {

		// Variable length with at least two arguments. Each one is converted to a string and the
		// array keeps call order; for example, concat('a',1,'b') passes three strings.
		if (subList.size() >= 2) {
			Object[] objs = invokeSubExpress(subList, this.vars);
			String[] strs = new String[objs.length];
			for (int i = 0; i < objs.length; i++) {
				strs[i] = assist.toString(objs[i]);
			}
			return assist.concat(strs);
		} else {
			throw new ExpressionInvokeException("param num not >=2");
		}
	}

	/**
	 * 当字符串长度小于指定的长度时补充空格，当blankBefore参数为真表示补在前面，为假补在后面 addblank(str,maxLength,blankBefore)
	 * 
	 * @param subList
	 * @return
	 * @throws ExpressionInvokeException
	 * @throws Exception
	 */
	public String addblank(List<FunctionTree> subList) throws ExpressionInvokeException, Exception {
		if (subList.size() == 3) {
			Object[] objs = invokeSubExpress(subList, this.vars);
			// maxLength goes through toInteger and blankBefore through toBoolean.
			return assist.addBlank(assist.toString(objs[0]), assist.toInteger(objs[1]), assist.toBoolean(objs[2]));
		} else {
			throw new ExpressionInvokeException("param num not equal 3");
		}
	}

	/**
	 * 当字符串长度不足指定的长度（length）时候，用一个字符（singleStr）填补指定长度，blankBefore这个参数为真表示填补在前面，否则填补在后面
	 * addsinglestr(str,singleStr,maxLength,blankBefore)
	 * 
	 * @param subList
	 * @return
	 * @throws ExpressionInvokeException
	 * @throws Exception
	 */
	public String addsinglestr(List<FunctionTree> subList) throws ExpressionInvokeException, Exception {
		if (subList.size() == 4) {
			Object[] objs = invokeSubExpress(subList, this.vars);
			// The argument order is the string, the fill string, the target length (toInteger) and
			// the before flag (toBoolean).
			return assist.addSingleStr(assist.toString(objs[0]), assist.toString(objs[1]), assist.toInteger(objs[2]), assist.toBoolean(objs[3]));
		} else {
			throw new ExpressionInvokeException("param num not equal 4");
		}
	}


}
