/*
 * Holds one record of flow matching fields: a sequence number, flow type and id, several code
 * strings, a match condition, an update timestamp and two reserved strings. It is filled only
 * through its setters after the implicit no-argument constructor. No method validates, defaults or
 * compares the values, so equals and hashCode stay Object's identity versions and two records with
 * equal fields are still different keys in a set or map.
 */
package com.valvalio.ngpf.vo.flowtemplate;

import java.sql.Timestamp;

public class FlowMatchVo
{
    /**
     * Primitive int, so an unset sequence reads 0 rather than null, and callers cannot tell an
     * unset value from a real 0.
     */
    private int flow_seq;

    private String flow_type;

    private String flow_id;

    private String subscribe_type;

    private String net_type_code;

    private String brand_code;

    private String prod_spec_id;

    private String in_mode_code;

    private String cancel_tag;

    /**
     * Unlike the "0" default in OrderFileVo, schedule_tag has no default here and stays null until
     * set.
     */
    private String schedule_tag;

    private String data_type;

    /**
     * Stored as an opaque string; nothing in this class parses it or checks it against the other
     * match fields.
     */
    private String match_condition;

    /**
     * java.sql.Timestamp is mutable and the setter keeps the caller's reference, so changing the
     * passed object later also changes this record.
     */
    private Timestamp update_time;

    private String rsrv_str1;
    
    private String rsrv_str2;
    
    public int getFlow_seq()
    {
        return flow_seq;
    }

    public void setFlow_seq(int flow_seq)
    {
        this.flow_seq = flow_seq;
    }

    public String getFlow_type()
    {
        return flow_type;
    }

    public void setFlow_type(String flow_type)
    {
        this.flow_type = flow_type;
    }

    public String getFlow_id()
    {
        return flow_id;
    }

    public void setFlow_id(String flow_id)
    {
        this.flow_id = flow_id;
    }

    public String getSubscribe_type()
    {
        return subscribe_type;
    }

    public void setSubscribe_type(String subscribe_type)
    {
        this.subscribe_type = subscribe_type;
    }

    public String getNet_type_code()
    {
        return net_type_code;
    }

    public void setNet_type_code(String net_type_code)
    {
        this.net_type_code = net_type_code;
    }

    public String getBrand_code()
    {
        return brand_code;
    }

    public void setBrand_code(String brand_code)
    {
        this.brand_code = brand_code;
    }

    public String getProd_spec_id()
    {
        return prod_spec_id;
    }

    public void setProd_spec_id(String prod_spec_id)
    {
        this.prod_spec_id = prod_spec_id;
    }

    public String getIn_mode_code()
    {
        return in_mode_code;
    }

    public void setIn_mode_code(String in_mode_code)
    {
        this.in_mode_code = in_mode_code;
    }

    public String getCancel_tag()
    {
        return cancel_tag;
    }

    public void setCancel_tag(String cancel_tag)
    {
        this.cancel_tag = cancel_tag;
    }

    public String getSchedule_tag()
    {
        return schedule_tag;
    }

    public void setSchedule_tag(String schedule_tag)
    {
        this.schedule_tag = schedule_tag;
    }

    public String getData_type()
    {
        return data_type;
    }

    public void setData_type(String data_type)
    {
        this.data_type = data_type;
    }

    public String getMatch_condition()
    {
        return match_condition;
    }

    public void setMatch_condition(String match_condition)
    {
        this.match_condition = match_condition;
    }

    public Timestamp getUpdate_time()
    {
        return update_time;
    }

    public void setUpdate_time(Timestamp update_time)
    {
        this.update_time = update_time;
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

    @Override
    public String toString()
    {
        // Lists every field, with an unset string printed as "null"; update_time goes through
        // Timestamp.toString, which includes fractional-second digits after the seconds.
        return "FlowMatchVo [flow_seq=" + flow_seq + ", flow_type=" + flow_type + ", flow_id=" + flow_id
                + ", subscribe_type=" + subscribe_type + ", net_type_code=" + net_type_code + ", brand_code="
                + brand_code + ", prod_spec_id=" + prod_spec_id + ", in_mode_code=" + in_mode_code + ", cancel_tag="
                + cancel_tag + ", schedule_tag=" + schedule_tag + ", data_type=" + data_type + ", match_condition="
                + match_condition + ", update_time=" + update_time + ", rsrv_str1=" + rsrv_str1 + ", rsrv_str2="
                + rsrv_str2 + "]";
    }

}
