package com.valvalio.ngpf.vo.param;

/**
 * Value object for one row of TD_O_DATASERV_BIND. It is one of the entries held in DataServVo's
 * bind list.
 */
public class DataServBindVo implements IParamVo
{
    private String dataserv_code; // 业务流程编码
    private String bind_seq; // 绑定序号
    private String bind_type; // 绑定类型
    private String bind_tag; // 绑定标识
    private String bind_info; // 绑定信息
    /**
     * A primitive int, so a missing priority defaults to 0. How priorities are ordered is not
     * decided in this class.
     */
    private int bind_priority; // 绑定优先级
    private String bind_dataserv_code; // 绑定流程编码
    private String rsrv_str1;
    private String rsrv_str2;
    /**
     * Private, so callers get the table name only through getTableName.
     */
    private static final String TABLE_NAME = "TD_O_DATASERV_BIND";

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
     * @return the bind_seq
     */
    public String getBind_seq()
    {
        return bind_seq;
    }

    /**
     * @param bind_seq
     *            the bind_seq to set
     */
    public void setBind_seq(String bind_seq)
    {
        this.bind_seq = bind_seq;
    }

    /**
     * @return the bind_type
     */
    public String getBind_type()
    {
        return bind_type;
    }

    /**
     * @param bind_type
     *            the bind_type to set
     */
    public void setBind_type(String bind_type)
    {
        this.bind_type = bind_type;
    }

    /**
     * @return the bind_tag
     */
    public String getBind_tag()
    {
        return bind_tag;
    }

    /**
     * @param bind_tag
     *            the bind_tag to set
     */
    public void setBind_tag(String bind_tag)
    {
        this.bind_tag = bind_tag;
    }

    /**
     * @return the bind_info
     */
    public String getBind_info()
    {
        return bind_info;
    }

    /**
     * @param bind_info
     *            the bind_info to set
     */
    public void setBind_info(String bind_info)
    {
        this.bind_info = bind_info;
    }

    /**
     * @return the bind_priority
     */
    public int getBind_priority()
    {
        return bind_priority;
    }

    /**
     * @param bind_priority
     *            the bind_priority to set
     */
    public void setBind_priority(int bind_priority)
    {
        this.bind_priority = bind_priority;
    }

    /**
     * @return the bind_dataserv_code
     */
    public String getBind_dataserv_code()
    {
        return bind_dataserv_code;
    }

    /**
     * @param bind_dataserv_code
     *            the bind_dataserv_code to set
     */
    public void setBind_dataserv_code(String bind_dataserv_code)
    {
        this.bind_dataserv_code = bind_dataserv_code;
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
        return "DataServBindVo [dataserv_code=" + dataserv_code + ", bind_seq="
                        + bind_seq + ", bind_type=" + bind_type + ", bind_tag="
                        + bind_tag + ", bind_info=" + bind_info
                        + ", bind_priority=" + bind_priority
                        + ", bind_dataserv_code=" + bind_dataserv_code
                        + ", rsrv_str1=" + rsrv_str1 + ", rsrv_str2=" + rsrv_str2
                        + "]";
    }

    @Override
    public String getTableName()
    {
        return TABLE_NAME;
    }

    /**
     * Composite key made of dataserv_code and bind_seq.
     */
    @Override
    public String getPK()
    {
        // The parts are joined with "&" by string concatenation. A null part becomes the text
        // "null", so code "A" with seq null gives "A&null". A part that itself contains "&" can
        // make two different rows produce the same key.
        return dataserv_code + "&" + bind_seq;
    }

}
