/*
 * Runs an endless per-channel loop that waits on the shared TradePool for work on its channel,
 * takes a batch of TradeVo orders and handles them one at a time. For each order it gathers the
 * related orders through TradeAssist and builds one DataContext per related order. Each context
 * goes to a normal, change or cancel processor, chosen by intf_tag "0", "1" or "2". The prepared
 * inserts and updates are then written through one TradeSvcDao transaction. On failure every
 * related order is marked status "3" with the error text, and a duplicate-key SQLException first
 * gets one delete-and-retry.
 */
package com.valvalio.ngpf.thread.trade;

import com.valvalio.ngpf.bean.trade.TradeSvcDao;
import com.valvalio.ngpf.thread.trade.processor.TradeCancleProcessor;
import com.valvalio.ngpf.thread.trade.processor.TradeChangeProcessor;
import com.valvalio.ngpf.thread.trade.processor.TradeNormalProcessor;
import com.valvalio.ngpf.thread.trade.processor.TradeReadyImpl;
import com.valvalio.ngpf.vo.subs.SubscribeVo;
import com.valvalio.ngpf.vo.trade.TradeVo;
import com.valvalio.uip.data.DataContext;
import com.valvalio.util.common.CommonTools;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.dbutil.DBBean;
import com.valvalio.util.dbutil.DBBeanFactory;
import com.valvalio.util.expression.FunctionAssist;
import com.valvalio.util.logger.UIPLogger;
import com.valvalio.util.thread.ThdProcessImpl;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 订单办理主线程
 */
public class TradeDealProcessor extends ThdProcessImpl
{
	private static final long serialVersionUID = -9008274079281433272L;

	private static final Logger logger = UIPLogger.getLogger(TradeDealProcessor.class);
	/** 调度池 */
	private TradePool tradePool = null;
	/** 订单所在的渠道 */
	private int channelId = 0;
	/** debug 用 */
	private String loginfo = null;

	public TradeDealProcessor()
	{

	}

	/**
	 * TradeDealThd builds the processor through this constructor. The no-argument constructor
	 * leaves tradePool null, so process() throws at once.
	 */
	public TradeDealProcessor(TradePool tradePool, int channelId)
	{
		this.tradePool = tradePool;
		this.channelId = channelId;
		loginfo = "[TradeDealProcessor][channelid=" + channelId + "]";
	}

