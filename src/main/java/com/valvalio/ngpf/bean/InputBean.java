/*
 * Builds the three-field result header maps (result type, code, info) that responses carry;
 * createSucceedHead fixes the success values, while createHead takes them from the caller.
 */
package com.valvalio.ngpf.bean;

import com.valvalio.common.data.IData;
import com.valvalio.common.data.impl.DataMap;

public class InputBean
{

    public static IData createSucceedHead()
    {
        IData rspBody = new DataMap();
        rspBody.put("X_RESULTTYPE", "0");
        rspBody.put("X_RESULTCODE", "0000");
        rspBody.put("X_RESULTINFO", "SUCCESS");
        return rspBody;
    }

    public static IData createHead(String xtype, String code, String info)
    {
        IData result = new DataMap();
        // String.valueOf turns a null xtype into the text "null" instead of storing null.
        result.put("X_RESULTTYPE", String.valueOf(xtype));
        result.put("X_RESULTCODE", code);
        result.put("X_RESULTINFO", info);
        return result;
    }

    public InputBean()
    {
    }
}
