/*
 * Builds at most one ManualVo from the install address rows in LIST_TF_B_TRADE_ADDR, taking ids
 * and month from the TI_C_SUBSCRIBE record. A single row is taken as the new address; with two
 * rows, modify_tag "0" marks the new one and "1" the old one. Area lists come from
 * TradeAssist.getAreaIdList, and the final modify_tag comes from TradeAssist.getModifyTag or else
 * the row's own tag.
 */
package com.valvalio.ngpf.thread.trade.convert;

import com.valvalio.ngpf.param.ParamDefinitionManager;
import com.valvalio.ngpf.thread.trade.TradeAssist;
import com.valvalio.ngpf.vo.subs.ManualVo;
import com.valvalio.ngpf.vo.subs.SubscribeVo;
import com.valvalio.ngpf.vo.trade.ParamDefinitionVo;
import com.valvalio.ngpf.vo.trade.TradeAddrVo;
import com.valvalio.uip.data.DataContext;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.dao.DBCacheManager;
import com.valvalio.util.dbutil.DBBean;

import java.util.List;

/**
 * tf_b_trade_addr/安装地址
 *
 */
public class TradeAddrConvertor implements ManualConvertor {

    public void convert(DataContext dc, List<ManualVo> manuallist) throws Exception {
        List<TradeAddrVo> tradeaddrlist = (List<TradeAddrVo>) dc.get("LIST_TF_B_TRADE_ADDR"); // tf_b_trade_addr
        SubscribeVo subsvo = (SubscribeVo) dc.get("TI_C_SUBSCRIBE");// t_i_subscribe
        // A missing list adds nothing, and so does an empty list or one with more than two rows,
        // since neither size branch sets vo1.
        if (tradeaddrlist != null) {// 稽核完的AFTER,有旧的和新安装地址情况
            TradeAddrVo vo1 = null;
            TradeAddrVo vo2 = null;
            int index = 0;
            if (tradeaddrlist.size() == 1) {// 只有1种情况
                // With one row its modify_tag is not checked, and index stays 0.
                vo1 = tradeaddrlist.get(0);
            }
            if (tradeaddrlist.size() == 2) {
                // If both rows carry "0", the later one wins as vo1; if neither does, vo1 stays
                // null and no record is made.
                for (int i = 0; i < tradeaddrlist.size(); i++) {
                    if ("0".equals(tradeaddrlist.get(i).getModify_tag())) { // 新增
                        vo1 = tradeaddrlist.get(i);
                        index = i;
                    } else if ("1".equals(tradeaddrlist.get(i).getModify_tag())) {// 删除
                        vo2 = tradeaddrlist.get(i);
                    }
                }
            }
            if (vo1 != null) {
                ManualVo mvo = new ManualVo();
                mvo.setIbsysid(DBCacheManager.nextFormatVal1Direct("SQ_SYS_IBSYSID", 8));
                mvo.setSubscribe_id(subsvo.getSubscribe_id());
                mvo.setDeal_seq(subsvo.getDeal_seq());
                mvo.setExec_month(subsvo.getExec_month());
                mvo.setSuggest_time(DBCacheManager.getInstance().getCurrentTimestamp()); //当前时间
                // Old address fields are filled only when a "1" row was paired with the new one.
                if (vo2 != null) {
                    mvo.setOld_install_addr_code(vo2.getAddr_id()); //老安装地址编码
                    mvo.setOld_install_addr(vo2.getAddr_desc());//老安装地址名称
                }
                mvo.setInstall_addr_code(vo1.getAddr_id());//安装地址编码
                mvo.setInstall_addr(vo1.getAddr_desc()); //安装地址名称
                //结算地市，服务地市
                DBBean dbBean = (DBBean) dc.get("DBBEAN_SEL");
                String area_id_list_a = null;
                area_id_list_a = TradeAssist.getAreaIdList(vo1.getAddr_id(), "A", dbBean, "W");//结算地市编码，过渡策略
                mvo.setArea_id_list_a(area_id_list_a);
                String area_id_list_b = null;
                area_id_list_b = TradeAssist.getAreaIdList(vo1.getAddr_id(), "B", dbBean, "W");//服务地市编码，过渡策略
                mvo.setArea_id_list_b(area_id_list_b);
                mvo.setCome_from("TF_B_TRADE_ADDR");
                mvo.setInst_id(vo1.getInst_id());
                mvo.setOrig_modify_tag(vo1.getModify_tag());
                // index records which list position supplied vo1, e.g. 1 when the "0" row is
                // second; getModifyTag receives it.
                mvo.index = index;
                //tradeaddr动作标志过渡 
                String modify_tag = null;
                // The definition is looked up by "SUBSTYPE_" plus the subscribe type, so type 10
                // gives "SUBSTYPE_10". mvo must already hold come_from, orig_modify_tag and index,
                // since it is passed along.
                ParamDefinitionVo paramDef = ParamDefinitionManager.getInstance().getParamDefinitionVo4ModifyTag("SUBSTYPE_" + subsvo.getSubscribe_type());
                if (paramDef != null) {
                    modify_tag = TradeAssist.getModifyTag(dc, mvo.getCome_from(), mvo.getOrig_modify_tag(), mvo.index, paramDef, null, null, mvo);
                }
                // Without a definition, or when the derived tag fails StringTools.isValid, the
                // address row's own tag is kept.
                if (!StringTools.isValid(modify_tag)) {
                    modify_tag = vo1.getModify_tag();// 原值
                }
                mvo.setModify_tag(modify_tag);
                manuallist.add(mvo);
            }
        }
    }

}
