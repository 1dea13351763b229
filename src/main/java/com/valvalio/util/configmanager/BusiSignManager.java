/*
 * Keeps the rows of TD_B_IBBUSI_SIGN in memory as BusiSignVO objects, held in one process-wide
 * instance. Each load runs a SQL statement fetched from SqlManager and turns each row into a
 * BusiSignVO. The rows fill two fresh maps: one keyed by BUSI_SIGN, and one keyed by BIPCODE,
 * ACTIVITYCODE, DIRECTION and TEST_FLAG joined together. The new maps replace the live ones only
 * when the whole query succeeded. Lookups read whichever maps are current: by BUSI_SIGN, by the
 * four-part key with a fallback to an underscore-joined BUSI_SIGN, or by a scan that also matches
 * the two domains.
 */
package com.valvalio.util.configmanager;

import com.valvalio.util.dao.SqlManager;
import com.valvalio.util.dbutil.DBBean;
import com.valvalio.util.dbutil.DBBeanFactory;
import com.valvalio.util.logger.UIPLogger;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * 
 * 存放 TD_B_IBBUSI_SIGN 所有配置的数据
 * 
 */
public class BusiSignManager extends Reloadable {
	private static final Logger	logger	= UIPLogger.getLogger(BusiSignManager.class);

	/**
	 * Keyed by BUSI_SIGN; a later row with the same BUSI_SIGN replaces an earlier one, and getSize
	 * counts this map.
	 */
	private HashMap				infoList		= new HashMap();
	/**
	 * Keyed by BIPCODE+ACTIVITYCODE+DIRECTION+TEST_FLAG with no separator; when rows share those
	 * four values, only the last one read stays.
	 */
	private HashMap				infoList2		= new HashMap();
	/**
	 * Created when the class loads, so the first table load happens then; getInstance rebuilds the
	 * instance only if this field were null.
	 */
	private static BusiSignManager SINGLE = new BusiSignManager();

	/**
	 * 初始化类
	 */
	public synchronized static BusiSignManager getInstance() {
		if (SINGLE == null) {
			SINGLE = new BusiSignManager();
		}
		return SINGLE;
	}

	/**
	 * 唯一构造方法
	 */
	private BusiSignManager() {
		reload();
	}

	/**
	 * 初始化或重新从数据库加载配置表
	 * 
	 * 
	 * @return <br>
	 *         true:成功 <br>
	 *         false:失败
	 */
	@Override
	public boolean reloading() {
		// getBusiSignHash already catches its own failures; this catch adds logging for anything
		// else, and in either case the live maps are left as they were.
		boolean isSucc = true;
		try {
			isSucc = getBusiSignHash();
		}
		catch (Exception e) {
			isSucc = false;
			logger.error("==>  The failure of busiSign reload!", e);
		}
		return isSucc;
	}
	
	@Override
	public int getSize() {
		return infoList.size();
	}

