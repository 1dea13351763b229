/*
 * Handles SMS-driven work-order requests: saving a new booking date, listing a caller's orders,
 * listing a worker's outside-construction orders and marking those orders as returned. Each public
 * entry point reads REQUEST_INFO from the first SVC_CONT entry and validates the required fields.
 * It then queries or updates the work-order tables through BaseDao or WorkFormDao and returns an
 * IData holding RSP_TYPE, RSP_CODE, RSP_DESC and the matching X_RESULTCODE/X_RESULTINFO pair.
 * Every exit, success or failure, also writes one operation-log record through
 * WorkFormBean.recordOperLog, with the response codes in RSRV_STR1 to RSRV_STR3 and the caller's
 * TRANS_IDO in RSRV_STR5. OutSideBack passes each matched order to confirmReturn, which advances
 * the flow, logs the step and sends an SMS, using getWorkFormBml to describe the order.
 */
package com.valvalio.ngpf.ifprocessor;

import com.valvalio.common.data.IData;
import com.valvalio.common.data.IDataset;
import com.valvalio.common.data.impl.DataMap;
import com.valvalio.common.data.impl.DatasetList;
import com.valvalio.ngpf.bean.work.WorkFormDao;
import com.valvalio.ngpf.bean.workformview.WorkFormBean;
import com.valvalio.ngpf.vo.work.WorkFormVo;
import com.valvalio.util.bml.BML;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.common.TimeProcessor;
import com.valvalio.util.configmanager.ConfigManager;
import com.valvalio.util.dao.BaseDao;
import com.valvalio.util.logger.UIPLogger;

import java.sql.Timestamp;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Holds no per-instance state: every member is static, and each call builds its own DAO,
 * WorkFormBean and log record, so calls share only the logger.
 */
public class IFUIP
{
    /**
     * Class-wide logger from UIPLogger; SaveBookingTime, OutSideBack and confirmReturn report
     * through it, while the two listing methods print stack traces instead.
     */
    private static Logger logger = UIPLogger.getLogger(IFUIP.class);
    
