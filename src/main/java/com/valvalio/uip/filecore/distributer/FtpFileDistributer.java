/*
 * Uploads the context's pending files over FTP, then backs up the whole file list. Only the first
 * DistributeSource entry for the business type is used, and it is turned into FTP settings with
 * the context available under "context". FtpTools.uploadFile does the transfer.
 */
package com.valvalio.uip.filecore.distributer;

import com.valvalio.uip.filecore.common.FilecoreCommonTools;
import com.valvalio.uip.filecore.data.FilecoreContext;
import com.valvalio.uip.filecore.file.FilePlusVo;
import com.valvalio.uip.filecore.ftp.FtpConfigInfo;
import com.valvalio.uip.filecore.ftp.FtpTools;
import com.valvalio.util.common.StringTools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 文件发布接口实现类，主要功能是通过FTP方式处理文件
 * 
 * */
public class FtpFileDistributer extends DefaultFileDistributer {

	@Override
	public void distribute(FilecoreContext filecoreContext) throws Exception {

		List<FilePlusVo> fileList = filecoreContext.getFileList();

		String busiType = filecoreContext.getBusiType();
		String[] distributeSource = getDistributeSource(busiType);

		// An empty list only logs a warning and also skips the backup.
		if (FilecoreCommonTools.getCollectionSize(fileList) == 0) {
			log.warn("[FtpFileDistributer]文件列表为空");
			return;
		}

		List<FilePlusVo> distributeList = FilecoreCommonTools
				.getDistributeFileList(fileList);

		log.info("[FtpFileDistributer]等待发布文件---size:" + distributeList.size());

		if (distributeList.size() > 0) {

			// The configuration is checked only when something is pending, so a missing
			// DistributeSource is tolerated when there is nothing to send.
			if (distributeSource.length == 0
					|| !StringTools.isValid(distributeSource[0])) {
				throw new Exception("[FtpFileDistributer]获取发布文件配置失败");
			}

			Map<String, Object> map = new HashMap<String, Object>();
			map.put("context", filecoreContext);

			FtpConfigInfo ftpConfigInfo = new FtpConfigInfo(
					distributeSource[0], map);
			try {
				FtpTools.uploadFile(busiType, ftpConfigInfo, distributeList);
			} catch (Exception e) {
				// Upload errors are rethrown wrapped, which also skips the backup below.
				throw new Exception("[FtpFileDistributer]发布文件失败", e);
			}
			distributeList.clear();
		}
		// Runs even when no file was pending.
		backupFileList(filecoreContext);

	}

}
