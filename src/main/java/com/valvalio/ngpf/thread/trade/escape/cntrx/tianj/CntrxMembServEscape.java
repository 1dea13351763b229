/*
 * Turns the trade's service records into two parallel BML arrays: a service code name and an
 * enable flag for each record. Each record adds exactly one entry to each list, so index n in
 * CNTRX_MEMB_SERV_CODE and CNTRX_MEMB_SERV_ENABLE always describes the same service record.
 * Records with modify tag "2" are settled before any service id is looked at.
 */
package com.valvalio.ngpf.thread.trade.escape.cntrx.tianj;

import com.valvalio.ngpf.thread.trade.escape.CommonEscape;
import com.valvalio.ngpf.vo.trade.ParamDefinitionVo;
import com.valvalio.ngpf.vo.trade.TradeSvcVo;
import com.valvalio.uip.data.DataContext;
import com.valvalio.util.bml.BML;
import com.valvalio.util.expression.VariableMap;

import java.util.ArrayList;
import java.util.List;

public class CntrxMembServEscape implements CommonEscape
{

	public void escape(BML bml, ParamDefinitionVo paramDef, DataContext dc, VariableMap vars)
	throws Exception
	{	
		List<TradeSvcVo> svcList = (List<TradeSvcVo>) dc.get("LIST_TF_B_TRADE_SVC");
	
		List<String> infocodelist_ServCode = new ArrayList<String>();
		List<String> infocodelist_ServEnable = new ArrayList<String>();
		// A null or empty service list writes nothing to either buffer. Each record's modify tag
		// must be non-null, because equals is called on it directly.
		if (svcList != null && svcList.size() > 0)
		{
			for (int i = 0; i < svcList.size(); i++)
			{	
						
				TradeSvcVo trade_svc_vo = svcList.get(i);
				// The service id is compared as an int, so ids such as 80161111 match by numeric
				// value.
				int service_id = trade_svc_vo.getService_id();
				String modify_tag = trade_svc_vo.getModify_tag();
				String servCode = "";
				String servEnable = "";
				// Modify tag "2" takes priority over the id lookup and gives OneNumber. Otherwise
				// the id picks the name; for example, id 8177 gives CallForwardingBusy.
				if (modify_tag.equals("2")){
					servCode = "OneNumber";
				}else if (service_id==81725){
					servCode = "CallingLineIdentificationRestriction";
				}else if (service_id==8176){
					servCode = "CallForwardingUnconditional";
				}else if (service_id==8177){
					servCode = "CallForwardingBusy";
				}else if (service_id==8178){
					servCode = "CallForwardingNoReply";
				}else if (service_id==8179){
					servCode = "CallForwardingOffline";
				}else if (service_id==81710){
					servCode = "CallWaiting";
				}else if (service_id==81711){
					servCode = "CallHold";
				}else if (service_id==81712){
					servCode = "ThreePartyService";
				}else if (service_id==81713){
					servCode = "CallBarring";
				}else if (service_id==81714){
					servCode = "PersonalCallerBlack List";
				}else if (service_id==81715){
					servCode = "PersonalCallerWhite List";
				}else if (service_id==81716){
					servCode = "Fax";
				}else if (service_id==81717){
					servCode = "CloseGroup";
				}else if (service_id==81719){
					servCode = "AlarmCall";
				}else if (service_id==81720){
					servCode = "DoNotDisturb";
				}else if (service_id==80161111){
					servCode = "OneNumber";
				}else if (service_id==81724){
					servCode = "CallingLineIdentificationPresentation";
				}else if (service_id==81726){
					servCode = "CallingLineIdentificationRestrictionOverride";
				}else if (service_id==81727){
					servCode = "BlindCallTransfer";
				}else if (service_id==81728){
					servCode = "ConsultativeCallTransfer";
				}else if (service_id==81731){
					servCode = "PersonalCalleeBlack List";
				}else if (service_id==81732){
					servCode = "PersonalCalleeWhite List";
				}else if (service_id==81729){
					servCode = "DistinctRing";
				}else if (service_id==81723){
					servCode = "ConvergentVPMN";
				}else if (service_id==81721){
					servCode = "ConvenientNumber";
				}else {
					servCode = "OneNumber";
				}
				
									
				// The flag is "1" only when the id is in the list below and the modify tag is "0".
				// For example, id 8177 with tag "0" yields "1", the same id with tag "1" yields
				// "0", and an unlisted id yields "0" whatever its tag.
				if (modify_tag.equals("2")){
					servEnable = "0";
				}else if (service_id==81725 || service_id==8176 || service_id==8177 || service_id==8178
						|| service_id==8179 || service_id==81710 || service_id==81711 || service_id==81712
						|| service_id==81713 || service_id==81714 || service_id==81715 || service_id==81716
						|| service_id==81717 || service_id==81719 || service_id==81720 || service_id==80161111
						|| service_id==81724 || service_id==81726 || service_id==81727 || service_id==81728
						|| service_id==81731 || service_id==81732 || service_id==81729 || service_id==81723
						|| service_id==81721 || service_id==81722){
					if (modify_tag.equals("0")){
						servEnable = "1";
					}else {
						servEnable = "0";
					}
				}else {
					servEnable = "0";
				}
				
							
				infocodelist_ServCode.add(servCode);
				infocodelist_ServEnable.add(servEnable);
																																																						
			}

		}
		
		// Each buffer is written from index 0 upward, one slot per service record in list order,
		// so both arrays end up the same length.
		if (infocodelist_ServCode.size() > 0)
		{
			int index = 0;
			for (int j = 0; j < infocodelist_ServCode.size(); j++)
			{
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
