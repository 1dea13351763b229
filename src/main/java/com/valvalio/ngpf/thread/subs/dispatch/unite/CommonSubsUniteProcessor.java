/*
 * Applies the configured DealMethod when a subscription overlaps earlier orders of the same user.
 * process stores its arguments in instance fields that preQuery, preInvalid and selfInvalid read,
 * so each call carries state on the instance and getUpdateSubscribeVoList is meaningful only after
 * process. preQuery collects matching earlier orders from the check tables. Depending on the
 * method, those orders are marked status 2 with their updates queued in the DBOperCacher, the
 * current subscription is marked status 2, or both.
 */
package com.valvalio.ngpf.thread.subs.dispatch.unite;

import com.valvalio.ngpf.bean.subs.SubscribeDao;
import com.valvalio.ngpf.vo.subs.SubscribeVo;
import com.valvalio.uip.data.BasePair;
import com.valvalio.util.bml.BML;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.configmanager.ConfigManager;
import com.valvalio.util.dao.BaseDao;
import com.valvalio.util.dao.DBOperCacher;
import com.valvalio.util.logger.UIPLogger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

public class CommonSubsUniteProcessor implements SubsUniteProcessor {
	
	//CommonSubsUniteProcessor处理方式设置
	public static final String PRE_INV   = "PRE_INV";//前置订单作废
	public static final String SELF_INV  = "SELF_INV";//后置订单作废
	public static final String BOTH_INV  = "BOTH_INV";//二者都作废
	private final static ConfigManager config=ConfigManager.getInstance();
	private final static Logger logger=UIPLogger.getLogger(CommonSubsUniteProcessor.class);
	/**
	 * Accepted DealMethod values; process returns false for anything else before any query runs.
	 */
	private final static Set<String> methodSet=new HashSet<String>();
	
	static{
		methodSet.add(PRE_INV);
		methodSet.add(SELF_INV);
		methodSet.add(BOTH_INV);
	}
	
	/**
	 * Stays null until preInvalid finds earlier orders in the table belonging to tableType;
	 * process never clears it, so it keeps adding across calls on one instance.
	 */
	private List<SubscribeVo> updateSubscribeVoList=null;
	String configName=null;
	String tableType=null;
	SubscribeVo sv=null;
	DBOperCacher dboc=null;
	
	@Override
	public  boolean process(String configName,String tableType,SubscribeVo sv,DBOperCacher dboc) throws Exception{
		if(sv==null || dboc==null){
			return false;
		}
		long begin=System.currentTimeMillis();
		this.configName=configName;
		this.tableType=tableType;
		this.sv=sv;
		this.dboc=dboc;
		String prefix="[CommonSubsUniteProcessor]["+sv.getSubscribe_id()+","+sv.getDeal_seq()+","+configName+"]";
		String dealMethod=config.getParamValue(configName, "DealMethod").trim();
		if(!StringTools.isValid(dealMethod) || !methodSet.contains(dealMethod)){
			logger.warn(prefix+"DealMethod is invalid ret=false cost="+(System.currentTimeMillis()-begin)+"ms");
			return false;
		}
		boolean ret=false;
		BasePair<Integer,List<BasePair<String,List<SubscribeVo>>>> pair=null;
		try{
			// PRE_INV leaves ret false even after invalidating earlier orders; SELF_INV and
			// BOTH_INV return true only when at least one earlier order was found.
			if(PRE_INV.equals(dealMethod)){
				pair=preQuery();
				if(pair.getValue1()>0){
					preInvalid(pair.getValue2());
				}
			}else if(SELF_INV.equals(dealMethod)){
				pair=preQuery();
				if(pair.getValue1()>0){
					selfInvalid();
					ret=true;
				}
			}else if(BOTH_INV.equals(dealMethod)){
				pair=preQuery();
				if(pair.getValue1()>0){
					preInvalid(pair.getValue2());
					selfInvalid();
					ret=true;
				}
			}			
		}catch(Exception e){
			logger.error(prefix+"process error",e);
			ret=false;
		}
		logger.debug(prefix+"dealmethod="+dealMethod+" precount="+(pair==null?0:pair.getValue1())+" ret="+ret+" cost="+(System.currentTimeMillis()-begin)+"ms");
		return ret;
	}
	
	public List<SubscribeVo> getUpdateSubscribeVoList(){
		return updateSubscribeVoList;
	}
	
