/*
 * Turns an incoming order message, a map from table name to row lists, into database inserts for
 * one of four interface kinds. prepareTrades must run first: it stamps each TF_B_TRADE row and
 * fills tradeMap (trade id to tag and accept month). dataSetToVoList reads tradeMap to stamp every
 * other table's rows, records each trade's business tables in tradeTabsMap, and groups trade rows
 * by order in relatTrade. Each parse method picks a DAO by ROUTE_EPARCHY_CODE, writes child tables
 * before TF_B_TRADE, and fills the response through createResult. None of the maps is ever
 * cleared, so their contents build up over calls on one instance.
 */
package com.valvalio.ngpf.bean.ordersync;

import com.valvalio.common.data.IData;
import com.valvalio.common.data.IDataset;
import com.valvalio.common.data.impl.DataInput;
import com.valvalio.common.data.impl.DataMap;
import com.valvalio.common.data.impl.DatasetList;
import com.valvalio.database.config.DBRouteCfg;
import com.valvalio.database.dao.DAOManager;
import com.valvalio.database.dao.impl.BaseDAO;
import com.valvalio.ngpf.vo.file.OrderFileVo;
import com.valvalio.ngpf.vo.trade.TradeVo;
import com.valvalio.uip.data.BasePair;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.common.TimeProcessor;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import net.sf.json.JSONArray;

import org.apache.log4j.Logger;
import org.apache.log4j.spi.ThrowableInformation;

public class OrderSyncApiBean {
    protected Logger log = Logger.getLogger(this.getClass());
    
    private static String tradeTabName = "TF_B_TRADE";
    private static String orderTabName = "TF_B_ORDER";
    
    /**
     * Loads a trade by id over two accept months; orderModifyParse passes the row's month and the
     * month before it.
     */
    private static String SQL_SELCET_TF_B_TRADE = "SELECT *  FROM TF_B_TRADE A WHERE A.TRADE_ID = :TRADE_ID AND A.ACCEPT_MONTH IN (:ACCEPT_MONTH_1,:ACCEPT_MONTH_2)  ";     
 
    /**
     * USER_ID to (TRADE_ID, deal_seq), filled by getUserTrade; a later row for the same user
     * replaces the earlier pair.
     */
    private Map<String, BasePair<String,Integer>> userTrade = new HashMap<String, BasePair<String,Integer>>();
    
    /**
     * Filled by prepareTrades. Because this is a HashMap, its iteration order decides which trade
     * an unfilled child row is given first.
     */
    private Map<String, BasePair<String,String>> tradeMap = new HashMap<String, BasePair<String,String>>();//trade_id -> tag , accept_month
    
    /**
     * The key is the trade id with the tag appended, e.g. "1001" and "1" give "10011". The value
     * holds business table names only: TF_B_ORDER and TF_B_TRADE are never added.
     */
    private Map<String, Set<String>> tradeTabsMap = new HashMap<String, Set<String>>();//trade_id(TAG) -> SET<table_name>
    
    /**
     * One TRADE_ID/INTF_TAG entry per trade row, appended by prepareTrades; createResult builds
     * its own local list and does not read this one.
     */
    IDataset trades = new DatasetList();
    
    /**
     * Overwritten for each trade row seen, so it holds the last ORDER_ID read; the response head
     * reports this value.
     */
    private String order_id="";
    private String intf_tag = "0";
    /**
     * Set by prepareTrades from the current date with pattern "M"; copied onto TF_B_ORDER rows and
     * stored in tradeMap.
     */
    private String accept_month = "";
    
    /**
     * Holds the error response built in each parse method's catch block, since those methods
     * rethrow and so never return their result.
     */
    public DataInput res = null;
    
    /**
     * ORDER_ID to the trade rows of that order; used to set RELATION_TYPE.
     */
    Map<String,IDataset> relatTrade = new HashMap<String,IDataset>();//主子关系
    
    /**
     * 判断是否批量：BATCH_ID为正数，或为非数字的有效串时返回"1"，否则返回"0"
     * @param batch_id_org 原始BATCH_ID
     * @return 批量标记
     */
    public String isBatch(String batch_id_org){
    	String batch_tag = "0";
    	
    	long batch_id = 0;
    	// Traces: "12" parses to 12, which is > 0, giving "1". "0" and "-3" give "0". "ABC" fails
    	// to parse, and if StringTools.isValid accepts it the result is "1".
    	try{
    		batch_id = Long.parseLong(batch_id_org);
    	}catch(Exception e){
    		if(StringTools.isValid(batch_id_org))
    			batch_tag = "1";
    	}
    	if(batch_id > 0)
			batch_tag = "1";
    	
    	return batch_tag;
    }
    
