/*
 * Turns expression text into a FunctionTree and caches each parsed tree per text in a
 * size-bounded, access-ordered map. getFunctionTree looks up or creates a per-text holder under
 * the map lock, then parses at most once under the holder lock through functionParse.
 * functionParse scans the characters once, tracks brackets and quotes on a stack, types literal
 * arguments and finally classifies the root. reloading swaps in an empty cache, and one eagerly
 * created instance is shared through getInstance.
 */
package com.valvalio.util.expression;

import com.valvalio.uip.common.exception.ExpressionParseException;
import com.valvalio.uip.data.BaseSingle;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.configmanager.Reloadable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * 函数表达式解析器<br>
 * 静态方法getInstance获得实例，使用函数getFunctionTree获得树形结构<br>
 * 将函数表达式解析为函数树，其中每个元素有FUNC_PARAM（未匹配型）， FUNC_EXEC（执行型）， FUNC_FUNC(函数型)三种<br>
 * 示例：<br>
 * <i>A = F(1+M(2, 2+cos(2, 3 * 4), cos(3, 2), 4), A)</i> 为未匹配型<br>
 * <i>1+M(2, 2+cos(2, 3 * 4), cos(3, 2), 4), A</i> 为执行型 (其中cos以下为代匹配部分)<br>
 * <i>1+M(2, 2+cos(2, 3 * 4), cos(3, 2), 4)</i> 为函数型(其中M(2,2, .... 4)为函数代匹配部分， 其他为代匹配部分)<br>
 * <br>
 * 对以上三种类型， 需要多个子方法进行处理，达到最终计算结果，具体处理原理可参考<i>ExpressionEvaluator</i>进行<br>
 * 以上三种类型的结果均为<i>FunctionTree</i>:<br>
 * 关注get/setFuncName(函数专用，方便使用者进行匹配)， get/setFuncType(函数节点类型)， get/setObject(作用没具体定义，一般在表达式预处理阶段使用)<br>
 */
public class ExpressionParser extends Reloadable{
	/**
	 * 为单例模式服务<br>
	 */
	private static ExpressionParser single = new ExpressionParser();
	
	/**
	 * 获取单例<br>
	 * @return 返回到单例<br>
	 */
	public static synchronized ExpressionParser getInstance(){
		return single;
	}
	
	/**
	 * LRU缓存容器的调整因子<br>
	 */
	private float loadFactor = 0.75f;
	/**
	 * LRU缓存容器的初始空间大小<br>
	 */
	private int initialCacheSize = 8192;
	
	/**
	 * LRU缓存容器的最大空间大小<br>
	 */
	private int maxCacheSize = (int)(loadFactor * 256 * 1024 - 1);
	/**
	 * 进行类的控制，避免使用构造函数进行新建<br>
	 */
	private ExpressionParser(){}
	
	/**
	 * 进行最大化的表达式保留<br>
	 */
	private Map<String, BaseSingle<FunctionTree>> funMap = newLruCache(); 
	
	private Map<String, BaseSingle<FunctionTree>> newLruCache(){
		// The third argument true orders entries by access, so get moves an entry to the newest
		// end; even a lookup changes the map, which is why getFunctionTree reads it inside a
		// synchronized block.
		return new LinkedHashMap<String, BaseSingle<FunctionTree>>(initialCacheSize, loadFactor, true){
			/**
			 * 进行序列化
			 */
			private static final long serialVersionUID = 7604024637489489787L;

			@Override
			protected boolean removeEldestEntry(
					Map.Entry<String, BaseSingle<FunctionTree>> eldest) {
				// With the defaults the limit is (int)(0.75 * 262144 - 1) = 196607 entries; once a
				// put pushes the size past it, the least recently accessed expression is dropped.
				return size() > maxCacheSize;
			}
		};
	}
	/**
	 * 进行表达式树清除<br>
	 */
	protected boolean reloading(){
		// Callers that already copied the old map reference finish against it; later calls see the
		// new empty cache and parse again.
		funMap = newLruCache();
		return true;
	}
	
	@Override
	public int getSize() {
		// Counts cached texts, including holders whose parse is still running or threw and left no
		// value.
		return funMap.size();
	}
	
