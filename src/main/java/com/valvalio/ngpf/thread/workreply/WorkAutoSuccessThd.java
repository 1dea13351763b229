/*
 * Worker thread that builds a WorkAutoSuccessProcessor for the given type and links it back to
 * itself, so the processor can read this thread's exit flag between batches.
 */
package com.valvalio.ngpf.thread.workreply;

import com.valvalio.util.thread.MULTIDoJobThd;

/**
 * 自动竣工线程
 */
public class WorkAutoSuccessThd extends MULTIDoJobThd {

    private static final long serialVersionUID = -2821840288884615361L;

    public WorkAutoSuccessThd(String dataType) throws Exception {
        final WorkAutoSuccessProcessor thdProcess = new WorkAutoSuccessProcessor(dataType);
        thdProcess.setMultiIDoJobThd(this);
        this.setThdProcessor(thdProcess);
    }
}
