package com.valvalio.ngpf.vo.param;

import java.sql.Timestamp;

/**
 * Value object for one row of TD_M_AREA. Every field is a plain mutable holder with no validation,
 * so nulls and any string values pass through unchanged.
 */
public class AreaVo implements IParamVo
{
    private String   area_code;
    private String   area_name;
    private String   area_frame;
    private String   this_tag;
    private String   use_tag;
    private String   extend_tag;
    /**
     * A primitive int, so an unset order_no reads as 0 rather than null, and 0 cannot be told
     * apart from a real zero.
     */
    private int      order_no;
    private String   user_area_code;
    /**
     * Holds another area's code as a plain string. Nothing here checks that the parent exists or
     * that the chain is free of cycles.
     */
    private String   parent_area_code;
    /**
     * Start and end of the row's validity period. Nothing in this class enforces that start_date
     * precedes end_date, and either may be null.
     */
    private Timestamp start_date; // START_DATE
    private Timestamp end_date; // end_date
    /**
     * A primitive like order_no, so an unset area_level defaults to 0.
     */
    private int      area_level;
    private String   validflag;
    private String   remark;
    private String   rsvalue1;
    private String   rsvalue2;
    private Timestamp update_time;
    private String   update_staff_id;
    private String   update_depart_id;
    private String   rsvalue3;
    private String   rsvalue4;
    private String   rsvalue5;
    private String   rsvalue6;
    private String   rsrv_tag1;
    private String   rsrv_tag2;
    /**
     * rsrv_num1 is an int and rsrv_num2 is a long. Both default to 0 when unset, and their setters
     * must keep these widths.
     */
    private int      rsrv_num1;
    private long     rsrv_num2;
    private Timestamp rsrv_date1;
    private Timestamp rsrv_date2;

    /**
     * Public, unlike the private TABLE_NAME in the other value objects, so other code can read it
     * without an instance.
     */
    public final static String TABLE_NAME = "TD_M_AREA";

    /**
     * @return the area_code
     */
    public String getArea_code()
    {
        return area_code;
    }

    /**
     * @param area_code
     *            the area_code to set
     */
    public void setArea_code(String area_code)
    {
        this.area_code = area_code;
    }

    /**
     * @return the area_name
     */
    public String getArea_name()
    {
        return area_name;
    }

    /**
     * @param area_name
     *            the area_name to set
     */
    public void setArea_name(String area_name)
    {
        this.area_name = area_name;
    }

    /**
     * @return the area_frame
     */
    public String getArea_frame()
    {
        return area_frame;
    }

    /**
     * @param area_frame
     *            the area_frame to set
     */
    public void setArea_frame(String area_frame)
    {
        this.area_frame = area_frame;
    }

    /**
     * @return the this_tag
     */
    public String getThis_tag()
    {
        return this_tag;
    }

    /**
     * @param this_tag
     *            the this_tag to set
     */
    public void setThis_tag(String this_tag)
    {
        this.this_tag = this_tag;
    }

    /**
     * @return the use_tag
     */
    public String getUse_tag()
    {
        return use_tag;
    }

    /**
     * @param use_tag
     *            the use_tag to set
     */
    public void setUse_tag(String use_tag)
    {
        this.use_tag = use_tag;
    }

    /**
     * @return the extend_tag
     */
    public String getExtend_tag()
    {
        return extend_tag;
    }

    /**
     * @param extend_tag
     *            the extend_tag to set
     */
    public void setExtend_tag(String extend_tag)
    {
        this.extend_tag = extend_tag;
    }

    /**
     * @return the order_no
     */
    public int getOrder_no()
    {
        return order_no;
    }

    /**
     * @param order_no
     *            the order_no to set
     */
    public void setOrder_no(int order_no)
    {
        this.order_no = order_no;
    }

    /**
     * @return the user_area_code
     */
    public String getUser_area_code()
    {
        return user_area_code;
    }

    /**
     * @param user_area_code
     *            the user_area_code to set
     */
    public void setUser_area_code(String user_area_code)
    {
        this.user_area_code = user_area_code;
    }

    /**
     * @return the parent_area_code
     */
    public String getParent_area_code()
    {
        return parent_area_code;
    }

