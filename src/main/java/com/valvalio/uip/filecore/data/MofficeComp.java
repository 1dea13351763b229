/*
 * Orders sub-code records by their serial-number range and treats a range lying inside another as
 * equal. As a result, a record whose range is a single number (S equal to E) compares equal to any
 * record whose range covers that number.
 */
package com.valvalio.uip.filecore.data;

import java.util.Comparator;

public class MofficeComp implements Comparator<MofficeVo> {

    /**
     * compare:根据序列号范围，先判断是否包含，然后看起始序列号及终止序列号大小
     *
     * @see Comparator#compare(Object, Object)
     */
    @Override
    public int compare(MofficeVo o1, MofficeVo o2) {
        // The same reference is equal, and null sorts after any non-null record.
        if (o1 == o2) {
            return 0;
        }
        if (o1 == null) {
            return 1;
        }
        if (o2 == null) {
            return -1;
        }

        // 如果一个范围包含另一个，则认为相等
        if ((o1.getSerialNumberE() >= o1.getSerialNumberS() &&
                o1.getSerialNumberS() >= o2.getSerialNumberS() &&
                o1.getSerialNumberE() <= o2.getSerialNumberE())
                ||
                (o2.getSerialNumberE() >= o2.getSerialNumberS() &&
                        o2.getSerialNumberS() >= o1.getSerialNumberS()
                        && o2.getSerialNumberE() <= o1.getSerialNumberE())) {
            // For example, [5,5] against [1,10] returns 0. A reversed range (end below start) is
            // never counted as contained.
            return 0;
        }

        // Otherwise records are ordered by start, then by end, so [1,4] against [3,8] returns -1.
        if (o1.getSerialNumberS() > o2.getSerialNumberS()) {
            return 1;
        }
        else if (o1.getSerialNumberS() < o2.getSerialNumberS()) {
            return -1;
        }
        else {
            if (o1.getSerialNumberE() > o2.getSerialNumberE()) {
                return 1;
            }
            else if (o1.getSerialNumberE() < o2.getSerialNumberE()) {
                return -1;
            }
            else {
                return 0;
            }
        }

    }

}
