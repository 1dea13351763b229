/*
 * Turns the TF_B_TRADE_RATE ledger records in the DataContext into SvcVo entries appended to the
 * caller's list, skipping records without a modify tag. Each record gets a new ibsysid, the
 * subscription's order keys and serial number, and a service id parsed from its rsrv_str1 field.
 */
package com.valvalio.ngpf.thread.trade.convert;

import com.valvalio.ngpf.vo.subs.SubscribeVo;
import com.valvalio.ngpf.vo.subs.SvcVo;
import com.valvalio.ngpf.vo.trade.TradeRateVo;
import com.valvalio.uip.data.DataContext;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.dao.DBCacheManager;

import java.util.List;

/**
 * 把资费台帐数据记录转换成新增业务的转换器。
 * 
 */
public class TradeRateConvertor implements SvcConvertor
{

	@SuppressWarnings("unchecked")
	@Override
	public void convert(DataContext dc, List<SvcVo> svclist) throws Exception
	{
		List<TradeRateVo> traderatelist = (List<TradeRateVo>) dc.get("LIST_TF_B_TRADE_RATE");
		SubscribeVo subsvo = (SubscribeVo) dc.get("TI_C_SUBSCRIBE");
		if(traderatelist!=null&&traderatelist.size()>0){
			for(int i = 0; i<traderatelist.size(); i++){
				if(!StringTools.isValid(traderatelist.get(i).getModify_tag())) continue;
				SvcVo svcvo = this.changeTradeSvcVo(dc, traderatelist.get(i), subsvo);
				svcvo.index = i;// 记录台帐数据的顺序号。
				
				svclist.add(svcvo);
			}
		}
	}

	private SvcVo changeTradeSvcVo(DataContext dc, TradeRateVo tradeRateVo, SubscribeVo subsvo) throws Exception
	{
		SvcVo svcvo = new SvcVo();
		svcvo.setIbsysid(DBCacheManager.nextFormatVal1Direct("SQ_SYS_IBSYSID", 8));
		svcvo.setSubscribe_id(subsvo.getSubscribe_id());
		svcvo.setDeal_seq(subsvo.getDeal_seq());
		svcvo.setExec_month(subsvo.getExec_month());
		// Parsing an rsrv_str1 of "512" gives 512, while null, empty or "12a" makes parseInt throw
		// and the catch leaves the -1 in place.
		int service_id = -1;
		try{
			//特别注意，service_id是在这里临时存放在rsrv_str1字段中的。
			service_id = Integer.parseInt(tradeRateVo.getRsrv_str1());
		}catch(Exception e){
			//如果转换失败，就统统设置为为-1，这是一个非法的SERVICE_ID。
		}
		svcvo.setService_id(service_id);
		// Unlike the service ledger, the rate ledger's modify tag feeds both modify_tag and
		// orig_modify_tag.
		svcvo.setModify_tag(tradeRateVo.getModify_tag());
		svcvo.setUser_id(tradeRateVo.getUser_id());
		svcvo.setSerial_number(subsvo.getSerial_number());
		//以下主要是轨迹数据
		svcvo.setStart_time(tradeRateVo.getStart_date());
		svcvo.setEnd_time(tradeRateVo.getEnd_date());
		svcvo.setCome_from("TF_B_TRADE_RATE");
		svcvo.setInst_id(tradeRateVo.getInst_id());
		svcvo.setOrig_modify_tag(tradeRateVo.getModify_tag());
		
		return svcvo;
		
	}

}