    /**
     * @param parent_area_code
     *            the parent_area_code to set
     */
    public void setParent_area_code(String parent_area_code)
    {
        this.parent_area_code = parent_area_code;
    }

    /**
     * @return the start_date
     */
    public Timestamp getStart_date()
    {
        return start_date;
    }

    /**
     * @param start_date
     *            the start_date to set
     */
    public void setStart_date(Timestamp start_date)
    {
        this.start_date = start_date;
    }

    /**
     * @return the end_date
     */
    public Timestamp getEnd_date()
    {
        return end_date;
    }

    /**
     * @param end_date
     *            the end_date to set
     */
    public void setEnd_date(Timestamp end_date)
    {
        this.end_date = end_date;
    }

    /**
     * @return the area_level
     */
    public int getArea_level()
    {
        return area_level;
    }

    /**
     * @param area_level
     *            the area_level to set
     */
    public void setArea_level(int area_level)
    {
        this.area_level = area_level;
    }

    /**
     * @return the validflag
     */
    public String getValidflag()
    {
        return validflag;
    }

    /**
     * @param validflag
     *            the validflag to set
     */
    public void setValidflag(String validflag)
    {
        this.validflag = validflag;
    }

    /**
     * @return the remark
     */
    public String getRemark()
    {
        return remark;
    }

    /**
     * @param remark
     *            the remark to set
     */
    public void setRemark(String remark)
    {
        this.remark = remark;
    }

    /**
     * @return the rsvalue1
     */
    public String getRsvalue1()
    {
        return rsvalue1;
    }

    /**
     * @param rsvalue1
     *            the rsvalue1 to set
     */
    public void setRsvalue1(String rsvalue1)
    {
        this.rsvalue1 = rsvalue1;
    }

    /**
     * @return the rsvalue2
     */
    public String getRsvalue2()
    {
        return rsvalue2;
    }

    /**
     * @param rsvalue2
     *            the rsvalue2 to set
     */
    public void setRsvalue2(String rsvalue2)
    {
        this.rsvalue2 = rsvalue2;
    }

    /**
     * @return the update_time
     */
    public Timestamp getUpdate_time()
    {
        return update_time;
    }

    /**
     * @param update_time
     *            the update_time to set
     */
    public void setUpdate_time(Timestamp update_time)
    {
        this.update_time = update_time;
    }

    /**
     * @return the update_staff_id
     */
    public String getUpdate_staff_id()
    {
        return update_staff_id;
    }

    /**
     * @param update_staff_id
     *            the update_staff_id to set
     */
    public void setUpdate_staff_id(String update_staff_id)
    {
        this.update_staff_id = update_staff_id;
    }

    /**
     * @return the update_depart_id
     */
    public String getUpdate_depart_id()
    {
        return update_depart_id;
    }

    /**
     * @param update_depart_id
     *            the update_depart_id to set
     */
    public void setUpdate_depart_id(String update_depart_id)
    {
        this.update_depart_id = update_depart_id;
    }

    /**
     * @return the rsvalue3
     */
    public String getRsvalue3()
    {
        return rsvalue3;
    }

    /**
     * @param rsvalue3
     *            the rsvalue3 to set
     */
    public void setRsvalue3(String rsvalue3)
    {
        this.rsvalue3 = rsvalue3;
    }

    /**
     * @return the rsvalue4
     */
    public String getRsvalue4()
    {
        return rsvalue4;
    }

    /**
     * @param rsvalue4
     *            the rsvalue4 to set
     */
    public void setRsvalue4(String rsvalue4)
    {
        this.rsvalue4 = rsvalue4;
    }

    /**
     * @return the rsvalue5
     */
    public String getRsvalue5()
    {
        return rsvalue5;
    }

    /**
     * @param rsvalue5
     *            the rsvalue5 to set
     */
    public void setRsvalue5(String rsvalue5)
    {
        this.rsvalue5 = rsvalue5;
    }

    /**
     * @return the rsvalue6
     */
    public String getRsvalue6()
    {
        return rsvalue6;
    }

