/*
 * Caches the workflow engine's flow, node and node-relation tables in memory and serves lookups to
 * the engine. At creation and on each reload, reloading() reads every registered table into a
 * primary-key map, and loadIDX() then builds secondary indexes over those maps. During indexing,
 * relations are linked to their nodes, flows with a broken relation are dropped, and the highest
 * version of each flow is recorded. The match* and getMaxVerFlow methods read only the indexes and
 * maps that loadIDX() filled.
 */
package com.valvalio.pfe.config;

import com.valvalio.ngpf.vo.param.IParamVo;
import com.valvalio.pfe.core.vo.FlowVo;
import com.valvalio.pfe.core.vo.NodeReleVo;
import com.valvalio.pfe.core.vo.NodeVo;
import com.valvalio.util.common.ClassLoaderCache;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.configmanager.ConfigManager;
import com.valvalio.util.configmanager.Reloadable;
import com.valvalio.util.dao.BaseDao;
import com.valvalio.util.logger.UIPLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.log4j.Logger;

/**
 * 工作流引擎缓存配置管理类
 */
public class PFEConfigManager extends Reloadable {
    /**
     * Read once per instance here and read again at the start of every reloading() call.
     */
    public String      NODE_DATA_PATH = ConfigManager.getInstance().getParamValue("PFEDataPath", "NODE_DATA_PATH");

    public final String PFE_CACHE_PATH = System.getProperty("INTF_WLS_HOME") + "/conf/ehcache.xml";
    // 这里的IDX1为流向模型所创建的索引别名
    private static String FlowVoIDX1 = "FlowVoIDX1";
    private static String NodeVoIDX1 = "NodeVoIDX1";
    private static String NodeReleVoIDX1 = "NodeReleVoIDX1";

    /**
     * Keyed by the fully qualified class name of each registered value-object type; the inner
     * TreeMap maps each record's getPK() to the record.
     */
    private HashMap<String, TreeMap<String, IParamVo>> paramPK = new HashMap<String, TreeMap<String, IParamVo>>();

    /**
     * Keyed by index alias; each index maps a composite "&"-joined key to the records that share
     * it.
     */
    private HashMap<String, HashMap<String, List<IParamVo>>> paramIDX = new HashMap<String, HashMap<String, List<IParamVo>>>();

    /**
     * Highest version_code per flow_id, rebuilt as a new map by each loadIDX() call.
     */
    private HashMap<String, Float> paramMaxVer = new HashMap<String, Float>();

    private static final Logger logger = UIPLogger.getLogger(PFEConfigManager.class);
    /**
     * The class names loaded into paramPK, in load order.
     */
    private static final List<String> regClass = new ArrayList<String>();
    static {
        regClass.add(FlowVo.class.getName());
        regClass.add(NodeVo.class.getName());
        regClass.add(NodeReleVo.class.getName());
    }

    private static PFEConfigManager single = null;

    public synchronized static PFEConfigManager getInstance() {
        return single;
    }

    static {
        // This static block comes after the one filling regClass and after the logger field, so
        // both are set before the constructor runs; moving it higher would build the instance with
        // an empty regClass and a null logger.
        single = new PFEConfigManager();
    }

    private PFEConfigManager() {
        logger.info("[PFEConfigManager]NODE_DATA_PATH=" + NODE_DATA_PATH);
        // Fills the caches through the inherited reload() before getInstance() can hand the
        // instance out.
        reload();
    }

    @Override
    protected boolean reloading() {
        NODE_DATA_PATH = ConfigManager.getInstance().getParamValue("PFEDataPath", "NODE_DATA_PATH");
        boolean succ = true;
        List<String> info = new ArrayList<String>();
        logger.info("[PFEConfigManger] Loading config from database ---Start---");
        for (String cname : regClass) {
            try {
                // A table that fails to load is replaced by an empty map rather than left null, so
                // getSize(), loadIDX() and the lookups still find a map for every registered
                // class; the failure is reported through the false return value.
                paramPK.put(cname, loadFromDB(cname));
            }
            catch (Exception e) {
                paramPK.put(cname, new TreeMap<String, IParamVo>());
                succ = false;
                logger.error("[PFEConfigManger] Loading config from database " + cname + " failed.", e);
            }
            info.add(cname + "=" + paramPK.get(cname).size());
        }
        // Runs after every table has been loaded, because the indexes cross-reference nodes, flows
        // and relations.
        loadIDX();
        logger.info("[PFEConfigManager] Loading config from database ---End---" + info);
        return succ;
    }

