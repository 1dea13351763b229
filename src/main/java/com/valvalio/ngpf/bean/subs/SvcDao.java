/*
 * Reads, inserts and deletes service rows as SvcVo objects through the BaseDao helpers, against a
 * service table picked from a type code. Every constructor stores the code and calls
 * initTableName, so the table name is set before any query runs; the history table name is the
 * same for all codes. Queries build a BML of column/value conditions and order rows by IBSYSID.
 */
package com.valvalio.ngpf.bean.subs;

import com.valvalio.ngpf.vo.subs.SubscribeVo;
import com.valvalio.ngpf.vo.subs.SvcVo;
import com.valvalio.util.bml.BML;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.dao.BaseDao;
import com.valvalio.util.dbutil.DBBean;

import java.util.ArrayList;
import java.util.List;

public class SvcDao extends BaseDao {
    private String tableType;

    private String tableName;

    private String tableNameHis;

    private void initTableName(String tableType) {
        // The arguments pair code "1" and code "2" with their own tables and give TI_C_SVC last as
        // the table for any other code.
        tableName = StringTools.decode(tableType, "1", "TI_C_SVC_GREEN", "2", "TI_C_SVC_LPF", "TI_C_SVC");
        tableNameHis = "TI_CH_SVC";
    }

    public SvcDao(String tableType) {
        super();
        this.tableType = tableType;
        initTableName(tableType);
    }

    public SvcDao(String tableType, boolean autoClean) {
        super(autoClean);
        this.tableType = tableType;
        initTableName(tableType);
    }

    public SvcDao(String tableType, DBBean dbBean) {
        super(dbBean);
        this.tableType = tableType;
        initTableName(tableType);
    }

    public SvcDao(String tableType, DBBean dbBean, boolean autoClean) {
        super(dbBean, autoClean);
        this.tableType = tableType;
        initTableName(tableType);
    }

    public String getTableType() {
        return tableType;
    }

    public String getTableName() {
        return tableName;
    }

    public String getTableNameHis() {
        return tableNameHis;
    }

    /**
     * Matches on subscription id, deal sequence and IBSYSID; the empty list made first is replaced
     * by whatever select returns.
     */
    public List<SvcVo> getVoListByVo(String subscribeId, String dealSeq, String ibsysid) throws Exception {

        List<SvcVo> svcVoList = new ArrayList<SvcVo>();
        BML bml = new BML();
        bml.Bappend("SUBSCRIBE_ID", subscribeId);
        bml.Bappend("DEAL_SEQ", dealSeq);
        bml.Bappend("IBSYSID", ibsysid);

        svcVoList = select(tableName, null, bml, new String[] { "IBSYSID" }, null, SvcVo.class);

        return svcVoList;

    }

    public List<SvcVo> getVoListByVo(SubscribeVo sv) throws Exception {
        // A null subscription gives an empty list without touching the database.
        if (sv == null) {
            return new ArrayList<SvcVo>();
        }

        BML bml = new BML();
        bml.Bappend("SUBSCRIBE_ID", sv.getSubscribe_id());
        bml.Bappend("DEAL_SEQ", sv.getDeal_seq());
        // This overload narrows by execution month instead of IBSYSID.
        bml.Bappend("EXEC_MONTH", sv.getExec_month());

        return select(tableName, null, bml, new String[] { "IBSYSID" }, null, SvcVo.class);

    }

    public void insertVoList(List<SvcVo> voList) throws Exception {

        insert(tableName, voList);

    }

    /**
     * Protected, so only subclasses and classes in this package can delete rows from the chosen
     * table.
     */
    protected void deleteVo(List<SvcVo> voList) throws Exception {
        delete(tableName, null, voList);
    }

    protected void deleteVo(SvcVo vo) throws Exception {
        delete(tableName, null, vo);
    }

}
