package com.valvalio.ngpf.flow;

import com.valvalio.ngpf.bean.subs.ParamDao;
import com.valvalio.ngpf.bean.subs.ParamRsltDao;
import com.valvalio.ngpf.bean.work.IBPlatSynDao;
import com.valvalio.ngpf.bean.work.IBPlatSynSubDao;
import com.valvalio.ngpf.config.NGPFConfigManager;
import com.valvalio.ngpf.vo.flowtemplate.FlowNodeVo;
import com.valvalio.ngpf.vo.param.DataServBindVo;
import com.valvalio.ngpf.vo.param.DataServParamCvtVo;
import com.valvalio.ngpf.vo.param.DataServParamVo;
import com.valvalio.ngpf.vo.param.DataServVo;
import com.valvalio.ngpf.vo.subs.ParamRsltVo;
import com.valvalio.ngpf.vo.subs.ParamVo;
import com.valvalio.ngpf.vo.subs.SubscribeVo;
import com.valvalio.ngpf.vo.subs.SvcVo;
import com.valvalio.ngpf.vo.work.IBPlatSynSubVo;
import com.valvalio.ngpf.vo.work.IBPlatSynVo;
import com.valvalio.uip.data.BasePair;
import com.valvalio.uip.data.BaseSquare;
import com.valvalio.uip.data.DataContext;
import com.valvalio.uip.filecore.common.FilecoreCommonTools;
import com.valvalio.util.bml.BML;
import com.valvalio.util.common.CommonTools;
import com.valvalio.util.common.DataConvertTools;
import com.valvalio.util.common.FieldManager;
import com.valvalio.util.common.MD5Util;
import com.valvalio.util.common.ScriptTools;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.configmanager.ConfigManager;
import com.valvalio.util.dao.DBCacheManager;
import com.valvalio.util.dao.DBOperCacher;
import com.valvalio.util.dbutil.DBConfigInfo;
import com.valvalio.util.dbutil.DBConfigQueue;
import com.valvalio.util.expression.FunctionAssist;
import com.valvalio.util.logger.UIPLogger;

import java.lang.reflect.Field;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Flow node that splits a subscription into work orders; execute returns the count of close-loop
 * orders (oc_tag "0") plus the count of stored orders that the rework step re-attached to the
 * current flow instance.
 */
public class DataServProc implements IBaseNode
{
	/**
	 * Source of data service definitions (DataServVo) and of the rules that match trade, service
	 * and reverse codes; every code lookup in this class goes through it.
	 */
	protected NGPFConfigManager ngpfcm=NGPFConfigManager.getInstance();
	
	private static final Logger logger=UIPLogger.getLogger(DataServProc.class);
	
	/**
	 * Taken from the context in execute and used for the inserts and for the rework updates;
	 * executeSpeedWork inserts through its own argument and leaves this field unchanged.
	 */
	private DBOperCacher dboc=null;
	
	/**
	 * Node values copied onto every generated order. execute sets them from the FlowNodeVo, the
	 * cancel path sets them from the first stored order, and speed work keeps the last values
	 * unless its overload gets a FlowNodeVo.
	 */
	protected int nodeSeq=0;
	protected String ocTag=null;
	protected String tableType=null;
	protected String nodeCode=null;
	
	/**
	 * Interface database config, resolved again at the start of each entry point; the rework
	 * queries and all inserts and updates use it.
	 */
	private DBConfigInfo dcDbConfig=null;
	
	/**
	 * Per-call store of bound entries: the DataServVo, the binds left for the post-bind stage, the
	 * accumulated bind priority (changed later by bindDataServAfterInner), and the parameter BML.
	 * IBPlatSynVo.dsv_index is an index into this list, so indices are valid only within the call
	 * that built them.
	 */
	protected List<BaseSquare<DataServVo,List<DataServBindVo>,Integer,BML>> workInfoPool=new ArrayList<BaseSquare<DataServVo,List<DataServBindVo>,Integer,BML>>();;
	
	@Override
	public int execute(DataContext dc) throws Exception 
	{
		// A missing context is rejected before any state is touched, so the instance fields keep
		// the values of the previous call.
		if(dc==null)
		{
			throw new Exception("[DataServProc] DataContext is null");
		}
		
		long start=System.currentTimeMillis();
		
		SubscribeVo sv=(SubscribeVo)dc.get("SUBSCRIBEVO");
		FlowNodeVo fnv=(FlowNodeVo)dc.get("FLOWNODEVO");
		
		String nodeStatus=(String)dc.get("FLOWNODE_STATUS");
		
		// -1 means "no redo request"; a missing or non-numeric BUSI_REDO_FLAG leaves it there
		// because the parse error is swallowed, and only values above 0 force rework below.
		int redoFlag=-1;
		
		try
		{
			redoFlag=Integer.parseInt((String)dc.get("BUSI_REDO_FLAG"));
		}
		catch(Exception e)
		{
			
		}
		
		// The order cache must come from the context; without it nothing could be written, so it
		// is checked together with the subscription and node.
		dboc=(DBOperCacher)dc.get("DBOPER_CACHE");
		
		if(sv==null||fnv==null||dboc==null)
		{
			throw new Exception("[DataServProc] SubscribeVo , FlowNodeVo or DBOperCacher is null");
		}
		
		// The route name is read from configuration and then resolved into a database config; an
		// unresolved route stops the node before any order is built.
		String dbConfigName=ConfigManager.getParamValueDirect("DataServProcConfig","DataServProcRoute","UIFA");
		
		dcDbConfig=DBConfigQueue.getEparchyConfig("InterfaceDBConfRoute",dbConfigName);
		
		if(dcDbConfig==null)
		{
			throw new Exception("[DataServProc] dbconfig is null-InterfaceDBConfRoute&"+dbConfigName);
		}
		
		nodeSeq=fnv.getNode_seq();
		ocTag=fnv.getNode_octag();
		nodeCode=fnv.getNode_code();
		
		tableType=(String)dc.get("TABLETYPE");
		
		//cancel_tag=7为反向业务
		String cancelTag="0";
		// An explicit BUSI_CANCELTAG of "2" wins. Otherwise the decode maps subscription cancel
		// tag "5" to "0" and "6" to "2", and any other value passes through unchanged. This tag
		// feeds code matching and TAB_CANCEL_TAG in the parameters.
		String busiCancel=(String)dc.get("BUSI_CANCELTAG");
		if("2".equals(busiCancel))
			cancelTag="2";
		else
			cancelTag=StringTools.decode(sv.getCancel_tag(),"5","0","6","2",sv.getCancel_tag());
		
		// Rework is needed when the node status is "4" or "1", when the raw subscription cancel
		// tag is "5" or "6" (before decoding), or when the redo flag is positive; intf_tag "1"
		// below takes precedence over this flag.
		boolean redo="4".equals(nodeStatus)||"1".equals(nodeStatus)||"5".equals(sv.getCancel_tag())||"6".equals(sv.getCancel_tag())||redoFlag>0;
		
		List<IBPlatSynVo> ipsvl=null;
		List<String> dataServCodeList=null;
		
		BML tempParam=null;
		
		// Log prefix that identifies the subscription, deal sequence and node in every timing line
		// of this run.
		String info="[DataServProc]["+sv.getSubscribe_id()+","+sv.getDeal_seq()+","+this.nodeCode+"]";
		
		StringBuilder detail=new StringBuilder();
		String tmp=null;
		
		// Counters for the summary text and the return value: close-loop orders, stored orders
		// re-attached by rework, and duplicates removed.
		int ocCloseWorkCount=0;//闭环的make
		int waitCount=0;//待优化的work
		//重复的工单
		int repeatCount=0;
		try
		{
			// Cancel tag "7" builds reverse orders from the orders already stored for this deal
			// and node instead of matching codes; see cancelWork for how node fields are taken
			// from the stored rows.
			if("7".equals(busiCancel))
			{
				ipsvl=cancelWork(sv,nodeSeq);
				
				tmp="工单返销-"+ipsvl.size();
				
				UIPLogger.logExecuteTime(logger,start,info+tmp);
				detail.append(tmp+",");
				
				start=System.currentTimeMillis();
				
				// Bind post-processing runs before duplicate removal, so that orders dropped by an
				// exclusion do not hide an otherwise equal order, and both read workInfoPool,
				// which is still filled at this point.
				this.bindDataServAfter(ipsvl);
				if(ipsvl.size()>0)
					repeatCount=this.removeWorkRepeat(ipsvl);
			}
			else
			{
				// Normal path: orders are collected first from trade-level codes and then from
				// service-level codes into one list.
				ipsvl=new ArrayList<IBPlatSynVo>();
				
				//处理交易级
				//首笔才生成
				if(CommonTools.isFirstSubscribe(sv.getDeal_seq()))
				{
					// Trade-level orders use subscribe_id+deal_seq as their service id, the same
					// key prepareParam uses for public parameters; depth 32 bounds the bind
					// recursion in bindDataServ.
					dataServCodeList=ngpfcm.matchDataservCodeListByTrade(sv,cancelTag,fnv);
					
					if(dataServCodeList.size()>0)
					{
						// One parameter set is built per match and shared by all codes in the
						// list; generateIBPlatSynVoList works on a copy only when the code has
						// binds.
						tempParam=this.prepareParam(sv,null,cancelTag);
						
						for(String dataServCode:dataServCodeList)
						{
							try
							{
								ipsvl.addAll(this.generateIBPlatSynVoList(sv,dataServCode,tempParam,sv.getSubscribe_id()+sv.getDeal_seq(),32));
							}
							catch(Exception e)
							{
								// The failing code is put in front of the message so the flow log
								// shows which trade-level code broke; the cause is kept.
								throw new Exception("[trade][code:"+dataServCode+"]"+e.getMessage(),e);
							}
						}
					}
				}
				
				List<SvcVo> svl=sv.getSvcVolist();
				//处理服务级
				if(svl!=null)
				{
					// Each service is matched twice, once for package codes and once for
					// platform-service codes, and each match gets a freshly prepared parameter
					// set.
					for(SvcVo svcvo:svl)
					{
						//只处理需要平台处理的服务
						if(!"1".equals(svcvo.getIs_need_pf()))
							continue;
						
						//包下的服务
						dataServCodeList=ngpfcm.matchDataservCodeBySvc(svcvo,cancelTag,fnv);
						if(dataServCodeList.size()>0)
						{
							tempParam=this.prepareParam(sv,svcvo,cancelTag);
							
							for(String dataServCode:dataServCodeList)
							{
								try
								{
									ipsvl.addAll(this.generateIBPlatSynVoList(sv,dataServCode,tempParam,svcvo.getIbsysid(),32));
								}
								catch(Exception e)
								{
									throw new Exception("[svc:"+svcvo.getIbsysid()+"]"+"[code:"+dataServCode+"]"+e.getMessage(),e);
								}
							}
						}
						
						// Platform-service codes are matched on the same service; orders from both
						// matches are later deduplicated together.
						dataServCodeList=ngpfcm.matchDataservCodeByPlatSvc(svcvo,cancelTag,fnv);
						if(dataServCodeList.size()>0)
						{
							tempParam=this.prepareParam(sv,svcvo,cancelTag);
							
							for(String dataServCode:dataServCodeList)
							{
								try
								{
									ipsvl.addAll(this.generateIBPlatSynVoList(sv,dataServCode,tempParam,svcvo.getIbsysid(),32));
								}
								catch(Exception e)
								{
									throw new Exception("[platsvc:"+svcvo.getIbsysid()+"]"+"[code:"+dataServCode+"]"+e.getMessage(),e);
								}
							}
						}
					}
				}
				
				// Same post-bind and duplicate steps as the cancel path, applied to the trade and
				// service orders together.
				this.bindDataServAfter(ipsvl);
				if(ipsvl.size()>0)
					repeatCount=this.removeWorkRepeat(ipsvl);
				
				// Interface-tagged subscriptions compare with stored orders of the whole
				// subscription at this node, while the plain redo path compares only with orders
				// of this deal sequence; the log records list size before, after, and the
				// re-attached count.
				if("1".equals(sv.getIntf_tag()))
				{
					int count=ipsvl.size();
					waitCount=this.dealReWorkIntfTag(sv,fnv,ipsvl);
					
					tmp="重做处理intf-"+count+"->"+ipsvl.size()+"+"+waitCount;
					
					UIPLogger.logExecuteTime(logger,start,info+tmp);
					detail.append(tmp+",");
					
					start=System.currentTimeMillis();
				}
				else if(redo)
				{
					int count=ipsvl.size();
					waitCount=this.dealReWork(sv,fnv,ipsvl);
					
					tmp="重做处理-"+count+"->"+ipsvl.size()+"+"+waitCount;
					
					UIPLogger.logExecuteTime(logger,start,info+tmp);
					detail.append(tmp+",");
					
					start=System.currentTimeMillis();
				}
			}
			
			// Ranking gives each order a final dsv_priority within its platform, the list is
			// sorted by IBPlatSynVo's own ordering, and setWorkSeq numbers groups of equal
			// dsv_priority. It requires the sort to keep equal priorities next to each other.
			if(ipsvl.size()>0)
			{
				//变更优先级后根据seq组内排序
				this.optimizeWorkPriority(ipsvl);
				Collections.sort(ipsvl);
				//设置生成发送的seq
				this.setWorkSeq(ipsvl);
			}
			
			//保存工单和参数
			if(ipsvl.size()>0)
			{
				// Sub rows are collected from all orders so they can be written in one batch after
				// their parents; setWorkSeq has already stamped them with the parent plat_syn_id.
				List<IBPlatSynSubVo> ipssv=new ArrayList<IBPlatSynSubVo>();
				
				for(IBPlatSynVo vo:ipsvl)
				{
					if("0".equals(vo.getOc_tag()))
						ocCloseWorkCount++;
					ipssv.addAll(vo.getIbPlatSynSubVoList());
				}
				
				// Parent orders are inserted before their parameter rows; when no order has
				// parameter rows the second insert is skipped.
				dboc.insert(dcDbConfig,IBPlatSynDao.tableName,ipsvl);
				if(ipssv.size()>0)
					dboc.insert(dcDbConfig,IBPlatSynSubDao.tableName,ipssv);
			}
		}
		finally
		{
			// The pool is cleared even when a step throws, so a later call on this instance never
			// resolves a dsv_index against stale entries.
			this.workInfoPool.clear();
		}
	 	
		// Summary such as "...拆分-3,闭环工单-1,排重-2": the number of orders written, how many are
		// close-loop, and the duplicate count only when above zero; it is stored in the context
		// for the flow log.
		tmp="数指工单"+(redo?"重做拆分-":"拆分-")+ipsvl.size()+",闭环工单-"+ocCloseWorkCount
					+(repeatCount>0?(",排重-"+repeatCount):"");
		detail.append(tmp);
		dc.put("FLOW_DEAL_DETAIL",detail.toString());
		
		UIPLogger.logExecuteTime(logger,start,info+tmp);
		//待优化+闭环的值作为返回值
		return ocCloseWorkCount+waitCount;
	}
	