    /** 取缓存总条数 */
    @Override
    public int getSize() {
        int size = 0;
        TreeMap<String, IParamVo> tm = null;
        for (String cname : regClass) {
            tm = paramPK.get(cname);
            if (tm != null) {
                size += tm.size();
            }
        }
        return size;
    }

    /** 取得当前配置中的配置项名称列表 */
    public String[] getConfigNames() {
        return paramPK.keySet().toArray(new String[0]);
    }

    /** 取得当前指定的配置项的参数列表 */
    public TreeMap<String, IParamVo> getConfigMap(String name) {
        return paramPK.get(name);
    }

    // 通过主键，取指定配置项中的记录
    public IParamVo getParamVoByPK(String name, String pk) {
        TreeMap<String, IParamVo> tmap = getConfigMap(name);
        // Returns null for an unknown pk; name must be one of the registered class names.
        return tmap.get(pk);
    }

    // 通过主键，删除指定配置项缓存中的记录
    public void removeParamVoByPK(String name, String pk) {
        TreeMap<String, IParamVo> tmap = getConfigMap(name);
        tmap.remove(pk);
    }

    /**
     * Evicts from the primary-key map of name every record listed under key in index idx, then
     * drops that index bucket; idx must already be in paramIDX.
     */
    public void removeParamVoByIDX(String name, String idx, String key) {
        HashMap<String, List<IParamVo>> indexMap = paramIDX.get(idx);

        List<IParamVo> pList = indexMap.get(key);
        if (pList != null) {
            for (IParamVo vo : pList) {
                removeParamVoByPK(name, vo.getPK());
            }
            indexMap.remove(key);
        }
    }

    private TreeMap<String, IParamVo> loadFromDB(String cname) throws Exception {
        // A throwaway instance is created only to ask which table the class maps to.
        Class<?> c = ClassLoaderCache.getClassByName(cname);
        Object obj = c.newInstance();
        TreeMap<String, IParamVo> map = new TreeMap<String, IParamVo>();
        if (obj instanceof IParamVo) {
            IParamVo vo = (IParamVo) obj;
            List<IParamVo> list = new BaseDao().queryVoList("select * from " + vo.getTableName(), (Class<IParamVo>) c);
            NodeVo nv = null;
            for (IParamVo vo1 : list) {
                // Each node row starts its own ParserExpressThd; the threads are not joined, so
                // loading returns while expressions may still be parsing, and parse errors are
                // only logged.
                if ("TD_M_PFE_NODE".equals(vo.getTableName())) {
                    nv = (NodeVo) vo1;
                    Thread thd = new ParserExpressThd(nv);
                    thd.start();
                }
                // Rows sharing a PK overwrite one another, so the last row returned wins.
                map.put(vo1.getPK(), vo1);
            }
            list.clear();
        }
        return map;
    }

