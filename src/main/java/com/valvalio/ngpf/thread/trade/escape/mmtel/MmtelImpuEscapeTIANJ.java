/*
 * Writes the same SIP and TEL pair as the plain IMPU escape, to positions 0 and 1 of
 * p.buffer_name, but rewrites each number into +86 form. The trade IMPU row is used when it is not
 * tagged "9" and carries both URLs. Otherwise the first user IMPU row is used, but only while the
 * database system time lies strictly between its start and end dates.
 */
package com.valvalio.ngpf.thread.trade.escape.mmtel;

import com.valvalio.ngpf.thread.trade.escape.CommonEscape;
import com.valvalio.ngpf.vo.trade.ParamDefinitionVo;
import com.valvalio.ngpf.vo.trade.TradeImpuVo;
import com.valvalio.ngpf.vo.trade.UserImpuVo;
import com.valvalio.uip.data.DataContext;
import com.valvalio.util.bml.BML;
import com.valvalio.util.dao.DBCacheManager;
import com.valvalio.util.expression.VariableMap;

import java.sql.Timestamp;
import java.util.List;

public class MmtelImpuEscapeTIANJ implements CommonEscape
{
    @Override
    public void escape(BML bml, ParamDefinitionVo p, DataContext dc, VariableMap vars) throws Exception
    {
    	List<TradeImpuVo> list1 = (List<TradeImpuVo>) vars.get("TF_B_TRADE_IMPU");
      	List<UserImpuVo> list2 = (List<UserImpuVo>) vars.get("TF_F_USER_IMPU");
      	
    	TradeImpuVo timpu = null;
    	UserImpuVo uimpu = null;
    	 
    	if(list1!=null){timpu = list1.get(0);}
    	if(list2!=null){uimpu = list2.get(0);}
    	
        int index = 0;
        
        Timestamp sysdate = new Timestamp(DBCacheManager.getSysdateDirect());
        //a leading 0 is dropped and +86 is prefixed to both URLs
        if (timpu != null && !"9".equals(timpu.getModify_tag()) && timpu.getSip_url() != null && timpu.getTel_url() != null) {
        	
            String sipUrl = timpu.getSip_url();
        	String telUrl = timpu.getTel_url();
        	
            // One leading "0" is dropped before "+86" is added, so "0221234" becomes
            // "sip:+86221234" and "1381234" becomes "sip:+861381234"; only a single zero is
            // removed.
            bml.Bchg(p.buffer_name, 0, sipUrl.startsWith("0") ? "sip:+86" + sipUrl.substring(1) : "sip:+86" + sipUrl);
            bml.Bchg(p.buffer_name, 1, telUrl.startsWith("0") ? "tel:+86" + telUrl.substring(1) : "tel:+86" + telUrl);
        } 
        else if (uimpu != null && sysdate.after(uimpu.getStart_date()) && sysdate.before(uimpu.getEnd_date())) {
            
        	String sipUrl = uimpu.getSip_url();
        	String telUrl = uimpu.getTel_url();
        	
            // Same rewriting as the trade branch, applied to the user row's URLs.
            bml.Bchg(p.buffer_name, 0, sipUrl.startsWith("0") ? "sip:+86" + sipUrl.substring(1) : "sip:+86" + sipUrl);
            bml.Bchg(p.buffer_name, 1, telUrl.startsWith("0") ? "tel:+86" + telUrl.substring(1) : "tel:+86" + telUrl);
        }
    }
}
