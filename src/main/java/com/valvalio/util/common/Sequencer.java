/*
 * Gets a sequence value from the database by sequence name through a configured named SQL
 * statement, and falls back to a timestamp when the query fails. It also builds time-based
 * identifiers from source and target system codes.
 */
package com.valvalio.util.common;

import com.valvalio.util.dao.SqlManager;
import com.valvalio.util.dbutil.DBBean;
import com.valvalio.util.dbutil.DBBeanFactory;
import com.valvalio.util.logger.UIPLogger;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * 生成流水号
 */
public class Sequencer {
	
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

    static Object lock = new Object();

    /**
     * 获取流水号。数据库取号失败时以当前时间作为流水号
     * 
     * @return 返回流水号
     */
	public static String getSequence(String sequenceName){
		DBBean oraBean = null;
		ResultSet rs = null;
		PreparedStatement pstmt = null;
		String id = null;
        // The SQL is looked up before the try, so a failure here propagates to the caller instead
        // of taking the timestamp fallback.
        String sql = SqlManager.getSqlStmtDirect("DUAL", "Sequencer-getSequence-sql");
		try{
			oraBean = DBBeanFactory.getDBBeanThroghJndi();
			pstmt = oraBean.getPreparedStatement(sql);
			pstmt.setString(1,sequenceName);
			rs = pstmt.executeQuery();
			// Returns the SEQ column of the first row, or null when the query returns no row.
			if(rs.next()){
				id = rs.getString("SEQ");
			}
			return id;
		}
		catch (Exception e){
			UIPLogger.getLogger(Sequencer.class).error("[获取流水号失败]", e);
			UIPLogger.getLogger(Sequencer.class).error("[获取流水号失败] sql : " + sql);
			synchronized(lock){
				// The fallback is 15 digits, from two-digit year through milliseconds.
				id = TimeProcessor.getCurrentTime("yyMMddHHmmssSSS");
				return id;
			}
		}
		finally{
			try{
				if(null != rs)
					rs.close();
				rs = null;
			}
			catch (Exception ex){}
			try{
				if(null != pstmt)
					pstmt.close();
				pstmt = null;
			}
			catch (Exception ex){}
			if(oraBean != null){
				oraBean.clean();
				oraBean = null;
			}
		}
	}

    /**
     * UIP流水生成方法
     * @param origSys 来源系统
     * @param homeSys 归属系统
     * @return
     */
	public static String getUIPID(String origSys, String homeSys){
		// Null or blank system codes become "UNKN". The result is the two codes joined by "To",
		// followed by a 17-digit timestamp.
		StringBuffer sb = new StringBuffer();
		if(origSys == null || origSys.trim().length() == 0)
			origSys = "UNKN";
		if(homeSys == null || homeSys.trim().length() == 0)
			homeSys = "UNKN";
		sb.append(origSys).append("To").append(homeSys);
		sb.append(TimeProcessor.getCurrentTime("yyyyMMddHHmmssSSS"));
		return sb.toString();
	}
}
