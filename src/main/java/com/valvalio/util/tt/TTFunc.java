/*
 * Static helpers over a column-oriented table held in a plain Map: each key is a column name and
 * each value is an inner Map from a 1-based Integer row index to that row's cell. The row count is
 * taken from the column named by TTVO's IBSYSID, and the success check reads the column named by
 * its TagName. getData(map,int) rebuilds one row as a column-to-value map, and the lookup methods
 * first scan one column for matching indexes, then rebuild those rows through it. setData and
 * setAllData write into the caller's map in place, creating a column when it is absent.
 */
package com.valvalio.util.tt;

import com.valvalio.util.logger.UIPLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

public class TTFunc {
	public static Logger logger = UIPLogger.getLogger(TTFunc.class);

	/**
	 * 
	 * @param map --
	 * @param cloumName 属性label
	 * @return
	 */
    public static List getData(Map map, String cloumName) {
        List l = new ArrayList();
        Map m = (Map) map.get(cloumName);
        if (null != m) {
            int size = m.size();
            // Reads keys 1..size in order, so the column must have no gaps; with keys {1,2,4} it
            // reads 1,2,3, adds null for 3 and never reaches row 4.
            for (int i = 0; i < size; i++) {
                l.add(m.get(new Integer(i + 1)));
            }
        }
        return l;
    }
    
    /**
     * 
     * @param map
     * @param tv
     * @return
     * 	【0】 成功的记录列表
     * 	【1】 失败的记录列表
     */
    public static List getIbsysID(Map map,TTVO tv) {
    	// Both the TagName and IBSYSID columns must be present. The result has two entries: index
    	// 0 lists the IBSYSID values of rows whose tag is "0", and index 1 lists those of all
    	// other rows, each in row order.
    	Map m = (Map)map.get(tv.getTagName());
		Map ibsys = (Map)map.get(tv.getIBSYSID());
		int ii=m.size();
		List susc = new ArrayList();	
		List fail = new ArrayList();	
		for(int i=0;i<ii;i++){
			String rsp=(String) m.get(new Integer(i+1));
			// Any other value, including null, puts the row in the failed list.
			if("0".equalsIgnoreCase(rsp)){
				susc.add(new Integer(i+1));
			}else {
				fail.add(new Integer(i+1));
			}
		}
		List sus = new ArrayList();
		List fai = new ArrayList();
		ii=susc.size();
		for(int i=0;i<ii;i++){
			sus.add(ibsys.get(susc.get(i)));	
		}
		ii=fail.size();
		for(int i=0;i<ii;i++){
			fai.add(ibsys.get(fail.get(i)));	
		}
		List l = new ArrayList();
		l.add(sus);
		l.add(fai);
		return l;
	}

    public static int getRowSize(Map map,TTVO tv){
		// The IBSYSID column defines how many rows the table has; 0 when that column is absent.
		Map m1 = (Map)map.get(tv.getIBSYSID());
		if(null == m1) return 0;
		return  m1.size();
	}
    
    /**
     * Every value in map must be a Map; a column with no cell at indexRow yields null for that
     * column.
     */
    public static Map getData(Map map,int indexRow) {
        
        String key = null;
        Map temp = null;
        Set st = map.entrySet();
        Iterator it = st.iterator(); 
        Map m = new HashMap();
        while (it.hasNext()) {
           Map.Entry ey = (Map.Entry) it.next();
           key = (String) ey.getKey();
           temp = (Map)ey.getValue();
           m.put(key,temp.get(new Integer(indexRow)));
        }
        return m;
    }
    
    /**
     * Each cell is wrapped in a new inner map under key 1, giving a one-row table the other
     * helpers can read; row 3 of {A:{1:x,3:y}} gives {A:{1:y}}.
     */
    public static Map getDataFormat(Map map,int indexRow) {
        
        String key = null;
        Map temp = null;
        Map temp2=null;
        Set st = map.entrySet();
        Iterator it = st.iterator(); 
        Map m = new HashMap();
        while (it.hasNext()) {
           Map.Entry ey = (Map.Entry) it.next();
           key = (String) ey.getKey();
           temp = (Map)ey.getValue();
           temp2 = new HashMap();
           temp2.put(new Integer(1),temp.get(new Integer(indexRow)));
           m.put(key,temp2);
        }
        return m;
    }
    
    /**
     * The scan does not stop at a match, so with duplicates the last row wins: cells {1:a,2:b,3:a}
     * searched for "a" return row 3. A null value, a missing column or no match returns null.
     */
    @SuppressWarnings("unchecked")
	public static Map getData(Map map,String cloumName, String value){
		if(null == value) return null;	
    	Map m1 = (Map)map.get(cloumName);
    	String tempstr = null;
   		int index = 0;
    	if(null != m1){	
    		int size = m1.size();
    		for(int i=0;i<size;i++){
   				tempstr= (String)m1.get(new Integer(i+1));
   				if(null != tempstr && value.equals(tempstr)){
   					index = i+1;
   				}
    		}
   			if(index < 1) return null;
   			return getData(map,index);
   		}else return null;
    }
    
