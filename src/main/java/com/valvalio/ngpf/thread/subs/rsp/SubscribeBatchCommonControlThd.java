/*
 * Starts the batch response workers for table type "0": a SubscribeBatchThd, whose
 * SubscribeBatchProcessor reads subscribe rows, builds trade updates, writes and zips result files
 * and commits, plus a TradeSpecialBatchThd. Each child is added to childThdList before it is
 * started. Each start has its own try block, so if the first fails, the failure is logged and the
 * second still starts.
 */
package com.valvalio.ngpf.thread.subs.rsp;

import com.valvalio.util.logger.UIPLogger;
import com.valvalio.util.thread.CommonControlThd;
import com.valvalio.util.thread.MULTIDoJobThd;

import org.apache.log4j.Logger;

@SuppressWarnings("rawtypes")
public class SubscribeBatchCommonControlThd extends CommonControlThd {
    private static final long serialVersionUID = 5737266102932018099L;
    private Logger logger = UIPLogger.getLogger(getClass());

    /**
     * Handed to SubscribeBatchThd and from there to every SubscribeDao the processor creates.
     */
    private String tableType = "0";

    /* (non-Javadoc)
     * @see com.valvalio.util.thread.CommonControlThd#initChildThd()
     */
    @Override
    protected void initChildThd() {
        String thdClassName = "com.valvalio.ngpf.thread.subs.rsp.SubscribeBatchThd";
        String threadName = getThreadName(thdClassName);
        try {
            MULTIDoJobThd thd = new SubscribeBatchThd(tableType);
            thd.setThreadName(threadName);
            childThdList.add(thd);
            thd.start();
        } catch (Exception ex1) {
            logger.error("[" + threadName + "] 启动子线程出错->" + thdClassName, ex1);
        }
        // 特殊业务处理线程
        thdClassName = "com.valvalio.ngpf.thread.subs.rsp.TradeSpecialBatchThd";
        // Yields "TradeSpecialBatchThd", the part after the last dot.
        threadName = getThreadName(thdClassName);
        try {
            MULTIDoJobThd thd = new TradeSpecialBatchThd();
            thd.setThreadName(threadName);
            childThdList.add(thd);
            thd.start();
        } catch (Exception ex1) {
            logger.error("[" + threadName + "] 启动子线程出错->" + thdClassName, ex1);
        }
    }

    /**
     * 获得线程名
     *
     * @param className
     *            完整类名
     * @return 线程名(类名)
     */
    private String getThreadName(String className) {
        // Keeps the text after the last dot, e.g.
        // "com.valvalio.ngpf.thread.subs.rsp.SubscribeBatchThd" gives "SubscribeBatchThd". With no
        // dot, lastIndexOf returns -1 and the whole string is kept.
        return className.substring(className.lastIndexOf(".") + 1);
    }
}