    /**
     * Skipping the two header tables keeps INTF_ID limited to business tables. The set removes
     * repeats when one table is seen for the same trade more than once.
     */
    private void addTablesToMap(String tableName,String trade_id,String intf_tag){
    	if(orderTabName.equals(tableName) || tradeTabName.equals(tableName)){
    		return;
    	}
    	Set<String> tts = tradeTabsMap.get(trade_id+intf_tag);
    	if(tts==null){
    		tts = new HashSet<String>();
    		tradeTabsMap.put(trade_id+intf_tag, tts);
    	}
    	tts.add(tableName);
    }
    
    /**
     * Joins the trade's table names with commas, in HashSet order, which is unspecified; {A,B}
     * gives "A,B" or "B,A". An unknown key gives "". The text is cut to 4000 bytes.
     */
    private String getTablesName(String trade_id,String intf_tag){
    	Set<String> tts = tradeTabsMap.get(trade_id+intf_tag);
    	 
    	String str = "";
    	if(tts!=null){
    		int i=0;
    		for(String s : tts){
	    		if(i!=0)
	    			str += ","+s;
	    		else
	    			str = s;
	    		i++;
	    	}
    	}
    	
    	return StringTools.subStringByByteLength(str, 4000);
    }
    
    /**
     * Adds INTF_TAG and ACCEPT_MONTH to every row in place and returns the same list, which may
     * now be longer. Rows of TF_B_TRADE are also grouped by order and given RELATION_TYPE.
     */
    protected IDataset dataSetToVoList(IDataset ids,String tableName) throws Exception {
        String name = null;
        Field f = null;
        Map<String, Field> map = new HashMap<String, Field>();

        Field[] fs = TradeVo.class.getDeclaredFields();

        for (int i = 0; i < fs.length; i++) {
            f = fs[i];
            name = f.getName();
            map.put(name.toUpperCase(), f);
        }

        for (int j = 0; j < ids.size(); j++) {
            IData row = ids.getData(j);

            if(!orderTabName.equals(tableName)){
            	// A child row without TRADE_ID belongs to every trade in tradeMap. The first trade
            	// reuses the row itself; each further trade gets a copy appended to ids. For
            	// example, with T1 and T2 the row takes T1's values and a copy with T2 is added.
            	// ids.size() is read again on each pass, so the appended copies are visited too,
            	// and since they now carry TRADE_ID they go through the else branch.
            	if(!StringTools.isValid(row.getString("TRADE_ID"))){//没有返填
	            	int k=1;
	            	for (Map.Entry<String,BasePair<String,String>> e : tradeMap.entrySet()) {
	            		addTablesToMap(tableName,e.getKey(), e.getValue().getValue1());
	            		if(k==1){
	            			row.put("TRADE_ID", e.getKey());
	            			row.put("INTF_TAG",e.getValue().getValue1());
	                    row.put("ACCEPT_MONTH", e.getValue().getValue2());	
	            		}else{
	            			IData id =new DataMap(row);
                    id.put("TRADE_ID", e.getKey());
                    id.put("INTF_TAG",e.getValue().getValue1());
                    id.put("ACCEPT_MONTH", e.getValue().getValue2());
                    ids.add(id);	
	            		}
	            		k++;
	       }
            	}else{
                // Precondition: a TRADE_ID given on the row must be a key in tradeMap, otherwise
                // get returns null and the getValue1 call throws NullPointerException.
                addTablesToMap(tableName,row.getString("TRADE_ID"), tradeMap.get(row.getString("TRADE_ID")).getValue1());           	
            		row.put("INTF_TAG", tradeMap.get(row.getString("TRADE_ID")).getValue1());
            		row.put("ACCEPT_MONTH", tradeMap.get(row.getString("TRADE_ID")).getValue2());
            	}
            }else{
        	// Order rows take the tag and month left by the last trade row that prepareTrades
        	// handled.
        	row.put("INTF_TAG", intf_tag);
    	      row.put("ACCEPT_MONTH", accept_month);
            }	
            if(tradeTabName.equals(tableName)){//搜集trade主子关系
		order_id = row.getString("ORDER_ID");
		IDataset tvl = relatTrade.get(row.getString("ORDER_ID"));
		if(tvl==null){
			tvl = new DatasetList();
			relatTrade.put(row.getString("ORDER_ID"),tvl);
		}
		tvl.add(row);
	    }
        }
        
        
        // Sets RELATION_TYPE per order: a single trade gets 0; in a group of several the first row
        // gets 1 and the rest get 2. For example, order O1 with three trades gives 1, 2, 2. Groups
        // left in relatTrade from earlier calls are stamped again.
        if(tradeTabName.equals(tableName)){//搜集trade主子关系
       for (Map.Entry<String,IDataset> e :relatTrade.entrySet()) {
        IDataset rows = e.getValue();
        if(rows.size()>1){
        int i =1;
        for( int j = 0; j < rows.size(); j++)
        {
            IData row = rows.getData(j);
           if(i>1){
               row.put("RELATION_TYPE", 2);
           }else{
               row.put("RELATION_TYPE",1);
           }
            i++;
        }
        }else if(rows.size()==1){
        	IData row = rows.getData(0);
           row.put("RELATION_TYPE",0);
        }
     }
      }

        return ids;
    }
    
