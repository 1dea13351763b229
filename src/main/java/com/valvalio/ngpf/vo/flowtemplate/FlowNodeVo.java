/*
 * Holds one node of a flow together with code constants for node states, kept in both char and
 * String form, and for log, cancel, cancel-target and redo tags. Most fields are plain bean
 * properties, but setting node_param also rebuilds paramMap through StringTools, so the two are
 * meant to change together through that setter. lastNeedCancelFnv links a node to another
 * FlowNodeVo, forming a chain that travels with the node when it is serialized.
 */
package com.valvalio.ngpf.vo.flowtemplate;

import com.valvalio.util.common.StringTools;

import java.io.Serializable;
import java.util.Map;

public class FlowNodeVo implements Serializable
{
    /**
     * Fixed serialVersionUID; changing it makes previously serialized instances fail to
     * deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 8129770412685831215L;

    /**
     * 按节点连接点数据包打包
     * */
    public final static String CLOSE_CIRCLE = "0";

    /**
     * 不按节点连接点数据包打包
     * */
    public final static String OPEN_CIRCLE = "1";

    /**
     * 节点已执行
     * */
    public final static char NODE_DONE_C = '1';
    
    /**
     * String twin of NODE_DONE_C; both carry the same code "1", so a change to one must be
     * mirrored in the other, or char-based and string-based checks will disagree; the same pairing
     * holds for the PREPARE, ERROR and END constants.
     */
    public final static String NODE_DONE = "1";

    /**
     * 节点未执行
     * */    
    public final static char NODE_PREPARE_C = '0';
    
    public final static String NODE_PREPARE = "0";

    /**
     * 节点出错
     * */
    public final static char NODE_ERROR_C = '4';
    
    public final static String NODE_ERROR = "4";

    /**
     * 异常终止
     * */
    public final static char NODE_END_C = '5';
    
    public final static String NODE_END = "5";

    /**
     * 打开日志
     * */
    public final static String LOG_ON = "1";

    /**
     * 关闭日志
     * */
    public final static String LOG_OFF = "0";
    
    /**
     * 需要回退
     * */
    public final static String NEED_CANCEL_ON = "1";
    
    /**
     * 不需要回退
     * */
    public final static String NEED_CANCEL_OFF = "0";
    
    /**
     * 结束
     * */
    public final static String CANCEL_TO_END = "-";
    
    /**
     * 上一个需要回退的节点
     * */
    public final static String CANCEL_TO_PRENODE = "P";
    
    /**
     * 回退自己
     * */
    public final static String CANCEL_TO_SELFNODE = "S";

    /**
     * 不可重做
     * */
    public final static String REDO_TAG_OFF = "0";
    
    /**
     * 错误时可重做
     * */
    public final static String REDO_TAG_ERR_ON = "1";
    
    /**
     * 可重做挂起时继续
     * */
    public final static String REDO_TAG_ERR_ON_EXCEPTEND = "2";
    
    /**
     * 可重做
     * */
    public final static String REDO_TAG_ON = "3";
    
    /**
     * 可重做挂起时继续
     * */
    public final static String REDO_TAG_ON_EXCEPTEND = "4";
    
    /**
     * 表示PN断接点流程返回信息中节点顺序的标记
     * */
    public final static String PNSEQ = "PNSEQ";

    private String flow_id;

    private int node_seq;

    private String node_method;

    private int node_order;

    private String node_octag;

    private String node_log;
    
    private String node_code;
    
    private String need_cancel;
    
    private String cancel_to;
    
    private String redo_tag;
    
    private String node_remark;

    private String node_param;

    /**
     * Set independently of node_seq; nothing in this class derives one from the other.
     */
    private int node_seq_true;
    
    /**
     * Null until setNode_param runs; it has no setter of its own, so it changes only when
     * node_param does.
     */
    private Map<String, String> paramMap = null;
    
    /**
     * Another node held by reference; toString leaves it out, so printing a node does not walk the
     * chain, but serialization does include it.
     */
    private FlowNodeVo lastNeedCancelFnv = null;

    public FlowNodeVo()
    {

    }

    public String getFlow_id()
    {
        return flow_id;
    }

    public void setFlow_id(String flow_id)
    {
        this.flow_id = flow_id;
    }

    public int getNode_seq()
    {
        return node_seq;
    }

    public void setNode_seq(int node_seq)
    {
        this.node_seq = node_seq;
    }

    public String getNode_method()
    {
        return node_method;
    }

    public void setNode_method(String node_method)
    {
        this.node_method = node_method;
    }

    public int getNode_order()
    {
        return node_order;
    }

    public void setNode_order(int node_order)
    {
        this.node_order = node_order;
    }

    public String getNode_octag()
    {
        return node_octag;
    }

    public void setNode_octag(String node_octag)
    {
        this.node_octag = node_octag;
    }
    
    public void setNode_log(String node_log)
    {
        this.node_log = node_log;
    }

    public String getNode_log()
    {
        return node_log;
    }

    public String getNode_code()
    {
        return node_code;
    }

    public void setNode_code(String node_code)
    {
        this.node_code = node_code;
    }

    public String getNeed_cancel()
    {
        return need_cancel;
    }

    public void setNeed_cancel(String need_cancel)
    {
        this.need_cancel = need_cancel;
    }

    public String getCancel_to()
    {
        return cancel_to;
    }

    public void setCancel_to(String cancel_to)
    {
        this.cancel_to = cancel_to;
    }

    public String getRedo_tag()
    {
        return redo_tag;
    }

    public void setRedo_tag(String redo_tag)
    {
        this.redo_tag = redo_tag;
    }

    public String getNode_remark()
    {
        return node_remark;
    }

    public void setNode_remark(String node_remark)
    {
        this.node_remark = node_remark;
    }

    public String getNode_param()
    {
        return node_param;
    }

    public void setNode_param(String node_param)
    {
        this.node_param = node_param;
        // Rebuilt on every call by StringTools.parseString2Map from the new string and the "," and
        // "=" arguments, so any earlier map is replaced rather than merged.
        this.paramMap = StringTools.parseString2Map(node_param, ",", "=");
    }

    public Map<String, String> getParamMap()
    {
        // Returns the stored map itself, so if that map is mutable, a caller's edits change this
        // node's parameters without updating node_param.
        return paramMap;
    }

    public int getNode_seq_true()
    {
        return node_seq_true;
    }

    public void setNode_seq_true(int node_seq_true)
    {
        this.node_seq_true = node_seq_true;
    }
    
    public FlowNodeVo getLastNeedCancelFnv()
    {
        return lastNeedCancelFnv;
    }

    public void setLastNeedCancelFnv(FlowNodeVo lastNeedCancelFnv)
    {
        this.lastNeedCancelFnv = lastNeedCancelFnv;
    }

    @Override
    public String toString()
    {
        // Prints both node_param and the parsed paramMap, which shows how a param string was
        // parsed; the linked node is not printed.
        return "FlowNodeVo [flow_id=" + flow_id + ", node_seq=" + node_seq + ", node_method=" + node_method
                + ", node_order=" + node_order + ", node_octag=" + node_octag + ", node_log=" + node_log
                + ", node_code=" + node_code + ", need_cancel=" + need_cancel + ", cancel_to=" + cancel_to
                + ", redo_tag=" + redo_tag + ", node_remark=" + node_remark + ", node_param=" + node_param
                + ", node_seq_true=" + node_seq_true + ", paramMap=" + paramMap + "]";
    }

}
