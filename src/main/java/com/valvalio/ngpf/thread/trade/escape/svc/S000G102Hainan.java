/*
 * Chooses one value, usually a group serial number or a VPN number, for the BML field named by the
 * parameter definition, for trades with net type 00 only. escape first loads the trade and seven
 * related lists from the DataContext into instance fields. It then goes through the brand and
 * trade-type cases in a fixed order, and each case writes occurrence 0 at most once and returns.
 * The private helpers read those fields, so they give correct results only after escape has loaded
 * them in the same call. Trades that match no case fall through to a VPN lookup that needs trade
 * VPN records.
 */
package com.valvalio.ngpf.thread.trade.escape.svc;

import com.valvalio.ngpf.thread.trade.escape.CommonEscape;
import com.valvalio.ngpf.vo.trade.ParamDefinitionVo;
import com.valvalio.ngpf.vo.trade.RelationUUVo;
import com.valvalio.ngpf.vo.trade.TradeRelationVo;
import com.valvalio.ngpf.vo.trade.TradeSvcVo;
import com.valvalio.ngpf.vo.trade.TradeVo;
import com.valvalio.ngpf.vo.trade.TradeVpnVo;
import com.valvalio.ngpf.vo.trade.UserStateVo;
import com.valvalio.ngpf.vo.trade.UserVpnMebVo;
import com.valvalio.ngpf.vo.trade.UserVpnVo;
import com.valvalio.uip.data.DataContext;
import com.valvalio.util.bml.BML;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.expression.VariableMap;

import java.util.List;

public class S000G102Hainan implements CommonEscape {
    /**
     * These fields are shared by escape and the helpers and are overwritten on every call that
     * gets past the net-type check, so one instance keeps state between calls.
     */
    private TradeVo trade = null;

    private List<TradeSvcVo> tradeSvcList = null;

    private List<UserStateVo> userSvcList = null;

    private List<TradeRelationVo> tradeRelaList = null;

    private List<RelationUUVo> relauuList = null;

    private List<TradeVpnVo> tradeVpnList = null;

    private List<UserVpnVo> userVpnList = null;

    private List<UserVpnMebVo> userVpnMebList = null;
    
