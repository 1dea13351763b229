/*
 * Holds one row of the TD_O_WORKSERV_PARAM_CVT table as a mutable bean with unchecked string
 * accessors. The getTableName and getPK overrides supply the table name and a four-field key. All
 * four fields that describe a conversion are in the key, and only the rsrv fields sit outside it.
 */
package com.valvalio.ngpf.vo.param;

public class WorkServParamCvtVo implements IParamVo {
    private String workserv_code;
    private String in_source;
    private String param_code;
    private String to_param_code;
    private String rsrv_str1;
    private String rsrv_str2;
    /**
     * A static constant shared across instances, and the sole value getTableName returns.
     */
    private static final String TABLE_NAME = "TD_O_WORKSERV_PARAM_CVT";
    
    public String getWorkserv_code() {
        return workserv_code;
    }
    public void setWorkserv_code(String workserv_code) {
        this.workserv_code = workserv_code;
    }
    public String getIn_source() {
        return in_source;
    }
    public void setIn_source(String in_source) {
        this.in_source = in_source;
    }
    public String getParam_code() {
        return param_code;
    }
    public void setParam_code(String param_code) {
        this.param_code = param_code;
    }
    public String getTo_param_code() {
        return to_param_code;
    }
    public void setTo_param_code(String to_param_code) {
        this.to_param_code = to_param_code;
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
    @Override
    public String toString() {
        return "WorkServParamCvtVo [workserv_code=" + workserv_code + ", in_source=" + in_source + ", param_code=" + param_code + ", to_param_code=" + to_param_code + ", rsrv_str1=" + rsrv_str1 + ", rsrv_str2=" + rsrv_str2 + "]";
    }
	@Override
	public String getTableName() {
		
		return TABLE_NAME;
	}
	@Override
	public String getPK() {
		// Includes to_param_code, so one source param_code can map to several targets under
		// distinct keys. For example, "WS1", "A", "p1", "q1" gives WS1&A&p1&q1. A null field shows
		// as null.
		return workserv_code+"&"+in_source+"&"+param_code+"&"+to_param_code;
	}
    
}
