/*
 * Runs the import as a worker in a multi-threaded job. Each worker waits on the shared
 * PbossImportControlThd.subsList and claims the records whose user id modulo the thread count
 * equals its own thread number. While it processes them, it keeps the batch in SUBSMAP under its
 * thread number, then removes it and wakes waiting threads once the shared list is empty. Each
 * record follows the same old-form lookup as the single-process import. The flow id always comes
 * from the old form's BPM main id, and its node template id is passed to BPM unchanged.
 */
package com.valvalio.ngpf.thread.pbossImport;

import com.valvalio.ngpf.bean.subs.SubscribeDao;
import com.valvalio.ngpf.bean.work.WorkFormOldDao;
import com.valvalio.ngpf.vo.subs.SubscribeVo;
import com.valvalio.ngpf.vo.work.WorkFormOldVo;
import com.valvalio.uip.data.DataContext;
import com.valvalio.util.bml.BML;
import com.valvalio.util.bpm.BPMInstanceInfo;
import com.valvalio.util.bpm.BPMManager;
import com.valvalio.util.bpm.BPMManagerFactory;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.dao.BaseDao;
import com.valvalio.util.dao.DBOperCacher;
import com.valvalio.util.dao.SqlManager;
import com.valvalio.util.dbutil.DBBean;
import com.valvalio.util.dbutil.DBBeanFactory;
import com.valvalio.util.logger.UIPLogger;
import com.valvalio.util.thread.ThdProcessImpl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * 老工单迁移程序 描述 处理IOM_SUBSCRIBE 跑到tf_b_trade并且在BPM中不存在的工单数据
 */
public class PbossImportProcessor extends ThdProcessImpl {

	private static final long	serialVersionUID	= -7830096522684064357L;
	Logger logger = UIPLogger.getLogger(this.getClass());

	/**
	 * Passed to SubscribeDao and into the BPM DataContext as TABLETYPE, so the update and BPM use
	 * the same value.
	 */
	private String tableType = "2";

