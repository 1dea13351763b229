/*
 * Moves dependent orders from a shared intake list into a local cache, and on each loop pass
 * releases each cached order to the subscribe pool once its predecessor orders are finished or
 * absent. It fails an order with code 2004 when a predecessor has failed, when its relation list
 * is missing, or when the cache grows past the pool limit. The shared list is drained under its
 * own monitor, while the local cache is used only inside process. Failed orders are written back
 * in batches, and the pool's channels are notified once per pass if any order was inserted.
 */
package com.valvalio.ngpf.thread.subs.dispatch;

import com.valvalio.ngpf.bean.subs.SubscribeDao;
import com.valvalio.ngpf.vo.subs.RelationVo;
import com.valvalio.ngpf.vo.subs.SubscribeVo;
import com.valvalio.uip.data.BasePair;
import com.valvalio.util.bml.BML;
import com.valvalio.util.logger.UIPLogger;
import com.valvalio.util.thread.ThdProcessImpl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 关联订单处理
 */
public class SubsRelationCheckProcessor extends ThdProcessImpl
{
    private static final long serialVersionUID = 778765297935311279L;

    private static final Logger logger = UIPLogger
            .getLogger(SubsRelationCheckProcessor.class);

    /**
     * 关联订单总线程池
     */
    private SubscribePool subscribePool = null;

    /**
     * 从数据库中读出的还未填充完毕的关联订单
     */
    private List<SubscribeVo> subsRelatList = null;

    /**
     * 还在等待前置定单的关联定单及其前置定单列表
     */
    private List<BasePair<SubscribeVo, List<RelationVo>>> subsRelatListLocal = new ArrayList<BasePair<SubscribeVo, List<RelationVo>>>();

    /**
     * Passed to every SubscribeDao created here, for both the fill step and the status queries.
     */
    private String tableType = null;

    private String dataType = null;

    /**
     * Log prefix built once in the constructor and used when a status query throws.
     */
    private String info = null;

    public SubsRelationCheckProcessor(SubscribePool subscribePool,
            List<SubscribeVo> subsRelatList, String tableType, String dataType)
    {
        this.subscribePool = subscribePool;
        this.subsRelatList = subsRelatList;
        this.tableType = tableType;
        this.dataType = dataType;

        this.info = "[SubsRelationCheckProcessor][" + this.tableType + ","
                + this.dataType + "]" + subscribePool.getChannelList();
    }

