/*
 * Receives order sync, cancel and modify requests, hands the parsing of each to a fresh
 * OrderSyncApiBean, and records each attempt as a row in TL_B_TRANS_LOG. Each public operation
 * first takes a start time from the database clock, falling back to the local clock, and stores
 * the request's ROUTE_EPARCHY_CODE in the route field, which writeTransLog later uses to choose
 * the database. The finally block logs whatever result exists: the parsed DataInput or, when
 * parsing failed, the bean's res field. Logging is off unless the pf.receiver.log.isEnable setting
 * is true, and errors while writing are rolled back and logged.
 */
package com.valvalio.ngpf.receiver;

import com.valvalio.biz.BizEnv;
import com.valvalio.biz.util.TimeUtil;
import com.valvalio.common.data.IData;
import com.valvalio.common.data.IDataset;
import com.valvalio.common.data.impl.DataInput;
import com.valvalio.common.data.impl.DataMap;
import com.valvalio.database.config.DBRouteCfg;
import com.valvalio.database.dao.DAOManager;
import com.valvalio.database.dao.impl.BaseDAO;
import com.valvalio.database.dbconn.DBConnection;
import com.valvalio.ngpf.bean.ordersync.OrderSyncApiBean;
import com.valvalio.service.session.SessionManager;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.common.TimeProcessor;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * @ClassName OrderReceiverApi.java
 * @Description 订单数据解析、写流水接口
 */
public class OrderReceiverApi extends NGPFBaseReceiver {
	private static final long serialVersionUID = -5455235369034440025L;
	/**
	 * The logger is bound to the runtime class, so subclasses log under their own names.
	 */
	protected Logger log =Logger.getLogger(this.getClass());
    /**
     * Route code shared by all calls on this instance; each operation overwrites it from
     * ROUTE_EPARCHY_CODE before parsing, and writeTransLog reads the latest value.
     */
    String route = "0731";

    
    /**
     * @Description BSS下单接口
     * @param data
     * @return DataInput 标准API
     * @exception Exception
     */
    public DataInput orderSync(IData data) throws Exception {
        String beginTime = "";
        try{
            // The start time prefers the database clock; on failure the local clock is used in the
            // yyyy-MM-dd HH:mm:ss pattern, which writeTransLog expects when it derives MONTH.
            beginTime = TimeUtil.getSysTime(false);
        }catch(Exception e1){
            beginTime = TimeProcessor.getCurrentTime("yyyy-MM-dd HH:mm:ss");
            log.error("[NGPF][OrderReceiver-Normal]Get DataBase Time Exception");
        }
        DataInput di = null;
        OrderSyncApiBean ob = new OrderSyncApiBean();
        try {
            // The route is stored before parsing so the log write in the finally block targets
            // this request's database even when parsing throws.
            this.route = data.getString("ROUTE_EPARCHY_CODE");
            di = ob.orderSyncParse(data);
        }
        catch (SQLException e) { 
            throw e;
        }
        catch (Exception e) {
            throw e;
        }
        finally{
            // Logging happens on success and failure alike: a returned DataInput is logged,
            // otherwise the bean's res if set, and nothing when neither exists; parsing exceptions
            // still propagate after the log write.
            if(di != null){
                writeTransLog(beginTime,di,"PF_ORDER_SYNC");
            }else if(ob.res != null){
                writeTransLog(beginTime,ob.res,"PF_ORDER_SYNC");
            }
        }
        return di;
    }
    