	/**
	 * Matching uses the cell's equals, so a String cell never matches an Integer value. Returns
	 * every matching row in ascending index order, or null rather than an empty list when none
	 * match or the column is missing.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static List getDatas(Map map,String cloumName, Object value){
    	Map m1 = (Map)map.get(cloumName);
    	Object tempstr = null;
   		int index = 0;
   		List indexTemp = new ArrayList();
   		List data = new ArrayList();
    	if(null != m1){	
    		int size = m1.size();
    		for(int i=0;i<size;i++){
   				tempstr= m1.get(new Integer(i+1));
   				if(null != tempstr && tempstr.equals(value)){
   					index = i+1;
   					indexTemp.add(new Integer(index));
   				}
    		}
   		}
   			if(indexTemp.size() < 1) return null;
   			for(int i=0;i<indexTemp.size();i++){
   				data.add(getData(map,((Integer)indexTemp.get(i)).intValue()));
   			}
   		return data;
    }
	
	/**
	 * With exactly one match the single map pairs tagetColumn1 to tagetColumn2 over rows 1..size
	 * of the tagetColumn1 column. With several, each match gives one map built from all rows
	 * sharing its tagetColumn value; a repeated tagetColumn1 value keeps the last row's
	 * tagetColumn2.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static List getDatas4Index(Map map,String cloumName, String value, String tagetColumn,String tagetColumn1,String tagetColumn2){
		List temp = getDatas(map,cloumName,value);
		List l = null;
		List tar = new ArrayList();
		Map m = null;
		if(null == temp) return null;
		int size = temp.size();
		if(size < 1) return null;
		if(size == 1){
			int t = getColumn(map,tagetColumn1).size();
			m = new HashMap();
			for(int i=0;i<t;i++){
				Map p = getData(map,i+1);
				m.put(p.get(tagetColumn1),p.get(tagetColumn2));
			}
			tar.add(m);
			return tar;
		}else{
	   		for(int i=0;i<size;i++){
		    	m = (Map)temp.get(i);
		    	l = getDatas(map,tagetColumn,m.get(tagetColumn));
		    	Map val = new HashMap();
		    	for(int j=0;j<l.size();j++){
		    		m = (Map)l.get(j);
		    		val.put(m.get(tagetColumn1),m.get(tagetColumn2));
		    	}
		    	tar.add(val);
		    }
	   		return tar;
		}
	}
    
    public static Map getColumn(Map map, String columnName) {
        return (Map) map.get(columnName);
    }
	
    /**
     * Replaces any value already at index; the column is put back into map so a newly created one
     * is registered. Always returns true.
     */
    public static boolean setData(Map map, String columName, String value, int index){
    	Map temp = getColumn(map,columName);
    	if(null == temp) temp = new HashMap();
    	temp.put(new Integer(index),value);
    	map.put(columName,temp);
    	return true;
    }
    
    public static boolean setAllData(Map map, String columName, String value, TTVO tv){
    	Map temp = getColumn(map,columName);
    	if(null == temp) temp = new HashMap();
    	int size = getRowSize(map,tv);
    	size+=1;
    	// size was raised by one so the loop covers every row: with 3 rows it writes keys 1, 2 and
    	// 3. With no IBSYSID column nothing is written, but an empty column is still added.
    	for(int i=1;i<size;i++) temp.put(new Integer(i),value);
    	map.put(columName,temp);
    	
    	return true;
    }

 	/**
 	 * StringTokenizer treats each character of split as a delimiter and drops empty tokens, so
 	 * "a,,b" split on "," gives [a, b]; a null or empty line gives an empty array.
 	 */
 	public static String[] split(String line,String split) {
				
 		if(line==null||line.length()==0) return new String[]{};
		if(line.indexOf(split)==-1){
			return new String[]{line};
		}
		List list = new ArrayList();
		String str = null;
 		StringTokenizer st=new StringTokenizer(line,split);
 		while(st.hasMoreTokens()){	 			
 			str = st.nextToken();
 			list.add(str);
 		}
 		return (String[]) list.toArray(new String[list.size()]);
 	} 
 	
 	public static int getValueIndex(Map data,String clumName,Object value){
 		
 		return 1;
 	}
 	
 	 /**
 	  * Logs rows 1..row count at debug level, one entry per row framed by banner lines; the buffer
 	  * is emptied after each row so entries do not accumulate. Key order within a row follows
 	  * HashMap iteration.
 	  */
 	 public static void toString(Map map,TTVO tv) {        
 	       int size = getRowSize(map,tv);
  	        logger.debug("【TTFunc】=========================================================\n\n");
  	        Map map2 =null;
  	        String key = null;
  	        Object value = null;
  	        StringBuffer sb = new StringBuffer();
  	        for(int i=0;i<size;i++) {
  	        	map2=getData(map,i+1);
  	 	        Set st = map2.entrySet();
  	 	        Iterator it = st.iterator(); 
  	 	        sb.append('\n');
  	 	        while (it.hasNext()) {
  	 	           Map.Entry ey = (Map.Entry) it.next();
  	 	           key = (String) ey.getKey();
  	 	           value = ey.getValue();
  	 	           sb.append(key+"  :  "+value+"\n");
  	 	        }
  	 	        logger.debug(sb.toString());
				sb.delete(0,sb.length());	
				logger.debug("【TTFunc】=========================================================\n\n");
 	        }
  	 	       
  	 	    }
}
