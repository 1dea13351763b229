/*
 * Sets the SICP fields of a BML message for a trade whose net type code is "00". It counts the
 * current user's first-level SICP services (ids 21, 560, 831, 860, 920): services the user already
 * holds, plus new orders in the trade, minus cancellations. It turns that count into a trade type
 * of 0, 1 or 2. For a single service it also derives a business code, then looks up a SicpVo by
 * serial-number prefix, type and code and writes its values into S000 fields. escape fills the
 * instance fields that getUserSICPbusiCode reads, so escape has to run first.
 */
package com.valvalio.ngpf.thread.trade.escape.svc;

import com.valvalio.ngpf.param.SicpManager;
import com.valvalio.ngpf.thread.trade.escape.CommonEscape;
import com.valvalio.ngpf.vo.param.SicpVo;
import com.valvalio.ngpf.vo.trade.ParamDefinitionVo;
import com.valvalio.ngpf.vo.trade.RelationUUVo;
import com.valvalio.ngpf.vo.trade.TradeSvcVo;
import com.valvalio.ngpf.vo.trade.TradeVo;
import com.valvalio.ngpf.vo.trade.UserProductVo;
import com.valvalio.ngpf.vo.trade.UserStateVo;
import com.valvalio.ngpf.vo.trade.UserVpnVo;
import com.valvalio.uip.data.BaseTriple;
import com.valvalio.uip.data.DataContext;
import com.valvalio.util.bml.BML;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.expression.VariableMap;
import com.valvalio.util.logger.UIPLogger;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.log4j.Logger;

public class SicpParams implements CommonEscape {

	/**
	 * Net count: +1 for each held listed service, +1 for each listed service ordered (modify tag
	 * "0") that is not held, −1 for each held one cancelled (tag "1"). Example: user holds 860,
	 * the trade cancels it and orders 920, giving 1−1+1=1. Neither this count nor the maps below
	 * are cleared in escape, so a second call on the same instance adds to the first.
	 */
	private int sicp_cnt=0;//SICP业务计数
	/**
	 * Held as strings, so int service ids are compared after conversion with ""+.
	 */
	private String[] svcs = {"21","560","831","860","920"};
	/**
	 * Every map here is keyed "serviceId&userId", e.g. "860&12345", and holds (serviceId, userIdA,
	 * userId) as strings.
	 */
	private Map<String, BaseTriple<String,String,String>> sicpUserSvcs =new HashMap<String, BaseTriple<String,String,String>>();//当前用户一级SICP业务（serviceId&userId, TriTuple<serviceId,userId_a,userId>）
	/**
	 * Starts as a copy of sicpUserSvcs; entries are removed when the trade cancels them, leaving
	 * the held services that are kept.
	 */
	private Map<String, BaseTriple<String,String,String>> sicpUserSvcsOrder =new HashMap<String, BaseTriple<String,String,String>>();//当前用户订购一级SICP业务（serviceId&userId, TriTuple<serviceId,userId_a,userId>）
	private Map<String, BaseTriple<String,String,String>> sicpTradeSvcsOrder =new HashMap<String, BaseTriple<String,String,String>>();//用户订购一级SICP业务（serviceId&userId, TriTuple<serviceId,userId_a,userId>）
	private Map<String, BaseTriple<String,String,String>> sicpTradeSvcsCancel =new HashMap<String, BaseTriple<String,String,String>>();//用户退订一级SICP业务（serviceId&userId, TriTuple<serviceId,userId_a,userId>）
	/**
	 * Union of new orders and kept services. sicpUserSvcsOrder is added second, so on a shared key
	 * its triple wins; getUserSICPbusiCode reads this map.
	 */
	Map<String, BaseTriple<String,String,String>>svcOrder=new  HashMap<String, BaseTriple<String,String,String>>();//用户订购后的一级SICP业务
	
	private DataContext dc;
	private long userID; 
	private TradeVo trade=null;
	private List<UserStateVo> userSvcList=null;
	private List<TradeSvcVo> tradeSvcList=null;
	private List<UserProductVo> userProductList=null;
	private List<UserVpnVo> userVpnList=null;
	
	protected Logger logger = UIPLogger.getLogger(this.getClass());
	
