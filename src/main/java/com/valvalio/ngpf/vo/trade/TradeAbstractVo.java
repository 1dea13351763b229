/*
 * Fieldless abstract parent that every record class here extends.
 */
package com.valvalio.ngpf.vo.trade;

/**
 * 台帐/快照表VO的公共基类：不带字段，各表VO的字段按列名一一对应（BaseDao/FieldManager按字段名映射列）。
 */
public abstract class TradeAbstractVo {

    public TradeAbstractVo() {
    }
}
