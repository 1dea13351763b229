/*
 * Moves pending orders of one type to their finished state. On each pass it looks up a configured
 * SQL for the type and, if one is found, runs it as-is. Otherwise it updates rows in the old state
 * to the new state, with a rownum condition. The loop repeats while the last update changed rows
 * and the owning thread is not exiting.
 */
package com.valvalio.ngpf.thread.workreply;

import com.valvalio.ngpf.bean.work.IBPlatSynDao;
import com.valvalio.util.bml.BML;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.dao.BaseDao;
import com.valvalio.util.thread.ThdProcessImpl;

/**
 * 工单自动竣工Processor。优先执行配置的SQL，未配置时按条件批量更新状态
 * <p>
 * 1、宽带工单 TI_C_OLCOMORDER：state 0 改为 3<br/>
 * 2、数据业务工单：deal_state 00 改为 20<br/>
 * 3、数据业务接口反馈：deal_state 23 改为 20<br/>
 */
public class WorkAutoSuccessProcessor extends ThdProcessImpl {

    private static final long serialVersionUID = 2216587210011681485L;

    /**
     * Selects the branch in process(). An unknown value matches no branch, count stays 0, and the
     * loop ends after one pass.
     */
    private String dataType = null; // 类型，1：宽带工单 2、3：数据业务工单

    /**
     * Passed as the rownum condition of each fallback update, so it caps each batch.
     */
    private int rownum = 1000; // 每次读多少条工单

    /**
     * @param dataType
     *            类型，1：宽带工单 2：数据业务自动竣工 3：数据业务接口反馈结果修改
     */
    public WorkAutoSuccessProcessor(String dataType) {
        this.dataType = dataType;
    }

    @Override
    public void process() throws Exception {

        // Only the fallback updates assign count, because the result of executeUpdate is not kept,
        // so the configured-SQL path runs once per call. On the fallback path, 2500 pending rows
        // are updated as 1000, 1000 and 500, and then a pass that returns 0 ends the loop.
        int count = 0;

        do {

            BaseDao dao = new BaseDao();

            if ("1".equals(dataType)) {

                String sql = dao.getSqlFromSqlCode("TI_C_OLCOMORDER", "WorkAutoSuccessProcessor1");

                if (StringTools.isValid(sql)) {
                    dao.executeUpdate(sql);
                } else {
                    BML set = new BML();
                    set.Bchg("state", 0, 3);

                    BML condi = new BML();
                    condi.Bchg("state", 0, 0);
                    condi.Bchg("rownum", 0, rownum);

                    count = dao.update("TI_C_OLCOMORDER", set, condi);
                }
            } else if ("2".equals(dataType)) {

                String sql = dao.getSqlFromSqlCode(IBPlatSynDao.tableName, "WorkAutoSuccessProcessor2");

                if (StringTools.isValid(sql)) {
                    dao.executeUpdate(sql);
                } else {
                    BML set = new BML();
                    set.Bchg("deal_state", 0, "20");

                    BML condi = new BML();
                    condi.Bchg("deal_state", 0, "00");
                    condi.Bchg("rownum", 0, rownum);

                    count = dao.update(IBPlatSynDao.tableName, set, condi);
                }

            } else if ("3".equals(dataType)) {

                String sql = dao.getSqlFromSqlCode(IBPlatSynDao.tableName, "WorkAutoSuccessProcessor3");

                if (StringTools.isValid(sql)) {
                    dao.executeUpdate(sql);
                } else {
                    BML set = new BML();
                    set.Bchg("deal_state", 0, "20");

                    BML condi = new BML();
                    condi.Bchg("deal_state", 0, "23");
                    condi.Bchg("rownum", 0, rownum);

                    count = dao.update(IBPlatSynDao.tableName, set, condi);
                }
            }

        } while (count > 0 && !getMultiIDoJobThd().getIsExit());

    }

}
