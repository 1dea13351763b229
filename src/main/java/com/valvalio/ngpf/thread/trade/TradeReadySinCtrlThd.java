/*
 * Control thread that builds a TradePool, preloads the configured convertor classes, then starts
 * the child threads named in its config: one fetch thread and one deal thread per pool channel. On
 * exit it closes the pool and wakes every channel so the deal threads stop waiting.
 */
package com.valvalio.ngpf.thread.trade;

import com.valvalio.util.common.ClassLoaderCache;
import com.valvalio.util.configmanager.ConfigManager;
import com.valvalio.util.logger.UIPLogger;
import com.valvalio.util.thread.CommonControlThd;
import com.valvalio.util.thread.MULTIDoJobThd;

import org.apache.log4j.Logger;

public class TradeReadySinCtrlThd extends CommonControlThd {

    private static final long serialVersionUID = 1302317971073834531L;

    private static final Logger logger = UIPLogger.getLogger(TradeReadySinCtrlThd.class);

    private static final ConfigManager config = ConfigManager.getInstance();

    /**
     * getClass() returns the runtime class here, so a subclass reads the section named by its own
     * simple name.
     */
    private TradePool tradePool = new TradePool(config.getParamValue(getClass().getSimpleName(), "TradePoolConfig"));

    /**
     * Subclass constructors run after this initializer, so a value set there replaces "0".
     */
    protected String dataType = "0";

    @Override
    protected void initChildThd() {

        logger.info("TradePool initial " + tradePool.configMsg());

        // With no channels, it marks itself to exit and starts no child threads.
        if (tradePool.getChannelList().size() <= 0) {
            this.setIsExit(true);
            return;
        }

        // Any exception is swallowed, which also skips the rest of the loads in this block.
        try {
            String[] tables1 = config.getParamValues("TF_B_TRADE", "SVC");
            String[] tables2 = config.getParamValues("TF_B_TRADE", "RES");
            String[] tables3 = config.getParamValues("TF_B_TRADE", "MANUAL");

            if (tables1 != null && tables1.length > 0) {
                for (int i = 0; i < tables1.length; i++) {
                    ClassLoaderCache.getObjectByName(config.getParamValue(tables1[i], "SVC_CONVERTOR"));
                }
            }
            if (tables2 != null && tables2.length > 0) {
                for (int i = 0; i < tables2.length; i++) {
                    ClassLoaderCache.getObjectByName(config.getParamValue(tables2[i], "RES_CONVERTOR"));
                }
            }
            if (tables3 != null && tables3.length > 0) {
                for (int i = 0; i < tables3.length; i++) {
                    ClassLoaderCache.getObjectByName(config.getParamValue(tables3[i], "MANUAL_CONVERTOR"));
                }
            }
            // 加载通用转换
            ClassLoaderCache.getObjectByName("com.valvalio.ngpf.thread.trade.translator.CommonParamTranslator");
        } catch (Exception e1) {
        }

        boolean hasFetchThd = false;
        boolean hasDealThd = false;

        // 获取线程列表
        String[] childThdClassNames = config.getParamValues(className, "ChildThdList");

        // Matching ignores case and compares against full class names; other entries are ignored.
        for (int i = 0; i < childThdClassNames.length; i++) {
            if (childThdClassNames[i].equalsIgnoreCase(TradeFetchThd.class.getName())) {
                hasFetchThd = true;
            }
            if (childThdClassNames[i].equalsIgnoreCase(TradeDealThd.class.getName())) {
                hasDealThd = true;
            }
        }

        try {
            MULTIDoJobThd thd = null;
            // 创建子线程
            if (hasFetchThd) {

                // A single fetch thread feeds the pool shared by all the deal threads.
                thd = new TradeFetchThd(tradePool, dataType);
                thd.setThreadName(thd.getThreadName());
                childThdList.add(thd);
                thd.start();
            }
            if (hasDealThd) {
                // Each deal thread serves one channel id, and its name is suffixed with that id.
                for (int i = 0; i < tradePool.getChannelList().size(); i++) {
                    thd = new TradeDealThd(tradePool, tradePool.getChannelList().get(i));
                    thd.setThreadName(thd.getThreadName() + "_" + tradePool.getChannelList().get(i));
                    childThdList.add(thd);
                    thd.start();
                }
            }

        } catch (Exception e) {
            logger.error("[" + className + "]启动子线程出错", e);
        }
    }

    /**
     * The pool is closed before the wake-up, so deal threads released from waitChannelIf find
     * fetch returning empty lists.
     */
    public void doOnExit() {
        super.doOnExit();
        tradePool.setClosed(true);
        tradePool.notifyChannels();
    }
}