	/**
	 * Builds the parameter set for one match: subscription fields under TAB_ names at index 0,
	 * service fields when a service is given, then the subscription's stored parameter BMLs. TAB_
	 * names reach an order field only when the data service configures them as parameters (see
	 * generateIBPlatSynVoList).
	 */
	protected BML prepareParam(SubscribeVo sv,SvcVo svcv,String cancelTag)
	{
		BML ret=new BML();
		
		// A null subscription yields an empty set instead of an exception.
		if(sv==null)
		{
			return ret;
		}
		
		ret.Bchg("TAB_SUBSCRIBE_TYPE",0,sv.getSubscribe_type());
		ret.Bchg("TAB_NET_TYPE_CODE",0,sv.getNet_type_code());
		ret.Bchg("TAB_BRAND_CODE",0,sv.getBrand_code());
		ret.Bchg("TAB_IN_MODE_CODE",0,sv.getIn_mode_code());
		ret.Bchg("TAB_PROD_SPEC_ID",0,sv.getProd_spec_id());
		ret.Bchg("TAB_SERIAL_NUMBER",0,sv.getSerial_number());
		ret.Bchg("TAB_SRC_TYPE",0,sv.getSrc_type());
		ret.Bchg("TAB_BATCH_TAG",0,sv.getBatch_tag());
		// The decoded cancel tag is stored here, not the raw subscription value, so cancel-path
		// orders see "2".
		ret.Bchg("TAB_CANCEL_TAG",0,cancelTag);
		ret.Bchg("TAB_SCHEDULE_TAG",0,sv.getSchedule_tag());
		ret.Bchg("TAB_DATA_TYPE",0,sv.getData_type());
		ret.Bchg("TAB_PKGSUM",0,sv.getPkgsum());
		ret.Bchg("TAB_PKGSEQ",0,sv.getPkgseq());
		ret.Bchg("TAB_TRADE_ACCEPT_DATE",0,sv.getTrade_accept_date());
		
		ret.Bchg("TAB_FLOW_ID",0,sv.getFlow_id());
		
		// Service-level fields are added only for service matches; trade-level and speed-work sets
		// leave them out.
		if(svcv!=null)
		{
			ret.Bchg(SvcVo.TAB_SERVICE_ID,0,svcv.getService_id());
			ret.Bchg(SvcVo.TAB_MODIFY_TAG,0,svcv.getModify_tag());
			ret.Bchg(SvcVo.TAB_IMSI,0,svcv.getImsi());
			ret.Bchg(SvcVo.TAB_SP_CODE,0,svcv.getSp_code());
			ret.Bchg(SvcVo.TAB_BIZ_CODE,0,svcv.getBiz_code());
			ret.Bchg(SvcVo.TAB_BIZ_TYPE_CODE,0,svcv.getBiz_type_code());
			ret.Bchg(SvcVo.TAB_BILL_TYPE,0,svcv.getBill_type());
			ret.Bchg(SvcVo.TAB_PLAT_CODE,0,svcv.getPlat_code());
			ret.Bchg(SvcVo.TAB_BIZ_TAG,0,svcv.getBiz_tag());
			ret.Bchg(SvcVo.TAB_START_TIME,0,svcv.getStart_time());
			ret.Bchg(SvcVo.TAB_END_TIME,0,svcv.getEnd_time());
		}
		
		if(sv.getParamVoList()!=null)
		{
			// Public parameters are stored under subscribe_id+deal_seq and are copied first;
			// parameters of the service's own ibsysid are copied after them into the same set.
			String pubIbsysid=sv.getSubscribe_id()+sv.getDeal_seq();
			
			for(ParamVo pv:sv.getParamVoList())
			{
				if(pv.getIbsysid().equals(pubIbsysid))
					BML.copyValue(pv.getBml_value(),ret);
			}
			
			if(svcv!=null)
			{
				for(ParamVo pv:sv.getParamVoList())
				{
					if(pv.getIbsysid().equals(svcv.getIbsysid()))
						BML.copyValue(pv.getBml_value(),ret);
				}
			}
		}
		
		return ret;
	}
	
