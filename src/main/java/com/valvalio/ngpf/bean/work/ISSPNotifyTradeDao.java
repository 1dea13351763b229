/*
 * Builds notification records for TL_B_ISSP_NOTIFYTRADE as BML, reading only a sequence value and
 * the database system date. createWork forwards the subscription parameters that belong to the
 * current deal for a flow node; createRspWork forwards all result parameters plus the outcome of a
 * platform sync. Both serialize the collected fields into XMLDATA and wrap them in the same header
 * fields with status 01 and the configured source domain, returning the BML without writing it.
 */
package com.valvalio.ngpf.bean.work;

import com.valvalio.ngpf.vo.flowtemplate.FlowNodeVo;
import com.valvalio.ngpf.vo.subs.ParamRsltVo;
import com.valvalio.ngpf.vo.subs.ParamVo;
import com.valvalio.ngpf.vo.subs.SubscribeVo;
import com.valvalio.ngpf.vo.work.IBPlatSynVo;
import com.valvalio.util.bml.BML;
import com.valvalio.util.common.DataConvertTools;
import com.valvalio.util.configmanager.ConfigManager;
import com.valvalio.util.dao.BaseDao;
import com.valvalio.util.dao.DBCacheManager;

import java.util.Calendar;
import java.util.List;

public class ISSPNotifyTradeDao extends BaseDao {
    public static final String TABLE_NAME = "TL_B_ISSP_NOTIFYTRADE";

    public ISSPNotifyTradeDao() {

    }

    public BML createWork(SubscribeVo sv, FlowNodeVo fnv, String tableType) throws Exception {
        // A missing subscription or node returns an empty BML instead of throwing.
        if (sv == null || fnv == null) {
            return new BML();
        }
        BML notifyBml = new BML();
        // Only parameters whose ibsysid equals subscribe id followed by deal seq are copied, e.g.
        // subscribe id S100 and deal seq 2 select ibsysid S1002.
        String pubIbsysid = sv.getSubscribe_id() + sv.getDeal_seq();
        List<ParamVo> pvl = sv.getParamVoList();
        BML bml = new BML();

        if (pvl != null && pvl.size() > 0) {
            for (ParamVo pv : pvl) {
                if (pv.getIbsysid().equals(pubIbsysid)) {
                    BML.copyValue(pv.getBml_value(), bml);
                }
            }
        }

        // Node and subscription fields are set after the copy so they replace any same-named
        // parameter values.
        bml.Bchg("NODE_SEQ", 0, fnv.getNode_seq());
        bml.Bchg("OC_TAG", 0, fnv.getNode_octag());
        bml.Bchg("FLOW_INSTANCE_ID", 0, sv.getFlow_instance_id());
        bml.Bchg("STATUS", 0, sv.getStatus());
        bml.Bchg("DEAL_SEQ", 0, sv.getDeal_seq());
        bml.Bchg("TABLE_TYPE", 0, tableType);

        // DAY is taken from the database system date, not the JVM clock, so the calendar is seeded
        // from getSysdateDirect.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(DBCacheManager.getSysdateDirect());

        // IBSYSID is a fresh SEQ_TRANSLOG_TRANSID value produced by nextFormatVal1 with argument
        // 8.
        notifyBml.Bchg("IBSYSID", 0, DBCacheManager.getInstance().nextFormatVal1(
                "SEQ_TRANSLOG_TRANSID", 8));
        notifyBml.Bchg("BUSI_SIGN", 0, "EOS2D001_T2011001_1_0");
        notifyBml.Bchg("NOTIFY_TYPE", 0, "00");

        notifyBml.Bchg("RESERVE_TIME", 0, "");
        notifyBml.Bchg("INTERVAL_TIME", 0, 99);
        notifyBml.Bchg("TRADE_ID", 0, sv.getSubscribe_id());
        notifyBml.Bchg("PROC_ID", 0, sv.getSubscribe_id());
        notifyBml.Bchg("SUBSCRIBE_ID", 0, sv.getSubscribe_id());
        notifyBml.Bchg("EXEC_MONTH", 0, sv.getExec_month());
        notifyBml.Bchg("DAY", 0, cal.get(Calendar.DATE));
        // The whole node-level BML travels as one serialized string in XMLDATA.
        notifyBml.Bchg("XMLDATA", 0, DataConvertTools.toString(bml));
        notifyBml.Bchg("PRIORITY", 0, sv.getPriority());
        // Each new record starts in status 01 with a description meaning unprocessed.
        notifyBml.Bchg("STATUS", 0, "01");
        notifyBml.Bchg("STATUSDESC", 0, "未处理");
        notifyBml.Bchg("SRC_DOMAIN", 0, ConfigManager.INTF_SYSCODE);

        return notifyBml;
    }

