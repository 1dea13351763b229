/*
 * Loads TD_M_PARAM_MATCH into a map keyed by busi_id and busi_type joined with "_", so callers
 * fetch one ParamMatchVo per business id and type. The map is built in a local and replaces the
 * field only after the whole result is indexed, and a failed load logs the error and keeps the
 * previous map.
 */
package com.valvalio.ngpf.param;

import com.valvalio.ngpf.vo.trade.ParamMatchVo;
import com.valvalio.util.configmanager.Reloadable;
import com.valvalio.util.dao.BaseDao;
import com.valvalio.util.logger.UIPLogger;

import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * [参数匹配表]加载管理工具类
 */
public class ParamMatchManager extends Reloadable {

    private static final Logger logger = UIPLogger
            .getLogger(ParamMatchManager.class);

    /**
     * Keyed as busi_id + "_" + busi_type, for example "100_A"; a later row with the same pair
     * replaces an earlier one.
     */
    private HashMap<String, ParamMatchVo> nodeMap1 = new HashMap<String, ParamMatchVo>();

    private static ParamMatchManager SINGLE = new ParamMatchManager();

    public static synchronized ParamMatchManager getInstance() {
        if (SINGLE == null) {
            SINGLE = new ParamMatchManager();
        }
        return SINGLE;
    }

    private ParamMatchManager() {
        reload();
    }

    @Override
    public int getSize() {
        // Counts distinct keys, which can be fewer than the rows read.
        return nodeMap1.size();
    }

    private void getParamMatch() throws Exception {
        HashMap<String, ParamMatchVo> tempMap1 = new HashMap<String, ParamMatchVo>();

        List<ParamMatchVo> pm_list = (new BaseDao()).select(
                "TD_M_PARAM_MATCH", null, null, null, null,
                ParamMatchVo.class);

        String key = null;
        for (int i = 0; i < pm_list.size(); i++) {
            key = pm_list.get(i).getBusi_id() + "_"
                    + pm_list.get(i).getBusi_type();
            tempMap1.put(key, pm_list.get(i));
        }

        this.nodeMap1 = tempMap1;

        logger.info("[ParamMatchManager] load success :"
                + pm_list.size());
    }

    @Override
    protected boolean reloading() {
        boolean succ = false;
        try {
            this.getParamMatch();
            succ = true;
        } catch (Exception e) {
            logger.error("重新加载参数匹配定义表TD_M_PARAM_MATCH到内存失败！", e);
        }
        return succ;
    }

    /**
     * The key must already be in busi_id + "_" + busi_type form; returns null when no row matched.
     */
    public ParamMatchVo getParamMatcVo(String key) {
        ParamMatchVo pmvo = null;
        if (this.nodeMap1 != null) {
            pmvo = this.nodeMap1.get(key);
        }
        return pmvo;
    }

}
