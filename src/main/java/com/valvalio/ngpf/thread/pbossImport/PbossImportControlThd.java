/*
 * Starts and supervises the two thread groups of the import. One fetch thread runs
 * PbossImportFetchProcessor, and a configured number of import threads each run their own
 * PbossImportProcessor. The threads coordinate through two static collections, subsList and
 * SUBSMAP. The fetch processor fills subsList and waits on its monitor, and it only refills once
 * both collections are empty. Each started thread is registered in the inherited childThdList.
 */
package com.valvalio.ngpf.thread.pbossImport;

import com.valvalio.ngpf.vo.subs.SubscribeVo;
import com.valvalio.util.common.CommonTools;
import com.valvalio.util.configmanager.ConfigManager;
import com.valvalio.util.logger.UIPLogger;
import com.valvalio.util.thread.CommonControlThd;
import com.valvalio.util.thread.MULTIDoJobThd;
import com.valvalio.util.thread.ThdProcessImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

@SuppressWarnings("deprecation")
public class PbossImportControlThd extends CommonControlThd {
	private static final long serialVersionUID = 4951623547190822823L;

	Logger logger = UIPLogger.getLogger(this.getClass());
	
	private static final byte SINGLE_MODE = 1;// 单线程

	private static final byte MULTI_MODE = 2;// 多线程

	public MULTIDoJobThd[] getJobThds = null;

	public MULTIDoJobThd[] doJobThds = null;
	

	/**
	 * Shared across all threads; the fetch processor appends each fetched batch here and uses this
	 * list's monitor for waiting and notifying.
	 */
	public static ArrayList<SubscribeVo> subsList = new ArrayList<SubscribeVo>();
	/**
	 * The fetch processor does not fetch again while this map still holds entries.
	 */
	public static Map<Integer,ArrayList<SubscribeVo>> SUBSMAP = new HashMap<Integer,ArrayList<SubscribeVo>> ();
	@Override
	protected void initChildThd() {
		startThd(PbossImportFetchThd.class,PbossImportFetchProcessor.class,SINGLE_MODE,getJobThds);
		logger.info("[PbossImportControlThd]PbossImportFetchThd is started.");
		startThd(PbossImportThd.class,PbossImportProcessor.class,MULTI_MODE,doJobThds);
		logger.info("[PbossImportControlThd]PbossImportThd is started.");
	}
	
	/**
	 * Builds thdNum threads of thdClazz, each paired with a new procClazz instance, and starts
	 * each one. Single mode always yields one thread.
	 */
	protected void startThd(Class<? extends MULTIDoJobThd> thdClazz,Class<? extends ThdProcessImpl>procClazz,byte threadMode,MULTIDoJobThd jobThds[]){
      int i = 0,  thdNum = 1;
      String thdCName = CommonTools.getClassName(thdClazz.getName());

      MULTIDoJobThd thd = null;
      ThdProcessImpl proc = null;
      
      try {
        ConfigManager configManager = ConfigManager.getInstance();
        if (threadMode == MULTI_MODE) {
          try {
            // The config section is the name derived from thdClazz. A missing or non-numeric
            // ThreadCount makes parseInt throw NumberFormatException, which falls back to one
            // thread.
            thdNum = Integer.parseInt(configManager.getParamValue(thdCName, "ThreadCount"));
          } catch (NumberFormatException ex1) {
            thdNum = 1;
          }
        }

        jobThds = new MULTIDoJobThd[thdNum];

        for (i = 0; i < thdNum; i++) {
          // 取得线程对象控制线程
          thd = thdClazz.newInstance();
          // For example, the thread with index 0 out of 3 gets the derived name followed by
          // "_0/3".
          thd.setThreadName(thdCName + "_" + i + "/" + thdNum);
          thd.setThreadCount(thdNum);
          thd.setThreadNum(i);
          jobThds[i] = thd;

          // 创建模板逻辑处理对象
          proc = procClazz.newInstance();

          // 设置工单处理线程
          proc.setMultiIDoJobThd(thd);
          // Processor and thread point at each other, so the processor can read the exit flag and
          // sleep time from its thread.
          thd.setThdProcessor(proc);
          childThdList.add(thd);
          // 启动
          thd.start();
        }
      }
      catch (Exception ex1) {
        // An exception here stops creating the remaining threads, but threads already started keep
        // running.
        logger.error("[InstanceToHisControlThd] startThd is failed ->" + thdCName, ex1);
      }
    
	}
}