    @Override
    public void process() throws Exception
    {
        if (subscribePool == null)
        {
            throw new Exception("SubsRelationCheckProcessor initail fail");
        }

        // Runs until the owning thread's exit flag is set; the flag is checked at the top of each
        // pass and before each cached order.
        while (true)
        {
            if (getMultiIDoJobThd().getIsExit())
            {
                break;
            }

            // 从待处理列表装载信息
            synchronized (subsRelatList)
            {
                // A non-empty batch is filled from the database in one call and wrapped as pairs.
                // The shared list is then cleared, so the same orders are not taken twice.
                if (subsRelatList != null && !subsRelatList.isEmpty())
                {
                    // 填充订单的子信息
                    SubscribeDao dao = new SubscribeDao(this.tableType);
                    dao.fillSubscribeSubAll(subsRelatList, false, false,
                            false, false, false, true, false);

                    for (int i = 0; i < subsRelatList.size(); i++)
                    {
                        SubscribeVo v = subsRelatList.get(i);
                        // The second half stays null until the first check computes the
                        // predecessor list, which is then reused on later passes.
                        BasePair<SubscribeVo, List<RelationVo>> bp = new BasePair<SubscribeVo, List<RelationVo>>(
                                v, null);
                        subsRelatListLocal.add(bp);
                    }
                    subsRelatList.clear();

                    logger.debug("[SubsRelationCheckProcessor]缓存本地关联订单,"
                            + subsRelatListLocal.size());
                }
                else
                {
                    // With nothing to take, wait up to the thread's sleep time or until notified
                    // on this list; wait releases the monitor in the meantime.
                    subsRelatList.wait(getMultiIDoJobThd().getSleepTime());
                }
            }

            List<SubscribeVo> errorList = new ArrayList<SubscribeVo>();

            // Counts orders handed to the pool in this pass, so the channels are notified only
            // when something moved.
            int cnt = 0;
            Iterator<BasePair<SubscribeVo, List<RelationVo>>> it0 = subsRelatListLocal.iterator();
            while (it0.hasNext() && !getMultiIDoJobThd().getIsExit())
            {
                BasePair<SubscribeVo, List<RelationVo>> bp = it0.next();
                SubscribeVo sv = bp.getValue1();

                // 此处处理以priority大小作为具体深度的处理策略
                List<RelationVo> rvl = sv.getRelationVoList();
                // An order with no relation list has nothing to match predecessors against, so it
                // is failed with the timeout message.
                if (null == rvl)
                {
                    sv.setStatus("3");
                    sv.setError_type("2");
                    sv.setError_code("2004");
                    sv.setError_desc("关联前置定单处理超时");
                    errorList.add(sv);

                    // 从关联订单的pool中取出
                    it0.remove();
                }
                // 判断所依赖的定单是否存在且处于终止状态
                else
                {
                    List<RelationVo> preRelatSubs = bp.getValue2();
                    if (preRelatSubs == null)
                    {// 重复使用
                        preRelatSubs = findPreSeq(rvl, sv.getSubscribe_id(), sv
                                .getDeal_seq());
                        bp.setValue2(preRelatSubs);
                    }
                    if (preRelatSubs.isEmpty())
                    {// 无需等待
                        logger.debug("[SubsRelationCheckProcessor]关联前置定单不存在");
                        // 申请的线程放入subscribe Pool,不需要申请新的线程处理
                        subscribePool.insert(sv);
                        //使notifyChannelsIf能够通知到Pool中其他Thread
                        cnt++;
                        it0.remove();
                    }
                    else
                    {
                        // checkStatusBySubs removes predecessors it finds finished or missing from
                        // preRelatSubs, so later passes query only those still pending.
                        String status = checkStatusBySubs(preRelatSubs);
                        // Status 2, 5 or 8 means every predecessor is finished or missing.
                        if ("2".equals(status) || "5".equals(status) || "8".equals(status))
                        {
                            // 申请的线程放入subscribe Pool,不需要申请新的线程处理
                            subscribePool.insert(sv);
                            cnt++;
                            // 从关联订单的pool中取出
                            it0.remove();
                        }
                        else if ("3".equals(status))
                        {
                            sv.setStatus("3");
                            sv.setError_type("2");
                            sv.setError_code("2004");
                            sv.setError_desc("关联前置定单已错单");
                            errorList.add(sv);

                            // 从关联订单的pool中取出
                            it0.remove();
                        }
                        else
                        {
                            // 本地缓存超过池上限时按超时处理
                            if (subsRelatListLocal.size() > subscribePool.getPoolMaxSize())
                            {
                                // The cache size counts every order still held. With a max of 100
                                // and 103 cached, at most three pending orders are failed here
                                // before the size is back at the limit.
                                sv.setStatus("3");
                                sv.setError_type("2");
                                sv.setError_code("2004");
                                sv.setError_desc("关联前置定单处理超时");
                                errorList.add(sv);

                                // 从关联订单的pool中取出
                                it0.remove();
                            }
                        }
                    }
                }
                // Failed orders are flushed each time the batch reaches the fetch size or the
                // cache has been walked to its end. With a fetch size of 100 and 250 failures,
                // writes happen at 100, 100 and then 50.
                if (errorList.size() > 0
                        && (errorList.size() % subscribePool.getFetchSize() == 0 || !it0
                                .hasNext()))
                {
                    new SubscribeDao(tableType).updateSubscribe(errorList);
                    errorList.clear();
                }
            } 
            
            // Wakes pool channels only when this pass inserted at least one order.
            if(cnt > 0){
                subscribePool.notifyChannelsIf();
            }

        }   
    }

