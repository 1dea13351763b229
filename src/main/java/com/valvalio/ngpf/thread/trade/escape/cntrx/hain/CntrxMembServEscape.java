/*
 * Turns the trade's service rows into two parallel lists, a service code name and an enable flag
 * per row, and hands them to the buffers CNTRX_MEMB_SERV_CODE and CNTRX_MEMB_SERV_ENABLE. Each
 * row's integer service id is turned into a string and matched against a fixed set of twenty-one
 * ids. The matched id picks the name, and the row's modify_tag picks the flag: "0" for tag "1" and
 * "1" for any other tag. A row whose id is outside the set adds to neither list, so position k in
 * one list always belongs to the same row as position k in the other. The parameter definition and
 * the variable map are not read.
 */
package com.valvalio.ngpf.thread.trade.escape.cntrx.hain;

import com.valvalio.ngpf.thread.trade.escape.CommonEscape;
import com.valvalio.ngpf.vo.trade.ParamDefinitionVo;
import com.valvalio.ngpf.vo.trade.TradeSvcVo;
import com.valvalio.uip.data.DataContext;
import com.valvalio.util.bml.BML;
import com.valvalio.util.expression.VariableMap;

import java.util.ArrayList;
import java.util.List;

public class CntrxMembServEscape implements CommonEscape {