	/**
	 * Expands one data service code through its binds and turns each resulting entry into an
	 * order: header fields from the subscription and node, parameter conversions, and parameter
	 * rows or reflected TAB_ fields for configured names. It then checks required parameters,
	 * computes the md5 and registers the entry in workInfoPool. level limits bind recursion, so 1
	 * resolves the code itself but no bound code.
	 */
	protected List<IBPlatSynVo> generateIBPlatSynVoList(SubscribeVo sv,String dataServCode,BML param,String svcIbsysid,int level) throws Exception
	{
		List<IBPlatSynVo> ipsvl=new ArrayList<IBPlatSynVo>();
		
		// Codes already visited in this expansion; bindDataServ skips them, so a code reachable
		// through two binds yields one entry and a bind cycle ends. The set is cleared after the
		// call.
		Set<String> set=new HashSet<String>();
		List<BaseSquare<DataServVo,List<DataServBindVo>,Integer,BML>> dsvl=this.bindDataServ(dataServCode,param,0,level,set);
		set.clear();
		if(dsvl.size()==0)
			return ipsvl;
		
		IBPlatSynVo ipsv=null;
		List<IBPlatSynSubVo> ipssvl=null;
		Map<String,DataServParamVo> paramMap=null;
		List<String> nl=null;
			
		IBPlatSynSubVo ipssv=null;
		DataServParamVo dspv=null;
		DataServVo dsv=null;
		BML param1=null;
		
		// Insert time and accept month come from the database clock; Calendar.MONTH is zero-based,
		// so a March date gives 2+1=3.
		long time=DBCacheManager.getSysdateDirect();
		
		// The execution month comes from the subscription and can differ from the accept month.
		int month=sv.getExec_month();
		int acceptMonth=0;
		
		Calendar cal=Calendar.getInstance();
		cal.setTimeInMillis(time);
		
		acceptMonth=cal.get(Calendar.MONTH)+1;
		
		int count=0;
		String infoStr=null;
		
		for(BaseSquare<DataServVo,List<DataServBindVo>,Integer,BML> line:dsvl)
		{
			dsv=line.getValue1();
			// Each entry carries its own parameter set: a copy when its code had binds, otherwise
			// the set passed in.
			param=line.getValue4();
			
			ipsv=new IBPlatSynVo();
			
			ipssvl=new ArrayList<IBPlatSynSubVo>();
			ipsv.setIbPlatSynSubVoList(ipssvl);
			
			ipsv.setAccept_month(acceptMonth);
			ipsv.setExec_month(month);
			ipsv.setSyn_log_id("1");
			ipsv.setSubscribe_id(sv.getSubscribe_id());
			ipsv.setDeal_seq(sv.getDeal_seq());
			ipsv.setDeal_state("00");
			ipsv.setFlow_id(sv.getFlow_id());
			ipsv.setFlow_instance_id(sv.getFlow_instance_id());
			ipsv.setNode_seq(this.nodeSeq);
			ipsv.setNode_templet_id(this.nodeCode);
			
			ipsv.setSvc_ibsys_id(svcIbsysid);
			
			ipsv.setChannel_tag(this.tableType);
			ipsv.setDataserv_code(dsv.getDataserv_code());
			ipsv.setSrc_type(sv.getSrc_type());
			ipsv.setBusi_sign(dsv.getBusi_sign());
			
			ipsv.setSend_no(0);
			ipsv.setIn_mode_code(sv.getIn_mode_code());
			ipsv.setRslt_sub_flag("0");
			ipsv.setPriority(sv.getPriority());
			ipsv.setInsert_time(new Timestamp(time));
			// The order is open ("1") when either the data service or the node says so; otherwise
			// it is close-loop ("0"), which execute counts.
			ipsv.setOc_tag(("1".equals(dsv.getOc_tag())||"1".equals(this.ocTag))?"1":"0");
			
			ipsv.setUser_id(sv.getUser_id());
			ipsv.setPkgseq(sv.getPkgseq());
			ipsv.setPkgsum(sv.getPkgsum());
			ipsv.setSerial_number(sv.getSerial_number());
			ipsv.setOperate_date(sv.getTrade_accept_date());
			ipsv.setOper_code(dsv.getOper_code());
			ipsv.setTrade_city_code(sv.getTrade_city_code());
			ipsv.setTrade_eparchy_code(sv.getTrade_eparchy_code());
			ipsv.setTrade_depart_id(sv.getTrade_depart_id());
			ipsv.setTrade_staff_id(sv.getTrade_staff_id());
			
			ipsv.setSource_db(DBCacheManager.getDBCodeDirect());
			
			// Conversions run before the names are read. A "#" source stores the rest as a
			// constant, e.g. "#01" sets the target at index 0 to "01"; otherwise each occurrence
			// is copied to the same index of the target, e.g. three source values fill target
			// indices 0 to 2.
			for(DataServParamCvtVo dspcv:dsv.getDataServParamCvtVoList())
			{
				if(dspcv.getParam_code().startsWith("#"))
				{
					param.Bchg(dspcv.getTo_param_code(),0,dspcv.getParam_code().substring(1));
					continue;
				}
				
				count=param.Boccur(dspcv.getParam_code());
				
				if(count>0)
				{
					for(int i=0;i<count;i++)
					{
						param.Bchg(dspcv.getTo_param_code(),i,param.BgetObject(dspcv.getParam_code(),i));
					}
				}
			}
			
			// Configured parameters of the code; names are removed once a value was found for
			// them, so any left afterwards are parameters with no value.
			paramMap=new HashMap<String,DataServParamVo>();
			
			for(DataServParamVo dspv1:dsv.getDataServParamVoList())
				paramMap.put(dspv1.getParam_code(),dspv1);
			
			param1=DataConvertTools.toSimple(param);
			
			// Names are read from the simplified copy, so the conversions above are included but
			// later changes to param do not matter.
			nl=param1.fetchNames();
			
			Object value=null;
			
			boolean match=false;
			
			for(String name:nl)
			{
				count=param1.Boccur(name);
				dspv=null;
				
				if(count>0)
				{
					// Only names of the form "__" plus digits, or configured names, produce
					// output; anything else in the set is ignored.
					if(!(name.matches("__\\d+")||(dspv=paramMap.get(name))!=null))
						continue;
					
					// A configured single-value parameter (multi_flag "0") writes only its first
					// occurrence, even if the set holds more.
					if(dspv!=null&&"0".equals(dspv.getMulti_flag()))
						count=1;
					
					for(int i=0;i<count;i++)
					{
						value=param1.BgetObject(name,i);
						
						// TAB_ names are written into the order itself and give no row, and empty
						// values give no row either, so the null is not added.
						ipssv=generateIBPlatSynVo(i,name,value,acceptMonth,ipsv);
						
						if(ipssv!=null)
							ipssvl.add(ipssv);
						
						match=true;
					}
					
					// match is set whenever a value was handled and is not reset, so every name
					// that reached the loop is removed here; removing an unconfigured "__" name
					// does nothing.
					if(match)
						paramMap.remove(name);
				}
			}
			
			// A leftover parameter marked need_flag "1" fails the whole code; the message names
			// the conversion source->target if one feeds it, else just the parameter code.
			for(DataServParamVo dspv1:paramMap.values())
			{
				if("1".equals(dspv1.getNeed_flag()))
				{
					infoStr="";
					for(DataServParamCvtVo dspcv:dsv.getDataServParamCvtVoList())
					{
						if(dspcv.getTo_param_code().equals(dspv1.getParam_code()))
						{
							infoStr=dspcv.getParam_code()+"->"+dspcv.getTo_param_code();
							break;
						}
					}
					
					if(!StringTools.isValid(infoStr))
						infoStr=dspv1.getParam_code();
					
					throw new Exception("["+line.getValue1().getDataserv_code()+"]["+line.getValue1().getDataserv_name()
							+"]param "+infoStr+" must be filled");
				}
			}
			
			// sub_flag "1" tells that the order has parameter rows.
			ipsv.setSub_flag((ipssvl.size()==0)?"0":"1");
			// The md5 is computed after all fields, including reflected TAB_ fields, are set;
			// duplicate removal and rework compare orders by it.
			ipsv.setMd5_check(MD5Util.getEncryptedPwd(ipsv.toMD5String()));
			
			paramMap.clear();
			
			// The index is taken before adding, so it points at this order's entry in the pool.
			ipsv.setDsv_index(workInfoPool.size());
			workInfoPool.add(line);
			
			ipsvl.add(ipsv);
		}
		
		return ipsvl;
	}
	
	/**
	 * Recursively resolves a code and its binds into entries. A bind matches when bind_type "1"
	 * and its JavaScript, or bind_type "2" and its expression, evaluate true for the parameters;
	 * other types never match. Split ("2") replaces the code by its target, merge ("3") adds the
	 * target beside it, exclude ("6") and prefer ("0") are kept for bindDataServAfter or applied
	 * here when they target the code itself.
	 */
	private List<BaseSquare<DataServVo,List<DataServBindVo>,Integer,BML>> bindDataServ(String dataServCode,BML param,int priority,int level,Set<String> set) throws Exception
	{
		List<BaseSquare<DataServVo,List<DataServBindVo>,Integer,BML>> dsvl=new ArrayList<BaseSquare<DataServVo,List<DataServBindVo>,Integer,BML>>();
		
		// Depth 0 or an already visited code returns an empty list; the caller then adds nothing
		// for that branch.
		if(level<=0||set.contains(dataServCode))
			return dsvl;
		set.add(dataServCode);
		
		DataServVo dsv=null;
		
		dsv=this.ngpfcm.getDataServVo(dataServCode);
		
		// Codes starting with "ERR" are configured as rejections; the configured name, when
		// present, becomes the error text.
		if(dataServCode.toUpperCase().startsWith("ERR"))
		{
			throw new Exception((dsv!=null)?dsv.getDataserv_name():"unsupported dataservcode");
		}
		
		if(dsv==null)
			throw new Exception("unconfigured dataservcode:"+dataServCode);
		
		List<DataServBindVo> dsbvl=dsv.getDataServBindVoList();
		List<DataServBindVo> dsbvlAfter=new ArrayList<DataServBindVo>();//优选关联和排除关联
		
		boolean isDelete=false;
		
		if(FilecoreCommonTools.getCollectionSize(dsbvl)>0)
		{
			// The parameters are copied before any bind so that binds evaluated here and in deeper
			// calls do not change the set that the caller and sibling codes use.
			param=BML.copyValue(param,new BML());
			
			for(DataServBindVo dsbv:dsbvl)
			{
				//排除回到首个是0的
				if("1".equals(dsbv.getBind_type())&&ScriptTools.judgeByJavaScript(dsbv.getBind_info(),param)
						||"2".equals(dsbv.getBind_type())&&ScriptTools.judgeByExpression(dsbv.getBind_info(),param,null,false))
				{
					if("2".equals(dsbv.getBind_tag()))//拆分
					{
						// level is decremented in this frame, so each matching split or merge
						// lowers the depth left for later binds of the same code, e.g. from 32 two
						// merges recurse with 31 and then 30.
						dsvl.addAll(bindDataServ(dsbv.getBind_dataserv_code(),param,dsbv.getBind_priority()+priority,--level,set));
						isDelete=true;
						break;
					}
					else if("3".equals(dsbv.getBind_tag()))//合并
					{
						// The merged target is expanded with the summed priority and the loop goes
						// on, so later binds of this code can still match.
						dsvl.addAll(bindDataServ(dsbv.getBind_dataserv_code(),param,dsbv.getBind_priority()+priority,--level,set));
					}
					else if("6".equals(dsbv.getBind_tag()))//排除
					{
						// Excluding the code itself drops it and stops the loop; excluding another
						// code is deferred, as that code's order may come from another match.
						if(dataServCode.equals(dsbv.getBind_dataserv_code()))
						{
							isDelete=true;
							break;
						}
						else
						{
							dsbvlAfter.add(dsbv);
						}
					}
					else if("0".equals(dsbv.getBind_tag()))//优选，低于自身的优先级应该删除
					{
						// A preference pointing at the code itself adds its priority to this
						// entry's own priority, e.g. 0 plus bind priority 5 gives 5.
						if(dataServCode.equals(dsbv.getBind_dataserv_code()))
						{
							priority=dsbv.getBind_priority()+priority;
						}
						else if(dsbv.getBind_priority()!=0||priority!=0)  //维护0为第一个捕获
						{
							dsbvlAfter.add(dsbv);
						}
					}
				}
			}
		}
		
		// Split and self-exclusion set isDelete, so the code itself yields no entry; any merged or
		// split targets collected above are still returned.
		if(!isDelete)
		{
			dsvl.add(new BaseSquare<DataServVo,List<DataServBindVo>,Integer,BML>
			(dsv,dsbvlAfter,priority,param));
		}
		
		return dsvl;
	}
	
