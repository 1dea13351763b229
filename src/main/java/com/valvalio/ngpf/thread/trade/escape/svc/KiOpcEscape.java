/*
 * Looks up two values for the trade's IMSI from an external service and writes them into the
 * outgoing BML, together with a card-type marker. The IMSI comes from the variable map and is sent
 * as the body of a request built in a fresh DataContext. NGPFBaseSender puts the reply under
 * RESPONSE_BML in that context, and the KI and OPC fields are read from its first occurrence. When
 * the IMSI is not valid, the method only logs an error and leaves the BML untouched.
 */
package com.valvalio.ngpf.thread.trade.escape.svc;

import com.valvalio.common.data.IData;
import com.valvalio.common.data.impl.DataMap;
import com.valvalio.ngpf.thread.trade.escape.CommonEscape;
import com.valvalio.ngpf.vo.trade.ParamDefinitionVo;
import com.valvalio.ngpf.vo.trade.TradeVo;
import com.valvalio.uip.data.DataContext;
import com.valvalio.uip.sender.impl.NGPFBaseSender;
import com.valvalio.util.bml.BML;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.configmanager.ConfigManager;
import com.valvalio.util.expression.VariableMap;
import com.valvalio.util.logger.UIPLogger;

import org.apache.log4j.Logger;

public class KiOpcEscape implements CommonEscape
{
    Logger logger = UIPLogger.getLogger(this.getClass());

    @Override
    public void escape(BML bml, ParamDefinitionVo p, DataContext dc, VariableMap vars) throws Exception
    {
    	// The service name is read from the INTF_CONFIG parameters on every call, and PF_KI_VALUE
    	// is used when nvl finds no configured value.
    	String servName=ConfigManager.getParamValueDirect("INTF_CONFIG", "KI_VALUE");
    	// A separate context carries the request and the response, so the trade's own DataContext
    	// is not changed by the call.
    	DataContext context = new DataContext();
        TradeVo tradevo = (TradeVo) dc.get("TF_B_TRADE");
        String cancel_tag = tradevo.getCancel_tag();
        long trade_id = tradevo.getTrade_id();
        IData data=new DataMap();
        try {
            String imsi = vars.getString("TAB_IMSI");
            // An invalid IMSI skips the service call and all three BML writes, so those fields
            // keep whatever the BML already held.
            if(StringTools.isValid(imsi)){
                data.put("IMSI", imsi);
                logger.info("[trade_id]:" + trade_id + "[cancel_tag]: " + cancel_tag);
                context.put("SERVICE_NAME",StringTools.nvl(servName, "PF_KI_VALUE"));
                context.put("REQUEST_IDATA_BODY", data);  
                
                new NGPFBaseSender().sendRequestData(context);
                
                // The response is read from the same context that was passed to the sender, so
                // this has to come after the send.
                BML resBml=(BML) context.get("RESPONSE_BML");
                String ki = resBml.Bget("KI", 0);
                String opc = resBml.Bget("OPC", 0);
                logger.info("[trade_id]:" + trade_id + "[cancel_tag]: " + cancel_tag + "[KI]" + "S000G015" + "[OPC]" + "S000G018");
                bml.Bchg("S000G015", 0, ki);
                bml.Bchg("S000G018", 0, opc);
                
                // 有OPC为UIM卡，否则为SIM卡
                String flag = "-1";
                // OPC decides the card type: a null or invalid OPC gives SIM with flag 1, and any
                // valid OPC gives UIM with flag 0.
                if(opc == null || !StringTools.isValid(opc)){
                    bml.Bchg("S000G022", 0, "SIM");
                    flag = "1";
                }else{
                    bml.Bchg("S000G022", 0, "UIM");
                    flag = "0";
                }
                // When opc is null, the logged length is 0.
                logger.info("[trade_id]:" + trade_id + "[servName]: " + servName + " | [IMSI]:" + vars.getString("TAB_IMSI")
                        + " | [opcLength]:" + (opc == null ? 0 : opc.length()) + " | [flag]:" + flag);
            }else{
                logger.error("IMSI is not valid");
            }
        } catch (Exception e) {
            // Any failure in the lookup or in the BML writes is logged with the trade id and then
            // rethrown, so the caller still sees it.
            logger.error("[trade_id]:" + trade_id + " KI/OPC lookup failed", e);
            throw e;
        }
    }
}
