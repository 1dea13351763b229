/*
 * Turns the TF_B_TRADE_RES ledger records in the DataContext into ResourceVo entries appended to
 * the caller's list. convert filters out records without a modify tag and passes each remaining
 * one to changeResourceVo, which fills order keys from the TI_C_SUBSCRIBE subscription and
 * resource fields from the record.
 */
package com.valvalio.ngpf.thread.trade.convert;

import com.valvalio.ngpf.thread.trade.TradeAssist;
import com.valvalio.ngpf.vo.subs.ResourceVo;
import com.valvalio.ngpf.vo.subs.SubscribeVo;
import com.valvalio.ngpf.vo.trade.TradeResourceVo;
import com.valvalio.uip.data.DataContext;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.dao.DBCacheManager;

import java.util.List;

public class TradeResourceConvertor implements ResConvertor
{

	@SuppressWarnings("unchecked")
	@Override
	public void convert(DataContext dc, List<ResourceVo> svclist) throws Exception
	{
		List<TradeResourceVo> traderesourcelist = (List<TradeResourceVo>) dc.get("LIST_TF_B_TRADE_RES");
		SubscribeVo subsvo = (SubscribeVo) dc.get("TI_C_SUBSCRIBE");
		TradeResourceVo vo=null;
		if(traderesourcelist!=null&&traderesourcelist.size()>0){
			for(int i = 0; i<traderesourcelist.size(); i++){
				vo=traderesourcelist.get(i);
				if(!StringTools.isValid(vo.getModify_tag()))continue;		
				ResourceVo resourcevo = this.changeResourceVo(dc, vo, subsvo);
				// The index is the record's position in the ledger list, so it still matches the
				// source row after earlier records are skipped.
				resourcevo.index = i;// 记录台帐数据的顺序号。
				svclist.add(resourcevo);
			}
		}	
	}
	
	private ResourceVo changeResourceVo(DataContext dc, TradeResourceVo tradeResourceVo, SubscribeVo subsvo) throws Exception
	{
		ResourceVo resourcevo = new ResourceVo();
		resourcevo.setIbsysid(DBCacheManager.nextFormatVal1Direct("SQ_SYS_IBSYSID", 8));
		resourcevo.setExec_month(subsvo.getExec_month());
		resourcevo.setSubscribe_id(subsvo.getSubscribe_id());
		resourcevo.setDeal_seq(subsvo.getDeal_seq());
		resourcevo.setRes_type_code(tradeResourceVo.getRes_type_code());
		resourcevo.setModify_tag(tradeResourceVo.getModify_tag());
		resourcevo.setUser_id(tradeResourceVo.getUser_id());
		// The serial number is looked up through TradeAssist for the record's own user id, passing
		// the subscription and its serial number too, rather than copied straight from the
		// subscription.
		resourcevo.setSerial_number(TradeAssist.getSerialNumber(dc, tradeResourceVo.getUser_id(), subsvo, subsvo
				.getSerial_number()));
		resourcevo.setStart_time(tradeResourceVo.getStart_date());		
		resourcevo.setEnd_time(tradeResourceVo.getEnd_date());
		resourcevo.setCome_from("TF_B_TRADE_RES");
		resourcevo.setInst_id(tradeResourceVo.getInst_id());
		resourcevo.setOrig_modify_tag(tradeResourceVo.getModify_tag());
		
		return resourcevo;
	}

}