    /**
     * Reads only the TF_B_TRADE dataset of the message.
     */
    public void getUserTrade(IData data,int deal_seq) {
    	IDataset ids = data.getDataset(tradeTabName);
        for (int j = 0; j < ids.size(); j++ ) {
            IData row = ids.getData(j);
            
            BasePair<String,Integer> bp = new BasePair<String,Integer>();
            bp.setValue1(row.getString("TRADE_ID"));
            bp.setValue2(deal_seq);
            
        	userTrade.put(row.getString("USER_ID"),bp);
        }
    }
    
    /**
     * Returns false only when the message has no TF_B_TRADE dataset; callers treat that as a
     * missing main trade. Tags per interface: SYNC 0, MODIFY 1, CANCEL 2, SCHEDULE 3. Any other
     * name with ofv set marks a batch file with DATA_TYPE 1. Any other name without ofv writes no
     * INTF_TAG on the row, but tradeMap still gets "0".
     */
    public boolean prepareTrades(IData data,String infName,OrderFileVo ofv,long lineNum){//产生流程列表
    	
    	 IDataset ids = data.getDataset(tradeTabName);
    	
    	 if(ids==null)
    		 return false;
    	 
    	 accept_month =TimeProcessor.date2String(new Date(),"M");
    	 for (int j = 0; j < ids.size(); j++ ) {
             IData row = ids.getData(j);  
             order_id = row.getString("ORDER_ID");
             String trade_id = row.getString("TRADE_ID");
             
     	     // Reset for each row, so a row's tag depends only on infName and not on the row
     	     // before it.
     	     intf_tag = "0";
             
             String batch_tag = this.isBatch(row.getString("BATCH_ID"));
             
             row.put("BATCH_TAG", batch_tag);
             row.put("STATUS","0");
             row.put("FLOW_STATE","0");
     	     if("PF_ORDER_SYNC".equals(infName)){
     		   row.put("INTF_TAG", intf_tag);	
           row.put("DATA_TYPE", "0");	
     	     }else if("PF_ORDER_SCHEDULE".equals(infName)){
     		    intf_tag = "3";	
           row.put("INTF_TAG", intf_tag);
           row.put("DATA_TYPE", "0");	
     	     }else if("PF_ORDER_CANCEL".equals(infName)){
     		  intf_tag = "2";
           row.put("INTF_TAG", intf_tag);
           row.put("DATA_TYPE", "0");	
     	     }else if("PF_ORDER_MODIFY".equals(infName)){
     		 intf_tag = "1";
           row.put("INTF_TAG", intf_tag);
           row.put("DATA_TYPE", "0");	
     	     }else if(ofv!=null){//批量
           row.put("INTF_TAG", intf_tag);
           row.put("DATA_TYPE", "1");	
           row.put("PF_BATCH_ID",ofv.getFile_name() );
           row.put("BATCH_COUNT",ofv.getTotal_num() );
           row.put("LINE_NUM",lineNum);
     	     }
     	
     	     // Consumed later by dataSetToVoList and createResult. A repeated TRADE_ID overwrites
     	     // the earlier entry but still adds a second entry to trades.
     	     tradeMap.put(trade_id, new BasePair<String,String>(intf_tag,accept_month));
     	     
     	     IData trade = new DataMap();
     	     
     	     trade.put("TRADE_ID", trade_id);
     	     trade.put("INTF_TAG", intf_tag);
     	     
     	     trades.add(trade);
     }
    	
     return true;
   }
    