    /**
     * Sets SUGGEST_TIME on the order rows tied to the caller's number. The number is prefixed with
     * "KD_" to find a TRADE_ID in TF_B_TRADE, and that id plus the prefixed number select the
     * TI_C_MANUAL_LPF and TF_F_WORKFORM rows to update. A number with no trade still returns
     * RSP_TYPE "0"; only RSP_DESC tells the caller that nothing was found.
     */
    public static IData SaveBookingTime(IData data)
    {
        // resData is the reply; in every method here X_RESULTINFO copies RSP_DESC, so callers
        // reading either pair see the same outcome.
        IData resData = new DataMap();
        
        // operData tags every log entry from this method with operation type "Z" and the
        // booking-change description, and it is passed unchanged to each recordOperLog call.
        IData operData = new DataMap();
        operData.put("OPR_TYPE", "Z");
        operData.put("OPR_TYPE_DESC", "短信回复修改预约时间");
        // bml is the operation-log record, not query data; each exit path fills its RSRV_STR
        // fields just before logging.
        BML bml = new BML();
        
        IDataset svcContList = data.getDataset("SVC_CONT");
        if (svcContList == null || svcContList.size() == 0)
        {
            // Failure replies use RSP_TYPE "2", RSP_CODE "2998" and X_RESULTCODE "-1", with
            // RSP_DESC naming the missing field.
            resData.put("RSP_TYPE", "2");
            resData.put("RSP_CODE", "2998");
            resData.put("RSP_DESC", "SVC_CONT 为空");
            resData.put("X_RESULTCODE", "-1");
            resData.put("X_RESULTINFO", resData.getString("RSP_DESC"));
            
            WorkFormBean workFormBean = new WorkFormBean();
            // The failure record keeps the reply's type, code and description in RSRV_STR1 to
            // RSRV_STR3 and the request's TRANS_IDO in RSRV_STR5; RSRV_STR4 stays unset because no
            // booking time has been read yet.
            bml.Bchg("RSRV_STR1", 0, resData.getString("RSP_TYPE"));
            bml.Bchg("RSRV_STR2", 0, resData.getString("RSP_CODE"));
            bml.Bchg("RSRV_STR3", 0, resData.getString("RSP_DESC"));
            bml.Bchg("RSRV_STR5", 0, data.getString("TRANS_IDO"));
            workFormBean.recordOperLog(bml,operData);
            return resData;
        }
        
        // Only the first SVC_CONT entry is consulted; any later entries are ignored.
        IData req = svcContList.getData(0).getData("REQUEST_INFO");
        if (req == null || req.isEmpty())
        {
            resData.put("RSP_TYPE", "2");
            resData.put("RSP_CODE", "2998");
            resData.put("RSP_DESC", "REQUEST_INFO 为空");
            resData.put("X_RESULTCODE", "-1");
            resData.put("X_RESULTINFO", resData.getString("RSP_DESC"));
            
            WorkFormBean workFormBean = new WorkFormBean();
            bml.Bchg("RSRV_STR1", 0, resData.getString("RSP_TYPE"));
            bml.Bchg("RSRV_STR2", 0, resData.getString("RSP_CODE"));
            bml.Bchg("RSRV_STR3", 0, resData.getString("RSP_DESC"));
            bml.Bchg("RSRV_STR5", 0, data.getString("TRANS_IDO"));
            workFormBean.recordOperLog(bml,operData);
            return resData;
        }
        
        String BOOKING_TIME = req.getString("BOOKING_TIME");//预约时间
        // StringTools.isValid gates each required field; a rejected value ends the call with its
        // own RSP_DESC before any database work.
        if (!StringTools.isValid(BOOKING_TIME))
        {
            resData.put("RSP_TYPE", "2");
            resData.put("RSP_CODE", "2998");
            resData.put("RSP_DESC", "预约时间 BOOKING_TIME 为空");
            resData.put("X_RESULTCODE", "-1");
            resData.put("X_RESULTINFO", resData.getString("RSP_DESC"));
            
            WorkFormBean workFormBean = new WorkFormBean();
            bml.Bchg("RSRV_STR1", 0, resData.getString("RSP_TYPE"));
            bml.Bchg("RSRV_STR2", 0, resData.getString("RSP_CODE"));
            bml.Bchg("RSRV_STR3", 0, resData.getString("RSP_DESC"));
            bml.Bchg("RSRV_STR5", 0, data.getString("TRANS_IDO"));
            workFormBean.recordOperLog(bml,operData);
            return resData;
        }
        
        String SERIAL_NUMBER = req.getString("SERIAL_NUMBER");//手机号码
        if (!StringTools.isValid(SERIAL_NUMBER))
        {
            resData.put("RSP_TYPE", "2");
            resData.put("RSP_CODE", "2998");
            resData.put("RSP_DESC", "手机号码 SERIAL_NUMBER 为空");
            resData.put("X_RESULTCODE", "-1");
            resData.put("X_RESULTINFO", resData.getString("RSP_DESC"));
            
            WorkFormBean workFormBean = new WorkFormBean();
            bml.Bchg("RSRV_STR1", 0, resData.getString("RSP_TYPE"));
            bml.Bchg("RSRV_STR2", 0, resData.getString("RSP_CODE"));
            bml.Bchg("RSRV_STR3", 0, resData.getString("RSP_DESC"));
            // The booking time is known from here on, so failure records now also carry it in
            // RSRV_STR4.
            bml.Bchg("RSRV_STR4", 0, BOOKING_TIME);
            bml.Bchg("RSRV_STR5", 0, data.getString("TRANS_IDO"));
            workFormBean.recordOperLog(bml,operData);
            return resData;
        }
        
        logger.info("[SaveBookingTime] BOOKING_TIME : " + BOOKING_TIME + " SERIAL_NUMBER : " + SERIAL_NUMBER);
        
        // rs holds the row count from the TI_C_MANUAL_LPF update and later decides the success
        // wording; it stays 0 when no trade is found. tradeId is declared outside the try so the
        // final log can record it.
        int rs = 0;
        String tradeId = null;
        try
        {
            // BOOKING_TIME is parsed with the pattern yyyy年MM月dd日, so the text needs the Chinese
            // year, month and day markers; the resulting timestamp is the value written to both
            // tables.
            Timestamp bookingDate = TimeProcessor.string2SQLDate(BOOKING_TIME, "yyyy年MM月dd日");
            
            // condi is reused: first as the TF_B_TRADE lookup key, then, once SUBSCRIBE_ID is
            // added, as the update condition for both tables. set carries only SUGGEST_TIME.
            BML condi = new BML();
            BML set = new BML();
            
            set.Bchg("SUGGEST_TIME", 0, bookingDate);
            // Trade rows are matched on the prefixed form, so a caller number 12345 is looked up
            // as KD_12345.
            condi.Bchg("SERIAL_NUMBER", 0, "KD_" + SERIAL_NUMBER);
            
            BaseDao dao = new BaseDao();
            logger.debug("[SaveBookingTime] 查询TF_B_TRADE.TRADE_ID 条件: " + condi);
            // Only TRADE_ID is selected; when several trades match, the value at row 0 is the one
            // used below.
            BML rsBml = dao.selectBML("TF_B_TRADE", new String[]{"TRADE_ID"}, condi, null, null);
            logger.debug("[SaveBookingTime] 查询TF_B_TRADE.TRADE_ID 结果: " + rsBml);
            
            tradeId = rsBml.Bget("TRADE_ID",0);
            if(rsBml != null && StringTools.isValid(tradeId))
            {
                // Adding SUBSCRIBE_ID narrows both updates to rows that match the prefixed number
                // and the found trade id.
                condi.Bchg("SUBSCRIBE_ID", 0, tradeId);

                logger.debug("[SaveBookingTime] 更新TI_C_MANUAL_LPF,TF_F_WORKFORM 参数: " + condi);
                // Both tables receive the same SUGGEST_TIME under the same condition; only this
                // first count feeds rs, while the TF_F_WORKFORM count is only logged.
                rs = dao.update("TI_C_MANUAL_LPF", set, condi);
                logger.debug("[SaveBookingTime] 更新TI_C_MANUAL_LPF 条数: " + rs);
                int i = dao.update("TF_F_WORKFORM", set, condi);
                logger.debug("[SaveBookingTime] 更新TF_F_WORKFORM 条数: " + i);
            }
            else
            {
                // Without a trade id nothing is updated; the reply still succeeds, but its text
                // says no order was found.
                rs = 0;
            }
        }
        catch(Exception e)
        {
            // Any exception from parsing, lookup or update lands here. RSP_DESC becomes the
            // exception message, which Throwable.getMessage returns as null for exceptions built
            // without one.
            logger.error("[SaveBookingTime]执行异常:",e);
            
            resData.put("RSP_TYPE", "2");
            resData.put("RSP_CODE", "2998");
            resData.put("RSP_DESC", e.getMessage());
            resData.put("X_RESULTCODE", "-1");
            resData.put("X_RESULTINFO", resData.getString("RSP_DESC"));
            
            WorkFormBean workFormBean = new WorkFormBean();
            bml.Bchg("RSRV_STR1", 0, resData.getString("RSP_TYPE"));
            bml.Bchg("RSRV_STR2", 0, resData.getString("RSP_CODE"));
            bml.Bchg("RSRV_STR3", 0, resData.getString("RSP_DESC"));
            bml.Bchg("RSRV_STR4", 0, BOOKING_TIME);
            bml.Bchg("RSRV_STR5", 0, data.getString("TRANS_IDO"));
            workFormBean.recordOperLog(bml,operData);
            return resData;
        }
        
        // Reaching this point means no exception was thrown, so RSP_TYPE is "0" even when zero
        // rows were updated.
        resData.put("RSP_TYPE", "0");
        resData.put("RSP_CODE", "0000");
        
        // rs decides only the description: 0 gives the not-found text with the raw number, without
        // the KD_ prefix, and any other count gives "success".
        if(rs==0)
            resData.put("RSP_DESC", "根据号码[" + SERIAL_NUMBER + "]未找到工单");
        else
            resData.put("RSP_DESC", "success");
        
        resData.put("X_RESULTCODE", "0");
        resData.put("X_RESULTINFO", resData.getString("RSP_DESC"));
        
        WorkFormBean workFormBean = new WorkFormBean();
        // Unlike the failure records, the success record also names the trade id as read from the
        // lookup, even when that value failed the validity check, and the prefixed number it was
        // matched against.
        bml.Bchg("SUBSCRIBE_ID", 0, tradeId);
        bml.Bchg("SERIAL_NUMBER", 0, "KD_" + SERIAL_NUMBER);
        bml.Bchg("RSRV_STR1", 0, resData.getString("RSP_TYPE"));
        bml.Bchg("RSRV_STR2", 0, resData.getString("RSP_CODE"));
        bml.Bchg("RSRV_STR3", 0, resData.getString("RSP_DESC"));
        bml.Bchg("RSRV_STR4", 0, BOOKING_TIME);
        bml.Bchg("RSRV_STR5", 0, data.getString("TRANS_IDO"));
        workFormBean.recordOperLog(bml,operData);
        
        return resData;
    }
    
