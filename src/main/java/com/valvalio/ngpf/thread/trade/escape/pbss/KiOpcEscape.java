/*
 * Fetches the KI and OPC for the subscriber's IMSI through a remote request and writes them into
 * PBSS_PROD_KKEYID and PBSS_PROD_OPCKEYID. A fresh DataContext carries the service name and an
 * IData body holding the IMSI. NGPFBaseSender sends it, and the reply BML is then read back from
 * RESPONSE_BML in that same context.
 */
package com.valvalio.ngpf.thread.trade.escape.pbss;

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

public class KiOpcEscape implements CommonEscape {

    private static final Logger logger = UIPLogger.getLogger(ResAddrInfoEscape.class);

    @Override
    public void escape(BML bml, ParamDefinitionVo p, DataContext dc, VariableMap vars) throws Exception {
        // The trade record is read outside the try block, so a failure here reaches the caller
        // instead of the log.
        TradeVo tradevo = (TradeVo) dc.get("TF_B_TRADE");
        int tab_trade_type_code = tradevo.getTrade_type_code();
        String nettypecode = tradevo.getNet_type_code();
        // The service name comes from INTF_CONFIG / KI_VALUE, and PF_KI_VALUE is used when none is
        // configured.
        String servName = ConfigManager.getParamValueDirect("INTF_CONFIG", "KI_VALUE");
        DataContext context = new DataContext();
        IData data = new DataMap();
        data.put("IMSI", vars.getString("TAB_IMSI"));
        context.put("SERVICE_NAME", StringTools.nvl(servName, "PF_KI_VALUE"));
        context.put("REQUEST_IDATA_BODY", data);
        String ki = null, opc = null;
        try {
            new NGPFBaseSender().sendRequestData(context);
            BML resBml = (BML) context.get("RESPONSE_BML");
            ki = resBml.Bget("KI", 0);
            opc = resBml.Bget("OPC", 0);
            // A fixed default OPC is substituted only when the reply's OPC is not valid and the
            // trade is type 508 on net type "07". In other cases the OPC is written as returned.
            if (!StringTools.isValid(opc) && tab_trade_type_code == 508 && "07".equals(nettypecode)) {
                opc = "00000000000000000000000000000000";
            }

            logger.debug("nettypecode=" + nettypecode + " tab_trade_type_code=" + tab_trade_type_code);
            logger.debug("KI present=" + StringTools.isValid(ki) + " OPC present=" + StringTools.isValid(opc));
            bml.Bchg("PBSS_PROD_KKEYID", 0, ki); // KI
            bml.Bchg("PBSS_PROD_OPCKEYID", 0, opc); // OPC
        } catch (Exception e) {
            logger.error("查询KI-OPC信息失败！", e);
        }
    }

}