    private void loadIDX() {
        List<IParamVo> list = null;
        TreeMap<String, IParamVo> tm1 = getConfigMap(NodeVo.class.getName());
        HashMap<String, List<IParamVo>> tm2 = new HashMap<String, List<IParamVo>>();
        NodeVo nv = null;
        String key = null;
        for (IParamVo vo : tm1.values()) {
            nv = (NodeVo) vo;
            // Groups nodes by flow and version, e.g. flow "F1" at version 1.0 gives key "F1&1.0";
            // this is the key later passed to removeParamVoByIDX.
            key = nv.getFlow_id() + "&" + nv.getVersion_code();
            list = tm2.get(key);
            if (list == null) {
                list = new ArrayList<IParamVo>();
                tm2.put(key, list);
            }
            list.add(nv);
        }
        paramIDX.put(NodeVoIDX1, tm2);
        logger.debug("[PFEConfigManager]NodeIDX1 loaded.");

        tm1 = getConfigMap(FlowVo.class.getName());
        tm2 = new HashMap<String, List<IParamVo>>();
        FlowVo fv = null;
        for (IParamVo vo : tm1.values()) {
            fv = (FlowVo) vo;
            list = tm2.get(fv.getFlow_id());
            if (list == null) {
                list = new ArrayList<IParamVo>();
                tm2.put(fv.getFlow_id(), list);
            }
            list.add(fv);
        }
        paramIDX.put(FlowVoIDX1, tm2);
        logger.debug("[PFEConfigManager]FlowIDX1 loaded.");

        tm1 = getConfigMap(NodeReleVo.class.getName());
        tm2 = new HashMap<String, List<IParamVo>>();
        NodeReleVo nrv = null;
        NodeVo tmpFrom = null;
        NodeVo tmpTo = null;
        String flow_pk = "";
        for (IParamVo vo : tm1.values()) {
            nrv = (NodeReleVo) vo;
            // Nodes are looked up by "node_id&flow_id&version_code".
            tmpFrom = (NodeVo) getParamVoByPK(NodeVo.class.getName(), nrv.getFrom_node_id() + "&" + nrv.getFlow_id() + "&" + nrv.getVersion_code());
            tmpTo = (NodeVo) getParamVoByPK(NodeVo.class.getName(), nrv.getNode_id() + "&" + nrv.getFlow_id() + "&" + nrv.getVersion_code());
            // A relation is broken if its target node is missing, or if its source node is missing
            // and the source id is not the start marker "N/A".
            if (tmpTo == null || (tmpFrom == null && !"N/A".equals(nrv.getFrom_node_id()))) {
                // flow_pk holds the flow of the last broken relation seen; when a broken relation
                // from another flow appears, the previous flow is evicted from the flow map and
                // the node index, e.g. broken relations in "F1&1.0" then "F2&1.0" evict F1 here
                // and F2 after the loop.
                if (!flow_pk.equals(nrv.getFlow_id() + "&" + nrv.getVersion_code()) && StringTools.isValid(flow_pk)) {
                    removeParamVoByPK(FlowVo.class.getName(), flow_pk);
                    removeParamVoByIDX(NodeVo.class.getName(), NodeVoIDX1, flow_pk);
                }
                flow_pk = nrv.getFlow_id() + "&" + nrv.getVersion_code();
                logger.error("[PFEConfigManager]NodeRele From or To Node is WRONG. NodeReleId=" + nrv.getNode_rele_id() + ", FlowId=" + nrv.getFlow_id() + ", Ver="
                        + nrv.getVersion_code());
                continue;
            }
            nrv.setFrom_node(tmpFrom);
            nrv.setThis_node(tmpTo);
            // 根据FlowID 、Ver、FromNodeID来匹配，从某个节点连接到下一个节点的关系集合
            key = nrv.getFlow_id() + "&" + nrv.getVersion_code() + "&" + nrv.getFrom_node_id();
            list = tm2.get(key);
            if (list == null) {
                list = new LinkedList<IParamVo>();
                tm2.put(key, list);
            }
            // Keeps each bucket sorted by node_rele_order.
            insertNodeRele(list, nrv);
        }
        // 处理流程中含非法NodeRele的情况
        if (StringTools.isValid(flow_pk)) {
            removeParamVoByPK(FlowVo.class.getName(), flow_pk);
            removeParamVoByIDX(NodeVo.class.getName(), NodeVoIDX1, flow_pk);
        }

        // 取流程表中每个流程的最大版本
        HashMap<String, Float> maxVerMap = new HashMap<String, Float>();
        // Computed after the evictions above, so a dropped version is not counted: with F1 at 1.0
        // and 2.0 and 2.0 evicted, the maximum is 1.0.
        for (IParamVo vo : getConfigMap(FlowVo.class.getName()).values()) {
            fv = (FlowVo) vo;
            Float maxver = maxVerMap.get(fv.getFlow_id());
            if (maxver == null || maxver < fv.getVersion_code()) {
                maxVerMap.put(fv.getFlow_id(), fv.getVersion_code());
            }
        }
        paramMaxVer = maxVerMap;
        logger.debug("[PFEConfigManager]Max Ver loaded. MaxVerMap: \n" + paramMaxVer);

        paramIDX.put(NodeReleVoIDX1, tm2);
        logger.debug("[PFEConfigManager]NodeReleIDX1 loaded.");

        // 检查每组路由都要有缺省条件
        verifyNodeByNoDefaultCondition(tm2);
        // 检查JoinNode是否正确
        verifyNodeByJoinID(getConfigMap(NodeVo.class.getName()));
    }

    /** 按NodeRele顺序号向关系集合中插入一条NodeRele关系 */
    public void insertNodeRele(List<IParamVo> list, NodeReleVo nodeRele) {
        if (list == null) {
            list = new LinkedList<IParamVo>();
        }
        Iterator<IParamVo> iterator = list.iterator();
        boolean inserted = false;
        int offset = 0;
        while (iterator.hasNext()) {
            if (((NodeReleVo) iterator.next()).getNode_rele_order() > nodeRele.getNode_rele_order()) {
                // The loop exits straight after the insert, since the iterator must not be
                // advanced once the list has changed.
                list.add(offset, nodeRele);
                inserted = true;
                break;
            }
            offset++;
        }

        if (!inserted) {
            list.add(offset, nodeRele);
        }
    }

