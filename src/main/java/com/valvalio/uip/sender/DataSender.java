/*
 * Abstract base for senders: subclasses implement sendRequestData and call getInvokeConfig to pick
 * the target for a request. getInvokeConfig reads the lines stored under the subclass's simple
 * name in the DataSenderConfig config, splits each into a quintuple and caches them per subclass
 * in a static map that a config-reload hook discards. The first cached line, in config order,
 * whose condition matches the context wins, else the DEFAULT line, else an empty quintuple.
 * initXTransCode fills X_TRANS_CODE from SERVICE_NAME.
 */
package com.valvalio.uip.sender;

import com.valvalio.common.data.IData;
import com.valvalio.uip.data.BasePair;
import com.valvalio.uip.data.BaseQuintuple;
import com.valvalio.uip.data.DataContext;
import com.valvalio.util.bml.BML;
import com.valvalio.util.common.ScriptTools;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.configmanager.ConfigManager;
import com.valvalio.util.convert.ConvertManager;
import com.valvalio.util.logger.UIPLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * 所有数据发送类的基类，完成数据发送功能。数据发送的最终执行步骤
 */
public abstract class DataSender {
    protected static String configName;
    static {
        // 注册直接刷新函数
        ConfigManager.registerReloadHookDirect(new Thread() {
            // Runs only when ConfigManager fires the reload hook, after class initialization;
            // swapping in a fresh map makes the next getInvokeConfig call reparse the
            // configuration.
            public void run() {
                // 清除缓存数据
                senderConfig = new HashMap<String, BasePair<BaseQuintuple<String, String, String, String, String>,List<BaseQuintuple<String, String, String, String, String>>>>();
            }
        });
        
        configName = "DataSenderConfig";
    }
    
    /** 参数数据缓冲 */
    private static Map<String, BasePair<BaseQuintuple<String, String, String, String, String>,List<BaseQuintuple<String, String, String, String, String>>>> senderConfig = new HashMap<String, BasePair<BaseQuintuple<String, String, String, String, String>,List<BaseQuintuple<String, String, String, String, String>>>>();
    /** 参数key */
    protected String paramName = this.getClass().getSimpleName();    
    /** 日志 */
    protected Logger logger = UIPLogger.getLogger(this.getClass());
    
    /**
     * Condition types for the first field of a config line; senders in this document read value3
     * as the address and value4 as timing settings.
     */
    public static final String TYPE_IDATA = "IDATA";
    public static final String TYPE_BML = "BML";
    public static final String TYPE_SNAME = "SNAME";
    public static final String TYPE_XCODE = "XCODE";
    public static final String TYPE_DEFAULT = "DEFAULT";
    
    public DataSender(){
    }
    
    /**
     * 发送调用的实现
     * @param context
     * @return
     * @throws Exception
     */
	public abstract DataContext sendRequestData(DataContext context) throws Exception;    
    
	/**
	 * 解析Sender的配置文件信息
	 * @return
	 */
	private BaseQuintuple<String, String, String, String, String> getConfigLine(String[] strs){ 
	    BaseQuintuple<String, String, String, String, String> quintuple = new BaseQuintuple<String, String, String, String, String>();
		if (null == strs || strs.length == 0){
			return quintuple;
		}
		// Copies fields by position, so ["XCODE","T001","addr"] fills value1 to value3 and leaves
		// value4 and value5 unset; fields past the fifth are ignored.
		if(strs.length >= 1){
			quintuple.setValue1(strs[0]);
		}
		if(strs.length >= 2){
			quintuple.setValue2(strs[1]);
		}
		if(strs.length >= 3){
			quintuple.setValue3(strs[2]);
		}
		if(strs.length >= 4){
			quintuple.setValue4(strs[3]);
		}
		if(strs.length >= 5){
			quintuple.setValue5(strs[4]);
		}
	    return quintuple;
	}
	
