/*
 * Reuses the parent's control flow but gives the fetch thread data type "1".
 */
package com.valvalio.ngpf.thread.trade;

public class TradeReadyBatchCtrlThd extends TradeReadySinCtrlThd {

    private static final long serialVersionUID = -3202362737246671474L;

    public TradeReadyBatchCtrlThd() {
        dataType = "1";
    }

}
