/*
 * Reads relation rows from one type-specific table through BaseDao's select; its only lookup is
 * keyed by the subscription's relation id and execution month. Constructors let BaseDao set up its
 * options and then resolve the table name.
 */
package com.valvalio.ngpf.bean.subs;

import com.valvalio.ngpf.vo.subs.RelationVo;
import com.valvalio.ngpf.vo.subs.SubscribeVo;
import com.valvalio.util.bml.BML;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.dao.BaseDao;
import com.valvalio.util.dbutil.DBBean;

import java.util.ArrayList;
import java.util.List;

public class RelationDao extends BaseDao {
    private String tableType;

    private String tableName;

    private String tableNameHis;

    private void initTableName(final String tableType) {
        // Type "1" maps to the GREEN table, "2" to the LPF table, any other code to TI_C_RELATION;
        // the history name is fixed.
        this.tableName = StringTools.decode(tableType, "1", "TI_C_RELATION_GREEN", "2", "TI_C_RELATION_LPF",
                "TI_C_RELATION");
        this.tableNameHis = "TI_CH_RELATION";
    }

    public RelationDao(final String tableType) {
        super();
        this.tableType = tableType;
        this.initTableName(tableType);
    }

    public RelationDao(final String tableType, final boolean autoClean) {
        super(autoClean);
        this.tableType = tableType;
        this.initTableName(tableType);
    }

    public RelationDao(final String tableType, final DBBean dbBean) {
        super(dbBean);
        this.tableType = tableType;
        this.initTableName(tableType);
    }

    public RelationDao(final String tableType, final DBBean dbBean, final boolean autoClean) {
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
     * A null subscription returns an empty list with no query; otherwise RELATION_ID and
     * EXEC_MONTH are taken from it, and PRIORITY is the column named in select's array argument.
     */
    public List<RelationVo> getVoListByVo(final SubscribeVo sv) throws Exception {
        if (sv == null) {
            return new ArrayList<RelationVo>();
        }

        BML bml = new BML();

        bml.Bappend("RELATION_ID", sv.getRelation_id());
        bml.Bappend("EXEC_MONTH", sv.getExec_month());
        return select(this.tableName, null, bml, new String[] { "PRIORITY" }, null, RelationVo.class);
    }

}
