package com.valvalio.uip.filecore.file;

/**
 * 匹配父接口类
 * 
 * */
public interface FileMatcher {

	/**
	 * 文件匹配
	 * 
	 * @param busiType
	 *            业务类型
	 * @param fileName
	 *            文件名，或全路径文件名
	 * @return true-匹配，false-不匹配
	 */
	public boolean match(String busiType, String fileName);
}
