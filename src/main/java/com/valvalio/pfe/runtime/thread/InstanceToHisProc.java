/*
 * Archives flow instances from runtime tables into history tables, with several worker threads
 * sharing one work list. Each worker waits on InstanceToHisControlThd.PROCESS_LIST and takes the
 * instances whose numeric id, modulo the thread count, equals its own thread number. While it
 * works on that batch it keeps it in SUB_PROCESS under its thread number. For each instance it
 * deletes any earlier history rows, copies the task, node-data, await-join and instance records
 * into history, deletes the runtime rows, and calls executeCacheSort on the batch's DBOperCacher.
 * It then drops its SUB_PROCESS entry and wakes the list's waiters if the list is empty.
 */
package com.valvalio.pfe.runtime.thread;

import com.valvalio.common.data.IData;
import com.valvalio.common.data.impl.DataMap;
import com.valvalio.pfe.core.vo.AwaitJoinVo;
import com.valvalio.pfe.core.vo.FlowInstanceVo;
import com.valvalio.pfe.core.vo.TaskVo;
import com.valvalio.uip.filecore.common.FilecoreCommonTools;
import com.valvalio.util.bml.BML;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.configmanager.ConfigManager;
import com.valvalio.util.dao.DBOperCacher;
import com.valvalio.util.dao.SqlManager;
import com.valvalio.util.file.FileTools;
import com.valvalio.util.logger.UIPLogger;
import com.valvalio.util.thread.ThdProcessImpl;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class InstanceToHisProc extends ThdProcessImpl {

	private static final long serialVersionUID = -2779656881499579815L;
	Logger                    logger           = UIPLogger.getLogger(this.getClass());
	/**
	 * Destination directory for node-data files; it is reset to the backup path for every task, so
	 * subdirectories from one task never carry over to the next.
	 */
	private String            toPath;

	@Override
	public void process() throws Exception {
		// Both collections are shared by every worker, so all reads and writes happen inside
		// synchronized blocks on these same objects.
		List<FlowInstanceVo> mainList = InstanceToHisControlThd.PROCESS_LIST;
		Map<Integer, List<FlowInstanceVo>> subMap = InstanceToHisControlThd.SUB_PROCESS;

		while (!this.getMultiIDoJobThd().getIsExit()) {
			List<FlowInstanceVo> localList = new ArrayList<FlowInstanceVo>();
			synchronized (mainList) {
				while (mainList.isEmpty()) {
					// The wait has a timeout, so the exit flag is checked at least once per sleep
					// time even if no one calls notify.
					mainList.wait(this.getMultiIDoJobThd().getSleepTime());

					if (this.getMultiIDoJobThd().getIsExit()) {
						return;
					}

					if (!mainList.isEmpty()) {
						break;
					}
				} // while(mainList)

				// 处理本线程分配到的任务，并移除已经分配的任务
				Iterator<FlowInstanceVo> it = mainList.iterator();
				while (it.hasNext()) {
					FlowInstanceVo fv = it.next();
					long processID;
					try {
						// The numeric id is the part after the last "/", e.g. "flow/123" gives
						// 123; an id that does not parse is logged and handled as 0, so thread 0
						// archives it.
						processID = Long.parseLong(fv.getFlow_instance_id().substring(fv.getFlow_instance_id().lastIndexOf("/") + 1));
					}
					catch (Exception e) {
						logger.error("[InstanceToHisProcess]processID parseLong fail. ProcessID=" + fv.getFlow_instance_id(), e);
						processID = 0;
					}
					// With one thread every instance is taken, including ids that failed to parse.
					// Otherwise, with 3 threads, "flow/7" gives 7 % 3 = 1, so thread 1 takes it.
					if ((this.getMultiIDoJobThd().getThreadCount() == 1)
							|| (processID % this.getMultiIDoJobThd().getThreadCount() == this.getMultiIDoJobThd().getThreadNum())) {
						localList.add(fv);
						// Removing the instance while still holding the list lock stops any other
						// worker from claiming it.
						it.remove();
					}
				}// while..it

				synchronized (subMap) {
					subMap.put(this.getMultiIDoJobThd().getThreadNum(), localList);
				}
			}// synchronized(mainList)

			// 开启事务处理
			DBOperCacher dboc = new DBOperCacher();

			// 先Move备份文件
			String backPath = ConfigManager.getParamValueDirect("InstanceToHisProc", "BackupPath");
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("INTF_WLS_HOME", ConfigManager.INTF_WLS_HOME);
			map.put("INTF_SYSCODE", ConfigManager.INTF_SYSCODE);
			// Replaces the INTF_WLS_HOME and INTF_SYSCODE placeholders in the configured backup
			// path with this system's values.
			backPath = FilecoreCommonTools.simpleExpressReplace(backPath, map);
			for (FlowInstanceVo fv : localList) {
				// 删除HIS表中该流程实例的数据
				BML delHis = new BML();
				// Deleting this instance's existing history rows before inserting stops a repeat
				// run from leaving duplicate history.
				delHis.Bappend("FLOW_INSTANCE_ID", fv.getFlow_instance_id()); // 仅仅根据流程主键值删除主表即可
				dboc.delete("TF_FH_PFE_TASK", delHis);

				// The saveNodeDataToDB setting decides whether node data lives in a table or in
				// files, and it is read afresh at each use.
				if (ConfigManager.getInstance().getParamValue("TaskImpl", "saveNodeDataToDB").equalsIgnoreCase("true")) {
					dboc.delete("TF_FH_PFE_TASK_DATA", delHis);
				}

				dboc.delete("TF_FH_PFE_AWAITJOIN", delHis);
				dboc.delete("TF_FH_PFE_FLOW_INSTANCE", delHis);

				// 先将运行时任务记录插入历史表
				for (TaskVo tv : fv.getTasks()) {
					// Step1.Move历史节点输出数据表
					if (ConfigManager.getInstance().getParamValue("TaskImpl", "saveNodeDataToDB").equalsIgnoreCase("true")) {
						IData condiData = new DataMap();
						condiData.put("TASK_DATA_ID", tv.getNode_data());
						condiData.put("ACCEPT_MONTH", tv.getAccept_month());
						String insertHisTaskDataSql = SqlManager.getSqlStmtDirect("TF_FH_PFE_TASK_DATA",
								"InstanceToHisProc-insertHisTaskDataSql");
						dboc.executeUpdate(insertHisTaskDataSql, condiData);
					}
					// Step1.Move历史节点输出数据文件
					else {
						String filePath = tv.getNode_data();
						toPath = backPath;
						String dirName = "";
						try {
							// A file named "ABCDEFGH123.dat" is moved into a subdirectory
							// "ABCDEFGH" under the backup path.
							dirName = FileTools.getFileNameByString(filePath).substring(0, 8);
						}
						catch (Exception e) {
							// 文件名无法取前8位时不建子目录
						}
						if (StringTools.isValid(dirName)) {
							toPath += File.separator + dirName + File.separator;
						}
						try {
							// A failed move is only logged; the task row is still copied to
							// history and the runtime rows are still deleted.
							FileTools.moveFile(filePath, toPath);
						}
						catch (Exception e) {
							logger.error("[InstanceToHisProcess]Move Task data file fail. ProcessID=" + fv.getFlow_instance_id() + ", TaskID="
									+ tv.getTask_id(), e);
						}
					}

					// Step2.Move历史节点数据表
					dboc.insert("TF_FH_PFE_TASK", tv);
				}
				// 运行时已无运行时数据，可以删除
				BML delCondi = new BML();
				delCondi.Bappend("FLOW_INSTANCE_ID", fv.getFlow_instance_id()); // 仅仅根据流程主键值删除主表即可
				dboc.delete("TF_F_PFE_TASK", delCondi);
				if (ConfigManager.getInstance().getParamValue("TaskImpl", "saveNodeDataToDB").equalsIgnoreCase("true")) {
					dboc.delete("TF_F_PFE_TASK_DATA", delCondi);
				}

				// 记录实例关联的所有流程信息
				for (AwaitJoinVo av : fv.getAwaits()) {
					dboc.insert("TF_FH_PFE_AWAITJOIN", av);
				}
				// 运行时已无运行时任务信息，可以删除
				delCondi = new BML();
				delCondi.Bappend("FLOW_INSTANCE_ID", fv.getFlow_instance_id()); // 仅仅根据流程主键值删除主表即可
				dboc.delete("TF_F_PFE_AWAITJOIN", delCondi);

				// 记录流程实例表
				dboc.insert("TF_FH_PFE_FLOW_INSTANCE", fv);
				// 运行时已无运行时流程，可以删除
				delCondi = new BML();
				delCondi.Bappend("FLOW_INSTANCE_ID", fv.getFlow_instance_id()); // 仅仅根据流程主键值删除主表即可
				dboc.delete("TF_F_PFE_FLOW_INSTANCE", delCondi);
				try {
					// A failure here is logged, and the loop goes on to the next instance.
					dboc.executeCacheSort();
				}
				catch (Exception e) {
					logger.error("[InstanceToHisProcess]Move Flow To HisDB fail. ProcessID=" + fv.getFlow_instance_id(), e);
				}
			}// for..localList

			synchronized (subMap) {
				subMap.remove(this.getMultiIDoJobThd().getThreadNum());
			}

			synchronized (mainList) {
				// NotifyAll is only called once the list has drained; it wakes every thread
				// waiting on the list's monitor.
				if (mainList.isEmpty()) {
					mainList.notifyAll();
				}
			}
		}// while..this.getMultiIDoJobThd().getIsExit()
	}// process()
}
