/*
 * Takes the rows returned by SEL_TODO. For each row it moves the BPM flow instance from its source
 * node to its target node, marks the row with the UPD_GRAB statement, and queues that IBSYSID's
 * workform records to be copied into TF_F_WORKFORM_QUEUE on the UIFA-routed database and deleted
 * from TF_F_WORKFORM. These copy and delete steps are only cached during the loop and run together
 * in the finally block.
 */
package com.valvalio.ngpf.timer;

import com.valvalio.common.data.IData;
import com.valvalio.common.data.IDataset;
import com.valvalio.ngpf.vo.work.WorkFormVo;
import com.valvalio.util.bml.BML;
import com.valvalio.util.bpm.BPMManager;
import com.valvalio.util.bpm.BPMManagerFactory;
import com.valvalio.util.dao.BaseDao;
import com.valvalio.util.dao.DBOperCacher;
import com.valvalio.util.dao.SqlManager;
import com.valvalio.util.dbutil.DBConfigInfo;
import com.valvalio.util.dbutil.DBConfigQueue;
import com.valvalio.util.logger.UIPLogger;
import com.valvalio.util.timer.CommonJob;

import java.util.List;

import org.apache.log4j.Logger;
import org.quartz.JobExecutionContext;

public class EsopOldDataProcess extends CommonJob {

	private Logger logger = UIPLogger.getLogger(this.getClass());

	@Override
	public void runJob(JobExecutionContext context, String parameter) {
		DBOperCacher dboc = new DBOperCacher();
		try {
			logger.debug("开始执行EsopOldDataProcess。。。。。。");
			String sql = SqlManager.getInstance().getSqlStmt(
					"TEMP_ESOP_DIRECTLINE_SUB", "SEL_TODO");
			String sql2 = SqlManager.getInstance().getSqlStmt(
					"TEMP_ESOP_DIRECTLINE_SUB", "UPD_GRAB");
			BaseDao dao = new BaseDao();
			IDataset set = dao.queryList(sql);
			BPMManager bpm = BPMManagerFactory.getBPMManager();
			DBConfigInfo dcDbConfig = DBConfigQueue.getEparchyConfig(
					"InterfaceDBConfRoute", "UIFA");
			for (int i = 0; i < set.size(); i++) {
				IData data = set.getData(i);
				String processID = data.getString("FLOW_INSTANCE_ID");
				// NODE_TEMPLET_ID falls back to "confirmWait" when the row has no value for it.
				String sourceActivty = data.getString("NODE_TEMPLET_ID",
						"confirmWait");
				String targetActivity = data.getString("TARGET_NODE_ID");
				bpm.instanceGrab(processID, sourceActivty, targetActivity, null);
				// The grab and the row update run immediately for each row, unlike the cached
				// workform inserts and deletes.
				dao.executeUpdate(sql2, data);
				BML condi = new BML();
				condi.Bchg("IBSYSID", 0, data.getString("IBSYSID"));
				List<WorkFormVo> list = dao.queryVoList("TF_F_WORKFORM",
						"BPSWorkfromDao_queryWorkformAllData", condi,
						WorkFormVo.class);
				// The insert targets the UIFA-routed database; the delete is keyed by IBSYSID from
				// the same list.
				dboc.insert(dcDbConfig, "TF_F_WORKFORM_QUEUE", list);
				dboc.delete("TF_F_WORKFORM", new String[] { "IBSYSID" }, list);
			}
		} catch (Exception e) {
			// An exception stops the remaining rows, but the operations already cached are still
			// executed in finally.
			e.printStackTrace();
		} finally {
			try {
				// Runs the cached inserts and deletes; an error here is printed and not rethrown.
				dboc.executeCacheSort();
				logger.debug("抓取之后搬队列表。。。。。。。。");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

}
