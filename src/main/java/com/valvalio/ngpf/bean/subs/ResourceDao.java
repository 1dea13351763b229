/*
 * Reads and inserts resource rows for one type-specific table through BaseDao, with no delete
 * offered. Constructors let BaseDao set up its options and then resolve the table from the type
 * code. Lookups take subscription id, deal sequence and IBSYSID directly, or subscription id, deal
 * sequence and execution month from a SubscribeVo, and return ResourceVo rows.
 */
package com.valvalio.ngpf.bean.subs;

import com.valvalio.ngpf.vo.subs.ResourceVo;
import com.valvalio.ngpf.vo.subs.SubscribeVo;
import com.valvalio.util.bml.BML;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.dao.BaseDao;
import com.valvalio.util.dbutil.DBBean;

import java.util.ArrayList;
import java.util.List;

public class ResourceDao extends BaseDao {
    private String tableType;

    private String tableName;

    private String tableNameHis;

    private void initTableName(final String tableType) {
        // Type "1" picks the GREEN table, "2" the LPF table and other codes TI_C_RESOURCE; the
        // history name is the same for all.
        this.tableName = StringTools.decode(tableType, "1", "TI_C_RESOURCE_GREEN", "2", "TI_C_RESOURCE_LPF",
                "TI_C_RESOURCE");
        this.tableNameHis = "TI_CH_RESOURCE";
    }

    public ResourceDao(final String tableType) {
        super();
        this.tableType = tableType;
        this.initTableName(tableType);
    }

    public ResourceDao(final String tableType, final boolean autoClean) {
        super(autoClean);
        this.tableType = tableType;
        this.initTableName(tableType);
    }

    public ResourceDao(final String tableType, final DBBean dbBean) {
        super(dbBean);
        this.tableType = tableType;
        this.initTableName(tableType);
    }

    public ResourceDao(final String tableType, final DBBean dbBean, final boolean autoClean) {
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

    /**
     * Filters on three explicit keys, IBSYSID among them, rather than on execution month.
     */
    public List<ResourceVo> getVoListByVo(final String subscribeId, final String dealSeq, final String ibsysid)
            throws Exception {
        List<ResourceVo> resVoList = new ArrayList<ResourceVo>();

        BML bml = new BML();

        bml.Bappend("SUBSCRIBE_ID", subscribeId);
        bml.Bappend("DEAL_SEQ", dealSeq);
        bml.Bappend("IBSYSID", ibsysid);
        resVoList = select(this.tableName, null, bml, new String[] { "IBSYSID" }, null, ResourceVo.class);

        return resVoList;

    }

    /**
     * A null subscription returns an empty list before any query runs.
     */
    public List<ResourceVo> getVoListByVo(final SubscribeVo sv) throws Exception {
        if (sv == null) {
            return new ArrayList<ResourceVo>();
        }

        BML bml = new BML();

        bml.Bappend("SUBSCRIBE_ID", sv.getSubscribe_id());
        bml.Bappend("DEAL_SEQ", sv.getDeal_seq());
        bml.Bappend("EXEC_MONTH", sv.getExec_month());
        return select(this.tableName, null, bml, new String[] { "IBSYSID" }, null, ResourceVo.class);
    }

    /**
     * Inserts the list into the table resolved at construction and never into the history table.
     */
    public void insertVoList(final List<ResourceVo> voList) throws Exception {
        insert(this.tableName, voList);
    }

}
