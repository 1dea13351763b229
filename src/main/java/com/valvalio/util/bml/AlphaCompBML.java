/*
 * Orders keys that join a field name and an occurrence number with "&&" (the logged form is
 * fldName&&fldOcc). Keys are sorted by field name text first, then by occurrence as an integer.
 */
package com.valvalio.util.bml;

import com.valvalio.util.common.StringTools;
import com.valvalio.util.logger.UIPLogger;

import java.util.Comparator;

/**
 * 顺序比较
 */
class AlphaCompBML implements Comparator<String> {

    @Override
    public int compare(String fldNameOcc1, String fldNameOcc2) {

        // Element 1 of each split result is compared as the field name and element 0 is parsed as
        // the occurrence.
        String[] fldNameOccs1 = StringTools.splitReverse(fldNameOcc1, "&&", 2);
        String[] fldNameOccs2 = StringTools.splitReverse(fldNameOcc2, "&&", 2);
        // A key that does not split into two parts is only logged; the comparison still goes on
        // after the log.
        if (fldNameOccs1.length != 2 || fldNameOccs2.length != 2) {
            UIPLogger.getLogger(this.getClass()).error(
                    "[BMLData排序 数据格式不合法]fldName&&fldOcc fldNameOcc1:" + fldNameOcc1 + " fldNameOcc2:"
                            + fldNameOcc2);
        }

        // 通过字段进行排序
        int fldCmp = fldNameOccs1[1].compareTo(fldNameOccs2[1]);
        if (fldCmp != 0) {
            return fldCmp;
        }

        // 顺序按大小排序
        int occ1 = 0;
        int occ2 = 0;

        occ1 = Integer.parseInt(fldNameOccs1[0]);
        occ2 = Integer.parseInt(fldNameOccs2[0]);

        // Compares occurrences as numbers. For equal names with occurrences "2" and "10", the
        // result is 2 - 10 = -8, so 2 sorts first, whereas text order would put "10" first.
        return occ1 - occ2;
    }

}
