/*
 * Static helpers that turn raw order values into output forms: bandwidth numbers into K/M labels,
 * short codes into labels or other codes, 14-digit timestamps into dashed date-time text, and a
 * timestamp plus a configured day count into a deadline. getAttrValue reads from a BML message
 * that holds parallel ATTR_CODE and ATTR_VALUE lists. The methods keep no state apart from the
 * logger.
 */
package com.valvalio.ngpf.wlsbusi.tianj.eoms;

import com.valvalio.util.bml.BML;
import com.valvalio.util.configmanager.ConfigManager;
import com.valvalio.util.logger.UIPLogger;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.log4j.Logger;

public class EOMSwebservicesUtil {
	static Logger logger=UIPLogger.getLogger(EOMSwebservicesUtil.class);
	

	

	/**
	 * The input is trimmed first, so " 2048 " gives "2M", and a null argument throws
	 * NullPointerException. Each listed value is divided by 1024 to get its M label, so 1536 gives
	 * "1.5M"; 512 gives "512K". Any other value comes back trimmed but otherwise unchanged.
	 */
	public static String resolveWSPEED(String WSPEED){
		WSPEED=WSPEED.trim();
		String result=WSPEED;
		 if("512".equals(WSPEED)){result="512K";} else if("1024".equals(WSPEED)){result="1M";} else if("1536".equals(WSPEED)){result="1.5M";}
		 else if("2048".equals(WSPEED)){result="2M";} else if("3072".equals(WSPEED)){result="3M";} else if("4096".equals(WSPEED)){result="4M";}
		 else if("5120".equals(WSPEED)){result="5M";} else if("6144".equals(WSPEED)){result="6M";} else if("7168".equals(WSPEED)){result="7M";}
		 else if("8192".equals(WSPEED)){result="8M";} else if("9216".equals(WSPEED)){result="9M";} else if("10240".equals(WSPEED)){result="10M";}
		 else if("20480".equals(WSPEED)){result="20M";} else if("51200".equals(WSPEED)){result="50M";} else if("102400".equals(WSPEED)){result="100M";}
		return result;
	}
	
	/**
	 * The codes 0, 1 or 01, and 3 map to fixed labels; any other value, including null, is
	 * returned as it was given.
	 */
	public static String resolveInModeCode(String in_mode_code){
		String result=in_mode_code;
		if ("0".equals(in_mode_code)){result="营业厅";} else if ("1".equals(in_mode_code) || "01".equals(in_mode_code)){
			result="10086";
		}else if ("3".equals(in_mode_code)){
			result="代理商";
		}
		return result;
	}
	
	public static String resolveSubscribeType(String subscribeType){
		String result=subscribeType;
		if ("01".equals(subscribeType)){result="032";} else if ("11".equals(subscribeType)){
			result="031";
		}
		return result;
	}
	
	
	public static String resolveTime(String time){
		// Null is caught by the second test, because equals(null) is false. Any other input needs
		// at least 14 characters or substring throws, and characters past the 14th are dropped, so
		// yyyyMMddHHmmss becomes yyyy-MM-dd HH:mm:ss.
		if("".equals(time) || time==null){
			return "";
		}
		String result=time;
	
		String year=time.substring(0, 4);
		String month=time.substring(4, 6);
		String day=time.substring(6, 8);
		String hour=time.substring(8, 10);
		String minute=time.substring(10, 12);
		String seconds=time.substring(12, 14);
		result=year+"-"+month+"-"+day+" "+hour+":"+minute+":"+seconds;
		return result;
	}
	
	public static String getDealTime(String dealTime,String dealTimeDelayType){
		SimpleDateFormat dateFormater = new SimpleDateFormat("yyyyMMddHHmmss");  
        try {  
        	Date d = dateFormater.parse(dealTime);
        	Calendar calendar=Calendar.getInstance();
        	calendar.setTime(d);
        	// The number of days is read from EOMS_CONFIG under the key dealTimeDelayType, so 3
        	// moves the time three days forward and -1 moves it one day back. A value that is not
        	// a number throws NumberFormatException, which this catch does not handle.
        	int delayDay=Integer.parseInt(ConfigManager.getParamValueDirect("EOMS_CONFIG", dealTimeDelayType));
			calendar.add(Calendar.DAY_OF_YEAR, delayDay);
			DateFormat df=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
			dealTime=df.format(calendar.getTime());
		} catch (ParseException e) {
			// When parsing fails, the caller gets the original dealTime string back without
			// reformatting.
			logger.error("获取受理、处理时限"+dealTimeDelayType+"失败："+e,e);
		}  
		return 	dealTime;
	}
	

	
	/**
	 * 根据属性编码取属性值
	 * @param inputDataBML 指定输入调用参数
	 * @param attrCode 属性编码
	 * @return 属性值，未找到时为空串
	 */
	public static String getAttrValue(BML inputDataBML,String attrCode){
		String result="";
		int count=inputDataBML.Bcount("ATTR_CODE");
		// The loop never breaks, so when a code appears more than once the last match wins; the
		// value is read at the same index as the code.
		for(int i=0;i<count;i++){
			if(attrCode.equals(inputDataBML.Bget("ATTR_CODE",i))) result=inputDataBML.Bget("ATTR_VALUE",i).trim();
		}
		return result;
	}
}