    /**
     * Fills the given result in place, or a new one when it is null. The head's TRADE_ID and
     * INTF_TAG are overwritten on each loop pass, so they end with the last tradeMap entry in
     * iteration order. The full list goes under the data key TRADE.
     */
    public DataInput createResult(DataInput result,String rspType, String rspCode, String rspDesc) {
    	if(result==null)
    	    result = new DataInput();
    	
        result.getHead().put("X_RESULTTYPE", rspType);
        result.getHead().put("X_RESULTCODE", rspCode);
        result.getHead().put("X_RESULTINFO", rspDesc);
        
        IDataset trades = new DatasetList();
        result.getHead().put("ORDER_ID",order_id);
        for (Map.Entry<String, BasePair<String,String>> e : tradeMap.entrySet()) {
        	result.getHead().put("TRADE_ID",e.getKey());
        	result.getHead().put("INTF_TAG",e.getValue().getValue1());
        	
        	IData trade = new DataMap();
        	trade.put("ORDER_ID",order_id);
        	trade.put("TRADE_ID", e.getKey());
        	trade.put("INTF_TAG",e.getValue().getValue1());
        	trades.add(trade);
        }
        result.getData().put("TRADE", trades);
        
        return result;
    }

    /**
     * Sync flow. Each child table is inserted as soon as it is processed, in map order. Trade rows
     * are held back until every other table has gone through dataSetToVoList, so tradeTabsMap is
     * complete when INTF_ID is built.
     */
    public DataInput orderSyncParse(IData data) throws Exception {
        DataInput result = new DataInput();

        String rspType = "0";
        String rspCode = "0000";
        String rspDesc = "SUCCESS";
        
        String route = data.getString("ROUTE_EPARCHY_CODE");
        String dbroute = DBRouteCfg.getRoute("ngpf", route);
        BaseDAO dao = DAOManager.createDAO(BaseDAO.class, dbroute);
        
        int num = 0;
        try {
        	if(!this.prepareTrades(data,"PF_ORDER_SYNC",null,0))
          	 throw new Exception("[NGPF]订单格式不正确，缺少主台账");
        	
        	IDataset tradeRows = null;

            for (Map.Entry<?, ?> e : data.entrySet()) {
                String tableName = (String)e.getKey();
                Object value = e.getValue();
                IDataset rows = null;
                // Skips plain values such as ROUTE_EPARCHY_CODE; only row lists are treated as
                // tables.
                if (value == null || value instanceof String) {
                    continue;
                } else if (value instanceof JSONArray) {
                    rows = DatasetList.fromJSONArray((JSONArray) value);
                } else {
                    rows = (IDataset)value;
                }

                rows = dataSetToVoList(rows,tableName);
                // num is replaced for each table, so the final count is the rows of the table
                // processed last plus the trade rows. If both are 0, the response is type "1",
                // code "1105".
                num = rows.size();
                if(!tradeTabName.equals(tableName)){
                	 if (num > 0) {
                        dao.insert(tableName, rows);   
                         //if error exception cacth
                     }
                }else{
                	tradeRows = rows;
                }
            }
            
            if(tradeRows!=null){
               for(int m=0;m< tradeRows.size();m++){//INTF_ID字段：关联业务表名
            	  IData idata=  tradeRows.getData(m);
            	  
            	  String tablesName  = getTablesName(idata.getString("TRADE_ID"),idata.getString("INTF_TAG"));
            	  
            	  idata.put("INTF_ID", tablesName);
               }
               
               num +=tradeRows.size();
               if (tradeRows.size() > 0) {
                   dao.insert(tradeTabName, tradeRows);   
                    //if error exception cacth
                }
            }
            
            if (num > 0){
                rspType = "0";
                rspCode = "0000";
                rspDesc = "SUCCESS";
            } else {
                rspType = "1";
                rspCode = "1105";
                rspDesc = "交易格式错误";
            }
        } catch (Exception e) {
        	res = createResult(result,"2","2998",eToString(e));
            throw e;
        }
        
        createResult(result,rspType, rspCode, rspDesc);
        return result;
    }
    
