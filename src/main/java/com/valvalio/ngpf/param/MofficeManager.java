/*
 * Caches two sorted lists of number ranges, MofficeVo and NumberSegmentVo, loaded with named SQL
 * from SqlManager, and finds the range that holds a serial number. Each list is sorted with its
 * range comparator. A lookup binary-searches it with a probe whose start and end are both the
 * number, which relies on the comparator treating containment as equality. getNums first strips a
 * configured province prefix and retries with the full number if that finds nothing; get reads one
 * field of the matched MofficeVo through FieldManager.
 */
package com.valvalio.ngpf.param;

import com.valvalio.ngpf.vo.param.MofficeVo;
import com.valvalio.ngpf.vo.param.NumberSegmentVo;
import com.valvalio.util.common.FieldManager;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.configmanager.ConfigManager;
import com.valvalio.util.configmanager.Reloadable;
import com.valvalio.util.dao.BaseDao;
import com.valvalio.util.dao.SqlManager;
import com.valvalio.util.logger.UIPLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;

public class MofficeManager extends Reloadable {
	private static final Logger logger = UIPLogger.getLogger(MofficeManager.class);
	private static MofficeManager single = new MofficeManager();

	public static synchronized MofficeManager getInstance() {
		return single;
	}

	/**
	 * Both lists must stay sorted by MofficeComp and NumberSegmentComp respectively, since every
	 * lookup binary-searches them.
	 */
	private List<MofficeVo> mo = new ArrayList<MofficeVo>();
	private List<NumberSegmentVo> nums = new ArrayList<NumberSegmentVo>();

	private MofficeManager() {
		reload();
	}

	protected boolean reloading() {
		logger.info("[MofficeManager]参数重载开始");
		boolean ret = false;
		try {
			String sql = SqlManager.getSqlStmtDirect("TD_M_MOFFICE", "TD_M_MOFFICE-queryMofficeSwitchAll");
			// A missing SQL statement leaves that list untouched, and ret still becomes true. If
			// the segment query throws, the MofficeVo list already replaced above stays, and false
			// is returned.
			if (StringTools.isValid(sql)) {
				List<MofficeVo> list = new BaseDao().queryVoList(sql, MofficeVo.class);
				Collections.sort(list, new MofficeComp());
				this.mo = list;
			}
			sql = SqlManager.getSqlStmtDirect("TF_R_NUMBER_SEGMENT",
					"TF_R_NUMBER_SEGMENT-queryMofficeSwitchAll");
			if (StringTools.isValid(sql)) {
				List<NumberSegmentVo> list = new BaseDao().queryVoList(sql, NumberSegmentVo.class);
				Collections.sort(list, new NumberSegmentComp());
				this.nums = list;
			}
			ret = true;
			logger.info("[MofficeManager]参数重载成功：MOFFICE=" + mo.size() + ",NUMBERSEGMENT=" + nums.size());
		} catch (Exception e) {
			logger.error("[MofficeManager]加载Moffice(TD_M_MOFFICE,TD_M_MOFFICE_OSS)到内存失败！", e);
		}
		return ret;
	}

	public int getSize() {
		return mo.size() + nums.size();
	}

	public MofficeVo getMo(String serialNumber) {
		// Read once into a local so that one lookup works on a single list even if reloading
		// assigns a new one meanwhile.
		List<MofficeVo> mo = this.mo;
		MofficeVo vo = new MofficeVo();
		int index = -1;
		try {
			vo.setSerialnumber_e(serialNumber);
			vo.setSerialnumber_s(serialNumber);
			// A negative index means no stored range contains the number. Any exception is logged
			// with the number and also gives null.
			index = Collections.binarySearch(mo, vo, new MofficeComp());
			if (index < 0) {
				return null;
			} else {
				return mo.get(index);
			}
		} catch (Exception e) {
			logger.warn("获取MOffice失败,手机号=" + serialNumber);
			return null;
		}
	}

	public NumberSegmentVo getNums(String serialNumber) {
		String number = serialNumber;
		// ProvinceCode0 is tried before ProvinceCode, and at most one prefix is stripped, e.g.
		// with ProvinceCode 99 the number 9913800000000 is searched as 13800000000.
		String provinceCode0 = ConfigManager.getParamValueDirect("ProvinceInfo", "ProvinceCode0");
		String provinceCode = ConfigManager.getParamValueDirect("ProvinceInfo", "ProvinceCode");
		if (StringTools.isValid(serialNumber)) {
			if (StringTools.isValid(provinceCode0) && serialNumber.startsWith(provinceCode0)) {
				number = serialNumber.substring(provinceCode0.length());
			} else if (StringTools.isValid(provinceCode) && serialNumber.startsWith(provinceCode)) {
				number = serialNumber.substring(provinceCode.length());
			}
		}
		List<NumberSegmentVo> mo = this.nums;
		NumberSegmentVo vo = new NumberSegmentVo();
		int index = -1;
		try {
			vo.setStart_res_no(number);
			vo.setEnd_res_no(number);
			index = Collections.binarySearch(mo, vo, new NumberSegmentComp());
			// Retries with the original number only when a prefix was removed and the stripped
			// form matched nothing.
			if (index < 0 && !StringTools.equals(number, serialNumber)) {
				vo.setStart_res_no(serialNumber);
				vo.setEnd_res_no(serialNumber);
				index = Collections.binarySearch(mo, vo, new NumberSegmentComp());
			}
			if (index < 0) {
				return null;
			} else {
				return mo.get(index);
			}
		} catch (Exception e) {
			logger.warn("获取NumSegment失败,手机号=" + serialNumber);
			return null;
		}
	}

	/**
	 * Returns null when no range holds the number or when FieldManager cannot read the named
	 * field.
	 */
	public Object get(String field, String serialNumber) {
		Object o = null;
		MofficeVo vo = getMo(serialNumber);
		if (vo == null) {
			return null;
		}
		try {
			o = FieldManager.getInstance().getField(vo, field);
		} catch (Exception e) {
		}
		return o;
	}
}