    /**
     * @param sv
     * @param fnv
     * @param tableType
     * @param synVo
     * @return notifyBml:调用下游的接口数据
     * @throws Exception
     * @Describe:创建下游工单
     */
    public BML createRspWork(SubscribeVo sv, FlowNodeVo fnv, String tableType, IBPlatSynVo synVo) throws Exception {
        if (sv == null || fnv == null) {
            return new BML();
        }
        BML notifyBml = new BML();

        // Unlike createWork, every result parameter is copied, with no ibsysid filter.
        List<ParamRsltVo> pvl = sv.getParamRsltVoList();
        BML bml = new BML();
        if (pvl != null && pvl.size() > 0) {
            for (ParamRsltVo pv : pvl) {
                BML.copyValue(pv.getBml_value(), bml);
            }
        }
        
        bml.Bchg("NODE_SEQ", 0, fnv.getNode_seq());

        bml.Bchg("OC_TAG", 0, fnv.getNode_octag());
        // FLOW_INSTANCE_ID here takes the subscription's flow id, where createWork uses its flow
        // instance id.
        bml.Bchg("FLOW_INSTANCE_ID", 0, sv.getFlow_id());
        bml.Bchg("STATUS", 0, sv.getStatus());
        bml.Bchg("DEAL_SEQ", 0, sv.getDeal_seq());
        bml.Bchg("TABLE_TYPE", 0, tableType);
        bml.Bchg("SUBSCRIBE_ID", 0, sv.getSubscribe_id());

        // synVo is dereferenced without a null check; its sync id, deal state and second remote
        // result code go into the payload.
        bml.Bchg("PLAT_SYN_ID", 0, synVo.getPlat_syn_id());
        // Deal state 20 gives work type 00; any other value, null included, keeps 02.
        String workType = "02";
        //处理结果为‘20’时工单类型为‘00’
        if ("20".equals(synVo.getDeal_state())) {
            workType = "00";
        }
        //添加工单类型
        bml.Bchg("WORK_TYPE", 0, workType);
        //添加错误编码
        bml.Bchg("REMOTE_RSLT_CODE2", 0, synVo.getRemote_rslt_code2());

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(DBCacheManager.getSysdateDirect());

        notifyBml.Bchg("IBSYSID", 0, DBCacheManager.getInstance().nextFormatVal1(
                "SEQ_TRANSLOG_TRANSID", 8));
        notifyBml.Bchg("BUSI_SIGN", 0, "EOS2D011_T2011011_1_0");
        notifyBml.Bchg("NOTIFY_TYPE", 0, "00");

        notifyBml.Bchg("RESERVE_TIME", 0, "");
        notifyBml.Bchg("INTERVAL_TIME", 0, 99);
        notifyBml.Bchg("TRADE_ID", 0, sv.getSubscribe_id());
        notifyBml.Bchg("PROC_ID", 0, sv.getSubscribe_id());
        notifyBml.Bchg("SUBSCRIBE_ID", 0, sv.getSubscribe_id());
        notifyBml.Bchg("EXEC_MONTH", 0, sv.getExec_month());
        notifyBml.Bchg("DAY", 0, cal.get(Calendar.DATE));
        notifyBml.Bchg("XMLDATA", 0, DataConvertTools.toString(bml));
        notifyBml.Bchg("PRIORITY", 0, sv.getPriority());
        notifyBml.Bchg("STATUS", 0, "01");
        notifyBml.Bchg("STATUSDESC", 0, "未处理");
        notifyBml.Bchg("SRC_DOMAIN", 0, ConfigManager.INTF_SYSCODE);

        return notifyBml;
    }
}