    /**
     * Same flow as orderSyncParse, but the trades are tagged "3".
     */
    public DataInput orderScheduleParse(IData data) throws Exception {
        DataInput result = new DataInput();

        String rspType = "0";
        String rspCode = "0000";
        String rspDesc = "SUCCESS";
        
        String route = data.getString("ROUTE_EPARCHY_CODE");
        String dbroute = DBRouteCfg.getRoute("ngpf", route);
        BaseDAO dao = DAOManager.createDAO(BaseDAO.class, dbroute);
        
        int num = 0;
        try {
        	if(!this.prepareTrades(data,"PF_ORDER_SCHEDULE",null,0))
          	 throw new Exception("[NGPF]订单格式不正确，缺少主台账");
        	IDataset tradeRows = null;
            for (Map.Entry<?, ?> e : data.entrySet()) {
                String tableName = (String)e.getKey();
                Object value = e.getValue();
                IDataset rows = null;
                if (value == null || value instanceof String) {
                    continue;
                } else if (value instanceof JSONArray) {
                    rows = DatasetList.fromJSONArray((JSONArray) value);
                } else {
                    rows = (IDataset)value;
                }

                rows = dataSetToVoList(rows,tableName);
                num = rows.size();
                if(!tradeTabName.equals(tableName)){//一级表
                	 if (num > 0) {
                        dao.insert(tableName, rows);  
                        //if error exception cacth
                       }
                }else{
                	tradeRows = rows;
                }
            }
            
            if(tradeRows!=null){
               for(int m=0;m< tradeRows.size();m++){//INTF_ID字段：关联业务表名
            	  IData idata=  tradeRows.getData(m);
            	  
            	  String tablesName  = getTablesName(idata.getString("TRADE_ID"),idata.getString("INTF_TAG"));
            	  
            	  idata.put("INTF_ID", tablesName);
               }
               
               num +=tradeRows.size();
               if (tradeRows.size() > 0) {
                   dao.insert(tradeTabName, tradeRows);   
                    //if error exception cacth
                }
            }
            
            if (num > 0) {
                rspType = "0";
                rspCode = "0000";
                rspDesc = "SUCCESS";
            } else {
                rspType = "1";
                rspCode = "1105";
                rspDesc = "交易格式错误";
            }
        } catch (Exception e) {
        	res = createResult(result,"2","2998",eToString(e));
            throw e;
        }
        
        createResult(result,rspType, rspCode, rspDesc);
        return result;
    }
    
    /**
     * Same flow as orderSyncParse, but the trades are tagged "2".
     */
    public DataInput orderCancelParse(IData data) throws Exception {
        DataInput result = new DataInput();

        String rspType = "0";
        String rspCode = "0000";
        String rspDesc = "SUCCESS";
        
        String route = data.getString("ROUTE_EPARCHY_CODE");
        String dbroute = DBRouteCfg.getRoute("ngpf", route);
        BaseDAO dao = DAOManager.createDAO(BaseDAO.class, dbroute);
        
        int num = 0;
        try {
        	if(!this.prepareTrades(data,"PF_ORDER_CANCEL",null,0))
          	 throw new Exception("[NGPF]订单格式不正确，缺少主台账");
        	
        	 IDataset tradeRows = null;
            for (Map.Entry<?, ?> e : data.entrySet()) {
                String tableName = (String)e.getKey();
                Object value = e.getValue();
                IDataset rows = null;
                if (value == null || value instanceof String) {
                    continue;
                } else if (value instanceof JSONArray) {
                    rows = DatasetList.fromJSONArray((JSONArray) value);
                } else {
                    rows = (IDataset)value;
                }

                rows = dataSetToVoList(rows,tableName);
                num = rows.size();
                if(!tradeTabName.equals(tableName)){//一级表
                	 if (num > 0) {
                        dao.insert(tableName, rows);  
                        //if error exception cacth
                       }
                }else{
                	tradeRows = rows;
                }
            }
             
            if(tradeRows!=null){
               for(int m=0;m< tradeRows.size();m++){//INTF_ID字段：关联业务表名
            	  IData idata=  tradeRows.getData(m);
            	  
            	  String tablesName  = getTablesName(idata.getString("TRADE_ID"),idata.getString("INTF_TAG"));
            	  
            	  idata.put("INTF_ID", tablesName);
               }
               
               num +=tradeRows.size();
               if (tradeRows.size() > 0) {
                   dao.insert(tradeTabName, tradeRows);   
                    //if error exception cacth
                }
            }
            
            if (num > 0) {
                rspType = "0";
                rspCode = "0000";
                rspDesc = "SUCCESS";
            } else {
                rspType = "1";
                rspCode = "1105";
                rspDesc = "交易格式错误";
            }
        } catch (Exception e) {
        	res = createResult(result,"2","2998",eToString(e));
            throw e;
        }
        
        createResult(result,rspType, rspCode, rspDesc);
        return result;
    }
    
    
    
