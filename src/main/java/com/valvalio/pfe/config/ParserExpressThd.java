/*
 * Parses one node's before-action and do-action expressions through the shared ExpressionParser on
 * a separate thread, discarding the resulting trees. Each parse has its own catch, so a failure in
 * the first expression does not stop the second, and errors are only logged.
 */
package com.valvalio.pfe.config;

import com.valvalio.pfe.core.vo.NodeVo;
import com.valvalio.util.expression.ExpressionParser;
import com.valvalio.util.logger.UIPLogger;

import org.apache.log4j.Logger;

class ParserExpressThd extends Thread {
    private NodeVo nv = null;

    private Logger logger = UIPLogger.getLogger(this.getClass());

    public ParserExpressThd(NodeVo nv) {
        this.nv = nv;
    }

    @Override
    public void run() {
        ExpressionParser ep = ExpressionParser.getInstance();

        try {
            ep.getFunctionTree(nv.getNode_before_action());
        }
        catch (Exception e) {
            logger.error("Parse DoBeforeAction Expression fail. NodeInfo=" + nv.toString(), e);
        }
        try {
            ep.getFunctionTree(nv.getNode_do_action());
        }
        catch (Exception e) {
            logger.error("Parse DoAction Expression fail. NodeInfo=" + nv.toString(), e);
        }
    }
}
