/*
 * Feeds the shared TradePool from the TF_B_TRADE table for one data type. process() loops: the
 * first pass reads status "1" orders with selectTradeListByStatus, and later passes read status
 * "0" orders with selectTradeListByStatus1. It stops when a pass returns anything but the scan
 * size, the pool exceeds its max size, or the thread exits. dealSubscribe maps each row onto a
 * TradeVo by column name and hands batches to insertTradePool. insertTradePool marks them status
 * "1", writes that back after the first pass, inserts them into the pool and wakes waiting
 * channels.
 */
package com.valvalio.ngpf.thread.trade;

import com.valvalio.ngpf.bean.trade.TradeSvcDao;
import com.valvalio.ngpf.vo.trade.TradeVo;
import com.valvalio.uip.data.BaseTriple;
import com.valvalio.util.bml.BML;
import com.valvalio.util.common.FieldManager;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.dao.BaseDao;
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

/**
 * 订单消息读取服务
 */
public class TradeFetchProcessor extends ThdProcessImpl
{
	private static final long serialVersionUID = -8914084263525734052L;

	private static final Logger logger = UIPLogger.getLogger(TradeFetchProcessor.class);
	private TradePool tradePool = null;
	private String loginfo = null;
	/**** 调度的数据类型 *****/
	private String data_type = null;

	/**
	 * Zero until the first pass succeeds; it picks the SQL tag and decides whether STATUS is
	 * written back to the table.
	 */
	private int exeCount = 0;

	public TradeFetchProcessor(TradePool tradePool, String data_type) throws Exception
	{
		this.tradePool = tradePool;
		this.data_type = data_type;
		// data_type is a query parameter, so an empty value rejects the processor at construction.
		if (!StringTools.isValid(data_type))
			throw new Exception("");
		loginfo = "[TradeFetchProcessor][channellist=" + tradePool.getChannelList() + "]";
	}

	@Override
	public void process() throws Exception
	{
		if (tradePool == null)
			throw new Exception("TradeFetchProcessor initail fail");

		while (true)
		{
			if (getMultiIDoJobThd().getIsExit())
			{
				if (tradePool.isDebug(1))
					logger.debug(loginfo + " thread exit break");
				tradePool.clear();
				return;
			}

			// When the pool is over its max size, process returns and leaves the pool's contents
			// in place.
			if (tradePool.size() > tradePool.getPoolMaxSize())
			{
				if (tradePool.isDebug(1))
					logger.debug(loginfo + " pool full break");
				return;
			}

			if (exeCount == 0)
			{
				// 首次执行时读取 status=1 的订单，因池满超时中断时重读
				if (dealSubscribe("1") >= 0)
					exeCount++;
				// When the first pass returns -1, exeCount stays 0, so the status "1" read is
				// repeated.
				continue;
			}

			// A count equal to the scan size means the query was full and more rows may wait. Any
			// other count, including -1 from a fetch timeout, ends process; with scan size 500,
			// 500 loops again and 320 stops.
			if (dealSubscribe("0") != tradePool.getScanSize())
				break;// /status=0 的订单
		}
	}

