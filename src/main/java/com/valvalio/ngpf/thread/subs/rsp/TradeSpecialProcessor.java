/*
 * Per-channel loop that selects up to rownum pending trades of channelId out of channelCount
 * channels and sends each archive result through SubscribeSingleDoProcessor.sendRslt. It then
 * stores the updated rows in one updateVoList call and repeats until a scan is empty or the thread
 * exits. Errors are logged at debug and rethrown, and the DB bean is cleaned after every pass.
 */
package com.valvalio.ngpf.thread.subs.rsp;

import com.valvalio.ngpf.bean.trade.TradeDao;
import com.valvalio.ngpf.vo.trade.TradeVo;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.configmanager.ConfigManager;
import com.valvalio.util.dao.DBCacheManager;
import com.valvalio.util.logger.UIPLogger;
import com.valvalio.util.thread.ThdProcessImpl;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Sends the archive result of each pending trade of one channel
 * 
 */
public class TradeSpecialProcessor extends ThdProcessImpl {

	private static final long serialVersionUID = -3425902905137556064L;

	private Logger logger = UIPLogger.getLogger(getClass());

	private int channelCount;

	private int channelId;

	/**
	 * Scan size from config TradeSpecialThd/ScanCount; 100 when missing or not a number.
	 */
	private int rownum;

	public TradeSpecialProcessor() {
	}

	public TradeSpecialProcessor(int channelCount, int channelId) {
		this.channelCount = channelCount;
		this.channelId = channelId;

		ConfigManager configManager = ConfigManager.getInstance();

		String row = configManager.getParamValue("TradeSpecialThd", "ScanCount");
		if (!StringTools.isValid(row)) {
			rownum = 100;
		} else {
			try {
				rownum = Integer.parseInt(row);
			} catch (Exception ScanCountEx) {
				rownum = 100;
			}
		}
	}

	@Override
	public void process() throws Exception {
		while (!this.getMultiIDoJobThd().getIsExit()) {

			TradeDao tradeDao = null;
			try {
				tradeDao = new TradeDao();

				List<Integer> channelList = new ArrayList<Integer>();
				channelList.add(channelId);

				List<TradeVo> voList = tradeDao.selectVoList(rownum, channelCount, channelList);

				if ((voList == null) || (voList.size() == 0)) {
					break;
				}
				// sendRslt only reads begin from its processor, so a bare instance works; setting
				// begin here makes each reported wait the time since this scan started.
				SubscribeSingleDoProcessor pro = new SubscribeSingleDoProcessor();
				pro.begin = DBCacheManager.getSysdateDirect();
				List<TradeVo> tmpList = new ArrayList<TradeVo>();
				if (!voList.isEmpty()) {

					for (TradeVo vo : voList) {
						pro.sendRslt(vo);
						tmpList.add(vo);
					}
					// Rows are stored only after all sends, carrying the status, finish date and
					// exec_desc that sendRslt set on each.
					tradeDao.updateVoList(tmpList);
				}
			} catch (Exception e) {
				logger.debug(e);
				throw e;
			} finally {
				tradeDao.cleanDBBean();
			}
		}
	}

}
