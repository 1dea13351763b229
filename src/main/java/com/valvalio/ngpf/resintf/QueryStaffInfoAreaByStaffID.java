/*
 * Translates a query for a staff member's areas. The request needs a non-empty STAFF_ID. In the
 * response, an optional ERROR_INFO is copied to index 0 of respBML. Each STAFF_INFO entry becomes
 * a nested BML holding ROLE_ID, an optional AREA_TYPE and one nested BML per AREA_INFO entry.
 */
package com.valvalio.ngpf.resintf;

import com.valvalio.util.bml.BML;
import com.valvalio.util.configmanager.ConfigManager;

import java.util.ArrayList;
import java.util.HashMap;

public class QueryStaffInfoAreaByStaffID extends IntfBML2MapImp
{
	public void buildSvc(BML bml, HashMap svcMap) throws Exception 
	{		
		HashMap REQUEST_INFO = new HashMap();
		
		String STAFF_ID = bml.Bget("STAFF_ID", 0);
        validateStr(STAFF_ID, "STAFF_ID");
		REQUEST_INFO.put("STAFF_ID",STAFF_ID);

		svcMap.put("REQUEST_INFO", REQUEST_INFO);		
	}
	
		
	public BML toResponseSvcBml(BML respBML, HashMap reqProvbossMap, HashMap respProvbossMap) throws Exception
	{
		HashMap tempMap = (HashMap)respProvbossMap.get("SVC_CONT");
		tempMap = (HashMap)tempMap.get("RESPONSE_INFO");
		
		HashMap errorInfoMap = (HashMap)tempMap.get("ERROR_INFO");	
		if(errorInfoMap!=null){
			String ERROR_TYPE = (String)errorInfoMap.get("ERROR_TYPE");
			respBML.Bchg("ERROR_TYPE",0,ERROR_TYPE);
			String ERROR_CODE = (String)errorInfoMap.get("ERROR_CODE");
			respBML.Bchg("ERROR_CODE",0,ERROR_CODE);
			String ERROR_DESC = (String)errorInfoMap.get("ERROR_DESC");
			respBML.Bchg("ERROR_DESC",0,ERROR_DESC);
		}	
		ArrayList staff_infoList = new ArrayList();
		staff_infoList = (ArrayList)tempMap.get("STAFF_INFO");
		if(staff_infoList!=null){			
			for(int i=0;i<staff_infoList.size();i++){
				BML tempStaffInfoBML = new BML();
				HashMap staff_info = (HashMap)staff_infoList.get(i);
				
				String ROLE_ID = (String)staff_info.get("ROLE_ID");
		        validateStr(ROLE_ID, "ROLE_ID");
		        tempStaffInfoBML.Bchg("ROLE_ID",0,ROLE_ID);
        		
				// The province setting is read again for every staff entry; when it equals "YUNN",
				// AREA_TYPE is neither checked nor copied.
				if(!"YUNN".equals(ConfigManager.getParamValueDirect("ProvinceInfo", "NamePY"))){
					String AREA_TYPE = (String)staff_info.get("AREA_TYPE");
					validateStr(AREA_TYPE, "AREA_TYPE");
					tempStaffInfoBML.Bchg("AREA_TYPE",0,AREA_TYPE);
				}	
				
				ArrayList area_infoList = new ArrayList();
				area_infoList = (ArrayList)staff_info.get("AREA_INFO");
				// Each staff entry must carry an AREA_INFO list, because its size is read without
				// a null check.
				for(int j=0;j<area_infoList.size();j++){
					BML tempAreaInfoBML = new BML();
					HashMap area_info = (HashMap)area_infoList.get(j);
				
					// toString accepts a non-string level such as a number, but a missing key
					// fails here before validateStr runs.
					String AREA_LEVEL = area_info.get("AREA_LEVEL").toString();
					validateStr(AREA_LEVEL, "AREA_LEVEL");
					tempAreaInfoBML.Bchg("AREA_LEVEL",0,AREA_LEVEL);
					
					String AREA_CODE = (String)area_info.get("AREA_CODE");
					validateStr(AREA_CODE, "AREA_CODE");
					tempAreaInfoBML.Bchg("AREA_CODE",0,AREA_CODE);
					
					String AREA_NAME = (String)area_info.get("AREA_NAME");
					validateStr(AREA_NAME, "AREA_NAME");
					tempAreaInfoBML.Bchg("AREA_NAME",0,AREA_NAME);
					
					String AREA_FRAME = (String)area_info.get("AREA_FRAME");
					validateStr(AREA_FRAME, "AREA_FRAME");
					tempAreaInfoBML.Bchg("AREA_FRAME",0,AREA_FRAME);
		        	
					// Area j goes under the staff BML at index j, and staff i goes into respBML at
					// index i, so the nesting of the map is kept.
					tempStaffInfoBML.Bchg("AREA_INFO",j,tempAreaInfoBML);
				}		

				respBML.Bchg("STAFF_INFO",i,tempStaffInfoBML);
			}
		}	
		
		return respBML;
	}
}
