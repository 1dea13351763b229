/*
 * Loads, inserts and deletes parameter-result rows for one type-specific table via BaseDao, and
 * rebuilds values that were stored split across several rows. Constructors let BaseDao set up its
 * options and then fix the table from the type code. Both lookups run their select result through
 * arrangeParamVo, which folds each run of rows with the same IBSYSID into one ParamRsltVo carrying
 * the merged text and BML.
 */
package com.valvalio.ngpf.bean.subs;

import com.valvalio.ngpf.vo.subs.ParamRsltVo;
import com.valvalio.ngpf.vo.subs.SubscribeVo;
import com.valvalio.util.bml.BML;
import com.valvalio.util.common.DataConvertTools;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.dao.BaseDao;
import com.valvalio.util.dbutil.DBBean;

import java.util.ArrayList;
import java.util.List;

public class ParamRsltDao extends BaseDao {
    private String tableType;

    private String tableName;

    private String tableNameHis;

    private void initTableName(final String tableType) {
        // Codes "1" and "2" pick the GREEN and LPF tables and any other code TI_C_PARAM_RSLT; the
        // history name ignores the type.
        this.tableName = StringTools.decode(tableType, "1", "TI_C_PARAM_RSLT_GREEN", "2", "TI_C_PARAM_RSLT_LPF",
                "TI_C_PARAM_RSLT");
        this.tableNameHis = "TI_CH_PARAM_RSLT";
    }

    public ParamRsltDao(final String tableType) {
        super();
        this.tableType = tableType;
        this.initTableName(tableType);
    }

    public ParamRsltDao(final String tableType, final boolean autoClean) {
        super(autoClean);
        this.tableType = tableType;
        this.initTableName(tableType);
    }

    public ParamRsltDao(final String tableType, final DBBean dbBean) {
        super(dbBean);
        this.tableType = tableType;
        this.initTableName(tableType);
    }

    public ParamRsltDao(final String tableType, final DBBean dbBean, final boolean autoClean) {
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
     * Filters on four explicit keys, then merges the rows so that each run of equal IBSYSID values
     * yields at most one object.
     */
    public List<ParamRsltVo> getVoListByVo(final String subscribeId, final String dealSeq, final String ibsysid,
            final String seq) throws Exception {
        BML bml = new BML();

        bml.Bappend("SUBSCRIBE_ID", subscribeId);
        bml.Bappend("DEAL_SEQ", dealSeq);
        bml.Bappend("IBSYSID", ibsysid);
        bml.Bappend("SEQ", seq);
        List<ParamRsltVo> list = select(this.tableName, null, bml, new String[] { "IBSYSID", "TAG", "SEQ" }, null,
                ParamRsltVo.class);
        return this.arrangeParamVo(list);
    }

    /**
     * Only adjacent rows are merged, so callers must supply rows grouped by IBSYSID with split
     * pieces in sequence. The first row of a run is reused as the result object; later rows add
     * only their values and SEQ. A null IBSYSID or param_value raises NullPointerException.
     */
    public List<ParamRsltVo> arrangeParamVo(final List<ParamRsltVo> list) {
        List<ParamRsltVo> ll = new ArrayList<ParamRsltVo>();
        ParamRsltVo tmpVo = null;
        BML b = new BML();
        for (ParamRsltVo vo : list) {
            // Reaching a different IBSYSID flushes the current run: b is turned back into text for
            // param_value, kept as the BML value, and replaced by an empty BML.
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
            // Set again on each row, so it holds the SEQ of the run's final row.
            tmpVo.maxSeq = vo.getSeq();

            // Whole values are parsed straight into b. Split values are joined on the run's
            // object: the piece ending in > replaces param_value, and pieces starting with < are
            // appended with their markers removed. Example: "ab>", "<cd>", "<ef" give "abcdef".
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
                // Parsing happens once, after the closing piece; until then the joined text lives
                // only in param_value.
                b = BML.copyValue(DataConvertTools.toBML(tmpVo.getParam_value()), b);
            }

        }
        // Unlike earlier runs, the final one is kept only if b has entries; an empty input list
        // yields an empty result.
        if (tmpVo != null && b.Bcount() > 0) {
            tmpVo.setParam_value(DataConvertTools.toString(b));
            tmpVo.setBml_value(b);
            ll.add(tmpVo);
        }
        return ll;
    }

    /**
     * A null subscription gives an empty list without a query; this lookup filters on EXEC_MONTH
     * instead of IBSYSID and SEQ.
     */
    public List<ParamRsltVo> getVoListByVo(final SubscribeVo sv) throws Exception {
        if (sv == null) {
            return new ArrayList<ParamRsltVo>();
        }

        BML bml = new BML();

        bml.Bappend("SUBSCRIBE_ID", sv.getSubscribe_id());
        bml.Bappend("DEAL_SEQ", sv.getDeal_seq());
        bml.Bappend("EXEC_MONTH", sv.getExec_month());
        List<ParamRsltVo> voList = select(this.tableName, null, bml, new String[] { "IBSYSID", "TAG", "SEQ" }, null,
                ParamRsltVo.class);
        return this.arrangeParamVo(voList);
    }

    public void insertVoList(final List<ParamRsltVo> voList) throws Exception {
        insert(this.tableName, voList);
    }

    public void deleteVo(final ParamRsltVo vo) throws Exception {
        delete(this.tableName, null, vo);
    }

    public void deleteVo(final List<ParamRsltVo> voList) throws Exception {
        delete(this.tableName, null, voList);
    }

}
