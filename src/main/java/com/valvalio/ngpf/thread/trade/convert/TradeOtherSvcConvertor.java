/*
 * Converts rows of LIST_TF_B_TRADE_OTHER into SvcVo records for the given list, keeping only rows
 * whose rsrv_value_code appears in the ORIG_DOMAINS parameter of TF_B_TRADE_OTHER. One of three
 * builders is picked: CHMB rows get a fixed service id and take user id, number and IMSI from
 * rsrv_str1 and rsrv_str2; the three DMS_SMS codes read the service id from rsrv_str1; all others
 * read it from rsrv_str9. Every builder stamps a fresh SQ_SYS_IBSYSID value, the TI_C_SUBSCRIBE
 * ids and month, and come_from TF_B_TRADE_OTHER.
 */
package com.valvalio.ngpf.thread.trade.convert;

import com.valvalio.ngpf.vo.subs.SubscribeVo;
import com.valvalio.ngpf.vo.subs.SvcVo;
import com.valvalio.ngpf.vo.trade.TradeOtherVo;
import com.valvalio.uip.data.DataContext;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.configmanager.ConfigManager;
import com.valvalio.util.dao.DBCacheManager;

import java.util.List;

/**
 * tf_b_trade_other转换为service类
 *
 */
public class TradeOtherSvcConvertor implements SvcConvertor {

    public void convert(DataContext dc, List<SvcVo> svclist) throws Exception {
        List<TradeOtherVo> tradeotherlist = (List<TradeOtherVo>) dc.get("LIST_TF_B_TRADE_OTHER");
        SubscribeVo subsvo = (SubscribeVo) dc.get("TI_C_SUBSCRIBE");
        // A null or empty list adds nothing, and the caller's list is only appended to.
        if (tradeotherlist != null && tradeotherlist.size() > 0) {
            for (int i = 0; i < tradeotherlist.size(); i++) {
                TradeOtherVo tradeothervo = tradeotherlist.get(i);
                // Rows need a valid modify_tag and oper_code; oper_code becomes modify_tag in the
                // two non-CHMB builders.
                if (!StringTools.isValid(tradeothervo.getModify_tag()) || !StringTools.isValid(tradeothervo.getOper_code())) {
                    // 合法性检查
                    continue;
                }
                String rsrv_value_code = tradeothervo.getRsrv_value_code();// 获取TF_B_TRADE_OTHER
                                                                           // 类型标识
                // 只处理配置在ORIG_DOMAINS中的代码
                String filt_code = ConfigManager.getInstance().getParamValue("TF_B_TRADE_OTHER", "ORIG_DOMAINS");
                // Entries are separated by ";" and matched exactly, so a value of
                // "CHMB;ACTIVE_DMS_SMS" keeps those two codes and skips a row coded
                // "SCORE_DMS_SMS".
                String[] filt_codes = filt_code.split(";");
                // tag stays true unless a match is found, and true means skip; a null
                // rsrv_value_code never equals an entry and so is skipped.
                boolean tag = true;
                for (String s : filt_codes) {
                    if (s.equals(rsrv_value_code)) {
                        tag = false;
                        break;
                    }
                }
                if (tag) {
                    continue;
                }
                SvcVo svcvo = null;
                // Checked in order: CHMB first, then the three DMS_SMS codes, with every other
                // allowed code going to changeTradeOtherVo.
                if ("CHMB".equals(rsrv_value_code)) {
                    svcvo = changeTradeOtherVo4CHMB(tradeothervo, subsvo, i);
                } else if ("SCORE_DMS_SMS".equals(rsrv_value_code) || "ACTIVE_DMS_SMS".equals(rsrv_value_code) || "VIPGC_DMS_SMS".equals(rsrv_value_code)) {
                    svcvo = changeTradeOtherVo1(tradeothervo, subsvo);
                } else {
                    svcvo = changeTradeOtherVo(tradeothervo, subsvo);
                }
                // index is the row's position in tradeotherlist, so skipped rows leave gaps; the
                // CHMB builder also got i for its fallback user id.
                svcvo.index = i;// 账务类数据传入index
                svclist.add(svcvo);
            }
        }
    }

    /**
     * 分装数据 这些数据的Service_id在rsrv_str9中
     */
    private SvcVo changeTradeOtherVo(TradeOtherVo tradeOtherVo, SubscribeVo subsvo) throws Exception {
        SvcVo svcvo = new SvcVo();
        svcvo.setIbsysid(DBCacheManager.nextFormatVal1Direct("SQ_SYS_IBSYSID", 8));
        svcvo.setSubscribe_id(subsvo.getSubscribe_id());
        svcvo.setDeal_seq(subsvo.getDeal_seq());
        svcvo.setExec_month(subsvo.getExec_month());
        // A rsrv_str9 that is not an integer makes Integer.parseInt throw NumberFormatException,
        // which ends convert with the earlier rows already added.
        svcvo.setService_id(Integer.parseInt(tradeOtherVo.getRsrv_str9()));// service_id
        svcvo.setModify_tag(tradeOtherVo.getOper_code());// 原值
        svcvo.setUser_id(tradeOtherVo.getUser_id());// 此处应替换为最新值
        // The number comes from the subscription record, not from the row.
        svcvo.setSerial_number(subsvo.getSerial_number());// 原值
        svcvo.setSp_code(tradeOtherVo.getSp_code());// 原值
        svcvo.setBiz_code(tradeOtherVo.getBiz_code());// 服务代码
        svcvo.setBiz_type_code(tradeOtherVo.getBiz_type_code());// biz_type_code
        svcvo.setBill_type(tradeOtherVo.getBill_type());// bill_type
        svcvo.setPlat_code(tradeOtherVo.getPlat_code());// 原值
        svcvo.setServ_type(tradeOtherVo.getServ_type());// 原值
        svcvo.setBiz_attr(tradeOtherVo.getBiz_attr());// 原值
        svcvo.setStart_time(tradeOtherVo.getStart_date());// 原值
        svcvo.setEnd_time(tradeOtherVo.getEnd_date());// 原值
        svcvo.setCome_from("TF_B_TRADE_OTHER");
        svcvo.setInst_id(tradeOtherVo.getInst_id());// 过渡
        svcvo.setOrig_modify_tag(tradeOtherVo.getModify_tag());// 原值
        svcvo.setIs_need_pf(tradeOtherVo.getIs_need_pf());
        return svcvo;
    }