	/**
	 * 获得调用配置BaseQuintuple,结构为：调用条件 、web服务的处理类名、调用地址、调用配置、超时时间
	 * @param context 
	 * @return [调用条件 、web服务调用的处理类名、调用地址、调用配置、超时时间]
	 */
	public BaseQuintuple<String, String, String, String, String> getInvokeConfig(DataContext context){
		// Double-checked creation: the unlocked read serves the common case, and the recheck under
		// the map's lock keeps two threads from installing different pairs for one sender.
		BasePair<BaseQuintuple<String, String, String, String, String>,List<BaseQuintuple<String, String, String, String, String>>> pair = senderConfig.get(paramName);
		if(pair == null){
			synchronized(senderConfig){// 同步
				pair = senderConfig.get(paramName);
				if(pair == null){
					pair = new BasePair<BaseQuintuple<String, String, String, String, String>,List<BaseQuintuple<String, String, String, String, String>>>();
					senderConfig.put(paramName, pair);
				}
			}
		}
		
		// value1 doubles as the parsed flag: it is set last, after the list is attached, and
		// parsing runs under the pair's own lock so each pair is parsed once.
		if (pair.getValue1() == null){// 同步
			synchronized(pair){
				if(pair.getValue1() == null){
					ConfigManager config = ConfigManager.getInstance();
					String[] configs = config.getParamValues(configName, paramName);
					// "DEFAULT"||"DEFAULT"为缺省的配置
					// "SNAME"||[ServiceName]||[Service Class Name]|[Url]|[TimeInfo]
					// "XCODE"||[XTransCode]||[Service Class Name]|[Url]|[TimeInfo]
					// "IDATA[exp]"||[request or response]||[Service Class Name]|[Url]|[TimeInfo]
				    // "BML[exp]"||[bmlvar|expbml]||[Service Class Name]|[Url]|[TimeInfo]
					List<BaseQuintuple<String, String, String, String, String>> list = new ArrayList<BaseQuintuple<String, String, String, String, String>>();
					pair.setValue2(list);
					BaseQuintuple<String, String, String, String, String> defaultLine = null;
					for(String str:configs){
						String[] strs = StringTools.split(str, "||", Integer.MAX_VALUE);
						if (strs.length < 3){
							continue;
						}
						
						// Only the first DEFAULT||DEFAULT line is kept. Other lines need a first
						// field exactly equal to a condition type, or they are dropped, as are
						// lines with fewer than three fields.
						if(defaultLine == null && TYPE_DEFAULT.equals(strs[0]) && TYPE_DEFAULT.equals(strs[1])){
							// 获得缺省配置
							defaultLine = getConfigLine(strs);
						}
						else if(TYPE_SNAME.equals(strs[0]) || TYPE_XCODE.equals(strs[0]) || 
								(TYPE_IDATA.equals(strs[0])) || (TYPE_BML.equals(strs[0]))){
							list.add(getConfigLine(strs));
						}
					}
					// With no default line an empty quintuple is stored, so the method never
					// returns null, though the returned fields may be unset.
					if(defaultLine == null){
						defaultLine = getConfigLine(null);
					}
					pair.setValue1(defaultLine);
				}
			}
		}
		
		
		// Scans conditional lines in config order; a non-matching line hits continue, so the break
		// below is reached only by the first match.
		BaseQuintuple<String, String, String, String, String> ret = null;
		// 判断是否为非缺省配置
		for(BaseQuintuple<String, String, String, String, String> bp:pair.getValue2()){
			// 获得当前会话数据
			if(TYPE_SNAME.equals(bp.getValue1())){// 根据服务名比较是否满足条件
		    	String serviceName = (String) context.get("SERVICE_NAME");
		    	if(bp.getValue2().equals(serviceName)){
		    		ret = bp;
		    	}
		    	else{
		    		continue;
		    	}
		    }
		    else if(TYPE_XCODE.equals(bp.getValue1())){// 根据X_TRANS_CODE比较是否满足条件
		    	String xTransCode = (String) context.get("X_TRANS_CODE");
		    	if(bp.getValue2().equals(xTransCode)){
		    		ret = bp;
		    	}
		    	else{
		    		continue;
		    	}
		    }
		    else if(TYPE_IDATA.equals(bp.getValue1())){// 根据IDATA表达式比较是否满足条件
		    	IData headReq = (IData) context.get("REQUEST_IDATA_HEAD");
		    	IData dataReq = (IData) context.get("REQUEST_IDATA_BODY");
		    	// Head and body are merged into one map for the expression; on a shared key the
		    	// body value wins because it is added second.
		    	Map<String, Object> data = new HashMap<String, Object>();
				if(headReq != null){
					data.putAll(headReq);
				}
				if(dataReq != null){
					data.putAll(dataReq);
				}
		    	if(ScriptTools.judgeByExpression(bp.getValue2(), null, data, false)){
		    		ret = bp;
		    	}
		    	else{
		    		continue;
		    	}
		    	
		    	
		    }
			else if(TYPE_BML.equals(bp.getValue1())){// 根据BML表达式比较是否满足条件
				BML bml = (BML) context.get("REQUEST_BML");
		    	if(ScriptTools.judgeByExpression(bp.getValue2(), bml, null, false)){
		    		ret = bp;
		    	}
		    	else{
		    		continue;
		    	}
		    	
		    }
		    else{// 未知的条件类型
		    	continue;
		    }
			break;
		}
		
		if(ret == null){
			ret = pair.getValue1();
		}
		
		return ret;
	}
	
	/**
	 * 返回X_TRANS_CODE值，如果未初始化，根据SERVICE_NAME转换JAVA内外交易代码
	 * @param context 上下文
	 * @return String 返回X_TRANS_CODE值
	 */
	public String initXTransCode(DataContext context){
		// Derives the code only when SERVICE_NAME is set and X_TRANS_CODE is not. It converts the
		// name through the X_TRANS_CODE mapping, falls back to the name itself and writes the
		// result to the context; for example, QryBill with no mapping yields QryBill. Otherwise
		// the stored value is returned as is.
		String serviceName = (String) context.get("SERVICE_NAME");
		String xTransCode = (String) context.get("X_TRANS_CODE");
		if(StringTools.isValid(serviceName) && !StringTools.isValid(xTransCode)){
			xTransCode = ConvertManager.convertDirect("X_TRANS_CODE", serviceName);// 服务名转换交易内部码
			xTransCode = StringTools.nvl(xTransCode, serviceName);// 都为空的话，取服务名
			context.put("X_TRANS_CODE",xTransCode);
		}
		return xTransCode;
	}
}
