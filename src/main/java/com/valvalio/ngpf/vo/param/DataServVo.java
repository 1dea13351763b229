package com.valvalio.ngpf.vo.param;

import java.io.Serializable;
import java.util.List;

/**
 * Root object for one row of TD_O_DATASERV, carrying lists of its parameter, conversion and bind
 * rows. It is the only class here that implements Serializable.
 */
public class DataServVo implements IParamVo, Serializable
{
    /**
     * Fixed serialVersionUID. Changing it makes previously serialized instances fail to
     * deserialize.
     */
    private static final long serialVersionUID = 7515840518914407114L;
    private String dataserv_code; // 业务流程编码
    private String dataserv_name; // 业务流程名称
    private String busi_sign; // 业务类型
    private int priority; // 优先级
    private String oper_code; // 业务操作编码
    private String plat_code; // 业务平台
    private String oc_tag; // 开销户标志
    private String rr_mode; // 续开模式
    private String rdataserv_code; // 绑定业务流程编码
    private String rsrv_str1; // 输入流程
    private String rsrv_str2; // 输出流程
    /**
     * Every list starts as null, not empty, so callers must null-check before iterating. The
     * element classes do not implement Serializable, so serializing a DataServVo with non-empty
     * lists fails with NotSerializableException.
     */
    private List<DataServParamVo> dataServParamVoList = null;
    /**
     * The Rslt7 and Rslt8 lists are kept apart from the main lists. Which rows land in which list
     * is decided by whoever calls the setters.
     */
    private List<DataServParamVo> dataServParamVoRslt7List = null;
    private List<DataServParamVo> dataServParamVoRslt8List = null;
    private List<DataServParamCvtVo> dataServParamCvtVoList = null;
    private List<DataServParamCvtVo> dataServParamCvtVoRslt7List = null;
    private List<DataServParamCvtVo> dataServParamCvtVoRslt8List = null;
    private List<DataServBindVo> dataServBindVoList = null;
    private static final String TABLE_NAME = "TD_O_DATASERV";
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
     * @return the dataserv_name
     */
    public String getDataserv_name()
    {
        return dataserv_name;
    }

    /**
     * @param dataserv_name
     *            the dataserv_name to set
     */
    public void setDataserv_name(String dataserv_name)
    {
        this.dataserv_name = dataserv_name;
    }

    /**
     * @return the busi_sign
     */
    public String getBusi_sign()
    {
        return busi_sign;
    }

    /**
     * @param busi_sign
     *            the busi_sign to set
     */
    public void setBusi_sign(String busi_sign)
    {
        this.busi_sign = busi_sign;
    }

    /**
     * @return the priority
     */
    public int getPriority()
    {
        return priority;
    }

    /**
     * @param priority
     *            the priority to set
     */
    public void setPriority(int priority)
    {
        this.priority = priority;
    }

    /**
     * @return the oper_code
     */
    public String getOper_code()
    {
        return oper_code;
    }

    /**
     * @param oper_code
     *            the oper_code to set
     */
    public void setOper_code(String oper_code)
    {
        this.oper_code = oper_code;
    }

    /**
     * @return the plat_code
     */
    public String getPlat_code()
    {
        return plat_code;
    }

    /**
     * @param plat_code
     *            the plat_code to set
     */
    public void setPlat_code(String plat_code)
    {
        this.plat_code = plat_code;
    }

    /**
     * @return the oc_tag
     */
    public String getOc_tag()
    {
        return oc_tag;
    }

    /**
     * @param oc_tag
     *            the oc_tag to set
     */
    public void setOc_tag(String oc_tag)
    {
        this.oc_tag = oc_tag;
    }

    /**
     * @return the rr_mode
     */
    public String getRr_mode()
    {
        return rr_mode;
    }

    /**
     * @param rr_mode
     *            the rr_mode to set
     */
    public void setRr_mode(String rr_mode)
    {
        this.rr_mode = rr_mode;
    }

    /**
     * @param rdataserv_code
     *            the rdataserv_code to set
     */
    public void setRdataserv_code(String rdataserv_code)
    {
        this.rdataserv_code = rdataserv_code;
    }