    @Override
    public void escape(BML bml, ParamDefinitionVo vo_paramDef, DataContext dataContext, VariableMap varMap)
            throws Exception {
        // The list is read from the data context under LIST_TF_B_TRADE_SVC with an unchecked cast;
        // a null or empty list skips the loop, and then nothing is written to either buffer.
        List<TradeSvcVo> list1 = (List<TradeSvcVo>) dataContext.get("LIST_TF_B_TRADE_SVC");
        // Holds one service name per recognized row, in the order the rows appear in the trade
        // service list.
        List<String> infocodelist_ServCode = new ArrayList<String>();
        // Holds the flag for each entry of the name list; the two if-chains below test the same
        // ids, which keeps both lists the same length.
        List<String> infocodelist_ServEnable = new ArrayList<String>();
        if (list1 != null && list1.size() > 0) {
            // Rows are visited in list order, and that order carries through to both output
            // buffers.
            for (int i = 0; i < list1.size(); i++) {
                TradeSvcVo trade_svc_vo = list1.get(i);
                // The id is an int and is turned into its decimal string so it can be compared
                // with the string literals below; for example 10122810 becomes "10122810" and
                // selects CallWaiting.
                int int_service_id = trade_svc_vo.getService_id();
                String service_id = String.valueOf(int_service_id);
                // The tag may be null; the "1".equals test below then treats it like any tag other
                // than "1", and the flag becomes "1".
                String modify_tag = trade_svc_vo.getModify_tag();
                // Only the first matching branch runs, and an id not in this chain falls through
                // without adding a name.
                if ("10122812".equals(service_id)) {
                    infocodelist_ServCode.add("ThreePartyService");
                } else if ("10122810".equals(service_id)) {
                    infocodelist_ServCode.add("CallWaiting");
                } else if ("10122811".equals(service_id)) {
                    infocodelist_ServCode.add("CallHold");
                } else if ("10122814".equals(service_id)) {
                    infocodelist_ServCode.add("PersonalCallerBlack List");
                } else if ("10122815".equals(service_id)) {
                    infocodelist_ServCode.add("PersonalCalleeWhite List");
                } else if ("10122816".equals(service_id)) {
                    infocodelist_ServCode.add("Fax");
                } else if ("10122806".equals(service_id)) {
                    infocodelist_ServCode.add("CallForwardingUnconditional");
                } else if ("10122807".equals(service_id)) {
                    infocodelist_ServCode.add("CallForwardingBusy");
                } else if ("10122808".equals(service_id)) {
                    infocodelist_ServCode.add("CallForwardingNoReply");
                } else if ("10122809".equals(service_id)) {
                    infocodelist_ServCode.add("CallForwardingOffline");
                } else if ("10122804".equals(service_id)) {
                    infocodelist_ServCode.add("CallingLineIdentificationRestriction");
                } else if ("10122803".equals(service_id)) {
                    infocodelist_ServCode.add("CallingLineIdentificationPresentation");
                } else if ("10122819".equals(service_id)) {
                    infocodelist_ServCode.add("AlarmCall");
                } else if ("10122820".equals(service_id)) {
                    infocodelist_ServCode.add("DoNotDisturb");
                } else if ("10122813".equals(service_id)) {
                    infocodelist_ServCode.add("CallBarring");
                } else if ("10122805".equals(service_id)) {
                    infocodelist_ServCode.add("CallingLineIdentificationRestrictionOverride");
                } else if ("10122817".equals(service_id)) {
                    infocodelist_ServCode.add("CloseGroup");
                } else if ("10122818".equals(service_id)) {
                    infocodelist_ServCode.add("DistinctRing");
                } else if ("10122823".equals(service_id)) {
                    infocodelist_ServCode.add("CallContinue");
                } else if ("10122822".equals(service_id)) {
                    infocodelist_ServCode.add("OneNumber");
                } else if ("10122821".equals(service_id)) {
                    infocodelist_ServCode.add("ConvenientNumber");
                }
                // A tag of "1" gives every recognized id the flag "0"; the id chain inside only
                // decides whether a flag is added at all, since each of its branches adds the same
                // value.
                if ("1".equals(modify_tag)) {
                    if ("10122812".equals(service_id)) {
                        infocodelist_ServEnable.add("0");
                    } else if ("10122810".equals(service_id)) {
                        infocodelist_ServEnable.add("0");
                    } else if ("10122811".equals(service_id)) {
                        infocodelist_ServEnable.add("0");
                    } else if ("10122814".equals(service_id)) {
                        infocodelist_ServEnable.add("0");
                    } else if ("10122815".equals(service_id)) {
                        infocodelist_ServEnable.add("0");
                    } else if ("10122816".equals(service_id)) {
                        infocodelist_ServEnable.add("0");
                    } else if ("10122806".equals(service_id)) {
                        infocodelist_ServEnable.add("0");
                    } else if ("10122807".equals(service_id)) {
                        infocodelist_ServEnable.add("0");
                    } else if ("10122808".equals(service_id)) {
                        infocodelist_ServEnable.add("0");
                    } else if ("10122809".equals(service_id)) {
                        infocodelist_ServEnable.add("0");
                    } else if ("10122804".equals(service_id)) {
                        infocodelist_ServEnable.add("0");
                    } else if ("10122803".equals(service_id)) {
                        infocodelist_ServEnable.add("0");
                    } else if ("10122819".equals(service_id)) {
                        infocodelist_ServEnable.add("0");
                    } else if ("10122820".equals(service_id)) {
                        infocodelist_ServEnable.add("0");
                    } else if ("10122813".equals(service_id)) {
                        infocodelist_ServEnable.add("0");
                    } else if ("10122805".equals(service_id)) {
                        infocodelist_ServEnable.add("0");
                    } else if ("10122817".equals(service_id)) {
                        infocodelist_ServEnable.add("0");
                    } else if ("10122818".equals(service_id)) {
                        infocodelist_ServEnable.add("0");
                    } else if ("10122823".equals(service_id)) {
                        infocodelist_ServEnable.add("0");
                    } else if ("10122822".equals(service_id)) {
                        infocodelist_ServEnable.add("0");
                    } else if ("10122821".equals(service_id)) {
                        infocodelist_ServEnable.add("0");
                    }
                } else {
                    // Any other tag, including null, gives recognized ids the flag "1"; for
                    // example a CallHold row with tag "0" adds "CallHold" and "1" at the same
                    // position of the two lists.
                    if (("10122812".equals(service_id))) {
                        infocodelist_ServEnable.add("1");
                    } else if ("10122810".equals(service_id)) {
                        infocodelist_ServEnable.add("1");
                    } else if ("10122811".equals(service_id)) {
                        infocodelist_ServEnable.add("1");
                    } else if ("10122814".equals(service_id)) {
                        infocodelist_ServEnable.add("1");
                    } else if ("10122815".equals(service_id)) {
                        infocodelist_ServEnable.add("1");
                    } else if ("10122816".equals(service_id)) {
                        infocodelist_ServEnable.add("1");
                    } else if ("10122806".equals(service_id)) {
                        infocodelist_ServEnable.add("1");
                    } else if ("10122807".equals(service_id)) {
                        infocodelist_ServEnable.add("1");
                    } else if ("10122808".equals(service_id)) {
                        infocodelist_ServEnable.add("1");
                    } else if ("10122809".equals(service_id)) {
                        infocodelist_ServEnable.add("1");
                    } else if ("10122804".equals(service_id)) {
                        infocodelist_ServEnable.add("1");
                    } else if ("10122803".equals(service_id)) {
                        infocodelist_ServEnable.add("1");
                    } else if ("10122819".equals(service_id)) {
                        infocodelist_ServEnable.add("1");
                    } else if ("10122820".equals(service_id)) {
                        infocodelist_ServEnable.add("1");
                    } else if ("10122813".equals(service_id)) {
                        infocodelist_ServEnable.add("1");
                    } else if ("10122805".equals(service_id)) {
                        infocodelist_ServEnable.add("1");
                    } else if ("10122817".equals(service_id)) {
                        infocodelist_ServEnable.add("1");
                    } else if ("10122818".equals(service_id)) {
                        infocodelist_ServEnable.add("1");
                    } else if ("10122823".equals(service_id)) {
                        infocodelist_ServEnable.add("1");
                    } else if ("10122822".equals(service_id)) {
                        infocodelist_ServEnable.add("1");
                    } else if ("10122821".equals(service_id)) {
                        infocodelist_ServEnable.add("1");
                    }
                }
            }

        }
        // Names are written only when at least one row was recognized, so an empty result never
        // calls Bchg.
        if (infocodelist_ServCode.size() > 0) {
            // index starts at 0 and advances with j, so the kth name goes to index k of
            // CNTRX_MEMB_SERV_CODE.
            int index = 0;
            for (int j = 0; j < infocodelist_ServCode.size(); j++) {
                // Duplicate rows with the same id are not merged; each produces its own name at
                // the next index.
                bml.Bchg("CNTRX_MEMB_SERV_CODE", index++, infocodelist_ServCode.get(j));
            }
        }
        // Flags use the same numbering, so index k of CNTRX_MEMB_SERV_ENABLE pairs with index k of
        // the name buffer.
        if (infocodelist_ServEnable.size() > 0) {
            int index = 0;
            for (int j = 0; j < infocodelist_ServEnable.size(); j++) {
                bml.Bchg("CNTRX_MEMB_SERV_ENABLE", index++, infocodelist_ServEnable.get(j));
            }
        }
    }

}