    /**
     * @Description BSS撤单接口，数据库异常时不抛出
     * @param data
     * @return DataInput 标准API
     * @exception Exception
     */
    public DataInput orderCancel(IData data) throws Exception {
        String beginTime = "";
        try{
            beginTime = TimeUtil.getSysTime(false);
        }catch(Exception e1){
            beginTime = TimeProcessor.getCurrentTime("yyyy-MM-dd HH:mm:ss");
            log.error("[NGPF][OrderReceiver-Cancel]Get DataBase Time Exception");
        }
        DataInput di = null;
        OrderSyncApiBean ob = new OrderSyncApiBean();
        try {
            this.route = data.getString("ROUTE_EPARCHY_CODE");
            // Unlike sync and modify, a SQLException here is swallowed: di stays null, the method
            // returns null, and the log falls back to ob.res.
            di = ob.orderCancelParse(data);
        }
        catch (SQLException e) { 
        }
        catch (Exception e) {
            throw e;
        }
        finally{
            if(di != null){
                writeTransLog(beginTime,di,"PF_ORDER_CANCEL");
            }else if(ob.res != null){
                writeTransLog(beginTime,ob.res,"PF_ORDER_CANCEL");
            }
        }
        return di;
    }
    
    /**
     * @Description BSS修改订单信息接口
     * @param data
     * @return DataInput 标准API
     * @exception Exception
     */
    public DataInput orderModify(IData data) throws Exception {
        String beginTime = "";
        try{
            beginTime = TimeUtil.getSysTime(false);
        }catch(Exception e1){
            beginTime = TimeProcessor.getCurrentTime("yyyy-MM-dd HH:mm:ss");
            log.error("[NGPF][OrderReceiver-Modify]Get DataBase Time Exception");
        }
        DataInput di = null;
        OrderSyncApiBean ob = new OrderSyncApiBean();
        try {
            this.route = data.getString("ROUTE_EPARCHY_CODE");
            di = ob.orderModifyParse(data);
        }
        catch (SQLException e) { 
            throw e;
        }
        catch (Exception e) {
            throw e;
        }
        finally{
            if(di != null){
                writeTransLog(beginTime,di,"PF_ORDER_MODIFY");
            }else if(ob.res != null){
                writeTransLog(beginTime,ob.res,"PF_ORDER_MODIFY");
            }
        }
        return di;
    }
    
