/*
 * Subclass of MULTIDoJobThd that adds only its own serialVersionUID.
 */
package com.valvalio.ngpf.thread.workreply;

import com.valvalio.util.thread.MULTIDoJobThd;

public class WorkOrderOlcomReplyGetThd extends MULTIDoJobThd {

    @SuppressWarnings("hiding")
    private static final long serialVersionUID = -382422858169437133L;
}
