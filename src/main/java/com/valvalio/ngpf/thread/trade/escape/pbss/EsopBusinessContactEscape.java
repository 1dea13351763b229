/*
 * Copies the business-contact rows of the trade's other-info list into a nested BML and attaches
 * it to the output as YDY_BUSINESS_CONTACT. Each row whose rsrv_value_code is businessContact
 * becomes one indexed entry, with rsrv_str1 to rsrv_str3 as name, phone and email.
 */
package com.valvalio.ngpf.thread.trade.escape.pbss;

import com.valvalio.ngpf.thread.trade.escape.CommonEscape;
import com.valvalio.ngpf.vo.trade.ParamDefinitionVo;
import com.valvalio.ngpf.vo.trade.TradeOtherVo;
import com.valvalio.uip.data.DataContext;
import com.valvalio.util.bml.BML;
import com.valvalio.util.expression.VariableMap;

import java.util.List;

/**
 * soc.buss.info.ESOP系统服务 业务联系人
 * 业务联系人修改复制以前的 tf_other 中的  业务联系人  信息
 */
public class EsopBusinessContactEscape implements CommonEscape {

	@Override
	public void escape(BML bml, ParamDefinitionVo p, DataContext dc, VariableMap vars) throws Exception 
	{
		BML tmpbml = new BML();
		int index = 0;
		List<TradeOtherVo> list = (List<TradeOtherVo>) dc.get( "LIST_TF_B_TRADE_OTHER" ) ;
		if(list!=null && list.size()>0 ) 
		{
			for( TradeOtherVo vo : list ) {
				String tmpVal=vo.getRsrv_value_code();
				// Rows with a null code or another code are skipped, so index counts only matching
				// rows and stays dense from 0.
				if(tmpVal!=null && tmpVal.equals("businessContact")) {
					tmpbml.Bchg("BUSINESS_NAME", index, vo.getRsrv_str1() ) ;
					tmpbml.Bchg("BUSINESS_PHONE", index, vo.getRsrv_str2() ) ;
					tmpbml.Bchg("BUSINESS_EMAIL", index, vo.getRsrv_str3() ) ;
					index++ ;
				}				
			}
		}
		
		// The nested BML is written even when no row matched.
		bml.Bchg( "YDY_BUSINESS_CONTACT", 0, tmpbml ) ;
	}
}
