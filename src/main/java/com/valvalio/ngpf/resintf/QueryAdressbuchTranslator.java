/*
 * Translates an address query. The request carries ADDRESS_CODE and ADDRESS_NAME, taken from index
 * 0 of the BML and nested under REQUEST_INFO.ADDRESS_INFO. The response's
 * SVC_CONT.RESPONSE_INFO.ADDRESS_INFO may be a list or a single map, and each entry is written to
 * respBML at its own index.
 */
package com.valvalio.ngpf.resintf;

import com.valvalio.util.bml.BML;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QueryAdressbuchTranslator extends IntfBML2MapImp
{
	public void buildSvc(BML bml, HashMap svcMap) throws Exception 
	{		
		HashMap REQUEST_INFO = new HashMap();
		
		HashMap ADDRESS_INFO = new HashMap();
		// The request values are copied as they are, without the validateStr checks applied to the
		// response.
		ADDRESS_INFO.put("ADDRESS_CODE", bml.Bget("ADDRESS_CODE", 0));
		ADDRESS_INFO.put("ADDRESS_NAME", bml.Bget("ADDRESS_NAME", 0));
		
		REQUEST_INFO.put("ADDRESS_INFO", ADDRESS_INFO);
		
		svcMap.put("REQUEST_INFO", REQUEST_INFO);		
	}
	
		
	public BML toResponseSvcBml(BML respBML, HashMap reqProvbossMap, HashMap respProvbossMap) throws Exception
	{
		HashMap tempMap = (HashMap)respProvbossMap.get("SVC_CONT");
		tempMap = (HashMap)tempMap.get("RESPONSE_INFO");
		
	// ADDRESS_INFO
		Object ADDRESS_INFOo = tempMap.get("ADDRESS_INFO");
		// A list of three entries fills indices 0, 1 and 2; a single map fills index 0; any other
		// value, including an absent one, leaves respBML unchanged.
		if( ADDRESS_INFOo instanceof List ){//数组
			for(int i=0;i<((List)ADDRESS_INFOo).size();i++){
				Map m = (Map)((List)ADDRESS_INFOo).get(i);
				maptoBml(respBML,m,i);
			}
		}
		else if( ADDRESS_INFOo instanceof Map ){//单条
			maptoBml(respBML,(Map)ADDRESS_INFOo,0);
		}	
						
		return respBML;
	}
	/**
	 * REGION_ID, ADDRESS_CODE, ADDRESS_NAME and EPARCHY_CODE must be non-empty, and the other
	 * fields are copied as they are. A failed check throws partway through, after earlier fields
	 * and earlier entries have already been written.
	 */
	private void maptoBml(BML bml,Map map,int index)throws Exception{
	
		String REGION_ID = (String)map.get("REGION_ID");
        validateStr(REGION_ID, "REGION_ID");
		bml.Bchg("REGION_ID",index,REGION_ID);
		String ADDRESS_CODE = (String)map.get("ADDRESS_CODE");
        validateStr(ADDRESS_CODE, "ADDRESS_CODE");
		bml.Bchg("ADDRESS_CODE",index,ADDRESS_CODE);
		String ADDRESS_NAME = (String)map.get("ADDRESS_NAME");
        validateStr(ADDRESS_NAME, "ADDRESS_NAME");
		bml.Bchg("ADDRESS_NAME",index,ADDRESS_NAME);
		String ADDRESS_SP = (String)map.get("ADDRESS_SP");
		bml.Bchg("ADDRESS_SP",index,ADDRESS_SP);
		String EPARCHY_CODE = (String)map.get("EPARCHY_CODE");
        validateStr(EPARCHY_CODE, "EPARCHY_CODE");
		bml.Bchg("EPARCHY_CODE",index,EPARCHY_CODE);
		String AREA_CODE = (String)map.get("AREA_CODE");
		bml.Bchg("AREA_CODE",index,AREA_CODE);
		String PARENT_REGION_ID = (String)map.get("PARENT_REGION_ID");
		bml.Bchg("PARENT_REGION_ID",index,PARENT_REGION_ID);
		String ADDRESS_DESC = (String)map.get("ADDRESS_DESC");
		bml.Bchg("ADDRESS_DESC",index,ADDRESS_DESC);
		String RALA_ADDRESS = (String)map.get("RALA_ADDRESS");
		bml.Bchg("RALA_ADDRESS",index,RALA_ADDRESS);
		String REGION_IS = (String)map.get("REGION_IS");
		bml.Bchg("REGION_IS",index,REGION_IS);
		String REGION_TYPE = (String)map.get("REGION_TYPE");
		bml.Bchg("REGION_TYPE",index,REGION_TYPE);
		String REGION_LEVEL = (String)map.get("REGION_LEVEL");
		bml.Bchg("REGION_LEVEL",index,REGION_LEVEL);
		
	}	
}
