/*
 * Maps rows of LIST_TF_B_TRADE_GRP_PLATSVC to SvcVo records added to the given list, with ids,
 * deal sequence and month taken from the TI_C_SUBSCRIBE record and a new SQ_SYS_IBSYSID value per
 * record. Service, SP, business, billing and timing fields are copied from the row. oper_state
 * becomes modify_tag, the row's modify_tag becomes orig_modify_tag, and come_from is set to the
 * source table.
 */
package com.valvalio.ngpf.thread.trade.convert;

import com.valvalio.ngpf.vo.subs.SubscribeVo;
import com.valvalio.ngpf.vo.subs.SvcVo;
import com.valvalio.ngpf.vo.trade.TradeGrpPlatSvcVo;
import com.valvalio.uip.data.DataContext;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.dao.DBCacheManager;

import java.util.List;

public class TradeGrpPlatSvcConvertor implements SvcConvertor {

    public void convert(DataContext dc, List<SvcVo> svclist) throws Exception {
        List<TradeGrpPlatSvcVo> tradegrpplatsvclist = (List<TradeGrpPlatSvcVo>) dc.get("LIST_TF_B_TRADE_GRP_PLATSVC");
        SubscribeVo subsvo = (SubscribeVo) dc.get("TI_C_SUBSCRIBE");
        
        // Nothing is added for a null or empty list, and the list passed in is only appended to.
        if (tradegrpplatsvclist != null && tradegrpplatsvclist.size() > 0) {
            for (int i = 0; i < tradegrpplatsvclist.size(); i++) {
                // A row missing either tag value is skipped without producing any record.
                if (!StringTools.isValid(tradegrpplatsvclist.get(i).getModify_tag()) || !StringTools.isValid(tradegrpplatsvclist.get(i).getOper_state())) {
                    // 合法性检查
                    continue;
                }
                SvcVo svcvo = changeTradeGrpPlatSvcVo(tradegrpplatsvclist.get(i), subsvo);
                // Uses the source position i with skipped rows counted, so if only rows 0 and 2
                // are usable they get indexes 0 and 2.
                svcvo.index = i;// 账务类数据传入index
                svclist.add(svcvo);
            }
        }

    }
    /**
     * 分装数据
     */
    private SvcVo changeTradeGrpPlatSvcVo(TradeGrpPlatSvcVo tradeGrpPlatSvcVo, SubscribeVo subsvo) throws Exception {
        // subsvo is read for every record, so TI_C_SUBSCRIBE must be in the context whenever any
        // row passes the check.
        SvcVo svcvo = new SvcVo();
        svcvo.setIbsysid(DBCacheManager.nextFormatVal1Direct("SQ_SYS_IBSYSID", 8));
        svcvo.setSubscribe_id(subsvo.getSubscribe_id());
        svcvo.setDeal_seq(subsvo.getDeal_seq());
        svcvo.setExec_month(subsvo.getExec_month());
        svcvo.setService_id(tradeGrpPlatSvcVo.getService_id());//service_id
        svcvo.setModify_tag(tradeGrpPlatSvcVo.getOper_state());// 原值
        svcvo.setUser_id(tradeGrpPlatSvcVo.getUser_id());// 此处应替换为最新值
        svcvo.setSerial_number(tradeGrpPlatSvcVo.getSerial_number());// 原值
        svcvo.setSp_code(tradeGrpPlatSvcVo.getSp_code());// 原值
        svcvo.setBiz_code(tradeGrpPlatSvcVo.getBiz_code()); // 服务代码
        svcvo.setBiz_type_code(tradeGrpPlatSvcVo.getBiz_type_code());//BIZ_TYPE_CODE代码
        svcvo.setBill_type(tradeGrpPlatSvcVo.getBill_type());
        svcvo.setPlat_code(tradeGrpPlatSvcVo.getPlat_code());
        svcvo.setServ_type(tradeGrpPlatSvcVo.getServ_type());
        svcvo.setBiz_attr(tradeGrpPlatSvcVo.getBiz_attr());
        svcvo.setStart_time(tradeGrpPlatSvcVo.getStart_date());
        svcvo.setEnd_time(tradeGrpPlatSvcVo.getEnd_date());
        svcvo.setCome_from("TF_B_TRADE_GRP_PLATSVC");
        svcvo.setInst_id(tradeGrpPlatSvcVo.getInst_id());// 过渡
        svcvo.setOrig_modify_tag(tradeGrpPlatSvcVo.getModify_tag());// 原值
        svcvo.setIs_need_pf(tradeGrpPlatSvcVo.getIs_need_pf());
        return svcvo;
    }

}
