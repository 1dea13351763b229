package com.valvalio.ngpf.vo.param;

/**
 * Value object for one row of TD_O_DATASERV_PARAM_CVT, which maps a parameter to another parameter
 * code.
 */
public class DataServParamCvtVo implements IParamVo
{
    private String dataserv_code; // 业务流程编码
    private String in_source; // 输入源
    private String param_code; // 参数编码
    private String to_param_code; // 转换后流程参数编码
    private String rsrv_str1;
    private String rsrv_str2;
    private static final String TABLE_NAME = "TD_O_DATASERV_PARAM_CVT";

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
     * @return the to_param_code
     */
    public String getTo_param_code()
    {
        return to_param_code;
    }

    /**
     * @param to_param_code
     *            the to_param_code to set
     */
    public void setTo_param_code(String to_param_code)
    {
        this.to_param_code = to_param_code;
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
        return "DataServParamCvtVo [dataserv_code=" + dataserv_code
                        + ", in_source=" + in_source + ", param_code="
                        + param_code + ", to_param_code=" + to_param_code
                        + ", rsrv_str1=" + rsrv_str1 + ", rsrv_str2="
                        + rsrv_str2 + "]";
    }

    @Override
    public String getTableName()
    {
        return TABLE_NAME;
    }

    /**
     * The key uses all four mapping columns. The same source parameter can therefore map to
     * several target codes, each with its own key.
     */
    @Override
    public String getPK()
    {
        // Joined with "&", giving e.g. "D1&S&P&Q" for codes D1, S, P and Q. Nulls become "null",
        // and an "&" inside any value makes the key ambiguous.
        return dataserv_code + "&" + in_source + "&" + param_code + "&"
                        + to_param_code;
    }

}
