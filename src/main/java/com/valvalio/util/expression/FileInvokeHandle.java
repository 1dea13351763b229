/*
 * Expression function readline: it evaluates its two arguments in the bound variables and reads
 * the whole file named by the first. The file text and the second argument, converted to an
 * integer, go to assist.readLine. A wrong argument count or a non-string path raises
 * ExpressionInvokeException.
 */
package com.valvalio.util.expression;

import com.valvalio.uip.common.exception.ExpressionInvokeException;
import com.valvalio.util.file.FileTools;

import java.util.List;

/**
 * 文件操作功能处理类<br>
 */
public class FileInvokeHandle extends ExpressionInvokeHandle {
	/**
	 * 读取文件指定行开始的数据记录
	 * @param subList 参数列表如下:
	 * <br>filepath<br>line number<br>
	 * @return 返回数据行
	 */
	public Object readline(List<FunctionTree> subList) throws ExpressionInvokeException, Exception {
		if(subList.size() == 2){
			Object[] objs = invokeSubExpress(subList, vars);
			if(objs[0] instanceof String) {
				return assist.readLine(FileTools.readStringFromFile((String)objs[0]), assist.toInteger(objs[1]));
			} else {
				throw new ExpressionInvokeException("param type2: " + 
						(objs[0] == null ? "null" : objs[0].getClass()) + " with " + objs[0]);
			}
			
		} else {
			throw new ExpressionInvokeException("param num not equal 2");
		}
	}
	
}
