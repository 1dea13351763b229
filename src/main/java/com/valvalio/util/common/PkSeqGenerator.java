/*
 * Fetches a sequence value from the database through a configured named SQL statement, bound to
 * the sequence name, the province code and a caller-supplied order value. When anything fails, it
 * falls back to the current time. getUIPID builds a time-based identifier without touching the
 * database.
 */
package com.valvalio.util.common;

import com.valvalio.util.configmanager.ConfigManager;
import com.valvalio.util.dao.SqlManager;
import com.valvalio.util.dbutil.DBBean;
import com.valvalio.util.dbutil.DBBeanFactory;
import com.valvalio.util.logger.UIPLogger;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * 生成流水号
 */
public class PkSeqGenerator {
	
    /** 业务流水的序列名称 */
    public static final String SEQ_UIP_SYSID = "SEQ_UIP_SYSID";

    /** 接口表的流水名称 */
    public static final String SEQ_IB_SYSID = "SEQ_IB_SYSID";
    /** 业务流水的序列名称 */
    public static final String SEQ_IB_TRANSIDO = "SEQ_IB_TRANSIDO";

    /** 接口流水生成的序列名称 */
    public static final String SEQ_IB_TRANSIDH = "SEQ_IB_TRANSIDH";

    public static final String SEQ_IB_PROCID = "SEQ_IB_PROCID";

    public static final String SEQ_IB_FILEID = "SEQ_IB_FILEID";


    /**
     * Guards only the time-based fallback; the database path runs without it.
     */
    static Object lock = new Object();

    public static String getPkSeqValue(String sequenceName, String pkgOrder) {
        DBBean dbBean = null;
        ResultSet rs = null;
        PreparedStatement cstmt = null;
        String id = null;
        String sqlGetPkg = null;
        String pkSeqid = null;
        try {
            dbBean = DBBeanFactory.getDBBeanThroghJndi();
            dbBean.setAutoCommit(true);
            
            // The province code comes from the ProvinceInfo config group and is bound as the
            // second parameter.
            String ProvinceCode = ConfigManager.getParamValueDirect("ProvinceInfo", "ProvinceCode");
            sqlGetPkg = SqlManager.getSqlStmtDirect("dual", "getPkSeqValue-sqlStatement");
            cstmt = dbBean.getPreparedStatement(sqlGetPkg);
            cstmt.setString(1, sequenceName);
            cstmt.setString(2, ProvinceCode);
            cstmt.setString(3, pkgOrder);
            rs = cstmt.executeQuery();
            // Only the PKSEQ column of the first row is read; with no row the method returns null
            // rather than falling back.
            if (rs.next()) {
                pkSeqid = rs.getString("PKSEQ");
            }
            if (cstmt != null) {
                cstmt.close();
            }
            // Nulling the statement after closing it keeps the finally block from closing it a
            // second time.
            cstmt = null;
            return pkSeqid;

        } catch (Exception ex) {
            UIPLogger.getLogger(Sequencer.class).error("[PkSeqGenerator获取流水号失败]", ex);
            UIPLogger.getLogger(Sequencer.class).error("[PkSeqGenerator获取流水号失败] sql : " + sqlGetPkg);
            // 数据库取号失败时以当前时间作为流水号
            synchronized (lock) {
                // The fallback holds only hour, minute and second, so two failures within the same
                // second return the same value.
                id = TimeProcessor.getCurrentTime("HHmmss");
                return id;
            }

        } finally {
            try {
                if (cstmt != null) {
                    cstmt.close();
                }
            } catch (Exception e) {
                UIPLogger.getLogger(Sequencer.class).error("[PkSeqGenerator] 更新数据状态释放资源出错.", e);
            }
            cstmt = null;
            try {
                if (dbBean != null) {
                    dbBean.clean();
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            dbBean = null;
        }

    }

    /**
     * For example, origSys "A" and a blank homeSys give "AToUNKN" followed by a 17-digit
     * timestamp.
     */
    public static String getUIPID(String origSys, String homeSys) {
        StringBuffer sb = new StringBuffer();
        if (origSys == null || origSys.trim().length() == 0) {
            origSys = "UNKN";
        }
        if (homeSys == null || homeSys.trim().length() == 0) {
            homeSys = "UNKN";
        }
        sb.append(origSys).append("To").append(homeSys);
        sb.append(TimeProcessor.getCurrentTime("yyyyMMddHHmmssSSS"));
        return sb.toString();
    }
    
}
