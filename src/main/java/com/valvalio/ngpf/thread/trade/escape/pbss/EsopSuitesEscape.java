/*
 * Fills the YDY_SUITES nested BML with one entry per discount row, mapping rsrv_str1 to rsrv_str5
 * onto suite name, price, count, discount and description. Rows come from the trade's discount
 * list when it has any, and otherwise from the user's existing discounts in LIST_TF_F_USER_DISCNT.
 * The two sources are never merged.
 */
package com.valvalio.ngpf.thread.trade.escape.pbss;

import com.valvalio.ngpf.thread.trade.escape.CommonEscape;
import com.valvalio.ngpf.vo.trade.ParamDefinitionVo;
import com.valvalio.ngpf.vo.trade.TradeDiscntVo;
import com.valvalio.ngpf.vo.trade.UserDisCntVo;
import com.valvalio.uip.data.DataContext;
import com.valvalio.util.bml.BML;
import com.valvalio.util.expression.VariableMap;

import java.util.List;

/**
 * soc.buss.info.ESOP系统服务 融合套餐产品
 * 复制以前的tf_discount中的数据
 */
public class EsopSuitesEscape implements CommonEscape {

	@Override
	public void escape(BML bml, ParamDefinitionVo p, DataContext dc, VariableMap vars) throws Exception 
	{
		BML tmpbml = new BML();
		int index = 0;
		List<TradeDiscntVo> list = (List<TradeDiscntVo>) dc.get( "LIST_TF_B_TRADE_DISCNT" ) ;
		
		
		// A null or empty trade list both lead to the user-discount fallback, and every trade row
		// is copied without filtering.
		if(list!=null && list.size()>0 ) 
		{
			for( TradeDiscntVo vo : list ) {
					tmpbml.Bchg( "SUITE_NAME", index, vo.getRsrv_str1() ) ;
					tmpbml.Bchg( "SUITE_PRICE", index, vo.getRsrv_str2() ) ;
					tmpbml.Bchg("SUITE_COUNT", index, vo.getRsrv_str3() ) ;
					tmpbml.Bchg("SUITE_DISCOUNT", index, vo.getRsrv_str4() ) ;
					tmpbml.Bchg("SUITE_DESC", index, vo.getRsrv_str5() ) ;
					index++ ;
			}
		}else 
		{
			List<UserDisCntVo> tmpList = (List<UserDisCntVo>) dc.get( "LIST_TF_F_USER_DISCNT" ) ;
			if(tmpList!=null && tmpList.size()>0 ) 
			{
				for( UserDisCntVo vo : tmpList ) {
					tmpbml.Bchg( "SUITE_NAME", index, vo.getRsrv_str1() ) ;
					tmpbml.Bchg( "SUITE_PRICE", index, vo.getRsrv_str2() ) ;
					tmpbml.Bchg("SUITE_COUNT", index, vo.getRsrv_str3() ) ;
					tmpbml.Bchg("SUITE_DISCOUNT", index, vo.getRsrv_str4() ) ;
					tmpbml.Bchg("SUITE_DESC", index, vo.getRsrv_str5() ) ;
					index++ ;
				}
			}
		}
		
		
		// If neither list has rows, the empty nested BML is still written at index 0.
		bml.Bchg( "YDY_SUITES", 0, tmpbml ) ;
	}
}
