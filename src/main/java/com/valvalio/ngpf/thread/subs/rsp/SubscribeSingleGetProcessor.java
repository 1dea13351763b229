/*
 * Producer for the subscribe pool. It waits until every worker has removed its list, then scans up
 * to rownum pending rows for the given channels. Rows are grouped by user id modulo channelCount,
 * and all groups are published at once with notifyAll so the SubscribeSingleDoProcessor workers
 * wake. An empty scan ends process().
 */
package com.valvalio.ngpf.thread.subs.rsp;

import com.valvalio.ngpf.bean.subs.SubscribeDao;
import com.valvalio.ngpf.vo.subs.SubscribeVo;
import com.valvalio.util.configmanager.ConfigManager;
import com.valvalio.util.thread.ThdProcessImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubscribeSingleGetProcessor extends ThdProcessImpl {

    private static final long serialVersionUID = -3425902905137556064L;

    private Map<Integer, List<SubscribeVo>> map;

    private int channelCount;

    private List<Integer> channelList;

    /**
     * Scan size from config SubscribeSingleGetThd/ScanCount; a missing or non-numeric value gives
     * 100.
     */
    private int rownum;
    
    String tableType;

    public SubscribeSingleGetProcessor() {
    }

    public SubscribeSingleGetProcessor(String tableType , int channelCount, List<Integer> channelList, Map<Integer, List<SubscribeVo>> subscriVoPool) {
        this.channelCount = channelCount;
        this.channelList = channelList;
        map = subscriVoPool;
        this.tableType = tableType;
        ConfigManager configManager = ConfigManager.getInstance();

        try {
            rownum = Integer.parseInt(configManager.getParamValue("SubscribeSingleGetThd", "ScanCount"));
        } catch (Exception ScanCountEx) {
            rownum = 100;
        }
    }

    @SuppressWarnings("unused")
    @Override
    public void process() throws Exception {
        while (!this.getMultiIDoJobThd().getIsExit()) {
            synchronized (map) {
                // Publishing only into an empty pool keeps a channel from receiving a second list
                // while its worker still holds the first.
                while (!map.isEmpty()) {
                    try {
                        map.wait(this.getMultiIDoJobThd().getSleepTime());
                    } catch (InterruptedException ex1) {
                    }
                }
                if (this.getMultiIDoJobThd().getIsExit())
                    return;
            }
            SubscribeDao subscribeDao = new SubscribeDao(tableType);
            List<SubscribeVo> voList = subscribeDao.selectSubscribeListByStatus(rownum, channelCount, channelList);
            if ((voList == null) || (voList.size() == 0)) {
                return;
            }
            
            if (!voList.isEmpty()) {
                Map<Integer, List<SubscribeVo>> tmap = new HashMap<Integer, List<SubscribeVo>>();
                List<SubscribeVo> subsList = null;
                int chl;
                for (Integer integer : channelList) {
                    chl = integer;
                    for (SubscribeVo vo : voList) {
                        // With channelCount 4 and channelList [0, 2], user id 10 goes to list 2,
                        // while user id 7 (remainder 3) lands in no list and is not published.
                        if (chl == (vo.getUser_id() % channelCount)) {
                            subsList = tmap.get(chl);
                            if (subsList == null) {
                                subsList = new ArrayList<SubscribeVo>();
                                tmap.put(chl, subsList);
                            }
                            subsList.add(vo);

                        }
                    }
                }

                synchronized (map) {
                    // putAll and notifyAll run under one lock, so the workers see every list of
                    // the scan together.
                    map.putAll(tmap);
                    map.notifyAll();
                }
            }

        }
    }
}
