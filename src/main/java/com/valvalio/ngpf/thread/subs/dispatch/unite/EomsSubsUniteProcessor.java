/*
 * Holds subscriptions and later merges follow-up changes into them, chosen by the DealMethod
 * setting. FIRST_HOLD just marks the current subscription status H. NEXT_HOLD reads the HoldFlowId
 * map of flow id to unite flag and loads the user's held orders. A listed flow with flag true
 * copies selected fields from the current subscription's parameters into a held order's
 * parameters, rewrites those parameter rows through the DBOperCacher and marks the current
 * subscription status 2. A listed flow with another flag marks it h. process stores its arguments
 * in fields that the helper methods read.
 */
package com.valvalio.ngpf.thread.subs.dispatch.unite;

import com.valvalio.ngpf.bean.subs.ParamDao;
import com.valvalio.ngpf.bean.subs.SubscribeDao;
import com.valvalio.ngpf.vo.subs.ParamVo;
import com.valvalio.ngpf.vo.subs.SubscribeVo;
import com.valvalio.uip.data.BasePair;
import com.valvalio.util.bml.BML;
import com.valvalio.util.common.DataConvertTools;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.configmanager.ConfigManager;
import com.valvalio.util.dao.BaseDao;
import com.valvalio.util.dao.DBOperCacher;
import com.valvalio.util.logger.UIPLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class EomsSubsUniteProcessor implements SubsUniteProcessor {

	private final static Logger logger=UIPLogger.getLogger(EomsSubsUniteProcessor.class);
	private final static ConfigManager config=ConfigManager.getInstance();  
	String configName=null;
	String tableType=null;
	SubscribeVo sv=null;
	DBOperCacher dboc=null;
	private List<SubscribeVo> updateSubscribeVoList=null;
	
	public static final String FIRST_HOLD  = "FIRST_HOLD";
	public static final String NEXT_HOLD   = "NEXT_HOLD";
	/**
	 * Accepted DealMethod values; others make process return false without querying.
	 */
	private final static Set<String> methodSet=new HashSet<String>();
	static{
		methodSet.add(FIRST_HOLD);
		methodSet.add(NEXT_HOLD);
	}
	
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
		String prefix="[EomsSubsUniteProcessor]["+sv.getSubscribe_id()+","+sv.getDeal_seq()+","+configName+"]";
		String dealMethod=config.getParamValue(configName, "DealMethod").trim();
		if(!StringTools.isValid(dealMethod) || !methodSet.contains(dealMethod)){
			logger.warn(prefix+"DealMethod is invalid ret=false cost="+(System.currentTimeMillis()-begin)+"ms");
			return false;
		}
		boolean ret=false;
		BasePair<Integer,List<BasePair<String,List<SubscribeVo>>>> pair=null;
		try{
			// FIRST_HOLD touches no database and always succeeds.
			if(FIRST_HOLD.equals(dealMethod)){
				ret=firstHoldProcess();
			}else if(NEXT_HOLD.equals(dealMethod)){
				// The flow map is parsed before the query, so a malformed HoldFlowId item fails
				// the call before any select runs.
				HashMap<String,String> flowMap=this.getFlowIdSet();
				pair=nextHoldQuery();
				// With no held orders ret stays false and the subscription is left unchanged.
				if(pair.getValue1()>0){
					ret=nextHoldProcess(flowMap,pair.getValue2());
				}
			}			
		}catch(Exception e){
			logger.error(prefix+"process error",e);
			ret=false;
		}
		logger.debug(prefix+"dealmethod="+dealMethod+" precount="+(pair==null?0:pair.getValue1())+" ret="+ret+" cost="+(System.currentTimeMillis()-begin)+"ms");
		return ret;		
	}

	@Override
	public List<SubscribeVo> getUpdateSubscribeVoList() {
		return updateSubscribeVoList;
	}

	private boolean firstHoldProcess(){
		sv.setStatus("H");
		return true;
	}
	
	/**
	 * Acts only on the flow map entry whose key equals the current flow id; with no such entry ret
	 * stays false. With flag true, the held orders are scanned for a broadband-type and a
	 * phone-type order. The current flow id then picks which fields to copy and into which of the
	 * two orders.
	 */
	private boolean nextHoldProcess(HashMap<String,String> flowMap,List<BasePair<String,List<SubscribeVo>>> svll){
		boolean ret=false;
		for(Map.Entry<String, String> entry:flowMap.entrySet()){
			String flowid=entry.getKey();
			String unite=entry.getValue();
			if(flowid.equals(sv.getFlow_id())){
				if("true".equalsIgnoreCase(unite)){
					 SubscribeVo KDSubVo=null;
					 SubscribeVo GHSubVo=null;
					BasePair<String,List<SubscribeVo>> svl=null;
					for(int i=0;i<svll.size();i++){
						svl=svll.get(i);
						if(svl.getValue2().size()>0){
							for(SubscribeVo svo:svl.getValue2()){
								// Each matching order overwrites the previous one, so the last one
								// scanned wins; P_GHKD_NEW fills both roles with one order.
								if("P_KD_NEW".equals(svo.getFlow_id()) || "P_KD_ADD".equals(svo.getFlow_id())){
									KDSubVo=svo;
								}else if("P_GH_NEW".equals(svo.getFlow_id()) || "P_GH_ADD".equals(svo.getFlow_id())){
									GHSubVo=svo;
								}else if("P_GHKD_NEW".equals(svo.getFlow_id())){
									KDSubVo=svo;
									GHSubVo=svo;
								}
							}
						}
					}
					HashMap<String,String> fieldMap=new HashMap<String, String>();
					// Flow ids other than these four leave ret false and the subscription
					// unchanged.
					if("P_KD_MODIFYSPD".equalsIgnoreCase(sv.getFlow_id())){
						fieldMap.put("WSPEED","");
						ret=uniteField(KDSubVo,fieldMap);
					}else if("P_KD_MODIFYPWD".equalsIgnoreCase(sv.getFlow_id())){
						fieldMap.put("PASSWORD","");
						ret=uniteField(KDSubVo,fieldMap);
					}else if("P_MMTEL_MODIFYPWD".equalsIgnoreCase(sv.getFlow_id())){
						fieldMap.put("MMTEL_PASSWD","");
						ret=uniteField(GHSubVo,fieldMap);
					}else if("P_GUOHU".equalsIgnoreCase(sv.getFlow_id())){
						fieldMap.put("CUST_NAME","");
						fieldMap.put("CONTACT","");
						fieldMap.put("CONTACT_PHONE","");
						fieldMap.put("CUST_ID","");
						fieldMap.put("CITY_CODE","");
						fieldMap.put("CUST_LEVEL","");
						ret=uniteField(KDSubVo,fieldMap);
					}
				}else{
					// Status h is one of the two statuses nextHoldQuery selects, so this
					// subscription is itself found as a held order by later ones.
					sv.setStatus("h");
					ret=true;
				}
				// Map keys are unique, so at most one entry can match and the loop stops there.
				break;
			}
		}
		return ret;
	}
	
	@SuppressWarnings("unchecked")
	private boolean uniteField(SubscribeVo subVo,HashMap<String,String> fieldMap){
		boolean ret=false;
		BML curBml=new BML();
		if(sv.getParamVoList()!=null){
			for(ParamVo pv:sv.getParamVoList()){
				BML.copyValue(pv.getBml_value(), curBml);
			}
			// Putting values for keys already present is not a structural change, so updating the
			// map while iterating its entries is allowed.
			for(Map.Entry<String, String> feildEntry:fieldMap.entrySet()){
				fieldMap.put(feildEntry.getKey(), curBml.Bget(feildEntry.getKey(),0));
			}
		}
		Map<String,ParamVo> ibsysidMap=new HashMap<String,ParamVo>();
		if(subVo.getParamVoList()!=null){
			for(ParamVo pv:subVo.getParamVoList()){
				// Only the first parameter per ibsysid is changed and rewritten; later ones with
				// the same ibsysid are ignored.
				if(!ibsysidMap.containsKey(pv.getIbsysid())){
					for(Map.Entry<String, String> feildEntry:fieldMap.entrySet()){
						pv.getBml_value().Bchg(feildEntry.getKey(),0,feildEntry.getValue());
					}
					pv.setParam_value(DataConvertTools.toString(pv.getBml_value()));
					ibsysidMap.put(pv.getIbsysid(), pv);
				}
			}
		}
		if(ibsysidMap.size()>0){
			rewriteParam(ibsysidMap);
			selfInvalid();
			ret=true;
		}
		return ret;
	}
	
	/**
	 * Queues a delete of the existing parameter rows keyed by IBSYSID, EXEC_MONTH and TAG, then
	 * queues inserts that rebuild them. Each serialized value is split with a 2048-byte limit into
	 * chunks. Each chunk becomes a row whose seq counts up from 0, and only the first chunk
	 * carries the BML object.
	 */
	private void rewriteParam(Map<String,ParamVo> ibsysidMap){
		String paramTableName=new ParamDao(tableType).getTableName();
		List<ParamVo> paramList=new ArrayList<ParamVo>();
		paramList.addAll(ibsysidMap.values());
		// The delete is queued before the inserts, so the rebuilt chunks replace the old rows
		// rather than sitting beside them.
		dboc.delete(paramTableName,new String[]{"IBSYSID","EXEC_MONTH","TAG"},paramList);
		ParamVo pv=null;
		List<ParamVo> pvl=null;
		for(Map.Entry<String,ParamVo> paramEntry:ibsysidMap.entrySet()){
			pv=paramEntry.getValue();
			List<String> slist = StringTools.splitStringByByteLength(pv.getParam_value(), 2048, ">", "<"); 
			ParamVo subPv=null;
			int seq=0;
			boolean first=true;
			pvl=new ArrayList<ParamVo>();
			for(String paramValue:slist){
				subPv=new ParamVo();
				subPv.setIbsysid(pv.getIbsysid());
				subPv.setTag(pv.getTag());
				subPv.setSeq(seq++);
				subPv.setExec_month(pv.getExec_month());
				subPv.setSubscribe_id(pv.getSubscribe_id());
				subPv.setDeal_seq(pv.getDeal_seq());
				if(first){
					subPv.setBml_value(pv.getBml_value());
					first=false;
				}
				subPv.setParam_value(paramValue);
				subPv.setFrom_type(pv.getFrom_type());
				pvl.add(subPv);
			}
			dboc.insert(paramTableName, pvl);
		}
	}
			
	/**
	 * Parses every HoldFlowId value into flow id to unite flag, e.g. "P_KD_MODIFYSPD:true,
	 * P_GUOHU:false" gives two entries. A repeated flow id keeps its last flag. An item without a
	 * colon throws, which process logs and turns into false.
	 */
	private HashMap<String,String> getFlowIdSet(){
		HashMap<String,String> flowMap=new HashMap<String,String>();
		//每项格式为 flowId:unite,多项以逗号分隔
		String[] flowIds=config.getParamValues(configName, "HoldFlowId");
		String[] strs=null;//临时字符串变量
		for(String flowIdConfig:flowIds){
			strs=flowIdConfig.trim().split(",");
			for(String flowIdItem:strs){
				flowIdItem=flowIdItem.trim();
				String[] flowIdParts=flowIdItem.split(":");
				flowMap.put(flowIdParts[0],flowIdParts[1]);
			}
		}
		return flowMap;		
	}
	
	@SuppressWarnings("unchecked")
	private BasePair<Integer,List<BasePair<String,List<SubscribeVo>>>> nextHoldQuery() throws Exception{
		BasePair<Integer,List<BasePair<String,List<SubscribeVo>>>> pair=new BasePair<Integer,List<BasePair<String,List<SubscribeVo>>>>(0,new ArrayList<BasePair<String,List<SubscribeVo>>>());
		BML condi=new BML();
		condi.Bchg("USER_PARTITION", 0, sv.getUser_partition());
		condi.Bchg("USER_ID", 0,sv.getUser_id());
		condi.Bchg("STATUS",0,"H");
		condi.Bchg("STATUS",1,"h");
		BaseDao dao=new BaseDao(false);
		List<SubscribeVo> svl=null;
		try{
			String tableName=new SubscribeDao(tableType).tableName;
			svl=dao.select(tableName, null, condi, null, null, SubscribeVo.class);
			new SubscribeDao(tableType).fillSubscribeSubAllDispatch(svl, true, true, true, true, false, true, false);
			pair.setValue1(pair.getValue1()+svl.size());
			pair.getValue2().add(new BasePair<String,List<SubscribeVo>>(tableName,svl));
		}catch(Exception e){
			throw new Exception("nextHoldQuery error");
		}finally{
			dao.cleanDBBean();
		}
		return pair;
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
