/*
 * Contract for a collector that fills the context's file list for the context's business type.
 */
package com.valvalio.uip.filecore.collector;

import com.valvalio.uip.filecore.data.FilecoreContext;

public interface FileCollector {
	
	/**
	 * 进行数据采集的方法，采集到的文件会放到filecoreContext.getFileList()中返回,
	 * fileList中包含文件的绝对路径，
	 * 
	 * @param filecoreContext
	 * @throws Exception
	 */
	public void collect(FilecoreContext filecoreContext) throws Exception;
	
}