    /**
     * Lists the orders in TF_F_WORKFORM found for the caller's number through the named query
     * "IFUIP-getSubscribeByStaffPhone", limited to BUSINESS_TYPE "1". Each result row becomes one
     * ORDER_INFO entry with the subscribe id, type, status, node and product name. No match still
     * gives a "success" reply.
     */
    public static IData listCustOrdersBySerialNumber(IData data)
    {
        IData resData = new DataMap();
        
        IData operData = new DataMap();
        operData.put("OPR_TYPE", "Z");
        operData.put("OPR_TYPE_DESC", "短信回复查询用户定单");
        // bml1 is the log record here, because the name bml is taken below by the query result.
        BML bml1 = new BML();
        
        IDataset svcContList = data.getDataset("SVC_CONT");
        if (svcContList == null || svcContList.size() == 0)
        {
            resData.put("RSP_TYPE", "2");
            resData.put("RSP_CODE", "2998");
            resData.put("RSP_DESC", "SVC_CONT 为空");
            resData.put("X_RESULTCODE", "-1");
            resData.put("X_RESULTINFO", resData.getString("RSP_DESC"));
            
            WorkFormBean workFormBean = new WorkFormBean();
            bml1.Bchg("RSRV_STR1", 0, resData.getString("RSP_TYPE"));
            bml1.Bchg("RSRV_STR2", 0, resData.getString("RSP_CODE"));
            bml1.Bchg("RSRV_STR3", 0, resData.getString("RSP_DESC"));
            bml1.Bchg("RSRV_STR5", 0, data.getString("TRANS_IDO"));
            workFormBean.recordOperLog(bml1,operData);
            return resData;
        }
        
        IData req = svcContList.getData(0).getData("REQUEST_INFO");
        if (req == null || req.isEmpty())
        {
            resData.put("RSP_TYPE", "2");
            resData.put("RSP_CODE", "2998");
            resData.put("RSP_DESC", "REQUEST_INFO 为空");
            resData.put("X_RESULTCODE", "-1");
            resData.put("X_RESULTINFO", resData.getString("RSP_DESC"));
            
            WorkFormBean workFormBean = new WorkFormBean();
            bml1.Bchg("RSRV_STR1", 0, resData.getString("RSP_TYPE"));
            bml1.Bchg("RSRV_STR2", 0, resData.getString("RSP_CODE"));
            bml1.Bchg("RSRV_STR3", 0, resData.getString("RSP_DESC"));
            bml1.Bchg("RSRV_STR5", 0, data.getString("TRANS_IDO"));
            workFormBean.recordOperLog(bml1,operData);
            return resData;
        }
        
        // Only SERIAL_NUMBER is required here, and it goes to the query without the "KD_" prefix
        // that SaveBookingTime adds.
        String SERIAL_NUMBER = req.getString("SERIAL_NUMBER");
        if (!StringTools.isValid(SERIAL_NUMBER))
        {
            resData.put("RSP_TYPE", "2");
            resData.put("RSP_CODE", "2998");
            resData.put("RSP_DESC", "手机号码 SERIAL_NUMBER 为空");
            resData.put("X_RESULTCODE", "-1");
            resData.put("X_RESULTINFO", resData.getString("RSP_DESC"));
            
            WorkFormBean workFormBean = new WorkFormBean();
            bml1.Bchg("RSRV_STR1", 0, resData.getString("RSP_TYPE"));
            bml1.Bchg("RSRV_STR2", 0, resData.getString("RSP_CODE"));
            bml1.Bchg("RSRV_STR3", 0, resData.getString("RSP_DESC"));
            bml1.Bchg("RSRV_STR5", 0, data.getString("TRANS_IDO"));
            workFormBean.recordOperLog(bml1,operData);
            return resData;
        }
        
        logger.info("listCustOrdersBySerialNumber SERIAL_NUMBER:" + SERIAL_NUMBER);
        // inBml holds the named query's parameters: the caller's number and BUSINESS_TYPE "1".
        BML inBml = new BML();
        inBml.Bchg("SERIAL_NUMBER", 0, SERIAL_NUMBER);
        inBml.Bchg("BUSINESS_TYPE", 0, "1");
        
        try
        {
            BaseDao dao = new BaseDao();
            BML bml = dao.queryBML("TF_F_WORKFORM", "IFUIP-getSubscribeByStaffPhone", inBml);
            if (bml != null)
            {
                IDataset ids = new DatasetList();
                // The row count comes from the SUBSCRIBE_ID column, and each index i reads the
                // same row across all five columns.
                for(int i = 0; i < bml.Bcount("SUBSCRIBE_ID"); i++)
                {
                    IData d = new DataMap();
                    d.put("SUBSCRIBE_ID", bml.Bget("SUBSCRIBE_ID",i));
                    d.put("SUBSCRIBE_TYPE", bml.Bget("SUBSCRIBE_TYPE",i));
                    d.put("SUBSCRIBE_STATUS", bml.Bget("SUBSCRIBE_STATUS",i));
                    d.put("SUBSCRIBE_NODE", bml.Bget("SUBSCRIBE_NODE",i));
                    d.put("PRODUCT_NAME", bml.Bget("PRODUCT_NAME",i));
                    
                    ids.add(d);
                }
                // ORDER_INFO is an IDataset with one map per row; a result with no rows gives an
                // empty list rather than a missing key.
                resData.put("ORDER_INFO", ids);
            }
            else
            {
                // A null query result leaves ORDER_INFO set to null, and the reply still reports
                // success.
                resData.put("ORDER_INFO", null);
            }
        }
        catch (Exception e)
        {
            
            // Query errors go to the stack trace instead of the class logger; the reply carries
            // the exception message.
            e.printStackTrace();
            
            resData.put("RSP_TYPE", "2");
            resData.put("RSP_CODE", "2998");
            resData.put("RSP_DESC", e.getMessage());
            resData.put("X_RESULTCODE", "-1");
            resData.put("X_RESULTINFO", resData.getString("RSP_DESC"));
            
            WorkFormBean workFormBean = new WorkFormBean();
            bml1.Bchg("RSRV_STR1", 0, resData.getString("RSP_TYPE"));
            bml1.Bchg("RSRV_STR2", 0, resData.getString("RSP_CODE"));
            bml1.Bchg("RSRV_STR3", 0, resData.getString("RSP_DESC"));
            // The number is known by now, so log records carry it in RSRV_STR4.
            bml1.Bchg("RSRV_STR4", 0, SERIAL_NUMBER);
            bml1.Bchg("RSRV_STR5", 0, data.getString("TRANS_IDO"));
            workFormBean.recordOperLog(bml1,operData);
            return resData;
        }
        
        // The success reply is the same whether ORDER_INFO holds rows, no rows or null.
        resData.put("RSP_TYPE", "0");
        resData.put("RSP_CODE", "0000");
        resData.put("RSP_DESC", "success");
        resData.put("X_RESULTCODE", "0");
        resData.put("X_RESULTINFO", resData.getString("RSP_DESC"));
        
        WorkFormBean workFormBean = new WorkFormBean();
        bml1.Bchg("RSRV_STR1", 0, resData.getString("RSP_TYPE"));
        bml1.Bchg("RSRV_STR2", 0, resData.getString("RSP_CODE"));
        bml1.Bchg("RSRV_STR3", 0, resData.getString("RSP_DESC"));
        bml1.Bchg("RSRV_STR4", 0, SERIAL_NUMBER);
        bml1.Bchg("RSRV_STR5", 0, data.getString("TRANS_IDO"));
        workFormBean.recordOperLog(bml1,operData);
        
        return resData;
    }
    