	/**
	 * Applies deferred binds across all orders of one list: exclusions delete every order of the
	 * excluded code, and preferences raise the pool priority of the preferred codes' entries. It
	 * groups orders by code first and uses the groups both for lookup and as the record of which
	 * codes survive.
	 */
	protected void bindDataServAfter(List<IBPlatSynVo> ipsvl)
	{
		if(ipsvl==null||ipsvl.size()==0)
			return;
		
		Map<String,List<IBPlatSynVo>> servMap=new HashMap<String,List<IBPlatSynVo>>();
		List<IBPlatSynVo> list=null;
		for(IBPlatSynVo ipsv:ipsvl)
		{
			list=servMap.get(ipsv.getDataserv_code());
			if(list==null)
			{
				list=new ArrayList<IBPlatSynVo>();
				servMap.put(ipsv.getDataserv_code(),list);
			}
			list.add(ipsv);
		}
		
		boolean hasDelete=false;
		Set<String> set=new HashSet<String>();
		Set<String> singleSet=new HashSet<String>();
		// Each order starts its own chain with an empty singleSet, while set keeps the codes
		// handled anywhere in this pass.
		for(IBPlatSynVo ipsv:ipsvl)
		{
			hasDelete=this.bindDataServAfterInner(ipsv,servMap,set,singleSet)||hasDelete;
			singleSet.clear();
		}

		// Orders are removed only when some exclusion fired; an order survives when its code is
		// still a key of the group map.
		if(hasDelete)
		{
			IBPlatSynVo ipsv=null;
			Iterator<IBPlatSynVo> it=ipsvl.iterator();
			while(it.hasNext())
			{
				ipsv=it.next();
				if(!servMap.containsKey(ipsv.getDataserv_code()))
				{
					it.remove();
				}
			}
		}
		
		set.clear();
		
		servMap.clear();
	}
	
	/**
	 * Processes one order's deferred binds and recurses into preferred codes, passing an increment
	 * along in dsv_priority. singleSet stops a chain from entering the same code twice; a code
	 * already seen in this pass is processed again only when an increment is being passed to it.
	 * Returns true if any exclusion removed a code.
	 */
	protected boolean bindDataServAfterInner(IBPlatSynVo ipsv,Map<String,List<IBPlatSynVo>> servMap,Set<String> set,Set<String> singleSet)
	{	
		BaseSquare<DataServVo,List<DataServBindVo>,Integer,BML> line=workInfoPool.get(ipsv.getDsv_index());
		
		// Orders whose entry kept no binds contribute nothing.
		if(line.getValue2()==null||line.getValue2().size()==0)
			return false;
		
		if(singleSet.contains(line.getValue1().getDataserv_code()))
		{
			return false;
		}
		singleSet.add(line.getValue1().getDataserv_code());
		
		//是否优化过
		boolean has1=set.contains(line.getValue1().getDataserv_code());
				
		if(!has1)
			set.add(line.getValue1().getDataserv_code());
		
		if(has1&&ipsv.getDsv_priority()==0)
			return false;
		
		BaseSquare<DataServVo,List<DataServBindVo>,Integer,BML> line1=null;
		List<IBPlatSynVo> list=null;
		
		boolean hasDelete=false;
		
		for(DataServBindVo dsbv:line.getValue2())
		{
			// An exclusion removes the target code's whole group; its orders are deleted by the
			// caller after all orders are processed.
			if(("6".equals(dsbv.getBind_tag())))
			{
				servMap.remove(dsbv.getBind_dataserv_code());
				hasDelete=true;
			}
			else if("0".equals(dsbv.getBind_tag()))
			{
				// For each order of the preferred code, the pool priority grows by the passed
				// increment, or else by this bind's priority plus this entry's priority; e.g.
				// entry priority 0 and bind priority 5 add 5.
				list=servMap.get(dsbv.getBind_dataserv_code());
				if(list!=null)
				{
					for(IBPlatSynVo ipsv1:list)
					{
						line1=workInfoPool.get(ipsv1.getDsv_index());
						
						line1.setValue3(line1.getValue3()+(ipsv.getDsv_priority()!=0?ipsv.getDsv_priority()
								:(dsbv.getBind_priority()+line.getValue3())));
						
						//优先级最低的
						if(!has1&&set.contains(line1.getValue1().getDataserv_code()))
							ipsv1.setDsv_priority(dsbv.getBind_priority());
						else if(ipsv.getDsv_priority()!=0)
							ipsv1.setDsv_priority(ipsv.getDsv_priority());
						
						// The increment set just before is carried into the preferred code's own
						// preferences, then reset to 0 so dsv_priority holds no leftover when
						// optimizeWorkPriority computes it.
						hasDelete=this.bindDataServAfterInner(ipsv1,servMap,set,singleSet)||hasDelete;
						
						//恢复原值
						ipsv1.setDsv_priority(0);
					}
				}
			}	
		}
		
		return hasDelete;
	}
	
	/**
	 * Turns one parameter value into either a field of the order or a parameter row. TAB_ names
	 * are looked up by the name after the prefix among IBPlatSynVo's fields and written by
	 * reflection after type fitting; unknown fields are ignored. Other names give a row only for a
	 * valid string value, and the row's plat_syn_id is filled later by setWorkSeq.
	 */
	private IBPlatSynSubVo generateIBPlatSynVo(int seq,String name,Object value,int month,IBPlatSynVo ipsv) throws Exception
	{
		IBPlatSynSubVo ipssv=null;
		
		if(name==null)
			return ipssv;
		
		FunctionAssist fa=new FunctionAssist();
		
		if(name.startsWith("TAB_"))
		{
			Map<String, Field> fmap=FieldManager.getFieldMapDirect(IBPlatSynVo.class);
			Field field=fmap.get(name.substring(4));
			
			if(field!=null)
			{
				//int,string,timestamp,bigDecimal
				field.set(ipsv,fa.toTryToFit(value,field.getType()));
			}
		}
		else
		{
			String val=fa.toString(value);
			
			if(StringTools.isValid(val))
			{
				ipssv=new IBPlatSynSubVo();
				
				ipssv.setSeq(seq);
				ipssv.setInfo_code(name);
				ipssv.setInfo_value(val);
				ipssv.setAccept_month(month);
			}
		}
		
		return ipssv;
	}

	/**
	 * Removes duplicates in list order, keeping the first. An order is a duplicate when its md5
	 * was seen, or when its code's rr_mode key was seen: mode "1" uses code, sp_code and biz_code,
	 * "2" code and biz_type_code, "3" code and serv_type; other modes add no key. E.g. two mode
	 * "1" orders of one code with the same sp and biz codes but different parameters keep only the
	 * first. Returns the number removed.
	 */
	protected int removeWorkRepeat(List<IBPlatSynVo> ipsvl)
	{
		if(ipsvl==null)
			return 0;
		
		Set<String> ipsvm=new HashSet<String>();
		IBPlatSynVo ipsv=null;
		String key=null;
		
		String rrMode=null;
		DataServVo dsv=null;
		
		int count=0;
		
		Iterator<IBPlatSynVo> it=ipsvl.iterator();
		while(it.hasNext())
		{
			ipsv=it.next();
			
			// The md5 check comes first, so an exact duplicate is counted once and its rr_mode key
			// is not looked at.
			key=ipsv.getMd5_check();
			if(ipsvm.contains(key))
			{
				it.remove();
				count++;
				continue;
			}
			else
			{
				ipsvm.add(key);
			}
			
			// rr_mode comes from the pool entry, so this must run before workInfoPool is cleared.
			dsv=workInfoPool.get(ipsv.getDsv_index()).getValue1();
			
			rrMode=dsv.getRr_mode();
			
			if("1".equals(rrMode))
			{
				key=dsv.getDataserv_code()+"&"+ipsv.getSp_code()+"&"+ipsv.getBiz_code();
			}
			else if("2".equals(rrMode))
			{
				key=dsv.getDataserv_code()+"&"+ipsv.getBiz_type_code();
			}
			else if("3".equals(rrMode))
			{
				key=dsv.getDataserv_code()+"&"+ipsv.getServ_type();
			}
			else
			{
				key=null;
			}
			
			if(key!=null)
			{
				if(ipsvm.contains(key))
				{
					it.remove();
					count++;
					continue;
				}
				else
				{
					ipsvm.add(key);
				}
			}
		}
		
		ipsvm.clear();
		
		return count;
	}
	
	/**
	 * Ranks orders within each platform code. The base value is the data service priority plus the
	 * pool priority; each group is sorted and every change of value opens a new rank, and the
	 * final dsv_priority is the pool priority plus rank*10. E.g. bases 2,2,7 in sorted order give
	 * ranks 0,0,1.
	 */
	protected void optimizeWorkPriority(List<IBPlatSynVo> ipsvl)
	{
		if(ipsvl==null)
			return;
		
		Map<String,List<IBPlatSynVo>> priorityTree=new HashMap<String,List<IBPlatSynVo>>();
		
		List<IBPlatSynVo> list=null;
		
		DataServVo dsv=null;
		BaseSquare<DataServVo,List<DataServBindVo>,Integer,BML> line=null;
		
		for(IBPlatSynVo ipsv:ipsvl)
		{
			line=workInfoPool.get(ipsv.getDsv_index());
			dsv=line.getValue1();
			
			list=priorityTree.get(dsv.getPlat_code());
			
			if(list==null)
			{
				list=new ArrayList<IBPlatSynVo>();
				priorityTree.put(dsv.getPlat_code(),list);
			}
			
			// This sets dsv_priority only as the sort key for the group; it is overwritten below.
			ipsv.setDsv_priority(line.getValue1().getPriority()+line.getValue3());
			
			list.add(ipsv);
		}
		
		for(List<IBPlatSynVo> l1:priorityTree.values())
		{
			Collections.sort(l1);
			
			int seq=-1;
			int priority=0;
			int lastPriority=-1;
			for(IBPlatSynVo ipsv:l1)
			{
				line=workInfoPool.get(ipsv.getDsv_index());
				
				priority=ipsv.getDsv_priority();
				
				// The -1 start makes the first order of a group open rank 0; equal consecutive
				// values share a rank.
				if(lastPriority!=priority||lastPriority==-1)
				{
					lastPriority=priority;
					seq++;
				}
				
				ipsv.setDsv_priority(line.getValue3()+seq*10);
			}
		}
	}
	
	/**
	 * Expects the list sorted; gives each order a new id from the SEQ_PLATSYN_ID sequence and a
	 * seq that rises by one each time dsv_priority changes, so orders of equal priority share a
	 * seq. The id is copied to the order's parameter rows, which must happen before they are
	 * inserted.
	 */
	protected void setWorkSeq(List<IBPlatSynVo> ipsvl)
	{
		int seq=-1;
		int priority=0;
		int lastPriority=-1;
		
		DBCacheManager dbcm=DBCacheManager.getInstance();
		
		for(IBPlatSynVo ipsv:ipsvl)//already sorted
		{
			ipsv.setPlat_syn_id(dbcm.nextFormatVal1("SEQ_PLATSYN_ID",8));
			
			priority=ipsv.getDsv_priority();
			
			if(lastPriority!=priority||lastPriority==-1)
			{
				lastPriority=priority;
				seq++;
			}
			
			ipsv.setSeq(seq);
			
			for(IBPlatSynSubVo ipssv:ipsv.getIbPlatSynSubVoList())
			{
				ipssv.setPlat_syn_id(ipsv.getPlat_syn_id());
			}
		}
	}
	