    @Override
    public void escape(BML bml, ParamDefinitionVo p, DataContext dc, VariableMap vars) throws Exception {
        trade = (TradeVo) dc.get("TF_B_TRADE");
        // A missing trade, or any net type other than 00, returns before the lists are loaded, and
        // the field is left unchanged.
        if (trade == null || !("00".equals(trade.getNet_type_code()))) {
            return;
        }

        String brandcode = trade.getBrand_code();
        int substype = trade.getTrade_type_code();
        tradeSvcList = (List<TradeSvcVo>) dc.get("LIST_TF_B_TRADE_SVC");
        userSvcList = (List<UserStateVo>) dc.get("LIST_TF_F_USER_SVC");
        tradeRelaList = (List<TradeRelationVo>) dc.get("LIST_TF_B_TRADE_RELATION");
        relauuList = (List<RelationUUVo>) dc.get("LIST_TF_F_RELATION_UU");
        tradeVpnList = (List<TradeVpnVo>) dc.get("LIST_TF_B_TRADE_VPN");
        userVpnList = (List<UserVpnVo>) dc.get("LIST_TF_F_USER_VPN");
        userVpnMebList = (List<UserVpnMebVo>) dc.get("LIST_TF_F_USER_VPN_MEB");

        // Only the trade service list is checked here, and the flag is used only by the type 100
        // case; type 143 checks the user service list instead.
        boolean flag910_0 = false;// 台账中是否有910服务
        if (tradeSvcList != null && !tradeSvcList.isEmpty()) {
            for (TradeSvcVo vo : tradeSvcList) {
                if (vo.getService_id() == 910) {
                    flag910_0 = true;
                    break;
                }
            }
        }

        // Each case ends in return, so its position sets priority; for example, a VPMR trade of
        // type 143 gets rsrv_str10 and never reaches the 143 case.
        if ("VPMR".equals(brandcode) || substype == 2954 || substype == 2957) {
            bml.Bchg(p.buffer_name, 0, trade.getRsrv_str10());
            return;
        }

        if ("IP10".equals(brandcode) || "IP00".equals(brandcode)) {
            bml.Bchg(p.buffer_name, 0, trade.getSerial_number());
            return;
        }

        // If there is no type 51 trade relation, nothing is written, but the method still returns,
        // so no later fallback is tried.
        if (substype == 2914 || substype == 2915 || substype == 2916 || substype == 2917) {
            TradeRelationVo vo = getTradeRela("51");
            if (vo != null) {
                bml.Bchg(p.buffer_name, 0, vo.getSerial_number_a());
            }
            return;
        }

        if (substype == 3030 || substype == 3033) {
            String s = getTradeVpn();
            if (StringTools.isValid(s)) {
                bml.Bchg(p.buffer_name, 0, s);
            }
            return;
        }
        // User relations are consulted only when the trade relation list is null or empty, not
        // when it simply lacks a type 20 entry. The loops do not break, so the last type 20
        // relation wins; for example, user_id_a values 5 then 7 give 7.
        if (substype == 3034 || substype == 3035 || substype == 3037 || substype == 3334) {
            long useridA = 0;
            if (tradeRelaList != null && !tradeRelaList.isEmpty()) {
                for (TradeRelationVo vo : tradeRelaList) {
                    if ("20".equals(vo.getRelation_type_code())) {
                        useridA = vo.getUser_id_a();
                    }
                }
            } else if (relauuList != null && !relauuList.isEmpty()) {
                for (RelationUUVo vo : relauuList) {
                    if ("20".equals(vo.getRelation_type_code())) {
                        useridA = vo.getUser_id_a();
                    }
                }
            }
            // useridA stays 0 when no type 20 relation exists; the list check also keeps
            // getUserVpnByUserID from walking a null list.
            if (useridA > 0 && userVpnList != null && !userVpnList.isEmpty()) {
                String s = getUserVpnByUserID(useridA);
                if (StringTools.isValid(s)) {
                    bml.Bchg(p.buffer_name, 0, s);
                }
            }
            return;
        }

        if (substype == 3337) {
            long useridA = 0;
            if (userVpnMebList != null && !userVpnMebList.isEmpty()) {
                // Only the first member record's user_id_a is used, and the result is that user
                // VPN record's scp_code rather than its VPN number.
                useridA = userVpnMebList.get(0).getUser_id_a();
            }
            if (useridA > 0 && userVpnList != null && !userVpnList.isEmpty()) {
                for (UserVpnVo vo : userVpnList) {
                    if (vo.getUser_id() == useridA) {
                        bml.Bchg(p.buffer_name, 0, vo.getScp_code());
                        return;
                    }
                }
            }
            return;
        }

        if (substype == 1305 || substype == 3580 || substype == 3581) {
            bml.Bchg(p.buffer_name, 0, trade.getRsrv_str1());
            return;
        }

        if (substype == 1306 || substype == 1307 || substype == 1308) {
            bml.Bchg(p.buffer_name, 0, trade.getSerial_number());
            return;
        }

        if (substype == 1066) {
            if (userVpnList != null && !userVpnList.isEmpty()) {
                bml.Bchg(p.buffer_name, 0, userVpnList.get(0).getVpn_no());
            }
            return;
        }

        // The character at index 8 is checked. When that check fails, type 192 goes on to the 7230
        // group below, and type 10 falls through to the trade VPN lookup at the end.
        if (substype == 192 || substype == 10) {
            // process_tag_set第9位为2
            if (StringTools.isValid(trade.getProcess_tag_set()) && trade.getProcess_tag_set().length() >= 9
                    && "2".equals(trade.getProcess_tag_set().substring(8, 9))) {
                RelationUUVo vo = getRelaUU("26");
                if (vo != null) {
                    bml.Bchg(p.buffer_name, 0, vo.getSerial_number_a());
                }
                return;
            }
        }

        // Type 100 takes this path only when the trade services include 910; otherwise it also
        // goes on to the trade VPN lookup.
        if (substype == 100 && flag910_0) {
            RelationUUVo vo = getRelaUU("26");
            if (vo != null) {
                bml.Bchg(p.buffer_name, 0, vo.getSerial_number_a());
            }
            return;
        }

        // Trade relations are searched before user relations. For a non-VPMN brand, type 26 is
        // used only when the buffer is S000G102, and then type 20 is tried. For VPMN, both halves
        // read the same first user VPN record, so the second half can only end with no write.
        if (substype == 7230 || substype == 7240 || substype == 192 || substype == 42) {
            // 先取台账关系，再取用户关系
            TradeRelationVo relavo = this.getTradeRela("26");
            if ("VPMN".equals(brandcode)) {
                if (userVpnList != null && !userVpnList.isEmpty()) {
                    bml.Bchg(p.buffer_name, 0, userVpnList.get(0).getVpn_no());
                    return;
                }
            } else {
                if ("S000G102".equals(p.buffer_name) && relavo != null) {
                    bml.Bchg(p.buffer_name, 0, relavo.getSerial_number_a());
                    return;
                }

                TradeRelationVo vo = getTradeRela("20");
                if (vo != null) {
                    bml.Bchg(p.buffer_name, 0, vo.getSerial_number_a());
                    return;
                }
            }

            RelationUUVo uuvo = getRelaUU("26");
            if ("VPMN".equals(brandcode)) {
                if (userVpnList != null && !userVpnList.isEmpty()) {
                    bml.Bchg(p.buffer_name, 0, userVpnList.get(0).getVpn_no());
                    return;
                }
            } else {
                if ("S000G102".equals(p.buffer_name) && uuvo != null) {
                    bml.Bchg(p.buffer_name, 0, uuvo.getSerial_number_a());
                    return;
                }

                RelationUUVo vo = getRelaUU("20");
                if (vo != null) {
                    bml.Bchg(p.buffer_name, 0, vo.getSerial_number_a());
                    return;
                }
            }
            return;
        }

        if (substype == 3031 && "VPMN".equals(brandcode)) {
            bml.Bchg(p.buffer_name, 0, trade.getSerial_number());
            return;
        }

        // has910 is taken from the user service list. Without 910, or for another buffer name, the
        // last type 20 user relation's user_id_a is looked up in the user VPN list.
        if (substype == 143) {
            boolean has910 = false;
            if (userSvcList != null && !userSvcList.isEmpty()) {
                for (UserStateVo vo : userSvcList) {
                    if (vo.getService_id() == 910) {
                        has910 = true;
                    }
                }
            }
            if (has910 && "S000G102".equals(p.buffer_name)) {
                RelationUUVo vo = getRelaUU("26");
                if (vo != null) {
                    bml.Bchg(p.buffer_name, 0, vo.getSerial_number_a());
                }
            } else {
                long useridA = 0;
                if (relauuList != null && !relauuList.isEmpty()) {
                    for (RelationUUVo vo : relauuList) {
                        if ("20".equals(vo.getRelation_type_code())) {
                            useridA = vo.getUser_id_a();
                        }
                    }
                }
                if (useridA > 0 && userVpnList != null && !userVpnList.isEmpty()) {
                    String s = getUserVpnByUserID(useridA);
                    if (StringTools.isValid(s)) {
                        bml.Bchg(p.buffer_name, 0, s);
                    }
                }
            }
            return;
        }
        
        // Every trade type not handled above needs trade VPN records; with none, the field is left
        // unchanged.
        if (tradeVpnList == null || tradeVpnList.isEmpty()) {
            return;
        }

        {// 取v网的vpn_no
            // isMeb stays true only when a type 20 trade relation exists; the nested checks in the
            // other cases only decide whether to return early.
            boolean isMeb = true;
            TradeRelationVo rela20vo = getTradeRela("20");
            if (rela20vo == null) {// 没有20关系
                TradeRelationVo rela25vo = getTradeRela("25");
                if (rela25vo == null) {// 没有20,25关系
                    if (userVpnList != null && !userVpnList.isEmpty()) {// 有vpn
                        RelationUUVo uu25 = getRelaUU("25");
                        if (uu25 == null) {
                            RelationUUVo uu20 = getRelaUU("20");
                            if (uu20 == null) {
                                RelationUUVo uu21 = getRelaUU("21");
                                if (uu21 == null) {
                                    return;
                                }
                            }
                        }
                        if (uu25 != null && uu25.getUser_id_a() == 0) {
                            return;
                        } else if (uu25 != null && !StringTools.isValid(getUserVpnByUserID(uu25.getUser_id_a()))) {
                            return;
                        }
                    }
                    isMeb = false;
                } else {// 没有20，有25
                    if (userVpnList == null || userVpnList.isEmpty()) {// 没有vpn
                        RelationUUVo uu20 = getRelaUU("20");
                        if (uu20 == null) {// 没有20关系
                            return;
                        }
                        RelationUUVo uu25 = getRelaUU("25");
                        if (uu25 == null) {// 没有25关系
                            return;
                        }
                        if (uu25.getUser_id_a() == 0) {
                            return;
                        } else if (userVpnList == null || !StringTools.isValid(getUserVpnByUserID(uu25.getUser_id_a()))) {
                            return;
                        }
                    }
                    isMeb = false;
                }
            }

            // uv is set only on the member path, so when isMeb is false it stays null and nothing
            // is written.
            UserVpnVo uv = null;
            if (isMeb) {
                // The VPN record is found through the type 20 trade relation's user_id_a, and when
                // no user VPN record matches, through the type 25 trade relation's instead.
                if (rela20vo == null || rela20vo.getUser_id_a() <= 0 || userVpnList == null) {
                    return;
                }
                uv = getUserVpnVoByUserID(rela20vo.getUser_id_a());
                TradeRelationVo rela25vo = null;
                if (uv == null) {
                    rela25vo = getTradeRela("25");
                    if (rela25vo == null || rela25vo.getUser_id_a() <= 0) {
                        return;
                    }
                    uv = getUserVpnVoByUserID(rela25vo.getUser_id_a());
                }
                if (uv == null) {
                    return;
                }
            }

            // vpn_no is written directly here, without the rsrv_str3 switch for scare code 2 that
            // getUserVpnByUserID applies.
            if (uv != null && StringTools.isValid(uv.getVpn_no())) {
                bml.Bchg(p.buffer_name, 0, uv.getVpn_no());
            }
        }

    }

