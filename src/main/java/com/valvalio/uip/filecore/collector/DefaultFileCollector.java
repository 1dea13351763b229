/*
 * Base collector that supplies shared configuration helpers: it resolves the file matcher and the
 * list of collection sources for a business type. Its own collect does nothing, so subclasses
 * provide the real collection.
 */
package com.valvalio.uip.filecore.collector;

import com.valvalio.uip.filecore.data.FilecoreContext;
import com.valvalio.uip.filecore.file.FileMatcher;
import com.valvalio.util.common.ClassLoaderCache;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.configmanager.ConfigManager;
import com.valvalio.util.logger.UIPLogger;

import org.apache.log4j.Logger;

/**
 * 默认实现，用来解析ftp远程配置项，读取本地文件使用了LocalFileCollector，此类只提供公共的方法
 * 
 *
 */
public class DefaultFileCollector implements FileCollector {

	protected Logger log = UIPLogger.getLogger(this.getClass());
	
	
	@Override
	public void collect(FilecoreContext filecoreContext) throws Exception{
		
	}
	
	
	
	/**
	 * Reads the FileMatcher class name under the business type and throws when it is blank, then
	 * gets an instance from ClassLoaderCache. Any failure there, the cast included, is rethrown
	 * with the type and class name attached.
	 */
	public FileMatcher getFileMatcher(String busiType) throws Exception {
		ConfigManager config = ConfigManager.getInstance();
		FileMatcher fileMatcher = null;
		
		String ImplConfig = "FileMatcher";
		String procImpls = config.getParamValue(busiType, ImplConfig);
		if (!StringTools.isValid(procImpls)) {
			throw new Exception(busiType + "---未找到配置项---" + ImplConfig);
		}

		try {
			fileMatcher = (FileMatcher) ClassLoaderCache
					.getObjectByName(procImpls);
			
		} catch (Exception e) {
			throw new Exception(busiType + "--未找到实现类,或类型转换错误---"
					+ ImplConfig + "---" + procImpls, e);
		}
		return fileMatcher;
	}
	
	
	/**
	 * Returns every CollectSource value of the business type; the subclasses throw when the array
	 * is empty.
	 */
	public String[] getCollectSource(String busiType) {
		ConfigManager config = ConfigManager.getInstance();
		return config.getParamValues(busiType, "CollectSource");
	}

}