    /**
     * Lists the outside-construction orders assigned to the caller, using the sender's number as
     * STAFF_PHONE rather than as a customer number. WorkFormDao filters by that phone, node
     * template "outsideConstruction" and BUSINESS_TYPE "1", and each match is cut down to
     * subscribe id, customer name and phone in ORDER_INFO.
     */
    public static IData listOutSideOrdersBySerialNumber(IData data)
    {
        IData resData = new DataMap();
        
        IData operData = new DataMap();
        operData.put("OPR_TYPE", "Z");
        operData.put("OPR_TYPE_DESC", "短信查询外线施工工单");
        BML bml = new BML();
        
        IDataset svcContList = data.getDataset("SVC_CONT");
        if (svcContList == null || svcContList.size() == 0)
        {
            resData.put("RSP_TYPE", "2");
            resData.put("RSP_CODE", "2998");
            resData.put("RSP_DESC", "SVC_CONT 为空");
            resData.put("X_RESULTCODE", "-1");
            resData.put("X_RESULTINFO", resData.getString("RSP_DESC"));
            
            WorkFormBean workFormBean = new WorkFormBean();
            bml.Bchg("RSRV_STR1", 0, resData.getString("RSP_TYPE"));
            bml.Bchg("RSRV_STR2", 0, resData.getString("RSP_CODE"));
            bml.Bchg("RSRV_STR3", 0, resData.getString("RSP_DESC"));
            bml.Bchg("RSRV_STR5", 0, data.getString("TRANS_IDO"));
            workFormBean.recordOperLog(bml,operData);
            return resData;
        }
        
        IData req = svcContList.getData(0).getData("REQUEST_INFO");
        if (req == null || req.isEmpty())
        {
            resData.put("RSP_TYPE", "2");
            resData.put("RSP_CODE", "2998");
            resData.put("RSP_DESC", "REQUEST_INFO 为空");
            resData.put("X_RESULTCODE", "-1");
            resData.put("X_RESULTINFO", resData.getString("RSP_DESC"));
            
            WorkFormBean workFormBean = new WorkFormBean();
            bml.Bchg("RSRV_STR1", 0, resData.getString("RSP_TYPE"));
            bml.Bchg("RSRV_STR2", 0, resData.getString("RSP_CODE"));
            bml.Bchg("RSRV_STR3", 0, resData.getString("RSP_DESC"));
            bml.Bchg("RSRV_STR5", 0, data.getString("TRANS_IDO"));
            workFormBean.recordOperLog(bml,operData);
            return resData;
        }
        
        String SERIAL_NUMBER = req.getString("SERIAL_NUMBER");
        if (!StringTools.isValid(SERIAL_NUMBER))
        {
            resData.put("RSP_TYPE", "2");
            resData.put("RSP_CODE", "2998");
            resData.put("RSP_DESC", "手机号码 SERIAL_NUMBER 为空");
            resData.put("X_RESULTCODE", "-1");
            resData.put("X_RESULTINFO", resData.getString("RSP_DESC"));
            
            WorkFormBean workFormBean = new WorkFormBean();
            bml.Bchg("RSRV_STR1", 0, resData.getString("RSP_TYPE"));
            bml.Bchg("RSRV_STR2", 0, resData.getString("RSP_CODE"));
            bml.Bchg("RSRV_STR3", 0, resData.getString("RSP_DESC"));
            bml.Bchg("RSRV_STR5", 0, data.getString("TRANS_IDO"));
            workFormBean.recordOperLog(bml,operData);
            return resData;
        }
        
        logger.info("listOutSideOrdersBySerialNumber SERIAL_NUMBER[STAFF_PHONE]:" + SERIAL_NUMBER);
        
        BML inBml = new BML();
        // The request's SERIAL_NUMBER fills the STAFF_PHONE condition, so orders are matched by
        // the assigned staff's phone, not the customer's.
        inBml.Bchg("STAFF_PHONE", 0, SERIAL_NUMBER);
        inBml.Bchg("NODE_TEMPLET_ID", 0, "outsideConstruction");
        inBml.Bchg("BUSINESS_TYPE", 0, "1");
        
        try
        {
            WorkFormDao dao = new WorkFormDao();

            // The two false flags are passed as they are; results come back as WorkFormVo objects
            // rather than as a BML.
            List<WorkFormVo> wfvoList = dao.selectWorkFormVoListByCondition(inBml, false, false);

            if (wfvoList != null)
            {
                IDataset ids = new DatasetList();
                // Only three fields of each order go into the reply; the rest of the WorkFormVo is
                // not returned.
                for(WorkFormVo vo : wfvoList)
                {
                    IData d = new DataMap();
                    d.put("SUBSCRIBE_ID",vo.getSubscribe_id());
                    d.put("CUST_NAME", vo.getCust_name());
                    d.put("PHONE", vo.getPhone());
                    ids.add(d);
                }
                resData.put("ORDER_INFO", ids);
            }
            else
            {
                resData.put("ORDER_INFO", null);
            }
        }
        catch (Exception e)
        {
            // As in listCustOrdersBySerialNumber, a failure here prints the stack trace instead of
            // using the logger.
            e.printStackTrace();
            
            resData.put("RSP_TYPE", "2");
            resData.put("RSP_CODE", "2998");
            resData.put("RSP_DESC", e.getMessage());
            resData.put("X_RESULTCODE", "-1");
            resData.put("X_RESULTINFO", resData.getString("RSP_DESC"));
            
            WorkFormBean workFormBean = new WorkFormBean();
            bml.Bchg("RSRV_STR1", 0, resData.getString("RSP_TYPE"));
            bml.Bchg("RSRV_STR2", 0, resData.getString("RSP_CODE"));
            bml.Bchg("RSRV_STR3", 0, resData.getString("RSP_DESC"));
            bml.Bchg("RSRV_STR4", 0, SERIAL_NUMBER);
            bml.Bchg("RSRV_STR5", 0, data.getString("TRANS_IDO"));
            workFormBean.recordOperLog(bml,operData);
            return resData;
        }
        
        resData.put("RSP_TYPE", "0");
        resData.put("RSP_CODE", "0000");
        resData.put("RSP_DESC", "success");
        resData.put("X_RESULTCODE", "0");
        resData.put("X_RESULTINFO", resData.getString("RSP_DESC"));
        
        WorkFormBean workFormBean = new WorkFormBean();
        bml.Bchg("RSRV_STR1", 0, resData.getString("RSP_TYPE"));
        bml.Bchg("RSRV_STR2", 0, resData.getString("RSP_CODE"));
        bml.Bchg("RSRV_STR3", 0, resData.getString("RSP_DESC"));
        bml.Bchg("RSRV_STR4", 0, SERIAL_NUMBER);
        bml.Bchg("RSRV_STR5", 0, data.getString("TRANS_IDO"));
        workFormBean.recordOperLog(bml,operData);
        
        return resData;
    }
    
