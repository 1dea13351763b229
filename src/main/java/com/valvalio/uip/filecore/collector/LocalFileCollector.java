/*
 * Collects matching files from local directories. Each CollectSource value is read as a directory
 * path, and its direct children that are regular files accepted by the matcher are added with
 * their canonical path. The resulting list replaces the context's file list.
 */
package com.valvalio.uip.filecore.collector;

import com.valvalio.uip.filecore.data.FilecoreContext;
import com.valvalio.uip.filecore.file.FileMatcher;
import com.valvalio.uip.filecore.file.FilePlusVo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 数据采集, 本地文件的采集实现，采集到文件后，采集的文件路径放到fileList中返回
 * 
 *
 */

public class LocalFileCollector extends DefaultFileCollector {
	
	@Override
	public void collect(FilecoreContext filecoreContext) throws Exception{
		List<FilePlusVo> fileList = new ArrayList<FilePlusVo>();
		String busiType = filecoreContext.getBusiType();
		FileMatcher fileMatcher = getFileMatcher(busiType);
		
		File[] files = null;
		File file = null;
		String tmp=null;

		String[] collectSource = getCollectSource(busiType);
		if (collectSource.length == 0) {
			throw new Exception("[LocalFileCollector]获取采集文件配置失败");
		}
		for (int i = 0; i < collectSource.length; i++) {
			file = new File(collectSource[i]);
			files = file.listFiles();
			// listFiles gives null when the path is not a directory or cannot be read, so such
			// sources are skipped without an error.
			if(files == null) continue;
			for (int j = 0; j < files.length; j++) {
				file = files[j];
				if (file != null&&file.isFile()) {
					if (fileMatcher.match(busiType,file.getName())) {
						tmp = file.getCanonicalPath();
						fileList.add(new FilePlusVo(tmp,tmp,"20","采集成功"));
					}
				}
			}
		}		
		filecoreContext.setFileList(fileList);
	}
}
