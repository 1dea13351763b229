/*
 * Single loop that refills the shared subscription list for the import threads. Under the list's
 * monitor it waits, in steps of the thread's sleep time, while subsList or SUBSMAP still holds
 * entries, checking the exit flag after each wake. Once both are empty it loads a batch through
 * SubscribeDao with table type "2", appends it and notifies the waiters. An empty fetch or a fetch
 * error ends process.
 */
package com.valvalio.ngpf.thread.pbossImport;

import com.valvalio.ngpf.bean.subs.SubscribeDao;
import com.valvalio.ngpf.vo.subs.SubscribeVo;
import com.valvalio.util.logger.UIPLogger;
import com.valvalio.util.thread.ThdProcessImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class PbossImportFetchProcessor extends ThdProcessImpl {
	private static final long serialVersionUID = 8944506014493766921L;

	Logger logger = UIPLogger.getLogger(this.getClass());

	@Override
	public void process() throws Exception {
		ArrayList<SubscribeVo> mainSubsList = PbossImportControlThd.subsList;
		Map<Integer,ArrayList<SubscribeVo>> subsMap = PbossImportControlThd.SUBSMAP;
		// If the shared list was cleared to null, a new one is created and published, so the
		// fetcher and the import threads use the same object.
		if (mainSubsList == null) {
			mainSubsList = new ArrayList<SubscribeVo>();
			PbossImportControlThd.subsList = mainSubsList;
		}
		while (!this.getMultiIDoJobThd().getIsExit()) {
			synchronized (mainSubsList) {
				// 有数据或缓存中还有数据时等待sleepTime的时间
				while (!mainSubsList.isEmpty()||!subsMap.isEmpty()) {
					// wait releases the monitor, so import threads can take entries while this
					// thread is idle.
					mainSubsList.wait(this.getMultiIDoJobThd().getSleepTime());
					if(this.getMultiIDoJobThd().getIsExit()) return;
					if(mainSubsList.isEmpty()&&subsMap.isEmpty()) break;
				}

				try {
					SubscribeDao sd = new SubscribeDao("2");
					List<SubscribeVo> tmpList = sd.selectSubsVoListForPbossImport(true,true, true, true, true, true, true);
					// 没有取得数据,结束处理
					if (tmpList == null || tmpList.isEmpty()) {
						return;
					}
					mainSubsList.addAll(tmpList);
				} catch (Exception e) {
					logger.error("[PbossImportFetchProcessor]Fetch Pboss Import subscribe is error.",e);
					return;
				}
				// Wakes threads waiting on the list so they see the new batch.
				mainSubsList.notifyAll();
			}
		}
	}

}
