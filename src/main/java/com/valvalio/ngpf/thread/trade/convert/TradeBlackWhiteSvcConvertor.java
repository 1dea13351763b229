/*
 * Turns each usable row of LIST_TF_B_TRADE_BLACKWHITE into an SvcVo appended to the caller's list.
 * Each SvcVo gets a fresh SQ_SYS_IBSYSID value and the subscription's id, deal sequence and month
 * from TI_C_SUBSCRIBE. The row's oper_state becomes the SvcVo modify_tag while its own modify_tag
 * is kept as orig_modify_tag, and come_from names the source table.
 */
package com.valvalio.ngpf.thread.trade.convert;

import com.valvalio.ngpf.vo.subs.SubscribeVo;
import com.valvalio.ngpf.vo.subs.SvcVo;
import com.valvalio.ngpf.vo.trade.TradeBlackWhiteVo;
import com.valvalio.uip.data.DataContext;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.dao.DBCacheManager;

import java.util.List;

public class TradeBlackWhiteSvcConvertor implements SvcConvertor {

    public void convert(DataContext dc, List<SvcVo> svclist) throws Exception {
        List<TradeBlackWhiteVo> tradeblackwhitelist = (List<TradeBlackWhiteVo>) dc.get("LIST_TF_B_TRADE_BLACKWHITE");
        SubscribeVo subsvo = (SubscribeVo) dc.get("TI_C_SUBSCRIBE");

        // A null or empty list adds nothing; entries already in svclist are left in place.
        if (tradeblackwhitelist != null && tradeblackwhitelist.size() > 0) {
            for (int i = 0; i < tradeblackwhitelist.size(); i++) {
                // Rows lacking a valid modify_tag or oper_state are skipped, since both feed the
                // two tag fields of the SvcVo.
                if (!StringTools.isValid(tradeblackwhitelist.get(i).getModify_tag()) || !StringTools.isValid(tradeblackwhitelist.get(i).getOper_state())) {
                    // 合法性检查
                    continue;
                }
                SvcVo svcvo = changeTradeBlackWhiteVo(tradeblackwhitelist.get(i), subsvo);
                // index is the position in the source list, counting skipped rows, so if row 0 is
                // skipped the first SvcVo gets index 1.
                svcvo.index = i;// 账务类数据传入index
                svclist.add(svcvo);
            }
        }

    }

    /**
     * 分装数据
     */
    private SvcVo changeTradeBlackWhiteVo(TradeBlackWhiteVo tradeBlackWhiteVo, SubscribeVo subsvo) throws Exception {
        // Each call consumes one sequence value, so every added SvcVo carries its own ibsysid.
        SvcVo svcvo = new SvcVo();
        svcvo.setIbsysid(DBCacheManager.nextFormatVal1Direct("SQ_SYS_IBSYSID", 8));
        svcvo.setSubscribe_id(subsvo.getSubscribe_id());
        svcvo.setDeal_seq(subsvo.getDeal_seq());
        svcvo.setExec_month(subsvo.getExec_month());
        svcvo.setService_id(tradeBlackWhiteVo.getService_id());// service_id
        svcvo.setModify_tag(tradeBlackWhiteVo.getOper_state());// 动作代码，为了过渡
        svcvo.setUser_id(tradeBlackWhiteVo.getUser_id());// 此处应替换为最新值：user_id
        svcvo.setSerial_number(tradeBlackWhiteVo.getSerial_number());// 原值：号码
        svcvo.setSp_code(tradeBlackWhiteVo.getSp_code());// sp_code
        svcvo.setBiz_code(tradeBlackWhiteVo.getBiz_code());// 服务代码
        svcvo.setBiz_type_code(tradeBlackWhiteVo.getBiz_type_code());// biz_type_code
        svcvo.setBill_type(tradeBlackWhiteVo.getBill_type());// bill_type
        svcvo.setPlat_code(tradeBlackWhiteVo.getPlat_code());// plat_code
        svcvo.setServ_type(tradeBlackWhiteVo.getServ_type());// serv_type
        svcvo.setBiz_attr(tradeBlackWhiteVo.getBiz_attr());// biz_attr
        svcvo.setStart_time(tradeBlackWhiteVo.getStart_date());
        svcvo.setEnd_time(tradeBlackWhiteVo.getEnd_date());
        svcvo.setCome_from("TF_B_TRADE_BLACKWHITE");
        svcvo.setInst_id(tradeBlackWhiteVo.getInst_id());// 过渡
        svcvo.setOrig_modify_tag(tradeBlackWhiteVo.getModify_tag());// 过渡
        svcvo.setIs_need_pf(tradeBlackWhiteVo.getIs_need_pf());
        return svcvo;
    }

}
