/*
 * Runs one subscription order through its flow template in a single pass over the template's
 * nodes. Each run of adjacent nodes that share a node order is started as parallel threads,
 * joined, and their output data is merged back into the shared context. Progress lives on the
 * SubscribeVo as two strings of equal length with one character per node: the current state and
 * the next-round state. Both are read at the start and written back at the end, or just before a
 * node failure is rethrown. A later call resumes from those strings and reruns finished or ended
 * nodes according to each node's redo tag.
 */
package com.valvalio.ngpf.flow;

import com.valvalio.ngpf.vo.flowtemplate.FlowNodeVo;
import com.valvalio.ngpf.vo.subs.SubscribeVo;
import com.valvalio.uip.data.BaseTriple;
import com.valvalio.uip.data.DataContext;
import com.valvalio.uip.filecore.common.FilecoreCommonTools;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.logger.UIPLogger;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class QuickFlowEngine {
    private static final Logger logger = UIPLogger.getLogger(QuickFlowEngine.class);

    
    /**
     * Returns true when the pass reaches the end or stops at an ended node, and false when a node
     * is waiting, so the caller can tell a paused flow from a finished one. A node exception marks
     * that node '4', saves both state strings and is rethrown, with all failure messages of the
     * group joined by '|'.
     */
    public boolean excute(DataContext dc) throws Exception {
        /*
         * 卡片式流程引擎，按节点顺序执行，只支持同序号节点的并行
         * 支持按节点的重做标志对已完成或已结束的节点重做
         */

        boolean result = true;
        
        SubscribeVo vo = (SubscribeVo) dc.get("SUBSCRIBEVO");
        String template_id = vo.getFlow_id();
        String subscribe_id = vo.getSubscribe_id();
        String deal_seq = vo.getDeal_seq();
        // Cancel tags "2" and "6" make this a cancellation pass, in which only nodes whose
        // need_cancel is "1" actually run.
        boolean isCancel = "2".equals(vo.getCancel_tag()) || "6".equals(vo.getCancel_tag());
        String loginfo = "[QuickFlowEngine][" + subscribe_id + "," + deal_seq + "]";
        String node_state = vo.getNode_state();
        String next_node_state = vo.getNext_node_state();

        // List position i maps to character i of both state strings, and same-order nodes must be
        // adjacent in this list to be grouped into one parallel run.
        List<FlowNodeVo> list_fn_all = FlowNodeManager.getInstance().getFlowNodeVOList(template_id);
        if (list_fn_all == null) {
            throw new Exception(loginfo + "定单模板加载失败");
        }
        int fn_size = list_fn_all.size();
        
        // For 3 nodes these are "000" and "111".
        String allNodePre = StringTools.addSingleStr("", "0", fn_size, false); // 全0表示全部未处理
        String allNodeDone = StringTools.addSingleStr("", "1", fn_size, false); // 全1表示全部节点完成
        boolean errRedo = false; // 有节点失败时按节点的重做标志重做

        // A blank string, or one whose length differs from the node count, resets all progress to
        // unprocessed rather than misaligning characters with nodes.
        if (!StringTools.isValid(node_state) || node_state.length() != fn_size) {
            // NODE_STATE为空或长度与节点数不符时初始化为全0
            node_state = allNodePre;
            vo.setNode_state(node_state);
        } else {
            if (node_state.equals(allNodeDone)) { // 全部完成跳出
                return result;
            }
            // A '4' anywhere in either string turns on error redo for the whole pass, which widens
            // which completed or ended nodes get rerun.
            if (node_state.contains("4")) {
                errRedo = true; // 有节点失败
            }
        }
        if (!StringTools.isValid(next_node_state) || next_node_state.length() != fn_size) {
            next_node_state = allNodePre;
            vo.setNext_node_state(next_node_state);
        } else {
            if (next_node_state.contains("4")) {
                errRedo = true;
            }
        }

        logger.debug(loginfo + "流程开始,NODE_STATE=" + node_state + ",NEXT_NODE_STATE=" + next_node_state);

        // The arrays are updated in place per node and turned back into strings for the vo.
        char[] node_states = node_state.toCharArray();
        char[] next_node_states = next_node_state.toCharArray();
        char state = 0;

        int order = -1; // 有阻断的序列号之后的节点不往下走
        int endOrder = -1; // 该序号节点要求结束流程，之后的节点不往下走

        boolean redo = false;
        FlowNodeVo firstNode = null;
        // Index where the pass stopped early; used at the end to carry over next-round states for
        // the nodes after it.
        int point = -1;

        for (int i = 0; i < fn_size; i++) {
            firstNode = list_fn_all.get(i);
            // These checks run only when the next node is reached, so the rest of the blocking or
            // ending order still runs and the pass stops at the first node of the following order.
            if (order != -1 && order != firstNode.getNode_order()) { // 某节点执行阻断，阻断节点之后的序列不继续执行
                point = i;
                break; // 跳出所有节点的遍历
            }
            if (endOrder != -1 && endOrder != firstNode.getNode_order()) { // 某节点执行后需要流程停止
                point = i;
                break; // 跳出所有节点的遍历
            }

            // 序号中第一个节点单独判断，同序号的其余节点在下面的循环中处理
            redo = false; // 开始认为不需要重做该节点
            if ('1' == node_states[i]) { // 本状态为1（已完成）的节点
                // && binds tighter than ||, so tags "1" and "2" rerun a completed node only when
                // error redo is on, while "3" and "4" rerun it on every pass. Example: tag "2"
                // with node_state "14" reruns node 0; with "10" the node is kept.
                if (errRedo
                        && ("1".equals(firstNode.getRedo_tag())
                                || "2".equals(firstNode.getRedo_tag()))
                        || "3".equals(firstNode.getRedo_tag()) || "4".equals(firstNode.getRedo_tag())) { // 按重做标志重做
                    node_states[i] = '0';
                    next_node_states[i] = '0'; // 下轮状态也需还原
                    redo = true;
                } else {
                    next_node_states[i] = node_states[i]; // 不重做，沿用本状态
                    continue;
                }
            } else if ('5' == node_states[i]) { // 本状态为5（结束）的节点
                // For ended nodes only tag "1" (with error redo) and tag "3" (always) rerun; any
                // other tag keeps the node ended and stops the flow after this order, while result
                // stays true.
                if (errRedo && "1".equals(firstNode.getRedo_tag())
                        || "3".equals(firstNode.getRedo_tag())) { // 按重做标志重做
                    node_states[i] = '0';
                    next_node_states[i] = '0'; // 下轮状态也需还原
                    redo = true;
                } else { // 不重做，流程在该序号结束
                    endOrder = firstNode.getNode_order();
                    next_node_states[i] = node_states[i];
                    continue;
                }
            } else if ('0' == node_states[i] && '1' == next_node_states[i]) {
                order = firstNode.getNode_order(); // 某节点执行阻断，阻断节点之后的序列不继续执行
                
                result = false;
                continue;
            }

            // The character handed to the node thread: '1' for a redo, '0' for a fresh run, and
            // for a failed node '0' if its next-round state is still '0', otherwise '4'. Any other
            // character is neither run nor changed.
            state = node_states[i];
            if (redo) { // 需要重做的按状态1执行
                state = '1';
            } else if (state == '4' && next_node_states[i] == '0') {
                state = '0'; // 之前失败且下轮状态为0的按状态0执行
            } else if (state != '0' && state != '1' && state != '4') {
                next_node_states[i] = state; // 其余状态不执行，沿用本状态
                continue;
            }
            
            List<BaseTriple<FlowNodeVo, Integer, String>> parallel_list = new ArrayList<BaseTriple<FlowNodeVo, Integer, String>>();
            parallel_list.add(new BaseTriple<FlowNodeVo, Integer, String>(firstNode, i, state + ""));

            FlowNodeVo tmpNode = null;
            // Applies the same rules as above to each following node of the same order, with i
            // moved along so the outer loop resumes after the group. A waiting node found here
            // sets only result, which still stops the pass after this group.
            for (int j = i + 1; j < fn_size; j++) { // 下一个同序节点
                tmpNode = list_fn_all.get(j);
                if (firstNode.getNode_order() != tmpNode.getNode_order()) { // 节点序不同不往下走
                    break;
                }
                i = j; // 变量i随j前进
                redo = false; // 开始认为不需要重做该节点
                if ('1' == node_states[i]) { // 本状态为1（已完成）的节点
                    if (errRedo
                            && ("1".equals(tmpNode.getRedo_tag())
                                    || "2".equals(tmpNode.getRedo_tag()))
                            || "3".equals(tmpNode.getRedo_tag()) || "4".equals(tmpNode.getRedo_tag())) { // 按重做标志重做
                        node_states[i] = '0';
                        next_node_states[i] = '0';// 下轮状态也需还原
                        redo = true;
                    } else {
                        next_node_states[i] = node_states[i];// 不重做，沿用本状态
                        continue;
                    }
                } else if ('5' == node_states[i]) { // 本状态为5（结束）的节点
                    if (errRedo && "1".equals(tmpNode.getRedo_tag())
                            || "3".equals(tmpNode.getRedo_tag())) { // 按重做标志重做
                        node_states[i] = '0';
                        next_node_states[i] = '0';// 下轮状态也需还原
                        redo = true;
                    } else { // 不重做，流程在该序号结束
                        endOrder = tmpNode.getNode_order();
                        next_node_states[i] = node_states[i];
                        continue;
                    }
                } else if ('0' == node_states[i] && '1' == next_node_states[i]) {
                    result = false;
                    continue;
                }

                state = node_states[i];
                if (redo) { // 需要重做的按状态1执行
                    state = '1';
                } else if (state == '4' && next_node_states[i] == '0') { 
                    state = '0'; // 之前失败且下轮状态为0的按状态0执行
                } else if (state != '0' && state != '1' && state != '4') {
                    next_node_states[i] = state; // 其余状态不执行，沿用本状态
                    continue;
                }

                parallel_list.add(new BaseTriple<FlowNodeVo, Integer, String>(list_fn_all.get(i), i, state + ""));
            }
            
            if (parallel_list.size() > 0) {
                // 为每个并行节点创建线程，各自使用数据上下文的副本
                List<FlowNodeThd> thread_list = new ArrayList<FlowNodeThd>();
                FlowNodeThd t = null;
                BaseTriple<FlowNodeVo, Integer, String> bt = null;
                for (int j = 0; j < parallel_list.size(); j++) {
                    bt = parallel_list.get(j);
                    // A null placeholder keeps thread_list index-aligned with parallel_list, which
                    // the result loop relies on to find each node's position.
                    if (isCancel && !"1".equals(bt.getValue1().getNeed_cancel())) {
                        // 撤单时不需要撤销的节点不执行，直接标为完成
                        node_states[bt.getValue2()] = '1';
                        next_node_states[bt.getValue2()] = '1';
                        thread_list.add(null);
                    } else {
                        // Each thread gets its own DataContext filled from dc, so threads don't
                        // put into the shared context while running.
                        DataContext newdc = new DataContext();
                        newdc.putAll(dc);
                        t = new FlowNodeThd(bt.getValue1(), newdc, bt.getValue3());
                        thread_list.add(t);
                    }
                }
                FilecoreCommonTools.startAllThd(thread_list); // 启动所有线程
                FilecoreCommonTools.joinAllThd(thread_list); // 执行到此，说明所有线程已经执行完毕
                // 以下对线程数据处理
                DataContext dcin = null;
                String ex = null;
                StringBuffer exb = new StringBuffer(); // 节点异常合拼
                int pos = 0;
                FlowNodeThd thd = null;
                for (int j = 0; j < thread_list.size(); j++) {
                    thd = thread_list.get(j);
                    if (thd != null) {
                        dcin = thd.getDc();
                        ex = thd.getEx();
                        // Outputs are merged in list order, failed nodes included, so when two
                        // parallel nodes set the same key the later node's value wins.
                        dc.putAll(dcin);
                        pos = parallel_list.get(j).getValue2();
                        if (ex == null) {
                            // Outcome mapping: end gives '5'/'5' and stops after this order; wait
                            // gives '0'/'1' and pauses; otherwise '1'/'1'. A failure sets only the
                            // current state to '4', leaving the next-round state to decide on the
                            // next pass whether it reruns as '0' or '4'.
                            if (thd.isNeedEnd()) { // 节点要求结束流程
                                node_states[pos] = '5';
                                next_node_states[pos] = '5';
                                endOrder = firstNode.getNode_order();
                            } else if (thd.isNeedWait()) { // 节点需要等待，流程暂停
                                node_states[pos] = '0';
                                next_node_states[pos] = '1';
                                result = false;
                            } else {
                                node_states[pos] = '1'; // 该节点处理成功
                                next_node_states[pos] = '1';
                            }
                        } else {
                            node_states[pos] = '4';
                            if (exb.length() > 0) {
                                exb.append("|");
                            }
                            exb.append(ex);
                        }
                    }
                }
                // The states are stored before throwing so that this group's successes and
                // failures are kept for the next pass.
                if (exb.length() > 0) {
                    ex = exb.toString();
                    vo.setNode_state(new String(node_states));
                    vo.setNext_node_state(new String(next_node_states));
                    throw new Exception(ex);
                }
            }

            // A waiting node anywhere in this order pauses the pass only after the whole order has
            // run.
            if (!result) {
                point = i;
                break; // 存在需要等待的节点，之后节点不往下走
            }
        }
        
        // 流程暂停时，余下节点的下轮状态沿用本状态
        if (!result && point != -1) {
            // On a paused pass each node after point gets its current state as its next-round
            // state; when point is the last index nothing is copied.
            for (int i = point + 1; i < fn_size; i++) {
                next_node_states[i] = node_states[i];
            }
        }
        node_state = new String(node_states);
        next_node_state = new String(next_node_states);
        
        vo.setNode_state(node_state);
        vo.setNext_node_state(next_node_state);
        logger.debug(loginfo + "流程" + (result ? "完成" : "暂停") + ",NODE_STATE=" + node_state + ",NEXT_NODE_STATE=" + next_node_state);
        return result;
    }
}