	/**
	 * Compares the new orders with those already stored for this subscription, deal sequence,
	 * execution month and node. New orders whose md5 matches a stored order in states 00, 10, 20,
	 * 22 to 25, 30 or 31 are dropped, and those stored rows are updated instead. Stored rows in
	 * states 21, 32 and 40 to 43 are set to "88" and do not block a new order. Returns the number
	 * of stored orders re-attached to the current flow instance.
	 */
	private int dealReWork(SubscribeVo sv,FlowNodeVo fnv,List<IBPlatSynVo> ipsvl) throws Exception
	{
		int count=0;
		IBPlatSynDao dao=new IBPlatSynDao(dcDbConfig);
		
		List<IBPlatSynVo> ipsvl1=dao.selectIBPlatSynVoListBySubscribeId(sv.getSubscribe_id(),sv.getDeal_seq(),sv.getExec_month(),fnv.getNode_seq(),false,false);
		List<IBPlatSynVo> ipsvl2=new ArrayList<IBPlatSynVo>();
		List<IBPlatSynVo> ipsvl3=new ArrayList<IBPlatSynVo>();
		
		if(ipsvl.size()>0)
		{
			String flowInstanceId=sv.getFlow_instance_id();
			boolean isLong=CommonTools.isLongFlow(sv.getFlow_id());
			
			IBPlatSynVo ensureIpsv=null;
			// ensure turns false when a stored order was in state "31"; then a state "30"
			// candidate is not re-attached.
			boolean ensure=true;
			
			if(ipsvl1.size()>0)//根据md5_check判断哪些派发过工单了的
			{
				Map<String,IBPlatSynVo> md5Map=new HashMap<String,IBPlatSynVo>();
				
				for(IBPlatSynVo ipsv:ipsvl1)
				{
					//过渡,收到回复结果可直接修改
					if("00".equals(ipsv.getDeal_state())||"10".equals(ipsv.getDeal_state())||"20".equals(ipsv.getDeal_state())
							||"22".equals(ipsv.getDeal_state())||"23".equals(ipsv.getDeal_state())||"24".equals(ipsv.getDeal_state())||"25".equals(ipsv.getDeal_state())||"30".equals(ipsv.getDeal_state()))
					{
						if(!md5Map.containsKey(ipsv.getMd5_check()))
							md5Map.put(ipsv.getMd5_check(),ipsv);
						
						//处理需要的操作
						//待发送
						if("0".equals(ipsv.getOc_tag()))
						{
							//完成待回复自动转完成
							if("30".equals(ipsv.getDeal_state()))
							{
								// Only the first close-loop order in state "30" is kept as
								// candidate; further ones are left unchanged.
								if(ensureIpsv!=null)
								{
									continue;
								}
								
								// RSRV_STR1 records the previous state (and, on long flows, the
								// previous instance id), cut to 50 bytes for the column.
								ipsv.setRsrv_str1(StringTools.subStringByByteLength("update from "+ipsv.getDeal_state()+((isLong)?("&"+ipsv.getFlow_instance_id()):""),50));
								
								ipsv.setDeal_state("20");//强制改回工单进度为终止
								ipsv.setFlow_instance_id(flowInstanceId);
								
								ensureIpsv=ipsv;
								continue;
							}
							else
							{
								// Close-loop orders in a pending state are moved to the current
								// flow instance and counted; they are written only on long flows.
								ipsv.setRsrv_str1(StringTools.subStringByByteLength("update from "+ipsv.getFlow_instance_id(),50));
								
								ipsv.setFlow_instance_id(flowInstanceId);
								
								ipsvl3.add(ipsv);
								count++;
								continue;
							}
						}
					}
					else if("31".equals(ipsv.getDeal_state()))//正在发送
					{
						// An order being sent is forced back to "20" under the current instance
						// and always counted.
						if(!md5Map.containsKey(ipsv.getMd5_check()))
							md5Map.put(ipsv.getMd5_check(),ipsv);
						
						ipsv.setRsrv_str1(StringTools.subStringByByteLength("update from "+ipsv.getDeal_state()+((isLong)?("&"+ipsv.getFlow_instance_id()):""),50));
						
						ipsv.setDeal_state("20");//强制改回工单进度为发送终止
						ipsv.setFlow_instance_id(flowInstanceId);
						count++;
						
						ensure=false;
						
						ipsvl2.add(ipsv);
						continue;
					}
					else if("21".equals(ipsv.getDeal_state())||"32".equals(ipsv.getDeal_state())||"40".equals(ipsv.getDeal_state())||"41".equals(ipsv.getDeal_state())
							||"42".equals(ipsv.getDeal_state())||"43".equals(ipsv.getDeal_state()))//工单进度 21终止 32撤单竣工 40返销 41-烟花 42-撤单欠费 43-自动开户 
					{
						// These stored states do not enter the md5 map, so a new order equal to
						// one of them is still inserted.
						ipsv.setRsrv_str1(StringTools.subStringByByteLength("update from "+ipsv.getDeal_state(),50));
						
						ipsv.setDeal_state("88");//强制改回工单进度为发送忽略
						ipsvl2.add(ipsv);
						
						continue;
					}
				}
				
				IBPlatSynVo ipsv=null;
				Iterator<IBPlatSynVo> it=ipsvl.iterator();
				while(it.hasNext())
				{
					ipsv=it.next();
					
					// The new order is dropped when a stored order with the same md5 was recorded;
					// the stored one stands in for it.
					if(md5Map.containsKey(ipsv.getMd5_check()))
					{
						it.remove();
					}
				}
				
				md5Map.clear();
				ipsvl1.clear();
				
				// On long flows, re-attached orders are written with their new instance id. If
				// there are none, the "30" candidate is re-attached only when no order was in
				// state "31" and no new order is left to insert. Otherwise only state and note are
				// written.
				if(isLong)
				{
					if(ipsvl3.size()>0)
					{
						ipsvl3.addAll(ipsvl2);
						//修改
						dboc.update(dcDbConfig,IBPlatSynDao.tableName,new String[]{"DEAL_STATE","FLOW_INSTANCE_ID","RSRV_STR1"},null,ipsvl3);
					}
					//已完成待确定工单的
					else if(ensure&&ipsvl.size()==0&&ensureIpsv!=null)
					{
						ipsvl3.addAll(ipsvl2);
						ipsvl3.add(ensureIpsv);
						count++;
						//修改
						dboc.update(dcDbConfig,IBPlatSynDao.tableName,new String[]{"DEAL_STATE","FLOW_INSTANCE_ID","RSRV_STR1"},null,ipsvl3);
					}
					//保留原来的生成工单Seq
					else
					{
						//修改
						dboc.update(dcDbConfig,IBPlatSynDao.tableName,new String[]{"DEAL_STATE","RSRV_STR1"},null,ipsvl2);
					}
				}
				else if(ipsvl2.size()>0)
				{
					//修改
					dboc.update(dcDbConfig,IBPlatSynDao.tableName,new String[]{"DEAL_STATE","RSRV_STR1"},null,ipsvl2);
				}
			}
		}
		else
		{
			// With no new orders, terminal stored orders are set to "88" and open-state close-loop
			// orders are switched to oc_tag "1", so they leave the close-loop count.
			for(IBPlatSynVo ipsv:ipsvl1)
			{
				if("21".equals(ipsv.getDeal_state())||"32".equals(ipsv.getDeal_state())||"40".equals(ipsv.getDeal_state())||"41".equals(ipsv.getDeal_state())
						||"42".equals(ipsv.getDeal_state())||"43".equals(ipsv.getDeal_state()))//工单进度 21终止 32撤单竣工 40返销 41-烟花 42-撤单欠费 43-自动开户 
				{
					ipsv.setRsrv_str1(StringTools.subStringByByteLength("update ig from "+ipsv.getDeal_state(),50));
					
					ipsv.setDeal_state("88");//强制改回工单进度为发送忽略
					ipsvl2.add(ipsv);
					
					continue;
				}
				
				if("0".equals(ipsv.getOc_tag()))
				{
					ipsv.setRsrv_str1(StringTools.subStringByByteLength("update oc from "+ipsv.getDeal_state(),50));
					ipsv.setOc_tag("1");
					
					ipsvl3.add(ipsv);
				}
			}
			
			if(ipsvl2.size()>0)
				dboc.update(dcDbConfig,IBPlatSynDao.tableName,new String[]{"DEAL_STATE","RSRV_STR1"},null,ipsvl2);
			
			if(ipsvl3.size()>0)
				dboc.update(dcDbConfig,IBPlatSynDao.tableName,new String[]{"OC_TAG","RSRV_STR1"},null,ipsvl3);
		}
		
		return count;
	}
	
