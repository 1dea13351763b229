/*
 * Builds the request BML for one process definition: it looks up that definition's parameter
 * definitions and passes them, with the business type, to TradeParamGenerator. The generator fills
 * the BML from the data context and the service, resource and manual records.
 */
package com.valvalio.ngpf.thread.trade.translator;

import com.valvalio.ngpf.param.ParamDefinitionManager;
import com.valvalio.ngpf.thread.trade.processor.TradeParamGenerator;
import com.valvalio.ngpf.vo.subs.ManualVo;
import com.valvalio.ngpf.vo.subs.ResourceVo;
import com.valvalio.ngpf.vo.subs.SvcVo;
import com.valvalio.ngpf.vo.trade.ParamDefinitionVo;
import com.valvalio.uip.data.DataContext;
import com.valvalio.util.bml.BML;

import java.util.List;

/**
 * 默认执行通用参数接口
 */
@SuppressWarnings({ "unchecked", "rawtypes" })
public class CommonParamTranslator implements ParamTranslator {

    // The pre-stage list is used only when PRE_TAG in the context equals the string "1". Any other
    // value, including none, selects the normal list.
    @Override
    public BML trans2Bml(BML bml, DataContext dc, String definition_id, String busiType, SvcVo svcvo, ResourceVo resvo, ManualVo mvo)
            throws Exception {
        // 获取流程对应的参数定义
        List<ParamDefinitionVo> pdlist = "1".equals(dc.get("PRE_TAG"))
                ? ParamDefinitionManager.getInstance().getPreParamDefinitionVoList(definition_id)
                : ParamDefinitionManager.getInstance().getParamDefinitionVoList(definition_id);
        // 通过参数生成类生成参数
        if (pdlist != null && pdlist.size() > 0) {
            // When the lookup returns null or an empty list, the incoming BML is returned
            // unchanged.
            TradeParamGenerator tp = new TradeParamGenerator(pdlist, busiType);
            bml = tp.genBML(bml, dc, svcvo, resvo, mvo);
        }
        return bml;
    }
}
