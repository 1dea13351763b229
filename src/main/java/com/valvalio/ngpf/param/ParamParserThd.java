/*
 * Worker thread that pre-parses the expressions of one slice of parameter-definition rows and
 * stores each result on the row object itself.
 */
package com.valvalio.ngpf.param;

import com.valvalio.ngpf.vo.trade.ParamDefinitionVo;
import com.valvalio.uip.common.exception.ExpressionParseException;
import com.valvalio.util.expression.ExpressionParser;
import com.valvalio.util.logger.UIPLogger;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * 参数定义表 参数值解析器
 */
public class ParamParserThd extends Thread {

    private static final Logger logger = UIPLogger
            .getLogger(ParamParserThd.class);

    public ExpressionParser ep;

    public List<ParamDefinitionVo> list;

    /**
     * Slice number set by the creator; run does not read it.
     */
    public int index = 0;

    /**
     * With this constructor list stays null, so run does nothing.
     */
    public ParamParserThd() {
        super();
    }

    public ParamParserThd(ExpressionParser ep, List<ParamDefinitionVo> list,
            int index) {
        this.ep = ep;
        this.list = list;
        this.index = index;
    }

    @Override
    public void run() {
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                ParamDefinitionVo p = list.get(i);
                try {
                    // A parse failure is logged, the row keeps its previous function tree, and the
                    // loop goes on with the next row.
                    p.setFt(ep.getFunctionTree(p.getEscp_id()));
                } catch (ExpressionParseException e) {
                    logger.error("预解析表达式异常 " + p.toString(), e);
                }
            }
        }
    }
}