	/**
	 * Same comparison as dealReWork, but stored orders are loaded by subscription and node without
	 * the deal sequence, and only orders of the current deal sequence are re-attached; a sending
	 * ("31") order of another deal sequence is set to "88" instead of "20". Notes use the
	 * "update1" marker.
	 */
	private int dealReWorkIntfTag(SubscribeVo sv,FlowNodeVo fnv,List<IBPlatSynVo> ipsvl) throws Exception
	{
		int count=0;
		IBPlatSynDao dao=new IBPlatSynDao(dcDbConfig);
		
		List<IBPlatSynVo> ipsvl1=dao.selectIBPlatSynVoListBySubscribeIdMonth(sv.getSubscribe_id(),this.nodeSeq,false,false);
		List<IBPlatSynVo> ipsvl2=new ArrayList<IBPlatSynVo>();
		List<IBPlatSynVo> ipsvl3=new ArrayList<IBPlatSynVo>();
		
		if(ipsvl.size()>0)
		{
			String flowInstanceId=sv.getFlow_instance_id();
			boolean isLong=CommonTools.isLongFlow(sv.getFlow_id());
			
			IBPlatSynVo ensureIpsv=null;
			boolean ensure=true;
			
			if(ipsvl1.size()>0)//根据md5_check判断哪些派发过工单了的
			{
				Map<String,IBPlatSynVo> md5Map=new HashMap<String,IBPlatSynVo>();
				
				for(IBPlatSynVo ipsv:ipsvl1)
				{
					//过渡,收到回复结果可直接修改
					if("00".equals(ipsv.getDeal_state())||"10".equals(ipsv.getDeal_state())||"20".equals(ipsv.getDeal_state())
							||"22".equals(ipsv.getDeal_state())||"23".equals(ipsv.getDeal_state())||"24".equals(ipsv.getDeal_state())||"25".equals(ipsv.getDeal_state())||"30".equals(ipsv.getDeal_state()))
					{
						if(!md5Map.containsKey(ipsv.getMd5_check()))
							md5Map.put(ipsv.getMd5_check(),ipsv);
						
						//处理需要的操作
						//待发送，只处理本流水
						if("0".equals(ipsv.getOc_tag())&&StringTools.equals(sv.getDeal_seq(),ipsv.getDeal_seq()))
						{
							//完成待回复自动转完成
							if("30".equals(ipsv.getDeal_state()))
							{
								if(ensureIpsv!=null)
								{
									continue;
								}
								
								// Unlike dealReWork there is no continue after setting the
								// candidate; the loop reaches its end anyway, so the effect is the
								// same.
								ipsv.setRsrv_str1(StringTools.subStringByByteLength("update1 from "+ipsv.getDeal_state()+((isLong)?("&"+ipsv.getFlow_instance_id()):""),50));
								
								ipsv.setDeal_state("20");//强制改回工单进度为终止
								ipsv.setFlow_instance_id(flowInstanceId);
								
								ensureIpsv=ipsv;
							}
							else
							{
								ipsv.setRsrv_str1(StringTools.subStringByByteLength("update1 from "+ipsv.getFlow_instance_id(),50));
								
								ipsv.setFlow_instance_id(flowInstanceId);
								
								ipsvl3.add(ipsv);
								count++;
								continue;
							}	
						}
					}
					else if("31".equals(ipsv.getDeal_state()))//正在发送
					{
						if(!md5Map.containsKey(ipsv.getMd5_check()))
							md5Map.put(ipsv.getMd5_check(),ipsv);
						
						if(StringTools.equals(sv.getDeal_seq(),ipsv.getDeal_seq()))
						{
							ipsv.setRsrv_str1(StringTools.subStringByByteLength("update1 from "+ipsv.getDeal_state()+((isLong)?("&"+ipsv.getFlow_instance_id()):""),50));
							
							ipsv.setDeal_state("20");//强制改回工单进度为发送终止
							ipsv.setFlow_instance_id(flowInstanceId);
							count++;
							
							ensure=false;
						}
						else
						{
							ipsv.setRsrv_str1(StringTools.subStringByByteLength("update1 from "+ipsv.getDeal_state(),50));
							
							ipsv.setDeal_state("88");//强制改回工单进度为发送忽略
						}
						
						ipsvl2.add(ipsv);
						continue;
					}
					else if("21".equals(ipsv.getDeal_state())||"32".equals(ipsv.getDeal_state())||"40".equals(ipsv.getDeal_state())||"41".equals(ipsv.getDeal_state())
							||"42".equals(ipsv.getDeal_state())||"43".equals(ipsv.getDeal_state()))//工单进度 21终止 32撤单竣工 40返销 41-烟花 42-撤单欠费 43-自动开户 
					{
						ipsv.setRsrv_str1(StringTools.subStringByByteLength("update1 from "+ipsv.getDeal_state(),50));
						
						ipsv.setDeal_state("88");//强制改回工单进度为发送忽略
						ipsvl2.add(ipsv);
						
						continue;
					}
				}
				
				IBPlatSynVo ipsv=null;
				Iterator<IBPlatSynVo> it=ipsvl.iterator();
				while(it.hasNext())
				{
					ipsv=it.next();
					
					if(md5Map.containsKey(ipsv.getMd5_check()))
					{
						it.remove();
					}
				}
				
				md5Map.clear();
				ipsvl1.clear();
				
				if(isLong)
				{
					if(ipsvl3.size()>0)
					{
						ipsvl3.addAll(ipsvl2);
						//修改
						dboc.update(dcDbConfig,IBPlatSynDao.tableName,new String[]{"DEAL_STATE","FLOW_INSTANCE_ID","RSRV_STR1"},null,ipsvl3);
					}
					//已完成待确定工单的
					else if(ensure&&ipsvl.size()==0&&ensureIpsv!=null)
					{
						ipsvl3.addAll(ipsvl2);
						ipsvl3.add(ensureIpsv);
						count++;
						//修改
						dboc.update(dcDbConfig,IBPlatSynDao.tableName,new String[]{"DEAL_STATE","FLOW_INSTANCE_ID","RSRV_STR1"},null,ipsvl3);
					}
					//保留原来的生成工单Seq
					else
					{
						//修改
						dboc.update(dcDbConfig,IBPlatSynDao.tableName,new String[]{"DEAL_STATE","RSRV_STR1"},null,ipsvl2);
					}
				}
				else if(ipsvl2.size()>0)
				{
					//修改
					dboc.update(dcDbConfig,IBPlatSynDao.tableName,new String[]{"DEAL_STATE","RSRV_STR1"},null,ipsvl2);
				}
			}
		}
		else
		{
			for(IBPlatSynVo ipsv:ipsvl1)
			{
				if("21".equals(ipsv.getDeal_state())||"32".equals(ipsv.getDeal_state())||"40".equals(ipsv.getDeal_state())||"41".equals(ipsv.getDeal_state())
						||"42".equals(ipsv.getDeal_state())||"43".equals(ipsv.getDeal_state()))//工单进度 21终止 32撤单竣工 40返销 41-烟花 42-撤单欠费 43-自动开户 
				{
					ipsv.setRsrv_str1(StringTools.subStringByByteLength("update ig from "+ipsv.getDeal_state(),50));
					
					ipsv.setDeal_state("88");//强制改回工单进度为发送忽略
					ipsvl2.add(ipsv);
					
					continue;
				}
				
				if("0".equals(ipsv.getOc_tag()))
				{
					ipsv.setRsrv_str1(StringTools.subStringByByteLength("update oc from "+ipsv.getDeal_state(),50));
					ipsv.setOc_tag("1");
					
					ipsvl3.add(ipsv);
				}
			}
			
			if(ipsvl2.size()>0)
				dboc.update(dcDbConfig,IBPlatSynDao.tableName,new String[]{"DEAL_STATE","RSRV_STR1"},null,ipsvl2);
			
			if(ipsvl3.size()>0)
				dboc.update(dcDbConfig,IBPlatSynDao.tableName,new String[]{"OC_TAG","RSRV_STR1"},null,ipsvl3);
		}
		
		return count;
	}
	
	//重新生成返销工单
	private List<IBPlatSynVo> cancelWork(SubscribeVo sv,int nodeSeq) throws Exception
	{
		if(sv==null)
		{
			throw new Exception("[DataServProc] SubscribeVo is null");
		}
		
		// The config is resolved again because this path can run without execute's earlier lookup
		// having succeeded for this instance.
		String dbConfigName=ConfigManager.getParamValueDirect("DataServProcConfig","DataServProcRoute","UIFA");
		
		dcDbConfig=DBConfigQueue.getEparchyConfig("InterfaceDBConfRoute",dbConfigName);
		
		if(dcDbConfig==null)
		{
			throw new Exception("[DataServProc] dbconfig is null-InterfaceDBConfRoute&"+dbConfigName);
		}
		
		IBPlatSynDao dao=new IBPlatSynDao(dcDbConfig);
		
		List<IBPlatSynVo> ipsvl=dao.selectIBPlatSynVoListBySubscribeId(sv.getSubscribe_id(),sv.getDeal_seq(),sv.getExec_month(),nodeSeq,false,false);
		
		if(ipsvl.size()>0)
		{
			IBPlatSynVo ibpsv=ipsvl.get(0);
			
			this.nodeSeq=nodeSeq;
			this.ocTag=ibpsv.getOc_tag();
			this.tableType=ibpsv.getChannel_tag();
			this.nodeCode=ibpsv.getNode_templet_id();
			
			ipsvl=cancelWork(sv,ipsvl);
		}
		
		return ipsvl;
	}
	
	/**
	 * Builds reverse orders for stored orders in state "20" or "30" that have a configured reverse
	 * code, pairing each with the stored service id by list position. Only pairs whose service is
	 * still in the subscription are built, so trade-level orders, whose id is
	 * subscribe_id+deal_seq, are skipped. Parameters use cancel tag "2" and depth 1, so a split
	 * bind on a reverse code yields nothing and a merge adds nothing.
	 */
	private List<IBPlatSynVo> cancelWork(SubscribeVo sv,List<IBPlatSynVo> ipsvl) throws Exception
	{
		// Any missing input yields an empty list rather than an exception.
		if(sv==null||sv.getParamVoList()==null||sv.getSvcVolist()==null
				||ipsvl==null||ipsvl.size()==0)
		{
			return new ArrayList<IBPlatSynVo>();
		}
		
		List<String> dataServCodeList=new ArrayList<String>();
		List<String> svcList=new ArrayList<String>();
		
		String dataServCode=null;
		String svcid=null;
		
		List<IBPlatSynVo> ipsvl1=new ArrayList<IBPlatSynVo>();;
		for(IBPlatSynVo ipsv : ipsvl){
			ipsv.getDeal_state();
			if("20".equals(ipsv.getDeal_state())||"30".equals(ipsv.getDeal_state())){
				
				dataServCode=ngpfcm.matchReverseDataservCode(ipsv.getDataserv_code());
				
				if(StringTools.isValid(dataServCode)){
					dataServCodeList.add(dataServCode);
					svcList.add(ipsv.getSvc_ibsys_id());
				}
			}
		}
		
		Map<String,SvcVo> svcMap=new HashMap<String,SvcVo>();
		
		for(SvcVo svcvo:sv.getSvcVolist())
		{
			svcMap.put(svcvo.getIbsysid(),svcvo);
		}
			
		for(int i=0;i<dataServCodeList.size();i++)
		{
			dataServCode=dataServCodeList.get(i);
			svcid=svcList.get(i);
			
			if(svcMap.containsKey(svcid))
			{
				BML tempParam=this.prepareParam(sv,svcMap.get(svcid),"2");
				
				try
				{
					ipsvl1.addAll(this.generateIBPlatSynVoList(sv,dataServCode,tempParam,svcid,1));
				}
				catch(Exception e)
				{
					throw new Exception("[reverse:"+sv.getSubscribe_id()+"&"+sv.getDeal_seq()+"&"+svcid+"]"+"[code:"+dataServCode+"]"+e.getMessage(),e);
				}
			}
		}
		
		svcMap.clear();
		
		return ipsvl1;
	}
	
