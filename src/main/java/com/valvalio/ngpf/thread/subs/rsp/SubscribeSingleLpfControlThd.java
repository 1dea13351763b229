package com.valvalio.ngpf.thread.subs.rsp;

/**
 * Single subscribe control thread for table type "2"
 */
public class SubscribeSingleLpfControlThd extends SubscribeSingleCommonControlThd {

    private static final long serialVersionUID = -2803348165843153881L;

    public SubscribeSingleLpfControlThd() {
        // Table type handed to the common control thread.
        this.tableType = "2";
    }

}
