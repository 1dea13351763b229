/*
 * Builds at most one ManualVo from the TF_B_TRADE_TELEPHONE ledger records and appends it to the
 * caller's list. convert picks the new-number record and, with two records, the original-number
 * record, then fills order keys, old and new install addresses, area id lists for the new address
 * code, a modify tag resolved through the subscription type's parameter definition, and account
 * data from the COMMON_PARAM map.
 */
package com.valvalio.ngpf.thread.trade.convert;

import com.valvalio.ngpf.param.ParamDefinitionManager;
import com.valvalio.ngpf.thread.trade.TradeAssist;
import com.valvalio.ngpf.vo.subs.ManualVo;
import com.valvalio.ngpf.vo.subs.SubscribeVo;
import com.valvalio.ngpf.vo.trade.ParamDefinitionVo;
import com.valvalio.ngpf.vo.trade.TradeTelphoneVo;
import com.valvalio.uip.data.DataContext;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.dao.DBCacheManager;
import com.valvalio.util.dbutil.DBBean;

import java.sql.Timestamp;
import java.util.List;
import java.util.Map;

public class TradeTelephoneConvertor implements ManualConvertor
{
	@SuppressWarnings("unchecked")
	@Override
	public void convert(DataContext dc, List<ManualVo> manuallist) throws Exception
	{
		List<TradeTelphoneVo> tradetelephonelist = (List<TradeTelphoneVo>) dc.get("LIST_TF_B_TRADE_TELEPHONE");
		SubscribeVo subsvo = (SubscribeVo) dc.get("TI_C_SUBSCRIBE");
		
		if(tradetelephonelist!=null){
			TradeTelphoneVo vo1 = null;
			TradeTelphoneVo vo2 = null;
			
			int index=0;
			// A single record is used as the new-number record whatever its modify tag, and index
			// stays 0; lists of any other size than one or two produce no entry.
			if(tradetelephonelist.size()==1)
				vo1=tradetelephonelist.get(0);//只有一条台帐数据
			if(tradetelephonelist.size()==2){
				for(int i=0;i<tradetelephonelist.size();i++){
					// With two records, if both carry tag 0 the later one wins, and if neither
					// does vo1 stays null and nothing is added.
					if("0".equals(tradetelephonelist.get(i).getModify_tag())){ //新号码的台帐数据
						vo1=tradetelephonelist.get(i);
						index=i;
					}else if("1".equals(tradetelephonelist.get(i).getModify_tag())){ //原号码的台帐数据
						vo2=tradetelephonelist.get(i);
					}	
				}
			}
			
			if (vo1 != null)
			{
				ManualVo mvo = new ManualVo();
				mvo.setIbsysid(DBCacheManager.nextFormatVal1Direct("SQ_SYS_IBSYSID", 8));
				mvo.setSubscribe_id(subsvo.getSubscribe_id());
				mvo.setDeal_seq(subsvo.getDeal_seq());
				mvo.setExec_month(subsvo.getExec_month());
				mvo.setSuggest_time(new Timestamp(DBCacheManager.getSysdateDirect()));
				mvo.setStart_time(vo1.getStart_date());
				mvo.setEnd_time(vo1.getEnd_date());
				
				if (vo2 != null)
				{
					mvo.setOld_install_addr_code(Long.toString(vo2.getStand_address_code()));// 老的装机地址
					mvo.setOld_install_addr(vo2.getDetail_address());// 老的装机详细地址，有原号码的台帐数据时取原号码的
				} else
				{
					// Without an original-number record the old address falls back to the old
					// fields of the new-number record itself.
					mvo.setOld_install_addr_code(Long.toString(vo1.getOld_stand_address_code()));
					mvo.setOld_install_addr(vo1.getOld_detail_address());
				}
				mvo.setInstall_addr_code(Long.toString(vo1.getStand_address_code()));
				mvo.setInstall_addr(vo1.getDetail_address());
				
				// 按装机地址编码取区域列表
				DBBean dbBean = (DBBean) dc.get("DBBEAN_SEL");
				String area_id_list_a = null;
				// Both lists are looked up for the same new address code through the DBBEAN_SEL
				// connection, differing only in the A or B argument.
				area_id_list_a = TradeAssist.getAreaIdList(Long.toString(vo1.getStand_address_code()),"A",dbBean,"T");
				mvo.setArea_id_list_a(area_id_list_a);
				String area_id_list_b = null;
				area_id_list_b = TradeAssist.getAreaIdList(Long.toString(vo1.getStand_address_code()),"B",dbBean,"T");
				mvo.setArea_id_list_b(area_id_list_b);
				
				mvo.setCome_from("TF_B_TRADE_TELEPHONE");
				mvo.setInst_id(vo1.getInst_id());
				mvo.setOrig_modify_tag(vo1.getModify_tag());

				mvo.index = index;// 记录台帐数据的顺序号。
				
				
	            String modify_tag=null;
				ParamDefinitionVo paramDefinitionVo = ParamDefinitionManager.getInstance().getParamDefinitionVo4ModifyTag("SUBSTYPE_"+subsvo.getSubscribe_type());
				if(paramDefinitionVo!=null){
					// getModifyTag receives mvo and its come_from, orig_modify_tag and index, so
					// those must be set before this call.
					modify_tag=TradeAssist.getModifyTag(dc,mvo.getCome_from(),mvo.getOrig_modify_tag(),mvo.index, paramDefinitionVo, null,null,mvo);
				}
				if(!StringTools.isValid(modify_tag))
					modify_tag=vo1.getModify_tag();
				mvo.setModify_tag(modify_tag);	
				
				//补齐主副号码的相关数据
				Map<Long, CommonParam> newmap = (Map<Long, CommonParam>)dc.get("COMMON_PARAM");
				if(newmap!=null)
				{
					// The map is keyed by the subscription's user id, not the ledger record's.
					CommonParam cp = newmap.get(subsvo.getUser_id());
					if(cp!=null){
						mvo.setWacctno(cp.wacctno);
						mvo.setMain_wacct_tag(cp.main_wacct_tag);	
					}
				}
				
				manuallist.add(mvo);
			}

		}
	}

	
}
