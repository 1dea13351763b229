/*
 * Caches two area tables in memory. Valid TF_M_AREA rows are stored as PbossAreaVo, indexed by
 * primary key and by area type plus level, and valid TD_M_AREA rows as AreaVo, indexed by primary
 * key. reloading loads each table in its own try block, so one failing table does not stop the
 * other. Each successful block replaces only its own maps, and the method returns false if either
 * failed. Lookups by code return null, or an empty name, when nothing matches.
 */
package com.valvalio.ngpf.param;

import com.valvalio.ngpf.vo.param.AreaVo;
import com.valvalio.ngpf.vo.param.PbossAreaVo;
import com.valvalio.util.bml.BML;
import com.valvalio.util.configmanager.Reloadable;
import com.valvalio.util.dao.BaseDao;
import com.valvalio.util.logger.UIPLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class PbossAreaManager extends Reloadable {

    private static final Logger logger = UIPLogger
            .getLogger(PbossAreaManager.class);
    private static PbossAreaManager single = new PbossAreaManager();

    public synchronized static PbossAreaManager getInstance() {
        return single;
    }

    private Map<String, PbossAreaVo> pbosscodearea = new HashMap<String, PbossAreaVo>();
    private Map<String, AreaVo> codearea = new HashMap<String, AreaVo>();
    /**
     * Key is area_type + "&" + area_level, so type T at level 2 gives "T&2"; each list keeps the
     * AREA_CODE query order.
     */
    private Map<String, List<PbossAreaVo>> idx_areatype_arealevel = new HashMap<String, List<PbossAreaVo>>();

    private PbossAreaManager() {
        super();
        this.reload();
    }

    @Override
    protected boolean reloading() {
        logger.debug("[" + getClass().getSimpleName() + "]参数重载开始");
        boolean ret = true;
        try {
            BML condi = new BML();
            condi.Bchg("VALID_TAG", 0, "0");
            Map<String, PbossAreaVo> pbosscodearea = new HashMap<String, PbossAreaVo>();
            Map<String, List<PbossAreaVo>> idx_areatype_arealevel = new HashMap<String, List<PbossAreaVo>>();
            // AREA_CODE is passed as the ordering column, which sets the order of the rows inside
            // each type-level list.
            List<PbossAreaVo> list = (new BaseDao()).select("TF_M_AREA", null,
                    condi, new String[] { "AREA_CODE" }, null,
                    PbossAreaVo.class);
            String key = null;
            List<PbossAreaVo> pavl = null;
            for (PbossAreaVo vo : list) {
                pbosscodearea.put(vo.getPK(), vo);
                key = vo.getArea_type() + "&" + vo.getArea_level();
                // The first row for a key creates its list, and later rows append to it.
                if (idx_areatype_arealevel.containsKey(key)) {
                    idx_areatype_arealevel.get(key).add(vo);
                } else {
                    pavl = new ArrayList<PbossAreaVo>();
                    pavl.add(vo);
                    idx_areatype_arealevel.put(key, pavl);
                }
            }
            // Both TF_M_AREA maps are replaced together, and only after the whole result has been
            // indexed.
            this.pbosscodearea = pbosscodearea;
            this.idx_areatype_arealevel = idx_areatype_arealevel;
            logger.debug("[" + getClass().getSimpleName() + "]参数重载成功：TF_M_AREA="
                    + pbosscodearea.size());
        } catch (Exception e) {
            ret = false;
            logger.error("[" + getClass().getSimpleName() + "]加载TF_M_AREA到内存失败！",
                    e);
        }
        try {
            BML condi = new BML();
            condi.Bchg("VALIDFLAG", 0, "0");
            Map<String, AreaVo> codearea = new HashMap<String, AreaVo>();
            List<AreaVo> list = (new BaseDao()).select("TD_M_AREA", null,
                    condi, new String[] { "AREA_CODE" }, null, AreaVo.class);
            for (AreaVo vo : list) {
                codearea.put(vo.getPK(), vo);
            }
            // Replaces only codearea; the TF_M_AREA maps keep whatever the first block left, even
            // when that block failed.
            this.codearea = codearea;
            logger.debug("[" + getClass().getSimpleName() + "]参数重载成功：TD_M_AREA="
                    + codearea.size());
        } catch (Exception e) {
            ret = false;
            logger.error("[" + getClass().getSimpleName() + "]加载TD_M_AREA到内存失败！",
                    e);
        }
        return ret;
    }

    @Override
    public int getSize() {
        // Sum of the entries in both code maps, not a count of rows read.
        return pbosscodearea.size() + codearea.size();
    }

    public PbossAreaVo getPbossArea(String areaCode) {
        return pbosscodearea.get(areaCode);
    }

    public AreaVo getArea(String areaCode) {
        return codearea.get(areaCode);
    }

    /**
     * Gives "" for an unknown code instead of null.
     */
    public String getPbossAreaName(String areaCode) {
        PbossAreaVo vo = pbosscodearea.get(areaCode);
        if (vo != null) {
            return vo.getArea_name();
        }
        return "";
    }

    public String getAreaName(String areaCode) {
        AreaVo vo = codearea.get(areaCode);
        if (vo != null) {
            return vo.getArea_name();
        }
        return "";
    }

    /**
     * Builds the key the same way as the load, with areaLevel printed in decimal. It returns the
     * stored list itself, not a copy, or a new empty list when the key is absent.
     */
    public List<PbossAreaVo> getPbossAreaListByTypeLevel(String areaType,
            int areaLevel) {
        List<PbossAreaVo> ret = idx_areatype_arealevel.get(areaType + "&"
                + areaLevel);
        if (ret == null) {
            ret = new ArrayList<PbossAreaVo>();
        }
        return ret;
    }

}
