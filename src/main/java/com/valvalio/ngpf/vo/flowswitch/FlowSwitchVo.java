/*
 * Carries a table name, two int values and a tag string as a plain bean, filled either field by
 * field through the setters or all at once through the four-argument constructor; no method checks
 * or relates the values to one another.
 */
package com.valvalio.ngpf.vo.flowswitch;

public class FlowSwitchVo
{
    private String table_name;

    private int current_value;

    private int limit_value;

    private String switch_tag;

    /**
     * Leaves both ints at 0 and both strings null until they are set.
     */
    public FlowSwitchVo()
    {

    }

    public FlowSwitchVo(String table_name, int current_value, int limit_value, String switch_tag)
    {
        this.table_name = table_name;
        this.current_value = current_value;
        this.limit_value = limit_value;
        this.switch_tag = switch_tag;
    }

    public String getTable_name()
    {
        return table_name;
    }

    public void setTable_name(String table_name)
    {
        this.table_name = table_name;
    }

    public int getCurrent_value()
    {
        return current_value;
    }

    public void setCurrent_value(int current_value)
    {
        this.current_value = current_value;
    }

    public int getLimit_value()
    {
        return limit_value;
    }

    public void setLimit_value(int limit_value)
    {
        this.limit_value = limit_value;
    }

    public String getSwitch_tag()
    {
        return switch_tag;
    }

    public void setSwitch_tag(String switch_tag)
    {
        this.switch_tag = switch_tag;
    }

    @Override
    public String toString()
    {
        // The label reads "FlowSwitchVO" with a capital O, which differs from the class name, so
        // match that spelling when searching logs for this output.
        return "FlowSwitchVO [table_name=" + table_name + ", current_value=" + current_value + ", limit_value="
                + limit_value + ", switch_tag=" + switch_tag + "]";
    }
}
