/*
 * Initializes a FilecoreContext at the head of a chain: it stamps the start time, assigns a system
 * id, normalizes the configured business direction and marks processing as started. Later commands
 * put the id in their log prefixes, and FileEndCMD measures elapsed time from the start date.
 */
package com.valvalio.uip.filecore.processor;

import com.valvalio.uip.filecore.data.FilecoreContext;
import com.valvalio.uip.processor.DefaultCMD;
import com.valvalio.util.common.Sequencer;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.common.TimeProcessor;
import com.valvalio.util.configmanager.ConfigManager;
import com.valvalio.util.logger.UIPLogger;

import java.util.Date;

import org.apache.commons.chain.Context;
import org.apache.log4j.Logger;

public class FileEntryCMD extends DefaultCMD {

    @Override
    public boolean execute(Context context) throws Exception {
        FilecoreContext filecoreContext = (FilecoreContext) context;
        String commandName = this.getCommandName();
        String busiType = filecoreContext.getBusiType();
        String prefix = busiType + "---" + commandName + "---";
        ConfigManager config = ConfigManager.getInstance();
        Logger log = UIPLogger.getLogger(this.getClass());

        filecoreContext.setStartDate(new Date());

        // If the sequence yields no valid id, a 17-digit millisecond timestamp is used instead, so
        // the context always gets an id.
        String uipSysId = Sequencer.getSequence("SEQ_IB_FILEID");
        if (!StringTools.isValid(uipSysId)) {
            uipSysId = TimeProcessor.getCurrentTime("yyyyMMddHHmmssSSS");
            log.error(prefix + "获取SEQ_IB_FILEID失败:" + uipSysId);
        }
        filecoreContext.setUipSysId(uipSysId);
        prefix = prefix + uipSysId + "---";

        String busiDir = config.getParamValue(busiType, "BusiDir");
        // Matches HOME or ORIG regardless of case; any other value, including a missing one,
        // becomes UNKNOW.
        if ("HOME".equalsIgnoreCase(busiDir)) {
            filecoreContext.setBusiDir("HOME");
        } else if ("ORIG".equalsIgnoreCase(busiDir)) {
            filecoreContext.setBusiDir("ORIG");
        } else {
            filecoreContext.setBusiDir("UNKNOW");
        }

        filecoreContext.setDealTag(FilecoreContext.DEAL_START);
        filecoreContext.setDealInfo("开始调用");

        return false;
    }
}