	/**
	 * Builds orders for one given code at trade level: the decoded cancel tag (without
	 * BUSI_CANCELTAG), the prepared subscription parameters with the caller's parameters copied on
	 * top, and depth 1, so bound codes are not expanded.
	 */
	protected List<IBPlatSynVo> speedWork(SubscribeVo sv,String dataServCode,BML param) throws Exception
	{
		String cancelTag=StringTools.decode(sv.getCancel_tag(),"5","0","6","2",sv.getCancel_tag());
		
		List<IBPlatSynVo> ipsvl=new ArrayList<IBPlatSynVo>();
		
		BML tempParam=this.prepareParam(sv,null,cancelTag);
		
		if(param!=null)
		{
			BML.copyValue(param,tempParam);
		}
		
		try
		{
			ipsvl.addAll(this.generateIBPlatSynVoList(sv,dataServCode,tempParam,sv.getSubscribe_id()+sv.getDeal_seq(),1));
		}
		catch(Exception e)
		{
			throw new Exception("[speedwork:"+sv.getSubscribe_id()+"&"+sv.getDeal_seq()+"]"+"[code:"+dataServCode+"]"+e.getMessage(),e);
		}
		
		return ipsvl;
	}
	
	/**
	 * Runs one speed-work code through the same steps as execute except the rework comparison, and
	 * inserts through the given cache. Returns the close-loop count; the pool is cleared in the
	 * finally block as in execute.
	 */
	public int executeSpeedWork(SubscribeVo sv,String dataServCode,BML param,DBOperCacher dboc) throws Exception
	{
		String dbConfigName=ConfigManager.getParamValueDirect("DataServProcConfig","DataServProcRoute","UIFA");
		
		this.dcDbConfig=DBConfigQueue.getEparchyConfig("InterfaceDBConfRoute",dbConfigName);
		
		if(dcDbConfig==null)
		{
			throw new Exception("[DataServProc] dbconfig is null-InterfaceDBConfRoute&"+dbConfigName);
		}
		
		long start=System.currentTimeMillis();
		
		int ocCloseWorkCount=0;
		
		List<IBPlatSynVo> ipsvl=null;
		
		try
		{
			ipsvl=this.speedWork(sv,dataServCode,param);
			
			this.bindDataServAfter(ipsvl);
			if(ipsvl.size()>0)
				this.removeWorkRepeat(ipsvl);
			
			if(ipsvl.size()>0)
			{
				this.optimizeWorkPriority(ipsvl);
				Collections.sort(ipsvl);
				this.setWorkSeq(ipsvl);
			}
			
			if(ipsvl.size()>0)
			{
				List<IBPlatSynSubVo> ipssv=new ArrayList<IBPlatSynSubVo>();
				
				for(IBPlatSynVo vo:ipsvl)
				{
					if("0".equals(vo.getOc_tag()))
						ocCloseWorkCount++;
					ipssv.addAll(vo.getIbPlatSynSubVoList());
				}
				
				dboc.insert(dcDbConfig,IBPlatSynDao.tableName,ipsvl);
				if(ipssv.size()>0)
					dboc.insert(dcDbConfig,IBPlatSynSubDao.tableName,ipssv);
			}
		}
		finally
		{
			this.workInfoPool.clear();
		}
		
		String info="[DataServHttpProc]["+sv.getSubscribe_id()+","+sv.getDeal_seq()+"]数指工单拆分-"+ipsvl.size()+",闭环工单-"+ocCloseWorkCount;
		
		UIPLogger.logExecuteTime(logger,start,info);
		return ocCloseWorkCount;
	}
	
	public int executeSpeedWork(SubscribeVo sv,String dataServCode,FlowNodeVo fnv,BML param,DBOperCacher dboc) throws Exception
	{
		// Node values are taken from the given node; a null node keeps the values left by an
		// earlier call on this instance.
		if(fnv!=null)
		{
			this.nodeSeq=fnv.getNode_seq();
			this.ocTag=fnv.getNode_octag();
			this.nodeCode=fnv.getNode_code();
		}
		return executeSpeedWork(sv,dataServCode,param,dboc);
	}
	
