/*
 * Consumer that waits until the shared work map holds groups. It copies the groups whose first
 * record's user id modulo ThreadSum equals ThreadCode and writes them through
 * WordReplyBean.updateDatacomSubscribeNodeState. It then removes them from the map. The removal
 * that empties the map wakes the producer to load the next batch.
 */
package com.valvalio.ngpf.thread.workreply;

import com.valvalio.ngpf.vo.work.IBPlatSynVo;
import com.valvalio.util.dbutil.DBConfigInfo;
import com.valvalio.util.logger.UIPLogger;
import com.valvalio.util.thread.ThdProcessImpl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * 线程构造器：从待回复工单池获取订单<br>
 */
public class WorkOrderDatacomReplyDoProcessor extends ThdProcessImpl {

	private static final long serialVersionUID = 1L;

	Logger logger = UIPLogger.getLogger(getClass());

	private DBConfigInfo dbConfigInfo = null;
	
	// 处理的分区节点号
	private int ThreadCode = 0;

	// 处理的分区数
	private int ThreadSum = 0;

	private WorkPool workPool = null;

	public WorkOrderDatacomReplyDoProcessor(WorkPool workPool,int threadSum,int threadCode) {
		this.workPool = workPool;
		this.ThreadCode = threadCode;
		this.ThreadSum  = threadSum;
		
	}

	@Override
	public void process() throws Exception {
		try {
			LinkedHashMap<String, ArrayList<IBPlatSynVo>> motherMap = workPool
					.getWorkMap();
			if (motherMap == null) {
				return;
			}

			// Runs until the exit flag is seen. If the map holds only other partitions' groups,
			// the loop rescans without waiting.
			while (true) {

				if (getMultiIDoJobThd().getIsExit()) {
					return;
				}

				synchronized (motherMap) {
					while (motherMap.isEmpty()) {

						try {

							// The timeout is the thread's sleep time, so the exit flag is
							// rechecked even without a notify. An interrupt is ignored and the
							// loop waits again.
							motherMap.wait(getMultiIDoJobThd().getSleepTime());

						} catch (InterruptedException ie) {

						}
						if (getMultiIDoJobThd().getIsExit()) {
							return;
						}
					}
				}

				LinkedHashMap<String, ArrayList<IBPlatSynVo>> tempMap = new LinkedHashMap<String, ArrayList<IBPlatSynVo>>();

				// 按用户编号取模，只取本线程负责的分区
				synchronized (motherMap) {
					Iterator<Map.Entry<String, ArrayList<IBPlatSynVo>>> it = motherMap
							.entrySet().iterator();
					while (it.hasNext()) {
						Map.Entry<String, ArrayList<IBPlatSynVo>> entry = it.next();
						String key = entry.getKey();
						IBPlatSynVo synvo=entry.getValue().get(0);
						long userid=synvo.getUser_id();
		       			// With ThreadSum 3, user id 10 gives 10 % 3 = 1, so only the thread with
		       			// code 1 takes that group. Only the first record of a group decides where
		       			// the group goes.
		       			if(userid%ThreadSum==ThreadCode){ 
		       				tempMap.put(key, entry.getValue());		       				
	        			}
					}
				}

				if (!tempMap.isEmpty()) {
					try {
						// The update runs outside the lock, so other do threads can scan
						// meanwhile. A failure is only logged, and the groups are still removed
						// below.
						WordReplyBean.updateDatacomSubscribeNodeState(tempMap);
					} catch (Exception e) {
						logger.error("[WorkOrderDatacomReplyDoProcessor]  操作数据库异常", e);
						
					}
					
					// 将工单池中已处理的数据删除
					synchronized (motherMap) {
						Iterator<Map.Entry<String, ArrayList<IBPlatSynVo>>> it = tempMap
								.entrySet().iterator();
						while (it.hasNext()) {
							Map.Entry<String, ArrayList<IBPlatSynVo>> entry = it
									.next();
							motherMap.remove(entry.getKey());
						}
						// Only the removal that leaves the map empty notifies, which is what ends
						// the get thread's wait loop.
						if (motherMap.isEmpty()) {
							motherMap.notifyAll();
						}
					}
				}

			}
		} catch (Exception ex) {
			throw new Exception("[WorkOrderOlcomReplyDoProcessor] 处理数据出错.",
					ex);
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
		sb.append("---------------\n")
				.append(getMultiIDoJobThd().getThreadName()).append("\n");
		return sb.toString();
	}

}
