/*
 * Puts one IMSI into PBSS_PROD_IMSI at index 0. For trade types 110 and 272 it queries by the
 * trade id from the variable map; every other type runs a second statement with no parameter
 * appended.
 */
package com.valvalio.ngpf.thread.trade.escape.pbss;

import com.valvalio.ngpf.thread.trade.escape.CommonEscape;
import com.valvalio.ngpf.vo.trade.ParamDefinitionVo;
import com.valvalio.uip.data.DataContext;
import com.valvalio.util.bml.BML;
import com.valvalio.util.dao.BaseDao;
import com.valvalio.util.expression.FunctionAssist;
import com.valvalio.util.expression.VariableMap;

/**
 * 
 * @explain UIP接口转义类
 */
public class PbssProdProDaiEscape implements CommonEscape {
    /**
     * 根据业务类型查询IMSI并赋值到PBSS_PROD_IMSI
     */
    @Override
    public void escape(BML bml, ParamDefinitionVo paramDefinitionVo, DataContext context, VariableMap varMap)
            throws Exception {
    	BaseDao bd=new BaseDao();
        FunctionAssist fa = new FunctionAssist();
        String tab_trade_type_code=fa.toString(varMap.get("TAB_TRADE_TYPE_CODE"));
        String tab_trade_id=fa.toString(varMap.get("TAB_TRADE_ID"));
        if (tab_trade_type_code.equals("110")|| tab_trade_type_code.equals("272")){
        	BML param = new BML();
        	param.Bappend("TRADE_ID", tab_trade_id);
		
        	BML result=bd.queryBML("TF_B_TRADE_PRODUCT", "PbssProdImsiEscape-queryImsi", param);
        	// Only the first row's IMSI is read; any further rows are ignored.
        	String 	IMSI=result.Bget("IMSI",0);
		    bml.Bchg("PBSS_PROD_IMSI", 0, IMSI);
        }else{
        	BML param = new BML();
        	BML result=bd.queryBML("TF_B_TRADE_PRODUCT", "PbssProdImsiEscape-queryImsi_2", param);

		    // Same single-row read as the first branch, written to the same field and index.
		    String 	IMSI=result.Bget("IMSI",0);
			bml.Bchg("PBSS_PROD_IMSI", 0, IMSI);
        }   	
    }
}
