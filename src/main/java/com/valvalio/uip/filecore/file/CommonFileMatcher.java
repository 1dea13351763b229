/*
 * Accepts a file when its bare name fully matches the business type's RegExpMatch pattern, or that
 * pattern is empty, and the database does not report the name as a duplicate.
 */
package com.valvalio.uip.filecore.file;

import com.valvalio.uip.filecore.common.FilecoreCommonTools;
import com.valvalio.uip.filecore.db.FilecoreDBAssist;
import com.valvalio.util.configmanager.ConfigManager;
import com.valvalio.util.file.FileTools;

/**
 * 文件匹配实现类 <br>
 * 文件匹配采用正则表达式进行 <br>
 * RegExpMatch配置可为空，表示匹配所有文件 <br>
 * 重复文件不匹配
 * */
public class CommonFileMatcher implements FileMatcher {

	@Override
	public boolean match(String busiType, String fileName) {
		// A null name never matches.
		if (fileName == null) {
			return false;
		}
		fileName = FileTools.getFileNameByString(fileName);
		String regex = ConfigManager.getParamValueDirect(busiType,
				"RegExpMatch");
		// Expression replacement runs only on a non-empty pattern and gets no variables map.
		if (!"".equals(regex)) {
			regex = FilecoreCommonTools.simpleExpressReplace(regex, null);
		}
		if ("".equals(regex) || fileName.matches(regex)) {
			// String.matches requires the whole name to match, not just a part of it.
			if (FilecoreDBAssist.selectIsDupFile(busiType, fileName)) { // 去重文件,丢弃
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

}
