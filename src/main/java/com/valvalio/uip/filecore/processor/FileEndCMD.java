/*
 * Writes one log entry summarizing a finished FilecoreContext: its identifiers, chain name, final
 * deal tag and info, both file lists one entry per line, and the time elapsed since the start
 * date. It only reads the context and returns false, so it changes no processing state.
 */
package com.valvalio.uip.filecore.processor;

import com.valvalio.uip.filecore.common.FilecoreCommonTools;
import com.valvalio.uip.filecore.data.FilecoreContext;
import com.valvalio.uip.processor.DefaultCMD;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.logger.UIPLogger;

import java.util.List;

import org.apache.commons.chain.Context;
import org.apache.log4j.Logger;

public class FileEndCMD extends DefaultCMD {

    @Override
    @SuppressWarnings("unchecked")
    public boolean execute(Context context) throws Exception {
        FilecoreContext filecoreContext = (FilecoreContext) context;
        Logger log = UIPLogger.getLogger(this.getClass());

        StringBuffer sb = new StringBuffer();
        String tmp = null;

        sb.append("\n------FilecoreContext-------\n")
        .append("UipSysId = ").append(filecoreContext.getUipSysId()).append("\n")
        .append("BusiType = ").append(filecoreContext.getBusiType()).append("\n")
        .append("BusiDir = ").append(filecoreContext.getBusiDir()).append("\n")
        .append("ChainName = ").append(filecoreContext.getChainName()).append("\n")
        .append("DealTag = ").append(filecoreContext.getDealTag()).append("\n")
        .append("DealInfo = ").append(filecoreContext.getDealInfo()).append("\n")
        .append("----------FileList----------\n")
        .append(StringTools.isValid(tmp = this.fileList2String(filecoreContext.getFileList())) ? tmp : "EMPTY\n")
        .append("---------FileExList---------\n")
        .append(StringTools.isValid(tmp = this.fileList2String(filecoreContext.getFileExList())) ? tmp : "EMPTY\n")
        .append("----------UsedTime----------\n")
        .append(FilecoreCommonTools.getUsedTime(filecoreContext.getStartDate())).append("\n")
        .append("----------------------------");

        log.info(sb.toString());

        return false;
    }

    /**
     * Appends each entry's string form followed by a newline, and a null entry prints as "null". A
     * null or empty list yields an empty string.
     */
    private String fileList2String(List fileList) {
        StringBuffer sb = new StringBuffer();

        if (fileList != null) {
            for (int i = 0; i < fileList.size(); i++) {
                sb.append(fileList.get(i)).append("\n");
            }
        }

        return sb.toString();
    }
}