    /**
     * Marks outside-construction orders as returned when the worker replies by SMS. The lookup
     * combines SUBSCRIBE_ID with the sender's number as STAFF_PHONE, and every match goes through
     * confirmReturn. The reply is "success" only when all matches were confirmed without an
     * exception.
     */
    public static IData OutSideBack(IData data)
    {
        IData resData = new DataMap();
        
        IData operData = new DataMap();
        operData.put("OPR_TYPE", "Z");
        operData.put("OPR_TYPE_DESC", "短信回复外线回单");
        BML bml = new BML();
        
        IDataset svcContList = data.getDataset("SVC_CONT");
        if (svcContList == null || svcContList.size() == 0)
        {
            resData.put("RSP_TYPE", "2");
            resData.put("RSP_CODE", "2998");
            resData.put("RSP_DESC", "SVC_CONT 为空");
            resData.put("X_RESULTCODE", "-1");
            resData.put("X_RESULTINFO", resData.getString("RSP_DESC"));
            
            WorkFormBean workFormBean = new WorkFormBean();
            bml.Bchg("RSRV_STR1", 0, resData.getString("RSP_TYPE"));
            bml.Bchg("RSRV_STR2", 0, resData.getString("RSP_CODE"));
            bml.Bchg("RSRV_STR3", 0, resData.getString("RSP_DESC"));
            bml.Bchg("RSRV_STR5", 0, data.getString("TRANS_IDO"));
            workFormBean.recordOperLog(bml,operData);
            return resData;
        }
        
        IData req = svcContList.getData(0).getData("REQUEST_INFO");
        if (req == null || req.isEmpty())
        {
            resData.put("RSP_TYPE", "2");
            resData.put("RSP_CODE", "2998");
            resData.put("RSP_DESC", "REQUEST_INFO 为空");
            resData.put("X_RESULTCODE", "-1");
            resData.put("X_RESULTINFO", resData.getString("RSP_DESC"));
            
            WorkFormBean workFormBean = new WorkFormBean();
            bml.Bchg("RSRV_STR1", 0, resData.getString("RSP_TYPE"));
            bml.Bchg("RSRV_STR2", 0, resData.getString("RSP_CODE"));
            bml.Bchg("RSRV_STR3", 0, resData.getString("RSP_DESC"));
            bml.Bchg("RSRV_STR5", 0, data.getString("TRANS_IDO"));
            workFormBean.recordOperLog(bml,operData);
            return resData;
        }
        
        String SERIAL_NUMBER = req.getString("SERIAL_NUMBER");
        if (!StringTools.isValid(SERIAL_NUMBER))
        {
            resData.put("RSP_TYPE", "2");
            resData.put("RSP_CODE", "2998");
            resData.put("RSP_DESC", "手机号码 SERIAL_NUMBER 为空");
            resData.put("X_RESULTCODE", "-1");
            resData.put("X_RESULTINFO", resData.getString("RSP_DESC"));
            
            WorkFormBean workFormBean = new WorkFormBean();
            bml.Bchg("RSRV_STR1", 0, resData.getString("RSP_TYPE"));
            bml.Bchg("RSRV_STR2", 0, resData.getString("RSP_CODE"));
            bml.Bchg("RSRV_STR3", 0, resData.getString("RSP_DESC"));
            bml.Bchg("RSRV_STR5", 0, data.getString("TRANS_IDO"));
            workFormBean.recordOperLog(bml,operData);
            return resData;
        }
        
        // SUBSCRIBE_ID is required as well as the number; its failure record is the first here to
        // carry the number in RSRV_STR4.
        String SUBSCRIBE_ID = req.getString("SUBSCRIBE_ID");
        if (!StringTools.isValid(SUBSCRIBE_ID))
        {
            resData.put("RSP_TYPE", "2");
            resData.put("RSP_CODE", "2998");
            resData.put("RSP_DESC", "定单号 SUBSCRIBE_ID 为空");
            resData.put("X_RESULTCODE", "-1");
            resData.put("X_RESULTINFO", resData.getString("RSP_DESC"));
            
            WorkFormBean workFormBean = new WorkFormBean();
            bml.Bchg("RSRV_STR1", 0, resData.getString("RSP_TYPE"));
            bml.Bchg("RSRV_STR2", 0, resData.getString("RSP_CODE"));
            bml.Bchg("RSRV_STR3", 0, resData.getString("RSP_DESC"));
            bml.Bchg("RSRV_STR4", 0, SERIAL_NUMBER);
            bml.Bchg("RSRV_STR5", 0, data.getString("TRANS_IDO"));
            workFormBean.recordOperLog(bml,operData);
            return resData;
        }
        
        logger.debug("OutSideBack SUBSCRIBE_ID :" + SUBSCRIBE_ID + " SERIAL_NUMBER[STAFF_PHONE]:" + SERIAL_NUMBER);
        // Declared before the try so the list is still in scope after the catch block, which
        // always returns.
        List<WorkFormVo> wfvoList;
        try
        {
            BML bml1 = new BML();
            bml1.Bchg("SUBSCRIBE_ID", 0, SUBSCRIBE_ID);
            bml1.Bchg("STAFF_PHONE", 0, SERIAL_NUMBER);
            // Same node and business-type filter as listOutSideOrdersBySerialNumber, narrowed to
            // one subscribe id.
            bml1.Bchg("NODE_TEMPLET_ID", 0, "outsideConstruction");
            bml1.Bchg("BUSINESS_TYPE", 0, "1");

            WorkFormDao dao = new WorkFormDao();
            wfvoList = dao.selectWorkFormVoListByCondition(bml1, false, false);
        }
        catch (Exception e1)
        {
            // A lookup failure is reported with the subscribe id in the text instead of the
            // exception message, which goes only to the logger.
            resData.put("RSP_TYPE", "2");
            resData.put("RSP_CODE", "2998");
            resData.put("RSP_DESC", "根据定单号【" + SUBSCRIBE_ID + "】查询外线施工工单异常");
            logger.error("根据定单号【" + SUBSCRIBE_ID + "】查询外线施工工单异常", e1);
            
            resData.put("X_RESULTCODE", "-1");
            resData.put("X_RESULTINFO", resData.getString("RSP_DESC"));
            WorkFormBean workFormBean = new WorkFormBean();
            bml.Bchg("RSRV_STR1", 0, resData.getString("RSP_TYPE"));
            bml.Bchg("RSRV_STR2", 0, resData.getString("RSP_CODE"));
            bml.Bchg("RSRV_STR3", 0, resData.getString("RSP_DESC"));
            // This record sets SUBSCRIBE_ID but not RSRV_STR4.
            bml.Bchg("SUBSCRIBE_ID", 0, SUBSCRIBE_ID);
            bml.Bchg("RSRV_STR5", 0, data.getString("TRANS_IDO"));
            workFormBean.recordOperLog(bml,operData);
            return resData;
        }
        
        // A null list and an empty list both take the not-found branch below.
        if (wfvoList != null && wfvoList.size() > 0)
        {
            // Matches are confirmed in list order. The first failure returns at once, so later
            // matches are not attempted, and this method does nothing to undo the earlier ones.
            for (WorkFormVo vo : wfvoList)
            {
                try
                {
                    confirmReturn(vo);
                }
                catch (Exception e)
                {
                    resData.put("RSP_TYPE", "2");
                    resData.put("RSP_CODE", "2998");
                    resData.put("RSP_DESC", "激活流程引擎失败");
                    logger.error("激活流程引擎失败:", e);
                    
                    resData.put("X_RESULTCODE", "-1");
                    resData.put("X_RESULTINFO", resData.getString("RSP_DESC"));
                    // The failing order's staff id is recorded as the operator of this failure
                    // entry.
                    operData.put("OPR_STAFF_ID", vo.getStaff_id());
                    
                    WorkFormBean workFormBean = new WorkFormBean();
                    bml.Bchg("RSRV_STR1", 0, resData.getString("RSP_TYPE"));
                    bml.Bchg("RSRV_STR2", 0, resData.getString("RSP_CODE"));
                    bml.Bchg("RSRV_STR3", 0, resData.getString("RSP_DESC"));
                    bml.Bchg("SUBSCRIBE_ID", 0, SUBSCRIBE_ID);
                    bml.Bchg("RSRV_STR5", 0, data.getString("TRANS_IDO"));
                    try
                    {
                        // The reply fields are combined with the order's own fields from
                        // getWorkFormBml through BML.copyValue, and the result replaces bml. If
                        // that throws, the entry is logged with only the reply fields.
                        bml = BML.copyValue(bml, getWorkFormBml(vo));
                    }
                    catch (Exception me)
                    {
                    }
                    workFormBean.recordOperLog(bml,operData);
                    return resData;
                }
            }
        }
        else
        {
            resData.put("RSP_TYPE", "2");
            resData.put("RSP_CODE", "2998");
            // The text covers both a missing order and an order assigned to someone else, because
            // the combined lookup cannot tell the two apart.
            resData.put("RSP_DESC", "没有找到该定单号【" + SUBSCRIBE_ID + "】的外线施工工单或工单不属于你！");
            resData.put("X_RESULTCODE", "-1");
            resData.put("X_RESULTINFO", resData.getString("RSP_DESC"));
            
            WorkFormBean workFormBean = new WorkFormBean();
            bml.Bchg("RSRV_STR1", 0, resData.getString("RSP_TYPE"));
            bml.Bchg("RSRV_STR2", 0, resData.getString("RSP_CODE"));
            bml.Bchg("RSRV_STR3", 0, resData.getString("RSP_DESC"));
            bml.Bchg("RSRV_STR4", 0, SERIAL_NUMBER);
            bml.Bchg("RSRV_STR5", 0, data.getString("TRANS_IDO"));
            bml.Bchg("SUBSCRIBE_ID", 0, SUBSCRIBE_ID);
            workFormBean.recordOperLog(bml,operData);
            return resData;
        }
        
        
        // Reached only after every match went through confirmReturn without throwing.
        resData.put("RSP_TYPE", "0");
        resData.put("RSP_CODE", "0000");
        resData.put("RSP_DESC", "success");
        resData.put("X_RESULTCODE", "0");
        resData.put("X_RESULTINFO", resData.getString("RSP_DESC"));
        
        WorkFormBean workFormBean = new WorkFormBean();
        bml.Bchg("RSRV_STR1", 0, resData.getString("RSP_TYPE"));
        bml.Bchg("RSRV_STR2", 0, resData.getString("RSP_CODE"));
        bml.Bchg("RSRV_STR3", 0, resData.getString("RSP_DESC"));
        bml.Bchg("RSRV_STR4", 0, SERIAL_NUMBER);
        bml.Bchg("RSRV_STR5", 0, data.getString("TRANS_IDO"));
        bml.Bchg("SUBSCRIBE_ID", 0, SUBSCRIBE_ID);
        workFormBean.recordOperLog(bml,operData);
        
        return resData;
    }
    
