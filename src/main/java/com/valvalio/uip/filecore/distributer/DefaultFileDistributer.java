/*
 * Base distributer that sends nothing itself. It supplies per-business-type configuration lookups
 * and the backup step that its subclasses run after publishing. Both lookups read the
 * ConfigManager singleton under the business type: DistributeSource as an array and BackupPath as
 * a single value. backupFileList moves the context's files into the backup directory and rewrites
 * each file's local path. It therefore has to run after every step that still needs the original
 * location.
 */
package com.valvalio.uip.filecore.distributer;

import com.valvalio.uip.filecore.common.FilecoreCommonTools;
import com.valvalio.uip.filecore.data.FilecoreContext;
import com.valvalio.uip.filecore.file.FilePlusVo;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.configmanager.ConfigManager;
import com.valvalio.util.file.FileTools;
import com.valvalio.util.logger.UIPLogger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * 文件发布接口默认实现类，提供发布配置获取及文件备份功能
 * */
public class DefaultFileDistributer implements FileDistributer {

	protected Logger log = UIPLogger.getLogger(this.getClass());

	/**
	 * Left empty here; each subclass shown overrides it and finishes by calling backupFileList.
	 */
	@Override
	public void distribute(FilecoreContext filecoreContext) throws Exception {
	}

	/**
	 * 获取发布对象，来源于配置文件
	 * 
	 * @param busiType
	 *            业务类型
	 * @return 发布对象配置数组
	 */
	public String[] getDistributeSource(String busiType) {
		ConfigManager config = ConfigManager.getInstance();
		return config.getParamValues(busiType, "DistributeSource");
	}

	/**
	 * 获取备份文件目录，来源于配置文件
	 * 
	 * @param busiType
	 *            业务类型
	 * @return 备份文件目录
	 */
	public String getBackupPath(String busiType) {
		ConfigManager config = ConfigManager.getInstance();
		return config.getParamValue(busiType, "BackupPath");
	}

	/**
	 * 备份文件
	 * 
	 * @param filecoreContext
	 */
	public void backupFileList(FilecoreContext filecoreContext) {

		List<FilePlusVo> fileList = filecoreContext.getFileList();
		String busiType = filecoreContext.getBusiType();

		String backupPath = getBackupPath(busiType);

		FilePlusVo vo = null;
		// Nothing is backed up when the context has no list or BackupPath is unset or invalid.
		if (fileList != null && StringTools.isValid(backupPath)) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("context", filecoreContext);

			backupPath = FileTools.addPathSeparatorByString(backupPath);
			// The separator is added before expression replacement, and the context is exposed to
			// the path template under the key "context".
			backupPath = FilecoreCommonTools.simpleExpressReplace(backupPath,
					map);

			// The directory is created only when there is at least one file to move.
			if (fileList.size() > 0) {
				FileTools.mkdirs(backupPath);
			}

			for (int i = 0; i < fileList.size(); i++) {
				vo = fileList.get(i);
				if (vo == null || !StringTools.isValid(vo.getFileLocalInfo())) {
					continue;
				}
				// Files without a valid local path are skipped; for the rest the path returned by
				// the move replaces the stored one, so later steps see the backup location.
				vo.setFileLocalInfo(FileTools.moveFileWithTimestamp(
						vo.getFileLocalInfo(), backupPath, "."));
			}

		}

	}

}
