/*
 * Producer that waits until the shared work map is empty. It then reads up to ScanCount sync
 * records with a configured select, groups them by subscribe id, deal sequence and node sequence,
 * and puts the groups into the map. Waiting do threads are notified when groups arrive. Because it
 * blocks until the map is emptied again, only one batch is in the pool at a time. A database error
 * is logged and ends process().
 */
package com.valvalio.ngpf.thread.workreply;

import com.valvalio.ngpf.vo.work.IBPlatSynVo;
import com.valvalio.util.bml.BML;
import com.valvalio.util.common.CommonTools;
import com.valvalio.util.configmanager.ConfigManager;
import com.valvalio.util.dao.BaseDao;
import com.valvalio.util.dbutil.DBConfigInfo;
import com.valvalio.util.logger.UIPLogger;
import com.valvalio.util.thread.ThdProcessImpl;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 线程构造器：获取待回复工单到工单池线程
 */
public class WorkOrderDatacomReplyGetProcessor extends ThdProcessImpl {

	private static final long serialVersionUID = -7346766621524646844L;

	Logger logger = UIPLogger.getLogger(getClass());

	// 数据库配置信息
	private DBConfigInfo dbConfigInfo = null;

	// 扫描条数
	private int ScanCount = 100;

	private WorkPool workPool = null;

	public WorkOrderDatacomReplyGetProcessor(WorkPool workPool) {

		this.workPool = workPool;

		ConfigManager configManager = ConfigManager.getInstance();
		// ScanCount falls back to 100 when the setting is missing or not a number.
		ScanCount = 100;

		try {
			ScanCount = Integer.parseInt(configManager.getParamValue("WorkOrderDatacomReplyGetThd", "ScanCount"));
		} catch (Exception ScanCountEx) {
			ScanCount = 100;
		}

	}

	@Override
	public void process() throws Exception {

		try {
			LinkedHashMap<String, ArrayList<IBPlatSynVo>> motherMap = workPool.getWorkMap();

			while (true) {

				if (getMultiIDoJobThd().getIsExit()) {
					return;
				}

				// 等待工单池被处理完
				synchronized (motherMap) {
					// The timed wait lasts until the do threads have removed every group, and the
					// exit flag is checked after each wake.
					while (!motherMap.isEmpty()) {
						try {
							motherMap.wait(getMultiIDoJobThd().getSleepTime());
						} catch (InterruptedException ie) {}
						
						if (getMultiIDoJobThd().getIsExit()) {
							return;
						}
					}
				}

				try {
					BaseDao dao = new BaseDao();

					BML paramBml = new BML();
					// Bound into the select as the row limit for one scan.
					paramBml.Bchg("ROWNUM", 0, ScanCount);

					String selectSql = dao.getSqlFromSqlCode("TL_B_IBPLAT_SYN",
							"WorkOrderDatacomReplyGetProcessor-sqlSelect_01");
					// Month placeholders are replaced by the clause CommonTools.productInMonth
					// builds for each column. SQL without the placeholders runs unchanged.
					if (selectSql.contains("#A.month#")) {
						selectSql = selectSql.replace("#A.month#", CommonTools.productInMonth("A.exec_month", true));
					}
					if (selectSql.contains("#B.month#")) {
						selectSql = selectSql.replace("#B.month#", CommonTools.productInMonth("B.exec_month", true));
					}

					// 先读取单据
					List<IBPlatSynVo> voList = dao.queryVoList(selectSql, paramBml, IBPlatSynVo.class);
					LinkedHashMap<String, ArrayList<IBPlatSynVo>> workMap = new LinkedHashMap<String, ArrayList<IBPlatSynVo>>();

					if (voList != null) {
						// 按照subscribe_id|deal_seq|node_seq分组
						for (IBPlatSynVo vo : voList) {
							// Subscribe 88, deal seq 2 and node seq 5 give the key "88|2|5".
							// Records sharing a key form one group in read order, and the
							// LinkedHashMap keeps the groups in first-seen order.
							String key = vo.getSubscribe_id() + "|" + vo.getDeal_seq() + "|" + vo.getNode_seq();

							// 判断，如果已经存在key，则放到List里面去
							if (workMap.containsKey(key)) {

								// A later record whose state is not "20" marks the whole group
								// failed. The first record gets state "21" and that record's
								// description, cut to 50 characters, so the last such record's
								// text is kept. The first record's own state is not tested here.
								if (!vo.getDeal_state().equals("20")) {
									// 一笔出错单，整单错误
									workMap.get(key).get(0).setDeal_state("21");
									String desc1 = vo.getRemote_rslt_desc1();
									if (desc1 != null && desc1.length() > 50) {
										desc1 = desc1.substring(0, 50);
									}
									workMap.get(key).get(0).setRemote_rslt_desc1(desc1);
								}

								workMap.get(key).add(vo);
							} else {
								ArrayList<IBPlatSynVo> tempList = new ArrayList<IBPlatSynVo>();
								tempList.add(vo);
								workMap.put(key, tempList);
							}
						}
					}

					// 如果有单子则放入工单池
					if (!workMap.isEmpty()) {

						synchronized (motherMap) {
							// Publishing and notifying under one lock wakes the do threads waiting
							// for a non-empty map.
							motherMap.putAll(workMap);
							motherMap.notifyAll();
						}

						workMap.clear();

					} else {

						synchronized (motherMap) {
							// When nothing was read, it waits one sleep period before querying
							// again. The notify from doOnExit cuts the wait short.
							motherMap.wait(getMultiIDoJobThd().getSleepTime());
							if (getMultiIDoJobThd().getIsExit()) {
								return;
							}
						}
					}
				} catch (Exception e) {
					logger.error("[WorkOrderDatacomReplyGetProcessor] 获取数据出错", e);
					// A read or grouping error returns from process() normally instead of
					// rethrowing.
					return;
				}
			}
		} catch (Exception ex) {
			throw new Exception("[WorkOrderDatacomReplyGetProcessor] 处理数据出错.", ex);
		}

	}

	public DBConfigInfo getDbConfigInfo() {
		return dbConfigInfo;
	}

	public void setDbConfigInfo(DBConfigInfo dbConfigInfo) {
		this.dbConfigInfo = dbConfigInfo;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("---------------\n").append(getMultiIDoJobThd().getThreadName()).append("\n");
		return sb.toString();
	}

}