    /**
     * @param rsvalue6
     *            the rsvalue6 to set
     */
    public void setRsvalue6(String rsvalue6)
    {
        this.rsvalue6 = rsvalue6;
    }

    /**
     * @return the rsrv_tag1
     */
    public String getRsrv_tag1()
    {
        return rsrv_tag1;
    }

    /**
     * @param rsrv_tag1
     *            the rsrv_tag1 to set
     */
    public void setRsrv_tag1(String rsrv_tag1)
    {
        this.rsrv_tag1 = rsrv_tag1;
    }

    /**
     * @return the rsrv_tag2
     */
    public String getRsrv_tag2()
    {
        return rsrv_tag2;
    }

    /**
     * @param rsrv_tag2
     *            the rsrv_tag2 to set
     */
    public void setRsrv_tag2(String rsrv_tag2)
    {
        this.rsrv_tag2 = rsrv_tag2;
    }

    /**
     * @return the rsrv_num1
     */
    public int getRsrv_num1()
    {
        return rsrv_num1;
    }

    /**
     * @param rsrv_num1
     *            the rsrv_num1 to set
     */
    public void setRsrv_num1(int rsrv_num1)
    {
        this.rsrv_num1 = rsrv_num1;
    }

    /**
     * @return the rsrv_num2
     */
    public long getRsrv_num2()
    {
        return rsrv_num2;
    }

    /**
     * @param rsrv_num2
     *            the rsrv_num2 to set
     */
    public void setRsrv_num2(long rsrv_num2)
    {
        this.rsrv_num2 = rsrv_num2;
    }

    /**
     * @return the rsrv_date1
     */
    public Timestamp getRsrv_date1()
    {
        return rsrv_date1;
    }

    /**
     * @param rsrv_date1
     *            the rsrv_date1 to set
     */
    public void setRsrv_date1(Timestamp rsrv_date1)
    {
        this.rsrv_date1 = rsrv_date1;
    }

    /**
     * @return the rsrv_date2
     */
    public Timestamp getRsrv_date2()
    {
        return rsrv_date2;
    }

    /**
     * @param rsrv_date2
     *            the rsrv_date2 to set
     */
    public void setRsrv_date2(Timestamp rsrv_date2)
    {
        this.rsrv_date2 = rsrv_date2;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString()
    {
        // Prints every field, including nulls as "null". Timestamps use Timestamp.toString, so the
        // output is for logging and is not a stable format to parse.
        return "AreaVo [area_code=" + area_code + ", area_name=" + area_name
                        + ", area_frame=" + area_frame + ", this_tag="
                        + this_tag + ", use_tag=" + use_tag + ", extend_tag="
                        + extend_tag + ", order_no=" + order_no
                        + ", user_area_code=" + user_area_code
                        + ", parent_area_code=" + parent_area_code
                        + ", start_date=" + start_date + ", end_date="
                        + end_date + ", area_level=" + area_level
                        + ", validflag=" + validflag + ", remark=" + remark
                        + ", rsvalue1=" + rsvalue1 + ", rsvalue2=" + rsvalue2
                        + ", update_time=" + update_time
                        + ", update_staff_id=" + update_staff_id
                        + ", update_depart_id=" + update_depart_id
                        + ", rsvalue3=" + rsvalue3 + ", rsvalue4=" + rsvalue4
                        + ", rsvalue5=" + rsvalue5 + ", rsvalue6=" + rsvalue6
                        + ", rsrv_tag1=" + rsrv_tag1 + ", rsrv_tag2="
                        + rsrv_tag2 + ", rsrv_num1=" + rsrv_num1
                        + ", rsrv_num2=" + rsrv_num2 + ", rsrv_date1="
                        + rsrv_date1 + ", rsrv_date2=" + rsrv_date2 + "]";
    }

    @Override
    public String getTableName()
    {
        // Returns the constant, so every AreaVo reports the same table whatever its field values.
        return TABLE_NAME;
    }

    /**
     * The key is area_code alone. Two objects with the same area_code share a key even if every
     * other field differs.
     */
    @Override
    public String getPK()
    {
        // Returns null when area_code has not been set. Callers keying maps on getPK must allow
        // for that.
        return area_code;
    }

}