	/**
	 * 函数解析器(包含两个嵌套函数使用，如果只是获取树形则在入口需要设置参数withName=false)
	 * @param express 表达式文本
	 * @param withName true 带函数名称的表达进行初始化, false 不带函数名称的表达进行初始化
	 * @return 返回解析后的表达式树
	 * @throws ExpressionParseException 表达式解析异常
	 */
	private FunctionTree functionParse(String express, boolean withName) throws ExpressionParseException {
		if(StringTools.isValid(express)){
			express = express.trim();
		}
		// null text gives a PARAM_NULL node and empty text a PARAM_STRING node whose value is the
		// empty string; any other text starts as a FUNC_PARAM root covering the whole text.
		FunctionTree rootRange = new FunctionTree();
		if (express == null){
			rootRange.setFuncType(FunctionTree.PARAM_NULL);
			rootRange.setContent(express);
			return rootRange;
		} else if ("".equals(express)){
			rootRange.setFuncType(FunctionTree.PARAM_STRING);
			rootRange.setObject("");
			return rootRange;
		} else {
			rootRange.setFuncType(FunctionTree.FUNC_PARAM);
			rootRange.setEnd(express.length());
			rootRange.setContent(express);
			rootRange.setLength(rootRange.getEnd());
		}
		
		// Local helper used here only to try converting argument text into numbers.
		FunctionAssist assist = new FunctionAssist();//数值辅助类
		
		Stack<FunctionTree> stack = new Stack<FunctionTree>();// 堆栈，用于进行匹配
		// Reused buffer for the nodes that a closing bracket hands to its parent.
		List<FunctionTree> subList = new ArrayList<FunctionTree>();
		char[] chs = express.toCharArray();
		char ch = 0;
		char lastch = 0;
		// Last bracket or delimiter seen; decides whether the text before a delimiter or closing
		// bracket still has to be added as a leaf.
		char lastKeyCh = 0;

		FunctionTree range = null;
		FunctionTree rangeT = null;
		FunctionTree rangeTT = null;
		int unMatchPos = -1;// 非成堆错误的位置信息
		int nameLength = 0;// 在未压栈字符长度，后退使用
		int funcNameLength = 0;// 函数名长度，运算符后重新计数
		int spaceLength = 0;//空白字符串长度
		String stringType = FunctionTree.PARAM_VAR;// 被压栈的字符是什么类型，变量/常量/字符
		boolean ignoreTag = false;// true，忽略字符解析 false，进行字符解析
		boolean commentTag = false;// true,进行注释状态 false，非注释状态
		int commentStart = 0;//注释位置开始点
		int commentEnd = 0;//注释位置结束点
		// Single pass over the characters. The stack holds open brackets and open quotes;
		// nameLength counts characters since the last delimiter, funcNameLength since the last
		// delimiter or operator, and spaceLength counts trailing blanks so they can be cut off names
		// and values.
		for (int i = 0; i < chs.length; i++) {
			lastch = ch;
			ch = chs[i];
			nameLength ++;
			funcNameLength ++;
			if (!ignoreTag && (ch == '(' || ch == '[' || ch == '{')) { //压栈
				range = new FunctionTree();
				range.setFuncType(FunctionTree.FUNC_FUNC);//函数内部匹配
				// The function name is the text just before the bracket. For "f (" funcNameLength is 3
				// and spaceLength is 1, so the start points at 'f' and the name is "f".
				range.setStart(i - funcNameLength + 1);//开始匹配位置
				range.setEnd(i );//结束匹配位置
				// Math.max keeps the substring end from falling before the start when the name is
				// empty. For "1+ (" the blank after the operator is dropped from funcNameLength
				// but counted in spaceLength, so end - spaceLength would be one less than start.
				range.setFuncName(express.substring(range.getStart(), Math.max(range.getStart(), range.getEnd() - spaceLength)));
				range.setContent(ch + "");//匹配字符串注入
				stack.push(range);//入栈
				nameLength = 0;//以下的设置主要用于新一轮的字段解析
				funcNameLength = 0;
				spaceLength = 0;
				lastKeyCh = ch;
				stringType = FunctionTree.PARAM_VAR;
			}
			else if (!ignoreTag && (ch == ')' || ch == ']' || ch == '}')) {//出栈
				if (stack.isEmpty()) {
					// 此处为未匹配到成对的‘）’
					unMatchPos = i;
					break;
				}
				range = stack.pop();//出栈

				// decode maps each closing bracket to its opening one, so a popped node opened by
				// another kind, as in "(]", stops the scan with an unmatched position.
				if ((StringTools.decode(ch + "", ")", "(", "]", "[", "}", "{", "")).equals(range.getContent())) {//匹配最近的类型是否一致
					range.setEnd(i + 1);
					range.setContent(express.substring(range.getStart(), range.getEnd()));
					range.setLength(range.getContent() == null ? 0 : range.getContent().length());//长度获取,用于内部变量的赋值
					subList.clear();
					subList.add(range);
					// The closed node goes to its parent, which is the enclosing open bracket or
					// else the root. When one bracket spans the whole text, as in "f(x)", that
					// bracket becomes the root itself and has no parent.
					if(!stack.isEmpty()){//出栈后堆栈不为空时
						rangeTT = stack.peek();
					}else if(StringTools.equals(range.getContent(), rootRange.getContent())){
						rootRange = range;
						rangeTT = null;
					}else{
						rangeTT = rootRange;
					}
					
					// With names on, a bracket without a function name inside another unnamed
					// bracket passes its children up instead of itself, which flattens nested
					// plain parentheses.
					if(withName && !StringTools.isValid(range.getFuncName())){
						//无函数名的括号，其子元素并入无函数名的父节点
						if(rangeTT == null || StringTools.isValid(rangeTT.getFuncName())) {
						} else {
							subList.clear();
							subList.addAll(range.getSubList());
						}
					} else if ((nameLength == 1 || !(lastKeyCh == '(' || lastKeyCh == '[' || lastKeyCh == '{')) && !(lastKeyCh == ',' || lastKeyCh == ';')) {
						//无需单独添加最后一个元素
					} else {
						//单独添加括号内的最后一个元素
						rangeT = new FunctionTree();
						rangeT.setFuncType(stringType);						
						rangeT.setStart(i - nameLength + 1);
						rangeT.setEnd(i - spaceLength);
						
						rangeT.setContent(express.substring(rangeT.getStart(), rangeT.getEnd()));
						rangeT.setLength(rangeT.getContent() == null ? 0 : rangeT.getContent().length());
						if (FunctionTree.PARAM_STRING.equals(stringType)) {
							// A quoted leaf stores the text between its quotes, from start + 1 up
							// to one before the end that already excludes trailing blanks.
							rangeT.setObject(express.substring(i - nameLength + 2, i - spaceLength - 1));
						} else if ("null".equalsIgnoreCase(rangeT.getContent())) {
							rangeT.setObject(null);
							rangeT.setFuncType(FunctionTree.PARAM_NULL);
						} else if ("true".equalsIgnoreCase(rangeT.getContent())) {
							rangeT.setObject(true);
							rangeT.setFuncType(FunctionTree.PARAM_BOOLEAN);
						} else if ("false".equalsIgnoreCase(rangeT.getContent())) {
							rangeT.setObject(false);
							rangeT.setFuncType(FunctionTree.PARAM_BOOLEAN);
						} else {
							// Text that is not a number keeps stringType, so it stays PARAM_VAR,
							// or FUNC_PARAM if an operator was seen since the last delimiter.
							try {
								rangeT.setObject(assist.toNumber(rangeT.getContent()));
								rangeT.setFuncType(FunctionTree.PARAM_NUMBER);
							} catch(Exception e){}
						}
						range.getSubList().add(rangeT);
					}
					// rangeTT is null only when the closed bracket became the root.
					if(rangeTT != null){
						rangeTT.getSubList().addAll(subList);
					}
					
					// Counters restart so the next argument is measured from just after this
					// bracket.
					nameLength = 0;
					funcNameLength = 0;
					spaceLength = 0;
					lastKeyCh = ch;
					stringType = FunctionTree.PARAM_VAR;
				} else {
					// 此处为未匹配到成对的‘）’
					unMatchPos = i;
					break;
				}
			}
			else if (!ignoreTag && (ch == ',' || ch == ';')) {
				// A closing bracket right before the delimiter already added its node, as in
				// "f(x),"; only plain text such as "a," needs a leaf here.
				if (lastKeyCh == ')' || lastKeyCh == ']' || lastKeyCh == '}'){
					//前一个元素已在出栈时添加，无需单独添加
				} else {
					//前一个元素需要单独添加
					range = new FunctionTree();
					range.setFuncType(stringType);					
					// For "a ," the start goes back to 'a' (i 2, nameLength 3 gives 0) and the end
					// stops before the blank counted in spaceLength (2 - 1 gives 1), so the
					// content is "a".
					range.setStart(i - nameLength + 1);
					range.setEnd(i - spaceLength);
					
					range.setContent(express.substring(range.getStart(), range.getEnd()));
					range.setLength(range.getContent() == null ? 0 : range.getContent().length());
					if (FunctionTree.PARAM_STRING.equals(stringType)) {
						range.setObject(express.substring(range.getStart() + 1, range.getEnd() - 1));
					} else if ("null".equalsIgnoreCase(range.getContent())) {
						range.setObject(null);
						range.setFuncType(FunctionTree.PARAM_NULL);
					} else if ("true".equalsIgnoreCase(range.getContent())) {
						range.setObject(true);
						range.setFuncType(FunctionTree.PARAM_BOOLEAN);
					} else if ("false".equalsIgnoreCase(range.getContent())) {
						range.setObject(false);
						range.setFuncType(FunctionTree.PARAM_BOOLEAN);
					} else {
						try {
							range.setObject(assist.toNumber(range.getContent()));
							range.setFuncType(FunctionTree.PARAM_NUMBER);
						}catch(Exception e){}
					}
					
					// With names on, leaves inside an unnamed bracket are not attached; outside
					// any bracket they go to the root.
					if (!stack.isEmpty()) {
						rangeT = stack.peek();
						if(withName  && !StringTools.isValid(rangeT.getFuncName())){//栈顶为无函数名的括号时不添加
							
						} else {
							rangeT.getSubList().add(range);
						}
					} else {
						rootRange.getSubList().add(range);
					}
				}
				nameLength = 0;
				funcNameLength = 0;
				spaceLength = 0;
				lastKeyCh = ch;
				stringType = FunctionTree.PARAM_VAR;
			}
			else if (!ignoreTag && (ch == ' ' || ch == '\t' || ch == '\n' || ch == '\r')) {
				// A blank that is the first character of a name or argument resets its counter, so
				// leading blanks are skipped; later blanks are counted in spaceLength and cut off
				// unless another character follows.
				if (funcNameLength == 1) funcNameLength = 0;
				if (nameLength == 1) nameLength = 0;
				else spaceLength ++;
				//空格不能作为类型区分，且只能作为一个分割用
			}
			else if (!ignoreTag && !commentTag && lastch == '/' && ch == '#'){//注释开始创建计数
				// Text from "/#" to "#/" is skipped; commentStart points at the '/' of the opener,
				// which already passed through the operator branch on the previous character.
				commentStart = i - 1;
				commentTag = true;
				ignoreTag = true;
			} else if (commentTag && lastch == '#' && ch == '/'){//注释结束
				// Counters restart so the comment is not counted as part of a following name.
				commentTag = false;
				ignoreTag = false;
				nameLength = 0;
				funcNameLength = 0;
				spaceLength = 0;
				commentEnd = i;
			} else if (!ignoreTag && (ch == '+' || ch == '-' || ch == '*' || ch == '/' || ch == ':' || ch == '?'
					|| ch == '%' || ch == '<' || ch == '>' || ch == '=' || ch == '!' || ch == '&' || ch == '|'
					|| ch == '#')) {//运算符
				// An operator ends any function name, so "a+f(" names "f", and stringType
				// FUNC_PARAM marks the current argument as an expression.
				funcNameLength = 0;
				spaceLength = 0;
				stringType = FunctionTree.FUNC_PARAM;
			}
			else if (!commentTag && ch == '"' || ch == '\'') {

				// An open quote is a stack entry that only the same quote character closes, so the
				// other kind may appear inside; while it is open, brackets, delimiters and
				// operators are not parsed.
				String type = ch + "";
				if (!stack.isEmpty() && type.equals(stack.peek().getContent()) && ignoreTag) {
					stack.pop();//弹出匹配的字符创
					ignoreTag = false;
					// A quoted text after an operator stays part of that expression, e.g. a=='1'.
					if (!FunctionTree.FUNC_PARAM.equals(stringType)) stringType = FunctionTree.PARAM_STRING;
				} else if (!ignoreTag) {
					range = new FunctionTree();
					range.setFuncType(FunctionTree.FUNC_PARAM);
					range.setStart(i);
					range.setEnd(i);
					range.setContent(ch + "");
					stack.push(range);
					ignoreTag = true;
				}
				spaceLength = 0;
			}
			else {
				spaceLength = 0;
			}
		}
		// A bracket or quote still open at the end is reported at the position where it opened.
		if (unMatchPos == -1 && stack.size() != 0) {
			range = stack.peek();
			unMatchPos = range.getEnd();
			ch = range.getContent().charAt(0);
		}
		if (unMatchPos > -1) {
			throw new ExpressionParseException("parseExpress error, char " + ch + " not match at pos " + unMatchPos + " with string " + express);
		}
		
		//最终类型识别
		if (FunctionTree.FUNC_PARAM.equals(rootRange.getFuncType()) && rootRange.getSubList().size() == 0){
			// Only the last comment's positions are kept, and the text is cut from its "/#"
			// through its "#/".
			if(rootRange.getContent().contains("/#") && rootRange.getContent().contains("#/")){
				rootRange.setContent((express.substring(0, commentStart) + express.substring(commentEnd + 1, express.length())).trim());
			}
			if (FunctionTree.FUNC_PARAM.equals(stringType)) {
				// An operator outside quotes, e.g. "a+1" or "a=='1'": stays FUNC_PARAM for the expression engine.
			}
			else if (rootRange.getContent().startsWith("'") && rootRange.getContent().endsWith("'")
					|| rootRange.getContent().startsWith("\"") && rootRange.getContent().endsWith("\"")){
				// express is the trimmed text here, so for "'abc'" the value is abc.
				rootRange.setObject(express.substring(1, rootRange.getEnd() - 1));
				rootRange.setFuncType(FunctionTree.PARAM_STRING);
			}
			else if ("true".equalsIgnoreCase(rootRange.getContent())) {
				rootRange.setObject(true);
				rootRange.setFuncType(FunctionTree.PARAM_BOOLEAN);
			}
			else if ("false".equalsIgnoreCase(rootRange.getContent())) {
				rootRange.setObject(false);
				rootRange.setFuncType(FunctionTree.PARAM_BOOLEAN);
			}
			else {
				try {
					rootRange.setObject(assist.toNumber(rootRange.getContent()));
					rootRange.setFuncType(FunctionTree.PARAM_NUMBER);
				} catch(Exception e){
					// Text that is neither quoted, boolean nor a number, such as a plain name,
					// becomes a variable.
					rootRange.setFuncType(FunctionTree.PARAM_VAR);
				}
			}
		} else if(FunctionTree.FUNC_PARAM.equals(rootRange.getFuncType()) && rootRange.getSubList().size() > 0){
			int size = rootRange.getSubList().size(); 
			
			boolean isExec = true;
			String tmp = null;
			// The root counts as executable only when the text between neighbouring children is
			// just "," or ";", with nothing before the first and at most a delimiter after the last.
			// For "a+f(x)" the child is not separated by a delimiter, so the type stays FUNC_PARAM.
			for(int i = 0; i < size; i++){//相邻子元素之间只能是分隔符时才为执行型
				if(i == 0 && !"".equals(express.substring(0, rootRange.getSubList().get(0).getStart()).trim())) {
					isExec = false;
					break;
				}
				if(i == size - 1) {
					// For the last child, the text after it may only be empty or one delimiter.
					// "a,b" stays FUNC_PARAM because "b" never became a child and the tail is
					// ",b".
					tmp = express.substring(rootRange.getSubList().get(i).getEnd()).trim();
					if(!tmp.equals("") && !tmp.equals(",") && !tmp.equals(";")) {
						isExec = false;
					}
				} else if(!(tmp = express.substring(rootRange.getSubList().get(i).getEnd(), rootRange.getSubList().get(i + 1).getStart()).trim()).equals(",") && !tmp.equals(";")){
					isExec = false;
					break;
				}
			}
			if(isExec) {
				rootRange.setFuncType(FunctionTree.FUNC_EXEC);
			}
			return rootRange;
		}
		
		return rootRange;
	}
	