    /**
     * @return the rdataserv_code
     */
    public String getRdataserv_code()
    {
        return rdataserv_code;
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

    /**
     * @return the dataServParamVoList
     */
    public List<DataServParamVo> getDataServParamVoList()
    {
        return dataServParamVoList;
    }

    /**
     * @param dataServParamVoList
     *            the dataServParamVoList to set
     */
    public void setDataServParamVoList(List<DataServParamVo> dataServParamVoList)
    {
        // Stores the caller's list reference directly, so later changes the caller makes to that
        // list show through this object.
        this.dataServParamVoList = dataServParamVoList;
    }

    /**
     * @return the dataServParamVoRslt7List
     */
    public List<DataServParamVo> getDataServParamVoRslt7List()
    {
        return dataServParamVoRslt7List;
    }

    /**
     * @param dataServParamVoRslt7List
     *            the dataServParamVoRslt7List to set
     */
    public void setDataServParamVoRslt7List(
                    List<DataServParamVo> dataServParamVoRslt7List)
    {
        this.dataServParamVoRslt7List = dataServParamVoRslt7List;
    }

    /**
     * @return the dataServParamVoRslt8List
     */
    public List<DataServParamVo> getDataServParamVoRslt8List()
    {
        return dataServParamVoRslt8List;
    }

    /**
     * @param dataServParamVoRslt8List
     *            the dataServParamVoRslt8List to set
     */
    public void setDataServParamVoRslt8List(
                    List<DataServParamVo> dataServParamVoRslt8List)
    {
        this.dataServParamVoRslt8List = dataServParamVoRslt8List;
    }

    /**
     * @return the dataServParamCvtVoList
     */
    public List<DataServParamCvtVo> getDataServParamCvtVoList()
    {
        return dataServParamCvtVoList;
    }

    /**
     * @param dataServParamCvtVoList
     *            the dataServParamCvtVoList to set
     */
    public void setDataServParamCvtVoList(
                    List<DataServParamCvtVo> dataServParamCvtVoList)
    {
        this.dataServParamCvtVoList = dataServParamCvtVoList;
    }

    /**
     * @return the dataServParamCvtVoRslt7List
     */
    public List<DataServParamCvtVo> getDataServParamCvtVoRslt7List()
    {
        return dataServParamCvtVoRslt7List;
    }

    /**
     * @param dataServParamCvtVoRslt7List
     *            the dataServParamCvtVoRslt7List to set
     */
    public void setDataServParamCvtVoRslt7List(
                    List<DataServParamCvtVo> dataServParamCvtVoRslt7List)
    {
        this.dataServParamCvtVoRslt7List = dataServParamCvtVoRslt7List;
    }

    /**
     * @return the dataServParamCvtVoRslt8List
     */
    public List<DataServParamCvtVo> getDataServParamCvtVoRslt8List()
    {
        return dataServParamCvtVoRslt8List;
    }

    /**
     * @param dataServParamCvtVoRslt8List
     *            the dataServParamCvtVoRslt8List to set
     */
    public void setDataServParamCvtVoRslt8List(
                    List<DataServParamCvtVo> dataServParamCvtVoRslt8List)
    {
        this.dataServParamCvtVoRslt8List = dataServParamCvtVoRslt8List;
    }

    /**
     * @return the dataServBindVoList
     */
    public List<DataServBindVo> getDataServBindVoList()
    {
        return dataServBindVoList;
    }

    /**
     * @param dataServBindVoList
     *            the dataServBindVoList to set
     */
    public void setDataServBindVoList(List<DataServBindVo> dataServBindVoList)
    {
        this.dataServBindVoList = dataServBindVoList;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString()
    {
        // Concatenates each list through List.toString, which calls toString on every element.
        // With large lists the output grows with the total number of rows.
        return "DataServVo [dataserv_code=" + dataserv_code
                        + ", dataserv_name=" + dataserv_name + ", busi_sign="
                        + busi_sign + ", priority=" + priority + ", oper_code="
                        + oper_code + ", plat_code=" + plat_code + ", oc_tag="
                        + oc_tag + ", rr_mode=" + rr_mode
                        + ", rdataserv_code=" + rdataserv_code + ", rsrv_str1="
                        + rsrv_str1 + ", rsrv_str2=" + rsrv_str2
                        + ", dataServParamVoList=" + dataServParamVoList
                        + ", dataServParamVoRslt7List="
                        + dataServParamVoRslt7List
                        + ", dataServParamVoRslt8List="
                        + dataServParamVoRslt8List
                        + ", dataServParamCvtVoList="
                        + dataServParamCvtVoList
                        + ", dataServParamCvtVoRslt7List="
                        + dataServParamCvtVoRslt7List
                        + ", dataServParamCvtVoRslt8List="
                        + dataServParamCvtVoRslt8List
                        + ", dataServBindVoList=" + dataServBindVoList + "]";
    }

    @Override
    public String getTableName()
    {
        return TABLE_NAME;
    }

    /**
     * The key is dataserv_code only, and none of the child lists affect it.
     */
    @Override
    public String getPK()
    {
        return dataserv_code;
    }

}
