/*
 * Caches TD_M_SCP rows as SicpVo keyed by getPK and looks them up by serial number, trade type and
 * trade type code. The new map is filled completely in a local before it replaces the field. A
 * failed load logs the error, returns false and keeps the previous map.
 */
package com.valvalio.ngpf.param;

import com.valvalio.ngpf.vo.param.SicpVo;
import com.valvalio.util.configmanager.Reloadable;
import com.valvalio.util.dao.BaseDao;
import com.valvalio.util.logger.UIPLogger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * 
 * SICP加载器
 * 
 * 
 */
public class SicpManager extends Reloadable {

    private static final Logger logger = UIPLogger
            .getLogger(SicpManager.class);

    private static SicpManager SINGLE = new SicpManager();

    public synchronized static SicpManager getInstance() {
        return SINGLE;
    }

    private Map<String, SicpVo> sicpMap = new HashMap<String, SicpVo>();

    private SicpManager() {
        super();
        this.reload();
    }

    @Override
    protected boolean reloading() {
        logger.info("[" + getClass().getSimpleName() + "]参数重载开始");
        boolean ret = false;
        try {
            // 加载Sicp参数
            List<SicpVo> sicpList = (new BaseDao()).select("TD_M_SCP", null,
                    null, new String[]{"SERIALNUMBER", "TRADE_TYPE", "TRADE_TYPE_CODE"}, null,
                    SicpVo.class);
            Map<String, SicpVo> sicpMapTemp = new HashMap<String, SicpVo>();
            for (SicpVo vo : sicpList) {
                // Rows with the same getPK value collapse to the last one read, so getSize can be
                // below the row count.
                sicpMapTemp.put(vo.getPK(), vo);
            }

            synchronized (sicpMap) {
                sicpMap = sicpMapTemp;
            }

            ret = true;
            logger.info("[" + getClass().getSimpleName() + "]参数重载成功："
                    + this.getSize());
        } catch (Exception e) {
            logger.error("[" + getClass().getSimpleName() + "]加载Sicp(TD_M_SCP)到内存失败！",
                    e);
        }
        return ret;
    }

    @Override
    public int getSize() {
        return sicpMap.size();
    }

    /**
     * 根据接入号、交易类型、交易类型编码获取SICP
     */
    public SicpVo getSicp(String serialnumber, String trade_type, String trade_type_code)
    {
        // Joins the three values with "&", so an entry is found only when getPK produced that same
        // text; a null argument appears as "null" in the key.
        return sicpMap.get(serialnumber+"&"+trade_type+"&"+trade_type_code);
    }

}