	/**
	 * Converts the result parameter rows of processed orders into rows for two tables: set 7 as
	 * ParamVo and set 8 as ParamRsltVo, grouped by target ibsysid and tag and split into chunks of
	 * at most 2048 bytes. Nothing is written here; the caller persists the returned pair. An empty
	 * or null list gives two empty lists.
	 */
	public BasePair<List<ParamVo>,List<ParamRsltVo>> generateParamRsltVoList(List<IBPlatSynVo> ipsvl)
	{
		List<ParamRsltVo> prvl=new ArrayList<ParamRsltVo>();
		List<ParamVo> pvl=new ArrayList<ParamVo>();
		
		BasePair<List<ParamVo>,List<ParamRsltVo>> retPair=new BasePair<List<ParamVo>,List<ParamRsltVo>>(pvl, prvl);
		
		if(ipsvl==null||ipsvl.size()==0)
		{
			return retPair;
		}
		
		String dataServCode=null;
		DataServVo dsv=null;
		
		BML param7=null;
		BML param8=null;
		BML param1=null;
		
		List<IBPlatSynSubVo> ipsrsvl=null;
		ParamRsltVo prv=null;
		ParamVo pv=null;
		
		int count=0;
		ArrayList<String> nl=null;
		
		Map<String,DataServParamVo> paramMap=new HashMap<String,DataServParamVo>();
		
		Map<String,Map<String,BML>> rsltMap7=new HashMap<String,Map<String,BML>>();//用于4,7写7
		Map<String,Map<String,BML>> rsltMap8=new HashMap<String,Map<String,BML>>();//用于8流水写8
		Map<String,BML> tagMap=null;
		
		// Subscription, deal sequence, month, node, flow and channel are taken from the first
		// order and used for every row, so the list is expected to belong to one deal.
		IBPlatSynVo ipsv0=ipsvl.get(0);
		
		String subscribeId=ipsv0.getSubscribe_id();
		String dealSeq=ipsv0.getDeal_seq();
		int exeMonth=ipsv0.getExec_month();
		int nodeSeq=ipsv0.getNode_seq();
		String flowId=ipsv0.getFlow_id();
		String tableType=ipsv0.getChannel_tag();
		FlowNodeVo fnv=FlowNodeManager.getInstance().getFlowNodeVO(flowId+"|"+nodeSeq);
		
		try
		{
			// A node parameter PNSEQ replaces the node sequence in the tag; a missing node or
			// unparsable value is swallowed and the order's own node sequence is kept.
			nodeSeq=Integer.parseInt(fnv.getParamMap().get("PNSEQ"));
		}
		catch(Exception e)
		{
			
		}
		
		// Default tag: "1" followed by the node sequence padded with "0" to two characters by
		// addSingleStr; rows are grouped under it unless a force tag says otherwise.
		String dtag="1"+StringTools.addSingleStr(nodeSeq+"","0",2,true);
		String tag=null;
		String psid=subscribeId+dealSeq;
		String sid=null;
		
		Set<String> increase7=new HashSet<String>();
		Set<String> increase8=new HashSet<String>();
			
		for(IBPlatSynVo ipsv:ipsvl)
		{
			dataServCode=ipsv.getDataserv_code();
			dsv=this.ngpfcm.getDataServVo(dataServCode);
			
			// An order whose code is no longer configured is logged and skipped; the other orders
			// are still converted.
			if(dsv==null)
			{
				logger.warn("missing dataservcode "+dataServCode+" with "+ipsv.getPlat_syn_id()+" in "+ipsv.getSubscribe_id());
				continue;
			}
			
			ipsrsvl=ipsv.getIbPlatSynRsltSubVoList();
			
			if(ipsrsvl!=null&&ipsrsvl.size()!=0)
			{
				// Two separate sets are filled from the same result rows, because sets 7 and 8
				// apply their own conversions.
				param7=new BML();
				param8=new BML();
				
				for(IBPlatSynSubVo ipsrsv:ipsrsvl)
				{
					param7.Bchg(ipsrsv.getInfo_code(),ipsrsv.getSeq(),ipsrsv.getInfo_value());
					param8.Bchg(ipsrsv.getInfo_code(),ipsrsv.getSeq(),ipsrsv.getInfo_value());
				}
				
				if(dsv.getDataServParamVoRslt7List().size()>0)
				{
					for(DataServParamCvtVo dspcv:dsv.getDataServParamCvtVoRslt7List())
					{
						if(dspcv.getParam_code().startsWith("#"))
						{
							param7.Bchg(dspcv.getTo_param_code(),0,dspcv.getParam_code().substring(1));
							continue;
						}
						
						count=param7.Boccur(dspcv.getParam_code());
						
						if(count>0)
						{
							for(int i=0;i<count;i++)
							{
								param7.Bchg(dspcv.getTo_param_code(),i,param7.BgetObject(dspcv.getParam_code(),i));
							}
						}
					}
					
					// The map is refilled per order; "*" marks the configuration that catches
					// result names without their own entry, the first such entry being used.
					paramMap.clear();
					DataServParamVo dspvAll=null;
					for(DataServParamVo dspv:dsv.getDataServParamVoRslt7List())
					{
						if("*".equals(dspv.getParam_code())&&dspvAll==null)
							dspvAll=dspv;
						
						paramMap.put(dspv.getParam_code(),dspv);
					}
					
					param7=DataConvertTools.toMultiple(param7);
					
					nl=param7.fetchNames();
					
					DataServParamVo dspv1=null;
					
					for(String name:nl)
					{
						count=param7.Boccur(name);
						
						if(count>0)
						{
							// Removing the entry means one name uses its configuration once per
							// order; names with no entry fall back to "*" or are skipped.
							if((dspv1=paramMap.remove(name))==null)//第一次匹配name,后续的id都不发送
							{
								dspv1=dspvAll;
								if(dspvAll==null)
									continue;
							}
							
							if("0".equals(dspv1.getMulti_flag()))
								count=1;
							
							// Pub tag "P" sends the value to the public id subscribe_id+deal_seq;
							// any other value uses the order's service id.
							sid=StringTools.decode(dspv1.getPub_tag(),"P",psid,ipsv.getSvc_ibsys_id());
							
							tagMap=rsltMap7.get(sid);
							if(tagMap==null)
								tagMap=new HashMap<String,BML>();
							
							// Force tag "+" keeps the default tag but marks the id for merging
							// with stored rows; any other non-null force tag becomes the tag
							// itself.
							if("+".equals(dspv1.getForce_tag()))
							{
								increase7.add(sid);
								tag=dtag;
							}
							else
								tag=StringTools.nvl(dspv1.getForce_tag(),dtag);
							
							param1=tagMap.get(tag);
							if(param1==null)
								param1=new BML();
							
							for(int i=0;i<count;i++)
							{
								param1.Bchg(name,i,param7.BgetObject(name,i));
							}
							
							// New sets are attached to the maps only once they hold a value, so
							// ids and tags with nothing to write do not appear.
							if(param1.Bcount()>0&&!tagMap.containsKey(tag))
								tagMap.put(tag,param1);
							
							if(tagMap.size()>0&&!rsltMap7.containsKey(sid))
								rsltMap7.put(sid,tagMap);
						}
					}
				}
				
				// Set 8 is built the same way as set 7 from its own conversion and parameter
				// lists, into rsltMap8 and increase8.
				if(dsv.getDataServParamVoRslt8List().size()>0)
				{
					for(DataServParamCvtVo dspcv:dsv.getDataServParamCvtVoRslt8List())
					{
						if(dspcv.getParam_code().startsWith("#"))
						{
							param8.Bchg(dspcv.getTo_param_code(),0,dspcv.getParam_code().substring(1));
							continue;
						}
						
						count=param8.Boccur(dspcv.getParam_code());
						
						if(count>0)
						{
							for(int i=0;i<count;i++)
							{
								param8.Bchg(dspcv.getTo_param_code(),i,param8.BgetObject(dspcv.getParam_code(),i));
							}
						}
					}
					
					paramMap.clear();
					DataServParamVo dspvAll=null;
					for(DataServParamVo dspv:dsv.getDataServParamVoRslt8List())
					{
						if("*".equals(dspv.getParam_code())&&dspvAll==null)
							dspvAll=dspv;
						
						paramMap.put(dspv.getParam_code(),dspv);
					}
					
					param8=DataConvertTools.toMultiple(param8);
					
					nl=param8.fetchNames();
					
					DataServParamVo dspv1=null;
					
					for(String name:nl)
					{
						count=param8.Boccur(name);
						
						if(count>0)
						{
							if((dspv1=paramMap.remove(name))==null)//第一次匹配name,后续的id都不发送
							{
								dspv1=dspvAll;
								if(dspvAll==null)
									continue;
							}
							
							if(dspv1!=null&&"0".equals(dspv1.getMulti_flag()))
								count=1;
							
							sid=StringTools.decode(dspv1.getPub_tag(),"P",psid,ipsv.getSvc_ibsys_id());
							
							tagMap=rsltMap8.get(sid);
							if(tagMap==null)
								tagMap=new HashMap<String,BML>();
							
							if("+".equals(dspv1.getForce_tag()))
							{
								increase8.add(sid);
								tag=dtag;
							}
							else
								tag=StringTools.nvl(dspv1.getForce_tag(),dtag);
							
							param1=tagMap.get(tag);
							if(param1==null)
								param1=new BML();
							
							for(int i=0;i<count;i++)
							{
								param1.Bchg(name,i,param8.BgetObject(name,i));
							}
							
							if(param1.Bcount()>0&&!tagMap.containsKey(tag))
								tagMap.put(tag,param1);
							
							if(tagMap.size()>0&&!rsltMap8.containsKey(sid))
								rsltMap8.put(sid,tagMap);
						}
					}
				}
			}
		}
		
		Map<String,ParamVo> map7=null;
		ParamVo paramv7=null;
		
		String key=null;
		
		// Stored rows are read only for ids marked "+", and only under the default tag; rows with
		// the same id and tag are merged, keeping the highest seq.
		if(increase7.size()>0)
		{
			BML condi=new BML();
			for(String str:increase7)
			{
				condi.Bappend("IBSYSID",str);
			}
			
			condi.Bchg("EXEC_MONTH",0,exeMonth);condi.Bchg("TAG",0,dtag);condi.Bchg("SUBSCRIBE_ID",0,subscribeId);condi.Bchg("DEAL_SEQ",0,dealSeq);
			
			ParamDao dao=new ParamDao(tableType);
			List<ParamVo> paramList=null;
			try
			{
				paramList=dao.arrangeParamVo(dao.select(dao.getTableName(),null,condi,new String[]{"IBSYSID","TAG","SEQ"},null,ParamVo.class));
				
				map7=new HashMap<String,ParamVo>();
				
				for(ParamVo param:paramList)
				{
					if(param!=null)
					{
						key=param.getIbsysid()+"&"+param.getTag();
						
						if((paramv7=map7.get(key))!=null)
						{
							paramv7.maxSeq=Math.max(paramv7.maxSeq,param.maxSeq);
							
							BML.copyValue(param.getBml_value(),paramv7.getBml_value());
						}
						else
						{
							map7.put(key,param);
						}
					}
				}
			}
			catch(Exception e)
			{
				// A failed read is only logged; entries then find no stored row, or only those
				// merged before the failure, and start their seq from that.
				logger.error("[generateParamRsltVoList] select param error");
			}
		}
		
		List<String> slist=null;
		int seq=0;
		boolean first=true;
		
		List<String> names=null;
		
		Object value1=null;
		Object value2=null;
		
		boolean eq=true;
		
		for(Map.Entry<String,Map<String,BML>> e:rsltMap7.entrySet())
		{
			for(Map.Entry<String,BML> e1:e.getValue().entrySet())
			{		
				// Existing rows are looked up under the entry's own tag, and only default-tag rows
				// are loaded. Entries under forced tags never find a match, so they always start
				// at seq 0.
				paramv7=map7!=null?map7.get(e.getKey()+"&"+e1.getKey()):null;
				
				// Fields whose count and values equal the stored ones are removed, e.g. stored
				// A=[x,y] and new A=[x,y] drops A, while new A=[x,z] keeps the whole field; if
				// nothing is left, no row is written.
				if((paramv7!=null)&&(paramv7.getBml_value().Bcount()>0))
				{
					names=paramv7.getBml_value().fetchNames();
					
					for(String name:names)
					{
						count=e1.getValue().Boccur(name);
						
						//与已有值完全相同的字段不再重复写入
						if(count==paramv7.getBml_value().Boccur(name))
						{
							eq=true;
							
							for(int i=0;i<count;i++)
							{
								value1=e1.getValue().BgetObject(name,i);
								value2=paramv7.getBml_value().BgetObject(name,i);
								
								if((value1==null&&value2!=null)||(value1!=null&&!value1.equals(value2)))
								{
									eq=false;
									break;
								}
							}
							
							if(eq)
							{
								e1.getValue().BdeleteField(name);
							}
						}
					}
					
					if(e1.getValue().Bcount()==0)
						continue;
				}
				
				// Numbering continues after the stored rows, e.g. stored maxSeq 2 gives new rows
				// seq 3, 4 and on.
				seq=(paramv7==null)?0:(paramv7.maxSeq+1);
				first=true;
				
				// The set is serialized and cut into pieces of at most 2048 bytes at ">" and "<"
				// boundaries; each piece becomes one row with rising seq.
				slist=StringTools.splitStringByByteLength(DataConvertTools.toString(e1.getValue()),2048,">","<");
				
				for(String str:slist)
				{
					pv=new ParamVo();
					pv.setIbsysid(e.getKey());
					pv.setTag(e1.getKey());
					pv.setSeq(seq++);
					pv.setExec_month(exeMonth);
					pv.setSubscribe_id(subscribeId);
					pv.setDeal_seq(dealSeq);
					
					// Only the first row of a group carries the BML object itself; the others
					// carry just their text piece.
					if(first)
					{
						pv.setBml_value(e1.getValue());
						first=false;
					}
					
					pv.setParam_value(str);
					pv.setFrom_type("D");
					
					pvl.add(pv);
				}
			}
		}
		
		Map<String,ParamRsltVo> map8=null;
		ParamRsltVo paramv8=null;
		
		// Stored set 8 rows are read and merged exactly like set 7, from the ParamRsltDao table of
		// the same channel.
		if(increase8.size()>0)
		{
			BML condi=new BML();
			for(String str:increase8)
			{
				condi.Bappend("IBSYSID",str);
			}
			
			condi.Bchg("EXEC_MONTH",0,exeMonth);condi.Bchg("TAG",0,dtag);condi.Bchg("SUBSCRIBE_ID",0,subscribeId);condi.Bchg("DEAL_SEQ",0,dealSeq);
			
			ParamRsltDao dao=new ParamRsltDao(tableType);
			List<ParamRsltVo> paramList=null;
			try
			{
				paramList=dao.arrangeParamVo(dao.select(dao.getTableName(),null,condi,new String[]{"IBSYSID","TAG","SEQ"},null,ParamRsltVo.class));
			
				map8=new HashMap<String,ParamRsltVo>();
				
				for(ParamRsltVo param:paramList)
				{
					if(param!=null)
					{
						key=param.getIbsysid()+"&"+param.getTag();
						
						if((paramv8=map8.get(key))!=null)
						{
							paramv8.maxSeq=Math.max(paramv8.maxSeq,param.maxSeq);
							
							BML.copyValue(param.getBml_value(),paramv8.getBml_value());
						}
						else
						{
							map8.put(key,param);
						}
					}
				}
			}
			catch(Exception e)
			{
				logger.error("[generateParamRsltVoList] select paramrslt error");
			}
		}
		
		for(Map.Entry<String,Map<String,BML>> e:rsltMap8.entrySet())
		{
			for(Map.Entry<String,BML> e1:e.getValue().entrySet())
			{
				// Like set 7, set 8 looks up existing rows under the entry's own tag.
				paramv8=map8!=null?map8.get(e.getKey()+"&"+e1.getKey()):null;
				
				if((paramv8!=null)&&(paramv8.getBml_value().Bcount()>0))
				{
					names=paramv8.getBml_value().fetchNames();
					
					for(String name:names)
					{
						count=e1.getValue().Boccur(name);
						
						if(count==paramv8.getBml_value().Boccur(name))
						{
							eq=true;
							
							for(int i=0;i<count;i++)
							{
								value1=e1.getValue().BgetObject(name,i);
								value2=paramv8.getBml_value().BgetObject(name,i);
								
								if((value1==null&&value2!=null)||(value1!=null&&!value1.equals(value2)))
								{
									eq=false;
									break;
								}
							}
							
							if(eq)
							{
								e1.getValue().BdeleteField(name);
							}
						}
					}
					
					if(e1.getValue().Bcount()==0)
						continue;
				}
								
				// Set 8 rows continue numbering after the stored maximum in the same way as set 7.
				seq=(paramv8==null)?0:(paramv8.maxSeq+1);
				first=true;
				
				slist=StringTools.splitStringByByteLength(DataConvertTools.toString(e1.getValue()),2048,">","<");
				
				for(String str:slist)
				{
					prv=new ParamRsltVo();
					prv.setIbsysid(e.getKey());
					prv.setTag(e1.getKey());
					prv.setSeq(seq++);
					prv.setExec_month(exeMonth);
					prv.setSubscribe_id(subscribeId);
					prv.setDeal_seq(dealSeq);
					
					if(first)
					{
						prv.setBml_value(e1.getValue());
						first=false;
					}
					
					prv.setParam_value(str);
					prv.setFrom_type("D");
					
					prvl.add(prv);
				}
			}
		}
		
		// The working maps are emptied; the returned lists hold the rows and the BML objects they
		// reference.
		rsltMap7.clear();
		rsltMap8.clear();
		
		return retPair;
	}
}
