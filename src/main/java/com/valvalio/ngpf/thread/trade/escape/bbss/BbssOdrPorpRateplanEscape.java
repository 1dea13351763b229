/*
 * Builds BBSS_ODR_PORP_RATEPLAN from merchant discount rows and the discount-level attributes tied
 * to them. For codes "898", "220" and "290" from CommonTools.getProvinceCode(), each discount's
 * rela_inst_id is the key; for "731", its inst_id is the key. Each discount writes a rate plan id
 * and an action (rsrv_str3) at the next occurrence. Positive keys go into a side BML, and every
 * "D" attribute whose rela_inst_id equals a stored key is appended to one flat BML nested at
 * occurrence 0 of BBSS_ODR_PORP_RP_PRODICB. Any other code produces an empty block.
 */
package com.valvalio.ngpf.thread.trade.escape.bbss;

import com.valvalio.ngpf.thread.trade.escape.CommonEscape;
import com.valvalio.ngpf.vo.trade.ParamDefinitionVo;
import com.valvalio.ngpf.vo.trade.TradeAttrVo;
import com.valvalio.ngpf.vo.trade.TradeGrpMerchDiscntVo;
import com.valvalio.uip.data.DataContext;
import com.valvalio.util.bml.BML;
import com.valvalio.util.common.CommonTools;
import com.valvalio.util.expression.VariableMap;

import java.util.List;

/**
 * 转义实现"BBSS_ODR_PORP_RATEPLAN"对象
 */
public class BbssOdrPorpRateplanEscape implements CommonEscape {

    @SuppressWarnings("unchecked")
    @Override
    public void escape(BML bml, ParamDefinitionVo p, DataContext dc,
            VariableMap vars) throws Exception {
        BML newBml = new BML();

        int index = 0;
        int indexId = 0;

        // idBml only holds keys for matching. It is read back here and never copied into the
        // output.
        BML idBml = new BML();

        if (CommonTools.getProvinceCode().equals("898")
                || CommonTools.getProvinceCode().equals("220")
                || CommonTools.getProvinceCode().equals("290")) {
            List<TradeGrpMerchDiscntVo> list = (List<TradeGrpMerchDiscntVo>) dc
                    .get("LIST_TF_B_TRADE_GRP_MERCH_DISCNT");
            if (list != null && list.size() > 0) {
                for (TradeGrpMerchDiscntVo vo : list) {
                    newBml.Bchg("BBSS_ODR_PORP_RP_RATEPLANID", index,
                            vo.getMerch_discnt_code());
                    newBml.Bchg("BBSS_ODR_PORP_RP_ACTION", index,
                            vo.getRsrv_str3());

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
            int index1 = 0;
            // The count returned by Boccur bounds the key scan for each attribute row.
            int count = idBml.Boccur("RELA_INST_ID");
            List<TradeAttrVo> list1 = (List<TradeAttrVo>) dc
                    .get("LIST_TF_B_TRADE_ATTR");
            if (list1 != null && list1.size() > 0) {
                for (TradeAttrVo vo : list1) {
                    if (vo.getInst_type().equalsIgnoreCase("D")) {
                        // All matches go into one flat list that is not grouped by discount. An
                        // attribute matching two stored keys is appended twice. Example: keys 10
                        // and 20, with attributes whose rela_inst_id values are 10, 30 and 20,
                        // yield occurrences 0 and 1 from the first and third attributes.
                        for (int i = 0; i < count; i++) {
                            if (String.valueOf(vo.getRela_inst_id()).equals(
                                    idBml.Bget("RELA_INST_ID", i))) {
                                bml1.Bchg("BBSS_ODR_PORP_RP_PI_PNUMBER", index1,
                                        vo.getAttr_code());
                                bml1.Bchg("BBSS_ODR_PORP_RP_PI_PNAME", index1,
                                        vo.getRsrv_str3());
                                bml1.Bchg("BBSS_ODR_PORP_RP_PI_PVALUE", index1,
                                        vo.getAttr_value());
                                ++index1;
                            }
                        }
                    }
                }
            }
            newBml.Bchg("BBSS_ODR_PORP_RP_PRODICB", 0, bml1);

        } else if (CommonTools.getProvinceCode().equals("731")) {
            List<TradeGrpMerchDiscntVo> list = (List<TradeGrpMerchDiscntVo>) dc
                    .get("LIST_TF_B_TRADE_GRP_MERCH_DISCNT");
            if (list != null && list.size() > 0) {
                for (TradeGrpMerchDiscntVo vo : list) {
                    newBml.Bchg("BBSS_ODR_PORP_RP_RATEPLANID", index,
                            vo.getMerch_discnt_code());
                    newBml.Bchg("BBSS_ODR_PORP_RP_ACTION", index,
                            vo.getRsrv_str3());
                    // Under "731" the discount's inst_id is the key, and it is still compared
                    // against each attribute's rela_inst_id.
                    if (vo.getInst_id() > 0) {
                        idBml.Bchg("INST_ID", index,
                                String.valueOf(vo.getInst_id()));
                    }
                    ++index;
                }
            }

            BML bml1 = new BML();
            int index1 = 0;
            int count = idBml.Boccur("INST_ID");
            List<TradeAttrVo> list1 = (List<TradeAttrVo>) dc
                    .get("LIST_TF_B_TRADE_ATTR");
            if (list1 != null && list1.size() > 0) {
                for (TradeAttrVo vo : list1) {
                    if (vo.getInst_type().equalsIgnoreCase("D")) {
                        for (int i = 0; i < count; i++) {
                            if (String.valueOf(vo.getRela_inst_id()).equals(
                                    idBml.Bget("INST_ID", i))) {
                                bml1.Bchg("BBSS_ODR_PORP_RP_PI_PNUMBER", index1,
                                        vo.getAttr_code());
                                bml1.Bchg("BBSS_ODR_PORP_RP_PI_PNAME", index1,
                                        vo.getRsrv_str3());
                                bml1.Bchg("BBSS_ODR_PORP_RP_PI_PVALUE", index1,
                                        vo.getAttr_value());
                                ++index1;
                            }
                        }
                    }
                }
            }

            newBml.Bchg("BBSS_ODR_PORP_RP_PRODICB", 0, bml1);
        }

        // This is written for every code, so an unlisted code still produces an empty rate plan
        // block.
        bml.Bchg("BBSS_ODR_PORP_RATEPLAN", 0, newBml);
    }

}
