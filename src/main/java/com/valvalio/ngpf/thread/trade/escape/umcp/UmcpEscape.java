/*
 * Looks at each platform-service entry of the order, asks TD_B_PLATSVC which domain its SP and
 * business codes belong to, and keeps the UMCP entries whose service id matches none of the
 * configured ids. The kept codes are written to the BML fields UMCP_SP_CODE and UMCP_BIZ_CODE, one
 * occurrence per kept entry in list order. The configured ids are read once per call, and the
 * domain lookup runs one query for each entry that has both codes.
 */
package com.valvalio.ngpf.thread.trade.escape.umcp;

import com.valvalio.common.data.IData;
import com.valvalio.common.data.IDataset;
import com.valvalio.common.data.impl.DataMap;
import com.valvalio.common.data.impl.DatasetList;
import com.valvalio.ngpf.thread.trade.escape.CommonEscape;
import com.valvalio.ngpf.vo.trade.ParamDefinitionVo;
import com.valvalio.ngpf.vo.trade.TradePlatSvcVo;
import com.valvalio.uip.data.DataContext;
import com.valvalio.util.bml.BML;
import com.valvalio.util.configmanager.ConfigManager;
import com.valvalio.util.dao.BaseDao;
import com.valvalio.util.expression.VariableMap;

import java.util.ArrayList;
import java.util.List;

/**
 * umcp平台订单组装平台信息逃生动作
 */

public class UmcpEscape implements CommonEscape {

	@Override
	public void escape(BML bml, ParamDefinitionVo param, DataContext dc, VariableMap vars) throws Exception {
		List<TradePlatSvcVo> list = (List<TradePlatSvcVo>) dc.get("LIST_TF_B_TRADE_PLATSVC");
        int index = 0;
		String plat_code = "";   //TD_B_PLATSVC 表中的ORG_DOMAIN
        List<String> sp_code_list = new ArrayList<String>();
        List<String> biz_code_list = new ArrayList<String>();
        
        String[] _id = getSeriveId();
        
		// A null or empty entry list leaves both BML fields untouched.
		if(list!=null && list.size()>0){
			for(int i=0,l=list.size();i<l;i++){
				TradePlatSvcVo trade_platsvc_vo = list.get(i);
				int Service_id = trade_platsvc_vo.getService_id();
				String sp_code = trade_platsvc_vo.getSp_code();
                String biz_code = trade_platsvc_vo.getBiz_code();
                // plat_code is reset per entry, so when either code is empty this entry is
                // not treated as a UMCP entry.
                plat_code = "";
                if (!"".equals(sp_code) && !"".equals(biz_code)) 
                	plat_code = queryTDPlatSVC(sp_code,biz_code);
                if("UMCP".equals(plat_code))
                {
                	// The flag ends false only when no configured id equals this service id. For
                	// example, with ids "101;202" a service id of 303 is kept while 202 is
                	// skipped. If the split yields no ids at all, the flag stays true and the
                	// entry is skipped.
                	boolean flag = true;
                	for(int k = 0;k<_id.length;k++)
                	{
                		if(_id[k].equals(Service_id+"")){
                		flag = true;
                		break;
                		}
                		else 
                			flag = false;
                	}
                	if(!flag)
                	{
                		sp_code_list.add(sp_code);
                		biz_code_list.add(biz_code);
                	}
                }
			}
		}
		// Both lists grow together, so occurrence k of UMCP_SP_CODE and occurrence k of
		// UMCP_BIZ_CODE always come from the same entry.
		if(sp_code_list.size() > 0)
        {
        	index = 0;
        	for(int i = 0; i< sp_code_list.size(); i++)
        	{
        		bml.Bchg("UMCP_SP_CODE",index++,sp_code_list.get(i));
        	}
        }
        if(biz_code_list.size() > 0)
        {
        	index = 0;
        	for(int i = 0; i< biz_code_list.size(); i++)
        	{     
        		bml.Bchg("UMCP_BIZ_CODE",index++,biz_code_list.get(i));
        	}        	
        }
}
	
	public String [] getSeriveId()
	{
		// The value is split on semicolons, so "101;202" gives two ids, which are compared as
		// strings with the decimal service id.
		String param = ConfigManager.getParamValueDirect("ServiceID", "UmcpEscape");
		return param.split(";");
	}


	public String queryTDPlatSVC(String sp_code, String biz_code)
	{
		String plat_code = "";
		BaseDao dao = new BaseDao();
		IData data = new DataMap();
		data.put("SP_CODE", sp_code);
		data.put("BIZ_CODE", biz_code);
		IDataset dataset = new DatasetList();
		
		// Both codes are bound by name from the data map built above.
		String sql = "SELECT ORG_DOMAIN FROM TD_B_PLATSVC WHERE SP_CODE = :SP_CODE AND BIZ_CODE =:BIZ_CODE";
		try {
			dataset = dao.queryList(sql, data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Only the first matching row is used; when the query fails or finds no row, an empty
		// code is returned.
		if (dataset != null && dataset.size() > 0 && dataset.first().get("ORG_DOMAIN") != null)
			plat_code = dataset.first().get("ORG_DOMAIN").toString();
		return plat_code;
	}
	

}