    /**
     * @Description 写请求流水
     * @param beginTime
     * @param di
     * @param intf
     * @return void
     */
    public void writeTransLog(String beginTime,DataInput di,String intf) throws Exception {
        // No row is written without a DataInput and its head; the enable flag is then read, and a
        // missing or unreadable setting counts as disabled.
        if(null == di || null == di.getHead()) return;
        boolean b = false;
        try{
            b = BizEnv.getEnvBoolean("pf.receiver.log.isEnable");
        }catch(Exception e2){
            b = false;
        }
        if(!b) return;
        BaseDAO dao = null;
        DBConnection dbc = null;
        try {
            // The target database comes from the ngpf route for the current route field; the
            // connection is committed or rolled back explicitly and closed in finally.
            String dbroute = DBRouteCfg.getRoute("ngpf",this.route);
            dbc = SessionManager.getInstance().getAsyncConnection(dbroute);
            dao = DAOManager.createDAO(BaseDAO.class,dbroute);
            
            IData tlv = new DataMap();
            String time ="";
            try{
                time =new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(TimeUtil.currentTimeMillis(false)));
            }catch(Exception e){}
            // TRANS_ID is a yyyyMMddHHmmss timestamp followed by the sequence value passed through
            // StringTools.addSingleStr with "0" and 8; if the clock call failed, time stays empty
            // and the ID is only the sequence part.
            tlv.put("TRANS_ID",time+StringTools.addSingleStr(dao.getSequence("SEQ_TRANSLOG_TRANSID")+"","0",8,true));
            tlv.put("TRANS_CODE", intf);
            tlv.put("DIRECTION","1");
            // PROC_ID is the order ID from the result head; the head's result type, code and info
            // fill the response columns, with the info cut to 2000 by byte length.
            tlv.put("PROC_ID", di.getHead().getString("ORDER_ID"));
            tlv.put("REQ_TIME", beginTime);
            tlv.put("RSP_TIME", TimeUtil.getSysTime(false));
            tlv.put("RSP_TYPE", di.getHead().getString("X_RESULTTYPE"));
            tlv.put("RSP_CODE", di.getHead().getString("X_RESULTCODE"));
            tlv.put("RSP_DESC", StringTools.subStringByByteLength(di.getHead().getString("X_RESULTINFO"),2000));
            // MONTH is the month of beginTime as an int, e.g. a March start time gives "03" and
            // stores 3; if the conversion does not yield digits, parseInt throws and the row is
            // not written.
            tlv.put("MONTH", Integer.parseInt(TimeProcessor.convertDateForm(beginTime,"yyyy-MM-dd HH:mm:ss","MM")));
            try {
                // Trade details are optional: any error reading them is ignored so the row is
                // still inserted, possibly without TRADE_COUNT or TRADE_LIST. With trades whose
                // IDs are 11, 12 and 13 the list is "11,12,13" and the count 3.
                IDataset trade = di.getData().getDataset("TRADE");
                if (null != trade) {
                    tlv.put("TRADE_COUNT", trade.size());
                    String trade_list = "";
                    for (int i = 0; i < trade.size(); i++) {
                        IData idata = trade.getData(i);
                        if (i == 0) {
                            trade_list = idata.getString("TRADE_ID");
                        }
                        else {
                            trade_list = trade_list + "," + idata.getString("TRADE_ID");
                        }
                    }
                    tlv.put("TRADE_LIST", StringTools.subStringByByteLength(trade_list, 2000));
                }
            }
            catch (Exception e) {
            }
            // Insert and commit use the dedicated connection from the session manager; on failure
            // the connection is rolled back and the error is only logged, leaving the caller's
            // result untouched.
            dao.insert(dbc, "TL_B_TRANS_LOG",tlv);
            dbc.commit();
        }catch (Exception e){
            if(dbc != null){
                try{
                    dbc.rollback();
                    
                }catch(SQLException e1){
                    log.error("[NGPF][OrderReceiver]",e1);
                }
            }
            log.error("[NGPF][OrderReceiver]Write Trans Log Exception",e);
        }finally{
            if(dbc != null){
                try {
                    dbc.close();
                    dbc = null;
                }
                catch (SQLException e) {
                    log.error("[NGPF][OrderReceiver]",e);
                }
            }
            dao = null;
        }
    }
    
    /**
     * @Description 写请求流水(已弃用)
     * @param beginTime
     * @param di
     * @return void
     */
    @Deprecated
    public void writeTransLogOld(String beginTime,DataInput di) {
        // Older variant: uses the fixed ngpf route and the DAO's own insert without an explicit
        // connection, records PF_ORDER_SYNC in every case, and builds PROC_ID from TRADE_ID
        // followed by INTF_TAG; errors are only logged.
        try {
            BaseDAO dao = DAOManager.createDAO(BaseDAO.class,"ngpf");
            
            IData tlv = new DataMap();
            String time ="";
            try{
                time =new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(TimeUtil.currentTimeMillis(false)));
            }catch(Exception e){}
            tlv.put("TRANS_ID",time+StringTools.addSingleStr(dao.getSequence("SEQ_TRANSLOG_TRANSID")+"","0",8,true));
            tlv.put("TRANS_CODE", "PF_ORDER_SYNC");
            tlv.put("DIRECTION","1");
            tlv.put("PROC_ID", (di.getHead().getString("TRADE_ID")+ di.getHead().getString("INTF_TAG")));
            tlv.put("REQ_TIME", beginTime);
            tlv.put("RSP_TIME", TimeUtil.getSysTime(false));
            tlv.put("RSP_TYPE", di.getHead().getString("X_RESULTTYPE"));
            tlv.put("RSP_CODE", di.getHead().getString("X_RESULTCODE"));
            tlv.put("RSP_DESC", StringTools.subStringByByteLength(di.getHead().getString("X_RESULTINFO"),2000));
            tlv.put("MONTH", Integer.parseInt(TimeProcessor.convertDateForm(beginTime,"yyyy-MM-dd HH:mm:ss","MM")));
            dao.insert("TL_B_TRANS_LOG", tlv);
        }catch (Exception e){
            log.error("[NGPF][OrderReceiver]Write Trans Log Exception", e);
        }
    }
    
}
