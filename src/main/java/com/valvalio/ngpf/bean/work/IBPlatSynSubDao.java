/*
 * Inserts and reads the sub rows of a platform sync in TL_B_IBPLAT_SYN_SUB; IBPlatSynDao uses it
 * both to load the sub list of each sync row and to insert sub rows inside its own transaction.
 */
package com.valvalio.ngpf.bean.work;

import com.valvalio.ngpf.vo.work.IBPlatSynSubVo;
import com.valvalio.ngpf.vo.work.IBPlatSynVo;
import com.valvalio.util.bml.BML;
import com.valvalio.util.dao.BaseDao;
import com.valvalio.util.dbutil.DBBean;

import java.util.ArrayList;
import java.util.List;

public class IBPlatSynSubDao extends BaseDao {
    public static String tableName = "TL_B_IBPLAT_SYN_SUB";
    public static String tableNameHis = "TL_BH_IBPLAT_SYN_SUB";

    public IBPlatSynSubDao() {
        super();
    }
    
    public IBPlatSynSubDao(boolean autoClean) {
        super(autoClean);
    }

    public IBPlatSynSubDao(DBBean dbBean) {
        super(dbBean);
    }
    
    public IBPlatSynSubDao(DBBean dbBean, boolean autoClean) {
		super(dbBean, autoClean);
	}

	/**
	 * Batch insert into the sub table; transaction handling follows the bean this DAO was built
	 * with.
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
        // The VO's exec month is matched against the ACCEPT_MONTH column, so a sync row finds its
        // sub rows only when both months agree.
        bml.Bappend("ACCEPT_MONTH", vo.getExec_month());
        return select(tableName, null, bml, new String[]{"PLAT_SYN_ID",
                "ACCEPT_MONTH",
                "INFO_CODE",
                "SEQ"
        }, null, IBPlatSynSubVo.class);
    }
}
