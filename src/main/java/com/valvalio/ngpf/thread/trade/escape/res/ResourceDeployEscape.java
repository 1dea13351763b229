/*
 * Fills the BML buffer with a broadband user's deploy parameters, taken from the trade data in the
 * DataContext, and then logs the buffer. Index 0 of each field holds the trade's own user: account
 * number, password from the first added widenet row, user id, customer name, open time and the
 * rate of the first main service. Group members come from relation rows of type "77" or "78".
 * These rows are taken from the trade relation list or, only when that list is null or empty, from
 * the committed user relation list, and each other member fills indexes 1, 2 and so on.
 */
package com.valvalio.ngpf.thread.trade.escape.res;

import com.valvalio.ngpf.thread.trade.escape.CommonEscape;
import com.valvalio.ngpf.vo.trade.ParamDefinitionVo;
import com.valvalio.ngpf.vo.trade.RelationUUVo;
import com.valvalio.ngpf.vo.trade.TradeRelationVo;
import com.valvalio.ngpf.vo.trade.TradeSvcVo;
import com.valvalio.ngpf.vo.trade.TradeUserVo;
import com.valvalio.ngpf.vo.trade.TradeVo;
import com.valvalio.ngpf.vo.trade.TradeWidenetVo;
import com.valvalio.ngpf.vo.trade.UserStateVo;
import com.valvalio.uip.data.DataContext;
import com.valvalio.util.bml.BML;
import com.valvalio.util.common.TimeProcessor;
import com.valvalio.util.expression.VariableMap;
import com.valvalio.util.logger.UIPLogger;

import java.util.ArrayList;
import java.util.List;

public class ResourceDeployEscape implements CommonEscape {