	@Override
	public void process() throws Exception
	{
		if (tradePool == null)
			throw new Exception("TradeDealProcessor initail fail");

		List<TradeVo> tradeVoList = null;

		while (true)
		{

			long begin = System.currentTimeMillis();
			long begin1 = System.currentTimeMillis();

			// Keeps waiting while the pool reports nothing for this channel, each wait bounded by
			// the thread's sleep time, and stops early once the owning thread is asked to exit.
			// The loop body only logs the wait at debug level 2.
			while (tradePool.waitChannelIf(channelId, getMultiIDoJobThd().getSleepTime())
					&& !getMultiIDoJobThd().getIsExit())
				if (tradePool.isDebug(2))
					UIPLogger.logExecuteTime(logger, begin, loginfo + " wait");

			// An exit request seen after the wait ends the processor before another batch is
			// fetched.
			if (getMultiIDoJobThd().getIsExit())
				return;

			begin = System.currentTimeMillis();
			tradeVoList = tradePool.fetch(channelId);

			if (tradePool.isDebug(1))
			{
				UIPLogger.logExecuteTime(logger, begin, loginfo + " fetch pool count=" + tradeVoList.size());
				begin = System.currentTimeMillis();
			}

			// An empty batch sends the loop straight back to waiting.
			if ((tradeVoList == null) || (tradeVoList.size() <= 0))
			{
				tradeVoList.clear();
				continue;
			}

			for (TradeVo vo : tradeVoList)
			{

				begin = System.currentTimeMillis();
				// begin1 times the whole order; its elapsed milliseconds are later written into
				// each order's remark.
				begin1 = System.currentTimeMillis();
				boolean result = false;
				DataContext dc = new DataContext();
				// The base context carries the fetched order under TF_B_TRADE; the TradeAssist
				// helpers below read it and add their own entries.
				dc.put("TF_B_TRADE", vo);

				List<DataContext> dclist = new ArrayList<DataContext>();
				String debuginfo = "[TradeDealProcessor] tradeid=" + vo.getTrade_id() + " intftag=" + vo.getIntf_tag();
				if (tradePool.isDebug(1))
				{
					logger.debug(debuginfo + " begin deal ");
					begin = System.currentTimeMillis();
				}

				DBBean dbBeanSel = null;
				String intf_tag = vo.getIntf_tag();
				try
				{
					TradeReadyImpl tr = null;

					// A selection DB bean is taken for each order and placed in the context so the
					// helpers can query with it; the finally block below cleans it.
					dbBeanSel = DBBeanFactory.getDBBeanThroghJndi();
					dc.put("DBBEAN_SEL", dbBeanSel);
					List<TradeVo> relationTradeList = TradeAssist.getRelationTradeList(vo, debuginfo, dbBeanSel,
							tradePool.getDebug(), logger);

					// A null list skips the order altogether: the finally block still cleans the
					// select bean, but no DAO update or commit is made for this order.
					if (relationTradeList == null)
						continue;

					TradeAssist.judgeOrderGreen(relationTradeList, dc);

					TradeAssist.prepareRelationTradeList(relationTradeList, dc);

					// The list is read from the context after the TradeAssist calls, and the loop
					// below pairs entry i with related order i, so it needs at least as many
					// entries as relationTradeList.
					List<SubscribeVo> subslist = (List<SubscribeVo>) dc.get("LIST_TI_C_SUBSCRIBE");

					// 组装关联订单信息
					TradeAssist.preparePkgInfo(relationTradeList, dc, dbBeanSel);
					for (int i = 0; i < relationTradeList.size(); i++)
					{
						// Each per-order context copies every entry of the base context, then
						// overrides TF_B_TRADE and TI_C_SUBSCRIBE; three related orders give three
						// contexts sharing the rest.
						DataContext newdc = new DataContext();
						newdc.putAll(dc);

						newdc.put("TF_B_TRADE", relationTradeList.get(i));
						newdc.put("TI_C_SUBSCRIBE", subslist.get(i));
						dclist.add(newdc);
					}

					if (tradePool.isDebug(1))
					{
						UIPLogger.logExecuteTime(logger, begin, debuginfo + "");
						begin = System.currentTimeMillis();
					}

					// A null intf_tag throws here, which the catch below records as a failure for
					// the order.
					if (intf_tag.equals("0"))
					{
						logger.debug(debuginfo + "" + dc.get("TABLETYPE"));
						for (int i = 0; i < dclist.size(); i++)
						{
							// A fresh processor runs for each context. The first failing context
							// stores its own message under RESULT_EXCEPTION and rethrows, so later
							// contexts are not processed.
							tr = new TradeNormalProcessor(tradePool.isDebug(1));
							try
							{
								tr.process(dclist.get(i));
							}
							catch (Exception e)
							{
								dclist.get(i).put("RESULT_EXCEPTION", e.getMessage());
								throw e;
							}
						}
					}
					else if (intf_tag.equals("1"))
					{
						logger.debug(debuginfo + "" + dc.get("TABLETYPE"));
						for (int i = 0; i < dclist.size(); i++)
						{
							tr = new TradeChangeProcessor(tradePool.isDebug(1));
							try
							{
								tr.process(dclist.get(i));
							}
							catch (Exception e)
							{
								dclist.get(i).put("RESULT_EXCEPTION", e.getMessage());
								throw e;
							}
						}
					}
					else if (intf_tag.equals("2"))
					{
						logger.debug(debuginfo + "" + dc.get("TABLETYPE"));
						for (int i = 0; i < dclist.size(); i++)
						{
							tr = new TradeCancleProcessor(tradePool.isDebug(1));
							try
							{
								tr.process(dclist.get(i));
							}
							catch (Exception e)
							{
								dclist.get(i).put("RESULT_EXCEPTION", e.getMessage());
								throw e;
							}
						}
					}
					else
					{
						// Other tags are only logged; result still becomes true, and the write
						// phase below prepares nothing for them before committing.
						logger.debug(debuginfo + " 该订单类型不支持就绪,请检查");
					}

					if (tradePool.isDebug(1))
					{
						UIPLogger.logExecuteTime(logger, begin, debuginfo + " 订单参数就绪完毕");
						begin = System.currentTimeMillis();
					}

					result = true;
				}
				catch (Exception e)
				{
					// The base context's RESULT_EXCEPTION, taken from the message by
					// FunctionAssist.readLine, is the fallback text for contexts that have none of
					// their own.
					logger.debug(debuginfo + "" + e.getMessage(), e);
					dc.put("RESULT_EXCEPTION", new FunctionAssist().readLine(e.getMessage(), 1));
				}
				finally
				{
					if (dbBeanSel != null)
						dbBeanSel.clean();
				}

				// Auto-commit and auto-clean are off, so all statements for the related orders
				// commit or roll back together and the DB bean is released only by cleanDBBean in
				// finally.
				TradeSvcDao dao = new TradeSvcDao();
				try
				{
					dao.setAutoClean(false);
					dao.setAutoCommit(false);

					if (result)
					{
						result = false;
						if (intf_tag.equals("0"))
						{
							TradeAssist.prepareTradeNormalSql(dc, dclist, dao, begin1);
						}
						else if (intf_tag.equals("1"))
						{
							TradeAssist.prepareTradeChangeSql(dc, dclist, dao, begin1);
						}
						else if (intf_tag.equals("2"))
						{
							TradeAssist.prepareTradeCancelSql(dc, dclist, dao, begin1);
						}
						if (tradePool.isDebug(1))
						{
							UIPLogger.logExecuteTime(logger, begin, debuginfo + " prepare insert&update without commit");
							begin = System.currentTimeMillis();
						}
						result = true;
					}
					else
					{
						// Failure path: each related order gets status "3", its own exception text
						// or else the base context's, cut to 2000 bytes, and a remark of elapsed
						// milliseconds, e.g. "1500" when the order took 1.5 s.
						for (DataContext newdc : dclist)
						{
							TradeVo tradevo = (TradeVo) newdc.get("TF_B_TRADE");

							tradevo.setStatus("3");
							String exceptioninfo = (String) newdc.get("RESULT_EXCEPTION");
							if (!StringTools.isValid(exceptioninfo))
								exceptioninfo = (String) dc.get("RESULT_EXCEPTION");
							exceptioninfo = StringTools.subStringByByteLength(exceptioninfo, 2000);
							tradevo.setExec_desc(exceptioninfo);

							tradevo.setRemark((System.currentTimeMillis() - begin1) + "");
							dao.updateTradeByTradeId(tradevo);
						}
					}
					// This commit covers either the prepared SQL of the success path or the status
					// "3" updates of the failure path.
					dao.commit();

					if (result)
					{
						if (tradePool.isDebug(1))
							UIPLogger.logExecuteTime(logger, begin, debuginfo + " commit sucess");
						UIPLogger.logExecuteTime(logger, begin1, debuginfo + " 订单就绪成功" + dc.get("RESULT_INFO")
								+ " total");
					}
					else
					{
						logger.debug(debuginfo + " 订单单就绪失败 ");
					}

				}
				catch (Exception e)
				{
					// Without a live connection there is nothing to roll back or retry, so the
					// error is only logged.
					if (dao.getDbBean() != null && dao.getDbBean().getConnection() != null)
					{
						boolean tag = true;
						if (e instanceof SQLException)
						{
							// On a duplicate key the old rows are deleted, the same prepare method
							// for intf_tag runs again and the result is committed. If this retry
							// throws, tag stays true and the generic failure handling below runs.
							if (CommonTools.isNotUnique((SQLException) e))
							{
								try
								{
									// 主键冲突时删除订单旧数据后重新插入
									TradeAssist.deleteUniqueInfos(dc, dclist, dao);
									if (tradePool.isDebug(1))
									{
										UIPLogger.logExecuteTime(logger, begin, debuginfo + " 定单就绪插表主键冲突，删除旧数据");
										begin = System.currentTimeMillis();
									}
									if (intf_tag.equals("0"))
									{
										TradeAssist.prepareTradeNormalSql(dc, dclist, dao, begin1);
									}
									else if (intf_tag.equals("1"))
									{
										TradeAssist.prepareTradeChangeSql(dc, dclist, dao, begin1);
									}
									else if (intf_tag.equals("2"))
									{
										TradeAssist.prepareTradeCancelSql(dc, dclist, dao, begin1);
									}

									dao.commit();
									// Clearing tag skips the failure marking below, since the
									// retry committed.
									tag = false;

									if (!tag)
									{
										if (tradePool.isDebug(1))
											UIPLogger.logExecuteTime(logger, begin, debuginfo + " 主键冲突后订单就绪插表成功");
										UIPLogger.logExecuteTime(logger, begin1, debuginfo + " 主键冲突后订单就绪成功"
												+ dc.get("RESULT_INFO") + " total");
									}
								}
								catch (Exception e1)
								{
									logger.error(debuginfo + " 主键冲突处理失败 " + e1.getMessage(), e1);
								}

							}
						}
						if (tag)
						{
							logger.error(debuginfo + "" + e.getMessage(), e);
							if (tradePool.isDebug(1))
							{
								UIPLogger.logExecuteTime(logger, begin, debuginfo + "");
								begin = System.currentTimeMillis();
							}
							// The rollback drops the partial statements before the status "3"
							// updates are written and committed in their own transaction.
							dao.rollback();
							for (DataContext newdc : dclist)
							{
								TradeVo tradevo = (TradeVo) newdc.get("TF_B_TRADE");
								tradevo.setStatus("3");
								// Every related order gets the message of the outer exception
								// here, not per-context text.
								String exceptioninfo = StringTools.subStringByByteLength(e.getMessage(), 2000);
								tradevo.setExec_desc(exceptioninfo);

								tradevo.setRemark((System.currentTimeMillis() - begin1) + "");
								dao.updateTradeByTradeId(tradevo);
							}
							dao.commit();
						}
					}
					else
					{
						logger.error(debuginfo + "" + e.getMessage(), e);
						if (tradePool.isDebug(1))
						{
							UIPLogger.logExecuteTime(logger, begin, debuginfo + "");
							begin = System.currentTimeMillis();
						}
					}
				}
				finally
				{
					// The DAO's DB bean is released whether the commit, the retry or the failure
					// path ran.
					dao.cleanDBBean();
				}
				// ========================================= clean
				dc.clear();
				if (dclist != null && dclist.size() > 0)
					for (DataContext newdc : dclist)
					{
						newdc.clear();
						newdc = null;
					}
				dc = null;
				dclist = null;
			}
			// The batch list is cleared before the loop waits for the next batch.
			tradeVoList.clear();
		}
	}

}
