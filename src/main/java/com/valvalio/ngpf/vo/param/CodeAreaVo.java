/*
 * Carries one code-area parameter row and exposes it through IParamVo: getTableName always returns
 * the TABLE_NAME constant, and getPK returns code_area_code, so the key is null until
 * setCode_area_code is called.
 */
package com.valvalio.ngpf.vo.param;

/**
 * TD_M_CODEAREA 代码区（按号码前三位）。
 */
public class CodeAreaVo implements IParamVo
{

    /**
     * Public and final, so callers can read the table name without an instance; getTableName
     * returns this same value.
     */
    public final static String TABLE_NAME = "TD_M_CODEAREA";

    private String code_area_code;
    private String area_code;
    private String remark;

    public String getCode_area_code()
    {
        return code_area_code;
    }

    public void setCode_area_code(String code_area_code)
    {
        this.code_area_code = code_area_code;
    }

    public String getArea_code()
    {
        return area_code;
    }

    public void setArea_code(String area_code)
    {
        this.area_code = area_code;
    }

    public String getRemark()
    {
        return remark;
    }

    public void setRemark(String remark)
    {
        this.remark = remark;
    }

    @Override
    public String getTableName()
    {
        return TABLE_NAME;
    }

    @Override
    public String getPK()
    {
        return code_area_code;
    }

    @Override
    public String toString()
    {
        return "CodeAreaVo [code_area_code=" + code_area_code + ", area_code=" + area_code
                + ", remark=" + remark + "]";
    }

}
