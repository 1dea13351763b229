/*
 * Turns the TF_B_TRADE_SVC ledger records in the DataContext into SvcVo entries appended to the
 * caller's list. convert keeps only records carrying both a modify tag and an oper code, and
 * changeTradeSvcVo builds each entry from the TI_C_SUBSCRIBE subscription's order keys plus the
 * record's service fields. The oper code becomes the entry's modify tag while the ledger modify
 * tag is kept as the original tag.
 */
package com.valvalio.ngpf.thread.trade.convert;

import com.valvalio.ngpf.thread.trade.TradeAssist;
import com.valvalio.ngpf.vo.subs.SubscribeVo;
import com.valvalio.ngpf.vo.subs.SvcVo;
import com.valvalio.ngpf.vo.trade.TradeSvcVo;
import com.valvalio.uip.data.DataContext;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.dao.DBCacheManager;

import java.util.List;

/**
 * 把业务台帐数据记录转换成新增业务的转换器。
 * 
 */
public class TradeSvcConvertor implements SvcConvertor
{
	@SuppressWarnings("unchecked")
	@Override
	public void convert(DataContext dc, List<SvcVo> svclist) throws Exception
	{
		List<TradeSvcVo> tradesvclist = (List<TradeSvcVo>) dc.get("LIST_TF_B_TRADE_SVC");
		SubscribeVo subsvo = (SubscribeVo) dc.get("TI_C_SUBSCRIBE");
		if(tradesvclist!=null&&tradesvclist.size()>0){
			for(int i = 0; i<tradesvclist.size(); i++){
				// Both fields are needed because the oper code becomes modify_tag and the ledger
				// tag becomes orig_modify_tag; a record missing either would yield an entry with
				// an empty tag.
				if(!StringTools.isValid(tradesvclist.get(i).getModify_tag())||!StringTools.isValid(tradesvclist.get(i)
						.getOper_code()))
					continue;

				SvcVo svcvo = this.changeTradeSvcVo(dc, tradesvclist.get(i), subsvo);
				svcvo.index = i;// 记录台帐数据的顺序号。

				svclist.add(svcvo);
			}
		}
	}

	private SvcVo changeTradeSvcVo(DataContext dc, TradeSvcVo tradeSvcVo, SubscribeVo subsvo) throws Exception
	{
		SvcVo svcvo = new SvcVo();
		svcvo.setIbsysid(DBCacheManager.nextFormatVal1Direct("SQ_SYS_IBSYSID", 8));
		svcvo.setSubscribe_id(subsvo.getSubscribe_id());
		svcvo.setDeal_seq(subsvo.getDeal_seq());
		svcvo.setExec_month(subsvo.getExec_month());
		svcvo.setService_id(tradeSvcVo.getService_id());
		svcvo.setModify_tag(tradeSvcVo.getOper_code()); // 操作标志放置在OPER_CODE字段中，此处应当特别注意。

		svcvo.setUser_id(tradeSvcVo.getUser_id());
		if(831==tradeSvcVo.getService_id()){ // 831业务的号码取自rsrv_str1
			svcvo.setSerial_number(tradeSvcVo.getRsrv_str1());
		}else{
			// All other services look up the number through TradeAssist with the record's user id,
			// passing the subscription and its serial number as well.
			svcvo.setSerial_number(TradeAssist.getSerialNumber(dc, tradeSvcVo.getUser_id(), subsvo, subsvo
					.getSerial_number()));
		}
		
		svcvo.setSp_code(tradeSvcVo.getSp_code());
		svcvo.setBiz_code(tradeSvcVo.getBiz_code());
		svcvo.setBiz_type_code(tradeSvcVo.getBiz_type_code());
		svcvo.setBill_type(tradeSvcVo.getBill_type());
		svcvo.setPlat_code(tradeSvcVo.getPlat_code());
		svcvo.setServ_type(tradeSvcVo.getServ_type());
		svcvo.setBiz_attr(tradeSvcVo.getBiz_attr());
		svcvo.setStart_time(tradeSvcVo.getStart_date());
		svcvo.setEnd_time(tradeSvcVo.getEnd_date());
		svcvo.setCome_from("TF_B_TRADE_SVC");
		svcvo.setInst_id(tradeSvcVo.getInst_id());
		svcvo.setOrig_modify_tag(tradeSvcVo.getModify_tag());

		svcvo.setIs_need_pf(tradeSvcVo.getIs_need_pf());

		return svcvo;
	}
}
