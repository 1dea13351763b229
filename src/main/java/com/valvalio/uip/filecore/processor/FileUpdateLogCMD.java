/*
 * Updates the file log record written by FileInsertLogCMD, unless that command set jumpUpdate
 * because the insert was skipped or failed.
 */
package com.valvalio.uip.filecore.processor;

import com.valvalio.uip.filecore.data.FilecoreContext;
import com.valvalio.uip.filecore.db.FilecoreDBAssist;
import com.valvalio.uip.processor.DefaultCMD;

import org.apache.commons.chain.Context;

public class FileUpdateLogCMD extends DefaultCMD {

    @Override
    public boolean execute(Context context) throws Exception {
        FilecoreContext filecoreContext = (FilecoreContext) context;

        if (!filecoreContext.isJumpUpdate()) {
            FilecoreDBAssist.updateFileLog(filecoreContext);
        }

        return false;
    }
}
