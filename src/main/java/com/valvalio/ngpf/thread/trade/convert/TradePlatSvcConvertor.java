/*
 * Turns the TF_B_TRADE_PLATSVC ledger records in the DataContext into SvcVo entries appended to
 * the caller's list. convert skips records lacking a modify tag or oper code and hands the rest to
 * changeTradePlatSvcVo, which copies order keys from the TI_C_SUBSCRIBE subscription and service
 * fields from the record. getBizStateCode collapses the record's three state codes and two end
 * dates into one state. The subscription must be in the context whenever the list is non-empty,
 * since every converted record dereferences it.
 */
package com.valvalio.ngpf.thread.trade.convert;

import com.valvalio.ngpf.thread.trade.TradeAssist;
import com.valvalio.ngpf.vo.subs.SubscribeVo;
import com.valvalio.ngpf.vo.subs.SvcVo;
import com.valvalio.ngpf.vo.trade.TradePlatSvcVo;
import com.valvalio.uip.data.DataContext;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.common.TimeProcessor;
import com.valvalio.util.dao.DBCacheManager;

import java.sql.Timestamp;
import java.util.List;

public class TradePlatSvcConvertor implements SvcConvertor
{
	/**
	 * 把民营业务的台帐数据记录转换成新增业务清单，以便后续转入业务处理
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void convert(DataContext dc, List<SvcVo> svclist) throws Exception
	{
		List<TradePlatSvcVo> tradeplatsvclist = (List<TradePlatSvcVo>) dc.get("LIST_TF_B_TRADE_PLATSVC");
		SubscribeVo subsvo = (SubscribeVo) dc.get("TI_C_SUBSCRIBE");
		
		if(tradeplatsvclist!=null&&tradeplatsvclist.size()>0){
			for(int i = 0; i<tradeplatsvclist.size(); i++){
				if(!StringTools.isValid(tradeplatsvclist.get(i).getModify_tag())||!StringTools.isValid(tradeplatsvclist
						.get(i).getOper_code()))
					continue;
				SvcVo svcvo = this.changeTradePlatSvcVo(tradeplatsvclist.get(i), subsvo, dc);
				// The index is the position in the ledger list, not in svclist, so skipped records
				// leave gaps: if record 1 of records 0..2 has no oper code, the entries carry
				// indexes 0 and 2.
				svcvo.index = i;// 记录台帐数据的顺序号。

				svclist.add(svcvo);
			}
		}
	
	}

	/**
	 * 把民营业务台帐数据记录转换成新增业务
	 * 
	 * @param tradePlatSvcVo
	 * @param subsvo
	 * @param dc
	 * @return
	 * @throws Exception
	 */
	private SvcVo changeTradePlatSvcVo(TradePlatSvcVo tradePlatSvcVo, SubscribeVo subsvo, DataContext dc)
			throws Exception
	{
		SvcVo svcvo = new SvcVo();
		// Every converted record draws a fresh id from the SQ_SYS_IBSYSID sequence, so one
		// sequence value is consumed per record.
		svcvo.setIbsysid(DBCacheManager.nextFormatVal1Direct("SQ_SYS_IBSYSID", 8));
		svcvo.setSubscribe_id(subsvo.getSubscribe_id());
		svcvo.setDeal_seq(subsvo.getDeal_seq());
		svcvo.setExec_month(subsvo.getExec_month());
		svcvo.setService_id(tradePlatSvcVo.getService_id());
		svcvo.setModify_tag(tradePlatSvcVo.getOper_code()); // 操作标志放置在OPER_CODE字段中，此处应当特别注意。

		svcvo.setUser_id(tradePlatSvcVo.getUser_id());
		if("143".equals(subsvo.getSubscribe_type())){// 订单类型143时按用户取号码
			svcvo.setSerial_number(TradeAssist.getSerialNumber(dc, subsvo.getUser_id(), subsvo, subsvo
					.getSerial_number()));
		}else{
			// Other subscription types take the subscription's serial number unchanged.
			svcvo.setSerial_number(subsvo.getSerial_number());
		}
		svcvo.setSp_code(tradePlatSvcVo.getSp_code());
		svcvo.setBiz_code(tradePlatSvcVo.getBiz_code());
		svcvo.setBiz_type_code(tradePlatSvcVo.getBiz_type_code());
		svcvo.setBill_type(tradePlatSvcVo.getBill_type());
		svcvo.setPlat_code(tradePlatSvcVo.getPlat_code());
		svcvo.setServ_type(tradePlatSvcVo.getServ_type());
		svcvo.setBiz_tag(tradePlatSvcVo.getAll_tag());
		svcvo.setBiz_attr(tradePlatSvcVo.getBiz_attr());
		svcvo.setGift_serial_number(tradePlatSvcVo.getGift_serial_number());
		svcvo.setOpr_source(tradePlatSvcVo.getOpr_source());
		svcvo.setStart_time(tradePlatSvcVo.getStart_date());
		svcvo.setEnd_time(tradePlatSvcVo.getEnd_date());
		svcvo.setCome_from("TF_B_TRADE_PLATSVC");
		svcvo.setInst_id(tradePlatSvcVo.getInst_id());
		// The ledger's own modify tag is kept here because modify_tag above holds the oper code.
		svcvo.setOrig_modify_tag(tradePlatSvcVo.getModify_tag());
		svcvo.setBiz_state_code(getBizStateCode(tradePlatSvcVo));

		svcvo.setIs_need_pf(tradePlatSvcVo.getIs_need_pf());

		return svcvo;
	}

	/**
	 * 用户民营业务状态的合法性检查
	 * @param tradePlatSvcVo
	 * @return
	 */
	private String getBizStateCode(TradePlatSvcVo tradePlatSvcVo)
	{
		if(tradePlatSvcVo == null)	return null;
		// Returns A only when all three codes are A and the current time is before both end dates;
		// for example a biz_end_date one hour in the past yields E even with every code at A.
		Timestamp sysdate = TimeProcessor.getCurrentTimestamp();
		//所有结束时间都不能早于当前时间
		if("A".equals(tradePlatSvcVo.getBiz_state_code()) && "A".equals(tradePlatSvcVo.getState_code()) && 
				"A".equals(tradePlatSvcVo.getBiz_status()) && sysdate.before(tradePlatSvcVo.getBiz_end_date())&&
				sysdate.before(tradePlatSvcVo.getPlatsvc_end_date()))
			return "A";
		return "E";
	}

}
