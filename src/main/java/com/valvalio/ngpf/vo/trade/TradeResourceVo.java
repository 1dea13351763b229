/*
 * Carries one resource record attached to a trade: identifiers, resource codes, validity dates,
 * audit fields and numbered rsrv slots, all held in private fields with pass-through getters and
 * setters. Setters assign the argument directly and getters return the stored value. The object
 * therefore enforces no invariants, and callers may fill fields in any order. The only logic is in
 * toString, which lists every field in declaration order and replaces any non-null ki with a fixed
 * mask.
 */
package com.valvalio.ngpf.vo.trade;

import java.sql.Timestamp;

public class TradeResourceVo extends TradeAbstractVo {

    /**
     * Numeric ids are primitives, so they default to 0 rather than null. Code that needs to know
     * whether an id was ever set cannot rely on these fields alone.
     */
    private long trade_id;
    private int accept_month;
    private String intf_tag;
    private long user_id;
    /**
     * user_id_a is a separate long from user_id, and no method here links or compares the two.
     */
    private long user_id_a;
    private String res_type_code;
    private String res_code;
    private String imsi;
    /**
     * The getter stores and returns ki in full; only toString masks it.
     */
    private String ki;
    private long inst_id;
    private long campn_id;
    /**
     * Timestamp fields keep the caller's reference, and their getters hand back that same
     * instance. A later change to that Timestamp object is therefore visible through this object.
     */
    private Timestamp start_date;
    private Timestamp end_date;
    private String modify_tag;
    private Timestamp update_time;
    private String update_staff_id;
    private String update_depart_id;
    private String remark;
    /**
     * rsrv_num1 to rsrv_num3 are int, while rsrv_num4 and rsrv_num5 are long. A value beyond the
     * int range, such as 3000000000, fits only the last two. Passing it to setRsrv_num1 needs an
     * explicit cast, which turns it into -1294967296.
     */
    private int rsrv_num1;
    private int rsrv_num2;
    private int rsrv_num3;
    private long rsrv_num4;
    private long rsrv_num5;
    private String rsrv_str1;
    private String rsrv_str2;
    private String rsrv_str3;
    private String rsrv_str4;
    private String rsrv_str5;
    private Timestamp rsrv_date1;
    private Timestamp rsrv_date2;
    private Timestamp rsrv_date3;
    private String rsrv_tag1;
    private String rsrv_tag2;
    private String rsrv_tag3;


    /**
     * Does nothing beyond the implicit super() call, so strings and Timestamps stay null and
     * numbers stay 0 until setters run.
     */
    public TradeResourceVo() {
    }


    public long getTrade_id() {
        return trade_id;
    }

    public void setTrade_id(long trade_id) {
        this.trade_id = trade_id;
    }


    public int getAccept_month() {
        return accept_month;
    }

    public void setAccept_month(int accept_month) {
        this.accept_month = accept_month;
    }


    public String getIntf_tag() {
        return intf_tag;
    }