    /**
     * Completes the outside-construction step for one order. It measures whole hours since the
     * insert time against the configured ConstructionFormTime timeInterval, builds the result data
     * and update condition, and advances the flow with commonPageDriveProcess. It then writes a
     * type "I" operation log and tries to send an SMS. Exceptions from the flow step or the log
     * propagate to OutSideBack; SMS exceptions are swallowed.
     */
    public static void confirmReturn(WorkFormVo vo) throws Exception
    {
        logger.debug("[外线回单]开始 IBSYSID:" + vo.getIbsysid() + " SUBSCRIBE_ID:" + vo.getSubscribe_id() + " SERIAL_NUMBER:" + vo.getSerial_number()
                + " STAFF_ID:" + vo.getStaff_id() + " STAFF_PHONE:" + vo.getStaff_phone());
        // The threshold arrives as a string and is converted with Long.valueOf below, so when an
        // insert time exists, a non-numeric configured value throws NumberFormatException and
        // fails this return.
        String interval = ConfigManager.getParamValueDirect("ConstructionFormTime", "timeInterval");
        Timestamp currentTime = TimeProcessor.getCurrentTimestamp();
        Timestamp insertTime = vo.getInsert_time();
        // These defaults of 0 hours and "未超时" apply unchanged when the order has no insert time.
        long use_time = 0;
        String ifovertime = "未超时";
        if (null != insertTime)
        {
            // 统计超时,小时计数，超出配置的超时时间则认为超时。
            long timeDuration = (currentTime.getTime() - insertTime.getTime());
            // Whole hours only, by integer division. An order inserted 5 hours 30 minutes ago
            // gives use_time 5; with timeInterval "4", 5 − 4 = 1 > 0 marks it "超时", while with "5"
            // the difference is 0 and it stays "未超时".
            use_time = timeDuration / (60 * 60 * 1000);
            if (use_time - Long.valueOf(interval) > 0)
            {
                ifovertime = "超时";
            }
        }
        
        // One formatted time serves as COMPLETE_TIME, FINISH_DATE and the SMS FINISH_DATE, so all
        // three match.
        String curTime = TimeProcessor.getCurrentTime("yyyy-MM-dd HH:mm:ss");
        IData rlstData = new DataMap();
        
        // RESULT_TYPE "0" with the answer "否" records that the order does not go into the
        // error-order pool.
        rlstData.put("RESULT_TYPE_DY", "是否进入错单池");
        rlstData.put("RESULT_TYPE", "0");
        rlstData.put("RSP_DESC_DY", "否");
        
        rlstData.put("STAFF_NAME", vo.getStaff_name());
        rlstData.put("STAFF_ID", vo.getStaff_id());
        rlstData.put("STAFF_PHONE", vo.getStaff_phone());
        
        rlstData.put("COMPLETE_TIME", curTime);
        rlstData.put("FINISH_DATE", curTime);
        rlstData.put("USE_TIME", use_time);
        rlstData.put("OVERTIME_TIME", ifovertime);
        
        // 根据NODE_ID调用不同sql
        String nodeId = vo.getNode_templet_id();
        // The current and previous node templates together choose the SQL tag used by the flow
        // step.
        String preNodeId = vo.getPre_node_templet_id();
        // conData identifies the order by IBSYSID and ACCEPT_MONTH and carries the department and
        // staff of the worker completing it.
        IData conData = new DataMap();
        conData.put("IBSYSID", vo.getIbsysid());
        conData.put("ACCEPT_MONTH", vo.getAccept_month());
        conData.put("STATUS", "D");
        conData.put("CITY_CODE", vo.getCity_code());
        conData.put("EPARCHY_CODE", vo.getEparchy_code());
        conData.put("DEPART_ID", vo.getDepart_id());
        conData.put("DEPART_NAME", vo.getDepart_name());
        conData.put("STAFF_ID", vo.getStaff_id());
        conData.put("STAFF_NAME", vo.getStaff_name());
        conData.put("STAFF_PHONE", vo.getStaff_phone());
        String sqlTag = null;
        // Only an outside-construction node reached from centralized booking or error correction
        // uses the district-staff update; every other combination falls to the generic deal-state
        // update.
        if ("outsideConstruction".equals(nodeId) // 当前外线施工
                && ("centralizeBooking".equals(preNodeId) // 前一步是集中预约工单
                || "modifyError".equals(preNodeId))) // 修改错单
        {

            // STATUS "D" is already set above, so this branch only chooses the SQL tag.
            conData.put("STATUS", "D");
            sqlTag = "UPD_DISTRICTSTAFF_BY_IBSYSID_YY";
        }
        else
        {

            // The generic path adds DEAL_STATE "D" beside the existing STATUS.
            conData.put("DEAL_STATE", "D");
            sqlTag = "UPDATE_WORKFORM_DEALSTATE";
        }

        WorkFormBean workFormBean = new WorkFormBean();

        // The flow step comes first: the operation log and SMS below run only if this call returns
        // without throwing.
        workFormBean.commonPageDriveProcess(conData, null, rlstData, sqlTag, "D", "1", true);
        
        logger.debug("[外线回单]结束 IBSYSID:" + vo.getIbsysid() + " SUBSCRIBE_ID:" + vo.getSubscribe_id() + " SERIAL_NUMBER:"
                + vo.getSerial_number() + " STAFF_ID:" + vo.getStaff_id() + " STAFF_PHONE:" + vo.getStaff_phone());
            // 记录日志
        logger.debug("[外线回单]记录操作日志 IBSYSID:" + vo.getIbsysid() + " SUBSCRIBE_ID:" + vo.getSubscribe_id()
                + " SERIAL_NUMBER:" + vo.getSerial_number() + " STAFF_ID:" + vo.getStaff_id() + " STAFF_PHONE:" + vo.getStaff_phone());
        // A separate operData of type "I" keeps this success entry distinct from the type "Z"
        // entries written by OutSideBack.
        IData operData = new DataMap();
        operData.put("OPR_TYPE", "I");
        operData.put("OPR_TYPE_DESC", "短信回复施工完成");
        operData.put("OPR_STAFF_ID", vo.getStaff_id());
        // The log record is built from the order itself by getWorkFormBml, with the worker as
        // operator.
        workFormBean.recordOperLog(getWorkFormBml(vo), operData);

        try
        {
            // 发送短信
            logger.debug("[外线回单]发送短信 IBSYSID:" + vo.getIbsysid() + " SUBSCRIBE_ID:" + vo.getSubscribe_id()
                    + " SERIAL_NUMBER:" + vo.getSerial_number() + " STAFF_ID:" + vo.getStaff_id() + " STAFF_PHONE:"
                    + vo.getStaff_phone());
            IData conParam = new DataMap();
            conParam.put("IBSYSID", vo.getIbsysid());
            conParam.put("FINISH_DATE", curTime);
            // The SMS is keyed by IBSYSID and the shared finish time. Any exception here is caught
            // and ignored, so a send failure neither fails the return nor reaches OutSideBack.
            workFormBean.sendSMS(conParam, false, true,"outsideConstruction");
        }
        catch (Exception me)
        {
        }
    }
    
