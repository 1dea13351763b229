/*
 * Writes a subscriber's SIP and TEL identities to p.buffer_name, "sip:" plus the SIP URL at
 * position 0 and "tel:" plus the TEL URL at position 1. The first trade IMPU row is used if it is
 * not tagged "9" and has both URLs. Otherwise the first user IMPU row is used while the database
 * system time lies inside its validity window. If neither qualifies, nothing is written.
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

public class MmtelImpuEscape implements CommonEscape
{
    @Override
    public void escape(BML bml, ParamDefinitionVo p, DataContext dc, VariableMap vars) throws Exception
    {
    	List<TradeImpuVo> list1 = (List<TradeImpuVo>) vars.get("TF_B_TRADE_IMPU");
      	List<UserImpuVo> list2 = (List<UserImpuVo>) vars.get("TF_F_USER_IMPU");
      	
    	TradeImpuVo timpu = null;
    	UserImpuVo uimpu = null;
 
    	// Only the first row of each list is read; a missing list leaves its candidate null, so
    	// its branch is skipped.
    	if(list1!=null){timpu = list1.get(0);}
    	if(list2!=null){uimpu = list2.get(0);}
    	
        int index = 0;
        String sipUri = "sip:",telUri = "tel:";
        
        Timestamp sysdate = new Timestamp(DBCacheManager.getSysdateDirect());
        //trade IMPU first, otherwise the user IMPU valid at the current system date
        if (timpu != null && !"9".equals(timpu.getModify_tag()) && timpu.getSip_url() != null && timpu.getTel_url() != null) {
        	
            bml.Bchg(p.buffer_name, index++, sipUri + timpu.getSip_url());
            bml.Bchg(p.buffer_name, index++, telUri + timpu.getTel_url());
        } 
        else if (uimpu != null&& sysdate.after(uimpu.getStart_date()) && sysdate.before(uimpu.getEnd_date())) {
        	
            // Both bounds are strict, so a system time exactly equal to start_date or end_date
            // counts as outside the window and writes nothing.
            bml.Bchg(p.buffer_name, index++, sipUri + uimpu.getSip_url());
            bml.Bchg(p.buffer_name, index++, telUri + uimpu.getTel_url());
        }
    }
}