	@Override
	public void escape(BML bml, ParamDefinitionVo p, DataContext dc,VariableMap vars) throws Exception 
	{
		this.dc=dc;
		trade=(TradeVo)dc.get("TF_B_TRADE");
		// Any other net type, or no trade in the context, leaves the BML unchanged.
		if (trade==null||!"00".equals(trade.getNet_type_code())){return;}
		// TAB_USER_ID must hold a Long; unboxing a null value throws NullPointerException.
		userID=(Long)vars.get("TAB_USER_ID");
		String serialnumber="";
    	userSvcList=(List<UserStateVo>)dc.get("LIST_TF_F_USER_SVC");
    	if (userSvcList!=null)
    	{
    		for (UserStateVo vo:userSvcList)
    		{
    	          
    	    	// Only rows of the current user are counted, so sicpUserSvcs never holds another
    	    	// user's service.
    	    	if (userID==vo.getUser_id()&&isInSvcs(vo.getService_id()))
    	    	{
    				sicp_cnt++;
    	    		sicpUserSvcs.put(vo.getService_id()+"&"+vo.getUser_id(), new BaseTriple<String,String,String>(""+vo.getService_id(),""+vo.getUser_id_a(),""+vo.getUser_id()));
    	    		sicpUserSvcsOrder.put(vo.getService_id()+"&"+vo.getUser_id(), new BaseTriple<String,String,String>(""+vo.getService_id(),""+vo.getUser_id_a(),""+vo.getUser_id()));
    	    	}
    		}
    	}
    	tradeSvcList=(List<TradeSvcVo>)dc.get("LIST_TF_B_TRADE_SVC");
    	if (tradeSvcList!=null)
    	{
    		for (TradeSvcVo vo:tradeSvcList)
    		{
    			// Trade rows for other users are ignored entirely, including the 831 serial-number
    			// lookup below.
    			if (userID!=vo.getUser_id()) continue;

    	    	// The 831 row's RSRV_STR1 supplies the serial number whatever its modify tag; a
    	    	// later 831 row overwrites an earlier one.
    	    	if ("831".equals(""+vo.getService_id()))
    	    		serialnumber=vo.getRsrv_str1();
    	    	
    	    	// A re-order of a service the user already holds is skipped by the continue, so it
    	    	// is not counted twice.
    	    	if (isInSicpUserSvcs(vo.getService_id()))
    	    	{
    	    		if ("1".equals(vo.getModify_tag()))
    	    		{
    	    			sicp_cnt--;
    	    			sicpTradeSvcsCancel.put(vo.getService_id()+"&"+vo.getUser_id(), new BaseTriple<String,String,String>(""+vo.getService_id(),""+vo.getUser_id_a(),""+vo.getUser_id()));
    	    			sicpUserSvcsOrder.remove(vo.getService_id()+"&"+vo.getUser_id());
    	    		}
    	    		continue;
    	    	}
    	    	if (isInSvcs(vo.getService_id())&&"0".equals(vo.getModify_tag()))
    	    	{
    	    		sicp_cnt++;
    		        sicpTradeSvcsOrder.put(vo.getService_id()+"&"+vo.getUser_id(), new BaseTriple<String,String,String>(""+vo.getService_id(),""+vo.getUser_id_a(),""+vo.getUser_id()));
    	    	}
    		}
    	}
    	//获取用户当前套餐sicp包含的一级sicp业务
    	if (!sicpTradeSvcsOrder.isEmpty()) svcOrder.putAll(sicpTradeSvcsOrder);
    	if (!sicpUserSvcsOrder.isEmpty()) svcOrder.putAll(sicpUserSvcsOrder);
    	
    	String trade_type="";
    	// The count can fall to zero or below through cancellations; all five fields then become
    	// "0" and S000VTTC is not written.
    	if (sicp_cnt<=0)
    	{
    		logger.debug("["+"trade:"+trade.getTrade_id()+"][user:"+userID+"]"+"Sicp order count is 0. serialnumber:+"+serialnumber+", sicp_cnt="+sicp_cnt);
    		trade_type="0";
    		bml.Bchg("S000G085",0,"0");//G085
    		bml.Bchg("S000G086",0,"0");//G086
    		bml.Bchg("S000V798",0,"0");//V798
    		bml.Bchg("S000V799",0,"0");//V799
    		bml.Bchg("S000V890",0,"0");//V890
    		return ;
    	}
    	else
    	{
	    	// With two or more services, the type is "2" and the code is fixed at "0" below
	    	// without inspecting the services.
	    	if (sicp_cnt==1)
	    	{
	    		trade_type="1";
	    	}
	    	else if (sicp_cnt>=2)
	    	{
	    		trade_type="2";
	    	}
    	}
    	logger.debug("["+"trade:"+trade.getTrade_id()+"][user:"+userID+"]"+"SicpCnt="+sicp_cnt+", trade_type="+trade_type);
    	String trade_type_code="";
    	if ("1".equals(trade_type))
    	{
    		trade_type_code= getUserSICPbusiCode(trade_type,trade);
    		// A single service with no derivable code aborts the trade only when a new SICP
    		// service is being ordered; for held services it is just logged.
    		if ("0".equals(trade_type_code)&&!sicpTradeSvcsOrder.isEmpty())
    		{
    			logger.error("["+"trade:"+trade.getTrade_id()+"][user:"+userID+"]"+"Sicp Order When trade_type=1, trade_type_code can't be 0.");
    			throw new IllegalArgumentException("["+"trade:"+trade.getTrade_id()+"][user:"+userID+"]"+"Sicp Order When trade_type=1, trade_type_code can't be 0.");
    		}
    		if ("0".equals(trade_type_code))
    		{
    			logger.debug("["+"trade:"+trade.getTrade_id()+"][user:"+userID+"]"+"When trade_type=1, trade_type_code=0 either. It's may be wrong.");
    		}
    	}
    	else
    	{
    		trade_type_code="0";
    	}
    	
    	if (StringTools.isValid(trade_type_code))
    	{
        	// Falls back to the trade's own serial number, then keeps at most seven characters,
        	// e.g. "ABCDEFGHIJ" becomes "ABCDEFG", as the lookup prefix.
        	if (!StringTools.isValid(serialnumber)) serialnumber=trade.getSerial_number();
        	if (StringTools.isValid(serialnumber))
        	{
        		if (serialnumber.length()>7) serialnumber=serialnumber.substring(0, 7);
        	}
        	
        	SicpVo sicpVo=SicpManager.getInstance().getSicp(serialnumber, trade_type, trade_type_code);
        	if (sicpVo!=null)
        	{
        		//获取用户所办理一级业务的sicp信息
        		bml.Bchg("S000G085",0,sicpVo.getGt_value());//G085
        		bml.Bchg("S000G086",0,sicpVo.getKey_value());//G086
        		bml.Bchg("S000V798",0,sicpVo.getRsrv_str1());//V798
        		bml.Bchg("S000V799",0,trade_type);//V799
        		bml.Bchg("S000V890",0,sicpVo.getOper_type());//V890
        		bml.Bchg("S000VTTC",0,trade_type_code);//VTTC
        	}
        	else
        	{
        		// With a new order but no matching entry, only an error is logged and the SICP
        		// fields are left as they were; otherwise they are zeroed and VTTC still records
        		// the code.
        		if (sicpTradeSvcsOrder.size()>0)
        		{
        			logger.error("["+"trade:"+trade.getTrade_id()+"][user:"+userID+"]"+"SicpParam is null."+"serialnumber:"+serialnumber+", trade_type="+trade_type+", trade_type_code="+trade_type_code);
        		}
        		else
        		{
            		bml.Bchg("S000G085",0,"0");//G085
            		bml.Bchg("S000G086",0,"0");//G086
            		bml.Bchg("S000V798",0,"0");//V798
            		bml.Bchg("S000V799",0,"0");//V799
            		bml.Bchg("S000V890",0,"0");//V890
            		bml.Bchg("S000VTTC",0,trade_type_code);//VTTC
        		}
        	}
    	}
	}

