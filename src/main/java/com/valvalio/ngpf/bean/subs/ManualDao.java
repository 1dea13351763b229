/*
 * Reads, inserts and deletes rows of one manual table through the select, insert and delete
 * helpers inherited from BaseDao. Each constructor lets BaseDao set up its options first and then
 * fixes the table from the type code, so every later call uses that one table. Lookups fill a BML
 * with column-name/value pairs, taken either from explicit keys or from a SubscribeVo, and pass it
 * to select to get ManualVo rows.
 */
package com.valvalio.ngpf.bean.subs;

import com.valvalio.ngpf.vo.subs.ManualVo;
import com.valvalio.ngpf.vo.subs.SubscribeVo;
import com.valvalio.util.bml.BML;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.dao.BaseDao;
import com.valvalio.util.dbutil.DBBean;

import java.util.ArrayList;
import java.util.List;

public class ManualDao extends BaseDao {
    private String tableType;

    private String tableName;

    private String tableNameHis;

    private void initTableName(final String tableType) {
        // The decode arguments read as match/result pairs with a trailing default: type "1" gives
        // the GREEN table, "2" the LPF table, and any other code TI_C_MANUAL.
        this.tableName = StringTools.decode(tableType, "1", "TI_C_MANUAL_GREEN", "2", "TI_C_MANUAL_LPF",
                "TI_C_MANUAL");
        // The history table name is the same for every type code.
        this.tableNameHis = "TI_CH_MANUAL";
    }

    /**
     * Every constructor must call initTableName, because nothing else sets tableName and it would
     * stay null.
     */
    public ManualDao(final String tableType) {
        super();
        this.tableType = tableType;
        this.initTableName(tableType);
    }

    public ManualDao(final String tableType, final boolean autoClean) {
        super(autoClean);
        this.tableType = tableType;
        this.initTableName(tableType);
    }

    public ManualDao(final String tableType, final DBBean dbBean) {
        super(dbBean);
        this.tableType = tableType;
        this.initTableName(tableType);
    }

    public ManualDao(final String tableType, final DBBean dbBean, final boolean autoClean) {
        super(dbBean, autoClean);
        this.tableType = tableType;
        this.initTableName(tableType);
    }

    public String getTableType() {
        return this.tableType;
    }

    public String getTableName() {
        return this.tableName;
    }

    public String getTableNameHis() {
        return this.tableNameHis;
    }

    public List<ManualVo> getVoListByVo(final String subscribeId, final String dealSeq, final String ibsysid)
            throws Exception {
        List<ManualVo> voList = new ArrayList<ManualVo>();
        BML bml = new BML();

        bml.Bappend("SUBSCRIBE_ID", subscribeId);
        bml.Bappend("DEAL_SEQ", dealSeq);
        bml.Bappend("IBSYSID", ibsysid);
        voList = select(this.tableName, null, bml, new String[] { "IBSYSID" }, null, ManualVo.class);

        return voList;
    }

    /**
     * Unlike the three-key lookup, this one filters on EXEC_MONTH from the subscription instead of
     * IBSYSID; a null subscription returns an empty list before any query runs.
     */
    public List<ManualVo> getVoListByVo(final SubscribeVo sv) throws Exception {
        if (sv == null) {
            return new ArrayList<ManualVo>();
        }

        BML bml = new BML();

        bml.Bappend("SUBSCRIBE_ID", sv.getSubscribe_id());
        bml.Bappend("DEAL_SEQ", sv.getDeal_seq());
        bml.Bappend("EXEC_MONTH", sv.getExec_month());
        return select(this.tableName, null, bml, new String[] { "IBSYSID" }, null, ManualVo.class);
    }

    public void insertVoList(final List<ManualVo> voList) throws Exception {
        insert(this.tableName, voList);
    }

    /**
     * Deletes go to the same type-specific table as reads and inserts.
     */
    protected void deleteVo(final List<ManualVo> voList) throws Exception {
        delete(this.tableName, null, voList);
    }

    protected void deleteVo(final ManualVo vo) throws Exception {
        delete(this.tableName, null, vo);
    }

}
