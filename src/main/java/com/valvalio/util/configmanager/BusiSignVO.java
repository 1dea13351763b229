/*
 * Holds one TD_B_IBBUSI_SIGN row as public, mutable fields. The static factory getBusiSignVO reads
 * the columns of the ResultSet's current row by name. It only reads: the caller moves the cursor
 * and closes the set. Fields the factory does not assign keep the defaults declared here. toString
 * prints the row fields one per line.
 */
package com.valvalio.util.configmanager;

import java.sql.ResultSet;
import java.util.Date;

/**
 * 缓存配置表：TD_B_IBBUSI_SIGN的数据
 */
public class BusiSignVO {
    /**
     * These string defaults hold only for objects made with the no-argument constructor.
     * getBusiSignVO overwrites each with rs.getString, which gives null for a SQL NULL column, so
     * a loaded field can be null even though the default is "".
     */
    public String BUSI_SIGN      = "";
    public String X_TRANS_CODE   = "";
    public String SERV_TYPE      = "";
    public String DIRECTION      = "";
    public String BIPCODE        = "";
    public String ACTIVITYCODE   = "";
    public String ORIG_DOMAIN    = "";
    public String HOME_DOMAIN    = "";
    public String RSLT_SYN_STATE = "";
    public String SYS_CODE       = "";
    public String TEST_FLAG      = "";
    public String PROTOCOL_NAME  = "";
    /**
     * Numeric defaults also hold only for objects built by hand. JDBC getInt returns 0 for SQL
     * NULL, so a row whose SEND_NO is NULL loads as 0, not 3, and SLEEP_TIME loads as 0, not 500.
     */
    public int      SEND_NO               = 3;
    public int      THREAD_COUNT          = 1;
    public int      SLEEP_TIME            = 500;
    public int      SEND_INTERVAL_SAMETYPE= 5;
    public int      GROUP_MAX_NUM         = 480;
    public int      GROUP_MIN_NUM         = 0;
    public int      MAX_SEGMENT           = 180;
    public int      ERR_INTERVAL_TIME     = 0;
    /**
     * Also overwritten on load, so a NULL column gives null here instead of "0".
     */
    public String PKG_BATCH_FLAG = "0";
    public String RSRV_STR1      = "";
    public String RSRV_STR2      = "";
    public String ROUTE_TYPE = "";//路由类型；1-集群，2-actor，3-接口类
    public String ROUTE_VALUE = "";//接口标识(路由类型为1时使用集群名称，为2时填写具体Actor ID,3时填写接口类名)
    public String RSRV_STR3      = "";//KPI上报分表标识类型：0：不需要kpi上报或者按日分表，1：按月分表
    public String RSRV_STR4      = "";//业务上报标识：0不需要上报，1需要上报
    public String RSRV_STR5      = "";//该字段为超过时间落地字段
    public String RSRV_STR6      = "";//该字段为超过时间和指令号超过长度的落地重拨字段
    public String REMARK = "";
    /**
     * ReadData, MAX_GROUP_ID and Mastime are not set by getBusiSignVO and not printed by toString;
     * they keep true, 0 and null until assigned directly.
     */
    public boolean ReadData=true;
    public long MAX_GROUP_ID;
    public Date Mastime=null;
    public BusiSignVO() {
        super();
    }
    /**
     * ResultSet转BusiSignVO
     *
     * @param rs
     * @return BusiSignVO
     * @throws Exception
     */
    public static BusiSignVO getBusiSignVO(ResultSet rs) throws Exception {

        BusiSignVO BusiSignVO = null;
        // Returns null when BUSI_SIGN is SQL NULL, and BusiSignManager skips such rows. Every
        // other column is read only after this check passes.
        if (rs.getString("BUSI_SIGN") != null) {
        	BusiSignVO = new BusiSignVO();
        	BusiSignVO.BUSI_SIGN      = rs.getString("BUSI_SIGN");
        	BusiSignVO.X_TRANS_CODE   = rs.getString("X_TRANS_CODE")  ;
        	BusiSignVO.SERV_TYPE      = rs.getString("SERV_TYPE");
        	BusiSignVO.DIRECTION      = rs.getString("DIRECTION");
        	BusiSignVO.BIPCODE        = rs.getString("BIPCODE");
        	BusiSignVO.ACTIVITYCODE   = rs.getString("ACTIVITYCODE");
        	BusiSignVO.ORIG_DOMAIN    = rs.getString("ORIG_DOMAIN");
        	BusiSignVO.HOME_DOMAIN    = rs.getString("HOME_DOMAIN");
        	//属地专用标识，属地为空则替换为NoOrig(代表属地配置为空，不区分属地)
        	if(BusiSignVO.ORIG_DOMAIN==null || BusiSignVO.ORIG_DOMAIN.trim().length()==0) {
        		BusiSignVO.ORIG_DOMAIN="NoOrig";
        	} 
        	//属地专用标识，属地为空则替换为NoHome(代表不区分属地)
        	if(BusiSignVO.HOME_DOMAIN==null || BusiSignVO.HOME_DOMAIN.trim().length()==0) {
        		BusiSignVO.HOME_DOMAIN="NoHome";
        	} 
        	BusiSignVO.RSLT_SYN_STATE = rs.getString("RSLT_SYN_STATE");
        	BusiSignVO.SYS_CODE       = rs.getString("SYS_CODE");
        	BusiSignVO.TEST_FLAG      = rs.getString("TEST_FLAG");
        	BusiSignVO.PROTOCOL_NAME  = rs.getString("PROTOCOL_NAME");
        	// Numeric columns are read with getInt, so a value that does not fit an int or is not
        	// numeric makes the driver throw, and the exception leaves the method.
        	BusiSignVO.SEND_NO        = rs.getInt("SEND_NO");
        	BusiSignVO.THREAD_COUNT   = rs.getInt("THREAD_COUNT");
        	BusiSignVO.SLEEP_TIME     = rs.getInt("SLEEP_TIME");
        	BusiSignVO.SEND_INTERVAL_SAMETYPE = rs.getInt("SEND_INTERVAL_SAMETYPE");
        	BusiSignVO.GROUP_MAX_NUM  = rs.getInt("GROUP_MAX_NUM");
        	BusiSignVO.GROUP_MIN_NUM  = rs.getInt("GROUP_MIN_NUM");
        	BusiSignVO.MAX_SEGMENT    = rs.getInt("MAX_SEGMENT");
        	BusiSignVO.ERR_INTERVAL_TIME = rs.getInt("ERR_INTERVAL_TIME");
        	BusiSignVO.PKG_BATCH_FLAG = rs.getString("PKG_BATCH_FLAG");
        	BusiSignVO.RSRV_STR1      = rs.getString("RSRV_STR1");
        	BusiSignVO.RSRV_STR2      = rs.getString("RSRV_STR2");
        	BusiSignVO.REMARK         = rs.getString("REMARK");
        	BusiSignVO.ROUTE_TYPE = rs.getString("ROUTE_TYPE");
        	BusiSignVO.ROUTE_VALUE = rs.getString("ROUTE_VALUE");
            // Unlike the other string columns, these two never stay null after loading: null or
            // blank becomes "", so "  " is stored as "" while " 1" stays " 1".
            if(BusiSignVO.ROUTE_TYPE==null || BusiSignVO.ROUTE_TYPE.trim().length()==0) {
            	BusiSignVO.ROUTE_TYPE="";
            }
            if(BusiSignVO.ROUTE_VALUE==null || BusiSignVO.ROUTE_VALUE.trim().length()==0) {
            	BusiSignVO.ROUTE_VALUE="";
            }
        	// These four reserved columns are copied as read, with no blank handling, so they may
        	// be null.
        	BusiSignVO.RSRV_STR3      = rs.getString("RSRV_STR3");
        	BusiSignVO.RSRV_STR4      = rs.getString("RSRV_STR4");
        	BusiSignVO.RSRV_STR5      = rs.getString("RSRV_STR5");
        	BusiSignVO.RSRV_STR6      = rs.getString("RSRV_STR6");
        }
        return BusiSignVO;
    }

