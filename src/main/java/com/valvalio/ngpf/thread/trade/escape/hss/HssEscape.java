/*
 * Builds the HSS subscriber buffers from a trade's IMPU and attribute records. Public identities
 * come from the trade's IMPU records, or from the user's IMPU records only when the trade list is
 * null or empty. Each SIP or TEL address is given a +86 prefix if it lacks one and is written to
 * six IMPU buffers at the same index. Private identities, roaming template ids, and bar and
 * registration flags each go to their own buffer from index 0, with defaults for the flags and
 * template ids. Nothing is written when the province code is 898 and the trade type is 3611.
 */
package com.valvalio.ngpf.thread.trade.escape.hss;

import com.valvalio.ngpf.thread.trade.escape.CommonEscape;
import com.valvalio.ngpf.vo.trade.ParamDefinitionVo;
import com.valvalio.ngpf.vo.trade.TradeAttrVo;
import com.valvalio.ngpf.vo.trade.TradeImpuVo;
import com.valvalio.ngpf.vo.trade.TradeVo;
import com.valvalio.ngpf.vo.trade.UserAttrVo;
import com.valvalio.ngpf.vo.trade.UserImpuVo;
import com.valvalio.uip.data.DataContext;
import com.valvalio.util.bml.BML;
import com.valvalio.util.common.CommonTools;
import com.valvalio.util.expression.VariableMap;

import java.util.ArrayList;
import java.util.List;

public class HssEscape implements CommonEscape
{

