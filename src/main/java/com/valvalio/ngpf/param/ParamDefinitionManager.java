/*
 * Loads every row of TD_M_PARAM_DEFINITION into memory as ParamDefinitionVo objects and serves
 * lookups of them by definition id. Each load pre-parses the expression of rows with trans_type
 * "2" on ten worker threads, groups all rows by definition_id and expands "@name" rows into the
 * rows of the named definition. It then sorts the expanded rows into a normal list, a pre list and
 * a single modify-tag row. The new maps are built in locals and assigned to the fields only at the
 * end, so a load that throws keeps the previous maps and size. The singleton's constructor
 * triggers the first load.
 */
package com.valvalio.ngpf.param;

import com.valvalio.ngpf.vo.trade.ParamDefinitionVo;
import com.valvalio.uip.filecore.common.FilecoreCommonTools;
import com.valvalio.util.configmanager.Reloadable;
import com.valvalio.util.dao.BaseDao;
import com.valvalio.util.expression.ExpressionParser;
import com.valvalio.util.logger.UIPLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * [参数定义表]加载管理工具类
 */
public class ParamDefinitionManager extends Reloadable {

    private static final Logger logger = UIPLogger
            .getLogger(ParamDefinitionManager.class);

    /**
     * Raw rows per definition_id from the last successful load, in query order, with the "@"
     * reference rows kept unexpanded.
     */
    HashMap<String, List<ParamDefinitionVo>> indexMap = new HashMap<String, List<ParamDefinitionVo>>();

    /**
     * Expanded rows per definition_id whose pre_tag is "0" or "2"; getParamDefinitionVoList serves
     * it.
     */
    private HashMap<String, List<ParamDefinitionVo>> nodeMap1 = new HashMap<String, List<ParamDefinitionVo>>();

    /**
     * Expanded rows per definition_id whose pre_tag is "1" or "2"; getPreParamDefinitionVoList
     * serves it.
     */
    private HashMap<String, List<ParamDefinitionVo>> nodeMap2 = new HashMap<String, List<ParamDefinitionVo>>();

    /**
     * The PF_MODIFY_TAG row per definition_id; if the expansion yields several, the last one is
     * kept.
     */
    private HashMap<String, ParamDefinitionVo> modifyMap = new HashMap<String, ParamDefinitionVo>();

    private static ParamDefinitionManager SINGLE = new ParamDefinitionManager();

    /**
     * Number of parser threads, and also the modulus in splitParseList, so threads and slices stay
     * in step when it changes.
     */
    private int cannle = 10;

    /**
     * Row count of the last successful load, set only after all maps have been replaced.
     */
    private int size = 0;

    public static synchronized ParamDefinitionManager getInstance() {
        if (SINGLE == null) {
            SINGLE = new ParamDefinitionManager();
        }
        return SINGLE;
    }

    private ParamDefinitionManager() {
        reload();
    }

    @Override
    public int getSize() {
        return size;
    }

    private void getParamMatch() throws Exception {
        HashMap<String, List<ParamDefinitionVo>> indexMap = new HashMap<String, List<ParamDefinitionVo>>();
        HashMap<String, List<ParamDefinitionVo>> tempMap1 = new HashMap<String, List<ParamDefinitionVo>>();
        HashMap<String, List<ParamDefinitionVo>> tempMap2 = new HashMap<String, List<ParamDefinitionVo>>();
        HashMap<String, ParamDefinitionVo> tempMap3 = new HashMap<String, ParamDefinitionVo>();
        // SEQ and CHILDSEQ are passed as the ordering columns; the grouping below appends rows in
        // that order, so each definition's list keeps it.
        String[] orders = { "SEQ", "CHILDSEQ" };
        List<ParamDefinitionVo> pd_list = (new BaseDao()).select(
                "TD_M_PARAM_DEFINITION", null, null, orders, null,
                ParamDefinitionVo.class);

        // 预解析从这里开始
        ExpressionParser ep = ExpressionParser.getInstance();
        List<ParamDefinitionVo> needparse_list = getParserList(pd_list);

        List<ParamParserThd> ppthd_list = new ArrayList<ParamParserThd>();
        ParamParserThd t = null;
        // Rows are dealt round robin: with 23 rows to parse, thread 2 gets positions 2, 12 and 22,
        // and thread 9 gets 9 and 19.
        for (int i = 0; i < cannle; i++) {
            t = new ParamParserThd(ep, this.splitParseList(needparse_list, i),
                    i);
            ppthd_list.add(t);
        }
        // The threads set the parsed function tree on the shared row objects, so the grouping
        // below hands out the same objects they updated.
        FilecoreCommonTools.startAllThd(ppthd_list);
        FilecoreCommonTools.joinAllThd(ppthd_list);

        // 多线程解析完成后到这里结束

        String key = null;
        List<ParamDefinitionVo> temp_list = null;
        for (ParamDefinitionVo pdv : pd_list) {
            key = pdv.getDefinition_id();
            if ((temp_list = indexMap.get(key)) == null) {
                temp_list = new ArrayList<ParamDefinitionVo>();
                indexMap.put(key, temp_list);
            }
            temp_list.add(pdv);
        }

        List<ParamDefinitionVo> temp_list1 = null;
        List<ParamDefinitionVo> temp_list2 = null;
        // Each id is expanded and then classified; it gets an entry in tempMap1 or tempMap2 only
        // when at least one row qualifies, so the getters return null rather than an empty list.
        for (Map.Entry<String, List<ParamDefinitionVo>> entry : indexMap.entrySet()) {
            key = entry.getKey();
            temp_list = this.initBufferNameList(entry.getKey(), null, indexMap,
                    null);
            temp_list1 = null;
            temp_list2 = null;

            for (ParamDefinitionVo pdv : temp_list) {
                // A PF_MODIFY_TAG row goes only into the modify map and into neither list.
                if ("PF_MODIFY_TAG".equals(pdv.getBuffer_name())) {
                    tempMap3.put(key, pdv);
                } else {
                    // A pre_tag of "2" puts the row into both lists, and a pre_tag other than "0",
                    // "1" or "2" puts it into neither.
                    if ("1".equals(pdv.getPre_tag())
                            || "2".equals(pdv.getPre_tag())) {
                        if (temp_list2 == null) {
                            temp_list2 = new ArrayList<ParamDefinitionVo>();
                            tempMap2.put(key, temp_list2);
                        }
                        temp_list2.add(pdv);
                    }
                    if ("0".equals(pdv.getPre_tag())
                            || "2".equals(pdv.getPre_tag())) {
                        if (temp_list1 == null) {
                            temp_list1 = new ArrayList<ParamDefinitionVo>();
                            tempMap1.put(key, temp_list1);
                        }
                        temp_list1.add(pdv);
                    }
                }
            }
        }

        this.indexMap = indexMap;
        this.nodeMap1 = tempMap1;
        this.nodeMap2 = tempMap2;
        this.modifyMap = tempMap3;

        // The size is taken before clear, which empties only this list; the rows stay referenced
        // from the maps.
        this.size = pd_list.size();
        pd_list.clear();

        logger.info("[ParamDefinitionManager]加载参数" + size
                + "条 预解析表达式" + needparse_list.size() + "条");
    }

