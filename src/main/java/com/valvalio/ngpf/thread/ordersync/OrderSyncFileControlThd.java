/*
 * Sets up and starts the order-sync child threads and holds the static state they share.
 * initChildThd resolves busiType first, then starts one flow-switch thread, one collector thread
 * and a configurable number of file-processing threads, each paired with its processor object.
 * FILE_POOL is the list the collector fills and waits on. FLOW_CTRL_TAG holds the flow switch
 * value written by GetFlowCtrlProcProcessor.
 */
package com.valvalio.ngpf.thread.ordersync;

import com.valvalio.ngpf.vo.file.OrderFileVo;
import com.valvalio.util.common.ClassLoaderCache;
import com.valvalio.util.common.CommonTools;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.configmanager.ConfigManager;
import com.valvalio.util.logger.UIPLogger;
import com.valvalio.util.thread.CommonControlThd;
import com.valvalio.util.thread.MULTIDoJobThd;
import com.valvalio.util.thread.ThdProcessImpl;

import java.util.ArrayList;

import org.apache.log4j.Logger;

public class OrderSyncFileControlThd extends CommonControlThd{
	
	private static final long serialVersionUID = 1L;
	
	Logger logger = UIPLogger.getLogger(this.getClass());

	/**
	 * The collector processor reads this at the start of each run, so it has to be set before the
	 * threads start.
	 */
	public static String busiType = "";

	//开关
	private static boolean FLOW_CTRL_TAG = false;

	//启动方式-单线程
    private static final byte SINGLE_MODE = 1;
    //启动方式-多线程
    private static final byte MULTI_MODE = 2;
	
	//接口待处理文件名放同步 
	public static ArrayList<OrderFileVo> FILE_POOL = new ArrayList<OrderFileVo>();

	//正在处理的文件池
	public static ArrayList<OrderFileVo> FILE_PROCESSING_POOL = new ArrayList<OrderFileVo>();

	
	public static boolean isFLOW_CTRL_TAG() {
		return FLOW_CTRL_TAG;
	}

	synchronized public static void setFLOW_CTRL_TAG(boolean fLOW_CTRL_TAG) {
		FLOW_CTRL_TAG = fLOW_CTRL_TAG;
	}
	
	/**
	 * 初始化函数需要启动文件接收线程,它有四个参数
	 * 参数1-子线程类名
	 * 参数2-子线程的任务函数
	 * 参数3-子线程的使用模式（SINGLE_MODE或MULTI_MODE）
	 * 参数4-子线程变量申明
	 * 线程启动次数由配置文件中ThreadCount参数决定(初始化)
	 */
	public MULTIDoJobThd[] getFlowCtrlThds = null;
	public MULTIDoJobThd[] getJobThds = null;
	public MULTIDoJobThd[] doJobThds = null;
	
	@Override
	protected void initChildThd() {
		//开关线程
		String getFlowCtrlThdClassName = "com.valvalio.ngpf.thread.ordersync.GetFlowCtrlThd";
		String getFlowCtrlProcClassName = "com.valvalio.ngpf.thread.ordersync.GetFlowCtrlProcProcessor";
		//文件采集线程
		String collectThdClassName = "com.valvalio.ngpf.thread.ordersync.OrderSyncFileCollectThd";
		String collectProcClassName = "com.valvalio.ngpf.thread.ordersync.OrderSyncFileCollectProcessor";
		//文件处理线程
		String fileProcThdClassName = "com.valvalio.ngpf.thread.ordersync.OrderSyncFilePorcThd";
		String fileProcClassName = "com.valvalio.ngpf.thread.ordersync.OrderSyncFilePorcProcessor";
		
		ConfigManager cm = ConfigManager.getInstance(); 
		//如果没有配置则取默认值OrderSyncFile
		busiType = cm.getParamValue(CommonTools.getClassName(getClass().getName()), "BusiType");
		if(!StringTools.isValid(busiType)){
			busiType = "OrderSyncFile";
		}
		
		logger.debug("CName="+CommonTools.getClassName(getClass().getName())+",BusiType="+busiType);
		// 开关线程
		startThd(getFlowCtrlThdClassName, getFlowCtrlProcClassName, SINGLE_MODE, getFlowCtrlThds);
		//采集线程
		startThd(collectThdClassName, collectProcClassName, SINGLE_MODE, getJobThds);
		//处理线程
		startThd(fileProcThdClassName, fileProcClassName, MULTI_MODE, doJobThds);

	}
	
	/**
	 * 初始化方式启动线程
	 * @param thdClassName
	 * @param procClassName
	 * @param threadMode
	 * @param jobThds
	 */
	protected void startThd(String thdClassName, String procClassName, byte threadMode, MULTIDoJobThd[] jobThds) {
		try {
			String thdCName=CommonTools.getClassName(thdClassName);
			ConfigManager configManager = ConfigManager.getInstance();
			MULTIDoJobThd thd = null;
			ThdProcessImpl proc = null;
			int thdNum = 1;
			// Only MULTI_MODE reads ThreadCount. A missing or non-numeric value makes parseInt
			// throw NumberFormatException, and the count falls back to one thread. For example,
			// ThreadCount=4 gives four threads named <name>_0/4 through <name>_3/4.
			if (threadMode == MULTI_MODE) {
				try {
					thdNum = Integer.parseInt(configManager.getParamValue(thdCName, "ThreadCount"));
				} catch (NumberFormatException ex) {
					thdNum = 1;
				}
			}

			jobThds = new MULTIDoJobThd[thdNum];
			for (int i = 0; i < thdNum; i++) {
				// 启动采集、处理线程
				thd = (MULTIDoJobThd)ClassLoaderCache.getObjectByName(thdClassName);
				thd.setThreadName( thdCName+"_"+i+ "/" + thdNum );				
				thd.setThreadCount(thdNum);
				thd.setThreadNum(i);
				jobThds[i] = thd;
				// 初始化线程对应的处理器类
				proc = (ThdProcessImpl)ClassLoaderCache.getObjectByName(procClassName);
				proc.setMultiIDoJobThd(thd);
				thd.setThdProcessor(proc);
				super.childThdList.add(thd);
				//start job thread
				thd.start();
			}
		} catch (Exception ex) {
			// Any failure ends the loop: threads already started in this group keep running and
			// the rest are not created.
			logger.error("[" + className + "] \u542f\u52a8\u5b50\u7ebf\u7a0b\u51fa\u9519->" + thdClassName, ex);
		}
	}	
	
	public void doOnExit() {
		
		//do super doOnExit
		super.doOnExit();
	}
}