    /**
     * 分装数据
     */
    private SvcVo changeTradeOtherVo4CHMB(TradeOtherVo tradeOtherVo, SubscribeVo subsvo, int i) throws Exception {
        SvcVo svcvo = new SvcVo();
        svcvo.setIbsysid(DBCacheManager.nextFormatVal1Direct("SQ_SYS_IBSYSID", 8));
        svcvo.setSubscribe_id(subsvo.getSubscribe_id());
        svcvo.setDeal_seq(subsvo.getDeal_seq());
        svcvo.setExec_month(subsvo.getExec_month());
        // CHMB records always carry this fixed service id rather than one read from the row.
        svcvo.setService_id(10802);
        // Unlike the other builders, modify_tag copies the row's modify_tag, not oper_code, so
        // both tag fields are equal.
        svcvo.setModify_tag(tradeOtherVo.getModify_tag());// 原值
        String rsrv_str1 = tradeOtherVo.getRsrv_str1();
        // When rsrv_str1 is not a long, say "abc" on the fourth row, user_id becomes that row's
        // position 3 instead.
        try {
            svcvo.setUser_id(Long.parseLong(rsrv_str1));// 原值
        } catch (Exception e) {
            svcvo.setUser_id(i);// 防止主键存在NULL
        }
        svcvo.setSerial_number(rsrv_str1);// 转自TF_B_TRADE_OTHER中rsrv_str1
        svcvo.setImsi(tradeOtherVo.getRsrv_str2());// 转自TF_B_TRADE_OTHER中rsrv_str2
        svcvo.setSp_code(tradeOtherVo.getSp_code());// 原值
        svcvo.setBiz_code(tradeOtherVo.getBiz_code());// 服务代码
        svcvo.setBiz_type_code(tradeOtherVo.getBiz_type_code());// biz_type_code
        svcvo.setBill_type(tradeOtherVo.getBill_type());// bill_type
        svcvo.setPlat_code(tradeOtherVo.getPlat_code());// 原值
        svcvo.setServ_type(tradeOtherVo.getServ_type());// 原值
        svcvo.setBiz_attr(tradeOtherVo.getBiz_attr());// 原值
        svcvo.setStart_time(tradeOtherVo.getStart_date());// 原值
        svcvo.setEnd_time(tradeOtherVo.getEnd_date());// 原值
        svcvo.setCome_from("TF_B_TRADE_OTHER");
        svcvo.setInst_id(tradeOtherVo.getInst_id());// 过渡
        svcvo.setOrig_modify_tag(tradeOtherVo.getModify_tag());// 原值
        //不需要is_need_pf字段
        return svcvo;
    }

    /**
     * 分装数据 拼开通订阅业务使用 这些数据的Service_id在rsrv_str1中
     */
    private SvcVo changeTradeOtherVo1(TradeOtherVo tradeOtherVo, SubscribeVo subsvo) throws Exception {
        SvcVo svcvo = new SvcVo();
        svcvo.setIbsysid(DBCacheManager.nextFormatVal1Direct("SQ_SYS_IBSYSID", 8));
        svcvo.setSubscribe_id(subsvo.getSubscribe_id());
        svcvo.setDeal_seq(subsvo.getDeal_seq());
        svcvo.setExec_month(subsvo.getExec_month());
        // rsrv_str1 must parse as an integer service id; otherwise NumberFormatException ends
        // convert.
        svcvo.setService_id(Integer.parseInt(tradeOtherVo.getRsrv_str1()));// service_id
        svcvo.setModify_tag(tradeOtherVo.getOper_code());// 原值
        svcvo.setUser_id(tradeOtherVo.getUser_id());// 此处应替换为最新值
        svcvo.setSerial_number(subsvo.getSerial_number());// 原值
        svcvo.setSp_code(tradeOtherVo.getSp_code());// 原值
        svcvo.setBiz_code(tradeOtherVo.getBiz_code());// 服务代码
        svcvo.setBiz_type_code(tradeOtherVo.getBiz_type_code());// biz_type_code
        svcvo.setBill_type(tradeOtherVo.getBill_type());// bill_type
        svcvo.setPlat_code(tradeOtherVo.getPlat_code());// 原值
        svcvo.setServ_type(tradeOtherVo.getServ_type());// 原值
        svcvo.setBiz_attr(tradeOtherVo.getBiz_attr());// 原值
        svcvo.setStart_time(tradeOtherVo.getStart_date());// 原值
        svcvo.setEnd_time(tradeOtherVo.getEnd_date());// 原值
        svcvo.setCome_from("TF_B_TRADE_OTHER");
        svcvo.setInst_id(tradeOtherVo.getInst_id());// 过渡
        svcvo.setOrig_modify_tag(tradeOtherVo.getModify_tag());// 原值
        svcvo.setIs_need_pf(tradeOtherVo.getIs_need_pf());
        return svcvo;
    }

}