   /**
    * Modify flow: child tables are staged in preInsertData, the stored trades of each incoming
    * trade are checked, old modify records are deleted where allowed, and only then is anything
    * inserted.
    */
   public DataInput orderModifyParse(IData data) throws Exception {
    DataInput result = new DataInput();

    String rspType = "0";
    String rspCode = "0000";
    String rspDesc = "SUCCESS";
    
    String route = data.getString("ROUTE_EPARCHY_CODE");
    String dbroute = DBRouteCfg.getRoute("ngpf", route);
    BaseDAO dao = DAOManager.createDAO(BaseDAO.class, dbroute);
    
    int num = 0;
    try {
    	if(!this.prepareTrades(data,"PF_ORDER_MODIFY",null,0))
      	 throw new Exception("[NGPF]订单格式不正确，缺少主台账");
    	
     IDataset tradeRows = null;
     IDataset rows = null;
       //order和其它子表先暂存，校验通过后再插入
         IData preInsertData = new DataMap();
        for (Map.Entry<?, ?> e : data.entrySet()) {
        	String tableName = (String)e.getKey();
            Object value = e.getValue();
            if (value == null || value instanceof String) {
                continue;
            } else if (value instanceof JSONArray) {
                rows = DatasetList.fromJSONArray((JSONArray) value);
            } else {
                rows = (IDataset)value;
            }

            rows = dataSetToVoList(rows,tableName);
            num = rows.size();
            if(!tradeTabName.equals(tableName)){//一级表
            	 if (num > 0) {
            		 preInsertData.put(tableName,rows);
                   }
            }else{
            	tradeRows = rows;
            }
        }
        
        if(tradeRows!=null){
           for(int m=0;m< tradeRows.size();m++){//INTF_ID字段：关联业务表名
        	  IData idata=  tradeRows.getData(m);
        	  
        	  String tablesName  = getTablesName(idata.getString("TRADE_ID"),idata.getString("INTF_TAG"));
        	  
        	  idata.put("INTF_ID", tablesName);
           }
           
           num +=tradeRows.size();    
       }
        
        /**
        * 2012（原订单已处理完成，不允许变更）
        * 2020（原订单有撤销单未处理完，不允许变更）
        * 2101 原订单有变更单未处理完毕，不允许重复变更
        */
        
       String trade_id = null;
       String order_id = null;
       
       IDataset ids = data.getDataset(tradeTabName);
       IDataset orderids = data.getDataset(orderTabName);
       for(int k=0;k<ids.size();k++){
         IData row = ids.getData(k);
         trade_id = row.getString("TRADE_ID");
         order_id = row.getString("ORDER_ID");
         // bboss_tag is true when the first TF_B_ORDER row has APP_TYPE "C" or "M". Any exception
         // while reading it, for example because there are no order rows, leaves it false.
         boolean bboss_tag = false;
         try{
         	IData order_row = orderids.getData(0);//取第一条订单的APP_TYPE
         	if(order_row!=null){
         		String order_state = order_row.getString("APP_TYPE");
         		if("C".equals(order_state)||"M".equals(order_state))
         			bboss_tag= true;
         	}
         }catch(Exception e){
         	bboss_tag = false;
         }
         
         int accept_month = row.getInt("ACCEPT_MONTH");
         
        IData condi = new DataMap();
        condi.put("TRADE_ID", trade_id);
        condi.put("ACCEPT_MONTH_1", accept_month);
         
        // Queries the given month and the month before, wrapping at the year's end: 7 gives 6, and
        // 1 gives 12.
        int accept_month_2 = accept_month;
        if(accept_month==1)
        	accept_month_2= 12;
        else
        	accept_month_2 = accept_month-1;
         
         condi.put("ACCEPT_MONTH_2", accept_month_2);
         
         IDataset tradeInfo = dao.queryList(SQL_SELCET_TF_B_TRADE,condi);
      
         if (tradeInfo !=null && tradeInfo.size()> 0){
      
        	 // Rules for stored rows: a tag 0 row with status 5 blocks the change unless bboss_tag
        	 // is set; a tag 2 row whose status is not 5 blocks it. A tag 1 row is removed when
        	 // bboss_tag is set or its status is 3 or 9, and otherwise blocks the change. Each
        	 // block throws an exception whose message starts with its code, which then reaches
        	 // the catch below.
        	 for(int i = 0 ;i < tradeInfo.size();i++){
        	    String intf_tag = ((IData) tradeInfo.get(i)).getString("INTF_TAG");
        	    String status = ((IData) tradeInfo.get(i)).getString("STATUS");
             	if (intf_tag.equals("0") && status.equals("5") && !bboss_tag){//如新订单已处理完成，且成功，前台订单修改，已受理的订单属于这些状态的，不允许进行修改
                	throw new Exception("2012原订单已处理成功，不允许进行订单变更");
                }
                if (intf_tag.equals("2") && !status.equals("5")){//撤销单没处理完成
                	throw new Exception("2020原订单有撤销单未处理完，不允许进行订单变更");
                }

                if(intf_tag.equals("1")){
                	boolean is_fail = false;
                	
                	if(status.equals("3")||status.equals("9")){//失败也允许重复
                		is_fail = true;
                	}
                	
                	boolean needDel = false;
                	if (bboss_tag|| is_fail){//boss订单和失败的订单重复生成为订单删除原有的trade表、order表和业务表
                		needDel = true;
                	}
                	
                	if (needDel){
                		dao.delete(tradeTabName,tradeInfo.getData(i));
                		// The order row is deleted by ORDER_ID and tag "1", and the business
                		// tables by TRADE_ID and tag. The table set comes from tradeTabsMap, so
                		// only tables named in the current message are cleared.
                		dao.delete(orderTabName,new String[]{"ORDER_ID","INTF_TAG"},new String[]{order_id,intf_tag});
                		
                		//业务表
                		Set<String> tts = tradeTabsMap.get(trade_id+intf_tag);
                		
                		if(tts!=null){
	                		for(Iterator<String> it= tts.iterator();it.hasNext();){
	                			String tablename = it.next();
	                			
	                			dao.delete(tablename.toUpperCase(),new String[]{"TRADE_ID","INTF_TAG"},new String[]{trade_id,intf_tag});
	                		}
                		}
                	}else{
                		throw new Exception("2101原订单有变更单未处理完，不允许重复变更");
                	}
                		
                }
            }
           }
         }
    
        // Reached only when no check threw, so rejected modifications insert nothing. Trade rows
        // are inserted last, after the child tables.
        for (Map.Entry<?, ?> e : preInsertData.entrySet()) {
        	String tableName = (String)e.getKey();
        	IDataset insData = (IDataset)e.getValue();
        	if(insData!=null&&insData.size()>0)
             dao.insert(tableName, insData);
        }

        if(tradeRows!=null&&tradeRows.size()>0){
	          dao.insert(tradeTabName, tradeRows);    
        }
         
        if (num > 0) {
            rspType = "0";
            rspCode = "0000";
            rspDesc = "SUCCESS";
        } else {
            rspType = "1";
            rspCode = "1105";
            rspDesc = "交易格式错误";
        }
    } catch (Exception e) {
    	res = createResult(result,"2","2998",eToString(e));
        throw e;
    }
    
    createResult(result,rspType, rspCode, rspDesc);
    return result;
}
    
   /**
    * Uses log4j's ThrowableInformation to get the stack trace lines and ends each one with a
    * newline; null gives an empty string.
    */
   public String eToString(Throwable t) {
       if (t == null) {
           return "";
       } else {
           StringBuffer sb = new StringBuffer();
           ThrowableInformation ti = null;

           ti = new ThrowableInformation(t);

           for (String str : ti.getThrowableStrRep()) {
               sb.append(str).append("\n");
           }

           return sb.toString();
       }

   }
}