    private List<ParamDefinitionVo> initBufferNameList(String did,
            List<ParamDefinitionVo> pdvl,
            Map<String, List<ParamDefinitionVo>> indexMap, Set<String> status) {
        boolean newStatus = false;
        if (null == status) {
            status = new HashSet<String>();
            newStatus = true;
        } else if (status.contains(did)) {
            return pdvl;
        }

        status.add(did);

        if (pdvl == null) {
            pdvl = new ArrayList<ParamDefinitionVo>();
        }
        List<ParamDefinitionVo> temp_list = indexMap.get(did);
        // An "@" name with no rows of its own adds nothing.
        if (temp_list != null) {
            for (ParamDefinitionVo pdv : temp_list) {
                if (pdv.getBuffer_name().startsWith("@")) {
                    this.initBufferNameList(
                            pdv.getBuffer_name().substring(1), pdvl, indexMap,
                            status);
                } else {
                    pdvl.add(pdv);
                }
            }
        }

        // Only the outermost call created the set, so only it clears it.
        if (newStatus) {
            status.clear();
        }

        return pdvl;
    }

    /**
     * Returns the rows whose position modulo cannle equals index; null or empty input gives an
     * empty list.
     */
    private List<ParamDefinitionVo> splitParseList(
            List<ParamDefinitionVo> needparseList, int index) {
        List<ParamDefinitionVo> list = new ArrayList<ParamDefinitionVo>();
        if (needparseList != null && needparseList.size() > 0) {
            for (int i = 0; i < needparseList.size(); i++) {
                if (i % cannle == index) {
                    list.add(needparseList.get(i));
                }
            }
        }
        return list;
    }

    /**
     * Picks the rows with trans_type "2", which are the only ones pre-parsed; null or empty input
     * gives an empty list.
     */
    private List<ParamDefinitionVo> getParserList(
            List<ParamDefinitionVo> pd_list) {
        List<ParamDefinitionVo> parser_list = new ArrayList<ParamDefinitionVo>();
        if (pd_list != null && pd_list.size() > 0) {
            for (int i = 0; i < pd_list.size(); i++) {
                if ("2".equals(pd_list.get(i).getTrans_type())) {
                    parser_list.add(pd_list.get(i));
                }
            }
        }

        return parser_list;
    }

    @Override
    protected boolean reloading() {
        boolean succ = false;
        try {
            this.getParamMatch();
            succ = true;
        } catch (Exception e) {
            logger.error("重新加载参数定义表TD_M_PARA_DEFINITION到内存失败！", e);
        }
        return succ;
    }

    /**
     * Returns null when the id has no row with pre_tag "0" or "2".
     */
    public List<ParamDefinitionVo> getParamDefinitionVoList(String key) {
        List<ParamDefinitionVo> pdvolist = null;
        if (this.nodeMap1 != null) {
            pdvolist = this.nodeMap1.get(key);
        }
        return pdvolist;
    }

    public List<ParamDefinitionVo> getPreParamDefinitionVoList(String key) {
        List<ParamDefinitionVo> pdvolist = null;
        if (this.nodeMap2 != null) {
            pdvolist = this.nodeMap2.get(key);
        }
        return pdvolist;
    }

    public ParamDefinitionVo getParamDefinitionVo4ModifyTag(String key) {
        ParamDefinitionVo pdvo = null;
        if (this.modifyMap != null) {
            pdvo = this.modifyMap.get(key);
        }
        return pdvo;
    }

}
