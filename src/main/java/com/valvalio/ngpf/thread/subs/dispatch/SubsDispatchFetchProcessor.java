/*
 * Moves subscription records from the database into a pool. process loops over dealSubscribe: the
 * first call ever reads rows already in the in-progress status ("1", or "7" for Oc), and later
 * calls read status "0" ("6" for Oc) with another SQL. The loop stops on thread exit (clearing the
 * pool), on a full pool, or on a short scan. dealSubscribe maps each row onto a SubscribeVo by
 * column name and hands batches of insertSize to insertSubscribePool. That method sets each
 * record's in-progress status, sends records that need a relation check to the shared list and the
 * rest to the pool, and writes the status update in chunks of fetchSize.
 */
package com.valvalio.ngpf.thread.subs.dispatch;

import com.valvalio.ngpf.bean.subs.SubscribeDao;
import com.valvalio.ngpf.vo.subs.SubscribeVo;
import com.valvalio.uip.data.BaseTriple;
import com.valvalio.util.bml.BML;
import com.valvalio.util.common.FieldManager;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.dao.SqlParser;
import com.valvalio.util.expression.FunctionAssist;
import com.valvalio.util.logger.UIPLogger;
import com.valvalio.util.thread.ThdProcessImpl;

import java.lang.reflect.Field;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

// 订购取数
public class SubsDispatchFetchProcessor extends ThdProcessImpl {
	private static final long serialVersionUID = 4631987302157101038L;
	private static final Logger logger = UIPLogger.getLogger(SubsDispatchFetchProcessor.class);//打印日志

	private SubscribePool subscribePool = null;// 取数缓冲池
	private List<SubscribeVo> subsRelatList = null;// 关系检测池
	private String tableType = null;// 表类型:0-红表；1-绿表
	private String dataType = null;// 分库类型:0-m库；1-s库
	private boolean isOc = false;
	private String info = null;
	/**
	 * Persists across calls to process on the same instance, so the first-pass query runs only
	 * once per processor.
	 */
	private int exeCount = 0;// 执行次数

	public SubsDispatchFetchProcessor(SubscribePool subscribePool, List<SubscribeVo> subsRelatList, String tableType,
			String dataType, boolean isOc) throws Exception {
		this.subscribePool = subscribePool; /**
		 * 取数缓冲池
		 */
		this.subsRelatList = subsRelatList; /**
		 * 关系缓冲池
		 */
		this.tableType = tableType; /**
		 * 表类型
		 */
		this.dataType = dataType; /**
		 * 库类型
		 */
		this.isOc = isOc;
		// Spaces are removed from the channel list text so the log prefix stays compact.
		this.info = "[SubsDispatchFetchProcessor][" + this.tableType + "," + this.dataType + "," + this.isOc + "]"
				+ subscribePool.getChannelList().toString().replace(" ", "");
	}

	@Override
	public void process() throws Exception {
		// 取数缓冲池未初始化
		if (subscribePool == null)
			throw new Exception("SubsDispatchFetchProcessor initail fail");

		// Each pass reads at most scanSize rows through dealSubscribe.
		while (true) { // 执行取数操作，需要缓冲池有足够的缓冲空间
			if (this.getMultiIDoJobThd().getIsExit()) { // 线程退出
				// On exit, the records buffered in the pool are discarded.
				subscribePool.clear();
				break;
			}
			if (subscribePool.isFull()) { // 如果缓冲池已满，则跳出等待
				if (subscribePool.isDebug(2))
					logger.debug(info + "pool full break");
				break;
			}
			// exeCount is incremented only here, so this branch runs once; later passes take the
			// branch below.
			if (exeCount == 0) { // 首次执行
				dealSubscribe(isOc ? "7" : "1");
				exeCount++;
				continue;
			}
			// count包含状态不符的记录，与scanSize不等时视为已无更多数据
			if (dealSubscribe(isOc ? "6" : "0") != subscribePool.getScanSize()) {
				break;
			}
		}
	}

