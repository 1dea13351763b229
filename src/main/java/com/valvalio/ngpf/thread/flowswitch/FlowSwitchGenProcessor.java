/*
 * Measures flow in the configured tables and stores one switch row per table. process() parses the
 * FlowSwitchControlThd/Moniter_Tables entries, getFlowCount() runs each table's count query, and
 * generateSwitch() inserts or updates a TD_M_FLOWSWITCH row holding the count and limit. The
 * tables, counts, limits and needs arrays are index-aligned with the config entries.
 */
package com.valvalio.ngpf.thread.flowswitch;

import com.valvalio.ngpf.bean.flowswitch.FlowSwitchDao;
import com.valvalio.ngpf.vo.flowswitch.FlowSwitchVo;
import com.valvalio.util.bml.BML;
import com.valvalio.util.configmanager.ConfigManager;
import com.valvalio.util.dao.SqlManager;
import com.valvalio.util.logger.UIPLogger;
import com.valvalio.util.thread.ThdProcessImpl;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class FlowSwitchGenProcessor extends ThdProcessImpl {

	private static final long serialVersionUID = 6599532785782441846L;

	Logger logger = UIPLogger.getLogger(getClass());

	@Override
	public void process() throws Exception {
		// each entry: table|limit|need
		String[] conditiongs = ConfigManager.getInstance().getParamValues(
				"FlowSwitchControlThd", "Moniter_Tables");
		String regex = "\\|";
		String[] tables = new String[conditiongs.length];
		String[] needs = new String[conditiongs.length];
		try {
			// An entry with fewer than three parts throws here; the error is logged and rethrown,
			// so nothing is queried or written in this run. For example "T_A|5000|true" gives
			// table T_A and need true.
			for (int i = 0; i < conditiongs.length; i++) {
				tables[i] = conditiongs[i].split(regex)[0];
				needs[i] = conditiongs[i].split(regex)[2];
			}
		} catch (Exception e) {
			logger.error("FlowSwitchControlThd-Moniter_Tables配置有误", e);
			throw e;
		}

		int[] array_limit = new int[conditiongs.length];
		for (int i = 0; i < conditiongs.length; i++) {
			try {
				array_limit[i] = Integer
						.parseInt(conditiongs[i].split(regex)[1]);
			} catch (NumberFormatException e) {
				// A non-numeric limit falls back to 10000, e.g. "T_A|abc|true" stores limit 10000.
				array_limit[i] = 10000;
			}
		}

		int[] array_count = new int[conditiongs.length];
		array_count = getFlowCount(tables);

		// The boolean result is ignored; failures inside are only logged.
		generateSwitch(tables, array_count, array_limit, needs);

	}

	private boolean generateSwitch(String[] tables, int[] arrayCount,
			int[] arrayLimit, String[] needs) {


		boolean tag = false;
		String table = "TD_M_FLOWSWITCH";
		String exist_sql = SqlManager.getSqlStmtDirect(table,
				"Moniter_Flow_Exist-SQL");
		String insert_sql = SqlManager.getSqlStmtDirect(table,
				"Moniter_Flow_Insert-SQL");
		String update_sql = SqlManager.getSqlStmtDirect(table,
				"Moniter_Flow_Update-SQL");
		try {
			FlowSwitchDao dao = new FlowSwitchDao();
			List<FlowSwitchVo> list = new ArrayList<FlowSwitchVo>();
			for (int i = 0; i < tables.length; i++) {
				list = dao.queryFlowSwitchVOListBySql(exist_sql, tables[i]);
				boolean need = false;
				// When need is not "TRUE" in any letter case, the row is written with count 0
				// instead of the measured flow.
				if ("TRUE".equals(needs[i].toUpperCase())) {
					need = true;
				}
				// With no existing row the insert statement is used, otherwise the update
				// statement, with the same parameters.
				if (list.size() == 0) {
					if (need) {
						dao.updateFlowSwitchVO(tables[i], arrayCount[i],
								arrayLimit[i], insert_sql);
					} else {
						dao.updateFlowSwitchVO(tables[i], 0, arrayLimit[i],
								insert_sql);
					}

				} else {
					if (need) {
						dao.updateFlowSwitchVO(tables[i], arrayCount[i],
								arrayLimit[i], update_sql);
					} else {
						dao.updateFlowSwitchVO(tables[i], 0, arrayLimit[i],
								update_sql);
					}

				}

			}
			// Reached only if every table was written; an exception stops the loop and leaves the
			// earlier tables already written.
			tag = true;

		} catch (Exception e) {
			logger.error("生成开关入库失败", e);
		}

		return tag;
	}

	private int[] getFlowCount(String[] tables) {

		int[] array_count = new int[tables.length];
		String[] select_sqls = new String[tables.length];
		for (int i = 0; i < tables.length; i++) {
			// Each table's count SQL is looked up under that table's own name.
			select_sqls[i] = SqlManager.getSqlStmtDirect(tables[i],
					"Moniter_Flow_SelectSQL");
		}

		try {
			FlowSwitchDao dao = new FlowSwitchDao();
			for (int i = 0; i < select_sqls.length; i++) {
				BML bml = dao.queryFlowCountBySql(select_sqls[i]);
				// The first row's COUNT value must parse as an int.
				array_count[i] = Integer.parseInt(bml.Bget("COUNT", 0));
				logger.debug(tables[i] + "的流量：" + array_count[i]);
			}

		} catch (Exception e) {
			// An error stops the loop; that table and the ones after it keep count 0, which
			// generateSwitch then writes.
			logger.error("查询流量失败", e);
		}

		return array_count;
	}

}
