/*
 * Inserts and reads result-sub rows of a platform sync in TL_B_IBPLAT_SYN_RSLT_SUB; IBPlatSynDao
 * builds it on its own bean with auto clean off to load the results of each sync row.
 */
package com.valvalio.ngpf.bean.work;

import com.valvalio.ngpf.vo.work.IBPlatSynSubVo;
import com.valvalio.ngpf.vo.work.IBPlatSynVo;
import com.valvalio.util.bml.BML;
import com.valvalio.util.dao.BaseDao;
import com.valvalio.util.dbutil.DBBean;

import java.util.ArrayList;
import java.util.List;

public class IBPlatSynRsltSubDao extends BaseDao {
    public static String tableName = "TL_B_IBPLAT_SYN_RSLT_SUB";
    public static String tableNameHis = "TL_BH_IBPLAT_SYN_RSLT_SUB";

    public IBPlatSynRsltSubDao() {
        super();
    }
    
    public IBPlatSynRsltSubDao(boolean autoClean) {
        super(autoClean);
    }

    public IBPlatSynRsltSubDao(DBBean dbBean) {
        super(dbBean);
    }

    public IBPlatSynRsltSubDao(DBBean dbBean, boolean autoClean) {
        super(dbBean, autoClean);
    }

    /**
     * Takes the same VO type that IBPlatSynSubDao inserts, written here into the result-sub table.
     */
    public void insertIBPlatSynSubVoList(List<IBPlatSynSubVo> voList) throws Exception {
        insert(tableName, voList);
    }

    /**
     * A null VO yields an empty list instead of a query.
     */
    public List<IBPlatSynSubVo> getVoListByVo(IBPlatSynVo vo) throws Exception {
        if (vo == null) {
            return new ArrayList<IBPlatSynSubVo>();
        }
        BML bml = new BML();
        bml.Bappend("PLAT_SYN_ID", vo.getPlat_syn_id());
        // ACCEPT_MONTH is filled from the VO's accept month, whereas IBPlatSynSubDao fills it from
        // the exec month.
        bml.Bappend("ACCEPT_MONTH", vo.getAccept_month());
        return select(tableName, null, bml, new String[]{"PLAT_SYN_ID",
                "ACCEPT_MONTH",
                "INFO_CODE",
                "SEQ"
        }, null, IBPlatSynSubVo.class);
    }
}
