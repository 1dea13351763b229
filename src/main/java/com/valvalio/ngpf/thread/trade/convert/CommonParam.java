/*
 * Plain holder of per-user values such as user id, number, switch, IMSI, area lists, broadband
 * account and install addresses, all kept in public fields.
 */
package com.valvalio.ngpf.thread.trade.convert;

public class CommonParam {
    public long user_id;
    public String serial_number;
    public String switch_id;//交换机标识
    public String switch_type_code;//数字交换机类型
    public String imsi;
    
    public String area_id_list_a;
    public String area_id_list_b;
    
    public String wacctno;//宽带IGW账号
    public String main_wacct_tag;//主账号标志
    
    public String install_addr_code;//安装地址编码
    public String install_addr;//安装地址名称
    public String old_install_addr_code;//老安装地址编码
    public String old_install_addr;//老安装地址名称
    
    /**
     * Fills only the first five fields; the area, account and address fields stay null.
     */
    public CommonParam(long user_id,String serial_number,String switch_id,String switch_type_code
    		,String imsi){
        this.user_id = user_id;
        this.serial_number = serial_number;
        this.switch_id = switch_id;
        this.switch_type_code = switch_type_code;
        this.imsi = imsi;
    }
    /**
     * Leaves every field at its default: user_id 0 and each String null.
     */
    public CommonParam(){}
}