	/**
	 * 根据Bipcode+ActivityCode+Direction+TestFlag获取配置数据
	 * 
	 * 
	 * @return BusiSignVO
	 */
	public BusiSignVO getBusiSignVO(String Bipcode, String ActivityCode,
			String Direction,   String TestFlag) {
		BusiSignVO BusiSignVO = null;
		if (infoList2 != null) {
			BusiSignVO = (BusiSignVO) infoList2.get(Bipcode + ActivityCode + Direction + TestFlag);
		}
		// If the four-part key misses, the same values joined with underscores are tried as a
		// BUSI_SIGN. For example, BIP1, T100, 0, 1 tries key "BIP1T10001" first, then BUSI_SIGN
		// "BIP1_T100_0_1".
		if (BusiSignVO == null) {
			BusiSignVO = getBusiSignVO(Bipcode+"_"+ActivityCode+"_"+Direction+"_"+TestFlag);
		}
		return BusiSignVO;
	}
	//Bipcode+ActivityCode+Direction+TestFlag+OrigDomain+HomeDomain
	public BusiSignVO getBusiSignVO(String Bipcode, String ActivityCode,
			String Direction,   String TestFlag,String OrigDomain,String HomeDomain) {
		BusiSignVO BusiSignVO = null;
		// Scans every row in HashMap order and returns the first that matches all six values. Rows
		// loaded with blank domains hold "NoOrig"/"NoHome", so only callers passing those strings
		// match them. The result is null when nothing matches, since the variable is reset after
		// each miss.
		Collection collection = infoList.values();
		Iterator it = collection.iterator();
		while (it.hasNext()) {
			BusiSignVO = (BusiSignVO) it.next();
			if (BusiSignVO.BIPCODE.equals(Bipcode)
					&& BusiSignVO.ACTIVITYCODE.equals(ActivityCode)
					&& BusiSignVO.DIRECTION.equals(Direction)
					&& BusiSignVO.TEST_FLAG.equals(TestFlag)
					&& BusiSignVO.ORIG_DOMAIN!=null && BusiSignVO.ORIG_DOMAIN.equals(OrigDomain)
					&& BusiSignVO.HOME_DOMAIN!=null && BusiSignVO.HOME_DOMAIN.equals(HomeDomain)) {
				return BusiSignVO;
			}
			BusiSignVO = null;
		}
		return BusiSignVO;
	}
	
	/**
	 * 根据BUSI_SIGN 获取配置数据
	 * 
	 * 
	 * @param BusiSign
	 * @return BusiSignVO
	 */
	public BusiSignVO getBusiSignVO(String BusiSign) {
		BusiSignVO BusiSignVO = null;
		if (infoList != null) {
			BusiSignVO = (BusiSignVO) infoList.get(BusiSign);
		}
		return BusiSignVO;
	}

	/**
	 * 执行查询动作
	 * 
	 * 
	 * @return true:成功 false:失败
	 */
	private boolean getBusiSignHash() {
		boolean isSucc = true;
		HashMap tempInfoList = new HashMap();
		HashMap tempInfoList2 = new HashMap();
		DBBean dbBean = null;
		// The SQL text is looked up by table name and statement key rather than written here.
		String filterBusiSignStr = SqlManager.getSqlStmtDirect("TD_B_IBBUSI_SIGN",
				"BusiSignManager-selectAll");

		PreparedStatement pstmt = null;
		ResultSet rs = null;

		try {
			dbBean = DBBeanFactory.getDBBeanThroghJndi();
			pstmt = dbBean.getPreparedStatement(filterBusiSignStr);
			rs = pstmt.executeQuery();
			while (rs.next()) {
				BusiSignVO busiSignVO = BusiSignVO.getBusiSignVO(rs);
				// A row whose BUSI_SIGN is null comes back as null and is left out of both maps.
				if (busiSignVO != null) {
					tempInfoList.put(busiSignVO.BUSI_SIGN, busiSignVO);
					tempInfoList2.put(busiSignVO.BIPCODE+busiSignVO.ACTIVITYCODE+busiSignVO.DIRECTION+busiSignVO.TEST_FLAG, busiSignVO);
				}
			}
			rs.close();
			rs = null;
			pstmt.close();
			pstmt = null;
		}
		catch (Exception e) {
			isSucc = false;
			e.printStackTrace();
			logger.error("TD_B_IBBUSI_SIGN 不存在或数据库错误");
		}
		finally {
			// Each resource is released in its own try, so a failure closing one still lets the
			// others be released; on success the closes in the try block have already set rs and
			// pstmt to null.
			try {
				if (rs != null) {
					rs.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			rs = null;
			try {
				if (pstmt != null) {
					pstmt.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			pstmt = null;
			try {
				if (dbBean != null) {
					dbBean.clean();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			dbBean = null;
		}
		// The cache is swapped as a whole map, so a reader sees either the old map or the new one,
		// never a half-filled one. After a failed query the swap is skipped and the previous
		// caches stay in place.
		if (isSucc) {
			synchronized (infoList) {
				infoList = tempInfoList;
			}
			synchronized (infoList2) {
				infoList2 = tempInfoList2;
			}
		}

		return isSucc;
	}

}
