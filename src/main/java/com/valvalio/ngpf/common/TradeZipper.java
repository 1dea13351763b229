/*
 * Collects the database rows that belong to a set of trades, given by trade id, accept month and
 * interface tag or by ROWID, across the trade, order, response, subscription, log and work tables,
 * and then exports, moves or requeues them. getTableCondi and getTableSubsCondiList first read the
 * trade rows through queryTradeList. putTradeCondi or putTradeSubsCondi then follow each trade to
 * its dependent tables and build multi-occurrence BML conditions per table through the two
 * putToMapBML overloads. expTrade hands the table-to-condition map to TableZipper, while
 * moveTrade, redoTrade and redoSubsFromTrade use source-to-target table pairs to copy rows in
 * batches and delete the originals inside one transaction. tableNameConvert maps names between the
 * online, history, error, LPF and GREEN variants, and each public entry point takes a BaseDao,
 * Connection, DBConfigInfo, config name or nothing, calling cleanDBBean only when no connection
 * came in.
 */
package com.valvalio.ngpf.common;

import com.valvalio.ngpf.vo.subs.SubscribeVo;
import com.valvalio.ngpf.vo.trade.TradeVo;
import com.valvalio.ngpf.vo.work.IBPlatSynVo;
import com.valvalio.ngpf.vo.work.OlcomOrderVo;
import com.valvalio.ngpf.vo.work.WorkFormVo;
import com.valvalio.uip.data.BasePair;
import com.valvalio.uip.data.BaseTriple;
import com.valvalio.uip.filecore.common.FilecoreCommonTools;
import com.valvalio.util.bml.BML;
import com.valvalio.util.common.CommonTools;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.compress.TableZipper;
import com.valvalio.util.configmanager.ConfigManager;
import com.valvalio.util.dao.BaseDao;
import com.valvalio.util.dao.DBCacheManager;
import com.valvalio.util.dao.SqlParser;
import com.valvalio.util.dao.TableManager;
import com.valvalio.util.dbutil.DBConfigInfo;
import com.valvalio.util.file.FileTools;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TradeZipper {

	/**
	 * Codes for the table layouts a name can belong to; tableNameConvert and getTableType map
	 * between all five, while the export, move and redo methods accept only the first three as
	 * source or target.
	 */
	public static int TABLE_TYPE_ONLINE = 1;
	public static final int TABLE_TYPE_HISTORY = 2;
	public static final int TABLE_TYPE_ERROR = 3;
	public static final int TABLE_TYPE_LPF = 4;
	public static final int TABLE_TYPE_GREEN = 5;
	
	/**
	 * Maximum rows inserted and deleted per batch call when rows are copied between tables; 1234
	 * rows are processed as 500, 500 and 234.
	 */
	private static final int BATCH_EXEC_SIZE = 500;
	
	/**
	 * Online table names that have _LPF and _GREEN variants; for any other table, tableNameConvert
	 * returns the online name for those two layouts.
	 */
	private static final Set<String> subsDict = new HashSet<String>();
	
	static{
		subsDict.add("TI_C_SUBSCRIBE");
		subsDict.add("TI_C_SVC");
		subsDict.add("TI_C_RESOURCE");
		subsDict.add("TI_C_MANUAL");
		subsDict.add("TI_C_PARAM");
		subsDict.add("TI_C_PARAM_RSLT");
		subsDict.add("TI_C_RELATION");
	}
	
    /**
     * 导出指定受理月，指定受理流水，受理类型的受理数据
     * @param tradeQueryList:{ {trade_id、accept_month、intf_tag}、...}
     * @param tableType：导出的表类型（在线、历史，错单表）
     * @param includeTrade: 是否导出受理表、受理订单表、受理信息相关表（orderid、inftag来源于受理表）
     * @param includeSubs: 是否导出服务信息表
     * @param includeWork: 是否导出工单、平台同步等生产相关表
     * @param includeLog: 是否导出日志表
     * @param dao：数据库连接
     * @return：导出的包文件路径
     * @throws Exception
     */
    public static String expTrade(List<TradeQueryVo> tradeQueryList, int tableType, 
            boolean includeTrade, boolean includeSubs, boolean includeWork, boolean includeLog, 
            BaseDao dao) throws Exception{
    	
    	// These checks run before any database bean is initialised or any directory is created, so
    	// invalid input fails without side effects.
    	if(tradeQueryList == null || tradeQueryList.size() == 0){
			throw new IllegalArgumentException("tradeQueryList is null");
		}
		
		if(!includeTrade && !includeSubs && !includeWork && !includeLog){
			throw new IllegalArgumentException("nothing to exp");
		}
		
		if(tableType != TABLE_TYPE_ONLINE && tableType != TABLE_TYPE_HISTORY &&
				tableType != TABLE_TYPE_ERROR){
			throw new IllegalArgumentException("tabletype not in 1,2,3");
		}
		
    	// needClean is true when no usable connection came in; only then does this method call
    	// cleanDBBean in finally, and a caller's live connection is left for the caller.
    	boolean needClean = dao == null || dao.getDbBean() == null || dao.getDbBean().getConnection() == null ? true : false;
		boolean autoClean = true;
		if(dao == null){
			dao = new BaseDao(false);
		}
		else{
			// The caller's auto-clean setting is saved, switched off while the nested calls run,
			// and restored in finally.
			autoClean = dao.isAutoClean();
			dao.setAutoClean(false);
		}
		
		String fileName = null;
    	try{
			// getTableCondi is handed this same dao, so it runs on the bean initialised here.
			dao.initDbBean();

	    	//获取导出的表、条件
			Map<String, BML> map = getTableCondi(tradeQueryList, tableType, includeTrade, includeSubs, includeWork, includeLog, dao);
			// With no trade rows found the map is empty, no file is written and null is returned.
			if(map.size() > 0){
				//导出
				Map<String, Object> paramMap = new HashMap<String, Object>();
				paramMap.put("INTF_WLS_HOME", ConfigManager.INTF_WLS_HOME);
				paramMap.put("INTF_SYSCODE", ConfigManager.INTF_SYSCODE);
				// The directory comes from the TradeZipper/FileStorePath setting, defaulting to
				// ${INTF_WLS_HOME}work/tradeexp; the placeholders are replaced from ConfigManager
				// values, and a trailing path separator lets the file name be appended directly.
				String fileStorePath = FileTools.formatFileSeparator(FileTools.addPathSeparatorByString(FilecoreCommonTools
									.simpleExpressReplace(
											ConfigManager.getParamValueDirect("TradeZipper", "FileStorePath", "${INTF_WLS_HOME}work/tradeexp")
											, paramMap)));
				File filePath = new File(fileStorePath);
				filePath.mkdirs();
				// The file name is tradeexp. followed by the next SEQ_PUBLIC_ID value formatted by
				// DBCacheManager and then TableZipper's package suffix.
				fileName = fileStorePath + "tradeexp." 
	    			+ DBCacheManager.nextFormatVal1sDirect("SEQ_PUBLIC_ID", 2)
	    			+ TableZipper.FILE_SUFFIX_TZIP;
				// Names and conditions are passed as two parallel arrays taken from the same
				// LinkedHashMap, so index i of one matches index i of the other, and tables keep
				// the order in which they were first added.
				TableZipper.expTables(fileName, 
		    			map.keySet().toArray(new String[0]), map.values().toArray(new BML[0]), new Boolean[0], dao);
			}
		}
		finally{
			if(needClean){
				dao.cleanDBBean();
			}
			dao.setAutoClean(autoClean);
		}
		
		return fileName;
    }
    /**
     * Wraps the JDBC connection in a BaseDao and delegates; because the connection is live, the
     * delegate leaves it open.
     */
    public static String expTrade(List<TradeQueryVo> tradeQueryList, int tableType, 
            boolean includeTrade, boolean includeSubs, boolean includeWork, boolean includeLog, 
            Connection conn) throws Exception{
    	return expTrade(tradeQueryList, tableType, 
            includeTrade, includeSubs, includeWork, includeLog, 
            new BaseDao(conn));
    }
    /**
     * Builds a BaseDao from the connection settings and delegates.
     */
    public static String expTrade(List<TradeQueryVo> tradeQueryList, int tableType, 
            boolean includeTrade, boolean includeSubs, boolean includeWork, boolean includeLog, 
            DBConfigInfo dbConfig) throws Exception{
    	return expTrade(tradeQueryList, tableType, 
            includeTrade, includeSubs, includeWork, includeLog, 
            new BaseDao(dbConfig));
    }
    /**
     * Builds a BaseDao from the named database configuration and delegates.
     */
    public static String expTrade(List<TradeQueryVo> tradeQueryList, int tableType, 
            boolean includeTrade, boolean includeSubs, boolean includeWork, boolean includeLog, 
            String dbConfigName) throws Exception{
    	return expTrade(tradeQueryList, tableType, 
            includeTrade, includeSubs, includeWork, includeLog, 
            new BaseDao(dbConfigName));
    }
    /**
     * Uses a default BaseDao and delegates.
     */
    public static String expTrade(List<TradeQueryVo> tradeQueryList, int tableType, 
            boolean includeTrade, boolean includeSubs, boolean includeWork, boolean includeLog) throws Exception{
    	return expTrade(tradeQueryList, tableType, 
            includeTrade, includeSubs, includeWork, includeLog, new BaseDao());
    }
    /**
     * Wraps one trade key in a single-element list, so the single-trade overloads share the
     * list-based export.
     */
    private static String expTrade(Long trade_id, Integer accept_month, String intf_tag, 
			int tableType, boolean includeTrade, boolean includeSubs, boolean includeWork, boolean includeLog, 
			BaseDao dao) throws Exception{

		List<TradeQueryVo> tradeQueryList = new ArrayList<TradeQueryVo>();
		tradeQueryList.add(new TradeQueryVo(trade_id, accept_month, intf_tag));
		return expTrade(tradeQueryList, tableType, 
        		includeTrade, includeSubs, includeWork, includeLog, dao);
    }
    
    /**
     * 按受理表条件导出指定受理月，指定受理流水，受理类型的受理数据
     * @param trade_id: 受理流水
     * @param accept_month：受理月份
     * @param intf_tag： 受理接触类型
     * @param tableType：导出的表类型（在线、历史，错单表）
     * @param includeTrade: 是否导出受理表、受理订单表、受理信息相关表（orderid、inftag来源于受理表）
     * @param includeSubs: 是否导出服务信息表
     * @param includeWork: 是否导出工单、平台同步等生产相关表
     * @param includeLog: 是否导出日志表
     * @param conn：数据库连接
     * @return：导出的包文件路径
     * @throws Exception
     */
	public static String expTrade(Long trade_id, Integer accept_month, String intf_tag, 
			int tableType, boolean includeTrade, boolean includeSubs, boolean includeWork, boolean includeLog, 
			Connection conn) throws Exception{
		// Delegates with a BaseDao around the caller's connection.
		return expTrade(trade_id, accept_month, intf_tag, 
				tableType, includeTrade, includeSubs, includeWork, includeLog, 
				new BaseDao(conn));
	}
    public static String expTrade(Long trade_id, Integer accept_month, String intf_tag, 
			int tableType, boolean includeTrade, boolean includeSubs, boolean includeWork, boolean includeLog, 
			DBConfigInfo dbConfig) throws Exception{
		return expTrade(trade_id, accept_month, intf_tag, 
				tableType, includeTrade, includeSubs, includeWork, includeLog, 
				new BaseDao(dbConfig));
    }
    public static String expTrade(Long trade_id, Integer accept_month, String intf_tag, 
			int tableType, boolean includeTrade, boolean includeSubs, boolean includeWork, boolean includeLog, 
			String dbConfigName) throws Exception{
		return expTrade(trade_id, accept_month, intf_tag, 
				tableType, includeTrade, includeSubs, includeWork, includeLog, 
				new BaseDao(dbConfigName));
    }
    public static String expTrade(Long trade_id, Integer accept_month, String intf_tag, 
			int tableType, boolean includeTrade, boolean includeSubs, boolean includeWork, boolean includeLog) throws Exception{
		return expTrade(trade_id, accept_month, intf_tag, 
				tableType, includeTrade, includeSubs, includeWork, includeLog, 
				new BaseDao());
    }
    
    /**
     * 获取导出指定受理数据所需的表及条件
     * @param tradeQueryList:{ {trade_id、accept_month、intf_tag}、...}
     * @param tableType：导出的表类型（在线、历史，错单表）
     * @param includeTrade: 是否导出受理表、受理订单表、受理信息相关表（orderid、inftag来源于受理表）
     * @param includeSubs: 是否导出服务信息表
     * @param includeWork: 是否导出工单、平台同步等生产相关表
     * @param includeLog: 是否导出日志表
     * @param dao：数据库连接
     * @return 表名与条件的对应关系
     * @throws Exception
     */
    public static Map<String, BML> getTableCondi(List<TradeQueryVo> tradeQueryList, int tableType, 
			boolean includeTrade, boolean includeSubs, boolean includeWork, boolean includeLog, 
			BaseDao dao) throws Exception{

		// The same validation as in expTrade, because this method is public and can be called on
		// its own.
		if(tradeQueryList == null || tradeQueryList.size() == 0){
			throw new IllegalArgumentException("tradeQueryList is null");
		}
		
		if(!includeTrade && !includeSubs && !includeWork && !includeLog){
			throw new IllegalArgumentException("nothing to exp");
		}
		
		if(tableType != TABLE_TYPE_ONLINE && tableType != TABLE_TYPE_HISTORY &&
				tableType != TABLE_TYPE_ERROR){
			throw new IllegalArgumentException("tabletype not in 1,2,3");
		}

		boolean needClean = dao == null || dao.getDbBean() == null || dao.getDbBean().getConnection() == null ? true : false;
		boolean autoClean = true;
		if(dao == null){
			dao = new BaseDao(false);
		}
		else{
			autoClean = dao.isAutoClean();
			dao.setAutoClean(false);
		}
		
		// The PSCacheDao wraps the dao for all queries, and cleanPsAll is called in finally
		// whether or not an exception was thrown.
		PSCacheDao psdao = new PSCacheDao(dao);
		
		// The LinkedHashMap keeps tables in first-seen order, which becomes the order of tables in
		// an export.
		Map<String, BML> map = new LinkedHashMap<String, BML>();
		try{
			//构造受理数据—查询条件的数据结构---map
	        List<TradeVo> tradeList = queryTradeList(tradeQueryList, tableType, psdao);

	        //构造受理数据—条件map
			if(tradeList.size() > 0){
				//按检索条件的列表查询受理订单表，并构造条件
				Set<String> orderSet = new HashSet<String>();
				boolean needOrder = true;
				String orderTag = null;
				for(TradeVo tv : tradeList)
				{
					//如果当前主订单已经抽取过了，订单相关的表不再抽取了
					orderTag = tv.getOrder_id() + "&" + tv.getIntf_tag() + "&" + tv.getAccept_month();
					needOrder = !orderSet.contains(orderTag);
					putTradeCondi(tv, map, tableType, includeTrade, includeSubs, includeWork, includeLog, needOrder, psdao);
		            if(needOrder){
		            	orderSet.add(orderTag);
		            }
				}
	            orderSet.clear();
			}
		}
		finally{
			psdao.cleanPsAll();
			if(needClean){
				psdao.cleanDBBean();
			}
			dao.setAutoClean(autoClean);
		}
		return map;
    }
    public static Map<String, BML> getTableCondi(List<TradeQueryVo> tradeQueryList, int tableType, 
			boolean includeTrade, boolean includeSubs, boolean includeWork, boolean includeLog, 
			Connection conn) throws Exception{
		// Delegates with a BaseDao around the caller's connection.
		return getTableCondi(tradeQueryList, tableType, 
				includeTrade, includeSubs, includeWork, includeLog, 
				new BaseDao(conn));
	}
    public static Map<String, BML> getTableCondi(List<TradeQueryVo> tradeQueryList, int tableType, 
			boolean includeTrade, boolean includeSubs, boolean includeWork, boolean includeLog, 
			DBConfigInfo dbConfig) throws Exception{
		return getTableCondi(tradeQueryList, tableType, 
				includeTrade, includeSubs, includeWork, includeLog, 
				new BaseDao(dbConfig));
    }
    public static Map<String, BML> getTableCondi(List<TradeQueryVo> tradeQueryList, int tableType, 
			boolean includeTrade, boolean includeSubs, boolean includeWork, boolean includeLog, 
			String dbConfigName) throws Exception{
		return getTableCondi(tradeQueryList, tableType, 
				includeTrade, includeSubs, includeWork, includeLog, 
				new BaseDao(dbConfigName));
    }
    public static Map<String, BML> getTableCondi(List<TradeQueryVo> tradeQueryList, int tableType, 
			boolean includeTrade, boolean includeSubs, boolean includeWork, boolean includeLog) throws Exception{
		return getTableCondi(tradeQueryList, tableType, 
				includeTrade, includeSubs, includeWork, includeLog, 
				new BaseDao());
	}

    /**
     * Converts a table name of any layout to the requested layout by first reducing it to its
     * online name. For example, TF_BH_TRADE converted to error loses the H at index 4, giving
     * TF_B_TRADE, and then gains _ERR, giving TF_B_TRADE_ERR. Null or blank input returns null,
     * and an unknown toType throws IllegalArgumentException.
     */
    public static String tableNameConvert(String tableName, int toType){
    	
    	// The trimmed name is assigned back inside the test, so every later step works on the
    	// trimmed, upper-cased name.
    	if(tableName == null || "".equals(tableName = tableName.trim())) return null;
    	
    	tableName = tableName.toUpperCase();
    	String onlineTableName = tableName;
    	String retTableName = null;
    	//去除历史表表名的H字母
		if((tableName.length() >= 7 && "H".equals(tableName.substring(4, 5)))){
			onlineTableName = tableName.substring(0, 4) + tableName.substring(5);
		}
		//去除表的_ERR、_ER、_E等后缀
		else if((tableName.length() >= 8 && tableName.endsWith("_ERR"))
				|| (tableName.length() == 32 && (tableName.endsWith("_ER") || tableName.endsWith("_E")))
				|| tableName.endsWith("_LPF") || tableName.endsWith("_GREEN")){
			int index = tableName.lastIndexOf('_');
			onlineTableName = tableName.substring(0, index);
		}
    	
		//按目标表类型生成表名
    	if(TABLE_TYPE_ONLINE == toType){
    		retTableName = onlineTableName;
    	}
    	else if(TABLE_TYPE_HISTORY == toType){
    		// History inserts H after the first four characters, e.g. TF_B_ORDER becomes
    		// TF_BH_ORDER; an online name shorter than four characters makes substring throw.
    		retTableName = onlineTableName.substring(0, 4) + "H" + onlineTableName.substring(4);
    	}
    	else if(TABLE_TYPE_ERROR == toType){
    		retTableName = onlineTableName + "_ERR";
    	}
    	else if(TABLE_TYPE_LPF == toType){
    		// TI_C_SUBSCRIBE becomes TI_C_SUBSCRIBE_LPF, whereas TF_B_TRADE stays TF_B_TRADE
    		// because it is not in subsDict.
    		if(subsDict.contains(onlineTableName)){
    			retTableName = onlineTableName + "_LPF";
    		}
    		else{
    			retTableName = onlineTableName;
    		}
    	}
    	else if(TABLE_TYPE_GREEN == toType){
    		if(subsDict.contains(onlineTableName)){
    			retTableName = onlineTableName + "_GREEN";
    		}
    		else{
    			retTableName = onlineTableName;
    		}
    	}
    	else{
    		throw new IllegalArgumentException("unknow to tabletype:" + toType);
    	}
    	
    	//oracle表名长度不能超过30位
    	if(retTableName.length() >= 31){
    		retTableName = retTableName.substring(0, 30);
    	}
    	
    	return retTableName;
    }

	/**
	 * 获取表名对应的表类型
	 */
    public static int getTableType(String tableName){
    	int tabeType = TABLE_TYPE_ONLINE;
    	
    	if(tableName == null || "".equals(tableName = tableName.trim())) return tabeType;
    	
    	tableName = tableName.toUpperCase();
    	//表名包含 H
		if((tableName.length() >= 7 && "H".equals(tableName.substring(4, 5)))){
    		tabeType = TABLE_TYPE_HISTORY;
    	}
		else if((tableName.length() >= 8 && tableName.endsWith("_ERR"))
				|| (tableName.length() == 32 && (tableName.endsWith("_ER") || tableName.endsWith("_E")))){
			tabeType = TABLE_TYPE_ERROR;
		}
		else if(tableName.endsWith("_LPF")){
			tabeType = TABLE_TYPE_LPF;
		}
		else if(tableName.endsWith("_GREEN")){
			tabeType = TABLE_TYPE_GREEN;
		}
    	
    	return tabeType;
    }
    
	/**
	 * 获取表名对应的表类型_TF_B_TRADE专用
	 */
    public static int getTableTypeForTrade(String tableName){
    	int tabeType = TABLE_TYPE_ONLINE;
    	
    	if(tableName == null || "".equals(tableName = tableName.trim())) return tabeType;
    	
    	tableName = tableName.toUpperCase();
    	//表名包含 H
		if((tableName.length() >= 7 && "H".equals(tableName.substring(4, 5)))){
    		tabeType = TABLE_TYPE_HISTORY;
    	}
		else if((tableName.length() >= 8 && tableName.endsWith("_ERR"))
				|| (tableName.length() == 32 && (tableName.endsWith("_ER") || tableName.endsWith("_E")))){
			tabeType = TABLE_TYPE_ERROR;
		}
    	
    	return tabeType;
    }

	/**
	 * 获取受理表中目标在线表类型
	 */
	private static int getTableTypeFromTargetsubs(String targetsubs){
    	// Maps a trade's TARGET_SUBS to the layout of its subscription tables after trimming: 0
    	// gives online, 2 gives LPF and 1 gives GREEN; null, blank or any other value also gives
    	// online.
    	int tabeType = TABLE_TYPE_ONLINE;
    	
    	if(targetsubs == null || "".equals(targetsubs = targetsubs.trim())) return tabeType;
    	
    	if("0".equals(targetsubs)){
    		tabeType = TABLE_TYPE_ONLINE;
    	}
    	else if("2".equals(targetsubs)){
    		tabeType = TABLE_TYPE_LPF;
    	}
    	else if("1".equals(targetsubs)){
    		tabeType = TABLE_TYPE_GREEN;
    	}
    	
    	return tabeType;
    }
    
    /**
     * Builds one multi-occurrence condition in which occurrence i holds the key of the i-th
     * distinct query. That key is ROWID alone when a rowid is given, otherwise whichever of
     * TRADE_ID, ACCEPT_MONTH and INTF_TAG are non-null. For a rowid query followed by a trade-id
     * query, occurrence 0 holds only ROWID and occurrence 1 holds TRADE_ID and its companions.
     */
    private static BML initTradeCondi(List<TradeQueryVo> tradeQueryList, 
    		String tradeTName){
    	if(tradeQueryList == null || tradeQueryList.size() == 0){
			throw new IllegalArgumentException("tradeQueryList is null");
		}
    	
		Set<TradeQueryVo> set = new HashSet<TradeQueryVo>();
        BML condi = new BML();
        int index = 0;
        for(TradeQueryVo tqv : tradeQueryList){
        	//避免主键重复本次查询两次
        	if(set.contains(tqv)){
        		continue;
        	}
        	
        	if(tqv.getRowid() == null && tqv.getTrade_id() == null){
        		//rowid和trade_id必须传一项
        		throw new IllegalArgumentException("trade_id and rowid all is null");
        	}

        	// ROWID takes precedence: when it is present, the entry's other key fields are not
        	// added at that occurrence.
        	if(tqv.getRowid() != null){
            	condi.Bchg("ROWID", index, tqv.getRowid());
        	}
        	else{
        		if(tqv.getTrade_id() != null){
	            	condi.Bchg("TRADE_ID", index, tqv.getTrade_id());
        		}
        		if(tqv.getAccept_month() != null){
	            	condi.Bchg("ACCEPT_MONTH", index, tqv.getAccept_month());
        		}
        		if(tqv.getIntf_tag() != null){
	            	condi.Bchg("INTF_TAG", index, tqv.getIntf_tag());
        		}
        	}
        	
        	index++;
        	
        	set.add(tqv);
        }
        set.clear();

        return condi;
    }
    
    /**
     * Reads the listed trades from TF_B_TRADE in the requested layout with the condition from
     * initTradeCondi. Only the columns that putTradeCondi and putTradeSubsCondi use are fetched,
     * including ROWID, so the trade row itself can be addressed later.
     */
    private static List<TradeVo> queryTradeList(List<TradeQueryVo> tradeQueryList, 
    		int tableType, BaseDao dao) throws Exception{
        String tradeTName = tableNameConvert("TF_B_TRADE", tableType);
        return dao.selectBatch(tradeTName, 
	    		new String[]{"TRADE_ID", "ACCEPT_MONTH", "INTF_TAG", "ORDER_ID", "INTF_ID", "USER_ID", "TARGET_SUBS", "ROWID"}, 
	    		initTradeCondi(tradeQueryList, tradeTName), null, null, TradeVo.class);
    }
    
    /**
     * putTradeCondi - 放入源表交易数据
     * @param tv             <p>
     * 查询到的受理数据
     * @param map            <p>
     * 表名与表名条件对应关系
     * @param tableType      <p>
     * 源表表模式
     * @param includeTrade   <p>
     * 是否包含主订单
     * @param includeSubs    <p>
     * 是否包含服务
     * @param includeWork    <p>
     * 是否包含生产信息  
     * @param includeLog     <p>
     * 是否包含日志信息
     * @param needOrder      是否放入订单表数据
     * @param dao            <p>
     * 数据操作
     * @throws Exception     
     */
    private static void putTradeCondi(TradeVo tv, Map<String, BML> map, 
    		int tableType, boolean includeTrade, 
			boolean includeSubs, boolean includeWork, boolean includeLog, boolean needOrder,
			BaseDao dao) throws Exception{
        String tableName = null;
        // INTF_ID names the trade's main tables. The same list object is reused below for
        // subscription child tables, so the trade block must consume it before the subscription
        // loop clears it.
        List<String> list = parseTradeIntfId(tv.getIntf_id());
		if(includeTrade){
	        //放入tf_b_trade
            tableName = tableNameConvert("TF_B_TRADE", tableType);
            // The trade row is addressed by its ROWID. Each main table gets one TRADE_ID,
            // ACCEPT_MONTH and INTF_TAG occurrence per trade, so a table shared by several trades
            // collects one occurrence for each of them.
            putToMapBML(map, tableName, "ROWID", tv.getRowid());
            //放入该受理的所有主表
            for(String tableName2 : list){
                tableName2 = tableNameConvert(tableName2, tableType);
                putToMapBML(map, tableName2, "TRADE_ID", tv.getTrade_id());
                putToMapBML(map, tableName2, "ACCEPT_MONTH", tv.getAccept_month());
                putToMapBML(map, tableName2, "INTF_TAG", tv.getIntf_tag());
            }
            //放入tf_b_order属性--同一订单只放入一次
            if(needOrder){
                tableName = tableNameConvert("TF_B_ORDER", tableType);
                putToMapBML(map, tableName, "ORDER_ID", tv.getOrder_id());
                putToMapBML(map, tableName, "INTF_TAG", tv.getIntf_tag());
                putToMapBML(map, tableName, "ACCEPT_MONTH", tv.getAccept_month());
            }
            //放入tf_b_trade_rsp相关属性
            tableName = tableNameConvert("TF_B_TRADE_RSP", tableType);
            // The response table is matched on SUBSCRIBE_ID, holding the trade id as a string, so
            // trade 123 is matched as "123".
            putToMapBML(map, tableName, "SUBSCRIBE_ID", tv.getTrade_id() + "");
            putToMapBML(map, tableName, "INTF_TAG", tv.getIntf_tag());
            putToMapBML(map, tableName, "ACCEPT_MONTH", tv.getAccept_month());
		}

        //放入tl_b_trans_log相关属性
        if(includeLog){
            // The transfer log has no layout variants; it is always TL_B_TRANS_LOG, matched by
            // PROC_ID equal to the order id.
            tableName = "TL_B_TRANS_LOG";
            putToMapBML(map, tableName, "PROC_ID", tv.getOrder_id());
        }

        // The subscription query runs when logs, subscriptions or work are requested, because all
        // three take their keys from the subscription rows.
        if(includeLog || includeSubs || includeWork){
        	//受理服务表属性
        	int substype = tableType;
        	//如果表类型为在线，直接从受理服务目标表定义中解析其类型
            if(TABLE_TYPE_ONLINE == substype){
            	substype = getTableTypeFromTargetsubs(tv.getTarget_subs());
            }
            
	        BML condi = new BML();
	    	condi.Bappend("SUBSCRIBE_ID", tv.getTrade_id() + "");
	    	condi.Bappend("INTF_TAG", tv.getIntf_tag());
	    	// USER_PARTITION is the user id modulo 10000, e.g. user 123456789 gives 6789. The
	    	// remainder lies between -9999 and 9999, so the int cast keeps its value.
	    	condi.Bappend("USER_PARTITION", (int)(tv.getUser_id() % 10000));
	        tableName = "TI_C_SUBSCRIBE";
	        List<SubscribeVo> subsList = dao.select(
	        		tableNameConvert(tableName, substype), 
		    		new String[]{"SUBSCRIBE_ID", "DEAL_SEQ", "EXEC_MONTH", "USER_PARTITION", 
		    			"RELATION_ID", "SUB_TAG", "RESULT_TAG", "FLOW_ID", "FLOW_INSTANCE_ID", "ROWID"}, 
		    		condi, null, null, SubscribeVo.class);
	        for(SubscribeVo sv : subsList){
	        	//放入ti_c_subscribe及相关表--SVC/RESOURCE/MANUAL/PARAM/PARAM_RSLT/RELATION
	        	if(includeSubs){
		    		// The list is cleared per subscription row, so child tables are chosen anew
		    		// for each row.
		    		list.clear();
					tableName = tableNameConvert("TI_C_SUBSCRIBE", substype);
		            putToMapBML(map, tableName, "ROWID", sv.getRowid());
					// SUB_TAG, with null treated as empty, is passed through
					// StringTools.addSingleStr with "1" and length 4 and then read as four flags.
					// A '1' at positions 0 to 3 selects TI_C_SVC, TI_C_RESOURCE, TI_C_MANUAL and
					// TI_C_PARAM respectively; chs[3] requires that result to be at least four
					// characters long.
					char[] chs = StringTools.addSingleStr(sv.getSub_tag() == null ? "" : sv.getSub_tag(), "1", 4, false).toCharArray();
					if(chs[0] == '1'){
						list.add("TI_C_SVC");
					}
					if(chs[1] == '1'){
						list.add("TI_C_RESOURCE");
					}
					if(chs[2] == '1'){
						list.add("TI_C_MANUAL");
					}
					if(chs[3] == '1'){
						list.add("TI_C_PARAM");
					}
					// A RESULT_TAG of "1" adds the parameter result table, and a valid RELATION_ID
					// other than the literal N/A adds the relation table.
					if("1".equals(sv.getResult_tag())){
						list.add("TI_C_PARAM_RSLT");
					}
					if(StringTools.isValid(sv.getRelation_id()) && !"N/A".equals(sv.getRelation_id())){
						list.add("TI_C_RELATION");
					}
					
					for(String key : list){
		                // Child tables follow the subscription layout and are matched on this
		                // row's SUBSCRIBE_ID, DEAL_SEQ and EXEC_MONTH.
		                key = tableNameConvert(key, substype);
			            putToMapBML(map, key, "SUBSCRIBE_ID", sv.getSubscribe_id());
			            putToMapBML(map, key, "DEAL_SEQ", sv.getDeal_seq());
			            putToMapBML(map, key, "EXEC_MONTH", sv.getExec_month());
			        }
	        	}

	        	//放入tl_b_flow_log相关表---FLOW_LOG
	        	if(includeLog){
		            // The flow log is named directly, so it is the same table whatever the layout.
		            tableName = "TL_B_FLOW_LOG";
		            putToMapBML(map, tableName, "SUBSCRIBE_ID", sv.getSubscribe_id());
		            putToMapBML(map, tableName, "DEAL_SEQ", sv.getDeal_seq());
		            putToMapBML(map, tableName, "EXEC_MONTH", sv.getExec_month());
	        	}
	            
                //放入生产信息的相关属性
	            if(includeWork){
		            
		            //放入平台同步表及其子表相关属性
		            condi = new BML();
		        	condi.Bappend("SUBSCRIBE_ID", sv.getSubscribe_id() + "");
		        	condi.Bappend("TRADE_ID", sv.getSubscribe_id());
		        	condi.Bappend("DEAL_SEQ", sv.getDeal_seq());
		        	condi.Bappend("EXEC_MONTH", sv.getExec_month());
		            tableName = "TL_B_IBPLAT_SYN";
			        List<IBPlatSynVo> synList = dao.select(tableName, 
				    		new String[]{"PLAT_SYN_ID", "ACCEPT_MONTH", "SUB_FLAG", "RSLT_SUB_FLAG", "ROWID"}, 
				    		condi, null, null, IBPlatSynVo.class);
		            // Each sync row is addressed by ROWID; a SUB_FLAG or RSLT_SUB_FLAG of "1" adds
		            // the matching sub table, matched on PLAT_SYN_ID and ACCEPT_MONTH.
		            for(IBPlatSynVo ibpsv : synList){
			    		list.clear();
			            putToMapBML(map, tableName, "ROWID", ibpsv.getRowid());
						if("1".equals(ibpsv.getSub_flag())){
							list.add("TL_B_IBPLAT_SYN_SUB");
						}
						if("1".equals(ibpsv.getRslt_sub_flag())){
							list.add("TL_B_IBPLAT_SYN_RSLT_SUB");
						}
						
						for(String key : list){
				            putToMapBML(map, key, "PLAT_SYN_ID", ibpsv.getPlat_syn_id());
				            putToMapBML(map, key, "ACCEPT_MONTH", ibpsv.getAccept_month());
				        }
			        }
			        
		            // The same pass over the history sync table, whose sub tables are the H-named
		            // ones.
		            tableName = "TL_BH_IBPLAT_SYN";
			        synList = dao.select(tableName, 
				    		new String[]{"PLAT_SYN_ID", "ACCEPT_MONTH", "SUB_FLAG", "RSLT_SUB_FLAG", "ROWID"}, 
				    		condi, null, null, IBPlatSynVo.class);
		            for(IBPlatSynVo ibpsv : synList){
			    		list.clear();
			            putToMapBML(map, tableName, "ROWID", ibpsv.getRowid());
						if("1".equals(ibpsv.getSub_flag())){
							list.add("TL_BH_IBPLAT_SYN_SUB");
						}
						if("1".equals(ibpsv.getRslt_sub_flag())){
							list.add("TL_BH_IBPLAT_SYN_RSLT_SUB");
						}
						
						for(String key : list){
				            putToMapBML(map, key, "PLAT_SYN_ID", ibpsv.getPlat_syn_id());
				            putToMapBML(map, key, "ACCEPT_MONTH", ibpsv.getAccept_month());
				        }
			        }

		            //放入TI_C_OLCOMORDER相关属性
		            tableName = "TI_C_OLCOMORDER";
			        // OLCOMORDER rows have no child tables and are recorded by ROWID only, first
			        // online and then history.
			        List<OlcomOrderVo> olcomList = dao.select(tableName, 
				    		new String[]{"ROWID"}, 
				    		condi, null, null, OlcomOrderVo.class);
		            for(OlcomOrderVo oov : olcomList){
		            	putToMapBML(map, tableName, "ROWID", oov.getRowid());
			        }

		            tableName = "TI_CH_OLCOMORDER";
			        olcomList = dao.select(tableName, 
				    		new String[]{"ROWID"}, 
				    		condi, null, null, OlcomOrderVo.class);
		            for(OlcomOrderVo oov : olcomList){
		            	putToMapBML(map, tableName, "ROWID", oov.getRowid());
			        }

		            //长流程时放入工单相关属性
		            if(CommonTools.isLongFlow(sv.getFlow_id())){
				        tableName = "TF_F_WORKFORM";
				        List<WorkFormVo> workList = dao.select(tableName, 
					    		new String[]{"IBSYSID", "ACCEPT_MONTH", "SUB_FLAG", "RESULT_SUB_FLAG", "ROWID"}, 
					    		condi, null, null, WorkFormVo.class);
			            for(WorkFormVo wfv : workList){
				    		list.clear();
				            putToMapBML(map, tableName, "ROWID", wfv.getRowid());
							if("1".equals(wfv.getSub_flag())){
								list.add("TF_F_WORKFORM_SUB");
							}
							// The result sub table is added for every work form row, whereas the
							// sub table depends on SUB_FLAG.
							list.add("TF_F_WORKFORM_RSLT_SUB");

							for(String key : list){
					            putToMapBML(map, key, "IBSYSID", wfv.getIbsysid());
					            putToMapBML(map, key, "ACCEPT_MONTH", wfv.getAccept_month());
					        }
				        }

				        // Queued work forms use the same TF_F sub tables as the online work form.
				        tableName = "TF_F_WORKFORM_QUEUE";
				        workList = dao.select(tableName, 
					    		new String[]{"IBSYSID", "ACCEPT_MONTH", "SUB_FLAG", "RESULT_SUB_FLAG", "ROWID"}, 
					    		condi, null, null, WorkFormVo.class);
			            for(WorkFormVo wfv : workList){
				    		list.clear();
				            putToMapBML(map, tableName, "ROWID", wfv.getRowid());
							if("1".equals(wfv.getSub_flag())){
								list.add("TF_F_WORKFORM_SUB");
							}
							list.add("TF_F_WORKFORM_RSLT_SUB");

							for(String key : list){
					            putToMapBML(map, key, "IBSYSID", wfv.getIbsysid());
					            putToMapBML(map, key, "ACCEPT_MONTH", wfv.getAccept_month());
					        }
				        }

				        // History work forms use the TF_FH sub tables.
				        tableName = "TF_FH_WORKFORM";
				        workList = dao.select(tableName, 
					    		new String[]{"IBSYSID", "ACCEPT_MONTH", "SUB_FLAG", "RESULT_SUB_FLAG", "ROWID"}, 
					    		condi, null, null, WorkFormVo.class);
			            for(WorkFormVo wfv : workList){
				    		list.clear();
				            putToMapBML(map, tableName, "ROWID", wfv.getRowid());
							if("1".equals(wfv.getSub_flag())){
								list.add("TF_FH_WORKFORM_SUB");
							}
							list.add("TF_FH_WORKFORM_RSLT_SUB");
							for(String key : list){
					            putToMapBML(map, key, "IBSYSID", wfv.getIbsysid());
					            putToMapBML(map, key, "ACCEPT_MONTH", wfv.getAccept_month());
					        }
				        }
		            }

		            //放入其它相关属性---iboss_svcstate、mcas_datasyn
		            list.clear();
		            list.add("TI_B_IBOSS_SVCSTATE");
		            list.add("TI_B_MCAS_DATASYN");
		            for(String key : list){
		            	putToMapBML(map, key, "TRADE_ID", tv.getTrade_id());
		            	putToMapBML(map, key, "MONTH", sv.getExec_month());
			        }
	            }
	        }
        }
    }
    
    /**
     * Splits INTF_ID on commas, trims and upper-cases each name, and drops repeats while keeping
     * first-seen order, e.g. "tf_b_a, TF_B_A,tf_b_b" gives [TF_B_A, TF_B_B]. Input that
     * StringTools.isValid rejects gives an empty list, and the result is a new ArrayList that
     * callers may clear and refill.
     */
    private static List<String> parseTradeIntfId(String intf_id){
        Set<String> set = new LinkedHashSet<String>();
        if(StringTools.isValid(intf_id)){
            String[] strs = intf_id.split(",");
            for(String str : strs){
            	str = str.trim().toUpperCase();
            	if(!set.contains(str)){
	            	set.add(str);
            	}
            }
        }

        return new ArrayList<String>(set);
    }
    
    /**
     * Appends value as the next occurrence of field key2 in the condition for table key1, creating
     * the condition on first use. For example, two calls with TF_B_ORDER and ORDER_ID store the
     * values at occurrences 0 and 1. Callers add all of a table's fields for one record together,
     * so occurrence i of every field belongs to the same record.
     */
    private static void putToMapBML(Map<String, BML> map, String key1, String key2, Object value){
        BML bml = null;
        int mocc = 0;
        if((bml = map.get(key1)) == null){
        	bml = new BML();
        	map.put(key1, bml);
        	mocc = 0;
        }
        else{
        	mocc = bml.Boccur(key2);
        }
        bml.Bchg(key2, mocc, value);
    }
    
    /**
     * getTableSubsCondiList - 获取源表交易数据
     * @param tradeQueryList<p>
     * 受理查询条件
     * @param tableType<p>
     * 源表表模式
     * @param toTableType<p>
     * 目标表表模式
     * @param dao           <p>
     * 数据操作
     * @return         
     * @throws Exception
     */
    private static List<BaseTriple<String, String, BML>> getTableSubsCondiList(List<TradeQueryVo> tradeQueryList, 
    		int tableType, int toTableType, BaseDao dao) throws Exception{
    	
    	// Both the source and the target layout must be online, history or error.
    	if(tradeQueryList == null || tradeQueryList.size() == 0){
			throw new IllegalArgumentException("tradeQueryList is null");
		}
		
		if((tableType != TABLE_TYPE_ONLINE && tableType != TABLE_TYPE_HISTORY && tableType != TABLE_TYPE_ERROR)
			|| (toTableType != TABLE_TYPE_ONLINE && toTableType != TABLE_TYPE_HISTORY && toTableType != TABLE_TYPE_ERROR)){
			throw new IllegalArgumentException("tabletype not in 1,2,3");
		}

		boolean needClean = dao == null || dao.getDbBean() == null || dao.getDbBean().getConnection() == null ? true : false;
		boolean autoClean = true;
		if(dao == null){
			dao = new BaseDao(false);
		}
		else{
			autoClean = dao.isAutoClean();
			dao.setAutoClean(false);
		}
		
		PSCacheDao psdao = new PSCacheDao(dao);
		
		// Keyed by source&target names, so each table pair maps to one triple of source name,
		// target name and condition; the returned list keeps first-seen order.
		Map<String, BaseTriple<String, String, BML>> map = new LinkedHashMap<String, BaseTriple<String, String, BML>>();
		try{
			//构造受理数据—查询条件的数据结构---map
	        List<TradeVo> tradeList = queryTradeList(tradeQueryList, tableType, psdao);
	        
	        //构造受理数据—条件map
			if(tradeList.size() > 0){
				//按检索条件的列表查询受理订单表，并构造条件
				Set<String> orderSet = new HashSet<String>();
				boolean needOrder = true;
				String orderTag = null;
				for(TradeVo tv : tradeList)
				{
					//如果当前主订单已经抽取过了，订单相关的表不再抽取了
					orderTag = tv.getOrder_id() + "&" + tv.getIntf_tag() + "&" + tv.getAccept_month();
					needOrder = !orderSet.contains(orderTag);
					putTradeSubsCondi(tv, map, tableType, toTableType, needOrder, psdao);
		            if(needOrder){
		            	orderSet.add(orderTag);
		            }
				}
	            orderSet.clear();
			}
		}
		finally{
			psdao.cleanPsAll();
			if(needClean){
				psdao.cleanDBBean();
			}
			dao.setAutoClean(autoClean);
		}
		return new ArrayList<BaseTriple<String, String, BML>>(map.values());
    }

    /**
     * putTradeSubsCondi - 放入源表交易数据
     * @param tv             <p>
     * 查询到的受理数据
     * @param map            <p>
     * 源表、目标表表名与条件对应关系
     * @param tableType      <p>
     * 源表表模式
     * @param toTableType    <p>
     * 目标表表模式
     * @param needOrder      是否放入订单表数据
     * @param dao            <p>
     * 数据操作
     * @throws Exception
     */
    private static void putTradeSubsCondi(TradeVo tv, Map<String, BaseTriple<String, String, BML>> map, 
    		int tableType, int toTableType, boolean needOrder,
    		BaseDao dao) throws Exception{
        // Follows the same path as putTradeCondi for the trade, main, order, response,
        // subscription and subscription child tables, but files every condition under its source
        // and target table pair. Log and work tables are not collected, so the moves and redos
        // leave them where they are.
        String tableName = null, toTableName = null;
        List<String> list = parseTradeIntfId(tv.getIntf_id());
        //放入tf_b_trade
        tableName = tableNameConvert("TF_B_TRADE", tableType);
        toTableName = tableNameConvert("TF_B_TRADE", toTableType);
        putToMapBML(map, tableName, toTableName, "ROWID", tv.getRowid());
        //放入该受理的所有主表
        for(String tableName2 : list){
            tableName2 = tableNameConvert(tableName2, tableType);
            // The target is derived from the already converted source name; tableNameConvert
            // reduces it to the online name first, so the result matches converting the original
            // name.
            toTableName = tableNameConvert(tableName2, toTableType);

            putToMapBML(map, tableName2, toTableName, "TRADE_ID", tv.getTrade_id());
            putToMapBML(map, tableName2, toTableName, "ACCEPT_MONTH", tv.getAccept_month());
            putToMapBML(map, tableName2, toTableName, "INTF_TAG", tv.getIntf_tag());
        }
        //放入tf_b_order属性--同一订单只放入一次
        if(needOrder){
            tableName = tableNameConvert("TF_B_ORDER", tableType);
            toTableName = tableNameConvert("TF_B_ORDER", toTableType);

            putToMapBML(map, tableName, toTableName, "ORDER_ID", tv.getOrder_id());
            putToMapBML(map, tableName, toTableName, "INTF_TAG", tv.getIntf_tag());
            putToMapBML(map, tableName, toTableName, "ACCEPT_MONTH", tv.getAccept_month());
        }
        //放入tf_b_trade_rsp相关属性
        String rspTableName = tableNameConvert("TF_B_TRADE_RSP", tableType);
        toTableName = tableNameConvert("TF_B_TRADE_RSP", toTableType);

        putToMapBML(map, rspTableName, toTableName, "SUBSCRIBE_ID", tv.getTrade_id() + "");
        putToMapBML(map, rspTableName, toTableName, "INTF_TAG", tv.getIntf_tag());
        putToMapBML(map, rspTableName, toTableName, "ACCEPT_MONTH", tv.getAccept_month());
        
        //受理服务表属性
        int substype = tableType;
        //如果表类型为在线，直接从受理服务目标表定义中解析其类型
        if(TABLE_TYPE_ONLINE == substype){
        	substype = getTableTypeFromTargetsubs(tv.getTarget_subs());
        }
        
        // The target subscription layout is chosen the same way as the source one. A trade with
        // TARGET_SUBS 2 moved from history to online reads TI_CH_SUBSCRIBE and writes
        // TI_C_SUBSCRIBE_LPF.
        int toSubstype = toTableType;
        //如果表类型为在线，直接从受理服务目标表定义中解析其类型
        if(TABLE_TYPE_ONLINE == toSubstype){
        	toSubstype = getTableTypeFromTargetsubs(tv.getTarget_subs());
        }
		
        BML condi = new BML();
    	condi.Bappend("SUBSCRIBE_ID", tv.getTrade_id() + "");
    	condi.Bappend("INTF_TAG", tv.getIntf_tag());
    	condi.Bappend("USER_PARTITION", (int)(tv.getUser_id() % 10000));
        tableName = "TI_C_SUBSCRIBE";
        String subsTableName = tableNameConvert(tableName, substype);
        String subsTableToName = tableNameConvert(tableName, toSubstype);
        List<SubscribeVo> subsList = dao.select(subsTableName, 
	    		new String[]{"SUBSCRIBE_ID", "DEAL_SEQ", "EXEC_MONTH", "USER_PARTITION", 
	    			"RELATION_ID", "SUB_TAG", "RESULT_TAG", "FLOW_ID", "FLOW_INSTANCE_ID", "ROWID"}, 
	    		condi, null, null, SubscribeVo.class);
        for(SubscribeVo sv : subsList){
    		list.clear();
            // Each subscription row is moved by ROWID, and its child tables by SUBSCRIBE_ID,
            // DEAL_SEQ and EXEC_MONTH.
            putToMapBML(map, subsTableName, subsTableToName, "ROWID", sv.getRowid());
			char[] chs = StringTools.addSingleStr(sv.getSub_tag() == null ? "" : sv.getSub_tag(), "1", 4, false).toCharArray();
			if(chs[0] == '1'){
				list.add("TI_C_SVC");
			}
			if(chs[1] == '1'){
				list.add("TI_C_RESOURCE");
			}
			if(chs[2] == '1'){
				list.add("TI_C_MANUAL");
			}
			if(chs[3] == '1'){
				list.add("TI_C_PARAM");
			}
			if("1".equals(sv.getResult_tag())){
				list.add("TI_C_PARAM_RSLT");
			}
			if(StringTools.isValid(sv.getRelation_id()) && !"N/A".equals(sv.getRelation_id())){
				list.add("TI_C_RELATION");
			}
			
			for(String key : list){
                // The target name is computed before key is overwritten with the source name.
                toTableName = tableNameConvert(key, toSubstype);
                key = tableNameConvert(key, substype);
                
                putToMapBML(map, key, toTableName, "SUBSCRIBE_ID", sv.getSubscribe_id());
                putToMapBML(map, key, toTableName, "DEAL_SEQ", sv.getDeal_seq());
                putToMapBML(map, key, toTableName, "EXEC_MONTH", sv.getExec_month());
	        }
        }
    }

    /**
     * putToMapBML -  将数据存入Map
     * @param map           <p>
     * map
     * @param key1          <p>
     * 表名
     * @param key2          <p>
     * 目标表名
     * @param key3          <p>
     * 条件名
     * @param value         
     */
    private static void putToMapBML(Map<String, BaseTriple<String, String, BML>> map, String key1, String key2, 
    		String key3, Object value){
        // Uses the same appending rule as the two-level overload, with the map key formed as
        // source&target, e.g. TF_BH_TRADE&TF_B_TRADE. The triple created on first use holds both
        // names and the shared condition.
        BML bml = null;
        BaseTriple<String, String, BML> info = null;
        int mocc = 0;
        String key = key1 + "&" + key2;
        if((info = map.get(key)) == null){
        	bml = new BML();
        	map.put(key1 + "&" + key2, new BaseTriple<String, String, BML>(key1, key2, bml));
        	mocc = 0;
        }
        else{
        	bml = info.getValue3();
        	mocc = bml.Boccur(key3);
        }
        bml.Bchg(key3, mocc, value);
    }
    
    /**
     * 获取交易相关数据，并进行重做操作
     * @param tradeQueryList: {trade_id、accept_month、intf_tag}
     * @param sourceTableType：源表表模式（在线、历史，错单表）
     * @param dao：	数据连接
     * @return
     * @throws Exception
     */
	public static int redoTrade(List<TradeQueryVo> tradeQueryList, int sourceTableType, 
			BaseDao dao) throws Exception{
		
    	if(tradeQueryList == null || tradeQueryList.size() == 0){
			throw new IllegalArgumentException("tradeQueryList is null");
		}
		
		if((sourceTableType != TABLE_TYPE_ONLINE && sourceTableType != TABLE_TYPE_HISTORY && sourceTableType != TABLE_TYPE_ERROR)){
			throw new IllegalArgumentException("tabletype not in 1,2,3");
		}

		boolean needClean = dao == null || dao.getDbBean() == null || dao.getDbBean().getConnection() == null ? true : false;
		boolean autoClean = true;
		if(dao == null){
			dao = new BaseDao(false);
		}
		else{
			autoClean = dao.isAutoClean();
			dao.setAutoClean(false);
		}
		
		int ret = 0;
		boolean tmp = false;
		PSCacheDao psdao = new PSCacheDao(dao);
		try{
			psdao.initDbBean();
			// For an online source the rows stay in place and only TF_B_TRADE is updated; the
			// return value is the update count, and subscription tables are untouched.
			if(sourceTableType == TABLE_TYPE_ONLINE){
				//TF_B_TRADE设置成可重做
			    BML condi = initTradeCondi(tradeQueryList, tableNameConvert("TF_B_TRADE", sourceTableType));
			    BML set = new BML();
			    set.Bchg("EXEC_ACTION", 0, "REDO");
			    set.Bchg("STATUS", 0, "0");
			    ret = psdao.update(tableNameConvert("TF_B_TRADE", sourceTableType), set, condi);
			}
			else{
                String tabName = null;
                //获取迁移的表、条件
                List<BaseTriple<String, String, BML>> tradeCondiList = getTableSubsCondiList(tradeQueryList, sourceTableType, TABLE_TYPE_ONLINE, psdao);
                tmp = psdao.getAutoCommit();
                // Auto-commit is switched off so that every insert and delete across all tables is
                // committed together at the end or rolled back in the catch.
                psdao.setAutoCommit(false);
    			for(BaseTriple<String, String, BML> info : tradeCondiList){
                    // Matching on the online name lets the checks below recognise TF_BH_TRADE,
                    // TF_B_TRADE_ERR and the history or error subscription tables.
                    tabName = tableNameConvert(info.getValue1(), TABLE_TYPE_ONLINE);
	    			// Whole source rows are selected, with a null column list, so they can be
	    			// inserted into the target unchanged apart from the fields rewritten below.
	    			BML bml = psdao.selectBMLBatch(info.getValue1(), null, info.getValue3(), null, null);

				    //修改受理重做标识，TF_B_TRADE插入
                    if("TF_B_TRADE".equals(tabName)){
		    			int count = bml.Boccur("TRADE_ID");
		    			for(int i = 0; i < count; i++){
						    bml.Bchg("STATUS", i, "0");
						    bml.Bchg("EXEC_ACTION", i, "REDO");
		    			}
		    			ret += count;
                    }
	    			//TI_C_SUBSCRIBE状态不为5、9的置为8
                    else if("TI_C_SUBSCRIBE".equals(tabName)){
		    			int count = bml.Boccur("SUBSCRIBE_ID");
		    			String status = null;
		    			for(int i = 0; i < count; i++){
		    				status = bml.Bget("STATUS", i);
		    				if(!"5".equals(status) && !"9".equals(status)){
		    					bml.Bchg("STATUS", i, "8");
		    				}
		    			}
                    }

	    			// Tables whose selection returned no fields are skipped before any SQL is
	    			// prepared for them.
	    			if(bml.Bcount() == 0){
	    				continue;
	    			}
	    			
	    			// BmaxOcc gives the row count, and count is the number of batches rounded up.
	    			// For example, 1234 rows make three batches with bounds 0 to 500, 500 to 1000
	    			// and 1000 to 1234, the last always ending at all.
	    			int all = bml.BmaxOcc();
	    			int count = (int)Math.ceil(all * 1.0 / BATCH_EXEC_SIZE);
	    			int start = 0, end = 0;
	    			// The source delete binds each row's ROWID, so every copied row is removed
	    			// from the source by its own address.
	    			String deleteRowidSql = TableManager.getInstance().getDeleteSql(psdao.getDbBean().getConnection(), info.getValue1(), new String[]{"ROWID"});
	    			String deleteKeySql = null;
	    			for(int i = 0; i < count; i ++){
	    				if(i == 0){
	    					start = 0;
	    				}
	    				else{
	    					start += BATCH_EXEC_SIZE;
	    				}
	    				if(i == count - 1){
	    					end = all;
	    				}
	    				else{
	    					end = start + BATCH_EXEC_SIZE;
	    				}
	    				try{
		    				// Each batch is inserted into the target before it is deleted from the
		    				// source, so a failed insert leaves the source rows in place for the
		    				// rollback.
		    				psdao.insertBatch(info.getValue2(), bml, start, end);
			    			psdao.executeUpdateBatch(deleteRowidSql, bml, start, end);
	    				}
	    				catch(SQLException ex){
	    					// Only unique-key violations are handled here; any other SQLException
	    					// propagates and rolls the transaction back.
	    					if(!CommonTools.isNotUnique(ex)){
	    						throw ex;
	    					}
	    					String[] condistr = null;
	    					// A condition built from ROWID has only source row addresses, so null
	    					// is passed in place of field names; otherwise the condition's field
	    					// names, such as TRADE_ID, ACCEPT_MONTH and INTF_TAG, are used.
	    					if(info.getValue3().Boccur("ROWID") == 0){
	    						condistr = info.getValue3().fetchNames().toArray(new String[0]);
	    					}
	    					// The key delete is built once per table and reused by later batches
	    					// that conflict.
	    					if(deleteKeySql == null){
	    						deleteKeySql = TableManager.getInstance().getDeleteSql(psdao.getDbBean().getConnection(), info.getValue2(), condistr);
	    						if(SqlParser.getParsedSqlDirect(deleteKeySql).getValue2().length == 0){
	    							//关键字段没建主键或唯一键，无法进行删除操作
	    							throw ex;
	    						}
	    					}
	    					// Conflicting target rows are deleted by key, then the batch is
	    					// inserted again and its source rows deleted; a failure in this retry
	    					// is not caught here and rolls everything back.
	    					psdao.executeUpdateBatch(deleteKeySql, bml, start, end);
		    				psdao.insertBatch(info.getValue2(), bml, start, end);
			    			psdao.executeUpdateBatch(deleteRowidSql, bml, start, end);
	    				}
	    			}
    			}
	    		psdao.commit();
			}
		}
		catch(Exception e){
			// Any failure undoes all inserts and deletes made so far before the exception is
			// rethrown.
			psdao.rollback();
			throw e;
		}
		finally{
			psdao.cleanPsAll();
			if(needClean){
				psdao.cleanDBBean();
			}
			else if(tmp){
				psdao.setAutoCommit(tmp);
			}
			dao.setAutoClean(autoClean);
		}
		return ret;
    }
    public static int redoTrade(List<TradeQueryVo> tradeQueryList, int sourceTableType, 
			Connection conn) throws Exception{
		// Delegates with a BaseDao around the caller's connection.
		return redoTrade(tradeQueryList, sourceTableType, 
				new BaseDao(conn));
	}
    public static int redoTrade(List<TradeQueryVo> tradeQueryList, int sourceTableType, 
			DBConfigInfo dbConfig) throws Exception{
		return redoTrade(tradeQueryList, sourceTableType, 
				new BaseDao(dbConfig));
    }
    public static int redoTrade(List<TradeQueryVo> tradeQueryList, int sourceTableType, 
			String dbConfigName) throws Exception{
		return redoTrade(tradeQueryList, sourceTableType, 
				new BaseDao(dbConfigName));
    }
    public static int redoTrade(List<TradeQueryVo> tradeQueryList, int sourceTableType) throws Exception{
		return redoTrade(tradeQueryList, sourceTableType, 
				new BaseDao());
    }
    
    /**
     * 在不同表模式之间迁移交易
     * @param tradeQueryList: {trade_id、accept_month、intf_tag}
     * @param sourceTableType：源表表模式
     * @param targetTableType：目标表表模式
     * @param dao：数据库连接
     * @return
     * @throws Exception
     */
	public static int moveTrade(List<TradeQueryVo> tradeQueryList, int sourceTableType, 
			int targetTableType, BaseDao dao) throws Exception{
		
		// Moving a trade to its own layout returns 0 before validation, so even a null list is
		// accepted in that case.
		if(sourceTableType == targetTableType){
			return 0;
		}
		
    	if(tradeQueryList == null || tradeQueryList.size() == 0){
			throw new IllegalArgumentException("tradeQueryList is null");
		}
		
		if((sourceTableType != TABLE_TYPE_ONLINE && sourceTableType != TABLE_TYPE_HISTORY && sourceTableType != TABLE_TYPE_ERROR)
			|| (targetTableType != TABLE_TYPE_ONLINE && targetTableType != TABLE_TYPE_HISTORY && targetTableType != TABLE_TYPE_ERROR)){
			throw new IllegalArgumentException("tabletype not in 1,2,3");
		}

		boolean needClean = dao == null || dao.getDbBean() == null || dao.getDbBean().getConnection() == null ? true : false;
		boolean autoClean = true;
		if(dao == null){
			dao = new BaseDao(false);
		}
		else{
			autoClean = dao.isAutoClean();
			dao.setAutoClean(false);
		}
		
		int ret = 0;
		boolean tmp = false;
		PSCacheDao psdao = new PSCacheDao(dao);
		try{
			psdao.initDbBean();
			//获取迁移的表、条件
			List<BaseTriple<String, String, BML>> tradeCondiList = getTableSubsCondiList(tradeQueryList, sourceTableType, targetTableType, psdao);
			if(tradeCondiList.size() > 0){
	            tmp = psdao.getAutoCommit();
	            psdao.setAutoCommit(false);

	    		for(BaseTriple<String, String, BML> info : tradeCondiList){
	    			BML bml = psdao.selectBMLBatch(info.getValue1(), null, info.getValue3(), null, null);
				    //修改ACTION，TF_B_TRADE记录ACTION来源表
	                if("TF_B_TRADE".equals(tableNameConvert(info.getValue1(), TABLE_TYPE_ONLINE))){
		    			int count = bml.Boccur("TRADE_ID");
		    			for(int i = 0; i < count; i++){
						    // EXEC_ACTION records the source table, e.g. FROM TF_BH_TRADE for a
						    // move out of history; ret counts the trade rows moved.
						    bml.Bchg("EXEC_ACTION", i, "FROM " + info.getValue1());
		    			}
		    			ret += count;
	                }

	    			if(bml.Bcount() == 0){
	    				continue;
	    			}
	    			
	    			// Batching, the unique-conflict retry and the ROWID delete from the source
	    			// work as in redoTrade.
	    			int all = bml.BmaxOcc();
	    			int count = (int)Math.ceil(all * 1.0 / BATCH_EXEC_SIZE);
	    			int start = 0, end = 0;
	    			String deleteRowidSql = TableManager.getInstance().getDeleteSql(psdao.getDbBean().getConnection(), info.getValue1(), new String[]{"ROWID"});
	    			String deleteKeySql = null;
	    			for(int i = 0; i < count; i ++){
	    				if(i == 0){
	    					start = 0;
	    				}
	    				else{
	    					start += BATCH_EXEC_SIZE;
	    				}
	    				if(i == count - 1){
	    					end = all;
	    				}
	    				else{
	    					end = start + BATCH_EXEC_SIZE;
	    				}
	    				try{
		    				psdao.insertBatch(info.getValue2(), bml, start, end);
			    			psdao.executeUpdateBatch(deleteRowidSql, bml, start, end);
	    				}
	    				catch(SQLException ex){
	    					if(!CommonTools.isNotUnique(ex)){
	    						throw ex;
	    					}
	    					String[] condistr = null;
	    					if(info.getValue3().Boccur("ROWID") == 0){
	    						condistr = info.getValue3().fetchNames().toArray(new String[0]);
	    					}
	    					if(deleteKeySql == null){
	    						deleteKeySql = TableManager.getInstance().getDeleteSql(psdao.getDbBean().getConnection(), info.getValue2(), condistr);
	    						if(SqlParser.getParsedSqlDirect(deleteKeySql).getValue2().length == 0){
	    							//关键字段没建主键或唯一键，无法进行删除操作
	    							throw ex;
	    						}
	    					}
	    					psdao.executeUpdateBatch(deleteKeySql, bml, start, end);
		    				psdao.insertBatch(info.getValue2(), bml, start, end);
			    			psdao.executeUpdateBatch(deleteRowidSql, bml, start, end);
	    				}
	    			}
	    		}
	    		psdao.commit();
			}
		}
		catch(Exception e){
			psdao.rollback();
			throw e;
		}
		finally{
			psdao.cleanPsAll();
			if(needClean){
				psdao.cleanDBBean();
			}
			else if(tmp){
				psdao.setAutoCommit(tmp);
			}
			dao.setAutoClean(autoClean);
		}
		return ret;
    }
    public static int moveTrade(List<TradeQueryVo> tradeQueryList, int sourceTableType, 
			int targetTableType, Connection conn) throws Exception{
		// Delegates with a BaseDao around the caller's connection.
		return moveTrade(tradeQueryList, sourceTableType, targetTableType, 
				new BaseDao(conn));
	}
    public static int moveTrade(List<TradeQueryVo> tradeQueryList, int sourceTableType, 
			int targetTableType, DBConfigInfo dbConfig) throws Exception{
		return moveTrade(tradeQueryList, sourceTableType, targetTableType, 
				new BaseDao(dbConfig));
    }
    public static int moveTrade(List<TradeQueryVo> tradeQueryList, int sourceTableType, 
			int targetTableType, String dbConfigName) throws Exception{
		return moveTrade(tradeQueryList, sourceTableType, targetTableType, 
				new BaseDao(dbConfigName));
    }
    public static int moveTrade(List<TradeQueryVo> tradeQueryList, int sourceTableType, 
			int targetTableType) throws Exception{
		return moveTrade(tradeQueryList, sourceTableType, targetTableType, 
				new BaseDao());
    }
    
    
    /**
     * 重启交易相关流程，根据原上次执行的服务重新进行特定服务开始流程
     * @param tradeQueryList: {trade_id、accept_month、intf_tag}
     * @param sourceTableType：源表表模式
     * @param dao：数据库连接
     * @return
     * @throws Exception
     */
	public static int redoSubsFromTrade(List<TradeQueryVo> tradeQueryList, int sourceTableType, 
			BaseDao dao) throws Exception{
		
    	if(tradeQueryList == null || tradeQueryList.size() == 0){
			throw new IllegalArgumentException("tradeQueryList is null");
		}
		
		if((sourceTableType != TABLE_TYPE_ONLINE && sourceTableType != TABLE_TYPE_HISTORY && sourceTableType != TABLE_TYPE_ERROR)){
			throw new IllegalArgumentException("tabletype not in 1,2,3");
		}
		
		boolean needClean = dao == null || dao.getDbBean() == null || dao.getDbBean().getConnection() == null ? true : false;
		boolean autoClean = true;
		if(dao == null){
			dao = new BaseDao(false);
		}
		else{
			autoClean = dao.isAutoClean();
			dao.setAutoClean(false);
		}
		
		int ret = 0;
		boolean tmp = false;
		PSCacheDao psdao = new PSCacheDao(dao);
		try{
			psdao.initDbBean();
            String tabName = null;
            //获取迁移的表、条件
            List<BaseTriple<String, String, BML>> tradeCondiList = getTableSubsCondiList(tradeQueryList, sourceTableType, TABLE_TYPE_ONLINE, psdao);
			if(tradeCondiList.size() > 0){
	            tmp = psdao.getAutoCommit();
	            psdao.setAutoCommit(false);
	            
                // For an online source, TF_B_TRADE rows get STATUS 4 and EXEC_ACTION REDO, and
                // subscription rows in whichever variant get STATUS 0; all other collected tables
                // are left as they are.
                if(sourceTableType == TABLE_TYPE_ONLINE){
        			for(BaseTriple<String, String, BML> info : tradeCondiList){
		                tabName = tableNameConvert(info.getValue1(), TABLE_TYPE_ONLINE);
        				//TF_B_TRADE、TI_C_SUBSCRIBE设置成可重做
        			    if("TF_B_TRADE".equals(tabName)){
					    	BML set = new BML();
						    set.Bchg("EXEC_ACTION", 0, "REDO");
						    set.Bchg("STATUS", 0, "4");
        			    	psdao.updateBatch(info.getValue1(), set, info.getValue3());
        			    	// ret adds the number of ROWID occurrences in the trade condition,
        			    	// that is the trade rows addressed rather than the update count.
        			    	ret += info.getValue3().Boccur("ROWID");
        			    }
        			    else if("TI_C_SUBSCRIBE".equals(tabName)){
					    	BML set = new BML();
						    set.Bchg("STATUS", 0, "0");
        			    	psdao.updateBatch(info.getValue1(), set, info.getValue3());
        			    }
        			}
                }
	    		else{
	    			for(BaseTriple<String, String, BML> info : tradeCondiList){
	        			// For a history or error source, every table is copied back to online;
	        			// trade and subscription rows are rewritten first, and other tables are
	        			// copied unchanged.
	        			BML bml = psdao.selectBMLBatch(info.getValue1(), null, info.getValue3(), null, null);
	        			
	                    tabName = tableNameConvert(info.getValue1(), TABLE_TYPE_ONLINE);
	        			//TF_B_TRADE设置成重做
	                    if("TF_B_TRADE".equals(tabName)){
			    			int count = bml.Boccur("TRADE_ID");
						    for(int i = 0; i < count; i++){
						    	bml.Bchg("STATUS", i, "4");
							    bml.Bchg("EXEC_ACTION", i, "REDO");
						    }
						    ret += count;
	                    }
	        			//TI_C_SUBSCRIBE每个服务只有最后执行的一条需要报中心
	                    else if("TI_C_SUBSCRIBE".equals(tabName)){
	                    	int count = bml.Boccur("SUBSCRIBE_ID");
	    	    			String execTime = null;
	    	    			// For each SUBSCRIBE_ID, the occurrence index of the row whose
	    	    			// EXEC_TIME, SUBSCRIBE_ID and DEAL_SEQ concatenation sorts highest as
	    	    			// a string is remembered; a null EXEC_TIME becomes the text null in
	    	    			// that key.
	    	    			Map<String, BasePair<String, Integer>> maxMap = new HashMap<String, BasePair<String, Integer>>();
	    	    			BasePair<String, Integer> maxTime = null;
	    	    			String subscribeId = null;
	    	    			for(int i = 0; i < count; i ++){
								subscribeId = bml.Bget("SUBSCRIBE_ID", i);
					    		execTime = bml.Bget("EXEC_TIME", i) + subscribeId + bml.Bget("DEAL_SEQ", i);
	    	    				if((maxTime = maxMap.get(subscribeId)) == null){
	    	    					maxTime = new BasePair<String, Integer>(execTime, i);
	    	    					maxMap.put(subscribeId, maxTime);
	    	    				}
	    	    				else if(maxTime.getValue1().compareTo(execTime) < 0){
	    	    					maxTime.setValue1(execTime);
	    	    					maxTime.setValue2(i);
	    	    				}

							    // Every row is first reset to STATUS 0 and NEED_RSPCRM 0, so the
							    // loop below leaves exactly one row per SUBSCRIBE_ID with
							    // NEED_RSPCRM 1.
							    bml.Bchg("NEED_RSPCRM", i, "0");
	    	    				bml.Bchg("STATUS", i, "0");
	    	    			}
	
	    	    			for(BasePair<String, Integer> max : maxMap.values()){
					    		//每个服务获取最后一条报中心
					    		bml.Bchg("NEED_RSPCRM", max.getValue2(), "1");
	    	    			}
	                    }
	
		    			if(bml.Bcount() == 0){
		    				continue;
		    			}
	
		    			// Batching, the unique-conflict retry and the ROWID delete from the source
		    			// work as in redoTrade.
		    			int all = bml.BmaxOcc();
		    			int count = (int)Math.ceil(all * 1.0 / BATCH_EXEC_SIZE);
		    			int start = 0, end = 0;
		    			String deleteRowidSql = TableManager.getInstance().getDeleteSql(psdao.getDbBean().getConnection(), info.getValue1(), new String[]{"ROWID"});
		    			String deleteKeySql = null;
		    			for(int i = 0; i < count; i ++){
		    				if(i == 0){
		    					start = 0;
		    				}
		    				else{
		    					start += BATCH_EXEC_SIZE;
		    				}
		    				if(i == count - 1){
		    					end = all;
		    				}
		    				else{
		    					end = start + BATCH_EXEC_SIZE;
		    				}
		    				try{
			    				psdao.insertBatch(info.getValue2(), bml, start, end);
				    			psdao.executeUpdateBatch(deleteRowidSql, bml, start, end);
		    				}
		    				catch(SQLException ex){
		    					if(!CommonTools.isNotUnique(ex)){
		    						throw ex;
		    					}
		    					String[] condistr = null;
		    					if(info.getValue3().Boccur("ROWID") == 0){
		    						condistr = info.getValue3().fetchNames().toArray(new String[0]);
		    					}
		    					if(deleteKeySql == null){
		    						deleteKeySql = TableManager.getInstance().getDeleteSql(psdao.getDbBean().getConnection(), info.getValue2(), condistr);
		    						if(SqlParser.getParsedSqlDirect(deleteKeySql).getValue2().length == 0){
		    							//关键字段没建主键或唯一键，无法进行删除操作
		    							throw ex;
		    						}
		    					}
		    					psdao.executeUpdateBatch(deleteKeySql, bml, start, end);
			    				psdao.insertBatch(info.getValue2(), bml, start, end);
				    			psdao.executeUpdateBatch(deleteRowidSql, bml, start, end);
		    				}
		    			}
	    			}
	    		}
	    		// A single commit covers the updates of the online branch and the copies of the
	    		// other branch.
	    		psdao.commit();
			}
		}
		catch(Exception e){
			psdao.rollback();
			throw e;
		}
		finally{
			psdao.cleanPsAll();
			if(needClean){
				psdao.cleanDBBean();
			}
			else if(tmp){
				psdao.setAutoCommit(tmp);
			}
			dao.setAutoClean(autoClean);
		}
		return ret;
    }

    public static int redoSubsFromTrade(List<TradeQueryVo> tradeQueryList, int sourceTableType, 
			Connection conn) throws Exception{
		// Delegates with a BaseDao around the caller's connection.
		return redoSubsFromTrade(tradeQueryList, sourceTableType, 
				new BaseDao(conn));
	}
    public static int redoSubsFromTrade(List<TradeQueryVo> tradeQueryList, int sourceTableType, 
			DBConfigInfo dbConfig) throws Exception{
		return redoSubsFromTrade(tradeQueryList, sourceTableType, 
				new BaseDao(dbConfig));
    }
    public static int redoSubsFromTrade(List<TradeQueryVo> tradeQueryList, int sourceTableType, 
			String dbConfigName) throws Exception{
		return redoSubsFromTrade(tradeQueryList, sourceTableType, 
				new BaseDao(dbConfigName));
    }
    public static int redoSubsFromTrade(List<TradeQueryVo> tradeQueryList, int sourceTableType) throws Exception{
		return redoSubsFromTrade(tradeQueryList, sourceTableType, 
				new BaseDao());
    }
}
