/*
 * Downloads from every configured FTP source the files accepted by the business type's file
 * matcher and puts them all in the context's file list. The matcher is resolved before any source
 * is read, so missing matcher configuration fails the whole run. After that, a blank source name
 * or a download failure is logged and the loop moves on to the next source.
 */
package com.valvalio.uip.filecore.collector;

import com.valvalio.uip.filecore.data.FilecoreContext;
import com.valvalio.uip.filecore.file.FileMatcher;
import com.valvalio.uip.filecore.file.FilePlusVo;
import com.valvalio.uip.filecore.ftp.FtpConfigInfo;
import com.valvalio.uip.filecore.ftp.FtpTools;
import com.valvalio.util.common.StringTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ftp的文件采集，下载符合要求的文件。 下载文件的配置需要在业务类型BUSI_TYPE下配置，如CollectSource=myFtp
 * 同时业务类型（或者其父类型）下配置有myFtp相关的配置项，开头要有myFtp.User、
 * myFtp.Password、myFtp.Host、myFtp.Port、myFtp.RemotePath、 myFtp.LocalPath.
 * 
 */

public class FtpFileCollector extends DefaultFileCollector {
	
	@Override
	public void collect(FilecoreContext filecoreContext) throws Exception {
		List<FilePlusVo> fileList = new ArrayList<FilePlusVo>();
		String busiType = filecoreContext.getBusiType();
		FileMatcher fileMatcher = getFileMatcher(busiType);
		String[] collectSource = getCollectSource(busiType);
		if (collectSource.length == 0) {
			throw new Exception("[LocalFileCollector]获取采集文件配置失败");
		}
		String ftpConfig = null;
		FtpConfigInfo ftpConfigInfo = null;
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("context", filecoreContext);
		for (int i = 0; i < collectSource.length; i++) {
			ftpConfig = collectSource[i];
			try {
				if (!StringTools.isValid(ftpConfig)) {
					log.error("[FtpFileCollector]获取下载文件配置失败---" + i);
					continue;
				}
				ftpConfigInfo = new FtpConfigInfo(ftpConfig,map);
				
				fileList.addAll(FtpTools.downLoadFile(busiType, ftpConfigInfo,
						fileMatcher));
				
			} catch (Exception e) {
				log.error("[FtpFileCollector]采集文件失败---" + ftpConfig, e);
			}
		}
		// The map only carried the context into each FtpConfigInfo; clearing it drops that
		// reference once all sources are done.
		map.clear();
		filecoreContext.setFileList(fileList);
	}
}
