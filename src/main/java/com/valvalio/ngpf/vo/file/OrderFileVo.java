package com.valvalio.ngpf.vo.file;

/**
 * Holds one batch import file record. The counters are independent longs and nothing here forces
 * finish_num, done_num and error_num to add up to total_num.
 */
public class OrderFileVo
{
    /**
     * 单据唯一识别
     */
    private String ibsysid = "";

    
    /**
     * schedule_tag 标识
     */
    private String schedule_tag = "0";
    
    /**
     * 批量导入文件名
     */
    private String file_name = "";
    
    /**
     * 状态
     */
    private String state = "";

    /**
     * 错误信息
     */
    private String deal_info = "";

    /**
     * 文件路径
     */
    private String file_path = "";
    
    /**
     * 导入文件总条数
     */
    private long total_num = 0;
    
    /**
     * 成功总条数
     */
    private long finish_num = 0;
    
    /**
     * 相同量条数
     */
    private long done_num = 0;
    
    /**
     * 错误单量条数
     */
    private long error_num = 0;
    
    /**
     * 返回文件总条数
     */
    private long rsp_num = 0;
    
    /**
     * 返回文件路径
     */
    private String rsp_file_path = "";

    /**
     * Unlike the other text fields, which default to an empty string, the reserved strings start
     * as null, so callers must null-check them before use.
     */
    private String rsrv_str1 = null;

    private String rsrv_str2 = null;

    /**
     * Has no initializer, so it stays null until setRowid is called, and toString does not print
     * it.
     */
    private String rowid;

    public OrderFileVo()
    {
    }
    
    /**
     * Sets only the four given fields; every other field keeps its default, such as an empty
     * ibsysid and a schedule_tag of "0".
     */
    public OrderFileVo(String file_name, String file_path, String state, String deal_info)
    {
        // Arguments are stored as given, so passing null here replaces the empty-string default
        // with null.
        this.file_name = file_name;
        this.file_path = file_path;
        this.state = state;
        this.deal_info = deal_info;
    }


    /**
     * @return the ibsysid
     */
    public String getIbsysid()
    {
        return ibsysid;
    }


    /**
     * @param ibsysid
     *            the ibsysid to set
     */
    public void setIbsysid(String ibsysid)
    {
        this.ibsysid = ibsysid;
    }

    /**
     * @return the schedule_tag
     */
    public String getSchedule_tag()
    {
        return schedule_tag;
    }


    /**
     * @param schedule_tag
     *            the schedule_tag to set
     */
    public void setSchedule_tag(String schedule_tag)
    {
        this.schedule_tag = schedule_tag;
    }

    /**
     * @return the file_name
     */
    public String getFile_name()
    {
        return file_name;
    }

    /**
     * @param file_name
     *            the file_name to set
     */
    public void setFile_name(String file_name)
    {
        this.file_name = file_name;
    }

    /**
     * @return the state
     */
    public String getState()
    {
        return state;
    }

    /**
     * @param state
     *            the state to set
     */
    public void setState(String state)
    {
        this.state = state;
    }

    /**
     * @return the deal_info
     */
    public String getDeal_info()
    {
        return deal_info;
    }

    /**
     * @param deal_info
     *            the deal_info to set
     */
    public void setDeal_info(String deal_info)
    {
        this.deal_info = deal_info;
    }

    /**
     * @return the file_path
     */
    public String getFile_path()
    {
        return file_path;
    }

    /**
     * @param file_path
     *            the file_path to set
     */
    public void setFile_path(String file_path)
    {
        this.file_path = file_path;
    }

    /**
     * @return the total_num
     */
    public long getTotal_num()
    {
        return total_num;
    }

    /**
     * @param total_num
     *            the total_num to set
     */
    public void setTotal_num(long total_num)
    {
        this.total_num = total_num;
    }

    /**
     * @return the finish_num
     */
    public long getFinish_num()
    {
        return finish_num;
    }

    /**
     * @param finish_num
     *            the finish_num to set
     */
    public void setFinish_num(long finish_num)
    {
        this.finish_num = finish_num;
    }

    /**
     * @return the done_num
     */
    public long getDone_num()
    {
        return done_num;
    }

    /**
     * @param done_num the done_num to set
     */
    public void setDone_num(long done_num)
    {
        this.done_num = done_num;
    }
    
    /**
     * @return the error_num
     */
    public long getError_num()
    {
        return error_num;
    }

    /**
     * @param error_num the error_num to set
     */
    public void setError_num(long error_num)
    {
        this.error_num = error_num;
    }
    
    /**
     * @return the rsp_num
     */
    public long getRsp_num()
    {
        return rsp_num;
    }

    /**
     * @param rsp_num the rsp_num to set
     */
    public void setRsp_num(long rsp_num)
    {
        this.rsp_num = rsp_num;
    }
    
    /**
     * @return the rsp_file_path
     */
    public String getRsp_file_path()
    {
        return rsp_file_path;
    }

    /**
     * @param rsp_file_path
     *            the rsp_file_path to set
     */
    public void setRsp_file_path(String rsp_file_path)
    {
        this.rsp_file_path = rsp_file_path;
    }

    /**
     * @return the rsrv_str1
     */
    public String getRsrv_str1()
    {
        return rsrv_str1;
    }

    /**
     * @param rsrv_str1 the rsrv_str1 to set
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
     * @param rsrv_str2 the rsrv_str2 to set
     */
    public void setRsrv_str2(String rsrv_str2)
    {
        this.rsrv_str2 = rsrv_str2;
    }

    /**
     * @return the rowid
     */
    public String getRowid()
    {
        return rowid;
    }

    /**
     * @param rowid the rowid to set
     */
    public void setRowid(String rowid)
    {
        this.rowid = rowid;
    }

    /**
     * Prints every field except schedule_tag and rowid, so two objects that differ only in those
     * fields print the same text.
     */
    @Override
    public String toString()
    {
        // A null value prints as the text "null", so an unset reserved field shows as
        // "rsrv_str1=null" rather than an empty value.
        return "OrderFileVo [ibsysid=" + ibsysid + ", file_name=" + file_name + ", state=" + state + ", deal_info="
                + deal_info + ", file_path=" + file_path + ", total_num=" + total_num + ", finish_num=" + finish_num
                + ", done_num=" + done_num + ", error_num=" + error_num + ", rsp_num=" + rsp_num + ", rsp_file_path="
                + rsp_file_path + ", rsrv_str1=" + rsrv_str1 + ", rsrv_str2=" + rsrv_str2 + "]";
    }
    
    
}