    public void escape(BML bml, ParamDefinitionVo paramDef, DataContext dc, VariableMap vars)
    throws Exception
    {
        TradeVo tradeVo = (TradeVo)dc.get("TF_B_TRADE");
        // The trade record must be present, since its type code is read before the guard.
        int typecode = tradeVo.getTrade_type_code();
        List<TradeImpuVo> tradeImpuList = (List<TradeImpuVo>)dc.get("LIST_TF_B_TRADE_IMPU");
        List<UserImpuVo> userImpuList = (List<UserImpuVo>)dc.get("LIST_TF_F_USER_IMPU");
        List<TradeAttrVo> tradeAttrList = (List<TradeAttrVo>)dc.get("LIST_TF_B_TRADE_ATTR");
        List<UserAttrVo> userAttrList = (List<UserAttrVo>)dc.get("LIST_TF_F_USER_ATTR");

        int index = 0;
        List<String> infocodelist_value = new ArrayList<String>();
        List<String> infocodelist_viui_impi = new ArrayList<String>();
        List<String> infocodelist_bar_enable_flag = new ArrayList<String>();
        List<String> infocodelist_reg_enable_flag = new ArrayList<String>();

        List<String> infocodelist_roam_template_id = new ArrayList<String>();

        // The body is skipped only when both conditions hold, so province 898 alone, or trade type
        // 3611 alone, still produces output.
        if (!(CommonTools.getProvinceCode().equals("898") && typecode == 3611))
        {

            // User attributes are read only when the trade attribute list is null or empty. A
            // non-empty trade list with no HSS_IMPIATTR_IMPI_ID entry therefore leaves the
            // template list empty, and the default below is used.
            if (tradeAttrList != null && tradeAttrList.size() > 0)
            {
                for (int i = 0; i < tradeAttrList.size(); i++)
                {
                    TradeAttrVo trade_attr_vo = tradeAttrList.get(i);
                    String attr_code = trade_attr_vo.getAttr_code();
                    String attr_value = trade_attr_vo.getAttr_value();
                    if (attr_code != null && attr_value != null)
                    {
                        if ("HSS_IMPIATTR_IMPI_ID".equals(attr_code))
                        {

                            // Each matching attribute value is added twice, so every source
                            // attribute fills two consecutive template-id slots.
                            infocodelist_roam_template_id.add(attr_value);
                            infocodelist_roam_template_id.add(attr_value);
                        }
                    }

                }
            }
            else if (userAttrList != null && userAttrList.size() > 0)
            {
                for (int i = 0; i < userAttrList.size(); i++)
                {
                    UserAttrVo user_attr_vo = userAttrList.get(i);
                    String attr_code = user_attr_vo.getAttr_code();
                    String attr_value = user_attr_vo.getAttr_value();
                    if (attr_code != null && attr_value != null)
                    {
                        if ("HSS_IMPIATTR_IMPI_ID".equals(attr_code))
                        {

                            infocodelist_roam_template_id.add(attr_value);
                            infocodelist_roam_template_id.add(attr_value);
                        }
                    }
                }
            }

            // Defaults are added in pairs, matching the two-entries-per-value pattern. Nothing
            // fills the bar and registration lists before this point, so they always become
            // "0","0" and "1","1".
            if (infocodelist_roam_template_id.size() <= 0)
            {
                infocodelist_roam_template_id.add("3");// IMPI_ID 需要模板编号，适合各省。
                infocodelist_roam_template_id.add("3");
            }
            if (infocodelist_bar_enable_flag.size() <= 0)
            {
                infocodelist_bar_enable_flag.add("0");
                infocodelist_bar_enable_flag.add("0");
            }

            if (infocodelist_reg_enable_flag.size() <= 0)
            {
                infocodelist_reg_enable_flag.add("1");
                infocodelist_reg_enable_flag.add("1");
            }

            // As with attributes, the user IMPU list is read only when the trade IMPU list is null
            // or empty. If every trade record has modify tag "9", nothing is taken from either
            // list.
            if (tradeImpuList != null && tradeImpuList.size() > 0)
            {
                for (int i = 0; i < tradeImpuList.size(); i++)
                {
                    TradeImpuVo trade_impu_vo = tradeImpuList.get(i);
                    String modify_tag = trade_impu_vo.getModify_tag();
                    String sip_url = trade_impu_vo.getSip_url();
                    String tel_url = trade_impu_vo.getTel_url();
                    String impi = trade_impu_vo.getImpi();
                    // Trade records with modify tag "9" are skipped here, while the user-list
                    // branch below has no such filter.
                    if (!"9".equals(modify_tag))
                    {
                        if (sip_url != null)
                        {
                            // The country prefix is added only when missing: "1234" becomes
                            // "sip:+861234", and "+861234" also becomes "sip:+861234".
                            infocodelist_value.add((sip_url.startsWith("+86")) ? "sip:" + sip_url : "sip:+86" + sip_url);// modify_tag==0是新增，1是修改。
                        }
                        if (tel_url != null)
                        {
                            infocodelist_value.add((tel_url.startsWith("+86")) ? "tel:" + tel_url : "tel:+86" + tel_url);
                        }
                        if (impi != null)
                        {
                            // Each IMPI is added twice, like the template ids, giving two
                            // HSS_VIUI_IMPI slots per record.
                            infocodelist_viui_impi.add(impi);
                            infocodelist_viui_impi.add(impi);
                        }

                    }
                }
            }
            else if (userImpuList != null && userImpuList.size() > 0)
            {
                for (int i = 0; i < userImpuList.size(); i++)
                {
                    UserImpuVo user_impu_vo = userImpuList.get(i);
                    String sip_url = user_impu_vo.getSip_url();
                    String tel_url = user_impu_vo.getTel_url();
                    String impi = user_impu_vo.getImpi();
                    if (sip_url != null)
                    {
                        infocodelist_value.add((sip_url.startsWith("+86")) ? "sip:" + sip_url : "sip:+86" + sip_url);
                    }
                    if (tel_url != null)
                    {
                        infocodelist_value.add((tel_url.startsWith("+86")) ? "tel:" + tel_url : "tel:+86" + tel_url);
                    }
                    if (impi != null)
                    {
                        infocodelist_viui_impi.add(impi);
                        infocodelist_viui_impi.add(impi);
                    }
                }
            }

            // Each address, SIP or TEL, goes to all six IMPU buffers at the same index. A record
            // with both URLs therefore takes two consecutive indexes in each buffer.
            if (infocodelist_value.size() > 0)
            {
                index = 0;
                for (int i = 0; i < infocodelist_value.size(); i++)
                {
                    bml.Bchg("HSS_IMPU", index, infocodelist_value.get(i));
                    bml.Bchg("HSS_IRS_IMPU", index, infocodelist_value.get(i));
                    bml.Bchg("HSS_ALIAS_IMPU", index, infocodelist_value.get(i));
                    bml.Bchg("HSS_IMPUATTR_IMPU_ID", index, infocodelist_value.get(i));

                    bml.Bchg("HSS_SP_IMPU_ID", index, infocodelist_value.get(i));
                    bml.Bchg("HSS_VIUI_IMPU", index++, infocodelist_value.get(i));

                }
            }

            // Each buffer restarts at index 0, so these arrays are filled independently and their
            // lengths need not match.
            if (infocodelist_bar_enable_flag.size() > 0)
            {
                index = 0;
                for (int i = 0; i < infocodelist_bar_enable_flag.size(); i++)
                {
                    bml.Bchg("HSS_BAR_ENABLE_FLAG", index++, infocodelist_bar_enable_flag.get(i));
                }
            }

            if (infocodelist_reg_enable_flag.size() > 0)
            {
                index = 0;
                for (int i = 0; i < infocodelist_reg_enable_flag.size(); i++)
                {
                    bml.Bchg("HSS_REG_ENABLE_FLAG", index++, infocodelist_reg_enable_flag.get(i));
                }
            }

            if (infocodelist_viui_impi.size() > 0)
            {
                index = 0;
                for (int i = 0; i < infocodelist_viui_impi.size(); i++)
                {
                    // IMPIs get an 86 prefix with no plus sign, unlike the URLs: "1234" becomes
                    // "861234", while "861234" is left as it is.
                    bml.Bchg("HSS_VIUI_IMPI", index++,
                            (infocodelist_viui_impi.get(i).startsWith("86")) ? infocodelist_viui_impi.get(i) : "86" + infocodelist_viui_impi.get(i));
                }
            }

            if (infocodelist_roam_template_id.size() > 0)
            {
                index = 0;
                for (int i = 0; i < infocodelist_roam_template_id.size(); i++)
                {
                    bml.Bchg("HSS_ROAM_TEMPLATE_ID", index++, infocodelist_roam_template_id.get(i));

                }
            }
        }
    }

}
