/*
 * Receives order-processing requests as IData maps and answers them in two styles. The order entry
 * methods hand the request to a fresh OrderSyncBean parser and then write one TL_B_TRANS_LOG row
 * through writeTransLog, which reads the shared route field those methods assign first to choose
 * the database; orderSchedule instead turns errors into a result head and logs through the
 * TransLogVo DAO. The remaining query, cancel and account methods convert the map to BML, stamp a
 * BUSI_SIGN, send it through NGPFHttpSender under the PBOSS_DCOM_HTTP service, and copy fields out
 * of the RESPONSE_BML into IDataset rows together with X_RESULTTYPE, X_RESULTCODE and
 * X_RESULTINFO. cancel also checks the subscription record and its BPM flow before forwarding, and
 * modifyPassword combines one such call with two Radius calls.
 */
package com.valvalio.ngpf.receiver;

import com.valvalio.biz.util.TimeUtil;
import com.valvalio.common.data.IData;
import com.valvalio.common.data.IDataset;
import com.valvalio.common.data.impl.DataInput;
import com.valvalio.common.data.impl.DataMap;
import com.valvalio.common.data.impl.DatasetList;
import com.valvalio.database.dao.DAOManager;
import com.valvalio.database.dao.impl.BaseDAO;
import com.valvalio.ngpf.bean.InputBean;
import com.valvalio.ngpf.bean.logger.LoggerManager;
import com.valvalio.ngpf.bean.ordersync.OrderSyncBean;
import com.valvalio.ngpf.bean.subs.SubscribeDao;
import com.valvalio.ngpf.bean.work.IBPlatSynDao;
import com.valvalio.ngpf.bean.work.OlcomforCRMImpl;
import com.valvalio.ngpf.vo.common.TransLogVo;
import com.valvalio.ngpf.vo.subs.SubscribeVo;
import com.valvalio.uip.data.DataContext;
import com.valvalio.uip.sender.impl.NGPFHttpSender;
import com.valvalio.util.bml.BML;
import com.valvalio.util.bpm.BPMInstanceInfo;
import com.valvalio.util.bpm.BPMManager;
import com.valvalio.util.bpm.BPMManagerFactory;
import com.valvalio.util.common.DataConvertTools;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.common.TimeProcessor;
import com.valvalio.util.configmanager.ConfigManager;
import com.valvalio.util.dao.BaseDao;
import com.valvalio.util.dao.DBCacheManager;
import com.valvalio.util.dbutil.DBBeanFactory;
import com.valvalio.util.dbutil.DBConfigInfo;
import com.valvalio.util.logger.UIPLogger;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Title:订单同步接口接收
 * 
 */
public class OrderReceiver extends NGPFBaseReceiver
{
    private static final long serialVersionUID = 1L;
    protected Logger log = UIPLogger.getLogger(OrderReceiver.class);
    /**
     * Eparchy code that writeTransLog passes to the DBConfRouteEparchy parameter lookup. It starts
     * as "0731" and is overwritten with ROUTE_EPARCHY_CODE by orderSync, orderCancel, orderModify,
     * orderCancelApply, orderRedo and esopCancel before they log, so the log row goes to whatever
     * route was assigned last on this instance.
     */
    String route = "0731";

    /**
     * Parses a real-time order through OrderSyncBean.orderSyncParse and returns its DataInput;
     * exceptions are logged and rethrown unchanged, and a PF_ORDER_SYNC log row is written on both
     * success and failure.
     */
    public DataInput orderSync(IData data) throws Exception
    {
        // Two clocks are kept: startTime (local millis) only feeds the execution-time log line,
        // while beginTime comes from DBCacheManager.getSysdateDirect so that REQ_TIME and RSP_TIME
        // in the log row share one clock.
        long startTime = System.currentTimeMillis();
        long beginTime = DBCacheManager.getSysdateDirect();
        DataInput di = null;

        OrderSyncBean ob = new OrderSyncBean();
        try
        {
            // Must run before the parse so that the finally block's writeTransLog routes to this
            // request's eparchy even when parsing throws.
            route = data.getString("ROUTE_EPARCHY_CODE");
            // A new OrderSyncBean per call, so ob.res in the finally block belongs only to this
            // request.
            di = ob.orderSyncParse(data);
            UIPLogger.logExecuteTime(log, startTime, "实时订单接收接口");
        }
        catch (SQLException e)
        {
            log.error("[NGPF][OrderReceiver-Normal]Normal Order Receiver Exception: ", e);
            throw e;
        }
        catch (Exception e)
        {
            log.error("[NGPF][OrderReceiver-Normal]Normal Order Receiver Exception: ", e);
            throw e;
        }
        finally
        {
            // When the parse throws, di stays null and the partial response the bean left in
            // ob.res is logged instead; if neither exists no row is written. writeTransLog catches
            // its own exceptions, so logging cannot replace the exception being rethrown.
            if (di != null)
            {
                writeTransLog(beginTime, di, "PF_ORDER_SYNC");
            }
            else if (ob.res != null)
            {
                writeTransLog(beginTime, ob.res, "PF_ORDER_SYNC");
            }
        }
        // Reached only when the parse returned without throwing, since both catch blocks rethrow.
        log.debug("[OrderReceiver]Return Data: " + di.toString());
        return di;
    }

    /**
     * Same flow as orderSync but via orderCancelParse and trans code PF_ORDER_CANCEL, and it
     * returns the DataInput without a debug dump.
     */
    public DataInput orderCancel(IData data) throws Exception
    {
        long startTime = System.currentTimeMillis();
        long beginTime = DBCacheManager.getSysdateDirect();

        DataInput di = null;
        OrderSyncBean ob = new OrderSyncBean();
        try
        {
            route = data.getString("ROUTE_EPARCHY_CODE");
            di = ob.orderCancelParse(data);
            UIPLogger.logExecuteTime(log, startTime, "实时订单撤销接口");
        }
        catch (SQLException e)
        {
            log.error("[NGPF][OrderReceiver-Cancel]Cancel Order Receiver Exception: ", e);
            throw e;
        }
        catch (Exception e)
        {
            log.error("[NGPF][OrderReceiver-Cancel]Cancel Order Receiver Exception: ", e);
            throw e;
        }
        finally
        {

            if (di != null)
            {
                writeTransLog(beginTime, di, "PF_ORDER_CANCEL");
            }
            else if (ob.res != null)
            {
                writeTransLog(beginTime, ob.res, "PF_ORDER_CANCEL");
            }
        }
        return di;
    }

    /**
     * Same flow as orderSync via orderModifyParse under PF_ORDER_MODIFY; it logs its own elapsed
     * milliseconds at debug level instead of calling UIPLogger.logExecuteTime.
     */
    public DataInput orderModify(IData data) throws Exception
    {
        long startTime = System.currentTimeMillis();
        long beginTime = DBCacheManager.getSysdateDirect();
        DataInput di = null;

        OrderSyncBean ob = new OrderSyncBean();
        try
        {
            route = data.getString("ROUTE_EPARCHY_CODE");
            di = ob.orderModifyParse(data);
            log.debug("[NGPF][OrderReceiver-Modify]Modify Order Receiver cost：" +
                    (System.currentTimeMillis() - startTime) + " ms");
        }
        catch (SQLException e)
        {
            log.error("[NGPF][OrderReceiver-Modify]Modify Order Receiver Exception: ", e);
            throw e;
        }
        catch (Exception e)
        {
            log.error("[NGPF][OrderReceiver-Modify]Modify Order Receiver Exception: ", e);
            throw e;
        }
        finally
        {
            if (di != null)
            {
                writeTransLog(beginTime, di, "PF_ORDER_MODIFY");
            }
            else if (ob.res != null)
            {
                writeTransLog(beginTime, ob.res, "PF_ORDER_MODIFY");
            }
        }
        log.debug("[NGPF][OrderReceiver-Modify]Return Data: " + di.toString());
        return di;
    }

