/*
 * Holds the settings of one data-transfer job: main and sub table names, table-to-history and
 * table-to-ERR mappings, the tag and ID column names, source and destination addresses, and a
 * per-table state map. Table and column names are stored upper-cased and lookups upper-case their
 * argument, so callers may pass any case; state keys are stored as given. The validating setters
 * reject null or empty names through isValid with TTException code -5 or -6. Each table's state is
 * E or H, and addEState and addHState refuse to switch a table already in the other state.
 */
package com.valvalio.util.tt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TTVO {
	
//	 主表表名
	 private String mainTable = null;
	
//	 从表表名
	 private List<String> subTable = new ArrayList<String>();
	
	 // 在线表表名和历史表的映射
	 private Map<String,String> OHTableMap = new HashMap<String,String>();
	
//	 标志字段名称
	 private String TagName = null;

//	 存放状态的定义
/*
   状态 含义 
   
   E 操作码要求搬数据到线上表
   H 操作码要求搬数据到历史表
*/
	
	 private Map<String,String> MState = new HashMap<String,String>();
	 
	 /**
	  * 
	  * @return 返回所有E状态的key(表名)
	  */
	 @SuppressWarnings("unchecked")
	public List<String> getEState(){
		 // Returns null when no state is set at all, but an empty list when states exist and none
		 // is E; callers must handle both.
		 List<String> list = new ArrayList<String>();
		 if(MState.size()==0) return null;
		 String key = null;
	     String temp = null;
	     Set st = MState.entrySet();
	     Iterator it = st.iterator(); 
	     Map m = new HashMap();
	     while (it.hasNext()) {
	        Map.Entry ey = (Map.Entry) it.next();
	        key = (String) ey.getKey();
	        temp = (String) ey.getValue();
	        if("E".equals(temp)){
	        	list.add(key);
	        }
	     }
	     return list;
	 }
     
	 /**
	  * Returns the internal map itself, so changes made through it skip the E/H conflict checks.
	  */
	 public Map<String, String> getState() {
		return MState;
	 }
	 
	 /**
	  * 
	  * 获取表状态为"H"的表名
	  * @return List<String>
	  */
	 @SuppressWarnings("unchecked")
	public List<String> getHState(){
		 // Same null-versus-empty rule as getEState, for H.
		 List<String> list = new ArrayList<String>();
		 if(MState.size()==0) return null;
		 String key = null;
	     String temp = null;
	     Set st = MState.entrySet();
	     Iterator it = st.iterator(); 
	     Map m = new HashMap();
	     while (it.hasNext()) {
	        Map.Entry ey = (Map.Entry) it.next();
	        key = (String) ey.getKey();
	        temp = (String) ey.getValue();
	        if("H".equals(temp)){
	        	list.add(key);
	        }
	     }
	     return list;
	 }

	/**
	 * Code -5 for an empty key or a key already in H; re-adding E is allowed. Keys keep their
	 * case, so "t1" and "T1" are separate entries.
	 */
	public boolean addEState(String key) throws TTException{
		if(!isValid(key)) throw new TTException("无效的状态！--:"+key,-5);
		if("H".equals(MState.get(key))) throw new TTException("冲突的状态，已经设置此状态为搬历史表操作！--:"+key,-5);
		MState.put(key,"E");
		return true;
	}
	
	public boolean removeEState(String key) throws TTException{
		// Removes the key only while it is E; an H entry or unknown key is left as is, and true is
		// returned either way.
		if(isValid(key) && "E".equals(MState.get(key)) ) {
			MState.remove(key);		 
		}
		return true;
	}
	
	public boolean addHState(String key) throws TTException{
		if(!isValid(key)) throw new TTException("无效的状态！--:"+key,-5);
		if("E".equals(MState.get(key))) throw new TTException("冲突的状态，已经设置此状态为搬ERR表操作！--:"+key,-5);
		MState.put(key,"H");
		return true;
	}
	
	/**
	 * Mirror of removeEState: only an H entry is removed.
	 */
	public boolean removeHState(String key) throws TTException{
		if(isValid(key) && "H".equals(MState.get(key)) ) {
			MState.remove(key);		 
		}
		return true;
	}
	// 历史表名称
	 private Map<String,String> HistoryTable = new HashMap<String,String>();
	// 	ERR表名称
	 private Map<String,String> ErrTable = new HashMap<String,String>();
	// 	返回ID字段名称
	 private String IBSYSID = null;
	 
	 public TTVO() {
		
	}

	
	public String getIBSYSID() {
		return IBSYSID;
	}
	/**
	 * TTFunc uses this value directly as a column key, so the data map's ID column must be keyed
	 * by the upper-case name.
	 */
	public void setIBSYSID(String id) throws TTException {
		if(isValid(id))
			IBSYSID = id.toUpperCase();
		else throw new TTException("无效的字段名称！--:"+id,-5);
	}
	
	// 源 IP 地址、 DSN 名称
	private String url_src = null;
	private String dsn_src = null;
	
	// 目的数据库群 IP 地址、 DSN 名称 
	private String url_des = null;
	private String dsn_des = null;
	

	public String getUrl_src() {
		return url_src;
	}

	/**
	 * The address and DSN setters store their argument as given, without validation or case
	 * change.
	 */
	public void setUrl_src(String urlSrc) {
		url_src = urlSrc;
	}

	public String getDsn_src() {
		return dsn_src;
	}
	public void setDsn_src(String dsnSrc) {
		dsn_src = dsnSrc;
	}
	public String getUrl_des() {
		return url_des;
	}
	public void setUrl_des(String urlDes) {
		url_des = urlDes;
	}
	public String getDsn_des() {
		return dsn_des;
	}
	public void setDsn_des(String dsnDes) {
		dsn_des = dsnDes;
	}
	
	
	public String getTagName() {
		return TagName;
	}
	/**
	 * Same rule as setIBSYSID: TTFunc reads the tag column under the upper-case name.
	 */
	public void setTagName(String tagName) throws TTException {
		if(isValid(tagName))
			TagName = tagName.toUpperCase();
		else throw new TTException("无效的字段名称！--:"+tagName,-5);
	}
	
	/**
	 * 
	 * (根据线上表名称获取对应的历史表名称)
	 * @param OnLTableName
	 * @return
	 * @throws TTException
	 */
	public String getHisTable(String OnLTableName) throws TTException{
		 // Code -9 only when no mapping exists at all; once any exists, an unknown table returns
		 // null.
		 if(OHTableMap.size()>0){
			return  OHTableMap.get(OnLTableName.toUpperCase());
		}else throw new TTException("没有历史表！",-9);
	}
	
	/**
	 * Fills OHTableMap only, which getHisTable reads; an existing entry for the table is replaced.
	 * Always returns true.
	 */
	public boolean addHisTable(String onLTable,String hisTable){
		OHTableMap.put(onLTable.toUpperCase(), hisTable.toUpperCase());
		 return true;
	}
	public List<String> getSubTable() {
		return subTable;
	}
	/**
	 * Appends to the current list rather than replacing it, skipping empty names and duplicates
	 * after upper-casing: existing [A] with [a, B, "", b] becomes [A, B]. Code -8 for a null list.
	 */
	public void setSubTable(List<String> subTab) throws TTException {
		if(null == subTab) throw new TTException("没有子表！",-8);
		Iterator<String> it = subTab.iterator();
		String temp = null;
		while(it.hasNext()){
			temp = it.next();
			if(!isValid(temp)) continue;
			temp=temp.toUpperCase();
			if(subTable.contains(temp)) continue;
			subTable.add(temp);
		}
	}
	
    public void addSubTable(String tableName){
    	// Unlike setMainTable, an invalid name is ignored without an exception.
    	if(isValid(tableName)) {
			if(subTable.contains(tableName.toUpperCase())) return ;
			subTable.add(tableName.toUpperCase());
    	}
    }
	
    public void removeSubTable(String tableName){
    	// addSubTable and setSubTable keep names unique, so removing one occurrence removes the
    	// table entirely.
    	if(isValid(tableName))
    		subTable.remove(tableName.toUpperCase());
    }
    
    /**
     * 清除所有的子表
     */
    public void removeAllSubTable(){
    	subTable.clear();
    }
    
///////////////////////////////////////////////////////////////////////////////////////////////////
	
	public boolean hasMainTable(){
		// True once setMainTable has succeeded; no method clears it again.
		return (null == mainTable) ? false :true;
	}

	public String getMainTable() {
		return mainTable;
	}
	public void setMainTable(String mainTable) throws TTException{
		if(isValid(mainTable))
			this.mainTable = mainTable.toUpperCase();
		else throw new TTException("无效的表名称！--:"+mainTable,-5);
	}
	
	/**
	 * Only null and "" fail; a name of spaces passes.
	 */
	public static boolean isValid(String key){
		return (null == key || "".equalsIgnoreCase(key)) ? false:true;
	}
	
	public Map<String, String> getHistoryTable() {
		return HistoryTable;
	}

    /**
     * Reads HistoryTable, which addHistoryTable fills; it is separate from OHTableMap behind
     * getHisTable and addHisTable. Returns null for an unmapped table.
     */
    public String getHistoryTable(String orgTable) throws TTException{
    	if(!isValid(orgTable)) throw new TTException("无效表名称！--:"+orgTable,-6);
    	// 表名以大写存放
    	return HistoryTable.get(orgTable.toUpperCase());
    }

    /**
     * An existing mapping for the same table is replaced.
     */
    public void addHistoryTable(String orgTable,String his_table) throws TTException{
    	if(!isValid(orgTable)) throw new TTException("无效表名称！--:"+orgTable,-6);
		if(!isValid(his_table)) throw new TTException("无效历史表名称！--:"+his_table,-6);
    	orgTable=orgTable.toUpperCase();
    	his_table=his_table.toUpperCase();
    	HistoryTable.put(orgTable,his_table);
    }

	public Map<String, String> getErrTable() {
		return ErrTable;
	}
    /**
     * Returns null when the table has no ERR mapping.
     */
    public String getErrTable(String orgTable) throws TTException {
    	if(!isValid(orgTable)) throw new TTException("无效表名称！--:"+orgTable,-6);
    	// 表名以大写存放
    	return ErrTable.get(orgTable.toUpperCase());
    }
    public void addErrTable(String orgTable,String err_table) throws TTException{
    	if(!isValid(orgTable)) throw new TTException("无效表名称！--:"+orgTable,-6);
		if(!isValid(err_table)) throw new TTException("无效ERR表名称！--:"+err_table,-6);
    	orgTable=orgTable.toUpperCase();
    	err_table=err_table.toUpperCase();
    	ErrTable.put(orgTable,err_table);
    }

}