    /** 根据工单数据构造BML */
    public static BML getWorkFormBml(WorkFormVo vo) throws Exception
    {
        // Copies the order's flow identifiers and customer fields from the WorkFormVo into a
        // single-row BML at index 0; confirmReturn logs it directly, and OutSideBack combines it
        // into its failure record.
        BML bml = new BML();
        bml.Bchg("SUBSCRIBE_ID", 0, vo.getSubscribe_id());
        // 核心数据
        bml.Bchg("FLOW_INSTANCE_ID", 0, vo.getFlow_instance_id());
        bml.Bchg("NODE_TEMPLET_ID", 0, vo.getNode_templet_id());
        bml.Bchg("FLOW_ID", 0, vo.getFlow_id());
        bml.Bchg("BUSI_SIGN", 0, vo.getBusi_sign());
        bml.Bchg("OPER_CODE", 0, vo.getOper_code());

        // 基础数据
        bml.Bchg("AREA_ID_LIST", 0, vo.getArea_id_list());
        bml.Bchg("SERIAL_NUMBER", 0, vo.getSerial_number());
        bml.Bchg("INSTALL_ADDR", 0, vo.getInstall_addr());
        bml.Bchg("BUSINESS_TYPE", 0, vo.getBusiness_type()); // 业务类型
        bml.Bchg("IBSYSID", 0, vo.getIbsysid());
        bml.Bchg("MAIN_WACCT_TAG", 0, vo.getMain_wacct_tag()); // 主副标记
        bml.Bchg("CUST_NAME", 0, vo.getCust_name());
        bml.Bchg("PHONE", 0, vo.getPhone());

        return bml;
    }
    
}
