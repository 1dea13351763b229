/*
 * Turns the TF_B_TRADE_SVCSTATE ledger records in the DataContext into SvcVo entries appended to
 * the caller's list. convert drops records without a modify tag, and changeTradeSvcStateVo copies
 * the TI_C_SUBSCRIBE subscription's order keys and serial number plus the record's service and
 * date fields into a new entry. Unlike the service convertor, the ledger modify tag serves as both
 * the modify tag and the original tag, and no serial-number lookup is made.
 */
package com.valvalio.ngpf.thread.trade.convert;

import com.valvalio.ngpf.vo.subs.SubscribeVo;
import com.valvalio.ngpf.vo.subs.SvcVo;
import com.valvalio.ngpf.vo.trade.TradeSvcStateVo;
import com.valvalio.uip.data.DataContext;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.dao.DBCacheManager;

import java.util.List;

/**
 * 新增业务状态台帐表的转换器。
 * 
 */
public class TradeSvcStateConvertor implements SvcConvertor
{

	@SuppressWarnings("unchecked")
	@Override
	public void convert(DataContext dc, List<SvcVo> svclist) throws Exception
	{
		List<TradeSvcStateVo> tradesvcstatelist = (List<TradeSvcStateVo>) dc.get("LIST_TF_B_TRADE_SVCSTATE");
		SubscribeVo subsvo = (SubscribeVo) dc.get("TI_C_SUBSCRIBE");
		if(tradesvcstatelist!=null&&tradesvcstatelist.size()>0){
			for(int i = 0; i<tradesvcstatelist.size(); i++){
				// Records are skipped but not renumbered, so index still points at the source row.
				if(!StringTools.isValid(tradesvcstatelist.get(i).getModify_tag())) continue;
				SvcVo svcvo = this.changeTradeSvcStateVo(tradesvcstatelist.get(i), subsvo);
				svcvo.index = i;// 记录台帐数据的顺序号。
				
				svclist.add(svcvo);
			}
		}
	}

	private SvcVo changeTradeSvcStateVo(TradeSvcStateVo tradeSvcStateVo, SubscribeVo subsvo) throws Exception
	{
		SvcVo svcvo = new SvcVo();
		svcvo.setIbsysid(DBCacheManager.nextFormatVal1Direct("SQ_SYS_IBSYSID", 8));
		// The subscription must be present here; a null TI_C_SUBSCRIBE entry throws a
		// NullPointerException at the first converted record.
		svcvo.setSubscribe_id(subsvo.getSubscribe_id());
		svcvo.setDeal_seq(subsvo.getDeal_seq());
		svcvo.setExec_month(subsvo.getExec_month());
		svcvo.setService_id(tradeSvcStateVo.getService_id());
		svcvo.setModify_tag(tradeSvcStateVo.getModify_tag());
		svcvo.setUser_id(tradeSvcStateVo.getUser_id());
		svcvo.setSerial_number(subsvo.getSerial_number());
		svcvo.setSp_code(tradeSvcStateVo.getSp_code());
		svcvo.setBiz_code(tradeSvcStateVo.getBiz_code());
		svcvo.setBiz_type_code(tradeSvcStateVo.getBiz_type_code());
		svcvo.setBill_type(tradeSvcStateVo.getBill_type());
		svcvo.setPlat_code(tradeSvcStateVo.getPlat_code());
		svcvo.setServ_type(tradeSvcStateVo.getServ_type());
		svcvo.setBiz_attr(tradeSvcStateVo.getBiz_attr());
		svcvo.setStart_time(tradeSvcStateVo.getStart_date());
		svcvo.setEnd_time(tradeSvcStateVo.getEnd_date());
		svcvo.setCome_from("TF_B_TRADE_SVCSTATE");
		svcvo.setInst_id(tradeSvcStateVo.getInst_id());
		svcvo.setOrig_modify_tag(tradeSvcStateVo.getModify_tag());
		
		return svcvo;
	}

}
