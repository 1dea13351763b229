/*
 * Runs a FilecoreContext through the chain configured for its business type. It looks up the chain
 * name, gets the shared chain from FilecoreChainFactory and executes it. Every failure is logged
 * and the same context is returned, so callers read the outcome from the context rather than from
 * an exception.
 */
package com.valvalio.uip.filecore.processor;

import com.valvalio.uip.filecore.data.FilecoreContext;
import com.valvalio.uip.processor.DefaultChain;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.configmanager.ConfigManager;
import com.valvalio.util.logger.UIPLogger;

import org.apache.commons.chain.Context;
import org.apache.log4j.Logger;

public class FilecoreDataProc implements com.valvalio.uip.processor.FilecoreDataProc {
    protected Logger log = UIPLogger.getLogger(this.getClass());

    public FilecoreDataProc() {
    }

    public FilecoreContext process(FilecoreContext filecoreContext) {
        ConfigManager config = ConfigManager.getInstance();
        String busiType = filecoreContext.getBusiType();

        String chainName = config.getParamValue(busiType, "ChainName");
        // The name is stored before it is validated, so the context records it even when it is
        // unusable.
        filecoreContext.setChainName(chainName);
        if (!StringTools.isValid(chainName)) {
            log.error(busiType + "---无效的ChainName");
            return filecoreContext;
        }

        DefaultChain chain = FilecoreChainFactory.getDefaultChain(chainName);
        if (chain == null) {
            log.error(busiType + "---获取处理链失败---" + chainName);
            return filecoreContext;
        }
        if (chain.getCommandSize() == 0) {
            log.warn(busiType + "---获取处理链为空---" + chainName);
            return filecoreContext;
        }

        try {
            // Exceptions from any command are caught here, and the context keeps whatever tags
            // were set before the failure.
            chain.execute(filecoreContext);
        } catch (Exception ex) {
            log.error(busiType + "---处理出现异常---" + chainName, ex);
            return filecoreContext;
        }

        return filecoreContext;
    }

    public Context process(Context context) {
        // Passing a Context that is not a FilecoreContext throws ClassCastException.
        return process((FilecoreContext) context);
    }
}
