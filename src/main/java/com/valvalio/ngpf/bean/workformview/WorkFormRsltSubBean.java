/*
 * Records a returned result for one work form in a single transaction. It updates the work form's
 * status, inserts one result sub-table row per ATTR entry under ATTR_INFO, then commits. The DAO's
 * DBBean is cleaned in the finally block whether or not the work succeeded.
 */
package com.valvalio.ngpf.bean.workformview;

import com.valvalio.biz.bean.BizBean;
import com.valvalio.util.bml.BML;

public class WorkFormRsltSubBean extends BizBean {

    public void returnFormDY(BML workBml, BML resultBml) throws Exception {
        WorkFormRsltSubDao rsltDao = new WorkFormRsltSubDao();
        try {
            rsltDao.setAutoClean(false);
            // With auto-commit off, the status update and inserts commit together at the end.
            rsltDao.setAutoCommit(false);

            BML updateCond = new BML();
            updateCond.Bchg("WORK_ID", 0, workBml.Bget("IBSYSID", 0));
            updateCond.Bchg("STATUS", 0, workBml.Bget("STATUS", 0));
            // 更新工单表.
            rsltDao.executeUpdate(WorkFormDao.TABLE_NAME, "WorkFormRsltSubBean-UpdateStatus", updateCond);
            BML attrBML = resultBml.BgetBML("ATTR_INFO", 0);
            for (int i = 0; i < attrBML.Bcount("ATTR"); i++) {
                BML tempBml = attrBML.BgetBML("ATTR", i);
                BML resultCond = new BML();
                resultCond.Bchg("IBSYSID", 0, workBml.Bget("IBSYSID", 0));
                resultCond.Bchg("ACCEPT_MONTH", 0, workBml.Bget("ACCEPT_MONTH", 0));
                resultCond.Bchg("INFO_CODE", 0, tempBml.Bget("INFO_CODE", 0));
                resultCond.Bchg("RSRV_STR1", 0, tempBml.Bget("INFO_NAME", 0));
                resultCond.Bchg("INFO_VALUE", 0, tempBml.Bget("INFO_VALUE", 0));
                // SEQ is the ATTR index, so rows are numbered 0, 1, 2 in input order.
                resultCond.Bchg("SEQ", 0, i);
                // 插入工单结果子表.
                rsltDao.executeUpdate("TF_F_WORKFORM_RSLT_SUB", "WorkFormRsltSubBean-InsertRsltSub", resultCond);
            }
            // Reached only if the update and every insert succeed; any exception skips the commit.
            rsltDao.commit();
        } catch (Exception e) {
            throw e;
        } finally {
            if (rsltDao != null) {
                rsltDao.cleanDBBean();
            }
        }
    }

}
