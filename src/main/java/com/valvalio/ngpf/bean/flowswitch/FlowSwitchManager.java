/*
 * Holds a process-wide set of on/off switches, one per known table, read from the flow-switch
 * table when the singleton is created and again on each loadConfig call. getConfigFromDB reads
 * every row into a name-to-boolean map, loadConfig copies the four known names into boolean
 * fields, and the getters and getFlowSwitch4OrderSyncFileIntf read those fields.
 */
package com.valvalio.ngpf.bean.flowswitch;

import com.valvalio.util.bml.BML;
import com.valvalio.util.logger.UIPLogger;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class FlowSwitchManager {

 	private static final String TF_B_TRADE="TF_B_TRADE";
  private static final String TI_C_SUBSCRIBE="TI_C_SUBSCRIBE";
  private static final String TL_B_IBPLAT_SYN="TL_B_IBPLAT_SYN";
  private static final String TI_C_OLCOMORDER="TI_C_OLCOMORDER";
    
	private boolean S_TF_B_TRADE=false;
	private boolean S_TI_C_SUBSCRIBE=false;
	private boolean S_TL_B_IBPLAT_SYN=false;
	private boolean S_TI_C_OLCOMORDER=false;

	public static String Switch_On ="1";
	public static String Switch_Off ="0";
	
	Logger logger = UIPLogger.getLogger(FlowSwitchManager.class);
	
	
	/**
	 * Switch_On is declared above this line, so it is already set when the constructor's first
	 * load compares tags against it.
	 */
	private static FlowSwitchManager SINGLE = new FlowSwitchManager(); 

	public static synchronized FlowSwitchManager getInstance() { 
		return SINGLE; 
	}	
	
	private Map<String, Boolean> paramMap = new HashMap<String, Boolean>();

	
	private FlowSwitchManager(){
	   loadConfig();
	}
	
    
	/**
	 * 重新加载开关
	 * @return
	 */
	public synchronized boolean loadConfig(){
		boolean succ = true;
		try {
			paramMap = getConfigFromDB();
			if(paramMap!=null){

				// A name missing from the table reads as off; e.g. a table holding only TF_B_TRADE
				// with tag 1 turns that switch on and leaves the other three false.
				S_TF_B_TRADE= paramMap.get(TF_B_TRADE)==null ? false : paramMap.get(TF_B_TRADE);
				S_TI_C_SUBSCRIBE= paramMap.get(TI_C_SUBSCRIBE)==null ? false : paramMap.get(TI_C_SUBSCRIBE);
				S_TL_B_IBPLAT_SYN= paramMap.get(TL_B_IBPLAT_SYN)==null ? false : paramMap.get(TL_B_IBPLAT_SYN);
				S_TI_C_OLCOMORDER= paramMap.get(TI_C_OLCOMORDER)==null ? false : paramMap.get(TI_C_OLCOMORDER);
			}
		} 
		catch (Exception e) {
			succ=false;
			logger.error("从数据库读取开关失败",e);
		}
		return succ;
	}
	
	public boolean getFlowSwitch4OrderSyncFileIntf() {
		// True if any one of the four table switches is on.
		return getInstance().getS_TF_B_TRADE() || getInstance().getS_TI_C_SUBSCRIBE() || getInstance().getS_TI_C_OLCOMORDER() || getInstance().getS_TL_B_IBPLAT_SYN();
	}
	
	private Map<String, Boolean> getConfigFromDB() throws Exception {
		Map<String, Boolean> tmpMap = new HashMap<String, Boolean>();
		try {
			FlowSwitchDao dao = new FlowSwitchDao();
			// 查表
			BML bml = dao.selectBML(FlowSwitchDao.tableName, new String[]{"TABLE_NAME","SWITCH_TAG"}, null, null, null);
			for (int i = 0; i < bml.Bcount(); i++) {
				// A row counts as on only when SWITCH_TAG equals "1", and any other tag is off; a
				// repeated TABLE_NAME keeps the value of its last row.
				tmpMap.put(bml.Bget("TABLE_NAME", i), bml.Bget("SWITCH_TAG",i).equals(Switch_On));
			}
		} catch (Exception e) {
			// The error is logged and not rethrown, so the caller gets only the rows read before
			// the failure, possibly none, and loadConfig still returns true.
			logger.error("获取开关失败",e);
		}
		return tmpMap;
	}






	public boolean getS_TF_B_TRADE() {
		return S_TF_B_TRADE;
	}


	public void setS_TF_B_TRADE(boolean sTFBTRADE) {
		S_TF_B_TRADE = sTFBTRADE;
	}


	public boolean getS_TI_C_SUBSCRIBE() {
		return S_TI_C_SUBSCRIBE;
	}


	private void setS_TI_C_SUBSCRIBE(boolean sTICSUBSCRIBE) {
		S_TI_C_SUBSCRIBE = sTICSUBSCRIBE;
	}


	public boolean getS_TL_B_IBPLAT_SYN() {
		return S_TL_B_IBPLAT_SYN;
	}


	private void setS_TL_B_IBPLAT_SYN(boolean sTLBIBPLATSYN) {
		S_TL_B_IBPLAT_SYN = sTLBIBPLATSYN;
	}


	public boolean getS_TI_C_OLCOMORDER() {
		return S_TI_C_OLCOMORDER;
	}


	private void setS_TI_C_OLCOMORDER(boolean sTICOLCOMORDER) {
		S_TI_C_OLCOMORDER = sTICOLCOMORDER;
	}


}
