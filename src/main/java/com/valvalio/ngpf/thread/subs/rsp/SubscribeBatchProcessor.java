package com.valvalio.ngpf.thread.subs.rsp;

import com.valvalio.common.data.IData;
import com.valvalio.common.data.impl.DataMap;
import com.valvalio.ngpf.bean.ordersync.OrderSyncFileDao;
import com.valvalio.ngpf.bean.subs.SubscribeDao;
import com.valvalio.ngpf.bean.trade.TradeDao;
import com.valvalio.ngpf.bean.trade.TradeRspDao;
import com.valvalio.ngpf.vo.subs.ParamRsltVo;
import com.valvalio.ngpf.vo.subs.SubscribeVo;
import com.valvalio.ngpf.vo.trade.TradeRspVo;
import com.valvalio.ngpf.vo.trade.TradeVo;
import com.valvalio.uip.data.BaseTriple;
import com.valvalio.util.bml.BML;
import com.valvalio.util.common.DataConvertTools;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.common.TimeProcessor;
import com.valvalio.util.compress.ArchiveChange;
import com.valvalio.util.compress.CompressTools;
import com.valvalio.util.configmanager.ConfigManager;
import com.valvalio.util.dao.DBCacheManager;
import com.valvalio.util.file.FileTools;
import com.valvalio.util.logger.UIPLogger;
import com.valvalio.util.thread.ThdProcessImpl;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 回退批量返回的数据
 */

@SuppressWarnings("rawtypes")
public class SubscribeBatchProcessor extends ThdProcessImpl {

    private static final long serialVersionUID = 1351375855398002219L;
    private Logger logger = UIPLogger.getLogger(getClass()); // 调试用日志
    private int rownum = 100;
    private final String BUSI_TYPE = "SubscribeBatchThd";
    private String regex = "\u0001";
    private String charset = "GB2312";
    private final String localPath;
    private final String remotePath;
    private String tableType; // 0:红色通道1:绿色通道 2:落地方案