    /**
     * Unlike the other order methods it declares no exception and never rethrows: every failure is
     * turned into a result head on the returned DataInput, and it neither sets route nor uses
     * writeTransLog.
     */
    public DataInput orderSchedule(IData data)  
    {
        long beginTime = System.currentTimeMillis();
        DataInput di = null;

        OrderSyncBean ob = new OrderSyncBean();
        try
        {
            // beginTime here is local millis, used both for the execution-time log and as REQ_TIME
            // of the log record below.
            di = ob.orderScheduleParse(data);
            UIPLogger.logExecuteTime(log, beginTime, "实时订单预约接口");
        }
        catch (SQLException e)
        {
            if (di == null)
            {
                di = new DataInput();
            }
            // A cause message containing Oracle's unique-key violation code ORA-00001 is reported
            // as result code 1103, a repeated transaction serial; any other SQL failure gets 2998
            // with the exception message.
            if (e.getCause().getMessage().indexOf("ORA-00001") > -1 )
            {
                di.setHead(InputBean.createHead("1", "1103", "重复发起业务流水号的交易"));
            }else
            {
                di.setHead(InputBean.createHead("1", "2998", e.getMessage()));
            }
            
        }
        catch (Exception e)
        {
            // A DataInput is created when the parse threw before returning one, so the finally
            // block and the caller always receive an object carrying the error head.
            if (di == null)
            {
                di = new DataInput();
            }
            // Non-SQL failures always map to result type 1, code 2998, with the exception message
            // as info.
            di.setHead(InputBean.createHead("1", "2998", e.getMessage()));
        }
        finally
        {
            try
            {
                // The log record goes through LoggerManager's TransLogVo DAO with direction "1";
                // response type, code and info are read back from the head set above or by the
                // parser.
                TransLogVo vo = new TransLogVo();

                vo.setTrans_code("PF_ORDER_SCHEDULE");
                vo.setDirection("1");

                // PROC_ID is TRADE_ID followed directly by DEAL_SEQ from the data part, e.g.
                // TRADE_ID "T1" and DEAL_SEQ "05" give "T105".
                vo.setProc_id(di.getData().getString("TRADE_ID")
                        + di.getData().getString("DEAL_SEQ"));
                vo.setReq_time(new Timestamp(beginTime));
                vo.setRsp_time(new Timestamp(System.currentTimeMillis()));
                vo.setRsp_type(di.getHead().getString("X_RESULTTYPE"));
                vo.setRsp_code(di.getHead().getString("X_RESULTCODE"));
                vo.setRsp_desc(di.getHead().getString("X_RESULTINFO"));

                LoggerManager.createTransLogDAO().insert(vo);

            }
            catch (Exception e)
            {
                // Any failure while building or inserting the record is logged at debug level
                // only, so the scheduled-order result is still returned.
                log.debug("记录交互日志出错", e);
            }

        }
        return di;

    }

    /**
     * Connectivity check that answers by TestCode alone: null or empty gives 0001, "printall" in
     * any letter case gives 0002, anything else gives 0000 with "ok". Only X_RSPCODE and X_RSPDESC
     * are returned; the printall branch sets a code and does nothing more.
     */
    public IData test(IData data)
    {
        long beginTime = System.currentTimeMillis();
        IData result = new DataMap();

        String rspCode = "0000";
        String rspDesc = "SUCCESS";

        try
        {
            String testCode = data.getString("TestCode");
            if (testCode == null || "".equals(testCode))
            {
                rspCode = "0001";
                rspDesc = "TestCode can't be null";
            }
            else if ("printall".equalsIgnoreCase(testCode))
            {
                rspCode = "0002";
                rspDesc = "printall is execute";
            }
            else
            {
                rspCode = "0000";
                rspDesc = "ok";
            }

            result.put("X_RSPCODE", rspCode);
            result.put("X_RSPDESC", rspDesc);
            UIPLogger.logExecuteTime(log, beginTime, "实时订单接口测试");
        }
        catch (Exception e)
        {

            // An unexpected failure overwrites the response with code 2998 and the exception
            // message.
            result.put("X_RSPCODE", "2998");
            result.put("X_RSPDESC", e.getMessage());
            log.error("测试出错", e);
        }

        log.info("PF_TEST called!");
        return result;

    }

