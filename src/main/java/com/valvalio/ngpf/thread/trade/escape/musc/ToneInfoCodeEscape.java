/*
 * Finds the discount code of package 33000561 whose element type is "D", looks up that discount's
 * DISCNT_NAME in TD_B_DISCNT, and writes it to position 0 of p.buffer_name. The name is taken when
 * the trade discount list holds that code tagged "0" or "*". Otherwise it is taken when the user
 * discount list holds the code. If neither list has it, nothing is written. Both reference tables
 * are read in full on every call.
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
 * Writes the name of the ring-back tone discount of package 33000561.
 */
public class ToneInfoCodeEscape implements CommonEscape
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
        String discnt_name = "";
        // If several package rows match, the last one wins; with no match discnt_code stays 0 and
        // the later scans look for code 0.
        for(int i=0;i<element.size();i++){
        	data = element.getData(i);
        	if(data.get("PACKAGE_ID").equals("33000561")&&data.get("ELEMENT_TYPE_CODE").equals("D")){
        		discnt_code = (Integer) data.get("DISCNT_CODE");
        	}
        }
        //先判断有没有选择彩铃的套餐，先在tradediscnt找
        for(int m =0;m<list1.size();m++){
        	TradeDiscntVo vo1 = list1.get(m);
        	if((vo1.getModify_tag().equals("0")||vo1.getModify_tag().equals("*"))&&vo1.getDiscnt_code()==discnt_code){
        		for(int k=0;k<discnt.size();k++){
        			data = discnt.getData(k);
        			// The cast needs DISCNT_CODE to arrive as an Integer; when several rows share
        			// the code, the last DISCNT_NAME read is kept.
        			int code = (Integer) data.get("DISCNT_CODE");
        			if(code==discnt_code){
        				discnt_name =data.get("DISCNT_NAME").toString();
        			}
        		}
        	}
        }
        //如果没找到，就在user找
        if(discnt_name==null||discnt_name.equals("")){
            // User rows are matched on discount code alone, with no modify-tag check.
            for(int n=0;n<list2.size();n++){
            	UserDisCntVo vo2 = list2.get(n);
            	if(vo2.getDiscnt_code()==discnt_code){
            		for(int k=0;k<discnt.size();k++){
            			data = discnt.getData(k);
            			int code = (Integer) data.get("DISCNT_CODE");
            			if(code==discnt_code){
            				discnt_name =data.get("DISCNT_NAME").toString();
            			}
            		}
            	}
            }
        }
        // An empty name leaves the buffer field unset rather than writing an empty string.
        if(!"".equals(discnt_name)){
            bml.Bchg(p.buffer_name, 0, discnt_name);
        }

    }
}
