/*
 * Turns attribute rows into two parallel BML lists, CNTRX_MEMB_SERV_CODE holding a service name
 * and CNTRX_MEMB_SERV_ENABLE holding its value. Occurrence i of the one list pairs with occurrence
 * i of the other. Trade attributes are used when the list is non-empty; user attributes are read
 * only as a fallback and are never merged with them. Ten codes are passed through unchanged and a
 * fixed set of others is renamed. Any unlisted code adds nothing to either list.
 */
package com.valvalio.ngpf.thread.trade.escape.cntrx;

import com.valvalio.ngpf.thread.trade.escape.CommonEscape;
import com.valvalio.ngpf.vo.trade.ParamDefinitionVo;
import com.valvalio.ngpf.vo.trade.TradeAttrVo;
import com.valvalio.ngpf.vo.trade.UserAttrVo;
import com.valvalio.uip.data.DataContext;
import com.valvalio.util.bml.BML;
import com.valvalio.util.expression.VariableMap;

import java.util.ArrayList;
import java.util.List;

public class CntrxMembServEscape implements CommonEscape
{
	@SuppressWarnings("unchecked")
	@Override
	public void escape(BML bml, ParamDefinitionVo paramDef, DataContext dc, VariableMap vars) throws Exception
	{
		List<TradeAttrVo> tradeAttrList = (List<TradeAttrVo>) dc.get("LIST_TF_B_TRADE_ATTR");
		List<UserAttrVo> userAttrList = (List<UserAttrVo>) dc.get("LIST_TF_F_USER_ATTR");
		// Every branch below adds to both lists together, which keeps them the same length and
		// aligned by position.
		List<String> infocodelist_ServCode = new ArrayList<String>();
		List<String> infocodelist_ServEnable = new ArrayList<String>();

		String tradeattrcode = "";
		String tradeattrvalue = "";
		if (tradeAttrList != null && tradeAttrList.size() > 0)
		{
			for (int i = 0; i < tradeAttrList.size(); i++)
			{
				TradeAttrVo trade_attr_vo = tradeAttrList.get(i);

				tradeattrcode = trade_attr_vo.getAttr_code();
				tradeattrvalue = trade_attr_vo.getAttr_value();
				// A null or empty value is sent as "0". For example, CallHold with a null value
				// yields code "CallHold" and enable "0".
				if ("".equals(tradeattrvalue) || tradeattrvalue == null)
				{
					tradeattrvalue = "0";
				}
				// 以下属性编码原样下发，其余编码转换为对应的业务名称
				if ("OneNumber".equals(tradeattrcode) || "ConvergentVPMN".equals(tradeattrcode) || "CloseGroup".equals(tradeattrcode)
						|| "AlarmCall".equals(tradeattrcode) || "CallHold".equals(tradeattrcode) || "CallWaiting".equals(tradeattrcode)
						|| "DistinctRing".equals(tradeattrcode) || "ThreePartyService".equals(tradeattrcode)
						|| "BlindCallTransfer".equals(tradeattrcode) || "CallForwardingOffline".equals(tradeattrcode))
				{
					// Pass-through codes keep their own name as the service code.
					infocodelist_ServCode.add(tradeattrcode);
					infocodelist_ServEnable.add(tradeattrvalue);

				} else if ("MEMB_USERCALLBARRING".equals(tradeattrcode))
				{
					// The attribute's own value is ignored here, and "1" is always sent.
					infocodelist_ServCode.add("CallBarring");
					infocodelist_ServEnable.add("1");
				} else if ("SHORT_DIAL".equals(tradeattrcode))
				{
					infocodelist_ServCode.add("ConvenientNumber");
					infocodelist_ServEnable.add(tradeattrvalue);
				} else if ("ConsCallTransfer".equals(tradeattrcode))
				{
					infocodelist_ServCode.add("ConsultativeCallTransfer");
					infocodelist_ServEnable.add(tradeattrvalue);
				} else if ("CallLineIdentPresen".equals(tradeattrcode))
				{
					infocodelist_ServCode.add("CallingLineIdentificationPresentation");
					infocodelist_ServEnable.add(tradeattrvalue);
				} else if ("CallLineIdentRest".equals(tradeattrcode))
				{
					infocodelist_ServCode.add("CallingLineIdentificationRestriction");
					infocodelist_ServEnable.add(tradeattrvalue);
				} else if ("CallLineIdRestOver".equals(tradeattrcode))
				{
					infocodelist_ServCode.add("CallingLineIdentificationRestrictionOverride");
					infocodelist_ServEnable.add(tradeattrvalue);
				} else if ("CNTRX_CFNR_BSV".equals(tradeattrcode) || "CNTRX_MEMB_CFNR_BSV".equals(tradeattrcode))
				{
					// Two source codes map to one name, so a trade carrying both produces two
					// CallForwardingNoReply entries.
					infocodelist_ServCode.add("CallForwardingNoReply");
					infocodelist_ServEnable.add(tradeattrvalue);
				} else if ("CNTRX_CFNL_BSV".equals(tradeattrcode) || "CNTRX_MEMB_CFNL_BSV".equals(tradeattrcode))
				{
					// This is the same name as the pass-through CallForwardingOffline code, so
					// these rows and that code can yield repeated names.
					infocodelist_ServCode.add("CallForwardingOffline");
					infocodelist_ServEnable.add(tradeattrvalue);
				} else if ("CNTRX_NO_DISTURB".equals(tradeattrcode))
				{
					infocodelist_ServCode.add("DoNotDisturb");
					infocodelist_ServEnable.add(tradeattrvalue);
				} else if ("CFUnconditional".equals(tradeattrcode) || "NOCOND_TRANSFER".equals(tradeattrcode))
				{
					// Both the CFUnconditional and NOCOND_TRANSFER codes map to
					// CallForwardingUnconditional, each keeping its own value.
					infocodelist_ServCode.add("CallForwardingUnconditional");
					infocodelist_ServEnable.add(tradeattrvalue);
				} else if ("BUSY_TRANSFER".equals(tradeattrcode))
				{
					infocodelist_ServCode.add("CallForwardingBusy");
					infocodelist_ServEnable.add(tradeattrvalue);
				}
			}
		} else if (userAttrList != null && userAttrList.size() > 0)
		{
			// This branch is reached only when the trade attribute list is null or empty. It
			// applies exactly the same defaulting and mapping rules to the user's stored
			// attributes.
			String userattrcode = "";
			String userattrvalue = "";
			for (int k = 0; k < userAttrList.size(); k++)
			{
				UserAttrVo user_attr_vo = userAttrList.get(k);
				userattrcode = user_attr_vo.getAttr_code();
				userattrvalue = user_attr_vo.getAttr_value();
				// A null or empty user value defaults to "0", matching the trade branch.
				if ("".equals(userattrvalue) || userattrvalue == null)
				{
					userattrvalue = "0";
				}
				// 以下属性编码原样下发，其余编码转换为对应的业务名称
				if ("OneNumber".equals(userattrcode) || "ConvergentVPMN".equals(userattrcode) || "CloseGroup".equals(userattrcode)
						|| "AlarmCall".equals(userattrcode) || "CallHold".equals(userattrcode) || "CallWaiting".equals(userattrcode)
						|| "DistinctRing".equals(userattrcode) || "ThreePartyService".equals(userattrcode)
						|| "BlindCallTransfer".equals(userattrcode) || "CallForwardingOffline".equals(userattrcode))
				{
					infocodelist_ServCode.add(userattrcode);
					infocodelist_ServEnable.add(userattrvalue);

				} else if ("MEMB_USERCALLBARRING".equals(userattrcode))
				{
					infocodelist_ServCode.add("CallBarring");
					// As in the trade branch, call barring is always enabled with "1", whatever
					// the stored value.
					infocodelist_ServEnable.add("1");
				} else if ("SHORT_DIAL".equals(userattrcode))
				{
					infocodelist_ServCode.add("ConvenientNumber");
					infocodelist_ServEnable.add(userattrvalue);
				} else if ("ConsCallTransfer".equals(userattrcode))
				{
					infocodelist_ServCode.add("ConsultativeCallTransfer");
					infocodelist_ServEnable.add(userattrvalue);
				} else if ("CallLineIdentPresen".equals(userattrcode))
				{
					infocodelist_ServCode.add("CallingLineIdentificationPresentation");
					infocodelist_ServEnable.add(userattrvalue);
				} else if ("CallLineIdentRest".equals(userattrcode))
				{
					infocodelist_ServCode.add("CallingLineIdentificationRestriction");
					infocodelist_ServEnable.add(userattrvalue);
				} else if ("CallLineIdRestOver".equals(userattrcode))
				{
					infocodelist_ServCode.add("CallingLineIdentificationRestrictionOverride");
					infocodelist_ServEnable.add(userattrvalue);
				} else if ("CNTRX_CFNR_BSV".equals(userattrcode) || "CNTRX_MEMB_CFNR_BSV".equals(userattrcode))
				{
					infocodelist_ServCode.add("CallForwardingNoReply");
					infocodelist_ServEnable.add(userattrvalue);
				} else if ("CNTRX_CFNL_BSV".equals(userattrcode) || "CNTRX_MEMB_CFNL_BSV".equals(userattrcode))
				{
					infocodelist_ServCode.add("CallForwardingOffline");
					infocodelist_ServEnable.add(userattrvalue);
				} else if ("CNTRX_NO_DISTURB".equals(userattrcode))
				{
					infocodelist_ServCode.add("DoNotDisturb");
					infocodelist_ServEnable.add(userattrvalue);
				} else if ("CFUnconditional".equals(userattrcode) || "NOCOND_TRANSFER".equals(userattrcode))
				{
					infocodelist_ServCode.add("CallForwardingUnconditional");
					infocodelist_ServEnable.add(userattrvalue);
				} else if ("BUSY_TRANSFER".equals(userattrcode))
				{
					infocodelist_ServCode.add("CallForwardingBusy");
					infocodelist_ServEnable.add(userattrvalue);
				}
			}
		}
		// Each buffer has its own counter starting at 0. Because the lists have equal length, code
		// n and enable n describe the same attribute.
		if (infocodelist_ServCode.size() > 0)
		{
			int index = 0;
			for (int j = 0; j < infocodelist_ServCode.size(); j++)
			{
				// The buffer names are fixed here, unlike sibling writers that use
				// paramDef.buffer_name, so paramDef is not consulted.
				bml.Bchg("CNTRX_MEMB_SERV_CODE", index++, infocodelist_ServCode.get(j));
			}
		}
		if (infocodelist_ServEnable.size() > 0)
		{
			int index = 0;
			for (int j = 0; j < infocodelist_ServEnable.size(); j++)
			{
				bml.Bchg("CNTRX_MEMB_SERV_ENABLE", index++, infocodelist_ServEnable.get(j));
			}
		}

	}
}
