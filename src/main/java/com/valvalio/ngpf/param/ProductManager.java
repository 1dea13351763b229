/*
 * Caches TD_B_PRODUCT rows in a map keyed by product id. The map is filled when the singleton is
 * built, and a failed reload logs the error, returns false and keeps the previous map.
 */
package com.valvalio.ngpf.param;

import com.valvalio.ngpf.vo.param.ProductVo;
import com.valvalio.util.configmanager.Reloadable;
import com.valvalio.util.dao.BaseDao;
import com.valvalio.util.logger.UIPLogger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * 
 * 产品表加载器
 * 
 * 
 */
public class ProductManager extends Reloadable {

    private static final Logger logger = UIPLogger
            .getLogger(ProductManager.class);

    private static ProductManager SINGLE = new ProductManager();

    public synchronized static ProductManager getInstance() {
        return SINGLE;
    }

    private Map<Integer, ProductVo> product = new HashMap<Integer, ProductVo>();

    private ProductManager() {
        super();
        this.reload();
    }

    @Override
    protected boolean reloading() {
        logger.debug("[" + getClass().getSimpleName() + "]参数重载开始");
        boolean ret = false;
        try {
            Map<Integer, ProductVo> product = new HashMap<Integer, ProductVo>();
            // PRODUCT_ID and START_DATE are passed as ordering columns; the put below lets a later
            // row with the same product id replace an earlier one, so the row sorted last for each
            // id is kept.
            List<ProductVo> list = (new BaseDao()).select("TD_B_PRODUCT", null,
                    null, new String[] { "PRODUCT_ID", "START_DATE" }, null,
                    ProductVo.class);
            for (ProductVo vo : list) {
                product.put(vo.getProduct_id(), vo);
            }
            this.product = product;
            ret = true;
            logger.debug("[" + getClass().getSimpleName() + "]参数重载成功："
                    + product.size());
        } catch (Exception e) {
            logger.error("[" + getClass().getSimpleName() + "]加载TD_B_PRODUCT到内存失败！",
                    e);
        }
        return ret;
    }

    @Override
    public int getSize() {
        return product.size();
    }

    /**
     * The int is boxed to an Integer for the lookup; returns null for an unknown id.
     */
    public ProductVo getProductVo(int productId) {
        return product.get(productId);
    }

    /**
     * Static shortcut through the singleton, with the same null result for an unknown id.
     */
    public static ProductVo getProductVoDirect(int productId) {
        return getInstance().getProductVo(productId);
    }

}
