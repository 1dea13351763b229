/*
 * Stores named values at integer OCC positions under "name&&occ" keys in an insertion-ordered map.
 * A second map packs, per name, the count of OCCs held and the highest OCC into one long, and
 * maxOcc tracks the highest OCC across all names. Both Bchg methods update this bookkeeping before
 * storing, and the delete and copy paths adjust it and rescan when a maximum is removed, so
 * Bcount(name), Boccur(name) and BmaxOcc() answer without scanning keys. Dotted-path variants walk
 * chains of nested child BMLs. Static helpers deep-copy child BMLs, render text forms, and build a
 * BML from braced text parsed by DataMap, while checkVer rebuilds the packed map from the keys
 * when it is missing or stale.
 */
package com.valvalio.util.bml;

import com.valvalio.common.data.IData;
import com.valvalio.common.data.IDataset;
import com.valvalio.common.data.impl.DataMap;
import com.valvalio.common.data.impl.DatasetList;
import com.valvalio.uip.common.exception.NgiBusiException;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.common.TimeProcessor;
import com.valvalio.util.logger.UIPLogger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 传递一组业务数据的动态结构.<br>
 * 数据以 "名字&&OCC" 为键存储, 支持动态创建结点及嵌套的子BML.<br>
 */

public class BML implements Serializable, Cloneable {

    private static final long serialVersionUID = -3808922203583381145L;

    /**
     * 域名与occur之间的分隔符
     */
    static public final String KeySeparator = "&&";

    /**
     * Indentation width per nesting level in the toString table.
     */
    private static final int LEN = 8;

    /** 名字&&OCC 到值的映射 */
    private LinkedHashMap<String, Object> BMLData = null;

    /** 名字到 (数据量, 最大OCC) 组合值的映射 */
    private HashMap<String, Long> BMLDataEx = null;

    /** 所有域中最大的OCC */
    private int maxOcc = -1;

    /**
     * 低32位数据
     */
    private static final long lowerl32 = 0x00000000FFFFFFFFl;

    /**
     * 高32位数据
     */
    private static final long upper32l = 0xFFFFFFFF00000000l;

    /**
     * 取低32位，表示此Key已经有多少个Occur.<br>
     * 
     * @param value
     * @return int
     */
    private static int getLowerLong(long value) {
        // Keeps only the low 32 bits, the number of OCCs held for a name; for 0x0000000500000003
        // the result is 3.
        return (int) (lowerl32 & value);
    }

    /**
     * 取高32位，表示此Key中最大的Occur,最小为0.<br>
     * 
     * @param value
     * @return int
     */
    private static int getUpperLong(long value) {
        // Masks the high half and shifts it down to get the highest OCC; for 0x0000000500000003
        // the result is 5.
        return (int) ((upper32l & value) >> 32);
    }

    /**
     * 将两个整数分别设置为一个Long的低32位和高32位.<br>
     * 
     * @param low
     * @param up
     * @return long
     */
    private static long setLong(int low, int up) {
        // Packs count and highest OCC, so setLong(3, 5) is 5 shifted left by 32 plus 3, i.e.
        // 0x0000000500000003. The cast to long must come before the shift, because an int shift by
        // 32 would leave up unshifted.
        return low + ((long) up << 32);
    }

    /**
     * Both maps start empty and maxOcc stays -1, so BmaxOcc() reports 0 until a value is stored.
     */
    public BML() {
        BMLData = new LinkedHashMap<String, Object>();
        BMLDataEx = new HashMap<String, Long>();
    }

    /**
     * 此实例包含的数据是否为空.<br>
     * 
     * @return boolean
     */
    public boolean isEmpty() {
        // Counts entries in BMLData, so an instance holding only empty child BMLs is still not
        // empty.
        return (this.Bcount() == 0);
    }

    /**
     * 所有域中最大的OCC.<br>
     * 
     * @return int
     */
    public int BmaxOcc() {
        // Adding 1 to the highest OCC gives the number of OCC slots from 0 to it. For example,
        // OCCs 0 and 4 give 5, and an empty instance gives 0.
        return this.maxOcc + 1;
    }

