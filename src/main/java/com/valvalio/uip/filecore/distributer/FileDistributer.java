package com.valvalio.uip.filecore.distributer;

import com.valvalio.uip.filecore.data.FilecoreContext;

/**
 * 文件发布接口
 * 
 * */
public interface FileDistributer {

	/**
	 * 将文件发布至目标，实现类可逻辑无特殊要求
	 * 
	 * @param filecoreContext
	 *            文件处理框架上下文
	 * @throws Exception
	 */
	public void distribute(FilecoreContext filecoreContext) throws Exception;

}