	/**
	 * 取出用户办理或者正办理的SICP业务ITEM_VALUE
	 * @param trade_type
	 * @param trade
	 * @throws Exception
	 */
	private String getUserSICPbusiCode(String trade_type,TradeVo trade) throws Exception 
	{
		// Stays "0" when no listed service id is found in svcOrder.
		String trade_type_code="0";
		// Iteration follows HashMap order. For ids other than 860 a later entry overwrites the
		// code, while the 860 branch can return at once.
		for (Entry<String, BaseTriple<String, String, String>> e: svcOrder.entrySet())
		{
			BaseTriple<String, String, String> bp=e.getValue();
			String svcid=bp.getValue1();
			if ("860".equals(svcid))
			{
				String userIdA="";
				//如果该用户是二级用户，直接获取其上一级成员号码服务,若是二级sicp，应有再父定制信息
				if (sicpUserSvcs.size()==1&&sicp_cnt==1)
				{
					//获取用户关系
					List<RelationUUVo> uuList=(List<RelationUUVo>)dc.get("LIST_TF_F_RELATION_UU");
					if (uuList!=null)
					{
						for (RelationUUVo vo:uuList)
						{
							if (!"20".equals(vo.getRelation_type_code())) continue;
							if (bp.getValue3().equals(""+vo.getUser_id_b()))
							{
								userIdA=""+vo.getUser_id_a();
								// setValue2 changes the triple itself, which is also stored in the
								// source map it was copied from.
								bp.setValue2(userIdA);
							}	
						}
					}
					if (!StringTools.isValid(userIdA))						
					{
						List<UserStateVo> usrSvcList=(List<UserStateVo>)dc.get("LIST_TF_F_USER_SVC");
						if (usrSvcList!=null)
						{
							for (UserStateVo vo:usrSvcList)
							{
								if (!"860".equals(""+vo.getService_id())) continue;
								if (bp.getValue3().equals(""+vo.getUser_id()))
								{
									userIdA=""+vo.getUser_id_a();
									bp.setValue2(userIdA);
								}	
							}
						}
					}
					if (!StringTools.isValid(userIdA))						
					{
						// An 860 service whose parent cannot be found aborts the whole escape.
						throw new Exception("["+"trade:"+trade.getTrade_id()+"][user:"+userID+"]"+"860 svc get USER_ID_A is fail.");
					}
				}
				else
				{
					// Otherwise the parent is the USER_ID_A stored in the triple when it was built
					// in escape.
					userIdA=bp.getValue2();
				}
				if (!StringTools.isValid(userIdA))
				{
					logger.error("["+"trade:"+trade.getTrade_id()+"][user:"+userID+"]"+"860 userIdA is null.");
					return trade_type_code;
				}
				// The parent's main product decides first: 8060 gives "3"; 8000 or 8001 gives "2"
				// if the parent holds service 801 in userSvcList.
				userProductList=(List<UserProductVo>)dc.get("LIST_TF_F_USER_PRODUCT");
				if (userProductList!=null)
				{
					//主产品8060取3；主产品8000/8001且用户有801服务时取2
					for(UserProductVo vo:userProductList)
					{
						//获取主订单产品
						if (!userIdA.equals(""+vo.getUser_id())||!"1".equals(vo.getMain_tag()))
						{
							continue;
						}
						if ("8060".equals(""+vo.getProduct_id()))
						{
							trade_type_code="3";
							return trade_type_code;
						}
						else if ("8000".equals(""+vo.getProduct_id())||"8001".equals(""+vo.getProduct_id()))
						{
							// userSvcList is the list escape read; here it is searched for the
							// parent user's rows.
							if (userSvcList!=null)
							{
								for (UserStateVo usv:userSvcList)
								{
									if (userIdA.equals(""+usv.getUser_id())&&usv.getService_id()==801)
									{
										trade_type_code="2";
										return trade_type_code;
									}
								}
							}
						}
					}
				}
				// With no product match, the first VPN row of the parent decides: scare code 2 or
				// 4 gives "2", and any other gives "1".
				userVpnList=(List<UserVpnVo>)dc.get("LIST_TF_F_USER_VPN");
				if (userVpnList!=null)
				{
					for (UserVpnVo uvv:userVpnList)
					{
						//VPN_SCARE_CODE为2或4时取2
						if (userIdA.equals(""+uvv.getUser_id())&&("2".equals(uvv.getVpn_scare_code())||"4".equals(uvv.getVpn_scare_code())))
						{
							trade_type_code="2";
							return trade_type_code;
						}
						//其他VPN成员取1
						else if (userIdA.equals(""+uvv.getUser_id()))
						{
							trade_type_code="1";
							return trade_type_code;
						}
					}
				}
				// No rule matched. Only the log records it, and the loop goes on with the code
				// unchanged, possibly still "0".
				logger.error("\n==============================\n"+"["+"trade:"+trade.getTrade_id()+"][user:"+userID+"][userIdA:"+userIdA+"]"
						+"\nuserVpnList="+userVpnList+"\nuserProductList="+userProductList+"\n==============================");
			}
			else if ("920".equals(svcid))
			{
				trade_type_code="5";
			}
			else if ("21".equals(svcid))
			{
				trade_type_code="10";
			}
			else if ("831".equals(svcid))
			{
				trade_type_code="4";
			}
			else if ("560".equals(svcid))
			{
				trade_type_code="7";
			}
		}
		return trade_type_code;
	}



	/**
	 * The int is matched as text, so 860 gives true and 8600 gives false.
	 */
	private boolean isInSvcs(int svc)
	{
		if (svcs!=null) return Arrays.asList(svcs).contains(""+svc);
		return false;
	}
	
	/**
	 * Matches on service id alone, but because sicpUserSvcs only holds the current user's rows
	 * this is also a per-user check.
	 */
	private boolean isInSicpUserSvcs(int svc)
	{
		for (Entry<String, BaseTriple<String,String,String>> s:sicpUserSvcs.entrySet())
		{
			if ((""+svc).equals(s.getValue().getValue1()))
			{
				return true;
			}
		}
		return false;
	}
}
