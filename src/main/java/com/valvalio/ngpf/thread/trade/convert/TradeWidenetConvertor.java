/*
 * Turns the wide-network trade rows held in the data context into at most one ManualVo and appends
 * it to the caller's list. A single row is used as it is. With two rows, modify tag "0" marks the
 * current row and tag "1" marks an optional previous row, which supplies the old install address.
 * Subscription fields, side A and side B area id lists from TradeAssist, a resolved modify tag and
 * account data from COMMON_PARAM are copied onto the record. Any other row count, or two rows
 * without a tag "0", adds nothing.
 */
package com.valvalio.ngpf.thread.trade.convert;

import com.valvalio.ngpf.param.ParamDefinitionManager;
import com.valvalio.ngpf.thread.trade.TradeAssist;
import com.valvalio.ngpf.vo.subs.ManualVo;
import com.valvalio.ngpf.vo.subs.SubscribeVo;
import com.valvalio.ngpf.vo.trade.ParamDefinitionVo;
import com.valvalio.ngpf.vo.trade.TradeWidenetVo;
import com.valvalio.uip.data.DataContext;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.dao.DBCacheManager;
import com.valvalio.util.dbutil.DBBean;
import com.valvalio.util.expression.FunctionAssist;

import java.sql.Timestamp;
import java.util.List;
import java.util.Map;

public class TradeWidenetConvertor implements ManualConvertor {

    @Override
    public void convert(DataContext dc, List<ManualVo> manuallist)
            throws Exception {
        List<TradeWidenetVo> tradewidenetlist = (List<TradeWidenetVo>) dc
                .get("LIST_TF_B_TRADE_WIDENET");
        // subsvo is dereferenced without a null check, so the context must hold TI_C_SUBSCRIBE
        // whenever a current row is chosen.
        SubscribeVo subsvo = (SubscribeVo) dc.get("TI_C_SUBSCRIBE");
        FunctionAssist fa = new FunctionAssist();
        if (tradewidenetlist != null) {
            TradeWidenetVo vo1 = null;
            TradeWidenetVo vo2 = null;
            int index = 0;
            if (tradewidenetlist.size() == 1) {
                vo1 = tradewidenetlist.get(0);
            }
            if (tradewidenetlist.size() == 2) {
                // If a tag appears twice, the later row overwrites the earlier one. Example: tags
                // ["1","0"] give vo2 = row 0, vo1 = row 1 and index = 1.
                for (int i = 0; i < tradewidenetlist.size(); i++) {
                    if ("0".equals(tradewidenetlist.get(i).getModify_tag())) {
                        vo1 = tradewidenetlist.get(i);
                        index = i;
                    } else if ("1".equals(tradewidenetlist.get(i)
                            .getModify_tag())) {
                        vo2 = tradewidenetlist.get(i);
                    }
                }
            }

            if (vo1 != null) {

                ManualVo mvo = new ManualVo();
                mvo.setIbsysid(DBCacheManager.nextFormatVal1Direct(
                        "SQ_SYS_IBSYSID", 8));
                mvo.setSubscribe_id(subsvo.getSubscribe_id());
                mvo.setDeal_seq(subsvo.getDeal_seq());
                mvo.setExec_month(subsvo.getExec_month());
                // When the row has no suggested date, the database system time is used instead.
                if (vo1.getSuggest_date() != null) {
                    mvo.setSuggest_time(vo1.getSuggest_date());
                } else {
                    mvo.setSuggest_time(new Timestamp(DBCacheManager
                            .getSysdateDirect()));
                }
                mvo.setStart_time(vo1.getStart_date());
                mvo.setEnd_time(vo1.getEnd_date());
                // The old address comes from the separate tag-"1" row when one exists, otherwise
                // from the old_* fields carried on the current row.
                if (vo2 != null) {
                    mvo.setOld_install_addr_code(fa.toString(vo2
                            .getStand_address_code()));
                    mvo.setOld_install_addr(vo2.getDetail_address());
                } else {
                    mvo.setOld_install_addr_code(fa.toString(vo1
                            .getOld_stand_address_code()));
                    mvo.setOld_install_addr(vo1.getOld_detail_address());
                }
                mvo.setInstall_addr_code(fa.toString(vo1
                        .getStand_address_code()));
                mvo.setInstall_addr(vo1.getDetail_address());

                DBBean dbBean = (DBBean) dc.get("DBBEAN_SEL");
                String area_id_list_a = null;
                String type = "W";
                // Business type "2" switches the lookup type from "W" to "T". The same address
                // code is then looked up twice, once for side "A" and once for side "B".
                if ("2".equals(subsvo.getBusiness_type())) {
                    type = "T";
                }
                area_id_list_a = TradeAssist.getAreaIdList(
                        fa.toString(vo1.getStand_address_code()), "A", dbBean,
                        type);
                mvo.setArea_id_list_a(area_id_list_a);
                String area_id_list_b = null;
                area_id_list_b = TradeAssist.getAreaIdList(
                        fa.toString(vo1.getStand_address_code()), "B", dbBean,
                        type);
                mvo.setArea_id_list_b(area_id_list_b);
                mvo.setCome_from("TF_B_TRADE_WIDENET");
                mvo.setInst_id(vo1.getInst_id());

                // come_from, orig_modify_tag and index must be set before getModifyTag runs,
                // because that call receives them along with mvo itself.
                mvo.setOrig_modify_tag(vo1.getModify_tag());
                mvo.index = index;

                // 以下一段代码是把不同的入口用SubscribeType组合起来的
                String modify_tag = null;
                ParamDefinitionVo p = ParamDefinitionManager.getInstance()
                        .getParamDefinitionVo4ModifyTag(
                                "SUBSTYPE_" + subsvo.getSubscribe_type());

                if (p != null) {
                    modify_tag = TradeAssist.getModifyTag(dc,
                            mvo.getCome_from(), mvo.getOrig_modify_tag(),
                            mvo.index, p, null, null, mvo);
                }
                // The row's own modify tag is kept when no definition exists for "SUBSTYPE_" plus
                // the subscribe type, or when the lookup returns an invalid string.
                if (!StringTools.isValid(modify_tag)) {
                    modify_tag = vo1.getModify_tag();
                }
                mvo.setModify_tag(modify_tag);
                Map<Long, CommonParam> newmap = (Map<Long, CommonParam>) dc
                        .get("COMMON_PARAM");
                // Account number and main account tag are copied only when the map exists and has
                // an entry for the subscriber's user id.
                if (newmap != null) {
                    CommonParam cp = newmap.get(subsvo.getUser_id());
                    if (cp != null) {
                        mvo.setWacctno(cp.wacctno);
                        mvo.setMain_wacct_tag(cp.main_wacct_tag);
                    }
                }

                manuallist.add(mvo);
            }
        }
    }

}