    public SubscribeBatchProcessor(String tableType) {
        ConfigManager configManager = ConfigManager.getInstance();
        rownum = 100;
        try {
            rownum = Integer.parseInt(configManager.getParamValue(BUSI_TYPE,
                    "ScanCount"));
        } catch (Exception ScanCountEx) {
            ScanCountEx.printStackTrace();
            rownum = 100;
        }
        localPath = ConfigManager.getParamValueDirect(BUSI_TYPE, "localPath");
        FileTools.mkdirs(localPath);
        remotePath = ConfigManager.getParamValueDirect(BUSI_TYPE, "remotePath");
        FileTools.mkdirs(remotePath);
        this.tableType = tableType;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.valvalio.util.thread.ThdProcessor#process()
     */
    @Override
    public void process() throws Exception {
        while (!getMultiIDoJobThd().getIsExit()) {

            // 获取指定记录行数的数据
            SubscribeDao subscribeDao = new SubscribeDao(tableType);
            List<SubscribeVo> voList = subscribeDao
                    .selectSubscribeListByStatus(rownum);
            if (voList == null || voList.size() == 0) {
                break;
            }

            if (!voList.isEmpty()) {

                List<SubscribeVo> updateSubscribeList = new ArrayList<SubscribeVo>();
                List<TradeRspVo> updateTradeRspList = new ArrayList<TradeRspVo>();
                List<TradeVo> updateTradeList = new ArrayList<TradeVo>();

                uniteData(voList, updateSubscribeList, updateTradeRspList,
                        updateTradeList);

                sendRslt(updateTradeList);

                updateDb(updateSubscribeList, updateTradeRspList,
                        updateTradeList);

                logger.debug("[SubscribeBatchProcessor]" + "处理了" + voList.size()
                        + "条数据.");
            }
        }
    }

    /**
     * @param voList
     * @param updateSubscribeList
     * @param updateTradeRspList
     * @param updateTradeList
     * @throws Exception
     */
    private void uniteData(List<SubscribeVo> voList,
            List<SubscribeVo> updateSubscribeList,
            List<TradeRspVo> updateTradeRspList, List<TradeVo> updateTradeList)
            throws Exception {
        try {
            for (SubscribeVo subscribeVo : voList) {
                String subscribe_id = subscribeVo.getSubscribe_id();
                String intf_tag = subscribeVo.getIntf_tag();
                String deal_seq = subscribeVo.getDeal_seq();
                int user_partition = subscribeVo.getUser_partition();

                // 取得同一分片subscribe_id下的子表数据
                List<SubscribeVo> list = new SubscribeDao(tableType)
                        .selectSubscribeVoFinish01(subscribe_id, intf_tag,
                                deal_seq, user_partition);

                list.add(subscribeVo); // 合并

                // 准备Subscribe表的
                BaseTriple<Integer, String, BML> bt = new BaseTriple<Integer, String, BML>();
                prepareSubscribeList(list, updateSubscribeList, bt);

                // 准备trade_rsp表的数据
                prepareTradeRspList(subscribeVo, bt, updateTradeRspList);

                // 准备trade表的数据
                prepareTradeList(bt, subscribeVo, updateTradeList);
            }
        } catch (Exception e) {
            logger.error(e);
            throw e;
        }
    }

    /**
     * @param bt
     * @param subscribeVo
     * @param updateTradeList
     * @throws Exception
     */
    private void prepareTradeList(BaseTriple<Integer, String, BML> bt,
            SubscribeVo subscribeVo, List<TradeVo> updateTradeList)
            throws Exception {
        int state = bt.getValue1();
        int execMonth = subscribeVo.getAccept_month(); // 接受日期月份
        long trade_id = Long.parseLong(subscribeVo.getSubscribe_id()); // subscribe_id
        String intf_tag = subscribeVo.getIntf_tag(); // intf_tag

        TradeVo tradeVo = new TradeVo();
        tradeVo.setAccept_month(execMonth);
        tradeVo.setTrade_id(trade_id);
        tradeVo.setIntf_tag(intf_tag);
        TradeDao dao = new TradeDao();
        tradeVo = dao.selectTradeVo(execMonth, trade_id, intf_tag); // 根据主键查询trade
        if (tradeVo != null) {
            tradeVo.setExec_desc(StringTools.subStringByByteLength(
                    bt.getValue2(), 2000));
            tradeVo.setCancel_tag(subscribeVo.getCancel_tag());
            tradeVo.setPhase_tag(subscribeVo.getNeed_rspcrm());
            tradeVo.setParam_value(bt.getValue3()); // 合并后的param_value
            tradeVo.setStatus(state == -1 ? "2" : state > 0 ? "3" : "2");
            tradeVo.setDb_src(subscribeVo.getDb_src());
            tradeVo.setEparchy_code(subscribeVo.getEparchy_code());
            tradeVo.setRsrv_str9(state == -1 ? "2" : state > 0 ? "1" : "0");
            updateTradeList.add(tradeVo);
        }
    }

    /**
     * @param subscribeVo
     * @param bt
     * @param updateTradeRspList
     */
    private void prepareTradeRspList(SubscribeVo subscribeVo,
            BaseTriple<Integer, String, BML> bt,
            List<TradeRspVo> updateTradeRspList) {
        String paramValue = DataConvertTools.toString(bt.getValue3());
        // trade_rsp的ACCEPT_MONTH取trade_accept_date中的月。
        int execMonth = Integer.parseInt(TimeProcessor.date2String(
                subscribeVo.getTrade_accept_date(), "MM"));
        if (StringTools.isValid(paramValue)) {
            List<String> paramvalues = StringTools.splitStringByByteLength(
                    paramValue, 2048, ">", "<");
            int i = 0;
            for (String str : paramvalues) {
                TradeRspVo tradeRspVo = new TradeRspVo();
                tradeRspVo.setAccept_month(execMonth);
                tradeRspVo.setIntf_tag(subscribeVo.getIntf_tag());
                tradeRspVo.setParam_value(str);
                tradeRspVo.setSeq(i++);
                tradeRspVo.setSubscribe_id(subscribeVo.getSubscribe_id());
                updateTradeRspList.add(tradeRspVo);
            }
            logger.debug("[tradeRspVo size=" + paramvalues.size()
                    + ",subscribe_id=" + subscribeVo.getSubscribe_id()
                    + ",seq=" + i + ",intf_tag=" + subscribeVo.getIntf_tag()
                    + ",accept_month=" + execMonth + "]");
        }
    }

    /**
     * @param voList
     * @param updateSubscribeList
     * @param bt
     */
    private void prepareSubscribeList(List<SubscribeVo> voList,
            List<SubscribeVo> updateSubscribeList,
            BaseTriple<Integer, String, BML> bt) {
        BML bml = new BML();
        int state = 0;
        String exeDesc = "";
        for (SubscribeVo vo : voList) {
            // 对param_value进行合并
            List<ParamRsltVo> paramRsltVoList = vo.getParamRsltVoList();
            if (paramRsltVoList != null) {
                for (ParamRsltVo v : paramRsltVoList) {
                    bml = BML.copyValue(v.getBml_value(), bml);
                }
            }

            // 统计状态不为2的记录数
            String status = vo.getStatus();
            state = !"2".equals(status) ? state + 1 : state;
            if ("3".equals(status)) {// 回退
                vo.setStatus("9");
            } else if ("2".equals(status)) {// 失败
                vo.setStatus("5");
            }
            vo.setFinish_time(new Timestamp(DBCacheManager.getSysdateDirect()));
            updateSubscribeList.add(vo);
            exeDesc = StringTools.isValid(exeDesc) ? exeDesc + "|"
                    + vo.getError_desc() : vo.getError_desc();
        }
        bt.setValue1(state);
        bt.setValue2(exeDesc);
        bt.setValue3(bml);
    }

    /**
     * 根据分片标识更新数据库
     *
     * @param updateSubscribeList
     *            Subscribe的更新集合
     * @param updateTradeRspList
     *            TradeRsp的更新集合
     * @param updateTradeList
     *            Trade的更新集合
     * @throws Exception
     */
    private void updateDb(List<SubscribeVo> updateSubscribeList,
            List<TradeRspVo> updateTradeRspList, List<TradeVo> updateTradeList)
            throws Exception {
        SubscribeDao subscribeDao = null;
        TradeRspDao traderspDao = null;
        TradeDao tradeDao = null;
        try {
            subscribeDao = new SubscribeDao(tableType);
            subscribeDao.setAutoCommit(false);
            subscribeDao.setAutoClean(false);

            traderspDao = new TradeRspDao(subscribeDao.getDbBean());
            traderspDao.setAutoCommit(false);
            traderspDao.setAutoClean(false);

            tradeDao = new TradeDao(subscribeDao.getDbBean());
            tradeDao.setAutoCommit(false);
            tradeDao.setAutoClean(false);

            subscribeDao.updateVoList(updateSubscribeList); // 更新

            traderspDao.insertVoList(updateTradeRspList); // 插入

            tradeDao.updateVoList(updateTradeList); // 更新trade表中的数据

            subscribeDao.commit(); // 事务一起提交
        } catch (Exception e) {
            subscribeDao.rollback();
            logger.debug(e);
            throw e;
        } finally {
            subscribeDao.cleanDBBean();
        }
    }

    /**
     * 批量回退返回的数据写入文件并压缩
     *
     * @param listVo
     *            实体类列表
     * @throws Exception
     */
    public void sendRslt(List<TradeVo> listVo) throws Exception {
        List<String> list = new ArrayList<String>();
        List<TradeVo> tradeVoList = new ArrayList<TradeVo>();
        List<String> dataList = new ArrayList<String>();
        TradeDao tradeDao = new TradeDao();
        OrderSyncFileDao orderFileDao = new OrderSyncFileDao();
        String batchId = "";
        String fileName = "";
        String head = "";
        DBCacheManager manager = DBCacheManager.getInstance();
        try {
            for (int i = 0; i < listVo.size(); i++) {
                TradeVo vo = listVo.get(i);
                String batchId_ = vo.getPf_batch_id();
                String doneNum = orderFileDao.queryDoneNum(batchId_);
                head = TimeProcessor.getCurrentTime("yyyyMMddHHmmss") + "_"
                        + doneNum;
                // 批次号为空，则初始化行的批次号
                if (!StringTools.isValid(batchId)) {
                    dataList.add(head + regex);
                    batchId = batchId_;
                } else {// 批次号不为空，判断是否同批次，若为不同批次则生成文件并重新声明list
                    if (!batchId.equals(batchId_)) {
                        String fileSeq = formatSeq(manager.nextVal(
                                "SEQ_FILERSP", 5), "0", 5);
                        fileName = localPath + batchId
                                + "_RSP_" + fileSeq;
                        writeList2File(dataList, fileName);
                        list.add(fileName);// 将文件放入文件list
                        dataList = new ArrayList<String>();
                        dataList.add(head + regex);
                        batchId = batchId_;
                        // 更新订单返回信息
                        tradeDao.updateVoList(tradeVoList);
                        tradeVoList = new ArrayList<TradeVo>();
                    }
                }
                Timestamp finishtime = new Timestamp(DBCacheManager
                        .getSysdateDirect());
                String status = vo.getStatus();
                String data = DataConvertTools
                        .toString(getDataBody(vo));
                dataList.add(data + regex);
                if ("2".equals(status)) { // 失败
                    status = "5";
                    vo.setStatus(status);
                } else if ("3".equals(status)) {// 回退
                    status = "9";
                    vo.setStatus(status);
                }
                vo.setFinish_date(finishtime);
                tradeVoList.add(vo);
            }
            if (dataList.size() > 0) {
                String fileSeq = formatSeq(manager.nextVal("SEQ_FILERSP", 5),
                        "0", 5);
                fileName = localPath + batchId
                        + "_RSP_" + fileSeq;
                writeList2File(dataList, fileName);
                list.add(fileName);// 将文件放入文件list
                dataList = new ArrayList<String>();
                dataList.add(head + regex);
                tradeDao.updateVoList(tradeVoList);
                tradeVoList = new ArrayList<TradeVo>();
            }

            for (String file : list) {
                List<ArchiveChange> acList = new ArrayList<ArchiveChange>();
                ArchiveChange ac = new ArchiveChange(file, null,// 文件名，归档命令
                        2);// 归档类型
                acList.add(ac);
                // 进行本地压缩
                CompressTools.createArchive(remotePath
                        + file.substring(localPath.length()) + ".zip", acList);
            }

        } catch (Exception e) {
            logger.error(e);
            throw e;
        } finally {
            orderFileDao.cleanDBBean();
            tradeDao.cleanDBBean();
        }
    }

    private void writeList2File(List<String> list, String file)
            throws Exception {
        Writer writer = null;
        try {
            writer = new BufferedWriter(new OutputStreamWriter(
                    new FileOutputStream(file, false), charset));
            for (String s : list) {
                writer.write(s);
            }
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * 组装返回数据
     *
     * @param vo
     * @return dataBody
     * @throws Exception
     */
    private IData getDataBody(TradeVo vo) throws Exception {
        IData body = new DataMap();
        body = DataConvertTools.toIData(vo.getParam_value());
        if (body == null) {
            body = new DataMap();
        }
        body.put("ORDER_ID", vo.getOrder_id());
        body.put("CANCEL_TAG", vo.getCancel_tag());
        body.put("ROUTE_EPARCHY_CODE", vo.getDb_src());
        body.put("TRADE_ID", vo.getTrade_id());
        body.put("USER_EPARCHY_CODE", vo.getEparchy_code());
        body.put("INTF_TAG", vo.getIntf_tag());
        body.put("PHASE_TAG", vo.getPhase_tag());
        body.put("EXEC_CODE", vo.getRsrv_str9());
        body.put("EXEC_DESC", vo.getExec_desc());
        return body;
    }

    /**
     * 格式化顺序
     *
     * @param seq
     * @param s
     * @param length
     * @return 顺序号
     */
    private String formatSeq(int seq, String s, int length) {
        String seqStr = String.valueOf(seq);
        int trueLength = seqStr.length();
        for (int i = 0; i < length - trueLength; i++) {
            seqStr = s + seqStr;
        }
        return seqStr;
    }
}
