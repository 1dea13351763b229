/*
 * Carries one device-fee entry for a trade as a mutable bean extending TradeAbstractVo. Each
 * private field is reached through its own plain getter and setter, and toString lists every field
 * in declaration order. Nothing is computed or checked: setters store what they are given, so
 * device_num, device_price and sale_price are kept as independent numbers and no total is formed
 * from them here. An instance is made with the no-argument constructor and filled by setters in
 * any order. It shares no state and has no synchronization.
 */
package com.valvalio.ngpf.vo.trade;

import java.sql.Timestamp;

public class TradeFeeDeviceVo extends TradeAbstractVo {
    private long trade_id;
    private String intf_tag;
    /**
     * Declaration order here puts intf_tag before accept_month, the reverse of TradeCustomerVo,
     * and toString follows this order.
     */
    private int accept_month;
    /**
     * fee_type_code is an int, so a long code must be narrowed by the caller; no set of allowed
     * codes is checked.
     */
    private int fee_type_code;
    private String device_type_code;
    /**
     * device_no_s and device_no_e are free-form Strings. No format or ordering between the two is
     * checked, and either may be null while the other is set.
     */
    private String device_no_s;
    private String device_no_e;
    /**
     * These three longs have no sign or bounds check, and no relation is enforced between them;
     * sale_price may be above, below or equal to device_price.
     */
    private long device_num;
    private long device_price;
    private long sale_price;
    /**
     * update_time holds whatever Timestamp reference the setter received and is not updated by the
     * other setters.
     */
    private Timestamp update_time;
    private String update_staff_id;
    private String update_depart_id;
    private String remark;
    private String rsrv_str1;
    private String rsrv_str2;
    private String rsrv_str3;
    private String rsrv_str4;
    private String rsrv_str5;
    private String rsrv_str6;
    private String rsrv_str7;
    private String rsrv_str8;
    private String rsrv_str9;
    private String rsrv_str10;

    /**
     * Leaves all numbers at 0 and all Strings and the Timestamp at null until setters run.
     */
    public TradeFeeDeviceVo() {
    }

    public long getTrade_id() {
        return trade_id;
    }

    public void setTrade_id(long trade_id) {
        this.trade_id = trade_id;
    }

    public String getIntf_tag() {
        return intf_tag;
    }

    public void setIntf_tag(String intf_tag) {
        this.intf_tag = intf_tag;
    }

    public int getAccept_month() {
        return accept_month;
    }

    public void setAccept_month(int accept_month) {
        this.accept_month = accept_month;
    }

    public int getFee_type_code() {
        return fee_type_code;
    }

    public void setFee_type_code(int fee_type_code) {
        this.fee_type_code = fee_type_code;
    }

    public String getDevice_type_code() {
        return device_type_code;
    }

    public void setDevice_type_code(String device_type_code) {
        this.device_type_code = device_type_code;
    }

    public String getDevice_no_s() {
        return device_no_s;
    }

    public void setDevice_no_s(String device_no_s) {
        this.device_no_s = device_no_s;
    }

    public String getDevice_no_e() {
        return device_no_e;
    }

    public void setDevice_no_e(String device_no_e) {
        this.device_no_e = device_no_e;
    }

    public long getDevice_num() {
        return device_num;
    }

    public void setDevice_num(long device_num) {
        this.device_num = device_num;
    }

    public long getDevice_price() {
        return device_price;
    }

    public void setDevice_price(long device_price) {
        // Accepts any long, including negative values.
        this.device_price = device_price;
    }

    public long getSale_price() {
        return sale_price;
    }

    public void setSale_price(long sale_price) {
        this.sale_price = sale_price;
    }

    public Timestamp getUpdate_time() {
        return update_time;
    }

    /**
     * Stores the caller's Timestamp by reference, so later changes to that object show through
     * getUpdate_time and toString.
     */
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

    public String getRsrv_str6() {
        return rsrv_str6;
    }

    public void setRsrv_str6(String rsrv_str6) {
        this.rsrv_str6 = rsrv_str6;
    }

    public String getRsrv_str7() {
        return rsrv_str7;
    }

    public void setRsrv_str7(String rsrv_str7) {
        this.rsrv_str7 = rsrv_str7;
    }

    public String getRsrv_str8() {
        return rsrv_str8;
    }

    public void setRsrv_str8(String rsrv_str8) {
        this.rsrv_str8 = rsrv_str8;
    }

    public String getRsrv_str9() {
        return rsrv_str9;
    }

    public void setRsrv_str9(String rsrv_str9) {
        this.rsrv_str9 = rsrv_str9;
    }

    public String getRsrv_str10() {
        return rsrv_str10;
    }

    /**
     * Last of the ten rsrv_str setters; each stores its String as given, null included.
     */
    public void setRsrv_str10(String rsrv_str10) {
        this.rsrv_str10 = rsrv_str10;
    }

    /**
     * Prints every field as given, with no masking. A null String or Timestamp appears as "null",
     * and a field added to the class will be left out of the output unless it is also added to
     * this concatenation.
     */
    @Override
    public String toString() {
        return "TradeFeeDeviceVo [trade_id=" + trade_id + ", intf_tag="
                + intf_tag + ", accept_month=" + accept_month
                + ", fee_type_code=" + fee_type_code + ", device_type_code="
                + device_type_code + ", device_no_s=" + device_no_s
                + ", device_no_e=" + device_no_e + ", device_num="
                + device_num + ", device_price=" + device_price
                + ", sale_price=" + sale_price + ", update_time=" + update_time
                + ", update_staff_id=" + update_staff_id
                + ", update_depart_id=" + update_depart_id + ", remark="
                + remark + ", rsrv_str1=" + rsrv_str1 + ", rsrv_str2="
                + rsrv_str2 + ", rsrv_str3=" + rsrv_str3 + ", rsrv_str4="
                + rsrv_str4 + ", rsrv_str5=" + rsrv_str5 + ", rsrv_str6="
                + rsrv_str6 + ", rsrv_str7=" + rsrv_str7 + ", rsrv_str8="
                + rsrv_str8 + ", rsrv_str9=" + rsrv_str9 + ", rsrv_str10="
                + rsrv_str10 + "]";
    }
}
