/*
 * Starts the child threads that move finished flow instances to history. It starts one
 * InstanceToHisFetchThd running InstanceToHisFetchProc, and a number of InstanceToHisThd threads
 * running InstanceToHisProc read from configuration. The static PROCESS_LIST and SUB_PROCESS are
 * shared between those threads. The fetch side refills PROCESS_LIST only when both are empty, and
 * it uses the list as its monitor.
 */
package com.valvalio.pfe.runtime.thread;

import com.valvalio.pfe.core.vo.FlowInstanceVo;
import com.valvalio.util.common.CommonTools;
import com.valvalio.util.configmanager.ConfigManager;
import com.valvalio.util.logger.UIPLogger;
import com.valvalio.util.thread.CommonControlThd;
import com.valvalio.util.thread.MULTIDoJobThd;
import com.valvalio.util.thread.ThdProcessImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * 流程实例转历史的线程控制，启动获取线程和处理线程
 * 
 */
public class InstanceToHisControlThd extends CommonControlThd {
    private static final long serialVersionUID = 2460945872949292922L;

    Logger logger = UIPLogger.getLogger(this.getClass());

    // 运行模式
    private static final byte SINGLE_MODE = 1;// 单线程
    private static final byte MULTI_MODE = 2;// 多线程

    public MULTIDoJobThd[] getJobThds = null;
    public MULTIDoJobThd[] doJobThds = null;

    /**
     * 用于获取待处理的进程信息
     */
    public static List<FlowInstanceVo> PROCESS_LIST = new ArrayList<FlowInstanceVo>();

    /**
     * 活动任务子流程
     */
    public static Map<Integer, List<FlowInstanceVo>> SUB_PROCESS = new HashMap<Integer, List<FlowInstanceVo>>();

    @Override
    protected void initChildThd() {
        startThd(InstanceToHisFetchThd.class, InstanceToHisFetchProc.class, SINGLE_MODE, getJobThds);
        logger.info("[InstanceToHisControlThd]InstanceToHisFetchThd is started.");
        // 启动处理线程
        startThd(InstanceToHisThd.class, InstanceToHisProc.class, MULTI_MODE, doJobThds);
        logger.info("[InstanceToHisControlThd]InstanceToHisThd is started.");
    }

    /**
     * Each thread gets a name built from the short class name, its index and the count. It is
     * linked with a fresh processor in both directions, added to childThdList and started. For
     * example, ThreadCount "3" gives InstanceToHisThd_0/3 through InstanceToHisThd_2/3, while
     * SINGLE_MODE always starts one thread.
     */
    protected void startThd(Class<? extends MULTIDoJobThd> thdClazz, Class<? extends ThdProcessImpl> procClazz, byte threadMode, MULTIDoJobThd[] jobThds) {
        // 配置模块，需要通类名配置线程
        String thdCName = CommonTools.getClassName(thdClazz.getName());

        MULTIDoJobThd thd = null;
        ThdProcessImpl proc = null;

        int thdNum = 1;
        try {
            ConfigManager configManager = ConfigManager.getInstance();
            if (threadMode == MULTI_MODE) {
                try {
                    // Any value that Integer.parseInt rejects, null included, falls back to one
                    // thread.
                    thdNum = Integer.parseInt(configManager.getParamValue(thdCName, "ThreadCount"));
                } catch (NumberFormatException ex1) {
                    thdNum = 1;
                }
            }

            // A count of 0 starts no threads, and a negative count makes this array throw. The
            // outer catch only logs, and threads started before a failure keep running.
            jobThds = new MULTIDoJobThd[thdNum];
            for (int i = 0; i < thdNum; i++) {
                // 1.启动线程
                thd = thdClazz.newInstance();
                thd.setThreadName(thdCName + "_" + i + "/" + thdNum);
                thd.setThreadCount(thdNum);
                thd.setThreadNum(i);
                jobThds[i] = thd;
                // 2.设置处理过程到线程中
                proc = procClazz.newInstance();
                proc.setMultiIDoJobThd(thd);
                thd.setThdProcessor(proc);
                // 3. 加入子线程集合
                childThdList.add(thd);
                // 4.启动
                thd.start();
            }
        } catch (Exception e) {
            logger.error("[InstanceToHisControlThd] startThd is failed ->" + thdCName, e);
        }
    }

}