    public void setIntf_tag(String intf_tag) {
        this.intf_tag = intf_tag;
    }


    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }


    public long getUser_id_a() {
        return user_id_a;
    }

    public void setUser_id_a(long user_id_a) {
        this.user_id_a = user_id_a;
    }


    public String getRes_type_code() {
        return res_type_code;
    }

    public void setRes_type_code(String res_type_code) {
        this.res_type_code = res_type_code;
    }


    public String getRes_code() {
        return res_code;
    }

    public void setRes_code(String res_code) {
        this.res_code = res_code;
    }


    public String getImsi() {
        return imsi;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }


    public String getKi() {
        return ki;
    }

    /**
     * Accepts any string, including null. A null ki is the one case toString prints unmasked, as
     * "ki=null".
     */
    public void setKi(String ki) {
        this.ki = ki;
    }


    public long getInst_id() {
        return inst_id;
    }

    public void setInst_id(long inst_id) {
        this.inst_id = inst_id;
    }


    public long getCampn_id() {
        return campn_id;
    }

    public void setCampn_id(long campn_id) {
        this.campn_id = campn_id;
    }


    public Timestamp getStart_date() {
        return start_date;
    }

    public void setStart_date(Timestamp start_date) {
        this.start_date = start_date;
    }


    public Timestamp getEnd_date() {
        return end_date;
    }

    public void setEnd_date(Timestamp end_date) {
        this.end_date = end_date;
    }


    public String getModify_tag() {
        return modify_tag;
    }

    public void setModify_tag(String modify_tag) {
        this.modify_tag = modify_tag;
    }


    public Timestamp getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(Timestamp update_time) {
        this.update_time = update_time;
    }


    public String getUpdate_staff_id() {
        return update_staff_id;
    }

    public void setUpdate_staff_id(String update_staff_id) {
        this.update_staff_id = update_staff_id;
    }


    public String getUpdate_depart_id() {
        return update_depart_id;
    }

    public void setUpdate_depart_id(String update_depart_id) {
        this.update_depart_id = update_depart_id;
    }


    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }


    public int getRsrv_num1() {
        return rsrv_num1;
    }

    public void setRsrv_num1(int rsrv_num1) {
        this.rsrv_num1 = rsrv_num1;
    }


    public int getRsrv_num2() {
        return rsrv_num2;
    }

    public void setRsrv_num2(int rsrv_num2) {
        this.rsrv_num2 = rsrv_num2;
    }


    public int getRsrv_num3() {
        return rsrv_num3;
    }

    public void setRsrv_num3(int rsrv_num3) {
        this.rsrv_num3 = rsrv_num3;
    }


    public long getRsrv_num4() {
        return rsrv_num4;
    }

    public void setRsrv_num4(long rsrv_num4) {
        this.rsrv_num4 = rsrv_num4;
    }


    public long getRsrv_num5() {
        return rsrv_num5;
    }

    public void setRsrv_num5(long rsrv_num5) {
        this.rsrv_num5 = rsrv_num5;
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


    public String getRsrv_str3() {
        return rsrv_str3;
    }

    public void setRsrv_str3(String rsrv_str3) {
        this.rsrv_str3 = rsrv_str3;
    }


    public String getRsrv_str4() {
        return rsrv_str4;
    }

    public void setRsrv_str4(String rsrv_str4) {
        this.rsrv_str4 = rsrv_str4;
    }


    public String getRsrv_str5() {
        return rsrv_str5;
    }

    public void setRsrv_str5(String rsrv_str5) {
        this.rsrv_str5 = rsrv_str5;
    }


    public Timestamp getRsrv_date1() {
        return rsrv_date1;
    }

    public void setRsrv_date1(Timestamp rsrv_date1) {
        this.rsrv_date1 = rsrv_date1;
    }


    public Timestamp getRsrv_date2() {
        return rsrv_date2;
    }

    public void setRsrv_date2(Timestamp rsrv_date2) {
        this.rsrv_date2 = rsrv_date2;
    }


    public Timestamp getRsrv_date3() {
        return rsrv_date3;
    }

    public void setRsrv_date3(Timestamp rsrv_date3) {
        this.rsrv_date3 = rsrv_date3;
    }


    public String getRsrv_tag1() {
        return rsrv_tag1;
    }

    public void setRsrv_tag1(String rsrv_tag1) {
        this.rsrv_tag1 = rsrv_tag1;
    }


    public String getRsrv_tag2() {
        return rsrv_tag2;
    }

    public void setRsrv_tag2(String rsrv_tag2) {
        this.rsrv_tag2 = rsrv_tag2;
    }


    public String getRsrv_tag3() {
        return rsrv_tag3;
    }

    public void setRsrv_tag3(String rsrv_tag3) {
        this.rsrv_tag3 = rsrv_tag3;
    }

    @Override
    public String toString() {
        // The buffer is local to this call, so no other thread can reach it while it is being
        // filled.
        StringBuffer sb = new StringBuffer();
        sb.append("TradeResourceVo [");
        // Each append adds "name=value, ", so the separator follows every field except the last.
        // rsrv_tag3 closes the list with "]" instead, so a field added after it has to take over
        // that bracket.
        sb.append("trade_id=" + trade_id + ", ");
        sb.append("accept_month=" + accept_month + ", ");
        sb.append("intf_tag=" + intf_tag + ", ");
        sb.append("user_id=" + user_id + ", ");
        sb.append("user_id_a=" + user_id_a + ", ");
        sb.append("res_type_code=" + res_type_code + ", ");
        sb.append("res_code=" + res_code + ", ");
        // imsi is printed exactly as stored, like every other field; ki is masked when set.
        sb.append("imsi=" + imsi + ", ");
        // The conditional yields either a null String, which concatenation renders as "null", or
        // the literal mask. The output therefore shows only whether ki is set, never its length or
        // content.
        sb.append("ki=" + (ki == null ? null : "****") + ", ");
        sb.append("inst_id=" + inst_id + ", ");
        sb.append("campn_id=" + campn_id + ", ");
        sb.append("start_date=" + start_date + ", ");
        sb.append("end_date=" + end_date + ", ");
        sb.append("modify_tag=" + modify_tag + ", ");
        sb.append("update_time=" + update_time + ", ");
        sb.append("update_staff_id=" + update_staff_id + ", ");
        sb.append("update_depart_id=" + update_depart_id + ", ");
        sb.append("remark=" + remark + ", ");
        // Unset numeric slots print as 0, for example "rsrv_num1=0, ".
        sb.append("rsrv_num1=" + rsrv_num1 + ", ");
        sb.append("rsrv_num2=" + rsrv_num2 + ", ");
        sb.append("rsrv_num3=" + rsrv_num3 + ", ");
        sb.append("rsrv_num4=" + rsrv_num4 + ", ");
        sb.append("rsrv_num5=" + rsrv_num5 + ", ");
        sb.append("rsrv_str1=" + rsrv_str1 + ", ");
        sb.append("rsrv_str2=" + rsrv_str2 + ", ");
        sb.append("rsrv_str3=" + rsrv_str3 + ", ");
        sb.append("rsrv_str4=" + rsrv_str4 + ", ");
        sb.append("rsrv_str5=" + rsrv_str5 + ", ");
        // Timestamps print through Timestamp.toString as yyyy-mm-dd hh:mm:ss.fffffffff. Trailing
        // fractional zeros are dropped, but at least one digit is kept, and a null Timestamp
        // prints as "null".
        sb.append("rsrv_date1=" + rsrv_date1 + ", ");
        sb.append("rsrv_date2=" + rsrv_date2 + ", ");
        sb.append("rsrv_date3=" + rsrv_date3 + ", ");
        sb.append("rsrv_tag1=" + rsrv_tag1 + ", ");
        sb.append("rsrv_tag2=" + rsrv_tag2 + ", ");
        sb.append("rsrv_tag3=" + rsrv_tag3 + "]");
        return sb.toString();
    }
}
