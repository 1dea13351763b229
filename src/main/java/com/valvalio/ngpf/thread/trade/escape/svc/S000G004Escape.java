/*
 * Fills one BML field, named by the parameter definition, from the first of several sources that
 * gives a value for the trade. Brand and trade-type checks are tried first, then the M-OFFICE
 * service, the group relation, the type-250 resource lookup, service 850, and finally the trade's
 * own serial number. Each source writes occurrence 0 and returns at once, so the order of the
 * checks sets the priority. If no source applies, the field is left unchanged.
 */
package com.valvalio.ngpf.thread.trade.escape.svc;

import com.valvalio.ngpf.param.MofficeManager;
import com.valvalio.ngpf.thread.trade.escape.CommonEscape;
import com.valvalio.ngpf.vo.param.MofficeVo;
import com.valvalio.ngpf.vo.trade.ParamDefinitionVo;
import com.valvalio.ngpf.vo.trade.RelationUUVo;
import com.valvalio.ngpf.vo.trade.TradeResourceVo;
import com.valvalio.ngpf.vo.trade.TradeSvcVo;
import com.valvalio.ngpf.vo.trade.TradeVo;
import com.valvalio.ngpf.vo.trade.UserVo;
import com.valvalio.uip.data.DataContext;
import com.valvalio.util.bml.BML;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.expression.VariableMap;

import java.util.List;

public class S000G004Escape implements CommonEscape {

    @Override
    public void escape(BML bml, ParamDefinitionVo p, DataContext dc, VariableMap vars) throws Exception {
        TradeVo tradevo = (TradeVo) dc.get("TF_B_TRADE");
        String brand_code = tradevo.getBrand_code();
        // Brand VPMR always takes rsrv_str6, even before the trade-type checks, and the value is
        // written without checking that it is valid.
        if (StringTools.isValid(brand_code)) {
            if ("VPMR".equals(brand_code)) {
                bml.Bchg(p.buffer_name, 0, tradevo.getRsrv_str6());
                return;
            }
        }
        int trade_type_code = tradevo.getTrade_type_code();
        // Trade type 143 uses rsrv_str2 only when it is valid; otherwise the later sources are
        // tried.
        if (143 == trade_type_code && StringTools.isValid(tradevo.getRsrv_str2())) {
            bml.Bchg(p.buffer_name, 0, tradevo.getRsrv_str2());
            return;
        }
        // The trade service list is read once and used twice: first for service 852 and again near
        // the end for service 850.
        List<TradeSvcVo> tradesvclist = (List<TradeSvcVo>) dc.get("LIST_TF_B_TRADE_SVC");

        // M-OFFICE
        if (tradesvclist != null && tradesvclist.size() > 0) {
            for (TradeSvcVo tradesvcvo : tradesvclist) {

                int service_id = tradesvcvo.getService_id();
                if (service_id == 852) {
                    String rsrv_str1 = tradesvcvo.getRsrv_str1();
                    if (StringTools.isValid(rsrv_str1)) {
                        // A service 852 rsrv_str1 counts only when MofficeManager knows it as an
                        // M-OFFICE code; an unknown code moves on to the next service entry.
                        MofficeVo mv = MofficeManager.getInstance().getMo(rsrv_str1);
                        if (mv != null) {
                            bml.Bchg(p.buffer_name, 0, rsrv_str1);
                            return;
                        }
                    }
                }
            }
        }

        List<RelationUUVo> relationlist = (List<RelationUUVo>) dc.get("TF_F_RELATION_UU");
        if (relationlist != null && relationlist.size() > 0) {
            // 取relation_type_code为50且user_id_b等于当前用户的关系
            for (RelationUUVo uuvo : relationlist) {
                long user_id_b = uuvo.getUser_id_b();
                String relation_type_code = uuvo.getRelation_type_code();
                // Only a type 50 relation whose user_id_b is the trade's user matches; an entry
                // with an invalid serial_number_a is skipped and the loop carries on.
                if (user_id_b == tradevo.getUser_id() && StringTools.isValid(relation_type_code)
                        && relation_type_code.equals("50")) {
                    String serial_number = uuvo.getSerial_number_a();
                    if (StringTools.isValid(serial_number)) {
                        int num = serial_number.length();
                        // num equals the string's length, so the start index is 0 and the whole
                        // serial_number_a is written.
                        String value = serial_number.substring(serial_number.length() > num ? serial_number.length() - num : 0);
                        bml.Bchg(p.buffer_name, 0, value);
                        return;
                    }
                }
            }
        }
        // Trade type 2920 reaches this check only after every relation and service source above
        // has given nothing.
        if (2920 == trade_type_code && StringTools.isValid(tradevo.getRsrv_str10())) {
            bml.Bchg(p.buffer_name, 0, tradevo.getRsrv_str10());
            return;
        }
        if (250 == trade_type_code) {
            List<TradeResourceVo> resvolist = (List<TradeResourceVo>) dc.get("LIST_TF_B_TRADE_RES");
            if (resvolist != null && resvolist.size() > 0) {
                List<UserVo> userlist = (List<UserVo>) dc.get("LIST_TF_F_USER");
                if (userlist != null && userlist.size() > 0) {
                    // The first resource whose user_id matches any user record decides the result,
                    // and the search stops there.
                    for (TradeResourceVo resvo : resvolist) {
                        for (UserVo uservo : userlist) {
                            if (uservo.getUser_id() == resvo.getUser_id()) {
                                String serial_number = uservo.getSerial_number();
                                if (StringTools.isValid(serial_number)) {
                                    bml.Bchg(p.buffer_name, 0, serial_number);
                                    return;
                                } else {
                                    // A matched user with no valid serial number writes -1 and
                                    // stops, so the later fallbacks are never tried for that
                                    // trade.
                                    bml.Bchg(p.buffer_name, 0, "-1");
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Service 850 is the last service-based source; it uses rsrv_str2 rather than the
        // rsrv_str1 used for 852.
        if (tradesvclist != null && tradesvclist.size() > 0) {
            for (TradeSvcVo tradesvcvo : tradesvclist) {

                int service_id = tradesvcvo.getService_id();
                if (service_id == 850) {
                    String rsrv_str2 = tradesvcvo.getRsrv_str2();
                    if (StringTools.isValid(rsrv_str2)) {
                        bml.Bchg(p.buffer_name, 0, rsrv_str2);
                        return;
                    }
                }
            }
        }
        // This is the final fallback; an invalid serial number leaves the field unchanged.
        String serial_number = tradevo.getSerial_number();
        if (StringTools.isValid(serial_number)) {
            bml.Bchg(p.buffer_name, 0, serial_number);
            return;
        }

    }

}
