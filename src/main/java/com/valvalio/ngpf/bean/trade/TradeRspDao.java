/*
 * Stores, deletes and reads response rows in TF_B_TRADE_RSP; reading orders rows by SEQ and
 * rejoins a parameter value that was split over several rows.
 */
package com.valvalio.ngpf.bean.trade;

import com.valvalio.ngpf.vo.trade.TradeRspVo;
import com.valvalio.util.bml.BML;
import com.valvalio.util.dao.BaseDao;
import com.valvalio.util.dbutil.DBBean;

import java.util.List;

public class TradeRspDao extends BaseDao {
    String tableName = "TF_B_TRADE_RSP";

    public TradeRspDao() {

        super();
    }

    public TradeRspDao(DBBean dbBean) {

        super(dbBean);
    }

    public void insertVoList(List<TradeRspVo> list) throws Exception {
        insert(tableName, list);
    }

    public void deleteVoList(List<TradeRspVo> list) throws Exception {
        // A null list is ignored instead of being passed to delete.
        if (list != null)
            delete(tableName, null, list);
    }

    public TradeRspVo selectVo(String subscribeId, String intfTag) throws Exception {
        BML condi = new BML();
        condi.Bappend("SUBSCRIBE_ID", subscribeId);
        condi.Bappend("INTF_TAG", intfTag);

        List<TradeRspVo> voList = select(tableName, null, condi, new String[] { "SEQ" }, null, TradeRspVo.class);

        // The SEQ order is what puts split pieces back in sequence before they are joined.
        return arrangeParamVo(voList);

    }

    // 将按"<"、">"标记拆分在多条记录中的参数值拼接回一条
    private TradeRspVo arrangeParamVo(List<TradeRspVo> list) {
        // tmpVo is the first row and receives the joined value, while str collects pieces. A piece
        // with no markers is a whole value, one ending in ">" opens a run, "<...>" continues it
        // and one starting with "<" closes it. Example: "ab>", "<cd>", "<ef" give "abcdef" on the
        // first row. Rows with another subscription or tag are skipped; an empty list, or one
        // where no value is ever completed, returns null, and a null value throws.
        TradeRspVo tmpVo = null;
        TradeRspVo uniteVo = null;
        String str = "";
        for (TradeRspVo vo : list) {

            if (tmpVo == null) { // 最开始没有记录
                tmpVo = vo;

                String param = vo.getParam_value();
                if (!param.startsWith("<") && !param.endsWith(">")) {

                    str = param;

                    tmpVo.setParam_value(str);
                    uniteVo = tmpVo;
                    str = "";
                    continue;

                }
                if (!param.startsWith("<") && param.endsWith(">")) {

                    str += param.substring(0, param.length() - 1);

                }

            } else {

                if (vo.getSubscribe_id().equals(tmpVo.getSubscribe_id()) && vo.getIntf_tag().equals(tmpVo.getIntf_tag())) {

                    String param = vo.getParam_value();
                    if (!param.startsWith("<") && !param.endsWith(">")) {

                        str = param;

                        tmpVo.setParam_value(str);
                        uniteVo = tmpVo;
                        str = "";
                        continue;

                    }
                    if (param.startsWith("<") && param.endsWith(">")) {
                        str += param.substring(1, param.length() - 1);
                        continue;

                    }
                    if (param.startsWith("<") && !param.endsWith(">")) {

                        str += param.substring(1, param.length());

                        tmpVo.setParam_value(str);

                        uniteVo = tmpVo;

                        str = "";

                        continue;

                    }

                    if (!param.startsWith("<") && param.endsWith(">")) {
                        str += param.substring(0, param.length() - 1);
                    }

                }

            }

        }

        return uniteVo;

    }
}
