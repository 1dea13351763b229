package com.valvalio.ngpf.thread.subs.rsp;

/**
 * Single subscribe control thread for table type "1"
 */
public class SubscribeSingleGreenControlThd extends SubscribeSingleCommonControlThd {

    private static final long serialVersionUID = -5669564289727796276L;

    public SubscribeSingleGreenControlThd() {
        // Table type handed to the common control thread.
        this.tableType = "1";
    }
}
