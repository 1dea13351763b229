/*
 * Builds BBSS_ODR_PRATEPLAN from product discount rows. For codes "898", "290" and "220" the key
 * is each discount's rela_inst_id; for "731" it is its inst_id. Each discount writes a rate plan
 * id and an action (rsrv_str1) at the next occurrence, and positive keys are stored in a side BML.
 * Each stored key then gets its own nested BML of matching "D" attributes, placed at that key's
 * occurrence of BBSS_ODR_PRP_PRODICB. Other codes produce an empty block.
 */
package com.valvalio.ngpf.thread.trade.escape.bbss;

import com.valvalio.ngpf.thread.trade.escape.CommonEscape;
import com.valvalio.ngpf.vo.trade.ParamDefinitionVo;
import com.valvalio.ngpf.vo.trade.TradeAttrVo;
import com.valvalio.ngpf.vo.trade.TradeGrpMerchpDiscntVo;
import com.valvalio.uip.data.DataContext;
import com.valvalio.util.bml.BML;
import com.valvalio.util.common.CommonTools;
import com.valvalio.util.expression.VariableMap;

import java.util.List;

/**
 * 转义实现"资费详情"
 */
public class BbssOdrPrateplanEscape implements CommonEscape {
    @SuppressWarnings("unchecked")
    @Override
    public void escape(BML bml, ParamDefinitionVo p, DataContext dc,
            VariableMap vars) throws Exception {

        BML newBml = new BML();
        int index = 0;
        int indexId = 0;

        BML idBml = new BML();

        if (CommonTools.getProvinceCode().equals("898")
                || CommonTools.getProvinceCode().equals("290")
                || CommonTools.getProvinceCode().equals("220")) {
            List<TradeGrpMerchpDiscntVo> list = (List<TradeGrpMerchpDiscntVo>) dc
                    .get("LIST_TF_B_TRADE_GRP_MERCHP_DISCNT");
            if (list != null && list.size() > 0) {
                for (TradeGrpMerchpDiscntVo vo : list) {

                    newBml.Bchg("BBSS_ODR_PRP_RATEPLANID", index,
                            vo.getProduct_discnt_code());
                    newBml.Bchg("BBSS_ODR_PRP_ACTION", index,
                            vo.getRsrv_str1());

                    // A key is stored only when it is positive, and it is stored at the discount's
                    // own occurrence number.
                    if (vo.getRela_inst_id() > 0) {
                        idBml.Bchg("RELA_INST_ID", index,
                                String.valueOf(vo.getRela_inst_id()));
                    }
                    ++index;
                }
            }

            BML bml1 = new BML();
            int count = idBml.Boccur("RELA_INST_ID");
            List<TradeAttrVo> list1 = (List<TradeAttrVo>) dc
                    .get("LIST_TF_B_TRADE_ATTR");
            // When the attribute list is missing or empty, no BBSS_ODR_PRP_PRODICB entry is
            // written.
            if (list1 != null && list1.size() > 0) {
                // Attributes are grouped per key: each key gets a fresh bml1 and index1, so every
                // group is numbered from 0. Example: keys 10 and 20, with attributes for 20, 10
                // and 20, give PRODICB 0 holding one item and PRODICB 1 holding two.
                for (int i = 0; i < count; i++) {
                    int index1 = 0;
                    bml1 = new BML();
                    for (TradeAttrVo vo : list1) {
                        if (vo.getInst_type().equalsIgnoreCase("D")
                                && String.valueOf(vo.getRela_inst_id())
                                        .equals(idBml.Bget("RELA_INST_ID", i))) {
                            bml1.Bchg("BBSS_ODR_PRP_PI_PNUMBER", index1,
                                    vo.getAttr_code());
                            bml1.Bchg("BBSS_ODR_PRP_PI_PNAME", index1,
                                    vo.getRsrv_str3());
                            bml1.Bchg("BBSS_ODR_PRP_PI_PVALUE", index1,
                                    vo.getAttr_value());
                            ++index1;
                        }
                    }
                    // Each group is written even when nothing matched, so there is one PRODICB
                    // entry per key scanned, at index i.
                    newBml.Bchg("BBSS_ODR_PRP_PRODICB", i, bml1);
                }
            }

        } else if (CommonTools.getProvinceCode().equals("731")) {
            List<TradeGrpMerchpDiscntVo> list = (List<TradeGrpMerchpDiscntVo>) dc
                    .get("LIST_TF_B_TRADE_GRP_MERCHP_DISCNT");

            if (list != null && list.size() > 0) {
                for (TradeGrpMerchpDiscntVo vo : list) {

                    newBml.Bchg("BBSS_ODR_PRP_RATEPLANID", index,
                            vo.getProduct_discnt_code());
                    newBml.Bchg("BBSS_ODR_PRP_ACTION", index,
                            vo.getRsrv_str1());
                    // Under "731" the discount's inst_id is the key, compared against each
                    // attribute's rela_inst_id below.
                    if (vo.getInst_id() > 0) {
                        idBml.Bchg("INST_ID", index,
                                String.valueOf(vo.getInst_id()));
                    }
                    ++index;
                }
            }

            BML bml1 = new BML();
            int count = idBml.Boccur("INST_ID");
            List<TradeAttrVo> list1 = (List<TradeAttrVo>) dc
                    .get("LIST_TF_B_TRADE_ATTR");
            if (list1 != null && list1.size() > 0) {
                for (int i = 0; i < count; i++) {
                    int index1 = 0;
                    bml1 = new BML();
                    for (TradeAttrVo vo : list1) {
                        if (vo.getInst_type().equalsIgnoreCase("D")
                                && String.valueOf(vo.getRela_inst_id())
                                        .equals(idBml.Bget("INST_ID", i))) {
                            bml1.Bchg("BBSS_ODR_PRP_PI_PNUMBER", index1,
                                    vo.getAttr_code());
                            bml1.Bchg("BBSS_ODR_PRP_PI_PNAME", index1,
                                    vo.getRsrv_str3());
                            bml1.Bchg("BBSS_ODR_PRP_PI_PVALUE", index1,
                                    vo.getAttr_value());
                            ++index1;
                        }
                    }
                    // As in the first branch, each group lands at its key's occurrence i, even
                    // when the group is empty.
                    newBml.Bchg("BBSS_ODR_PRP_PRODICB", i, bml1);

                }
            }

        }

        // This is written for every code, so an unlisted code yields an empty block.
        bml.Bchg("BBSS_ODR_PRATEPLAN", 0, newBml);

    }
}
