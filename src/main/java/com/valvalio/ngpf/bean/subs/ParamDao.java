/*
 * Loads, inserts and deletes parameter rows for one type-specific table via BaseDao, and rebuilds
 * parameter values that are stored across several rows. Each constructor lets BaseDao set up its
 * options and then resolves the table from the type code. Both lookups pass the selected rows
 * through arrangeParamVo, which folds every run of rows sharing an IBSYSID into a single ParamVo
 * whose text and BML value come from the merged pieces.
 */
package com.valvalio.ngpf.bean.subs;

import com.valvalio.ngpf.vo.subs.ParamVo;
import com.valvalio.ngpf.vo.subs.SubscribeVo;
import com.valvalio.util.bml.BML;
import com.valvalio.util.common.DataConvertTools;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.dao.BaseDao;
import com.valvalio.util.dbutil.DBBean;

import java.util.ArrayList;
import java.util.List;

public class ParamDao extends BaseDao {
    private String tableType;

    private String tableName;

    private String tableNameHis;

    private void initTableName(final String tableType) {
        // Type "1" selects the GREEN table, "2" the LPF table, any other code TI_C_PARAM; the
        // history name does not depend on the type.
        this.tableName = StringTools.decode(tableType, "1", "TI_C_PARAM_GREEN", "2", "TI_C_PARAM_LPF", "TI_C_PARAM");
        this.tableNameHis = "TI_CH_PARAM";
    }

    public ParamDao(final String tableType) {
        super();
        this.tableType = tableType;
        this.initTableName(tableType);
    }

    public ParamDao(final String tableType, final boolean autoClean) {
        super(autoClean);
        this.tableType = tableType;
        this.initTableName(tableType);
    }

    public ParamDao(final String tableType, final DBBean dbBean) {
        super(dbBean);
        this.tableType = tableType;
        this.initTableName(tableType);
    }

    public ParamDao(final String tableType, final DBBean dbBean, final boolean autoClean) {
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
     * Filters on four explicit keys; the result holds at most one ParamVo per run of equal IBSYSID
     * values.
     */
    public List<ParamVo> getVoListByVo(final String subscribeId, final String dealSeq, final String ibsysid,
            final String seq) throws Exception {
        BML bml = new BML();

        bml.Bappend("SUBSCRIBE_ID", subscribeId);
        bml.Bappend("DEAL_SEQ", dealSeq);
        bml.Bappend("IBSYSID", ibsysid);
        bml.Bappend("SEQ", seq);

        List<ParamVo> list = select(this.tableName, null, bml, new String[] { "IBSYSID", "TAG", "SEQ" }, null,
                ParamVo.class);
        return this.arrangeParamVo(list);
    }

    /**
     * Only neighbouring rows are merged, so rows must arrive grouped by IBSYSID with the pieces of
     * a split value in order. The first row of each run becomes the returned object. A null
     * IBSYSID or param_value throws NullPointerException.
     */
    public List<ParamVo> arrangeParamVo(final List<ParamVo> list) {
        List<ParamVo> ll = new ArrayList<ParamVo>();
        ParamVo tmpVo = null;
        BML b = new BML();
        for (ParamVo vo : list) {
            // A new IBSYSID closes the previous run: its param_value is rebuilt as text from b, b
            // is stored as its BML value, and a fresh b starts the next run.
            if (tmpVo != null && !tmpVo.getIbsysid().equals(vo.getIbsysid())) {
                tmpVo.setParam_value(DataConvertTools.toString(b));
                tmpVo.setBml_value(b);
                ll.add(tmpVo);
                b = new BML();
                tmpVo = null;
            }
            if (tmpVo == null || !tmpVo.getIbsysid().equals(vo.getIbsysid())) {
                tmpVo = vo;
            }
            // Overwritten on every row, so maxSeq ends as the SEQ of the run's last row.
            tmpVo.maxSeq = vo.getSeq();

            // Markers tell pieces apart: none means a whole value; a trailing > marks a first
            // piece, which replaces param_value; < and > mark a middle piece; a leading < marks
            // the last piece. For example "ab>", "<cd>", "<ef" join to "abcdef".
            if (!vo.getParam_value().startsWith("<") && !vo.getParam_value().endsWith(">")) {
                // 未分开
                b = BML.copyValue(DataConvertTools.toBML(vo.getParam_value()), b);
            } else if (!vo.getParam_value().startsWith("<") && vo.getParam_value().endsWith(">")) {
                // 结尾分开
                tmpVo.setParam_value(vo.getParam_value().substring(0, vo.getParam_value().length() - 1));
            } else if (vo.getParam_value().startsWith("<") && vo.getParam_value().endsWith(">")) {
                // 中间分开
                tmpVo.setParam_value(tmpVo.getParam_value()
                        + vo.getParam_value().substring(1, vo.getParam_value().length() - 1));
            } else if (vo.getParam_value().startsWith("<") && !vo.getParam_value().endsWith(">")) {
                // 起始分开
                tmpVo.setParam_value(tmpVo.getParam_value() + vo.getParam_value().substring(1));
                // The joined text is parsed into b only here, once the last piece has arrived.
                b = BML.copyValue(DataConvertTools.toBML(tmpVo.getParam_value()), b);
            }

        }
        // The final run is kept only if b has entries, while earlier runs are added regardless; an
        // empty input list returns an empty list.
        if (tmpVo != null && b.Bcount() > 0) {
            tmpVo.setParam_value(DataConvertTools.toString(b));
            tmpVo.setBml_value(b);
            ll.add(tmpVo);
        }
        return ll;
    }

    public List<ParamVo> getVoListByVo(final SubscribeVo sv) throws Exception {
        if (sv == null) {
            return new ArrayList<ParamVo>();
        }
        BML bml = new BML();
        bml.Bappend("SUBSCRIBE_ID", sv.getSubscribe_id());
        bml.Bappend("DEAL_SEQ", sv.getDeal_seq());
        bml.Bappend("EXEC_MONTH", sv.getExec_month());
        return this.arrangeParamVo(select(this.tableName, null, bml, new String[] { "IBSYSID", "TAG", "SEQ" }, null,
                ParamVo.class));
    }

    public void insertVoList(final List<ParamVo> voList) throws Exception {
        insert(this.tableName, voList);
    }

    public void deleteVo(final List<ParamVo> voList) throws Exception {
        delete(this.tableName, null, voList);
    }

    public void deleteVo(final ParamVo vo) throws Exception {
        delete(this.tableName, null, vo);
    }

}
