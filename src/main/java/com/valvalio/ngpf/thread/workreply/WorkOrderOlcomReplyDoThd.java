/*
 * Subclass of MULTIDoJobThd that adds only its own serialVersionUID.
 */
package com.valvalio.ngpf.thread.workreply;

import com.valvalio.util.thread.MULTIDoJobThd;

public class WorkOrderOlcomReplyDoThd extends MULTIDoJobThd {

    @SuppressWarnings("hiding")
    private static final long serialVersionUID = 3783308924226938083L;
}
