/*
 * Marks every pending file as published without sending it anywhere, then backs the files up.
 * Pending files are the ones FilecoreCommonTools.getDistributeFileList selects from the context
 * list. Each one gets deal tag "50" with info "发布成功" before backupFileList moves it.
 */
package com.valvalio.uip.filecore.distributer;

import com.valvalio.uip.filecore.common.FilecoreCommonTools;
import com.valvalio.uip.filecore.data.FilecoreContext;
import com.valvalio.uip.filecore.file.FilePlusVo;

import java.util.List;

/**
 * 空发布实现（不需要发布动作，基本为空动作），直接标记发布成功后备份文件
 * */
public class EmptyFileDistributer extends DefaultFileDistributer {

	@SuppressWarnings("rawtypes")
	@Override
	public void distribute(FilecoreContext filecoreContext) throws Exception {

		List<FilePlusVo> fileList = filecoreContext.getFileList();

		// An empty or missing list returns before the backup, so no file is moved.
		if (FilecoreCommonTools.getCollectionSize(fileList) == 0) {
			return;
		}

		FilePlusVo vo = null;

		List distributeList = FilecoreCommonTools
				.getDistributeFileList(fileList);

		log.info("[EmptyFileDistributer]等待发布文件---size:"
				+ distributeList.size());

		for (int i = 0; i < distributeList.size(); i++) {
			vo = (FilePlusVo) (distributeList.get(i));
			vo.setDealTag("50");
			vo.setDealInfo("发布成功");
		}
		distributeList.clear();

		backupFileList(filecoreContext);

	}

}