    @SuppressWarnings("unchecked")
    @Override
    public void escape(BML bml, ParamDefinitionVo p, DataContext dc, VariableMap vars) throws Exception {
        // TF_B_TRADE must be present, because its serial number, user id and customer name are
        // read unconditionally.
        TradeVo tradeVo = (TradeVo) dc.get("TF_B_TRADE");
        List<TradeWidenetVo> tradeWnList = (List<TradeWidenetVo>) dc.get("TF_B_TRADE_WIDENET");
        // The password is kept so the debug dump at the end can mask it; it stays null when no
        // widenet row has modify tag "0".
        String password = null;
        // A "KD_" prefix is cut off, so "KD_12345" is written as "12345"; other serial numbers
        // pass through unchanged.
        bml.Bchg("WACCTNO", 0, tradeVo.getSerial_number().startsWith("KD_") ? tradeVo.getSerial_number().substring(3)
                : tradeVo.getSerial_number());
        if (tradeWnList != null && tradeWnList.size() > 0) {
            for (TradeWidenetVo tradeWnVo : tradeWnList) {
                // Only the first row with modify tag "0" counts: its rsrv_str1 goes into both
                // password fields and the loop stops.
                if ("0".equals(tradeWnVo.getModify_tag()))// add
                {
                    password = tradeWnVo.getRsrv_str1();
                    bml.Bchg("PRES_PASSWORD", 0, tradeWnVo.getRsrv_str1());
                    bml.Bchg("PRAD_PASSWORD", 0, tradeWnVo.getRsrv_str1());
                    break;
                }
            }
        }
        bml.Bchg("USER_ID", 0, Long.valueOf(tradeVo.getUser_id()));
        bml.Bchg("PRES_CUST_NAME", 0, tradeVo.getCust_name());
        
        List<TradeUserVo> tradeUserList = (List<TradeUserVo>) dc.get("LIST_TF_B_TRADE_USER");
        if (tradeUserList != null && tradeUserList.size() > 0) {
            // The open time at index 0 comes from the first trade user row with the trade's user
            // id, formatted as yyyyMMddHHmmss.
            for (TradeUserVo tuVo : tradeUserList) {
                if (tradeVo.getUser_id() == tuVo.getUser_id()) {
                    bml.Bchg("PRES_OPEN_TIME", 0, TimeProcessor.timestamp2String(tuVo.getOpen_date(),
                            "yyyyMMddHHmmss"));
                    break;
                }
            }
        }
        List<TradeSvcVo> tradeSvcList = (List<TradeSvcVo>) dc.get("LIST_TF_B_TRADE_SVC");
        if (tradeSvcList != null && tradeSvcList.size() > 0) {
            // The first service row with main tag "0" anywhere in the list gives PRES_RATE at
            // index 0; rows are not matched by user id here.
            for (TradeSvcVo trvo : tradeSvcList) {
                String main_tag = trvo.getMain_tag();
                if ("0".equals(main_tag))
                {
                    bml.Bchg("PRES_RATE", 0, trvo.getRsrv_str1());
                    break;
                }
            }
        }
        List<TradeRelationVo> tradeRelationList = (List<TradeRelationVo>) dc.get("LIST_TF_B_TRADE_RELATION");
        List<RelationUUVo> userRelationList = (List<RelationUUVo>) dc.get("LIST_TF_F_RELATION_UU");
        // A non-empty trade relation list wins even if none of its rows has type "77" or "78". In
        // that case no member field is written and the committed list is not consulted.
        if (tradeRelationList != null && tradeRelationList.size() > 0) {
            List<TradeRelationVo> tempList = new ArrayList<TradeRelationVo>();
            for (TradeRelationVo rvo : tradeRelationList) {
                if ("77".equals(rvo.getRelation_type_code()) || "78".equals(rvo.getRelation_type_code())) {
                    tempList.add(rvo);
                }
            }
            // With exactly one matching row, its role code sets only MAIN_WACCT_TAG at index 0:
            // "1" gives "1", "2" gives "0", and any other role writes nothing. The row's user id
            // is not checked.
            if (tempList.size() == 1) // 单人
            {
                if ("1".equals(tempList.get(0).getRole_code_b()))
                {
                    bml.Bchg("MAIN_WACCT_TAG", 0, "1");
                } else if ("2".equals(tempList.get(0).getRole_code_b()))
                {
                    bml.Bchg("MAIN_WACCT_TAG", 0, "0");
                }
            } else if (tempList.size() > 1) {
                // Index 0 belongs to the trade's own user, so other members start at 1, and i
                // grows only for them. With three rows where the second is the trade's user, the
                // other two land at 1 and 2.
                int i = 1;
                for (TradeRelationVo rvo : tempList) {
                    if (tradeVo.getUser_id() == rvo.getUser_id_b()) {
                        if ("1".equals(rvo.getRole_code_b())) {
                            bml.Bchg("MAIN_WACCT_TAG", 0, "1");
                        } else if ("2".equals(rvo.getRole_code_b())) {
                            bml.Bchg("MAIN_WACCT_TAG", 0, "0");
                        }
                        // Skips the member fields and the increment, leaving i free for the next
                        // other member.
                        continue;
                    }
                    if ("1".equals(rvo.getRole_code_b())) {
                        bml.Bchg("MAIN_WACCT_TAG", i, "1");
                    } else if ("2".equals(rvo.getRole_code_b())) {
                        bml.Bchg("MAIN_WACCT_TAG", i, "0");
                    }
                    bml.Bchg("WACCTNO", i,
                            rvo.getSerial_number_b().startsWith("KD_") ? rvo.getSerial_number_b().substring(3) : rvo
                                    .getSerial_number_b());
                    bml.Bchg("USER_ID", i, Long.valueOf(rvo.getUser_id_b()));
                    // The member's rate comes from LIST_TF_F_USER_SVC, not from the trade service
                    // list used for index 0.
                    List<UserStateVo> userSvcList = (List<UserStateVo>) dc.get("LIST_TF_F_USER_SVC");
                    if (userSvcList != null && userSvcList.size() > 0) {
                        for (UserStateVo usVo : userSvcList) {
                            // Takes the first service row for the member with main tag "0", as in
                            // the committed relation path.
                            if (rvo.getUser_id_b() == usVo.getUser_id() && "0".equals(usVo.getMain_tag())) {
                                bml.Bchg("PRES_RATE", i, usVo.getRsrv_str1());
                                break;
                            }
                        }
                    }
                    // The member's open time is found by its user id in the trade user list, in
                    // the same way as for index 0.
                    List<TradeUserVo> tradeUserList1 = (List<TradeUserVo>) dc.get("LIST_TF_B_TRADE_USER");
                    if (tradeUserList1 != null && tradeUserList1.size() > 0) {
                        for (TradeUserVo tuVo : tradeUserList1) {
                            if (rvo.getUser_id_b() == tuVo.getUser_id()) {
                                bml.Bchg("PRES_OPEN_TIME", i, TimeProcessor.timestamp2String(tuVo.getOpen_date(),
                                        "yyyyMMddHHmmss"));
                                break;
                            }
                        }
                    }
                    i++;
                }
            }
        } else if (userRelationList != null && userRelationList.size() > 0) {
            List<RelationUUVo> tempList = new ArrayList<RelationUUVo>();
            for (RelationUUVo ruvo : userRelationList) {
                if ("77".equals(ruvo.getRelation_type_code()) || "78".equals(ruvo.getRelation_type_code())) {
                    tempList.add(ruvo);
                }
            }
            if (tempList.size() == 1) // 单人
            {
                if ("1".equals(tempList.get(0).getRole_code_b()))
                {
                    bml.Bchg("MAIN_WACCT_TAG", 0, "1");
                } else if ("2".equals(tempList.get(0).getRole_code_b()))
                {
                    bml.Bchg("MAIN_WACCT_TAG", 0, "0");
                }
            } else if (tempList.size() > 1) {
                // Numbering works as in the trade relation branch: the trade's own user writes
                // only index 0 and does not advance i.
                int i = 1;
                for (RelationUUVo rvo : tempList) {
                    if (tradeVo.getUser_id() == rvo.getUser_id_b()) {
                        if ("1".equals(rvo.getRole_code_b())) {
                            bml.Bchg("MAIN_WACCT_TAG", 0, "1");
                        } else if ("2".equals(rvo.getRole_code_b())) {
                            bml.Bchg("MAIN_WACCT_TAG", 0, "0");
                        }
                        continue;
                    }
                    if ("1".equals(rvo.getRole_code_b())) {
                        bml.Bchg("MAIN_WACCT_TAG", i, "1");
                    } else if ("2".equals(rvo.getRole_code_b())) {
                        bml.Bchg("MAIN_WACCT_TAG", i, "0");
                    }
                    bml.Bchg("WACCTNO", i,
                            rvo.getSerial_number_b().startsWith("KD_") ? rvo.getSerial_number_b().substring(3) : rvo
                                    .getSerial_number_b());
                    bml.Bchg("USER_ID", i, Long.valueOf(rvo.getUser_id_b()));
                    List<UserStateVo> userSvcList = (List<UserStateVo>) dc.get("LIST_TF_F_USER_SVC");
                    if (userSvcList != null && userSvcList.size() > 0) {
                        for (UserStateVo usVo : userSvcList) {
                            if (rvo.getUser_id_b() == usVo.getUser_id() && "0".equals(usVo.getMain_tag())) {
                                bml.Bchg("PRES_RATE", i, usVo.getRsrv_str1());
                                break;
                            }
                        }
                    }
                    List<TradeUserVo> tradeUserList1 = (List<TradeUserVo>) dc.get("LIST_TF_B_TRADE_USER");
                    if (tradeUserList1 != null && tradeUserList1.size() > 0) {
                        for (TradeUserVo tuVo : tradeUserList1) {
                            if (rvo.getUser_id_b() == tuVo.getUser_id()) {
                                bml.Bchg("PRES_OPEN_TIME", i, TimeProcessor.timestamp2String(tuVo.getOpen_date(),
                                        "yyyyMMddHHmmss"));
                                break;
                            }
                        }
                    }
                    i++;
                }
            }
        }
        // Logs the whole buffer at debug level, with the password value masked.
        String dump = bml.toString();
        // Every occurrence of the password text in the dump is replaced; when there is no
        // password, the dump is logged as is.
        if (password != null && password.length() > 0) {
            dump = dump.replace(password, "******");
        }
        UIPLogger.getLogger(ResourceDeployEscape.class).debug("=============就绪参数===============\n" + dump);
    }

}