    /**
     * Queries each predecessor's row and folds the results into one status. It returns "3" at once
     * for any predecessor in "3" or "9", and "1" if any predecessor is in another unfinished
     * state. Otherwise it returns the first finished status seen, or "2" when only missing rows
     * were met, and null for an empty list.
     */
    private String checkStatusBySubs(List<RelationVo> rvl)
    {
        String status = null;
        SubscribeDao subsDao = new SubscribeDao(tableType);
        try
        {
        	// The one DAO is reused for every per-predecessor select and is cleaned once in the
        	// finally block.
        	subsDao.setAutoClean(false);
            Iterator<RelationVo> it1 = rvl.iterator();
            while (it1.hasNext())
            {
                RelationVo v = it1.next();
                List<SubscribeVo> svl = null;
                BML bml = new BML();
                bml.Bappend("SUBSCRIBE_ID", v.getSubscribe_id());
                bml.Bappend("DEAL_SEQ", v.getDeal_seq());
                bml.Bappend("EXEC_MONTH", v.getExec_month());
                // Looks up by id, deal seq and exec month, reading only STATUS and ROWID; only the
                // first row returned is used.
                svl = subsDao.select(subsDao.tableName, new String[] { "STATUS", "ROWID" }, bml, null,
                        null, SubscribeVo.class);

                if (null == svl || svl.isEmpty())
                {
                    // 未找到指定定单, 已处于等待状态时不覆盖
                    if (status == null)
                        status = "2";
                    logger.debug("[SubsRelationCheckProcessor]"
                            + v.getSubscribe_id()
                            + "关联前置定单状态无 status=null");
                    //关联前置定单不存在 处理方式跟关联前置定单已存在且受理完毕一样
                    it1.remove();
                }
                else
                {
                    SubscribeVo sv = svl.get(0);
                    String tmp = sv.getStatus();

                    if ("3".equals(tmp) || "9".equals(tmp))
                    {// 已经错单
                        status = "3";
                        logger.debug("[SubsRelationCheckProcessor]" + sv.getSubscribe_id() + "关联前置定单已错单,status="
                                + tmp);
                        return status;
                    }
                    else if ("2".equals(tmp) || "5".equals(tmp)
                            || "8".equals(tmp))
                    {// 已成功
                    	// A "1" already recorded is kept: predecessors in states 0 then 5 give
                    	// "1", with only the first left in the list.
                    	if(status == null)
                        status = tmp; // 前面已有等待状态时保持等待
                        logger.debug("[SubsRelationCheckProcessor]" + sv.getSubscribe_id() + "关联前置定单成功,status="
                                + tmp);
                        it1.remove();
                    }
                    else
                    {// 未进行处理
                        // This overrides any finished status seen earlier: states 5 then 0 give
                        // "1", leaving only the second in the list.
                        status = "1";
                    }
                }
            }
        }
        catch (Exception e)
        {
            // On a query failure the error is logged and the status folded so far is returned.
            logger.error(info, e);
        }
        finally
        {
			subsDao.cleanDBBean();
		}
        return status;
    }

    /**
     * Finds this order's own entry by subscribe id and deal seq and takes its priority. It then
     * collects entries from the start of the list until the first one whose priority is not lower:
     * priorities [1,2,3] with own 3 give the first two, and [1,3,2] with own 2 gives only the
     * first. With no own entry, rvl itself is returned, so later removals shrink the order's
     * relation list.
     */
    private List<RelationVo> findPreSeq(List<RelationVo> rvl, String subsId,
            String dealSeq)
    {
        List<RelationVo> tmp1 = new ArrayList<RelationVo>();

        int priority = -1;
        Iterator<RelationVo> it0 = rvl.iterator();

        RelationVo rv = null;
        while (it0.hasNext())
        {
            rv = it0.next();
            if (subsId.equals(rv.getSubscribe_id())
                    && rv.getDeal_seq().equals(dealSeq))
            {
                priority = rv.getPriority();
                break;
            }
        }
        if (priority == -1)
            return rvl;

        it0 = rvl.iterator();
        while (it0.hasNext())
        {
            rv = it0.next();
            if (rv.getPriority() >= priority)
                break;

            tmp1.add(rv);
        }

        return tmp1;
    }
}