	/**
	 * 获取 表达式及函数解析完成后的<i>FunctionTree</i>结构，带寸function name<br>
	 * @param express 需要进行解析的表达式样本
	 * @return 返回<i>FunctionTree</i>结构
	 * @throws ExpressionParseException 解析异常，某些情况下的表达式内部格式编排错误会导致次异常
	 */
	public FunctionTree getFunctionTree(String express) throws ExpressionParseException {
		// The field is read once so that a concurrent reloading cannot make the lookup and the
		// insert use different maps.
		Map<String, BaseSingle<FunctionTree>> funMap = this.funMap;
		BaseSingle<FunctionTree> bs = null;
		
		// The map lock is held only to find or create the holder, so parses of different texts do
		// not block each other.
		synchronized(funMap){
			if((bs = funMap.get(express)) == null){
				bs = new BaseSingle<FunctionTree>();
				funMap.put(express, bs);
			}
		}
		
		// Callers with the same text wait here while the first one parses; if parsing throws, the
		// value stays null and the next call tries again.
		synchronized(bs){//在里面当bs.value == null时进行FunctionTree的产生
			if(bs.getValue() == null) 
				bs.setValue(functionParse(express, true));
		}
		
		return bs.getValue(); 
	}
	
	/**
	 * 获取 表达式及函数解析完成后的<i>FunctionTree</i>结构，带寸function name<br>
	 * @param express 需要进行解析的表达式样本
	 * @return 返回<i>FunctionTree</i>结构
	 * @throws ExpressionParseException 解析异常，某些情况下的表达式内部格式编排错误会导致次异常
	 */
	public static FunctionTree getFunctionTreeDirect(String express) throws ExpressionParseException {
		// Shortcut through the shared instance, so its cache is used.
		return getInstance().getFunctionTree(express);
	}
	
}
