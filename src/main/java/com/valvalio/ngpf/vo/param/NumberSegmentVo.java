/*
 * Holds one number-segment row as a plain bean: String fields with a getter and a setter each, no
 * checks or defaults, and a toString that prints every field. It has no switch id column of its
 * own and carries no logic, so whoever reads rsrv_str1 as the switch id does so by convention
 * alone.
 */
package com.valvalio.ngpf.vo.param;

/**
 * TF_R_NUMBER_SEGMENT 号段表：号段（start_res_no ~ end_res_no）对应的交换机类型，rsrv_str1 为交换机标识。
 */
public class NumberSegmentVo
{

    private String eparchy_code;
    /**
     * Start and end are Strings, with no check that start is not after end. As Strings they
     * compare lexicographically, so range tests are reliable only on values of equal length.
     */
    private String start_res_no;
    private String end_res_no;
    private String switch_type_code;
    private String rsrv_str1;
    /**
     * rsrv_str2 and rsrv_str3 are carried and printed, but this class gives them no role.
     */
    private String rsrv_str2;
    private String rsrv_str3;

    public String getEparchy_code()
    {
        return eparchy_code;
    }

    public void setEparchy_code(String eparchy_code)
    {
        this.eparchy_code = eparchy_code;
    }

    public String getStart_res_no()
    {
        return start_res_no;
    }

    public void setStart_res_no(String start_res_no)
    {
        this.start_res_no = start_res_no;
    }

    public String getEnd_res_no()
    {
        return end_res_no;
    }

    public void setEnd_res_no(String end_res_no)
    {
        this.end_res_no = end_res_no;
    }

    public String getSwitch_type_code()
    {
        return switch_type_code;
    }

    public void setSwitch_type_code(String switch_type_code)
    {
        this.switch_type_code = switch_type_code;
    }

    public String getRsrv_str1()
    {
        return rsrv_str1;
    }

    public void setRsrv_str1(String rsrv_str1)
    {
        this.rsrv_str1 = rsrv_str1;
    }

    public String getRsrv_str2()
    {
        return rsrv_str2;
    }

    public void setRsrv_str2(String rsrv_str2)
    {
        this.rsrv_str2 = rsrv_str2;
    }

    public String getRsrv_str3()
    {
        return rsrv_str3;
    }

    public void setRsrv_str3(String rsrv_str3)
    {
        this.rsrv_str3 = rsrv_str3;
    }

    @Override
    public String toString()
    {
        return "NumberSegmentVo [eparchy_code=" + eparchy_code + ", start_res_no=" + start_res_no
                + ", end_res_no=" + end_res_no + ", switch_type_code=" + switch_type_code
                + ", rsrv_str1=" + rsrv_str1 + ", rsrv_str2=" + rsrv_str2
                + ", rsrv_str3=" + rsrv_str3 + "]";
    }

}