    /**
     * 在有了一个新的KEY-VALUE加入到BML的可缓存数据结构中. <br>
     */
    private boolean insertBMLDataEx(String fieldNameOcc) {
        try {
            // The code reads element 0 of the split as the OCC text and element 1 as the name.
            String[] fieldOccArry = StringTools.splitReverse(fieldNameOcc,
                    KeySeparator, 2);
            // A key without the separator returns false, and so, through the catch below, does OCC
            // text that Integer.parseInt rejects; Bchg then stores nothing.
            if (fieldOccArry.length != 2) {
                return false;
            }
            return this.insertBMLDataEx(fieldOccArry[1],
                    Integer.parseInt(fieldOccArry[0]));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 在有了一个新的KEY-VALUE加入到BML的可缓存数据结构中. <br>
     */
    private boolean insertBMLDataEx(String fieldName, int occur) {
        try {
            // A value replaced at an OCC already held is not counted again.
            if (this.BMLData.containsKey(fieldName + KeySeparator + occur)) {
                return true;
            }
            // Only a name and OCC not yet held increments the count, so Bcount(name) stays the
            // number of OCCs held.
            Long l = this.BMLDataEx.get(fieldName);
            // For a name already held, the count rises by one and the highest OCC becomes the
            // larger of the old maximum and this OCC. For example, (2, 5) plus OCC 3 gives (3, 5),
            // and plus OCC 7 gives (3, 7).
            if (l != null) {
                // 已经存储过
                int low = getLowerLong(l);
                int up = getUpperLong(l);
                this.BMLDataEx.put(fieldName,
                        setLong(low + 1, Math.max(up, occur)));
            } else {
                // 首次存储
                this.BMLDataEx.put(fieldName, setLong(1, occur));
            }
            // maxOcc only grows here; lowering it is left to the delete and copy paths, which
            // rescan BMLDataEx.
            if (occur > this.maxOcc) {
                this.maxOcc = occur;
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 加入或增加一个节点的数据. <br>
     * 
     * @param fieldNameOcc
     * @param value
     */
    public void Bchg(String fieldNameOcc, Object value) {
        // The bookkeeping must run before the put, because insertBMLDataEx checks BMLData for the
        // key to tell a new OCC from a replacement. Storing first would make every write look like
        // a replacement, and the count would never rise.
        if (this.insertBMLDataEx(fieldNameOcc)) {
            this.BMLData.put(fieldNameOcc, value);
        }
    }

    /**
     * 加入或增加一个节点的数据. <br>
     * 
     * @param fieldName
     * @param occur
     * @param value
     */
    public void Bchg(String fieldName, int occur, Object value) {
        // Same order as the key form: bookkeeping first, then the put.
        if (this.insertBMLDataEx(fieldName, occur)) {
            this.BMLData.put(fieldName + KeySeparator + occur, value);
        }
    }

    /**
     * 此函数有别于Bchg(String fieldName, int occur, Object
     * value)<br>
     * 此方法可以接受数组类型的参数fieldName和occur.如果指定的BML路径不存在，将重新生成此BML路径<br>
     * 
     * @param fieldName
     * @param occur
     * @param value
     */
    public void Bchg(String fieldName, String occur, Object value) {
        // Names and OCCs are dotted lists walked in step, so Bchg("HEAD.ARG", "0.2", v) stores v
        // as ARG at OCC 2 inside the child BML held at HEAD OCC 0. If the OCC list is shorter than
        // the name list, the remaining steps use OCC 0. OCC text that is not an integer throws
        // NumberFormatException.
        String[] names = StringTools.split(fieldName, ".");
        String[] occs = StringTools.split(occur, ".");

        BML tempBML = this;
        for (int i = 0; i < names.length; i++) {
            String name = names[i];
            int occ = 0;
            if (i < occs.length) {
                occ = Integer.parseInt(occs[i]);
            }
            if (i == names.length - 1) {
                tempBML.Bchg(name, occ, value);
            } else {
                BML bml = tempBML.BgetBML(name, occ);
                // A missing step, or a step holding a value that is not a BML, gets a fresh empty
                // child BML. In the second case the old value at that key is replaced and the
                // name's count is unchanged, since the key already existed.
                if (bml == null) {
                    // 说明有BML路径不存在，补齐BML
                    bml = new BML();
                    tempBML.Bchg(name, occ, bml);
                }
                tempBML = bml;
            }
        }
    }

    /**
     * 取得指定名字的数据,<br>
     * 此方法可以接受数组类型的参数fieldName和occur.<br>
     * 
     * @param fieldName
     * @param occur
     * @return Object
     */
    public Object BgetObject(String fieldName, String occur) {
        // Same walk as the path form of Bchg but read-only: the first missing child BML on the
        // path ends the lookup with null.
        String[] names = StringTools.split(fieldName, ".");
        String[] occs = StringTools.split(occur, ".");

        BML tempBML = this;
        for (int i = 0; i < names.length; i++) {
            String name = names[i];
            int occ = 0;
            if (i < occs.length) {
                occ = Integer.parseInt(occs[i]);
            }
            if (i == names.length - 1) {
                return tempBML.BgetObject(name, occ);
            } else {
                BML bml = tempBML.BgetBML(name, occ);
                if (bml == null) {
                    return null;
                }
                tempBML = bml;
            }
        }
        // Reached only when the name list has no elements, because the loop returns on its last
        // step; it then looks up the raw arguments as one key in this instance.
        return BMLData.get(fieldName + KeySeparator + occur);
    }

    /**
     * 取得指定名字的BML数据,<br>
     * 此方法可以接受数组类型的参数fieldName和occur.<br>
     * 
     * @param fieldName
     * @param occur
     * @return BML
     */
    public BML BgetBML(String fieldName, String occur) {
        Object obj = BgetObject(fieldName, occur);
        if (obj instanceof BML) {
            return (BML) obj;
        }
        return null;
    }

    /**
     * 取得指定名字的BML数据<br>
     * 
     * @param fieldName
     * @param occur
     * @return BML
     */
    public BML BgetBML(String fieldName, int occur) {
        Object obj = BgetObject(fieldName, occur);
        if (obj instanceof BML) {
            return (BML) obj;
        }
        return null;
    }

    /**
     * 取得指定名字的数据.<br>
     * 
     * @param fieldName
     * @param occur
     * @return Object
     */
    public Object BgetObject(String fieldName, int occur) {

        return this.BMLData.get(fieldName + KeySeparator + occur);
    }

    /**
     * 取得指定名字的数据.<br>
     * 此方法可以接受数组类型的参数fieldName和occur.<br>
     * 
     * @param fieldName
     * @param occur
     * @return String
     */
    public String Bget(String fieldName, String occur) {
        // Dates come back as yyyyMMddHHmmss text, a missing value becomes the empty string, and
        // anything else uses its toString.
        Object obj = this.BgetObject(fieldName, occur);
        // 判断是否是TIME类型
        if (obj instanceof Date) {
            return TimeProcessor.date2String((Date) obj,
                    "yyyyMMddHHmmss");
        } else {
            return (obj == null ? "" : obj.toString());
        }
    }

    /**
     * 取得以 "名字&&OCC" 为键的数据.
     * 
     * @param nameAndOcc
     * @return String
     */
    public String Bget(String nameAndOcc) {
        Object obj = this.BgetObject(nameAndOcc);
        // 判断是否是TIME类型
        if (obj instanceof Date) {
            return TimeProcessor.date2String((Date) obj,
                    "yyyyMMddHHmmss");
        } else {
            return (obj == null ? "" : obj.toString());
        }

    }

    /**
     * 取得以 "名字&&OCC" 为键的BML数据.<br>
     * 
     * @param nameAndOcc
     * @return BML
     */
    public BML BgetBML(String nameAndOcc) {
        Object obj = this.BgetObject(nameAndOcc);
        if (obj instanceof BML) {
            return (BML) obj;
        }
        return null;
    }

    /**
     * 取得以 "名字&&OCC" 为键的数据.<br>
     * 
     * @param nameAndOcc
     * @return Object
     */
    public Object BgetObject(String nameAndOcc) {
        return this.BMLData.get(nameAndOcc);
    }

    /**
     * 取得指定名字的数据.<br>
     * 
     * @param fieldName
     * @param occur
     * @return String
     */
    public String Bget(String fieldName, int occur) {
        // Builds the name&&OCC key and reuses the key form, so Date and null handling is the same.
        return this.Bget(fieldName + KeySeparator + occur);
    }

    /**
     * 此实例共存储的数据量.<br>
     * 
     * @return int
     */
    public int Bcount() {
        // Counts every stored key, that is, all OCCs of all names together, not the number of
        // distinct names.
        int oCCcount = 0;
        if (this.BMLData != null && !this.BMLData.isEmpty()) {
            oCCcount = this.BMLData.size();
        }
        return oCCcount;
    }

    /**
     * 此实例中指定节点名的数据量.<br>
     * 
     * @param fieldName
     * @return int
     */
    public int Bcount(String fieldName) {
        int oCCcount = 0;
        // Reads the packed count of OCCs actually held, so gaps are not counted: OCCs 0 and 4 give
        // 2, while Boccur gives 5.
        Long l = this.BMLDataEx.get(fieldName);
        if (l != null) {
            oCCcount = getLowerLong(l);
        }
        return oCCcount;
    }

    /**
     * 此实例中指定节点名的数据量,通过遍历全部Key来确定.<br>
     * 
     * @param fieldName
     * @return int
     */
    @Deprecated
    public int BcountReal(String fieldName) {
        // 计算 指定Occuer的数目
        int oCCcount = 0;
        // Scans every key and counts those whose name part equals fieldName, the same quantity
        // Bcount(name) reads from the packed value.
        Iterator<String> iterater = this.BMLData.keySet().iterator();
        while (iterater.hasNext()) {
            String fieldNameOcc = iterater.next();
            String[] infoArry = StringTools.splitReverse(fieldNameOcc,
                    KeySeparator, 2);
            if (infoArry.length != 2) {
                continue;
            }
            String field = infoArry[1];
            if (field.equals(fieldName)) {
                oCCcount++;
            }
        }
        return oCCcount;
    }

    /**
     * 此实例中指定节点名的OCC，即OCC的最大值+1.<br>
     * 
     * @param fieldName
     * @return int
     */
    public int Boccur(String fieldName) {
        int oCCcount = 0;
        // Highest OCC plus one, i.e. the first OCC after the last one held; an unknown name gives
        // 0.
        Long l = this.BMLDataEx.get(fieldName);
        if (l != null) {
            oCCcount = getUpperLong(l) + 1;
        }
        return oCCcount;
    }

    /**
     * 此实例中指定节点名的OCC，即OCC的最大值+1,通过遍历全部Key来确定.<br>
     * 
     * @param fieldName
     * @return int
     */
    public int BoccurReal(String fieldName) {
        // 计算 指定Occuer的数目
        int oCCcount = -1;
        // Starting from -1 makes a name with no keys return 0. Bdelete calls this scan after
        // removing a key to find the new highest OCC. An OCC part that is not an integer throws
        // NumberFormatException here.
        Iterator<String> iterater = this.BMLData.keySet().iterator();
        while (iterater.hasNext()) {
            String fieldNameOcc = iterater.next();
            String[] infoArry = StringTools.splitReverse(fieldNameOcc,
                    KeySeparator, 2);
            if (infoArry.length != 2) {
                continue;
            }
            String field = infoArry[1];
            if (field.equals(fieldName)) {
                int iTemp = Integer.parseInt(infoArry[0]);
                if (iTemp > oCCcount) {
                    oCCcount = iTemp;
                }
            }
        }
        return oCCcount + 1;
    }

    /**
     * 此实例中所有Key的最大OCC,通过遍历全部的Key得到.<br>
     * 
     * @return int
     */
    public int BMaxOccurReal() {
        // Takes the largest high half over all names, or -1 when none remain; unlike BmaxOcc(), it
        // does not add one.
        int max = -1;
        Iterator<Long> iterater = this.BMLDataEx.values().iterator();
        while (iterater.hasNext()) {
            Long l = iterater.next();
            int up = getUpperLong(l);
            if (up > max) {
                max = up;
            }
        }
        return max;
    }

    /**
     * 同BMaxOccurReal(), 遇到与原最大值相等的OCC时提前返回.
     */
    private int BMaxOccurReal(int omax) {
        // omax is the maximum before a removal. Removals never raise any name's highest OCC, so
        // once some name still reaches omax no larger value can exist, and the scan stops early.
        int max = -1;
        Iterator<Long> iterater = this.BMLDataEx.values().iterator();
        while (iterater.hasNext()) {
            Long l = iterater.next();
            int up = getUpperLong(l);
            if (up > max) {
                max = up;
            }
            if (max == omax) {
                return max;
            }
        }
        return max;
    }

    /**
     * 此函数有别于Boccur(String fieldName)<br>
     * 此方法可以接受数组类型的参数.<br>
     * 
     * @param fieldName
     * @param occur
     * @return int
     */
    public int Boccur(String fieldName, String occur) {
        // Walks the dotted path to the BML holding the last name and returns Boccur for that name
        // there; a missing step gives 0.
        String[] names = StringTools.split(fieldName, ".");
        String[] occs = StringTools.split(occur, ".");

        BML tempBML = this;
        for (int i = 0; i < names.length; i++) {
            String name = names[i];
            int iOcc = 0;
            if (i < occs.length) {
                iOcc = Integer.parseInt(occs[i]);
            }
            if (i == names.length - 1) {
                return tempBML.Boccur(name);
            } else {
                BML bml = tempBML.BgetBML(name, iOcc);
                if (bml == null) {
                    return 0;
                }
                tempBML = bml;
            }
        }
        return 0;
    }

    /**
     * 删除以 "名字&&OCC" 为键的数据.<br>
     * 
     * @param fieldNameOcc
     */
    public void Bdelete(String fieldNameOcc) {
        // Split and parse failures, including non-numeric OCC text, are caught and ignored, so an
        // unusable key deletes nothing.
        try {
            String[] fieldOccArry = StringTools.splitReverse(fieldNameOcc,
                    KeySeparator, 2);
            if (fieldOccArry.length != 2) {
                return;
            }
            this.Bdelete(fieldOccArry[1], Integer.parseInt(fieldOccArry[0]));
        } catch (Exception e) {
        }

    }

    public void BdeleteField(String fieldName) {
        // Removes keys name&&0 up to the highest OCC. Every held OCC lies in this range, and
        // removing an absent key does nothing. The packed entry is then dropped whole and maxOcc
        // recomputed.
        int count = Boccur(fieldName);
        for (int i = 0; i < count; i++) {
            this.BMLData.remove(fieldName + KeySeparator + i);
        }
        this.BMLDataEx.remove(fieldName);
        this.maxOcc = this.BMaxOccurReal(this.maxOcc);
    }

    public void Bdelete(String fieldName, int occur) {
        String fieldNameOcc = fieldName + KeySeparator + occur;
        // Deleting an OCC that is not held changes nothing, so the packed count never drops for
        // absent keys.
        if (this.BMLData.containsKey(fieldNameOcc)) {
            // The packed entry is taken out first and put back only if OCCs remain, so a name
            // whose last OCC is deleted disappears from fetchNames.
            Long l = this.BMLDataEx.remove(fieldName);
            this.BMLData.remove(fieldNameOcc);
            if (l != null) {
                int low = getLowerLong(l);
                int up = getUpperLong(l);
                if (occur == up) {
                    // 最大
                    up = this.BoccurReal(fieldName) - 1;
                    if (up >= 0) {
                        this.BMLDataEx.put(fieldName, setLong(low - 1, up));
                    }
                    // Only removing a name's highest OCC can lower the overall maximum, so maxOcc
                    // is rescanned only on this branch.
                    this.maxOcc = this.BMaxOccurReal(this.maxOcc);
                } else {
                    // Removing a lower OCC leaves the maximum as it was and only lowers the count,
                    // e.g. (3, 5) becomes (2, 5) after deleting OCC 2.
                    this.BMLDataEx.put(fieldName, setLong(low - 1, up));
                }
            }
        }
    }

    /**
     * 拷贝源BML到目标BML.<br>
     * 
     * @param srcBml
     * @param targetBml
     */
    @SuppressWarnings("unchecked")
    static public BML copyValue(BML srcBml, BML targetBml) {
        // A null target is replaced by a new BML, which is returned; a null source leaves the
        // target as it is.
        if (targetBml == null) {
            targetBml = new BML();
        }
        if (srcBml == null) {
            return targetBml;
        }
        try {

            // Each name present in the source is first cleared from the target, so copied names
            // replace the target's OCCs instead of merging. For example, target A at OCCs 0 to 3
            // and source A at 0 and 1 leave A at 0 and 1 only. Names found only in the target are
            // kept.
            List<String> list = srcBml.fetchNames();
            for (String str : list) {
                int count = targetBml.Boccur(str);
                for (int i = 0; i < count; i++) {
                    targetBml.BMLData.remove(str + KeySeparator + i);
                }
                targetBml.BMLDataEx.remove(str);
            }
            // Rescans after clearing, so maxOcc no longer counts the removed OCCs before Bchg
            // raises it again during the copy.
            targetBml.maxOcc = targetBml.BMaxOccurReal(targetBml.maxOcc);

            Iterator<String> iterater = srcBml.BMLData.keySet().iterator();
            while (iterater.hasNext()) {
                String fieldNameOcc = iterater.next();
                Object value = srcBml.BMLData.get(fieldNameOcc);
                // Child BMLs are copied recursively into new instances, so later edits to the copy
                // do not reach the source tree; other values are stored as the same references.
                if (value instanceof BML) {
                    BML valuetemp = new BML();
                    valuetemp = copyValue((BML) value, valuetemp);
                    value = valuetemp;
                }
                targetBml.Bchg(fieldNameOcc, value);
            }
        } catch (Exception e) {
            // The exception is logged and the target is returned as far as it was filled, so
            // callers get a partial copy rather than an error.
            UIPLogger
                    .getLogger(BML.class)
                    .error("[拷贝BML缓存的数据出错!] ", e);
        }
        return targetBml;
    }

    /**
     * 拷贝源BML的部分数据到目标BML.<br>
     * 
     * @param srcBml
     *            源BML
     * @param srcOcc
     *            源Occur位
     * @param targetBml
     *            目标BML
     * @param targetOcc
     *            目标Occur位
     * @return BML
     */
    @SuppressWarnings("unchecked")
    static public BML copyValue(BML srcBml, int srcOcc, BML targetBml,
            int targetOcc) {
        if (targetBml == null) {
            targetBml = new BML();
        }
        if (srcBml == null) {
            return targetBml;
        }
        try {
            Iterator<String> iterater = srcBml.BMLData.keySet().iterator();
            while (iterater.hasNext()) {
                String fieldNameOcc = iterater.next();
                // Selects keys whose text ends with the separator followed by srcOcc, so srcOcc 1
                // picks A&&1 but not A&&11.
                if (!fieldNameOcc.endsWith(KeySeparator + srcOcc)) {
                    // 不是目标Occur包含的数据
                    continue;
                }
                String[] fieldOccArry = StringTools.splitReverse(fieldNameOcc,
                        KeySeparator, 2);
                Object value = srcBml.BMLData.get(fieldNameOcc);
                if (value instanceof BML) {
                    BML valuetemp = new BML();
                    valuetemp = copyValue((BML) value, valuetemp);
                    value = valuetemp;
                }
                // Each selected name is written at targetOcc in the target, replacing any value
                // there; the target's other OCCs and names stay as they were.
                targetBml.Bchg(fieldOccArry[1], targetOcc, value);
            }
        } catch (Exception e) {
            UIPLogger
                    .getLogger(BML.class)
                    .error("[拷贝BML缓存的数据出错!] ", e);
        }
        return targetBml;
    }

    /**
     * 返回BML的字符串描述.
     * 
     * @return String.
     */
    @Override
    @SuppressWarnings({ "rawtypes" })
    public String toString() {
        // Above 1000 keys, the map's own toString is used instead of the formatted table, which
        // would recurse into every child BML.
        if (this.BMLData.size() > 1000) {
            // 数据量超大，不能遍历输出
            return this.BMLData.toString();
        } else {
            return toString(0);
        }
    }

    @SuppressWarnings({ "rawtypes" })
    private String toString(int deep) {
        String str = "";
        if (deep > 0) {
            str = "|- ";
        }
        StringBuffer sb = new StringBuffer();
        // Each row of a nested table starts with the "|- " marker sized by addBlank to a width of
        // deep * LEN, so deeper child tables sit further in.
        sb.append(StringTools.addBlank(str, deep * LEN, true));
        sb.append("FieldName           OCC   VALUE");
        sb.append("\n");
        sb.append(StringTools.addBlank(str, deep * LEN, true));
        sb.append("------------------  ----  ------------------------------");
        sb.append("\n");
        if (this.BMLData == null || this.BMLData.isEmpty()) {
            sb.append(StringTools.addBlank(str, deep * LEN, true));
            sb.append("DATA IS EMPTY");
            sb.append("\n");
        } else {
            // Rows follow the order of sort(), not insertion order. Names are padded to 20 and
            // OCCs to 6 characters so they line up under the header.
            List<String> l = sort();
            for (int i = 0; i < l.size(); i++) {
                String fieldNameOcc = l.get(i);
                Object value = this.BMLData.get(fieldNameOcc);
                // 拆分名字和OCC
                String[] infoArry = StringTools.splitReverse(fieldNameOcc,
                        KeySeparator, 2);
                String fieldName = infoArry[1];
                String occur = infoArry[0];
                // A child BML prints a marker on its own row, followed by its full table one level
                // deeper, so the output nests as the data does. The 1000-key limit in toString()
                // applies only to the top instance.
                if (value instanceof BML) {
                    BML bml2 = (BML) value;
                    sb.append(StringTools.addBlank(str, deep * LEN, true));
                    sb.append(StringTools.addBlank(fieldName, 20, false)
                            + StringTools.addBlank(occur, 6,
                                    false) + "==Child BML==\n"
                            + bml2.toString(deep + 1));
                } else if (value instanceof Date) {
                    sb.append(StringTools.addBlank(str, deep * LEN, true));
                    sb.append(StringTools.addBlank(fieldName, 20, false)
                            + StringTools.addBlank(occur, 6,
                                    false)
                            + TimeProcessor.date2String((Date) value,
                                    "yyyyMMddHHmmss"));
                } else {
                    sb.append(StringTools.addBlank(str, deep * LEN, true));
                    sb.append(StringTools.addBlank(fieldName, 20, false)
                            + StringTools.addBlank(occur, 6,
                                    false) + value);
                }
                sb.append("\n");
            }
        }
        sb.append(StringTools.addBlank(str, deep * LEN, true));
        sb.append("--------------------------------------------------------");
        return sb.toString();
    }

    /**
     * 打印当前BML的内容.<br>
     */
    public void print() {
        // Logs the full table at info level even above 1000 keys, since it calls toString(0)
        // directly.
        UIPLogger.getLogger(BML.class).info(toString(0));
    }

    /**
     * 向相应的名字增加相应的值.<br>
     * 
     * @param fieldName
     * @param fieldValue
     */
    public void Bappend(String fieldName, String fieldValue) {
        // Appends after the highest OCC, not after the count: with OCCs 0 and 3 held, the new
        // value goes to 4, leaving 1 and 2 empty.
        int occ = this.Boccur(fieldName);
        this.Bchg(fieldName, occ, fieldValue);
    }

    /**
     * 向相应的名字增加相应的值.<br>
     * 
     * @param fieldName
     * @param fieldValue
     */
    public void Bappend(String fieldName, int fieldValue) {
        int occ = this.Boccur(fieldName);
        this.Bchg(fieldName, occ, Integer.valueOf(fieldValue));
    }

    /**
     * 向相应的名字增加相应的值.<br>
     * 
     * @param fieldName
     * @param fieldValue
     */
    public void Bappend(String fieldName, Date fieldValue) {
        int occ = this.Boccur(fieldName);
        this.Bchg(fieldName, occ, fieldValue);
    }

    public void Bappend(String fieldName, BML fieldValue) {
        int occ = this.Boccur(fieldName);
        this.Bchg(fieldName, occ, fieldValue);
    }

    /**
     * 把BML数据转为字符串形式。
     * 
     * @param bml
     * @return String. 如“{fileName = [“aaa.txt”, “bbb.xml”, “ccc.dat”], filePath
     *         = [“/ngi/rtx/bin”, “/bill”, “/bill/data”]}”
     */
    @SuppressWarnings({ "unchecked", "unused" })
    static public String BML2String(BML bml) {
        // Output has the form {name=[v0, v1], ...}, with each name listing OCCs 0 to its highest.
        // Names follow fetchNames(), i.e. the HashMap order of BMLDataEx.
        StringBuffer str = new StringBuffer();
        str.append("{");

        ArrayList<String> arrayList = null;
        arrayList = bml.fetchNames();
        if (arrayList == null) {
            str.append("}");
            return str.toString();
        }
        for (int i = 0; i < arrayList.size(); i++) {
            String name = arrayList.get(i);
            int occ = bml.Boccur(name);
            Object obj = null;
            str.append(name + "=[");
            // OCCs that are not held appear as "" so that list positions stay aligned with OCC
            // numbers.
            for (int j = 0; j < occ; j++) {
                obj = bml.BgetObject(name, j);
                if (obj == null) {
                    str.append("\"\"");
                } else if (obj instanceof BML) {
                    str.append(childBML2Str(((BML) obj), bml, name));

                } else {
                    if (obj instanceof Date) {
                        str.append(TimeProcessor.date2String((Date) obj,
                                "yyyyMMddHHmmss"));
                    } else if (obj instanceof String) {
                        // A String already wrapped in braces is treated as a BML in text form and
                        // written without quotes, so nested BML2String output is not quoted again.
                        if (((String) obj).startsWith("{")
                                && ((String) obj).endsWith("}")) {
                            // BML的string形式本身
                            str.append(obj);
                        } else {
                            str.append("\"" + obj + "\"");
                        }
                    } else {
                        str.append("\"" + obj + "\"");
                    }
                }
                if (j < occ - 1) {
                    str.append(", ");
                }
            }
            str.append("]");
            if (i < arrayList.size() - 1) {
                str.append(", ");
            }
        }

        str.append("}");
        return str.toString();
    }

    /**
     * 把子BML数据转为IDataset形式。
     */
    @SuppressWarnings({ "unchecked", "unused" })
    static IDataset childBML2IDataset(BML bml) {
        // Flattens every OCC of every name into one list: nested BMLs become nested lists, Dates
        // become yyyyMMddHHmmss text, and missing OCCs become empty strings. Names are not kept.
        IDataset ids = new DatasetList();

        ArrayList<String> arrayList = null;
        arrayList = bml.fetchNames();
        for (int i = 0; i < arrayList.size(); i++) {
            String name = arrayList.get(i);
            int occ = bml.Boccur(name);
            Object obj = null;

            for (int j = 0; j < occ; j++) {
                obj = bml.BgetObject(name, j);
                if (obj == null) {
                    ids.add("");
                } else if (obj instanceof BML) {
                    ids.add(childBML2IDataset((BML) obj));
                } else {
                    if (obj instanceof Date) {
                        ids.add(TimeProcessor.date2String((Date) obj,
                                "yyyyMMddHHmmss"));
                    } else {
                        ids.add(obj.toString());

                    }
                }
            }
        }
        return ids;
    }

    /**
     * 子BML数据转string.
     * 
     * @param bml
     * @param parentBml
     *            String. 数据已经 是多重OCC的。如“{HEAD={NODE_KEY=[“/RouteKey”],
     *            ARG_ID=[[“ARG_KEY”, “ARG_VALUE”], [“ARG_KEY1”, “ARG_VALUE1”]]},
     *            MSG=[“000000”]}”
     */
    @SuppressWarnings("unused")
    static String childBML2Str(BML bml, BML parentBml, String fldName) {
        // Each name becomes a bracketed list of its OCCs, and these lists are joined by commas
        // without the names, giving the nested arrays shown in the example above.
        StringBuffer str = new StringBuffer();
        boolean b = false;
        ArrayList<String> arrayList = null;
        arrayList = bml.fetchNames();
        if (arrayList == null) {
            return "[]";
        }
        for (int i = 0; i < arrayList.size(); i++) {
            String name = arrayList.get(i);
            int occ = bml.Boccur(name);
            Object obj = null;
            str.append("[");
            for (int j = 0; j < occ; j++) {

                obj = bml.BgetObject(name, j);
                if (obj == null) {
                    str.append("\"\"");
                } else if (obj instanceof BML) {
                    str.append(childBML2Str((BML) obj, bml, name));
                    // Once any child BML has been written, b stays true for the rest of this call,
                    // so every later scalar, including those under other names, is wrapped in its
                    // own brackets as ["v"].
                    b = true;
                } else {
                    if (b) {
                        if (obj instanceof Date) {
                            obj = TimeProcessor.date2String((Date) obj,
                                    "yyyyMMddHHmmss");
                        }
                        str.append("[\"" + obj + "\"]");
                    } else {
                        if (obj instanceof Date) {
                            obj = TimeProcessor.date2String((Date) obj,
                                    "yyyyMMddHHmmss");
                        }
                        str.append("\"" + obj + "\"");
                    }
                }
                if (j < occ - 1) {
                    str.append(", ");
                }
            }
            str.append("]");
            if (i < arrayList.size() - 1) {
                str.append(", ");
            }
        }

        return str.toString();
    }

    /**
     * 按字母顺序排序Bml内的字段名字和OccurNumber .
     * 
     */
    public ArrayList<String> sort() {
        // Sorts a copy of the keys, so BMLData keeps its insertion order; the sort order comes
        // from AlphaCompBML.
        ArrayList<String> list = this.fetchNameAndOccs();
        Collections.sort(list, new AlphaCompBML());
        return list;

    }

    /**
     * 取得bml中所有 "名字&&OCC" 形式的键.
     * 
     * @return ArrayList
     */
    public ArrayList<String> fetchNameAndOccs() {
        if (this.BMLData != null && !this.BMLData.isEmpty()) {
            // Returns a new list in insertion order that callers can change without touching the
            // map.
            return new ArrayList<String>(this.BMLData.keySet());
        }
        return new ArrayList<String>();
    }

    /**
     * 取得bml中的name数据.
     * 
     * @return ArrayList
     */
    public ArrayList<String> fetchNames() {
        // Names come from BMLDataEx, so only names with at least one OCC held appear, and they
        // come in HashMap order.
        return new ArrayList<String>(this.BMLDataEx.keySet());
    }

    /**
     * Bytes交换数据的兼容性处理
     * 
     */
    @SuppressWarnings({ "unchecked", "unchecked" })
    public void checkVer() {
        // An instance with no data needs no rebuild. A non-empty instance whose packed map is
        // absent or empty, or has a String as its first value, is treated as stale and recounted
        // from its keys.
        if (this.BMLData == null || this.BMLData.size() == 0) {
            return;
        }
        try {
            if (this.BMLDataEx == null
                    || this.BMLDataEx.size() == 0
                    || this.BMLDataEx.values().iterator().next().getClass().equals(String.class)) {
                // this.BMLDataEx为空或者是老版本，需要重新处理
                if (this.BMLDataEx == null) {
                    this.BMLDataEx = new HashMap();
                } else {
                    this.BMLDataEx.clear();
                }
                this.maxOcc = -1;
                Iterator<Map.Entry<String, Object>> iter = this.BMLData.entrySet()
                        .iterator();
                Map.Entry<String, Object> e;
                while (iter.hasNext()) {
                    e = iter.next();
                    // Child BMLs are checked only while their parent is being rebuilt; a parent
                    // with a valid packed map does not descend into its children.
                    if (e.getValue() instanceof BML) {
                        ((BML) e.getValue()).checkVer();
                    }
                    // The recount mirrors insertBMLDataEx: each key raises the count by one, and
                    // the highest OCC becomes the larger value. Map keys are unique, so no
                    // duplicate check is needed, and a key that does not split or parse is
                    // skipped.
                    try {
                        String[] fieldOccArry = StringTools.splitReverse(e.getKey(),
                                KeySeparator, 2);
                        if (fieldOccArry.length == 2) {
                            int occur = Integer.parseInt(fieldOccArry[0]);
                            Long l = this.BMLDataEx.get(fieldOccArry[1]);
                            this.BMLDataEx.put(fieldOccArry[1], l == null ? setLong(1, occur)
                                    : setLong(getLowerLong(l) + 1, Math.max(getUpperLong(l), occur)));
                            if (occur > this.maxOcc) {
                                this.maxOcc = occur;
                            }
                        }
                    } catch (Exception ex) {
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 转String to BML
     * 
     * @param value
     * @return BML
     * @throws NgiBusiException
     */
    public static BML String2BML(String value) throws NgiBusiException {
        BML bml = new BML();
        // Input must be non-null and, after trimming, start with { and end with }; otherwise
        // NgiBusiException with code B100006 is thrown. Blank content between the braces gives an
        // empty BML.
        if (value == null) {
            throw new NgiBusiException("B100006",
                    "String 转 BML 数据格式错误，value：");
        }
        value = value.trim();
        if (!(value.startsWith("{") && value.endsWith("}"))) {
            // 必须以{}包围
            throw new NgiBusiException("B100006",
                    "String 转 BML 数据格式错误，前后缺少{}，String：" + value);
        }
        if (value.substring(1, value.length() - 1).trim().equals("")) {
            // {}的情况
            return bml;
        }
        // Parsing is left to DataMap, and each top-level name is then stored according to the type
        // of its value.
        IData da = new DataMap(value);
        String[] daNames = da.getNames();
        for (int i = 0; i < daNames.length; i++) {
            Object o = da.get(daNames[i]);
            // A list becomes a temporary BML through getFromIDataset and is merged with copyValue,
            // which gives that name in bml OCCs 0 to n-1.
            if (o instanceof IDataset) {
                IDataset ids = (IDataset) o;
                copyValue(getFromIDataset(daNames[i], ids), bml);
            } else if (o instanceof IData) {
                // For a nested map, only its entry with the same name as the outer key is kept,
                // appended as a String.
                IData id = (IData) o;
                bml.Bappend(daNames[i], id.getString(daNames[i]));
            } else {
                bml.Bappend(daNames[i], o.toString());
            }
        }
        return bml;
    }

    static BML getFromIDataset(String fldName, IDataset ids) {
        BML bml = new BML();
        // Each element is appended at the next OCC, so elements land at OCCs 0 to size-1 in list
        // order. For example, name F with ["a", "b"] gives F&&0 = a and F&&1 = b. Nested lists
        // become child BMLs under the same name, and maps are stored as their toString text.
        for (int j = 0; j < ids.size(); j++) {
            if (ids.get(j) instanceof IDataset) {
                bml.Bappend(fldName, getFromIDataset(fldName, (IDataset) ids
                        .get(j)));
            } else if (ids.get(j) instanceof IData) {
                IData id = (IData) ids.get(j);
                bml.Bappend(fldName, id.toString());
            } else {
                bml.Bappend(fldName, ids.get(j).toString());
            }
        }
        return bml;
    }

    @Override
    public BML clone() throws CloneNotSupportedException {
        // super.clone copies maxOcc and the map references, then the maps are cloned, so adding or
        // removing keys in one BML leaves the other unaffected. Values, child BMLs included, stay
        // shared, so edits made inside a child BML show in both.
        BML bml = (BML) super.clone();
        bml.BMLData = (LinkedHashMap<String, Object>) this.BMLData.clone();
        bml.BMLDataEx = (HashMap<String, Long>) this.BMLDataEx.clone();
        return bml;
    }
}
