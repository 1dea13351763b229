/*
 * Loops over pending trades in scans of rownum rows and hands each scan to
 * SubscribeBatchProcessor("0").sendRslt. The loop ends when a scan returns nothing or the thread
 * is asked to exit.
 */
package com.valvalio.ngpf.thread.subs.rsp;

import com.valvalio.ngpf.bean.trade.TradeDao;
import com.valvalio.ngpf.vo.trade.TradeVo;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.configmanager.ConfigManager;
import com.valvalio.util.thread.ThdProcessImpl;

import java.util.List;

/**
 * Sends the archive results of pending trades in batches
 * 
 */
public class TradeSpecialBatchProcessor extends ThdProcessImpl {

    private static final long serialVersionUID = -3425902905137556064L;

    /**
     * Scan size from config TradeSpecialBatchThd/ScanCount; an empty, invalid or non-numeric value
     * gives 100.
     */
    private int rownum;

    public TradeSpecialBatchProcessor() {
        ConfigManager configManager = ConfigManager.getInstance();
        String rownum = configManager.getParamValue("TradeSpecialBatchThd", "ScanCount");
        if (!StringTools.isValid(rownum))
            this.rownum = 100;
        else {
            try {
                this.rownum = Integer.parseInt(rownum);
            } catch (Exception ScanCountEx) {
                this.rownum = 100;
            }
        }
    }

    @Override
    public void process() throws Exception {
        while (!this.getMultiIDoJobThd().getIsExit()) {
            TradeDao tradeDao = new TradeDao();
            List<TradeVo> voList = tradeDao.selectVoList(rownum);

            // An empty scan ends this run of process().
            if ((voList == null) || (voList.size() == 0)) {
                break;
            }
            if (!voList.isEmpty()) {
                SubscribeBatchProcessor pro = new SubscribeBatchProcessor("0");
                pro.sendRslt(voList);
            }
        }
    }
}
