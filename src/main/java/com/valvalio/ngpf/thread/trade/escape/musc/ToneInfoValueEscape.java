/*
 * Finds the same discount as the tone-name escape, the package 33000561 element of type "D", but
 * writes that discount's RSRV_STR1 to position 0 of p.buffer_name. A trade discount row tagged "0"
 * or "*" is preferred. The user discount list is searched only if that yields nothing. Both
 * reference tables are read in full on each call, and when no value results the buffer field is
 * not set.
 */
package com.valvalio.ngpf.thread.trade.escape.musc;

import com.valvalio.common.data.IData;
import com.valvalio.common.data.IDataset;
import com.valvalio.common.data.impl.DataMap;
import com.valvalio.common.data.impl.DatasetList;
import com.valvalio.ngpf.thread.trade.escape.CommonEscape;
import com.valvalio.ngpf.vo.trade.ParamDefinitionVo;
import com.valvalio.ngpf.vo.trade.TradeDiscntVo;
import com.valvalio.ngpf.vo.trade.UserDisCntVo;
import com.valvalio.uip.data.DataContext;
import com.valvalio.util.bml.BML;
import com.valvalio.util.dao.BaseDao;
import com.valvalio.util.expression.VariableMap;
import com.valvalio.util.logger.UIPLogger;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * Writes RSRV_STR1 of the ring-back tone discount of package 33000561,
 * a single character being padded with "000".
 */
public class ToneInfoValueEscape implements CommonEscape
{
    private final static Logger logger = UIPLogger
            .getLogger(ToneInfoCodeEscape.class);
    @Override
    public void escape(BML bml, ParamDefinitionVo p, DataContext dc, VariableMap vars)
            throws Exception
    {
    	BaseDao basedao = new BaseDao();
    	IDataset element = new DatasetList();
    	IDataset discnt = new DatasetList();
        String element_sql ="select * from TD_B_PACKAGE_ELEMENT where 1=1";
        String discnt_sql = "select * from TD_B_DISCNT where 1=1";
        element  = basedao.queryList(element_sql);
        discnt  = basedao.queryList(discnt_sql);
    	List<TradeDiscntVo> list1 = (List<TradeDiscntVo>) dc.get("LIST_TF_B_TRADE_DISCNT");
    	List<UserDisCntVo> list2 = (List<UserDisCntVo>) dc.get("LIST_TF_F_USER_DISCNT");
        if (element == null) {
        	logger.error("TD_B_PACKAGE_ELEMENT 未查到数据");
        }
        if (discnt == null) {
        	logger.error("TD_B_DISCNT 未查到数据");
        }
        IData data = new DataMap();
        int discnt_code = 0;
        String rsrv_str1 ="";
        String value = "";
        // The last matching package row sets discnt_code; with no match it stays 0.
        for(int i=0;i<element.size();i++){
        	data = element.getData(i);
        	if(data.get("PACKAGE_ID").equals("33000561")&&data.get("ELEMENT_TYPE_CODE").equals("D")){
        		discnt_code = (Integer) data.get("DISCNT_CODE");
        	}
        }
        
        // A row with tag "0" or tag "*" carrying the package's discount code.
        for(int m =0;m<list1.size();m++){
        	TradeDiscntVo vo1 = list1.get(m);
        	if((vo1.getModify_tag().equals("0")||vo1.getModify_tag().equals("*"))&&vo1.getDiscnt_code()==discnt_code){
        		for(int k=0;k<discnt.size();k++){
        			data = discnt.getData(k);
        			int code = (Integer) data.get("DISCNT_CODE");
        			if(code==discnt_code){
        				// toString needs RSRV_STR1 to be non-null in the matched row; a later row
        				// with the same code overwrites the value from an earlier one.
        				rsrv_str1 =data.get("RSRV_STR1").toString();
        				// Only a one-character value is padded: "7" becomes "0007", while "12" or
        				// "123" pass through unchanged rather than being widened to four
        				// characters.
        				if(rsrv_str1.length()==1){
        					value = "000"+rsrv_str1;
        				}
        				else{
        					value = rsrv_str1;
        				}
        				
        			}
        		}
        	}
        }
        
        // value is still empty when no trade row matched or when the matched RSRV_STR1 was empty,
        // and either case falls back to the user rows, which are matched on code alone.
        if(value==null||value.equals("")){
            for(int n=0;n<list2.size();n++){
            	UserDisCntVo vo2 = list2.get(n);
            	if(vo2.getDiscnt_code()==discnt_code){
            		for(int k=0;k<discnt.size();k++){
            			data = discnt.getData(k);
            			int code = (Integer) data.get("DISCNT_CODE");
            			if(code==discnt_code){
            				rsrv_str1 =data.get("RSRV_STR1").toString();
            				if(rsrv_str1.length()==1){
            					value = "000"+rsrv_str1;
            				}
            				else{
            					value = rsrv_str1;
            				}
            			}
            		}
            	}
            }
        }
        
        // An empty result writes nothing to the buffer.
        if(!"".equals(value)){
            bml.Bchg(p.buffer_name, 0, value);
        }
        
    }
}
