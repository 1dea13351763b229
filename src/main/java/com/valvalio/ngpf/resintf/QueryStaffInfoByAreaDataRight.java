/*
 * Translates a query for the staff within an area data right. The request needs non-empty
 * AREA_TYPE and AREA_CODE, while DATA_CODE is optional. In the response, an optional ERROR_INFO is
 * copied to index 0 of respBML. Each STAFF_INFO entry becomes a nested BML at its list index.
 */
package com.valvalio.ngpf.resintf;

import com.valvalio.util.bml.BML;

import java.util.ArrayList;
import java.util.HashMap;

public class QueryStaffInfoByAreaDataRight extends IntfBML2MapImp
{
	public void buildSvc(BML bml, HashMap svcMap) throws Exception 
	{		
		HashMap<String, String> REQUEST_INFO = new HashMap<String, String>();
		String AREA_TYPE = bml.Bget("AREA_TYPE", 0);
		validateStr(AREA_TYPE, "AREA_TYPE");		
		REQUEST_INFO.put("AREA_TYPE", AREA_TYPE);	
		
		String AREA_CODE = bml.Bget("AREA_CODE", 0);
		validateStr(AREA_CODE, "AREA_CODE");	
		REQUEST_INFO.put("AREA_CODE",AREA_CODE);
		
		// DATA_CODE is not validated, so whatever Bget returns is sent.
		String DATA_CODE = bml.Bget("DATA_CODE", 0);
		REQUEST_INFO.put("DATA_CODE",DATA_CODE);
		svcMap.put("REQUEST_INFO", REQUEST_INFO);		
	}
	
		
	public BML toResponseSvcBml(BML respBML, HashMap reqProvbossMap, HashMap respProvbossMap) throws Exception
	{
		HashMap tempMap = (HashMap)respProvbossMap.get("SVC_CONT");
		tempMap = (HashMap)tempMap.get("RESPONSE_INFO");
		HashMap errorInfoMap = (HashMap)tempMap.get("ERROR_INFO");	
		
		ArrayList staffList = new ArrayList();
		staffList = (ArrayList)tempMap.get("STAFF_INFO");
		
		// Error fields and staff entries are handled independently, so a response holding both
		// yields both in respBML.
		if(errorInfoMap!=null){
			String ERROR_TYPE = (String)errorInfoMap.get("ERROR_TYPE");
			respBML.Bchg("ERROR_TYPE",0,ERROR_TYPE);
			String ERROR_CODE = (String)errorInfoMap.get("ERROR_CODE");
			respBML.Bchg("ERROR_CODE",0,ERROR_CODE);
			String ERROR_DESC = (String)errorInfoMap.get("ERROR_DESC");
			respBML.Bchg("ERROR_DESC",0,ERROR_DESC);
		}
		
		
		// Without a STAFF_INFO list, respBML gets no STAFF_INFO entries.
		if(staffList!=null){
			for(int i=0;i<staffList.size();i++){
				BML tempStaffInfoBML = new BML();
				HashMap stffinfo = (HashMap)staffList.get(i);
				
		        // STAFF_ID, STAFF_NAME, DEPART_ID and DEPART_NAME must be non-empty, while
		        // CPY_CODE, CITY_CODE and SERIAL_NUMBER may be empty. A failed check throws after
		        // earlier entries are already in respBML.
		        String STAFF_ID = (String)stffinfo.get("STAFF_ID");
		        validateStr(STAFF_ID, "STAFF_ID");
		        tempStaffInfoBML.Bchg("STAFF_ID",0,STAFF_ID);
		        
		        String STAFF_NAME = (String)stffinfo.get("STAFF_NAME");
		        validateStr(STAFF_NAME, "STAFF_NAME");
		        tempStaffInfoBML.Bchg("STAFF_NAME",0,STAFF_NAME);

				String CPY_CODE = (String)stffinfo.get("CPY_CODE");
				tempStaffInfoBML.Bchg("CPY_CODE",0,CPY_CODE);
				
        		String CITY_CODE = (String)stffinfo.get("CITY_CODE");
        		tempStaffInfoBML.Bchg("CITY_CODE",0,CITY_CODE);
              
        		String SERIAL_NUMBER = (String)stffinfo.get("SERIAL_NUMBER");
        		tempStaffInfoBML.Bchg("SERIAL_NUMBER",0,SERIAL_NUMBER);
        
        		String DEPART_ID = (String)stffinfo.get("DEPART_ID");
        		validateStr(DEPART_ID, "DEPART_ID");
        		tempStaffInfoBML.Bchg("DEPART_ID",0,DEPART_ID);
        
            	String DEPART_NAME = (String)stffinfo.get("DEPART_NAME");
        		validateStr(DEPART_NAME, "DEPART_NAME");
        		tempStaffInfoBML.Bchg("DEPART_NAME",0,DEPART_NAME);
		
        		// Entry i of the list lands at index i, so the order of the list is kept.
        		respBML.Bchg("STAFF_INFO",i,tempStaffInfoBML);
			}
		}
		return respBML;
	}
	
}
