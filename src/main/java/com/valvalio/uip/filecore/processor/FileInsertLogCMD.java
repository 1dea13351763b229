/*
 * Numbers the files in the context and writes the initial file log record to the database. It sets
 * the context's jumpUpdate flag when the insert is skipped or reports failure, so FileUpdateLogCMD
 * later skips its update.
 */
package com.valvalio.uip.filecore.processor;

import com.valvalio.uip.filecore.common.FilecoreCommonTools;
import com.valvalio.uip.filecore.common.FilecoreConfig;
import com.valvalio.uip.filecore.data.FilecoreContext;
import com.valvalio.uip.filecore.db.FilecoreDBAssist;
import com.valvalio.uip.filecore.file.FilePlusVo;
import com.valvalio.uip.processor.DefaultCMD;
import com.valvalio.util.logger.UIPLogger;

import org.apache.commons.chain.Context;
import org.apache.log4j.Logger;

public class FileInsertLogCMD extends DefaultCMD {

    @Override
    public boolean execute(Context context) throws Exception {
        FilecoreContext filecoreContext = (FilecoreContext) context;
        String commandName = this.getCommandName();
        String busiType = filecoreContext.getBusiType();
        String uipSysId = filecoreContext.getUipSysId();
        String prefix = busiType + "---" + commandName + "---" + uipSysId + "---";
        Logger log = UIPLogger.getLogger(this.getClass());

        FilePlusVo vo = null;
        if (filecoreContext.getFileList() != null) {
            for (int i = 0; i < filecoreContext.getFileList().size(); i++) {
                vo = filecoreContext.getFileList().get(i);
                if (vo != null) {
                    // The sequence is the list index, so null entries leave gaps: a list of [a,
                    // null, b] gives a seq of 0 and b a seq of 2.
                    vo.setSeq(i); //记录顺序
                }
            }
        }

        // An empty list skips the database only when the business type's config says so; otherwise
        // the insert is attempted even with no files.
        if (FilecoreCommonTools.getCollectionSize(filecoreContext.getFileList()) == 0
                && FilecoreConfig.isFileListEmptyNotToDb(busiType)) {
            log.info(prefix + "文件列表空,跳过记录数据库");
            filecoreContext.setJumpUpdate(true);
        } else {
            if (!FilecoreDBAssist.insertFileLog(filecoreContext)) {
                filecoreContext.setJumpUpdate(true);
            }
        }

        return false;
    }
}