    /**
     * Checks that every node of type "5" names a join node that exists in the same flow and
     * version; problems are only logged.
     */
    public void verifyNodeByJoinID(TreeMap<String, IParamVo> map) {
        if (map == null) {
            return;
        }

        NodeVo nv = null;
        NodeVo joinNode = null;
        for (Map.Entry<String, IParamVo> e : map.entrySet()) {
            nv = (NodeVo) e.getValue();
            if ("5".equals(nv.getNode_type())) {
                if (!StringTools.isValid(nv.getJoin_node_id())) {
                    logger.error("[PFEConfigManager]JoinNodeID is NULL.FlowID=" + nv.getFlow_id() + ", Ver=" + nv.getVersion_code() + ", NodeID=" + nv.getNode_id());
                    continue;
                }
                joinNode = (NodeVo) getParamVoByPK(NodeVo.class.getName(), nv.getJoin_node_id() + "&" + nv.getFlow_id() + "&" + nv.getVersion_code());
                if (joinNode == null) {
                    logger.error("[PFEConfigManager]JoinNodeID has no Match Node Config. FlowID=" + nv.getFlow_id() + ", Ver=" + nv.getVersion_code() + ", NodeID="
                            + nv.getNode_id() + ", JoinNodeID=" + nv.getJoin_node_id());
                }
            }
        }
    }

    /**
     * Checks that each relation group holds at least one relation of rele_type "0"; a missing one
     * is only logged.
     */
    public void verifyNodeByNoDefaultCondition(Map<String, List<IParamVo>> map) {
        List<IParamVo> ivl = null;
        boolean find = false;
        NodeReleVo vo = null;
        for (Map.Entry<String, List<IParamVo>> e : map.entrySet()) {
            ivl = e.getValue();
            find = false;
            for (IParamVo iv : ivl) {
                vo = (NodeReleVo) iv;
                if ("0".equals(vo.getRele_type())) {
                    find = true;
                }
            }
            if (!find) {
                logger.error("[PFEConfigManager]Verify node default condition: find no default noderele node. releKey=" + e.getKey());
            }
        }
    }

    /**
     * 根据流程标识，版本号，来查找流程配置中从某个节点开始的所有可转移的下一组节点关系的集合
     */
    public List<NodeReleVo> matchAllNextNodeReles(String flow_id, float version_code, String from_node_id) {
        HashMap<String, List<IParamVo>> hm = paramIDX.get(NodeReleVoIDX1);
        // The float is turned into text the same way as in loadIDX, e.g. 1.0f becomes "F1&1.0&N2".
        String key = flow_id + "&" + version_code + "&" + from_node_id;
        List<IParamVo> lv = hm.get(key);
        List<NodeReleVo> lnrv = null;
        if (lv != null) {
            lnrv = new ArrayList<NodeReleVo>();
            for (IParamVo nrv : lv) {
                lnrv.add((NodeReleVo) nrv);
            }
        }
        return lnrv;
    }

    /**
     * Requires exactly one relation from "N/A" for the flow version; none or several throws.
     */
    public NodeReleVo matchStartNodeRele(String flow_id, float version_code) throws Exception {
        NodeReleVo nrv = null;
        HashMap<String, List<IParamVo>> hm = paramIDX.get(NodeReleVoIDX1);
        List<IParamVo> lv = hm.get(flow_id + "&" + version_code + "&" + "N/A");
        if (lv == null || lv.isEmpty()) {
            throw new Exception("[PFEConfigManager]match start noderele is null.");
        }
        else if (lv.size() > 1) {
            throw new Exception("[PFEConfigManager]matching start noderele failed: start node must unique.");
        }
        else {
            nrv = (NodeReleVo) lv.get(0);
        }
        return nrv;
    }

    public NodeVo matchNodeByPK(String node_id, String flow_id, float version_code) {
        return (NodeVo) getParamVoByPK(NodeVo.class.getName(), node_id + "&" + flow_id + "&" + version_code);
    }

    public Float getMaxVerFlow(String flow_id) {
        // Returns null for a flow with no loaded version.
        return paramMaxVer.get(flow_id);
    }

}