    /**
     * Inserts one TL_B_TRANS_LOG row describing an order-interface call, using a BaseDao built for
     * the database that the route field maps to. intf becomes TRANS_CODE, beginTime becomes
     * REQ_TIME, and the result fields come from di's head. Errors are logged and swallowed, so
     * callers can invoke it from finally blocks.
     */
    public void writeTransLog(long beginTime, DataInput di, String intf)
    {
        BaseDao dao = null;
        try
        {
            // Two-step routing: the route field maps to a database parameter value through
            // ConfigManager, and that value selects an InterfaceDBConfRoute DBConfigInfo.
            String dbPramValue = ConfigManager.getInstance().getParamValue(
                    "DBConfRouteEparchy", route);

            DBConfigInfo dbConfig = DBBeanFactory.getDBConfig("InterfaceDBConfRoute",
                    dbPramValue);

            dao = new BaseDao(dbConfig);

            BML bml = new BML();

            String time = "";
            try
            {
                time = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System
                        .currentTimeMillis()));
            }
            catch (Exception e)
            {
            }
            // TRANS_ID is the current time as yyyyMMddHHmmss followed by SEQ_TRANSLOG_TRANSID
            // padded with "0" to 8 characters by StringTools.addSingleStr; if formatting the time
            // fails, the prefix stays empty and only the padded sequence is used.
            bml.Bappend("TRANS_ID", time
                    + StringTools.addSingleStr(dao.getSequence("SEQ_TRANSLOG_TRANSID") + "", "0",
                            8, true));
            bml.Bappend("TRANS_CODE", intf);
            bml.Bappend("DIRECTION", "1");
            // PROC_ID falls back to the head's SUBSCRIBE_ID when ORDER_ID is the empty string.
            bml.Bappend("PROC_ID", "".equals(di.getHead().getString("ORDER_ID")) ? di.getHead()
                    .getString("SUBSCRIBE_ID") : di.getHead().getString("ORDER_ID"));
            bml.Bappend("REQ_TIME", new Timestamp(beginTime));
            // Response time is taken from the same getSysdateDirect source as the callers'
            // beginTime.
            bml.Bappend("RSP_TIME", new Timestamp(DBCacheManager.getSysdateDirect()));
            bml.Bappend("RSP_TYPE", di.getHead().getString("X_RESULTTYPE"));
            bml.Bappend("RSP_CODE", di.getHead().getString("X_RESULTCODE"));
            // Result info is cut to 2000 bytes by StringTools.subStringByByteLength before
            // storing.
            bml.Bappend("RSP_DESC", StringTools.subStringByByteLength(di.getHead().getString(
                    "X_RESULTINFO"), 2000));
            // MONTH is the current month as a number, e.g. "07" from the MM pattern parses to 7.
            bml.Bappend("MONTH", Integer.parseInt(TimeProcessor.convertDateForm(TimeProcessor
                    .getCurrentTime(), "yyyyMMddHHmmss", "MM")));
            // Trade details are optional: a failure while reading the TRADE dataset is swallowed
            // here so the main row is still inserted, just without TRADE_COUNT and TRADE_LIST.
            try
            {
                IDataset trade = di.getData().getDataset("TRADE");
                if (trade != null)
                {
                    bml.Bappend("TRADE_COUNT", trade.size());
                    String trade_list = "";
                    // Builds a comma-separated list of TRADE_ID values, e.g. three trades A1, A2,
                    // A3 give TRADE_COUNT 3 and TRADE_LIST "A1,A2,A3", which is then cut to 2000
                    // bytes.
                    for (int i = 0; i < trade.size(); i++)
                    {
                        IData idata = trade.getData(i);
                        if (i == 0)
                        {
                            trade_list = idata.getString("TRADE_ID");
                        }
                        else
                        {
                            trade_list = trade_list + "," + idata.getString("TRADE_ID");
                        }
                    }
                    bml.Bappend("TRADE_LIST", StringTools.subStringByByteLength(trade_list, 2000));
                }
            }
            catch (Exception e)
            {

            }
            dao.insert("TL_B_TRANS_LOG", bml);
        }
        catch (Exception e)
        {
            // dao is null only when routing or BaseDao construction failed, in which case there is
            // nothing to roll back.
            if (dao != null)
            {
                dao.rollback();
            }
            log.error("[NGPF][OrderReceiver]Write Trans Log Exception", e);
        }
        finally
        {
            // Releases the DB bean on every path, after the rollback when the insert failed.
            if (dao != null)
            {
                dao.cleanDBBean();
            }
        }
    }

    /**
     * 记录入库接口交易日志
     * @param beginTime
     * @param di
     */
    public void writeTransLogCrm(long beginTime, DataInput di)
    {
        // Differs from writeTransLog: the DAO comes from DAOManager under "ngpf" rather than the
        // route field, TRANS_CODE is fixed to PF_ORDER_SYNC, times are stored as "yyyy-MM-dd
        // HH:mm:ss" strings, result info is cut to 200 bytes, and MONTH is taken from beginTime
        // instead of the current time. Any failure is logged and swallowed.
        try
        {
            BaseDAO dao = DAOManager.createDAO(BaseDAO.class, "ngpf");
            IData tlv = new DataMap();
            String beginTimeStr = TimeProcessor.date2String(new Timestamp(beginTime),
                    "yyyy-MM-dd HH:mm:ss");

            String time = "";
            try
            {
                time = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(
                        TimeUtil.currentTimeMillis(false)));
            }
            catch (Exception e)
            {
            }
            tlv.put("TRANS_ID", time
                    + StringTools.addSingleStr(dao.getSequence("SEQ_TRANSLOG_TRANSID") + "", "0",
                            8, true));
            tlv.put("TRANS_CODE", "PF_ORDER_SYNC");
            tlv.put("DIRECTION", "1");
            // PROC_ID joins the head's TRADE_ID and INTF_TAG with no separator.
            tlv
                    .put("PROC_ID", di.getHead().getString("TRADE_ID") +
                            di.getHead().getString("INTF_TAG"));
            tlv.put("REQ_TIME", beginTimeStr);
            tlv.put("RSP_TIME", TimeProcessor.date2String(new Timestamp(DBCacheManager
                    .getSysdateDirect()), "yyyy-MM-dd HH:mm:ss"));
            tlv.put("RSP_TYPE", di.getHead().getString("X_RESULTTYPE"));
            tlv.put("RSP_CODE", di.getHead().getString("X_RESULTCODE"));
            tlv.put("RSP_DESC", StringTools.subStringByByteLength(di.getHead().getString(
                    "X_RESULTINFO"), 200));
            // MONTH is reparsed from the formatted begin time, so a call that started at the end
            // of a month is logged under that month.
            tlv.put("MONTH", Integer.parseInt(TimeProcessor.convertDateForm(beginTimeStr,
                    "yyyy-MM-dd HH:mm:ss", "MM")));

            dao.insert("TL_B_TRANS_LOG", tlv);

        }
        catch (Exception e)
        {
            log.error("[NGPF][OrderReceiver]Write Trans Log Exception", e);
        }
    }

    /**
     * Same parse-and-log flow as orderSync via orderCancelApplyParse under PF_ORDER_CANCEL_APPLY,
     * but the caller receives a one-element dataset holding only the DataInput's head.
     */
    public IDataset orderCancelApply(IData data) throws Exception
    {
        log.debug("订单数据: " + data.toString());
        long startTime = System.currentTimeMillis();
        long beginTime = DBCacheManager.getSysdateDirect();
        DataInput di = null;
        OrderSyncBean ob = new OrderSyncBean();
        try
        {
            route = data.getString("ROUTE_EPARCHY_CODE");
            di = ob.orderCancelApplyParse(data);
            UIPLogger.logExecuteTime(log, startTime, "实时订单撤销申请接口");
        }
        catch (SQLException e)
        {
            log.error("[NGPF][OrderReceiver-CancelJudge]Cancel Order Judge Receiver Exception: ", e);
            throw e;
        }
        catch (Exception e)
        {
            log.error("[NGPF][OrderReceiver-Cancel]Cancel Order Receiver Exception: ", e);
            throw e;
        }
        finally
        {

            if (di != null)
            {
                writeTransLog(beginTime, di, "PF_ORDER_CANCEL_APPLY");
            }
            else if (ob.res != null)
            {
                writeTransLog(beginTime, ob.res, "PF_ORDER_CANCEL_APPLY");
            }
        }
        log.debug("[OrderReceiver-OrderCanceApply]Return Data: " + di.toString());
        // Only the head is returned; the data part of di is used just for TRADE_LIST in the log
        // row.
        IDataset set = new DatasetList();
        set.add(di.getHead());
        return set;

    }

    /**
     * Same parse-and-log flow via orderRedoParse under trans code PBOSS-orderRedo, returning a
     * one-element dataset with the head only.
     */
    public IDataset orderRedo(IData data) throws Exception
    {
        log.debug("订单数据: " + data.toString());
        long startTime = System.currentTimeMillis();
        long beginTime = DBCacheManager.getSysdateDirect();
        DataInput di = null;
        OrderSyncBean ob = new OrderSyncBean();
        try
        {
            route = data.getString("ROUTE_EPARCHY_CODE");
            di = ob.orderRedoParse(data);
            UIPLogger.logExecuteTime(log, startTime, "PBOSS工单重跑接口");
        }
        catch (SQLException e)
        {
            log.error("[NGPF][OrderReceiver-PBOSS-orderRedo]OrderRedo Judge Receiver Exception: ", e);
            throw e;
        }
        catch (Exception e)
        {
            log.error("[NGPF][OrderReceiver-PBOSS-orderRedo]OrderRedo Order Receiver Exception: ", e);
            throw e;
        }
        finally
        {
            if (di != null)
            {
                writeTransLog(beginTime, di, "PBOSS-orderRedo");
            }
            else if (ob.res != null)
            {
                writeTransLog(beginTime, ob.res, "PBOSS-orderRedo");
            }
        }
        log.debug("[PBOSS-orderRedo]Return Data: " + di.toString());
        IDataset set = new DatasetList();
        set.add(di.getHead());
        return set;
    }

    /**
     * Same parse-and-log flow via esopCancelParse under trans code PBOSS-esopCancel, returning a
     * one-element dataset with the head only.
     */
    public IDataset esopCancel(IData data) throws Exception
    {
        log.debug("订单数据: " + data.toString());
        long startTime = System.currentTimeMillis();
        long beginTime = DBCacheManager.getSysdateDirect();
        DataInput di = null;
        OrderSyncBean ob = new OrderSyncBean();
        try
        {
            route = data.getString("ROUTE_EPARCHY_CODE");
            di = ob.esopCancelParse(data);
            UIPLogger.logExecuteTime(log, startTime, "ESOP专线撤单接口");
        }
        catch (SQLException e)
        {
            log.error("[NGPF][OrderReceiver-PBOSS-esopCancel]esopCancel Judge Receiver Exception: ",
                    e);
            throw e;
        }
        catch (Exception e)
        {
            log.error("[NGPF][OrderReceiver-PBOSS-esopCancel]esopCancel Order Receiver Exception: ",
                    e);
            throw e;
        }
        finally
        {
            if (di != null)
            {
                writeTransLog(beginTime, di, "PBOSS-esopCancel");
            }
            else if (ob.res != null)
            {
                writeTransLog(beginTime, ob.res, "PBOSS-esopCancel");
            }
        }
        log.debug("[PBOSS-esopCancel]Return Data: " + di.toString());
        IDataset set = new DatasetList();
        set.add(di.getHead());
        return set;
    }

    /**
     * Delegates to OlcomforCRMImpl.selectOlcomResult with a fresh instance per call.
     */
    public IData olcomOrderQuery(IData data) throws Exception
    {
        try
        {
            OlcomforCRMImpl oci = new OlcomforCRMImpl();
            return oci.selectOlcomResult(data);
        }
        catch (Exception e)
        {
            // Any failure is rethrown as a plain Exception whose message is a fixed prefix plus
            // the original's toString, so callers see only that text.
            throw new Exception("查询联指工单出错：" + e.toString());
        }
    }

    /**
     * Forwards the request with BUSI_SIGN IOM4IRMS_T0000004_0_0 and returns one row per node in
     * the response followed by a final status row.
     */
    public IDataset query(IData data) throws Exception
    {
        BML bml = DataConvertTools.toBML(data);
        // Bchg with index 0 replaces the first BUSI_SIGN value copied from the input map.
        bml.Bchg("BUSI_SIGN", 0, "IOM4IRMS_T0000004_0_0");
        log.debug("Recive :" + data.toString());
        log.debug("BML :\n" + bml.toString());
        NGPFHttpSender httpSender = new NGPFHttpSender();
        DataContext context = new DataContext();
        context.put("REQUEST_BML", bml);
        context.put("X_TRANS_CODE", "PBOSS_DCOM_HTTP");
        context.put("SERVICE_NAME", "PBOSS_DCOM_HTTP");
        // A send failure is only logged; processing continues with whatever the context holds
        // under RESPONSE_BML.
        try
        {
            httpSender.sendRequestData(context);
        }
        catch (Exception e)
        {
            log.error("调用数指回访异常！", e);
        }
        BML rsp = (BML) context.get("RESPONSE_BML");
        log.debug("******************rsp :" + rsp.toString());

        IDataset ds = new DatasetList();
        // Nodes are addressed with the index string i + ".0", e.g. the second node is read with
        // "1.0"; orderNo and finishTime come from index 0, so every row repeats them. With three
        // nodes the result holds four rows, the status row last at position 3.
        for (int i = 0; i < rsp.Bcount("node"); i++)
        {
            IData dt = new DataMap();
            dt.put("orderNo", rsp.Bget("orderNo", 0));
            dt.put("finishTime", rsp.Bget("finishTime", 0));
            dt.put("ordinal", rsp.Bget("node.ordinal", i + ".0"));
            dt.put("name", rsp.Bget("node.name", i + ".0"));
            dt.put("stauts", rsp.Bget("node.stauts", i + ".0"));
            dt.put("beginTime", rsp.Bget("node.beginTime", i + ".0"));
            dt.put("endTime", rsp.Bget("node.endTime", i + ".0"));
            dt.put("remark", rsp.Bget("node.remark", i + ".0"));
            dt.put("handleName", rsp.Bget("node.handleName", i + ".0"));
            dt.put("phone", rsp.Bget("node.phone", i + ".0"));
            dt.put("post", rsp.Bget("node.post", i + ".0"));
            ds.add(dt);
        }

        // Status fields are copied from the response as received, not computed here.
        IData di = new DataMap();
        di.put("X_RESULTTYPE", rsp.Bget("X_RESULTTYPE", 0));
        di.put("X_RESULTCODE", rsp.Bget("X_RESULTCODE", 0));
        di.put("X_RESULTINFO", rsp.Bget("X_RESULTINFO", 0));
        ds.add(di);

        log.debug("******************ds :" + ds);
        return ds;
    }

    /**
     * Cancels an order identified by orderNo: it reads the subscription (orderNo doubles as
     * subscribe id) from the eparchy's database, rejects completed or missing orders and those in
     * status 4 at the Manual node, otherwise forwards the cancel and, on remote code "0", marks
     * the deal state and advances the BPM flow with trans_flag 14.
     */
    public IDataset cancel(IData data) throws Exception
    {
        BML bml = DataConvertTools.toBML(data);
        log.debug("Recive :" + data.toString());
        // EPARCHY_CODE from the request chooses both the database routing below and the
        // trade_eparchy_code sent onward.
        String TRADE_EPARCHY_CODE = bml.Bget("EPARCHY_CODE", 0);
        String orderNo = bml.Bget("orderNo", 0);
        String subscribe_id = orderNo;
        // These lower-case keys are written into the caller's own map, not just the BML copy.
        data.put("subscribe_id", orderNo);
        data.put("trade_id", orderNo);
        bml.Bchg("BUSI_SIGN", 0, "IOM4IRMS_T0000004_0_0");
        // Unindexed Bchg calls set orderNo and trade_eparchy_code on the outgoing BML.
        bml.Bchg("orderNo", orderNo);
        bml.Bchg("trade_eparchy_code", TRADE_EPARCHY_CODE);
        log.debug("BML :\n" + bml.toString());
        NGPFHttpSender httpSender = new NGPFHttpSender();
        DataContext context = new DataContext();
        IDataset ds = new DatasetList();
        IData di = new DataMap();
        // Same ConfigManager and DBBeanFactory routing as writeTransLog, but keyed by the
        // request's eparchy instead of the route field.
        String dbPramValue = ConfigManager.getInstance().getParamValue("DBConfRouteEparchy",
                TRADE_EPARCHY_CODE);
        DBConfigInfo dbConfig = DBBeanFactory.getDBConfig("InterfaceDBConfRoute", dbPramValue);
        SubscribeDao sd = new SubscribeDao("2", dbConfig);
        // A null result means no subscription with this id exists; in that case no BPM instance is
        // read and nodeID stays null.
        SubscribeVo sub = sd.queryBySubscrideid(subscribe_id);
        BPMManager bpm = BPMManagerFactory.getBPMManager();
        String nodeID = null;
        // The current activity name of the subscription's flow instance is needed both for the
        // Manual-node check and later as the activity to execute.
        if (sub != null)
        {
            BPMInstanceInfo instance = bpm.processGetInstance(sub.getFlow_instance_id());
            nodeID = instance.getActivityName();
        }
        // 判断能不能撤单：是否完工、是否在错单处理节点
        try
        {
            // Rejections return result code "1" so the success block below is not entered.
            if (sub == null || "5".equals(sub.getStatus()))
            {
                di.put("X_RESULTTYPE", "1");
                di.put("X_RESULTCODE", "1");
                di.put("X_RESULTINFO", "已完工或者单子不存在");
                ds.add(di);
            }
            else if ("4".equals(sub.getStatus()) && "Manual".equals(nodeID))
            {
                // Status "4" alone does not block the cancel; it does so only while the flow sits
                // at the activity named Manual.
                di.put("X_RESULTTYPE", "1");
                di.put("X_RESULTCODE", "1");
                di.put("X_RESULTINFO", "此订单现在在错单处理节点，撤单失败");
                ds.add(di);

            }
            else
            {
                // 调用数指接口进行撤单，返回结果成功则继续执行
                context.put("REQUEST_BML", bml);
                // Only this branch contacts the remote side; its result row is the first entry of
                // ds.
                context.put("X_TRANS_CODE", "PBOSS_DCOM_HTTP");
                context.put("SERVICE_NAME", "PBOSS_DCOM_HTTP");
                try
                {
                    httpSender.sendRequestData(context);
                }
                catch (Exception e)
                {
                    log.error("调用数指回访异常！", e);
                }
                // The remote result row is added as is, so its X_RESULTCODE decides the state
                // update below.
                BML rsp = (BML) context.get("RESPONSE_BML");
                log.debug("******************rsp :" + rsp.toString());
                IData di2 = new DataMap();
                di2.put("X_RESULTTYPE", rsp.Bget("X_RESULTTYPE", 0));
                di2.put("X_RESULTCODE", rsp.Bget("X_RESULTCODE", 0));
                di2.put("X_RESULTINFO", rsp.Bget("X_RESULTINFO", 0));
                ds.add(di2);
                log.debug("******************ds :" + ds);
            } 
        }
        catch(Exception e)
        {
            log.debug(e);
        }
  
        // 撤单成功后更新处理状态并推进流程
        String rscode = ds.getData(0).getString("X_RESULTCODE");
        // Reads the first row, which is either a rejection with code "1" or the remote response.
        if (rscode.equals("0"))
        {
            // The deal state is located by INFO_CODE orderNo with the order number as value, and
            // remote result 01 with description 撤单 is recorded.
            IData data2 = new DataMap();
            data2.put("REMOTE_RSLT_CODE1", "01");
            data2.put("REMOTE_RSLT_DESC1", "撤单");
            data2.put("INFO_CODE", "orderNo");
            data2.put("INFO_VALUE", orderNo);
            IBPlatSynDao ibp = new IBPlatSynDao(dbConfig);
            // The flow is advanced only after this update reports success, so a failed update
            // leaves the BPM instance where it was.
            boolean flag = ibp.updateDealState(data2);
            if (flag)
            {
                // di was not added in the forwarding branch, so on success ds holds the remote row
                // followed by this success row.
                di.put("X_RESULTTYPE", "0");
                di.put("X_RESULTCODE", "0");
                di.put("X_RESULTINFO", "资管撤单成功");
                ds.add(di);
                log.debug("*********更新返销标记成功！**********");
                Map<String, Object> args = new DataMap();
                args.put("trans_flag", "14");
                // Executes the current activity with trans_flag 14 on the subscription's flow
                // instance; sub is non-null here because a missing subscription takes the
                // rejection path.
                bpm.activityExecute(sub.getFlow_instance_id(), nodeID, args);
            }
        }

        return ds;
    }

    /**
     * Sends BUSI_SIGN IOM4IRMS_T0000006_0_0 and returns a single row combining coverType, equType,
     * PortNo and maxWidth with the status fields.
     */
    public IDataset queryBandwidth(IData data) throws Exception
    {
        BML bml = DataConvertTools.toBML(data);
        bml.Bchg("BUSI_SIGN", 0, "IOM4IRMS_T0000006_0_0");
        log.debug("Recive :" + data.toString());
        log.debug("BML :\n" + bml.toString());
        NGPFHttpSender httpSender = new NGPFHttpSender();
        DataContext context = new DataContext();
        context.put("REQUEST_BML", bml);
        context.put("X_TRANS_CODE", "PBOSS_DCOM_HTTP");
        context.put("SERVICE_NAME", "PBOSS_DCOM_HTTP");
        try
        {
            httpSender.sendRequestData(context);
        }
        catch (Exception e)
        {
            log.error("调用数指回访异常！", e);
        }
        BML rsp = (BML) context.get("RESPONSE_BML");
        log.debug("******************rsp :" + rsp.toString());

        IData dt = new DataMap();
        // All values are read at index 0; the response is treated as a single record.
        dt.put("coverType", rsp.Bget("coverType", 0));
        dt.put("equType", rsp.Bget("equType", 0));
        dt.put("PortNo", rsp.Bget("PortNo", 0));
        dt.put("maxWidth", rsp.Bget("maxWidth", 0));

        dt.put("X_RESULTTYPE", rsp.Bget("X_RESULTTYPE", 0));
        dt.put("X_RESULTCODE", rsp.Bget("X_RESULTCODE", 0));
        dt.put("X_RESULTINFO", rsp.Bget("X_RESULTINFO", 0));
        // The base receiver's result info is set to "success" whatever result code the response
        // carried.
        super.setResultInfo("success");
        IDataset ds = new DatasetList();
        ds.add(dt);
        log.debug("******************ds :" + ds.toString());
        return ds;
    }

    /**
     * Forwards with BUSI_SIGN IOM4IRMS_T0000011_0_0 and returns only the response's status fields
     * in one row.
     */
    public IDataset closeStatisfyDegree(IData data) throws Exception
    {
        BML bml = DataConvertTools.toBML(data);
        bml.Bchg("BUSI_SIGN", 0, "IOM4IRMS_T0000011_0_0");
        log.debug("Recive :" + data.toString());
        log.debug("BML :\n" + bml.toString());
        NGPFHttpSender httpSender = new NGPFHttpSender();
        DataContext context = new DataContext();
        context.put("REQUEST_BML", bml);
        context.put("X_TRANS_CODE", "PBOSS_DCOM_HTTP");
        context.put("SERVICE_NAME", "PBOSS_DCOM_HTTP");
        try
        {
            httpSender.sendRequestData(context);
        }
        catch (Exception e)
        {
            log.error("调用数指回访异常！", e);
        }
        BML rsp = (BML) context.get("RESPONSE_BML");
        IData di = new DataMap();
        di.put("X_RESULTTYPE", rsp.Bget("X_RESULTTYPE", 0));
        di.put("X_RESULTCODE", rsp.Bget("X_RESULTCODE", 0));
        di.put("X_RESULTINFO", rsp.Bget("X_RESULTINFO", 0));
        IDataset ds = new DatasetList();
        ds.add(di);
        log.debug("******************ds :" + ds.toString());
        return ds;
    }

    /**
     * Forwards with BUSI_SIGN IOM4IRMS_T0000012_0_0 and returns only the status fields in one row.
     */
    public IDataset hang(IData data) throws Exception
    {
        BML bml = DataConvertTools.toBML(data);
        bml.Bchg("BUSI_SIGN", 0, "IOM4IRMS_T0000012_0_0");
        log.debug("Recive :" + data.toString());
        log.debug("BML :\n" + bml.toString());
        NGPFHttpSender httpSender = new NGPFHttpSender();
        DataContext context = new DataContext();
        context.put("REQUEST_BML", bml);
        context.put("X_TRANS_CODE", "PBOSS_DCOM_HTTP");
        context.put("SERVICE_NAME", "PBOSS_DCOM_HTTP");
        try
        {
            httpSender.sendRequestData(context);
        }
        catch (Exception e)
        {
            log.error("调用数指回访异常！", e);
        }
        BML rsp = (BML) context.get("RESPONSE_BML");
        IData di = new DataMap();
        di.put("X_RESULTTYPE", rsp.Bget("X_RESULTTYPE", 0));
        di.put("X_RESULTCODE", rsp.Bget("X_RESULTCODE", 0));
        di.put("X_RESULTINFO", rsp.Bget("X_RESULTINFO", 0));
        IDataset ds = new DatasetList();
        ds.add(di);
        log.debug("******************ds :" + ds.toString());
        return ds;
    }

    /**
     * Forwards with BUSI_SIGN IOM4IRMS_T0000013_0_0 and returns only the status fields in one row.
     */
    public IDataset addrError(IData data) throws Exception
    {
        BML bml = DataConvertTools.toBML(data);
        bml.Bchg("BUSI_SIGN", 0, "IOM4IRMS_T0000013_0_0");
        log.debug("Recive :" + data.toString());
        log.debug("BML :\n" + bml.toString());
        NGPFHttpSender httpSender = new NGPFHttpSender();
        DataContext context = new DataContext();
        context.put("REQUEST_BML", bml);
        context.put("X_TRANS_CODE", "PBOSS_DCOM_HTTP");
        context.put("SERVICE_NAME", "PBOSS_DCOM_HTTP");
        try
        {
            httpSender.sendRequestData(context);
        }
        catch (Exception e)
        {
            log.error("调用数指回访异常！", e);
        }
        BML rsp = (BML) context.get("RESPONSE_BML");
        IData di = new DataMap();
        di.put("X_RESULTTYPE", rsp.Bget("X_RESULTTYPE", 0));
        di.put("X_RESULTCODE", rsp.Bget("X_RESULTCODE", 0));
        di.put("X_RESULTINFO", rsp.Bget("X_RESULTINFO", 0));
        IDataset ds = new DatasetList();
        ds.add(di);
        log.debug("******************ds :" + ds.toString());
        return ds;
    }

    /**
     * Forwards with BUSI_SIGN IOM4IRMS_T0000015_0_0 and returns only the status fields in one row.
     */
    public IDataset reminders(IData data) throws Exception
    {
        BML bml = DataConvertTools.toBML(data);
        bml.Bchg("BUSI_SIGN", 0, "IOM4IRMS_T0000015_0_0");
        log.debug("Recive :" + data.toString());
        log.debug("BML :\n" + bml.toString());
        NGPFHttpSender httpSender = new NGPFHttpSender();
        DataContext context = new DataContext();
        context.put("REQUEST_BML", bml);
        context.put("X_TRANS_CODE", "PBOSS_DCOM_HTTP");
        context.put("SERVICE_NAME", "PBOSS_DCOM_HTTP");
        try
        {
            httpSender.sendRequestData(context);
        }
        catch (Exception e)
        {
            log.error("调用数指回访异常！", e);
        }
        BML rsp = (BML) context.get("RESPONSE_BML");
        IData di = new DataMap();
        di.put("X_RESULTTYPE", rsp.Bget("X_RESULTTYPE", 0));
        di.put("X_RESULTCODE", rsp.Bget("X_RESULTCODE", 0));
        di.put("X_RESULTINFO", rsp.Bget("X_RESULTINFO", 0));
        IDataset ds = new DatasetList();
        ds.add(di);
        log.debug("******************ds :" + ds.toString());
        return ds;
    }

    /**
     * Changes a password in up to three places and reports a single success only when every
     * attempted part succeeds. The IRMS call with BUSI_SIGN IOM4IRMS_T0000016_0_0 is made only for
     * coverType FTTH; the two Radius calls always run afterwards.
     */
    public IDataset modifyPassword(IData data) throws Exception
    {

        BML bml = DataConvertTools.toBML(data);
        bml.Bchg("BUSI_SIGN", 0, "IOM4IRMS_T0000016_0_0");
        IDataset dt = new DatasetList();
        // coverType is read from the converted BML, and its value decides whether the IRMS leg
        // runs at all.
        String coverType = bml.Bget("coverType", 0);
        log.debug("******************coverType :" + coverType);
        boolean flag3 = true;
        // An empty coverType counts as an IRMS failure, so the overall result is fail even when
        // both Radius calls succeed.
        if (coverType.isEmpty())
        {
            flag3 = false;
            log.debug("coverType为空:" + coverType);
            log.debug("IRMS修改密码出错！");
        }
        // Any coverType other than FTTH or empty leaves flag3 true, so only the Radius results
        // decide.
        if (coverType.equals("FTTH"))
        {
            NGPFHttpSender httpSender = new NGPFHttpSender();
            DataContext context = new DataContext();
            context.put("REQUEST_BML", bml);
            context.put("X_TRANS_CODE", "PBOSS_DCOM_HTTP");
            context.put("SERVICE_NAME", "PBOSS_DCOM_HTTP");
            try
            {
                httpSender.sendRequestData(context);
            }
            catch (Exception e)
            {
                log.error("调用数指回访异常！", e);
            }
            BML rsp = (BML) context.get("RESPONSE_BML");
            IData di = new DataMap();
            di.put("X_RESULTTYPE", rsp.Bget("X_RESULTTYPE", 0));
            di.put("X_RESULTCODE", rsp.Bget("X_RESULTCODE", 0));
            di.put("X_RESULTINFO", rsp.Bget("X_RESULTINFO", 0));
            IDataset ds = new DatasetList();
            ds.add(di);
            log.debug("******************ds :" + ds.toString());
            dt = ds;
            // Any result code other than "0" marks the IRMS leg as failed and logs its result
            // info.
            String rscode = dt.getData(0).getString("X_RESULTCODE");
            if (!rscode.equals("0"))
            {
                flag3 = false;
                log.debug("IRMS修改密码出错！" + dt.getData(0).getString("X_RESULTINFO"));
            }
        }
        // Both Radius helpers rebuild their BML from the original data, so the BUSI_SIGN set above
        // does not reach them; both run even when IRMS failed.
        boolean flag1 = modifyPassRadiusCreat(data);
        boolean flag2 = modifyPassRadiusOpen(data);
        IData di = new DataMap();
        // Success needs all three flags, e.g. FTTH with IRMS code 0, create code 0 and open code 1
        // returns fail. Only the combined result is returned, not which part failed.
        if ( (flag1 & flag2 & flag3))
        {
            di.put("X_RESULTTYPE", "0");
            di.put("X_RESULTCODE", "0");
            di.put("X_RESULTINFO", "success");
        }
        else
        {
            di.put("X_RESULTTYPE", "1");
            di.put("X_RESULTCODE", "1");
            di.put("X_RESULTINFO", "fail");
        }
        IDataset ds = new DatasetList();
        ds.add(di);
        log.debug("******************ds :" + ds.toString());
        return ds;
    }

    /**
     * Forwards with BUSI_SIGN IOM4RADU_T0000012_0_0 and returns one row per node, each read with
     * index i + ".0", followed by a final status row.
     */
    public IDataset getUserOnline(IData data) throws Exception
    {

        BML bml = DataConvertTools.toBML(data);
        bml.Bchg("BUSI_SIGN", 0, "IOM4RADU_T0000012_0_0");
        log.debug("Recive :" + data.toString());
        log.debug("BML :\n" + bml.toString());
        NGPFHttpSender httpSender = new NGPFHttpSender();
        DataContext context = new DataContext();
        context.put("REQUEST_BML", bml);
        context.put("X_TRANS_CODE", "PBOSS_DCOM_HTTP");
        context.put("SERVICE_NAME", "PBOSS_DCOM_HTTP");
        try
        {
            httpSender.sendRequestData(context);
        }
        catch (Exception e)
        {
            log.error("调用数指回访异常！", e);
        }
        BML rsp = (BML) context.get("RESPONSE_BML");
        log.debug("******************rsp :" + rsp.toString());
        IDataset ds = new DatasetList();
        // If the response has no node entries, the result holds just the status row.
        for (int i = 0; i < rsp.Bcount("node"); i++)
        {
            IData dt = new DataMap();
            dt.put("username", rsp.Bget("node.username", i + ".0"));
            dt.put("servicetype", rsp.Bget("node.servicetype", i + ".0"));
            dt.put("starttime", rsp.Bget("node.starttime", i + ".0"));
            dt.put("name", rsp.Bget("node.name", i + ".0"));
            dt.put("mack", rsp.Bget("node.mack", i + ".0"));
            dt.put("bindattr", rsp.Bget("node.bindattr", i + ".0"));
            dt.put("frameip", rsp.Bget("node.frameip", i + ".0"));
            dt.put("nasip", rsp.Bget("node.nasip", i + ".0"));
            ds.add(dt);
        }
        IData di = new DataMap();
        di.put("X_RESULTTYPE", rsp.Bget("X_RESULTTYPE", 0));
        di.put("X_RESULTCODE", rsp.Bget("X_RESULTCODE", 0));
        di.put("X_RESULTINFO", rsp.Bget("X_RESULTINFO", 0));
        ds.add(di);
        log.debug("******************ds :" + ds);
        return ds;
    }

    /**
     * Forwards with BUSI_SIGN IOM4RADU_T0000013_0_0 and returns only the status fields in one row.
     */
    public IDataset clearUserOnline(IData data) throws Exception
    {

        BML bml = DataConvertTools.toBML(data);
        bml.Bchg("BUSI_SIGN", 0, "IOM4RADU_T0000013_0_0");
        log.debug("Recive :" + data.toString());
        log.debug("BML :\n" + bml.toString());
        NGPFHttpSender httpSender = new NGPFHttpSender();
        DataContext context = new DataContext();
        context.put("REQUEST_BML", bml);
        context.put("X_TRANS_CODE", "PBOSS_DCOM_HTTP");
        context.put("SERVICE_NAME", "PBOSS_DCOM_HTTP");
        try
        {
            httpSender.sendRequestData(context);
        }
        catch (Exception e)
        {
            log.error("调用数指回访异常！", e);
        }
        BML rsp = (BML) context.get("RESPONSE_BML");
        IData di = new DataMap();
        di.put("X_RESULTTYPE", rsp.Bget("X_RESULTTYPE", 0));
        di.put("X_RESULTCODE", rsp.Bget("X_RESULTCODE", 0));
        di.put("X_RESULTINFO", rsp.Bget("X_RESULTINFO", 0));
        IDataset ds = new DatasetList();
        ds.add(di);
        log.debug("******************ds :" + ds.toString());
        return ds;
    }

    /**
     * Forwards with BUSI_SIGN IOM4RADU_T0000014_0_0 and returns one row per node with account and
     * service fields, then the status row last.
     */
    public IDataset getUserInfo(IData data) throws Exception
    {

        BML bml = DataConvertTools.toBML(data);
        bml.Bchg("BUSI_SIGN", 0, "IOM4RADU_T0000014_0_0");
        log.debug("Recive :" + data.toString());
        log.debug("BML :\n" + bml.toString());
        NGPFHttpSender httpSender = new NGPFHttpSender();
        DataContext context = new DataContext();
        context.put("REQUEST_BML", bml);
        context.put("X_TRANS_CODE", "PBOSS_DCOM_HTTP");
        context.put("SERVICE_NAME", "PBOSS_DCOM_HTTP");
        try
        {
            httpSender.sendRequestData(context);
        }
        catch (Exception e)
        {
            log.error("调用数指回访异常！", e);
        }
        BML rsp = (BML) context.get("RESPONSE_BML");
        log.debug("******************rsp :" + rsp.toString());
        IDataset ds = new DatasetList();
        for (int i = 0; i < rsp.Bcount("node"); i++)
        {
            IData dt = new DataMap();
            dt.put("username", rsp.Bget("node.username", i + ".0"));
            dt.put("servicetype", rsp.Bget("node.servicetype", i + ".0"));
            dt.put("bindtype", rsp.Bget("node.bindtype", i + ".0"));
            dt.put("bindattr", rsp.Bget("node.bindattr", i + ".0"));
            dt.put("limitusers", rsp.Bget("node.limitusers", i + ".0"));
            dt.put("effectdate", rsp.Bget("node.effectdate", i + ".0"));
            dt.put("expiredate", rsp.Bget("node.expiredate", i + ".0"));
            dt.put("opendate", rsp.Bget("node.opendate", i + ".0"));
            dt.put("bandwidth", rsp.Bget("node.bandwidth", i + ".0"));
            dt.put("status", rsp.Bget("node.status", i + ".0"));
            dt.put("groupid", rsp.Bget("node.groupid", i + ".0"));
            dt.put("areano", rsp.Bget("node.areano", i + ".0"));
            ds.add(dt);
        }
        IData di = new DataMap();
        di.put("X_RESULTTYPE", rsp.Bget("X_RESULTTYPE", 0));
        di.put("X_RESULTCODE", rsp.Bget("X_RESULTCODE", 0));
        di.put("X_RESULTINFO", rsp.Bget("X_RESULTINFO", 0));
        ds.add(di);
        log.debug("******************ds :" + ds);
        return ds;
    }

    /**
     * Forwards with BUSI_SIGN IOM4RADU_T0000015_0_0 and returns one row holding loginerrortimes
     * together with the status fields.
     */
    public IDataset getAuthFailTimes(IData data) throws Exception
    {

        BML bml = DataConvertTools.toBML(data);
        bml.Bchg("BUSI_SIGN", 0, "IOM4RADU_T0000015_0_0");
        log.debug("Recive :" + data.toString());
        log.debug("BML :\n" + bml.toString());
        NGPFHttpSender httpSender = new NGPFHttpSender();
        DataContext context = new DataContext();
        context.put("REQUEST_BML", bml);
        context.put("X_TRANS_CODE", "PBOSS_DCOM_HTTP");
        context.put("SERVICE_NAME", "PBOSS_DCOM_HTTP");
        try
        {
            httpSender.sendRequestData(context);
        }
        catch (Exception e)
        {
            log.error("调用数指回访异常！", e);
        }
        BML rsp = (BML) context.get("RESPONSE_BML");
        log.debug("******************rsp :" + rsp.toString());
        IDataset ds = new DatasetList();
        IData di = new DataMap();
        di.put("loginerrortimes", rsp.Bget("loginerrortimes", 0));
        di.put("X_RESULTTYPE", rsp.Bget("X_RESULTTYPE", 0));
        di.put("X_RESULTCODE", rsp.Bget("X_RESULTCODE", 0));
        di.put("X_RESULTINFO", rsp.Bget("X_RESULTINFO", 0));
        ds.add(di);
        log.debug("******************ds :" + ds);
        return ds;
    }

    /**
     * Forwards with BUSI_SIGN IOM4RADU_T0000016_0_0 and returns one row per node with session
     * fields, then the status row last.
     */
    public IDataset getUserDet(IData data) throws Exception
    {

        BML bml = DataConvertTools.toBML(data);
        bml.Bchg("BUSI_SIGN", 0, "IOM4RADU_T0000016_0_0");
        log.debug("Recive :" + data.toString());
        log.debug("BML :\n" + bml.toString());
        NGPFHttpSender httpSender = new NGPFHttpSender();
        DataContext context = new DataContext();
        context.put("REQUEST_BML", bml);
        context.put("X_TRANS_CODE", "PBOSS_DCOM_HTTP");
        context.put("SERVICE_NAME", "PBOSS_DCOM_HTTP");
        try
        {
            httpSender.sendRequestData(context);
        }
        catch (Exception e)
        {
            log.error("调用数指回访异常！", e);
        }
        BML rsp = (BML) context.get("RESPONSE_BML");
        log.debug("******************rsp :" + rsp.toString());
        IDataset ds = new DatasetList();
        for (int i = 0; i < rsp.Bcount("node"); i++)
        {
            IData dt = new DataMap();
            dt.put("username", rsp.Bget("node.username", i + ".0"));
            dt.put("servicetype", rsp.Bget("node.servicetype", i + ".0"));
            dt.put("groupid", rsp.Bget("node.groupid", i + ".0"));
            dt.put("starttime", rsp.Bget("node.starttime", i + ".0"));
            dt.put("stoptime", rsp.Bget("node.stoptime", i + ".0"));
            dt.put("timelen", rsp.Bget("node.timelen", i + ".0"));
            dt.put("outoctets", rsp.Bget("node.outoctets", i + ".0"));
            dt.put("inoctets", rsp.Bget("node.inoctets", i + ".0"));
            dt.put("identifier", rsp.Bget("node.identifier", i + ".0"));
            dt.put("nasip", rsp.Bget("node.nasip", i + ".0"));
            dt.put("frameip", rsp.Bget("node.frameip", i + ".0"));
            dt.put("areano", rsp.Bget("node.areano", i + ".0"));
            dt.put("bindattr", rsp.Bget("node.bindattr", i + ".0"));
            dt.put("realm", rsp.Bget("node.realm", i + ".0"));
            dt.put("mack", rsp.Bget("node.mack", i + ".0"));
            dt.put("downreason", rsp.Bget("node.downreason", i + ".0"));
            ds.add(dt);
        }
        IData di = new DataMap();
        di.put("X_RESULTTYPE", rsp.Bget("X_RESULTTYPE", 0));
        di.put("X_RESULTCODE", rsp.Bget("X_RESULTCODE", 0));
        di.put("X_RESULTINFO", rsp.Bget("X_RESULTINFO", 0));
        ds.add(di);
        log.debug("******************ds :" + ds);
        return ds;
    }

    /**
     * Forwards with BUSI_SIGN IOM4RADU_T0000017_0_0 and returns one row per node with
     * authentication-failure fields, then the status row last.
     */
    public IDataset getAuthFail(IData data) throws Exception
    {

        BML bml = DataConvertTools.toBML(data);
        bml.Bchg("BUSI_SIGN", 0, "IOM4RADU_T0000017_0_0");
        log.debug("Recive :" + data.toString());
        log.debug("BML :\n" + bml.toString());
        NGPFHttpSender httpSender = new NGPFHttpSender();
        DataContext context = new DataContext();
        context.put("REQUEST_BML", bml);
        context.put("X_TRANS_CODE", "PBOSS_DCOM_HTTP");
        context.put("SERVICE_NAME", "PBOSS_DCOM_HTTP");
        try
        {
            httpSender.sendRequestData(context);
        }
        catch (Exception e)
        {
            log.error("调用数指回访异常！", e);
        }
        BML rsp = (BML) context.get("RESPONSE_BML");
        log.debug("******************rsp :" + rsp.toString());
        IDataset ds = new DatasetList();
        for (int i = 0; i < rsp.Bcount("node"); i++)
        {
            IData dt = new DataMap();
            dt.put("username", rsp.Bget("node.username", i + ".0"));
            dt.put("servicetype", rsp.Bget("node.servicetype", i + ".0"));
            dt.put("authdate", rsp.Bget("node.authdate", i + ".0"));
            dt.put("realm", rsp.Bget("node.realm", i + ".0"));
            dt.put("nasip", rsp.Bget("node.nasip", i + ".0"));
            dt.put("nasport", rsp.Bget("node.nasport", i + ".0"));
            dt.put("nasporttype", rsp.Bget("node.nasporttype", i + ".0"));
            dt.put("bindattr", rsp.Bget("node.bindattr", i + ".0"));
            dt.put("mack", rsp.Bget("node.mack", i + ".0"));
            dt.put("errorcode", rsp.Bget("node.errorcode", i + ".0"));
            dt.put("description", rsp.Bget("node.description", i + ".0"));
            ds.add(dt);
        }
        IData di = new DataMap();
        di.put("X_RESULTTYPE", rsp.Bget("X_RESULTTYPE", 0));
        di.put("X_RESULTCODE", rsp.Bget("X_RESULTCODE", 0));
        di.put("X_RESULTINFO", rsp.Bget("X_RESULTINFO", 0));
        ds.add(di);
        log.debug("******************ds :" + ds);
        return ds;
    }

    /**
     * Forwards with BUSI_SIGN IOM4RADU_T0000018_0_0 and returns only the status fields in one row.
     */
    public IDataset clearUserBindattr(IData data) throws Exception
    {

        BML bml = DataConvertTools.toBML(data);
        bml.Bchg("BUSI_SIGN", 0, "IOM4RADU_T0000018_0_0");
        log.debug("Recive :" + data.toString());
        log.debug("BML :\n" + bml.toString());
        NGPFHttpSender httpSender = new NGPFHttpSender();
        DataContext context = new DataContext();
        context.put("REQUEST_BML", bml);
        context.put("X_TRANS_CODE", "PBOSS_DCOM_HTTP");
        context.put("SERVICE_NAME", "PBOSS_DCOM_HTTP");
        try
        {
            httpSender.sendRequestData(context);
        }
        catch (Exception e)
        {
            log.error("调用数指回访异常！", e);
        }
        BML rsp = (BML) context.get("RESPONSE_BML");
        IData di = new DataMap();
        di.put("X_RESULTTYPE", rsp.Bget("X_RESULTTYPE", 0));
        di.put("X_RESULTCODE", rsp.Bget("X_RESULTCODE", 0));
        di.put("X_RESULTINFO", rsp.Bget("X_RESULTINFO", 0));
        IDataset ds = new DatasetList();
        ds.add(di);
        log.debug("******************ds :" + ds.toString());
        return ds;
    }

    /**
     * Forwards with BUSI_SIGN IOM4RADU_T0000019_0_0 and returns only the status fields in one row.
     */
    public IDataset updateUserPwdOnline(IData data) throws Exception
    {

        BML bml = DataConvertTools.toBML(data);
        bml.Bchg("BUSI_SIGN", 0, "IOM4RADU_T0000019_0_0");
        log.debug("Recive :" + data.toString());
        log.debug("BML :\n" + bml.toString());
        NGPFHttpSender httpSender = new NGPFHttpSender();
        DataContext context = new DataContext();
        context.put("REQUEST_BML", bml);
        context.put("X_TRANS_CODE", "PBOSS_DCOM_HTTP");
        context.put("SERVICE_NAME", "PBOSS_DCOM_HTTP");
        try
        {
            httpSender.sendRequestData(context);
        }
        catch (Exception e)
        {
            log.error("调用数指回访异常！", e);
        }
        BML rsp = (BML) context.get("RESPONSE_BML");
        IData di = new DataMap();
        di.put("X_RESULTTYPE", rsp.Bget("X_RESULTTYPE", 0));
        di.put("X_RESULTCODE", rsp.Bget("X_RESULTCODE", 0));
        di.put("X_RESULTINFO", rsp.Bget("X_RESULTINFO", 0));
        IDataset ds = new DatasetList();
        ds.add(di);
        log.debug("******************ds :" + ds.toString());
        return ds;
    }

    /**
     * Forwards with the IOM4RADU_T0000007_0_0 code and returns only the status fields; this is the
     * same code that modifyPassRadiusOpen uses.
     */
    public IDataset reNew(IData data) throws Exception
    {

        BML bml = DataConvertTools.toBML(data);
        bml.Bchg("BUSI_SIGN", 0, "IOM4RADU_T0000007_0_0");
        // KIND_ID and RELATED_INFO are set to the same code as BUSI_SIGN, RELATED_INFO with a
        // trailing underscore.
        bml.Bchg("KIND_ID", 0, "IOM4RADU_T0000007_0_0");
        bml.Bchg("RELATED_INFO", 0, "IOM4RADU_T0000007_0_0_");
        log.debug("Recive :" + data.toString());
        log.debug("BML :\n" + bml.toString());
        NGPFHttpSender httpSender = new NGPFHttpSender();
        DataContext context = new DataContext();
        context.put("REQUEST_BML", bml);
        context.put("X_TRANS_CODE", "PBOSS_DCOM_HTTP");
        context.put("SERVICE_NAME", "PBOSS_DCOM_HTTP");
        try
        {
            httpSender.sendRequestData(context);
        }
        catch (Exception e)
        {
            log.error("调用数指回访异常！", e);
        }
        BML rsp = (BML) context.get("RESPONSE_BML");
        IData di = new DataMap();
        di.put("X_RESULTTYPE", rsp.Bget("X_RESULTTYPE", 0));
        di.put("X_RESULTCODE", rsp.Bget("X_RESULTCODE", 0));
        di.put("X_RESULTINFO", rsp.Bget("X_RESULTINFO", 0));
        IDataset ds = new DatasetList();
        ds.add(di);
        log.debug("******************ds :" + ds.toString());
        return ds;
    }

    /**
     * Forwards with code IOM4RADU_T0000009_0_0 in BUSI_SIGN, KIND_ID and RELATED_INFO (the latter
     * with a trailing underscore) and returns only the status fields.
     */
    public IDataset unAction(IData data) throws Exception
    {

        log.debug("Recive :" + data.toString());
        BML bml = DataConvertTools.toBML(data);
        bml.Bchg("BUSI_SIGN", 0, "IOM4RADU_T0000009_0_0");
        bml.Bchg("KIND_ID", 0, "IOM4RADU_T0000009_0_0");
        bml.Bchg("RELATED_INFO", 0, "IOM4RADU_T0000009_0_0_");
        log.debug("BML :\n" + bml.toString());
        NGPFHttpSender httpSender = new NGPFHttpSender();
        DataContext context = new DataContext();
        context.put("REQUEST_BML", bml);
        context.put("X_TRANS_CODE", "PBOSS_DCOM_HTTP");
        context.put("SERVICE_NAME", "PBOSS_DCOM_HTTP");
        try
        {
            httpSender.sendRequestData(context);
        }
        catch (Exception e)
        {
            log.error("调用数指回访异常！", e);
        }
        BML rsp = (BML) context.get("RESPONSE_BML");
        IData di = new DataMap();
        di.put("X_RESULTTYPE", rsp.Bget("X_RESULTTYPE", 0));
        di.put("X_RESULTCODE", rsp.Bget("X_RESULTCODE", 0));
        di.put("X_RESULTINFO", rsp.Bget("X_RESULTINFO", 0));
        IDataset ds = new DatasetList();
        ds.add(di);
        log.debug("******************ds :" + ds.toString());
        return ds;
    }

    /**
     * Sends a Radius request under IOM4RADU_T0000006_0_0 built from the request's account and
     * password, and returns true only when the response's X_RESULTCODE is "0"; a send failure is
     * only logged, and the flag is still taken from RESPONSE_BML.
     */
    public boolean modifyPassRadiusCreat(IData data) throws Exception
    {
        log.debug("++++++++++++modifyPassRadiusCreat++++++++++++++");
        BML bml = DataConvertTools.toBML(data);
        bml.Bchg("BUSI_SIGN", 0, "IOM4RADU_T0000006_0_0"); // 创建用户接口
        bml.Bchg("KIND_ID", 0, "IOM4RADU_T0000006_0_0");
        bml.Bchg("RELATED_INFO", 0, "IOM4RADU_T0000006_0_0_");
        // The first two INFO_CODE/INFO_VALUE pairs become Customername and Password, with values
        // copied from account and password.
        bml.Bchg("INFO_CODE", 0, "Customername");
        bml.Bchg("INFO_CODE", 1, "Password");
        bml.Bchg("INFO_VALUE", 0, bml.Bget("account", 0));
        bml.Bchg("INFO_VALUE", 1, bml.Bget("password", 0));
        // The same values are also set as top-level Customername and Password fields.
        bml.Bchg("Customername", 0, bml.Bget("account", 0));
        bml.Bchg("Password", 0, bml.Bget("password", 0));
        NGPFHttpSender httpSender = new NGPFHttpSender();
        DataContext context = new DataContext();
        context.put("REQUEST_BML", bml);
        context.put("X_TRANS_CODE", "PBOSS_DCOM_HTTP");
        context.put("SERVICE_NAME", "PBOSS_DCOM_HTTP");
        try
        {
            httpSender.sendRequestData(context);
        }
        catch (Exception e)
        {
            log.error("调用数指回访异常！", e);
        }
        BML rsp = (BML) context.get("RESPONSE_BML");
        boolean flag = false;
        // Any code other than "0" yields false.
        if (rsp.Bget("X_RESULTCODE", 0).equals("0"))
        {
            flag = true;
        }
        if (!flag)
        {
            log.debug("Radius开户修改密码出错！");
        }
        return flag;

    }

    /**
     * Sends a Radius request under IOM4RADU_T0000007_0_0 with Username, expiredate and bandwidth,
     * returning true only when X_RESULTCODE is "0". Send failures are only logged before the
     * response is read.
     */
    public boolean modifyPassRadiusOpen(IData data) throws Exception
    {
        log.debug("================modifyPassRadiusOpen=============");
        BML bml = DataConvertTools.toBML(data);
        bml.Bchg("BUSI_SIGN", 0, "IOM4RADU_T0000007_0_0"); // 改服务
        bml.Bchg("KIND_ID", 0, "IOM4RADU_T0000007_0_0");
        bml.Bchg("RELATED_INFO", 0, "IOM4RADU_T0000007_0_0_");
        // Three INFO_CODE/INFO_VALUE pairs are rewritten, at indexes 0 to 2.
        bml.Bchg("INFO_CODE", 0, "Username");
        bml.Bchg("INFO_CODE", 1, "expiredate");
        bml.Bchg("INFO_CODE", 2, "bandwidth");
        // INFO_VALUE 0 copies the incoming Username before the top-level Username is replaced, so
        // the pair keeps the caller's value.
        bml.Bchg("INFO_VALUE", 0, bml.Bget("Username", 0));
        bml.Bchg("INFO_VALUE", 1, bml.Bget("expiredate", 0));
        bml.Bchg("INFO_VALUE", 2, bml.Bget("bandwidth", 0));
        // Only the top-level Username takes account; the INFO_VALUE pair set above is not updated.
        bml.Bchg("Username", 0, bml.Bget("account", 0));
        NGPFHttpSender httpSender = new NGPFHttpSender();
        DataContext context = new DataContext();
        context.put("REQUEST_BML", bml);
        context.put("X_TRANS_CODE", "PBOSS_DCOM_HTTP");
        context.put("SERVICE_NAME", "PBOSS_DCOM_HTTP");
        try
        {
            httpSender.sendRequestData(context);
        }
        catch (Exception e)
        {
            log.error("调用数指回访异常！", e);
        }
        BML rsp = (BML) context.get("RESPONSE_BML");
        boolean flag = false;
        // A non-"0" code makes this return false, which makes modifyPassword report fail.
        if (rsp.Bget("X_RESULTCODE", 0).equals("0"))
        {
            flag = true;
        }
        if (!flag)
        {
            log.debug("Radius开服务修改密码出错！");

        }
        return flag;
    }
}
