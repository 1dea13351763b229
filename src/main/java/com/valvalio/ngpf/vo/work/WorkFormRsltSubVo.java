/*
 * Carries one record made of an ibsysid, an accept_month, an info_code with its seq and
 * info_value, and two rsrv_str strings. Each getter and setter reads or writes its field directly
 * with no checks, and toString joins all seven fields into one bracketed line.
 */
package com.valvalio.ngpf.vo.work;

public class WorkFormRsltSubVo {
    private String ibsysid;
    /**
     * Stored as a primitive int, so an object whose setter was never called reports 0 here, not
     * null; seq behaves the same way.
     */
    private int accept_month;
    private String info_code;
    private int seq;
    private String info_value;
    private String rsrv_str1;
    private String rsrv_str2;
    
    // Getter Setter Methods 

    public String getIbsysid() {
        return ibsysid;
    }

    public void setIbsysid(String ibsysid) {
        this.ibsysid = ibsysid;
    }

    public int getAccept_month() {
        return accept_month;
    }

    public void setAccept_month(int accept_month) {
        this.accept_month = accept_month;
    }

    public String getInfo_code() {
        return info_code;
    }

    public void setInfo_code(String info_code) {
        this.info_code = info_code;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public String getInfo_value() {
        return info_value;
    }

    public void setInfo_value(String info_value) {
        this.info_value = info_value;
    }

    public String getRsrv_str1() {
        return rsrv_str1;
    }

    public void setRsrv_str1(String rsrv_str1) {
        this.rsrv_str1 = rsrv_str1;
    }

    public String getRsrv_str2() {
        return rsrv_str2;
    }

    public void setRsrv_str2(String rsrv_str2) {
        this.rsrv_str2 = rsrv_str2;
    }

    /**
     * String concatenation turns unset string fields into the text null, so a freshly built object
     * prints ibsysid=null, accept_month=0 and so on.
     */
    @Override
    public String toString() {
        return "WorkFormRsltSubVo [ibsysid=" + ibsysid + ", accept_month="
                + accept_month + ", info_code=" + info_code + ", seq=" + seq
                + ", info_value=" + info_value + ", rsrv_str1=" + rsrv_str1
                + ", rsrv_str2=" + rsrv_str2 + "]";
    }
}
