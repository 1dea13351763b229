/*
 * Translates a staff-info lookup between BML messages and the nested maps exchanged with the inner
 * interface. ResCaller selects this converter by configuration. buildSvc puts the requested
 * STAFF_ID into the service body, and toResponseSvcBml copies error details and staff fields from
 * the reply into the response BML.
 */
package com.valvalio.ngpf.resintf;

import com.valvalio.util.bml.BML;
import com.valvalio.util.common.TimeProcessor;

import java.sql.Timestamp;
import java.util.HashMap;

public class QueryStaffInfoByStaffID extends IntfBML2MapImp
{
    /**
     * Produces {"REQUEST_INFO": {"STAFF_ID": id}}, which ResCaller stores under SVC_CONT. The id
     * comes from the first occurrence and goes through validateStr before it is stored.
     */
    public void buildSvc(BML bml, HashMap svcMap) throws Exception
    {
        HashMap REQUEST_INFO = new HashMap();

        String STAFF_ID = bml.Bget("STAFF_ID", 0);

        validateStr(STAFF_ID, "STAFF_ID");

        REQUEST_INFO.put("STAFF_ID", STAFF_ID);

        svcMap.put("REQUEST_INFO", REQUEST_INFO);
    }

    /**
     * Expects the reply to nest as SVC_CONT → RESPONSE_INFO, with ERROR_INFO and/or STAFF_INFO
     * below it. If SVC_CONT or RESPONSE_INFO is missing, the chained get throws a
     * NullPointerException.
     */
    public BML toResponseSvcBml(BML respBML, HashMap reqProvbossMap, HashMap respProvbossMap) throws Exception
    {
        HashMap tempMap = (HashMap) respProvbossMap.get("SVC_CONT");
        tempMap = (HashMap) tempMap.get("RESPONSE_INFO");

        // ERROR_INFO must be read here, before tempMap is reassigned to STAFF_INFO, because both
        // are children of RESPONSE_INFO.
        HashMap errorInfoMap = (HashMap) tempMap.get("ERROR_INFO");

        tempMap = (HashMap) tempMap.get("STAFF_INFO");

        if (errorInfoMap != null)
        {
            String ERROR_TYPE = (String) errorInfoMap.get("ERROR_TYPE");
            respBML.Bchg("ERROR_TYPE", 0, ERROR_TYPE);

            String ERROR_CODE = (String) errorInfoMap.get("ERROR_CODE");
            respBML.Bchg("ERROR_CODE", 0, ERROR_CODE);

            String ERROR_DESC = (String) errorInfoMap.get("ERROR_DESC");
            respBML.Bchg("ERROR_DESC", 0, ERROR_DESC);
        }

        // The error block and the staff block are independent, so a reply carrying both sets both
        // groups of fields in respBML.
        if (tempMap != null)
        {
            String STAFF_ID = (String) tempMap.get("STAFF_ID");
            validateStr(STAFF_ID, "STAFF_ID");
            respBML.Bchg("STAFF_ID", 0, STAFF_ID);

            String STAFF_NAME = (String) tempMap.get("STAFF_NAME");
            validateStr(STAFF_NAME, "STAFF_NAME");
            respBML.Bchg("STAFF_NAME", 0, STAFF_NAME);

            String CITY_CODE = (String) tempMap.get("CITY_CODE");
            validateStr(CITY_CODE, "CITY_CODE");
            respBML.Bchg("CITY_CODE", 0, CITY_CODE);

            String EPARCHY_CODE = (String) tempMap.get("EPARCHY_CODE");
            validateStr(EPARCHY_CODE, "EPARCHY_CODE");
            respBML.Bchg("EPARCHY_CODE", 0, EPARCHY_CODE);

            String DEPART_ID = (String) tempMap.get("DEPART_ID");
            validateStr(DEPART_ID, "DEPART_ID");
            respBML.Bchg("DEPART_ID", 0, DEPART_ID);

            String DEPART_NAME = (String) tempMap.get("DEPART_NAME");
            validateStr(DEPART_NAME, "DEPART_NAME");
            respBML.Bchg("DEPART_NAME", 0, DEPART_NAME);

            // Unlike its neighbours, SERIAL_NUMBER1 is not passed to validateStr, so the map value
            // is written as it is.
            String SERIAL_NUMBER1 = (String) tempMap.get("SERIAL_NUMBER1");
            respBML.Bchg("SERIAL_NUMBER1", 0, SERIAL_NUMBER1);

            String STAFF_PASSWD = (String) tempMap.get("STAFF_PASSWD");
            validateStr(STAFF_PASSWD, "STAFF_PASSWD");
            respBML.Bchg("STAFF_PASSWD", 0, STAFF_PASSWD);

            String PASSWD_CHANGE_TIME = "";

            java.sql.Timestamp passwd_st = (Timestamp) tempMap.get("PASSWD_CHANGE_TIME");
            // Formats from the four-digit year down to seconds with no separators; for example, a
            // time of 14:05:09 ends the string with "140509".
            PASSWD_CHANGE_TIME = com.valvalio.util.common.TimeProcessor.timestamp2String(passwd_st, "yyyyMMddHHmmss");

            validateStr(PASSWD_CHANGE_TIME, "PASSWD_CHANGE_TIME");
            respBML.Bchg("PASSWD_CHANGE_TIME", 0, PASSWD_CHANGE_TIME);

            String STAFF_STATE = (String) tempMap.get("STAFF_STATE");
            validateStr(STAFF_STATE, "STAFF_STATE");
            respBML.Bchg("STAFF_STATE", 0, STAFF_STATE);
        }

        return respBML;
    }

}