    @Override
    public String toString() {
        // Each line has the form "--[BusiSignVO] NAME:value", and a null field prints as the text
        // null. The route fields come before RSRV_STR1, and REMARK comes last.
        StringBuffer sb = new StringBuffer();

        sb.append("--[BusiSignVO] BUSI_SIGN:" + this.BUSI_SIGN);
        sb.append("\n");

        sb.append("--[BusiSignVO] X_TRANS_CODE:" + this.X_TRANS_CODE);
        sb.append("\n");

        sb.append("--[BusiSignVO] SERV_TYPE:" + this.SERV_TYPE);
        sb.append("\n");

        sb.append("--[BusiSignVO] DIRECTION:" + this.DIRECTION);
        sb.append("\n");

        sb.append("--[BusiSignVO] BIPCODE:" + this.BIPCODE);
        sb.append("\n");

        sb.append("--[BusiSignVO] ACTIVITYCODE:" + this.ACTIVITYCODE);
        sb.append("\n");

        sb.append("--[BusiSignVO] ORIG_DOMAIN:" + this.ORIG_DOMAIN);
        sb.append("\n");

        sb.append("--[BusiSignVO] HOME_DOMAIN:" + this.HOME_DOMAIN);
        sb.append("\n");

        sb.append("--[BusiSignVO] RSLT_SYN_STATE:" + this.RSLT_SYN_STATE);
        sb.append("\n");

        sb.append("--[BusiSignVO] SYS_CODE:" + this.SYS_CODE);
        sb.append("\n");

        sb.append("--[BusiSignVO] TEST_FLAG:" + this.TEST_FLAG);
        sb.append("\n");

        sb.append("--[BusiSignVO] PROTOCOL_NAME:" + this.PROTOCOL_NAME);
        sb.append("\n");

        sb.append("--[BusiSignVO] SEND_NO:" + this.SEND_NO);
        sb.append("\n");

        sb.append("--[BusiSignVO] THREAD_COUNT:" + this.THREAD_COUNT);
        sb.append("\n");

        sb.append("--[BusiSignVO] SLEEP_TIME:" + this.SLEEP_TIME);
        sb.append("\n");

        sb.append("--[BusiSignVO] SEND_INTERVAL_SAMETYPE:" + this.SEND_INTERVAL_SAMETYPE);
        sb.append("\n");

        sb.append("--[BusiSignVO] GROUP_MAX_NUM:" + this.GROUP_MAX_NUM);
        sb.append("\n");

        sb.append("--[BusiSignVO] GROUP_MIN_NUM:" + this.GROUP_MIN_NUM);
        sb.append("\n");

        sb.append("--[BusiSignVO] MAX_SEGMENT:" + this.MAX_SEGMENT);
        sb.append("\n");

        sb.append("--[BusiSignVO] ERR_INTERVAL_TIME:" + this.ERR_INTERVAL_TIME);
        sb.append("\n");

        sb.append("--[BusiSignVO] PKG_BATCH_FLAG:" + this.PKG_BATCH_FLAG);
        sb.append("\n");
        
        sb.append("--[BusiSignVO] ROUTE_TYPE:" + this.ROUTE_TYPE);
        sb.append("\n");
        
        
        sb.append("--[BusiSignVO] ROUTE_VALUE:" + this.ROUTE_VALUE);
        sb.append("\n");

        sb.append("--[BusiSignVO] RSRV_STR1:" + this.RSRV_STR1);
        sb.append("\n");

        sb.append("--[BusiSignVO] RSRV_STR2:" + this.RSRV_STR2);
        sb.append("\n");
        
        sb.append("--[BusiSignVO] RSRV_STR3:" + this.RSRV_STR3);
        sb.append("\n");

        sb.append("--[BusiSignVO] RSRV_STR4:" + this.RSRV_STR4);
        sb.append("\n");

        sb.append("--[BusiSignVO] RSRV_STR5:" + this.RSRV_STR5);
        sb.append("\n");
        
        sb.append("--[BusiSignVO] RSRV_STR6:" + this.RSRV_STR6);
        sb.append("\n");
        
        sb.append("--[BusiSignVO] REMARK:" + this.REMARK);
        sb.append("\n");

        return sb.toString();
    }
}