	/**
	 * Precondition: fetchSize must be positive, because it is used as a modulus. Records are
	 * routed in order, and each time fetchSize records have accumulated, or the last record is
	 * reached, the status update is written and the pending records go to the pool and the
	 * relation list.
	 */
	private void insertSubscribePool(List<SubscribeVo> subscribeVoList) throws Exception {
		if (subscribeVoList.size() == 0)
			return;
		long begin = System.currentTimeMillis();
		SubscribeVo sv = null;
		List<SubscribeVo> updateList = new ArrayList<SubscribeVo>();// 变状态更新集合
		List<SubscribeVo> svl = new ArrayList<SubscribeVo>();// 插入缓冲池集合
		List<SubscribeVo> relList = new ArrayList<SubscribeVo>();// 加入关系检测队列集合
		// The loop stops early on thread exit, and records after that point are neither routed nor
		// updated.
		for (int i = 0; i < subscribeVoList.size() && !this.getMultiIDoJobThd().getIsExit(); i++) {
			sv = subscribeVoList.get(i);
			// The status is set before routing, so records in the pool and in the relation list
			// both carry the in-progress value.
			sv.setStatus(isOc ? "7" : "1"); // 选购缓冲池的数据均置状态为7
			updateList.add(sv);
			// Only real-pool records with a relation id other than "" are checked, unless their
			// error code is 2002; a null relation id also fails the "" test and goes to the check
			// list.
			if (!isOc && !"".equals(sv.getRelation_id()) && !"2002".equals(sv.getError_code())) {
				relList.add(sv); // 放入关系检测队列
			} else {
				svl.add(sv); // 无需验证关系的直接放入缓冲池
			}
			// 每取满指定量的数据用指定数量更新status为执行中
			if (updateList.size() > 0
					&& (updateList.size() % subscribePool.getFetchSize() == 0 || i == subscribeVoList.size() - 1)) {
				// On the first pass the rows were selected already in status "1" or "7", the same
				// value set above, so no update is written.
				if (exeCount != 0) {
					new SubscribeDao(tableType).updateSubscribeStatus(updateList);
				}
				updateList.clear();
				// 插入缓冲池
				if (svl.size() > 0) {
					subscribePool.insert(svl);// 插入取数缓冲池
					svl.clear();
				}
				if (!isOc && relList.size() > 0) {
					// The list is shared with the relation-check thread; holding its monitor
					// guards the append and is required for notifyAll.
					synchronized (subsRelatList) {
						subsRelatList.addAll(relList);
						subsRelatList.notifyAll();
						relList.clear();
					}
				}
				// Called after every flush, so dispatch threads can be woken as each chunk lands.
				subscribePool.notifyChannelsIf();
			}
		}
		if (subscribePool.isDebug(1))
			UIPLogger.logExecuteTime(logger, begin, info + "insert pool-" + subscribeVoList.size() + "-"
					+ subscribePool.size());// 方便耗时计算
	}