	@Override
	public void process() throws Exception {
		// ---------- 准备 ----------
		ArrayList<SubscribeVo> subsList = new ArrayList<SubscribeVo>();
		// Shared with the control thread and the other workers; every read or change below is done
		// while holding its monitor.
		ArrayList<SubscribeVo> mainList = PbossImportControlThd.subsList;
		Map<Integer, ArrayList<SubscribeVo>> subsMap = PbossImportControlThd.SUBSMAP;
		// ---------- 申请派单 ----------
		for (;;) {
			// ---------- 主控线程退出的处理 ----------
			if (this.getMultiIDoJobThd().getIsExit()) {
				break;
			}
			// ---------- 向主控线程申请数据 ----------
			synchronized (mainList) {
				// wait must run while holding mainList's monitor, or it throws
				// IllegalMonitorStateException. The timeout lets the thread recheck the exit flag
				// even if no notify comes.
				for (;;) {
					if (!mainList.isEmpty()) {
						break;
					}
					// ---------- 无事可干 休息一会 等下再来拿 ----------
					mainList.wait(this.getMultiIDoJobThd().getSleepTime());
					// ---------- 主控线程退出的处理 ----------
					if (this.getMultiIDoJobThd().getIsExit()) {
						return;
					}
					// ---------- 再次尝试抽取 ----------
					if (!mainList.isEmpty()) {
						break;
					}
				}
				// ---------- 从主控容器中 按照线程编号 拿走相对应的数据 ----------
				for (Iterator<SubscribeVo> it = mainList.iterator(); it.hasNext();) {
					SubscribeVo vo = it.next();
					// Claims a record when there is one thread, or when user_id modulo the thread
					// count matches this thread. For example, with 4 threads, user id 10 gives 10
					// % 4 = 2, so only thread 2 takes it.
					if (this.getMultiIDoJobThd().getThreadCount() == 1
							|| ((int) (vo.getUser_id() % this.getMultiIDoJobThd().getThreadCount()) == this.getMultiIDoJobThd().getThreadNum())) {
						subsList.add(vo);
						it.remove();
					}
				}
				// If the list holds records but none belong to this thread, the outer loop ends
				// and process returns.
				if (subsList.isEmpty()) {
					// ---------- 无事可干 结束 ----------
					break;
				}
				// ---------- 备份 抽出的数据 ----------
				synchronized (subsMap) {
					// The claimed batch is kept under this thread number until it has been
					// processed, and removed afterwards.
					subsMap.put(this.getMultiIDoJobThd().getThreadNum(), subsList);
				}
			}
			// ---------- 处理 ----------
			DBOperCacher dboc = new DBOperCacher();
			for (SubscribeVo sv : subsList) {
				boolean succ = false;
				WorkFormOldVo wov = null;
				try {
					// ---------- 尝试从老工单表获取数据 ----------
					DBBean dbBean = DBBeanFactory.getDBBeanThroghJndi("PbossOldDbConf");
					WorkFormOldDao wod = new WorkFormOldDao(dbBean, true);
					wov = wod.selectWorkFormVoListBySubscribeId(sv.getSubscribe_id());
					// Same fallback as the stand-alone import: a row in TI_CH_IOM_SUBSCRIBE marks
					// the record finished; if it is missing from both tables, the trade row is
					// reset; otherwise the record is marked failed.
					if (wov == null){
						String sql = SqlManager.getSqlStmtDirect("TI_CH_IOM_SUBSCRIBE", "querySuccessIomSubscriberById");
						BML condi = new BML();
						condi.Bappend("SUBSCRIBE_ID", sv.getSubscribe_id());
						BaseDao bd = new BaseDao();
						//老订单表中没有，看是否已经完成过
						BML bml = bd.queryBML(sql, condi);
						if(bml != null && !bml.isEmpty())
						{
							sv.setStatus("2");
							sv.setRsrv_str3("PBOSS\u8001\u8ba2\u5355\u5df2\u5b8c\u5de5");
							logger.debug("[SubscribeId:" + sv.getSubscribe_id() + "]Old Subs is finish.");
							succ = true;
						}
						else
						{
							sql = SqlManager.getSqlStmtDirect("TI_C_IOM_SUBSCRIBE", "queryIomSubscriberById");
							condi = new BML();
							condi.Bappend("SUBSCRIBE_ID", sv.getSubscribe_id());
							bd = new BaseDao();
							bml = bd.queryBML(sql, condi);
							//新订单表中都查不到，则置状态为初始化态并且重新触发，否则BPM中会找不到流程
							if(bml == null || bml.isEmpty()){
								condi = new BML();
								condi.Bappend("TRADE_ID", sv.getSubscribe_id());
								condi.Bappend("INTF_TAG", sv.getIntf_tag());
								condi.Bappend("ACCEPT_MONTH", sv.getAccept_month());
								//条件是按照TRADE_ID、INTF_TAG、ACCEPT_MONTH三个值唯一的，但是导入程序已经写了操作IOM_SUBSCRIBE的ID生成器了
								//此处更新IOM_SUBSCRIBE知会不会因为没用到该ID生长器逻辑从而造成死锁
								BML set = new BML();
								set.Bappend("SUBSCRIBE_TYPE", "0");
								set.Bappend("STATUS", "0");
								bd = new BaseDao();
								bd.update("TF_B_TRADE", set, condi);
								logger.debug("[SubscribeId:" + sv.getSubscribe_id() + ", IntfTag:" + sv.getIntf_tag() + "]Update to reset and redo trade.");
								// The reset record gets no status update here; it moves straight
								// to the next record.
								continue;
							}else{
								sv.setStatus("F"); // 标为异常
								sv.setError_desc("\u83b7\u53d6\u4e0d\u5230\u65e7\u5de5\u5355");
								logger.debug("[SubscribeId:" + sv.getSubscribe_id() + "]Can not find old workfrom.");
							}
							
						}
					}else{
						// ---------- 获取老工单的flowId ----------
						String flow_id = parseFlowId(wov.getBpm_main_id());
						if (!StringTools.isValid(flow_id)) {
							sv.setStatus("F"); // 标为异常
							sv.setError_desc("\u83b7\u53d6\u4e0d\u5230\u6709\u6548\u6d41\u7a0b\u540d");
							logger.error("[SubscribeId:" + sv.getSubscribe_id() + ",bpmID:" + wov.getBpm_main_id() + "]Can not fetch valid flowID.");
						} else {
							sv.setFlow_id(flow_id);
							sv.setStatus("6"); // 设为新状态
							sv.setNext_node_state("1");
							sv.setError_type("");
							sv.setError_code("");
							sv.setError_desc("PBOSS_TRANS");
							sv.setRsrv_str3("PBOSS_TRANS");
							
							// ---------- BPM处理 ----------
							DataContext dc = new DataContext();
							dc.put("SUBSCRIBEVO", sv);
							dc.put("TABLETYPE", tableType);
							BPMManager bpm = BPMManagerFactory.getBPMManager();
							// Unlike the stand-alone import, the old form's node template id is
							// passed to BPM as is, without mapping it to a node name.
							BPMInstanceInfo instance = bpm.processCreateInstanceThenGrab(sv.getFlow_id(), wov.getNode_templet_id(), dc);
							sv.setFlow_instance_id(instance.getId());
							// ---------- 标记导入成功 ----------
							succ = true;
						}
					}
				} catch (Exception e) {
					sv.setStatus("F"); // 标为异常
					sv.setError_type("1");
					sv.setError_code("9999");
					if(wov != null)
					{
						String errorDesc = "[BpmID:"+wov.getBpm_main_id()+",NodeID:"+wov.getNode_templet_id()+"]"+StringTools.eToString(e);
						sv.setError_desc(StringTools.subStringByByteLength(errorDesc, 1000));
						logger.error("[SubscribeId:" + sv.getSubscribe_id() + ",BpmID:"+wov.getBpm_main_id()+",NodeID:"+wov.getNode_templet_id()+"]Pboss Import exception.", e);

					}else{
						sv.setError_desc(StringTools.subStringByByteLength(StringTools.eToString(e), 1000));
						logger.error("[SubscribeId:" + sv.getSubscribe_id() + "]Pboss Import exception.", e);
					}
					
				}
				// ---------- 更新状态 ----------
				dboc.update(new SubscribeDao(tableType).tableName, new String[] { "STATUS", "FLOW_ID", "NODE_STATE", "NEXT_NODE_STATE", "ERROR_TYPE",
						"ERROR_CODE", "ERROR_DESC", "RSRV_STR3", "FLOW_INSTANCE_ID" }, null, sv);
				try {
					dboc.executeCacheSort();
					if (succ) {
						logger.debug("[SubscribeId:" + sv.getSubscribe_id() + ", FlowInstID:" + sv.getFlow_instance_id() + "]Trans flow is Done.");
					} else {
						logger.error("[SubscribeId:" + sv.getSubscribe_id() + "]Trans flow is Failed. ErrorDesc=" + sv.getError_desc());
					}
				} catch (Exception e) {
					logger.error("[SubscribeId:" + sv.getSubscribe_id() + "]Dboc execute Cache failed.", e);
				}
			}
			// ---------- 处理完 清理掉备份的数据 ----------
			synchronized (subsMap) {
				subsMap.remove(this.getMultiIDoJobThd().getThreadNum());
			}
			// ---------- 清空本批数据 避免下一轮重复处理 ----------
			subsList.clear();
			// ---------- 主控容器里没有数据了 通知主控线程 ----------
			synchronized (mainList) {
				// When the shared list is empty, notifyAll wakes the threads waiting on it, so the
				// control thread can refill it.
				if (mainList.isEmpty()) {
					mainList.notifyAll();
				}
			}
		}
	}

	/**
	 * Returns the text between the first "/" and the first "#". With no "#", substring throws, and
	 * process() marks the record failed.
	 */
	private String parseFlowId(String bpmInstId) {
		if (!StringTools.isValid(bpmInstId)) {
			return null;
		}
		return bpmInstId.substring(bpmInstId.indexOf("/") + 1, bpmInstId.indexOf("#"));
	}

}
