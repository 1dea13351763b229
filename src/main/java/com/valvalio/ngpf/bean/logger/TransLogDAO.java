/*
 * Writes and updates transaction log rows in TL_B_TRANS_LOG through named statements, and gives
 * each new row an id from the SEQ_TRANSLOG_TRANSID sequence.
 */
package com.valvalio.ngpf.bean.logger;

import com.valvalio.ngpf.vo.common.TransLogVo;
import com.valvalio.util.dao.BaseDao;
import com.valvalio.util.dao.DBCacheManager;

public class TransLogDAO extends BaseDao
{

    public TransLogDAO()
    {
    }

    public boolean insert(TransLogVo vo)
        throws Exception
    {
        boolean result = false;
        // The new id overwrites any id already on the vo, so each insert draws a fresh sequence
        // value.
        String trans_id = DBCacheManager.nextFormatVal1Direct(seqName, 8);
        vo.setTrans_id(trans_id);
        int rownum = executeUpdateVo("TL_B_TRANS_LOG", "TransLogDAO-insert", vo);
        // Success means at least one row was affected; zero rows gives false, not an exception.
        if(rownum > 0)
            result = true;
        return result;
    }

    public boolean updateByPk(TransLogVo vo)
        throws Exception
    {
        boolean result = false;
        int rownum = executeUpdateVo("TL_B_TRANS_LOG", "TransLogDAO-updateByPk", vo);
        if(rownum > 0)
            result = true;
        return result;
    }

    public static final String seqName = "SEQ_TRANSLOG_TRANSID";

}
