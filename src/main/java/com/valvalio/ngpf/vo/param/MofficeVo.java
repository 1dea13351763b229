/*
 * Holds one switching-office row as a plain bean, with a String field, a getter and a setter for
 * each column, no validation, and a toString that prints all of them. It pairs a serial-number
 * range and an IMSI range with a switch id and a switch type, but it does no lookup, so deciding
 * whether a number falls between the bounds is left to its callers.
 */
package com.valvalio.ngpf.vo.param;

/**
 * TD_M_MOFFICE 局向表：号段（serialnumber_s ~ serialnumber_e）对应的交换机。
 */
public class MofficeVo
{

    private String eparchy_code;
    private String moffice_id;
    private String switch_id;
    private String switch_type_code;
    /**
     * The range bounds are Strings, so leading zeros survive, but comparing them as Strings is
     * lexicographic: "139" sorts after "1380000". A caller testing ranges must therefore compare
     * values of equal length or convert them first.
     */
    private String serialnumber_s;
    private String serialnumber_e;
    /**
     * The IMSI bounds are stored independently of the serial-number bounds, and nothing here keeps
     * the two consistent.
     */
    private String imsi_s;
    private String imsi_e;

    public String getEparchy_code()
    {
        return eparchy_code;
    }

    public void setEparchy_code(String eparchy_code)
    {
        this.eparchy_code = eparchy_code;
    }

    public String getMoffice_id()
    {
        return moffice_id;
    }

    public void setMoffice_id(String moffice_id)
    {
        this.moffice_id = moffice_id;
    }

    public String getSwitch_id()
    {
        return switch_id;
    }

    public void setSwitch_id(String switch_id)
    {
        this.switch_id = switch_id;
    }

    public String getSwitch_type_code()
    {
        return switch_type_code;
    }

    public void setSwitch_type_code(String switch_type_code)
    {
        this.switch_type_code = switch_type_code;
    }

    public String getSerialnumber_s()
    {
        return serialnumber_s;
    }

    public void setSerialnumber_s(String serialnumber_s)
    {
        this.serialnumber_s = serialnumber_s;
    }

    public String getSerialnumber_e()
    {
        return serialnumber_e;
    }

    public void setSerialnumber_e(String serialnumber_e)
    {
        this.serialnumber_e = serialnumber_e;
    }

    public String getImsi_s()
    {
        return imsi_s;
    }

    public void setImsi_s(String imsi_s)
    {
        this.imsi_s = imsi_s;
    }

    public String getImsi_e()
    {
        return imsi_e;
    }

    public void setImsi_e(String imsi_e)
    {
        this.imsi_e = imsi_e;
    }

    @Override
    public String toString()
    {
        return "MofficeVo [eparchy_code=" + eparchy_code + ", moffice_id=" + moffice_id
                + ", switch_id=" + switch_id + ", switch_type_code=" + switch_type_code
                + ", serialnumber_s=" + serialnumber_s + ", serialnumber_e=" + serialnumber_e
                + ", imsi_s=" + imsi_s + ", imsi_e=" + imsi_e + "]";
    }

}
