/*
 * Starts one SubscribeBatchThd for table type "1", without the TradeSpecialBatchThd that the table
 * type "0" control thread also starts. A failure while creating or starting it is logged and not
 * rethrown.
 */
package com.valvalio.ngpf.thread.subs.rsp;

import com.valvalio.util.logger.UIPLogger;
import com.valvalio.util.thread.CommonControlThd;
import com.valvalio.util.thread.MULTIDoJobThd;

import org.apache.log4j.Logger;

@SuppressWarnings("rawtypes")
public class SubscribeBatchGreenControlThd extends CommonControlThd {
    private static final long serialVersionUID = 8703081839653206735L;
    private Logger logger = UIPLogger.getLogger(getClass());

    /**
     * initChildThd reads this field when it runs. A subclass can set it in its constructor, but
     * the new value only counts if initChildThd runs after construction.
     */
    protected String tableType = "1";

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
    }

    /**
     * 获得线程名
     *
     * @param className
     *            完整类名
     * @return 线程名(类名)
     */
    private String getThreadName(String className) {
        return className.substring(className.lastIndexOf(".") + 1);
    }
}