	@SuppressWarnings("unchecked")
	private BasePair<Integer,List<BasePair<String,List<SubscribeVo>>>> preQuery(String...status) throws Exception{
		//条件拼接(只对同一个user下的前置订单判断作废)
		BML condi=new BML();
		//获取前置订单类型
		String[] substypes=config.getParamValues(configName, "PreSubscribeType");
		String[] strs=null;//临时字符串变量
		// Each PreSubscribeType value may hold several comma-separated types, e.g. values "A, B"
		// and "C" append three SUBSCRIBE_TYPE conditions A, B and C; blank items are skipped.
		for(String substype:substypes){
			strs=substype.trim().split(",");
			for(String substypeItem:strs){
				substypeItem=substypeItem.trim();
				if(StringTools.isValid(substypeItem)){
					condi.Bappend("SUBSCRIBE_TYPE", substypeItem);
				}
			}
		}
		if(condi.Bcount()==0){
			throw new Exception("PreSubscribeType is invalid");
		}
		//获取前置订单所属的订单表
		String checkTable=config.getParamValue(configName,"CheckTable").trim();
		if(!StringTools.isValid(checkTable)){
			// Without a CheckTable setting both default tables are searched.
			checkTable="TI_C_SUBSCRIBE,TI_C_SUBSCRIBE_LPF";
		}
		strs=checkTable.split(",");
		List<String> checkTableList=new ArrayList<String>();
		for(String checkTableItem:strs){
			checkTableItem=checkTableItem.trim();
			if(StringTools.isValid(checkTableItem)){
				checkTableList.add(checkTableItem);
			}
		}
		if(checkTableList.size()==0){
			throw new Exception("CheckTable is empty");
		}
		// Only orders of the same user partition and user are considered, alongside conditions on
		// subscription id and exec time taken from the current subscription.
		condi.Bchg("USER_PARTITION", 0, sv.getUser_partition());
		condi.Bchg("USER_ID", 0,sv.getUser_id());
		if(status==null||status.length==0){
			status=new String[]{"0","1"};
		}
		for(String statusValue:status){
			condi.Bappend("STATUS", statusValue);
		}
		condi.Bchg("SUBSCRIBE_ID!", 0,sv.getSubscribe_id());
		condi.Bchg("EXEC_TIME>",0,sv.getExec_time());
		BaseDao dao=new BaseDao(false);
		BasePair<Integer,List<BasePair<String,List<SubscribeVo>>>> pair=new BasePair<Integer,List<BasePair<String,List<SubscribeVo>>>>(0,new ArrayList<BasePair<String,List<SubscribeVo>>>());
		List<SubscribeVo> svl=null;
		try{
			for(String tabName:checkTableList){
				svl=dao.select(tabName, null, condi, null, null, SubscribeVo.class);
				// Running total across all tables; process acts only when it is above zero.
				pair.setValue1(pair.getValue1()+svl.size());
				pair.getValue2().add(new BasePair<String,List<SubscribeVo>>(tabName,svl));
			}
		}catch(Exception e){
			throw new Exception("preInvalid error");
		}finally{
			// The DAO bean is released even when a select fails.
			dao.cleanDBBean();
		}
		return pair;
	}
	
	/**
	 * Marks every found earlier order status 2 with success error fields and queues a four-column
	 * update per non-empty table. Only rows from the table matching tableType's subscribe table
	 * are added to updateSubscribeVoList. E.g. if that table is TI_C_SUBSCRIBE and the query found
	 * 2 rows there and 1 in TI_C_SUBSCRIBE_LPF, the list gains 2 entries and two updates are
	 * queued.
	 */
	private void preInvalid(List<BasePair<String,List<SubscribeVo>>> svll) throws Exception{
		String tableName=new SubscribeDao(tableType).tableName;
		String tabName=null;
		BasePair<String,List<SubscribeVo>> svl=null;
		for(int i=0;i<svll.size();i++){
			svl=svll.get(i);
			// Empty tables are skipped, so no empty update is queued.
			if(svl.getValue2().size()>0){
				for(SubscribeVo svo:svl.getValue2()){
					svo.setStatus("2");
					svo.setError_type("0");
					svo.setError_code("0000");
					svo.setError_desc("subs unite pre success");
				}
				tabName=svl.getValue1();
				if(tabName.equals(tableName)){
					if(updateSubscribeVoList==null){
						updateSubscribeVoList=new ArrayList<SubscribeVo>();
					}
					updateSubscribeVoList.addAll(svl.getValue2());
				}
				dboc.update(tabName, new String[]{"STATUS","ERROR_TYPE","ERROR_CODE","ERROR_DESC"}, null, svl.getValue2());
			}
		}
	}
	
	/**
	 * Changes only the in-memory subscription; no database write is queued here.
	 */
	private void selfInvalid(){
		sv.setStatus("2");
		sv.setError_type("0");
		sv.setError_code("0000");
		sv.setError_desc("subs unite self success");
	}
}