	private int dealSubscribe(String status) throws Exception
	{
		TradeSvcDao dao = new TradeSvcDao();
		BML bml = new BML();
		// The values are set at index 0 and feed the named placeholders of the parsed SQL.
		bml.Bchg("DATA_TYPE", 0, data_type);
		bml.Bchg("STATUS", 0, status);
		bml.Bchg("SCANCOUNT", 0, tradePool.getScanSize());
		bml.Bchg("FLOW_STATE", 0, "0");
		bml.Bchg("CHANNEL_COUNT", 0, tradePool.getChannelCount());
		bml.Bchg("CHANNEL_LIST", 0, tradePool.getChannelList());

		String sqlTag;
		if (exeCount == 0)
			sqlTag = "selectTradeListByStatus";
		else
			sqlTag = "selectTradeListByStatus1";

		// The parsed triple gives the SQL text, then the parameter names and map that setParameter
		// uses to bind the BML values.
		BaseTriple<String, String[], Map<String, Object>> sqlTriple = SqlParser.getParsedSqlPlusDirect(dao
				.getSqlFromSqlCode("TF_B_TRADE", sqlTag), bml);

		PreparedStatement pstmt = null;
		ResultSet rs = null;

		long begin = System.currentTimeMillis();

		int count = 0;
		try
		{
			dao.initDbBean();
			pstmt = dao.getDbBean().getDebugPreparedStatement(sqlTriple.getValue1());

			if (bml != null && bml.Bcount() > 0)
				dao.setParameter(pstmt, sqlTriple.getValue2(), bml, 0, sqlTriple.getValue3());

			rs = pstmt.executeQuery();

			List<TradeVo> tradeVoList = new ArrayList<TradeVo>();

			TradeVo tv = null;
			String name = null;
			Field f = null;
			FunctionAssist fa = new FunctionAssist();
			// Column names are upper-cased before lookup, so only columns whose upper-cased name
			// is a key of this field map are copied, each converted to the field's type.
			Map<String, Field> map = FieldManager.getFieldMapDirect(TradeVo.class);

			while (rs.next())
			{
				count++;
				// judge thread exit status
				if (getMultiIDoJobThd().getIsExit())
					return count;

				// get one working
				tv = TradeVo.class.newInstance();
				ResultSetMetaData rsmd = rs.getMetaData();
				// read data into POJO attribute

				for (int i = 1; i <= rsmd.getColumnCount(); i++)
				{
					name = rsmd.getColumnName(i).toUpperCase();
					if ((f = map.get(name)) != null)
						f.set(tv, fa.toTryToFit(rs.getObject(name), f.getType()));
				}

				// add a working into the queue
				tradeVoList.add(tv);

				// batch write into the thread pool
				if (tradeVoList.size() == tradePool.getInsertSize())
				{
					// While the pool is full the thread sleeps and retries. If one batch waits
					// longer than the fetch time limit since begin, -1 is returned, which process
					// treats as a stop.
					while (true)
					{
						if (tradePool.isFull())
						{
							// judge read time; -1 tells the read was cut short
							if ((System.currentTimeMillis() - begin) > tradePool.getFetchTimeLimit())
								return -1;

							// sleep for a while
							getMultiIDoJobThd().waitSleepTime();

							if (getMultiIDoJobThd().getIsExit())
								return count;
						}
						else
						{
							break;
						}
					}
					// 查询数量日志
					if (tradePool.isDebug(1))
					{
						UIPLogger.logExecuteTime(logger, begin, loginfo
								+ StringTools.decode(exeCount + "", "0", "first ", "") + "select db-" + status
								+ "-" + tradeVoList.size());
					}

					// all available for insert
					insertTradePool(tradeVoList);
					tradeVoList.clear();

					// Resetting begin makes the time limit apply to each batch separately.
					begin = System.currentTimeMillis();
				}
			}

			// combine
			if (tradeVoList.size() != 0)
			{
				// 查询数量日志
				if (tradePool.isDebug(1))
				{
					UIPLogger.logExecuteTime(logger, begin, loginfo
							+ StringTools.decode(exeCount + "", "0", "first ", "") + "select db-" + status + "-"
							+ tradeVoList.size());
				}

				insertTradePool(tradeVoList);
				tradeVoList.clear();
			}
		}
		catch (Exception e)
		{
			logger.error("dealTrade error", e);
			throw e;
		}
		finally
		{
			// The result set, statement and DB bean are released on every path, including the
			// early returns.
			dao.cleanRs(rs);
			dao.cleanPs(pstmt);
			dao.cleanDBBean();
		}

		return count;
	}

	/**
	 * batch insert the fetched pojo working to the scheduling thread pool
	 * 
	 * @param tradeVoList
	 * @throws Exception
	 */
	private void insertTradePool(List<TradeVo> tradeVoList) throws Exception
	{
		if (tradeVoList.size() == 0)
			return;

		long begin = System.currentTimeMillis();
		TradeVo sv = null;
		List<TradeVo> updateList = new ArrayList<TradeVo>();// 优化更新用
		// batch insert the fetched working object into the thread pool, until the thread exits
		for (int i = 0; i < tradeVoList.size() && !getMultiIDoJobThd().getIsExit(); i++)
		{
			sv = tradeVoList.get(i);
			sv.setStatus("1");
			updateList.add(sv);

			// Flushes every fetchSize items and at the last item; with 7 items and fetch size 3,
			// it flushes after items 3, 6 and 7.
			if (updateList.size() > 0
					&& ((updateList.size() % tradePool.getFetchSize() == 0) || i == (tradeVoList.size() - 1)))
			{
				// On the first pass the rows already have status "1" in the table, so STATUS is
				// updated only on later passes.
				if (exeCount != 0)
					new BaseDao().update("TF_B_TRADE", new String[]
					{ "STATUS" }, null, updateList);
				tradePool.insert(updateList);
				updateList.clear();
				// Each flushed group wakes the channel threads waiting in TradeDealProcessor.
				tradePool.notifyChannelsIf();// 通知下游操作
			}
		}
		if (tradePool.isDebug(1))
			UIPLogger.logExecuteTime(logger, begin, loginfo + "insert pool-" + tradeVoList.size() + "-"
					+ tradePool.size());
	}

}
