/*
 * Contract letting parameter records report their table name and primary key.
 */
package com.valvalio.ngpf.vo.param;

public interface IParamVo
{
    public String getTableName();

    /**
     * Implementations here join composite key fields with "&", e.g. codes "A" and "1" give "A&1".
     */
    public String getPK();
}
