/*
 * Keeps the rows of TD_M_CODEAREA in memory, keyed by each row's PK, and answers lookups by the
 * first three characters of a serial number. The singleton is created when the class loads and
 * loads the table at once through reload(). reloading builds a fresh map and assigns it in a
 * single step, so a failed load leaves the previous map in place.
 */
package com.valvalio.ngpf.param;

import com.valvalio.ngpf.vo.param.CodeAreaVo;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.configmanager.Reloadable;
import com.valvalio.util.dao.BaseDao;
import com.valvalio.util.logger.UIPLogger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * TD_M_CODEAREA代码区 缓存参数表
 */
public class CodeAreaManager extends Reloadable {
	private static final Logger logger = UIPLogger.getLogger(CodeAreaManager.class);
	private static CodeAreaManager SINGLE = new CodeAreaManager();

	public static synchronized CodeAreaManager getInstance() {
		return SINGLE;
	}

	private Map<String, CodeAreaVo> codearea = new HashMap<String, CodeAreaVo>();

	private CodeAreaManager() {
		reload();
	}

	protected boolean reloading() {
		logger.debug("[CodeAreaManager]参数重载开始");
		boolean ret = false;
		try {
			Map<String, CodeAreaVo> codearea = new HashMap<String, CodeAreaVo>();
			// Rows are read ordered by CODE_AREA_CODE; when two rows share a PK, the later one
			// overwrites the earlier in the map.
			List<CodeAreaVo> list = new BaseDao().select("TD_M_CODEAREA", null, null, new String[] { "CODE_AREA_CODE" },
					null, CodeAreaVo.class);
			for (CodeAreaVo vo : list) {
				codearea.put(vo.getPK(), vo);
			}
			this.codearea = codearea;
			ret = true;
			logger.debug("[CodeAreaManager]参数重载成功：" + codearea.size());
		} catch (Exception e) {
			logger.error("[CodeAreaManager]加载TD_M_CODEAREA到内存失败！", e);
		}
		return ret;
	}

	public int getSize() {
		return codearea.size();
	}

	/**
	 * The key is the first three characters, e.g. 1391234 looks up 139. A null or invalid number,
	 * or one shorter than three characters, gives null.
	 */
	public CodeAreaVo getCodeArea(String serialNumber) {
		if (StringTools.isValid(serialNumber) && serialNumber.length() > 2) {
			return codearea.get(serialNumber.substring(0, 3));
		} else {
			return null;
		}
	}

	/**
	 * Uses the same three-character key as getCodeArea, but answers false where that method would
	 * return null.
	 */
	public boolean isInCodeArea(String serialNumber) {
		if (StringTools.isValid(serialNumber) && serialNumber.length() > 2) {
			return codearea.containsKey(serialNumber.substring(0, 3));
		} else {
			return false;
		}
	}
}
