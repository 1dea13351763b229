/*
 * Supervising thread that, once its own run loop starts, reads the ChildThdList entries from its
 * config section, starts ThreadCount instances of each listed class and keeps them in
 * childThdList. Its own runWork does nothing, so the base loop only sleeps between cycles. When
 * the exit flag is set, doOnExit flags every child to exit without waiting for it. isStop reports
 * stopped only after every child and this thread itself have ended, so callers polling it wait for
 * the whole group.
 */
package com.valvalio.util.thread;

import com.valvalio.util.common.ClassLoaderCache;
import com.valvalio.util.common.CommonTools;
import com.valvalio.util.configmanager.ConfigManager;
import com.valvalio.util.logger.UIPLogger;

import java.util.ArrayList;

import org.apache.log4j.Logger;

public class CommonControlThd extends CommonTHD
{

    private static final long serialVersionUID = -1359903293514427313L;
    /**
     * 子线程列表
     */
    public ArrayList<MULTIDoJobThd> childThdList = new ArrayList<MULTIDoJobThd>();
    Logger logger = UIPLogger.getLogger(this.getClass());

    /** <p>Title: initChildThd</p>
     * <p>Description: 由子类调用，初始化子线程</p>
     */
    protected void initChildThd()
    {
        ConfigManager configManager=ConfigManager.getInstance();
        String[] childThdClassNames=configManager.getParamValues(this.className,"ChildThdList");
        for(int i=0;i<childThdClassNames.length;i++)
        {
            // Stays 0 when ThreadCount is missing or not a number, so no instance of that class is
            // started, but the next listed class is still tried.
            int currentThdCount=0;
            String s=configManager.getParamValue(CommonTools.getClassName(childThdClassNames[i]),"ThreadCount");
            try
            {
                currentThdCount=Integer.parseInt(s);
            }
            catch (Exception e)
            {
                logger.error("["+this.className+"] 线程获取处理线程个数出错",e);
            }
            try
            {
                MULTIDoJobThd thd=null;
                // Each instance gets its index appended to its configured name, e.g. a ThreadCount
                // of 3 yields X_0, X_1 and X_2. If creating one fails, the remaining instances of
                // that class are skipped while earlier ones keep running.
                for(int j=0;j<currentThdCount;j++)
                {
                    thd=(MULTIDoJobThd)ClassLoaderCache.getObjectByName(childThdClassNames[i]);
                    thd.setThreadName(thd.getThreadName()+"_"+j);
                    childThdList.add(thd);
                    thd.start();
                }
            }
            catch (Exception e)
            {
                logger.error("["+this.className+"] 启动子线程出错->"+childThdClassNames[i],e);

            }
        }
    }

    private void stopChildThd()
    {
        MULTIDoJobThd thd=null;
        for(int i=0;i<childThdList.size();i++)
        {
            thd=childThdList.get(i);
            // Only flags the child and wakes it from its sleep; it does not wait, so a child
            // inside runWork finishes that cycle first.
            thd.setIsExit(true);
        }
    }

    /** <p>Title: stopThds</p>
     * <p>Description: 外部线程调用此方法，控制此线程下所有正在运行的线程i
     * 将该些线程退出
     * </p>
     * @param Thds
     */
    public void  stopThds(MULTIDoJobThd[] Thds)
    {
        if(Thds==null)
        {
            return;
        }
        for(int i=0;i<Thds.length;i++)
        {
            if(Thds[i]!=null)
            {
                Thds[i].setIsExit(true);
            }
        }
    }

    /* (非 Javadoc)
     * <p>Title: doOnStart</p>
     * <p>Description: 启动本线程的同时初始化子线程，并启动子线程</p>
     * @see com.valvalio.util.thread.CommonTHD#doOnStart()
     */
    @Override
    public void doOnStart()
    {
         initChildThd();
    }

    /* (非 Javadoc)
     * <p>Title: doOnExit</p>
     * <p>Description: 退出线程,停止子线程</p>
     * @see com.valvalio.util.thread.CommonTHD#doOnExit()
     */
    @Override
    public void doOnExit()
    {
        stopChildThd();
    }

    /* (非 Javadoc)
     * <p>Title: runWork</p>
     * <p>Description: 管理工作线程，不需要投入业务处理任务</p>
     * @see com.valvalio.util.thread.CommonTHD#runWork()
     */
    @Override
    public void runWork()
    {

    }

    @Override
    public boolean isStop()
    {
        MULTIDoJobThd thd=null;
        if(childThdList!=null)
        {
            for(int i=0;i<childThdList.size();i++)
            {
                thd=childThdList.get(i);
                if(thd!=null&&(!thd.isStop()))
                {
                    return false;
                }
            }
        }
        return (!this.isAlive());

    }



}