	// 取数
	private int dealSubscribe(String status) throws Exception {
		// Returns the number of rows read, which includes rows skipped for a status mismatch and
		// the row being read when exit is seen. The process loop uses this count to decide whether
		// another scan is needed.
		SubscribeDao dao = new SubscribeDao(tableType);// 设置表类型
		BML bml = new BML();
		bml.Bchg("STATUS", 0, status);// 任务状态
		bml.Bchg("FLOW_STATE", 0, "0");// 有效状态
		bml.Bchg("DATA_TYPE", 0, dataType);// 分库类型:0-m库:1-s库
		bml.Bchg(SqlParser.PARAM_CHANNAL_COUNT, 0, Integer.valueOf(subscribePool.getChannelCount()));// 通道总数
		bml.Bchg(SqlParser.PARAM_CHANNAL_LIST, 0, subscribePool.getChannelList());// 通道列表
		bml.Bchg("ERROR_CODE", 0, "2002");// 补录状态为2002的验证时无需查询关系
		bml.Bchg("ROWNUM", 0, Integer.valueOf(subscribePool.getScanSize()));// 单次取数量

		// 无论是s库还是m库，按sql语句中‘？’的顺序附值都不能错
		String sqlTag = null;
		// SQL choice: 02 for the first pass, then 04 for the Oc pool and 03 for the real pool.
		if (exeCount == 0) { // 首次执行
			sqlTag = "selectSubscribeListByStatus02";
		} else {
			if (isOc)
				sqlTag = "selectSubscribeListByStatus04";// 选购
			else
				sqlTag = "selectSubscribeListByStatus03";
		}

		// value1 is the statement text given to prepare; value2 and value3 are passed to
		// setParameter to bind the parameters set above.
		BaseTriple<String, String[], Map<String, Object>> sqlTriple = SqlParser.getParsedSqlPlusDirect(
				dao.getSqlFromSqlCode(dao.tableName, sqlTag) + ("1".equals(dataType) ? " " : ""), bml);

		// 选取数据
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		long begin = System.currentTimeMillis();
		int count = 0;// 计数
		// The finally block releases the result set, the statement and the data source in that
		// order, on normal return, early return or exception.
		try {
			dao.initDbBean();// 初始化数据源
			pstmt = dao.getDbBean().getDebugPreparedStatement(sqlTriple.getValue1());
			// 有参数时设置参数
			if (bml != null && bml.Bcount() > 0)
				dao.setParameter(pstmt, sqlTriple.getValue2(), bml, 0, sqlTriple.getValue3());
			rs = pstmt.executeQuery();
			List<SubscribeVo> subscribeVoList = new ArrayList<SubscribeVo>(); /**
			 * 批量操作数据集合
			 */
			SubscribeVo sv = null; /**
								 * 订购单实体
								 */
			String name = null; /**
							 * 列名
							 */
			Field f = null; /**
						 * 字段
						 */
			FunctionAssist fa = new FunctionAssist(); /**
			 * 格式转换辅助类
			 */
			Map<String, Field> map = FieldManager.getFieldMapDirect(SubscribeVo.class);
			while (rs.next()) {
				// The count is incremented before the exit check and the status filter, so every
				// row read is counted.
				count++;
				if (this.getMultiIDoJobThd().getIsExit()) {
					return count;
				}
				sv = SubscribeVo.class.newInstance();
				ResultSetMetaData rsmd = rs.getMetaData();
				// Column names are upper-cased to match the field map keys; columns with no
				// matching field are skipped, and toTryToFit converts each value to the field's
				// type.
				for (int i = 1; i <= rsmd.getColumnCount(); i++) { // 根据对应名称的字段设值
					name = rsmd.getColumnName(i).toUpperCase();
					if (null != (f = map.get(name))) {
						f.set(sv, fa.toTryToFit(rs.getObject(name), f.getType()));
					}
				}
				// s库中存在非此状态数据
				if (!status.equals(sv.getStatus()))
					continue;
				subscribeVoList.add(sv);
				// 每取满指定量的数据插入缓冲池
				if (subscribeVoList.size() == subscribePool.getInsertSize()) {
					// 缓冲池已满时等待，超时或线程退出则直接返回
					while (subscribePool.isFull()) {
						// The time limit is measured from begin, which is reset after each insert.
						// On timeout or exit the pending batch is returned without being inserted
						// or updated.
						if (System.currentTimeMillis() - begin > subscribePool.getFetchTimeLimit()) {
							return count;
						}
						getMultiIDoJobThd().waitSleepTime(); /**
						 * 等待(确保能够退出)
						 */
						if (this.getMultiIDoJobThd().getIsExit())
							return count;
					}
					if (subscribePool.isDebug(1))
						UIPLogger.logExecuteTime(logger, begin,
								info + StringTools.decode(exeCount + "", "0", "first ", "") + "select db-" + status
								+ "-" + subscribeVoList.size());// 日志
					// subscribeVoList is cleared after each insert and begin is reset, so each
					// batch gets its own time limit.
					insertSubscribePool(subscribeVoList);
					subscribeVoList.clear();
					begin = System.currentTimeMillis();
				}
			}
			// The final partial batch is inserted without waiting for pool space.
			if (subscribeVoList.size() != 0) { // 还有一批数据则执行
				if (subscribePool.isDebug(1))
					UIPLogger.logExecuteTime(logger, begin,
							info + StringTools.decode(exeCount + "", "0", "first ", "") + "select db-" + status + "-"
							+ subscribeVoList.size());// 日志
				insertSubscribePool(subscribeVoList);
				subscribeVoList.clear();
			}
		} catch (Exception e) {
			// The error is logged and rethrown, so process fails instead of continuing the loop.
			logger.error("dealSubscribe error", e);
			throw e;
		} finally {
			dao.cleanRs(rs);
			dao.cleanPs(pstmt);
			dao.cleanDBBean();// 释放数据源
		}
		return count;
	}

}
