/*
 * Copies the customer-manager rows of LIST_TF_B_TRADE_OTHER into a nested BML stored at index 0 of
 * YDY_CUSTOMER_MANAGER. Each row coded customerManager yields one entry, mapping rsrv_str1 to
 * rsrv_str3 onto name, phone and email.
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
 * soc.buss.info.ESOP系统服务 客户经理
 * 客户经理修改复制以前的 tf_other 中的  客户经理  信息
 */
public class EsopCustomerManagerEscape implements CommonEscape {

	@Override
	public void escape(BML bml, ParamDefinitionVo p, DataContext dc, VariableMap vars) throws Exception {		
		BML tmpbml = new BML();
		int index = 0;
		List<TradeOtherVo> list = (List<TradeOtherVo>) dc.get( "LIST_TF_B_TRADE_OTHER" ) ;
		if(list!=null && list.size()>0 ) 
		{
			for( TradeOtherVo vo : list ) 
			{
				String tmpVal=vo.getRsrv_value_code();
				// A null code fails this test safely, and skipped rows do not advance index, so
				// entries run 0..n-1 over matches only.
				if(tmpVal!=null && tmpVal.equals("customerManager")) {
					tmpbml.Bchg("CUSTOMER_NAME", index, vo.getRsrv_str1() ) ;
					tmpbml.Bchg("CUSTOMER_PHONE", index, vo.getRsrv_str2() ) ;
					tmpbml.Bchg("CUSTOMER_EMAIL", index, vo.getRsrv_str3() ) ;
					index++ ;
				}				
			}
		}
		
		// An empty nested BML is still attached when the list is missing or nothing matched.
		bml.Bchg( "YDY_CUSTOMER_MANAGER", 0, tmpbml ) ;
	}
}
