/*
 * Orders remote file names in ascending order of the number between the last underscore and the
 * last .ZIP, with null names sorted last. OrderSyncFileFTPTools sorts its candidate names with
 * this comparator and takes the first one.
 */
package com.valvalio.ngpf.thread.ordersync;

import com.valvalio.util.file.FileTools;

import java.util.Comparator;

class OrderFileComparator implements Comparator<Object>{

	public int compare(Object arg0, Object arg1) {
		if(arg0==null && arg1==null){
			return 0;
		}
		if(arg0==null && arg1!=null){//无效值在最大
			return 1;
		}
		if(arg0!=null && arg1==null){//无效值在最大
			return -1;
		}
		//如果非null.
		String str0 = FileTools.getFileNameByString((String)arg0);
		String str1 = FileTools.getFileNameByString((String)arg1);
		// The comparison is numeric, so a_5.zip sorts before a_12.zip because 5 < 12. A name
		// without the underscore or .ZIP, or with a non-numeric part, compares equal to any other
		// name.
		try{
			//处理文件eom_CCS_WLW_20150126_20150127012814184.ZIP
			//比较<SEQ>值	
			Long seq0 = Long.parseLong(str0.substring(str0.lastIndexOf("_") + 1, str0.toUpperCase().lastIndexOf(".ZIP")));
			Long seq1 = Long.parseLong(str1.substring(str1.lastIndexOf("_") + 1, str1.toUpperCase().lastIndexOf(".ZIP")));
			if(seq0 > seq1){
				return 1;	
			}else if(seq0 >= seq1){
				return 0;
			}else{
				return -1;
			}
			
		}catch(Exception e){
			return 0;
		}
	}
	
}