    /**
     * Returns the first trade relation with the given type code, or null when the list is null,
     * empty or has no match.
     */
    private TradeRelationVo getTradeRela(String rela_type_code) {
        if (tradeRelaList != null && !tradeRelaList.isEmpty()) {
            for (TradeRelationVo vo : tradeRelaList) {
                if (rela_type_code.equals(vo.getRelation_type_code())) {
                    return vo;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first user relation with the given type code, or null when the list is null,
     * empty or has no match.
     */
    private RelationUUVo getRelaUU(String rela_type_code) {
        if (relauuList != null && !relauuList.isEmpty()) {
            for (RelationUUVo vo : relauuList) {
                if (rela_type_code.equals(vo.getRelation_type_code())) {
                    return vo;
                }
            }
        }
        return null;
    }

    /**
     * Returns rsrv_str3 when scare code is 2, otherwise vpn_no, and null when there are no trade
     * VPN records.
     */
    private String getTradeVpn() {
        if (tradeVpnList != null && !tradeVpnList.isEmpty()) {
            // 只看第一条记录
            for (TradeVpnVo vo : tradeVpnList) {
                if ("2".equals(vo.getVpn_scare_code())) {
                    return vo.getRsrv_str3();
                }
                return vo.getVpn_no();
            }
        }
        return null;
    }

    /**
     * userVpnList must not be null; each caller checks this before calling. The first record with
     * a matching user id wins, and null means no match.
     */
    private String getUserVpnByUserID(long useridA) {
        for (UserVpnVo vo : userVpnList) {
            if (vo.getUser_id() == useridA) {
                // vpn_scare_code为2时取rsrv_str3
                if ("2".equals(vo.getVpn_scare_code())) {
                    return vo.getRsrv_str3();
                }
                return vo.getVpn_no();
            }
        }
        return null;
    }

    /**
     * Has the same non-null precondition as getUserVpnByUserID, but returns the whole record so
     * the caller chooses which field to write.
     */
    private UserVpnVo getUserVpnVoByUserID(long useridA) {
        for (UserVpnVo vo : userVpnList) {
            if (vo.getUser_id() == useridA) {
                return vo;
            }
        }
        return null;
    }
}
