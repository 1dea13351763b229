package com.valvalio.ngpf.vo.param;

/**
 * Value object for one row of TD_O_DATASERV_PARAM. It holds flags as strings, and their allowed
 * values are not checked here.
 */
public class DataServParamVo implements IParamVo
{
    private String dataserv_code; //    业务流程编码 
    private String in_source; //  输入源 
    private String param_code; //   参数编码 
    private String param_name; //           参数名称    
    /**
     * need_flag, multi_flag, force_tag and pub_tag are stored as raw strings. No boolean
     * conversion or validation happens in this class.
     */
    private String need_flag; // 必填标志 
    private String multi_flag; // 多值标志 
    private String force_tag; //    强制获取标识 
    private String pub_tag; //  公有标识 
    private String rsrv_str1; // 高级输入输出 
    private String rsrv_str2;
    private static final String TABLE_NAME = "TD_O_DATASERV_PARAM";

    /**
     * @return the dataserv_code
     */
    public String getDataserv_code()
    {
        return dataserv_code;
    }

    /**
     * @param dataserv_code
     *            the dataserv_code to set
     */
    public void setDataserv_code(String dataserv_code)
    {
        this.dataserv_code = dataserv_code;
    }

    /**
     * @return the in_source
     */
    public String getIn_source()
    {
        return in_source;
    }

    /**
     * @param in_source
     *            the in_source to set
     */
    public void setIn_source(String in_source)
    {
        this.in_source = in_source;
    }

    /**
     * @return the param_code
     */
    public String getParam_code()
    {
        return param_code;
    }

    /**
     * @param param_code
     *            the param_code to set
     */
    public void setParam_code(String param_code)
    {
        this.param_code = param_code;
    }

    /**
     * @return the param_name
     */
    public String getParam_name()
    {
        return param_name;
    }

    /**
     * @param param_name
     *            the param_name to set
     */
    public void setParam_name(String param_name)
    {
        this.param_name = param_name;
    }

    /**
     * @return the need_flag
     */
    public String getNeed_flag()
    {
        return need_flag;
    }

    /**
     * @param need_flag
     *            the need_flag to set
     */
    public void setNeed_flag(String need_flag)
    {
        this.need_flag = need_flag;
    }

    /**
     * @return the multi_flag
     */
    public String getMulti_flag()
    {
        return multi_flag;
    }

    /**
     * @param multi_flag
     *            the multi_flag to set
     */
    public void setMulti_flag(String multi_flag)
    {
        this.multi_flag = multi_flag;
    }

    /**
     * @return the force_tag
     */
    public String getForce_tag()
    {
        return force_tag;
    }

    /**
     * @param force_tag
     *            the force_tag to set
     */
    public void setForce_tag(String force_tag)
    {
        this.force_tag = force_tag;
    }

    /**
     * @return the pub_tag
     */
    public String getPub_tag()
    {
        return pub_tag;
    }

    /**
     * @param pub_tag
     *            the pub_tag to set
     */
    public void setPub_tag(String pub_tag)
    {
        this.pub_tag = pub_tag;
    }

    /**
     * @return the rsrv_str1
     */
    public String getRsrv_str1()
    {
        return rsrv_str1;
    }

    /**
     * @param rsrv_str1
     *            the rsrv_str1 to set
     */
    public void setRsrv_str1(String rsrv_str1)
    {
        this.rsrv_str1 = rsrv_str1;
    }

    /**
     * @return the rsrv_str2
     */
    public String getRsrv_str2()
    {
        return rsrv_str2;
    }

    /**
     * @param rsrv_str2
     *            the rsrv_str2 to set
     */
    public void setRsrv_str2(String rsrv_str2)
    {
        this.rsrv_str2 = rsrv_str2;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString()
    {
        return "DataServParamVo [dataserv_code=" + dataserv_code
                        + ", in_source=" + in_source + ", param_code="
                        + param_code + ", param_name=" + param_name
                        + ", need_flag=" + need_flag + ", multi_flag="
                        + multi_flag + ", force_tag=" + force_tag + ", pub_tag="
                        + pub_tag + ", rsrv_str1=" + rsrv_str1 + ", rsrv_str2="
                        + rsrv_str2 + "]";
    }

    @Override
    public String getTableName()
    {
        return TABLE_NAME;
    }

    /**
     * The key is three parts, with no name or flag included. Rows that differ only in their flags
     * collide on this key.
     */
    @Override
    public String getPK()
    {
        // Joined with "&", e.g. "D1&S&P". A null part shows up as "null", and an "&" inside a
        // value breaks how the key splits.
        return dataserv_code + "&" + in_source + "&" + param_code;
    }

}
