/*
 * Inserts operation log records into TL_B_OPR_LOG and fills defaults on each record before
 * writing: a generated id when none is set, type "Z" when none is set, and the current month when
 * the month is out of range.
 */
package com.valvalio.ngpf.bean.logger;

import com.valvalio.ngpf.vo.common.OperLogVo;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.common.TimeProcessor;
import com.valvalio.util.dao.BaseDao;
import com.valvalio.util.dao.DBCacheManager;

import java.util.List;

public class OperLogDao extends BaseDao
{
    private final String		TABLE_NAME	= "TL_B_OPR_LOG";

    public OperLogDao(){
    	super();
    }

    public void insert(OperLogVo vo) throws Exception
    {
        mappingOperLog(vo);
        insert(TABLE_NAME, vo);
    }

    public void insert(List<OperLogVo> voList) throws Exception
    {
        // A null or empty list returns without touching the database.
        if (voList == null || voList.isEmpty())
        {
            return;
        }
        // Defaults are set on the caller's objects in place, so the list holds the assigned ids
        // afterward.
        for (OperLogVo operLogVo : voList) {
            mappingOperLog(operLogVo);
        }
        insert(TABLE_NAME, voList);
    }

    private void mappingOperLog(OperLogVo operLog)
    {
        if (!StringTools.isValid(operLog.getOprid()))
        {
            String nextval = DBCacheManager.nextFormatVal1Direct("SEQ_PUBLIC_ID", 8);
            operLog.setOprid(nextval);
        }
        if (!StringTools.isValid(operLog.getOpr_type()))
        {
            operLog.setOpr_type("Z");
        }
        // Only 1 to 12 passes; e.g. a month of 0 is replaced by the current month.
        if (operLog.getMonth() < 1 || operLog.getMonth() > 12)
        {
            operLog.setMonth(TimeProcessor.getMonth());
        }
    }
}
