/*
 * Refills the shared PROCESS_LIST with finished flow instances from FlowInstanceDao.fetchDoneFlow,
 * but only once both PROCESS_LIST and SUB_PROCESS are empty. Until then it waits on PROCESS_LIST
 * for the thread's sleep time. After adding rows it wakes the threads waiting on the list.
 * process() returns on an exit request, an empty query result or a query error.
 */
package com.valvalio.pfe.runtime.thread;

import com.valvalio.pfe.core.vo.FlowInstanceVo;
import com.valvalio.pfe.dao.FlowInstanceDao;
import com.valvalio.util.logger.UIPLogger;
import com.valvalio.util.thread.ThdProcessImpl;

import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class InstanceToHisFetchProc extends ThdProcessImpl {
    private static final long serialVersionUID = 681913032281191124L;
    Logger logger = UIPLogger.getLogger(this.getClass());

    /**
     * 待处理队列为空时，获取已完成的流程实例，放到待处理的进程列表中
     * 
     * @see com.valvalio.util.thread.ThdProcessImpl#process()
     */
    @Override
    public void process() throws Exception {
        List<FlowInstanceVo> mainList = InstanceToHisControlThd.PROCESS_LIST;
        Map<Integer, List<FlowInstanceVo>> subMap = InstanceToHisControlThd.SUB_PROCESS;

        while (!getMultiIDoJobThd().getIsExit()) {
            synchronized (mainList) {
                while (!mainList.isEmpty() || !subMap.isEmpty()) {
                    // 队列中还有待处理的进程时等待
                    mainList.wait(getMultiIDoJobThd().getSleepTime());
                    if (getMultiIDoJobThd().getIsExit()) {
                        return;
                    }
                    // 队列被处理完则向任务池中查找待处理的进程
                    if (mainList.isEmpty() && subMap.isEmpty()) {
                        break;
                    }
                }

                FlowInstanceDao fd = null;
                try {
                    fd = new FlowInstanceDao(false);
                    List<FlowInstanceVo> tmpList = fd.fetchDoneFlow();
                    // Returning here releases the monitor without notifying, since nothing was
                    // added.
                    if (tmpList == null || tmpList.isEmpty()) {
                        return;
                    }
                    mainList.addAll(tmpList);
                } catch (Exception e) {
                    logger.error("[InstanceToHisFetchProc]Fetch FlowInstance error.", e);
                    return;
                } finally {
                    if (fd != null) {
                        // cleanDBBean runs on every path once the DAO has been created.
                        fd.cleanDBBean();
                    }
                }
                /**
                 * 通知处理队列的线程进行处理
                 */
                mainList.notifyAll();
            }
        }
    }

}
