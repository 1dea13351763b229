/*
 * Supervising thread with two pools of MULTIDoJobThd. The class names come from this thread's
 * DoJobThd_ClassName and GetJobThd_ClassName config entries, and each pool's size comes from that
 * class's own ThreadCount. doOnStart builds and starts the processing pool before the fetching
 * pool, and doOnExit flags both to exit without waiting. isStop stays false until every member of
 * both pools and this thread have ended. runWork is empty, so the base loop only sleeps between
 * cycles.
 */
package com.valvalio.util.thread;

import com.valvalio.util.common.ClassLoaderCache;
import com.valvalio.util.common.CommonTools;
import com.valvalio.util.configmanager.ConfigManager;
import com.valvalio.util.logger.UIPLogger;

import org.apache.log4j.Logger;

public class MULTIControlThd extends CommonTHD
{
    /**
     * 取任务线程类名的配置项
     */
    public final static String CHILD_THD_TYPE_GETJOB="GetJobThd_ClassName";
    /**
     * 处理线程类名的配置项
     */
    public final static String CHILD_THD_TYPE_DOJOB="DoJobThd_ClassName";
    /**
     * Hides the logger inherited from CommonTHD; both are obtained for the runtime class.
     */
    Logger logger = UIPLogger.getLogger(this.getClass());
    /**
     * 处理子线程列表
     */
    public MULTIDoJobThd[] doJobThds=null;
    /**
     * 取任务子线程列表
     */
    public MULTIDoJobThd[] getJobThds=null;

    /* (非 Javadoc)
     * <p>Title: runWork</p>
     * <p>Description: </p>
     * @see com.valvalio.util.thread.CommonTHD#runWork()
     */
    @Override
    public void runWork()
    {

    }

    /**
     * Returns a started pool for one child type and never returns null. An unparsable ThreadCount
     * gives a zero-length array, and any exception while building or starting replaces the result
     * with an empty array.
     */
    private MULTIDoJobThd[] initJobThds(String childThdType)
    {
        ConfigManager configManager=ConfigManager.getInstance();
        String childThdClassName=configManager.getParamValue(this.className,childThdType);

        int childJobThdCount=0;
        String s=configManager.getParamValue(CommonTools.getClassName(childThdClassName),"ThreadCount");
        try
        {
            childJobThdCount=Integer.parseInt(s);
        }
        catch (Exception e)
        {
            logger.error("["+this.className+"] 线程获取处理线程个数出错",e);
        }
        MULTIDoJobThd[] jobThds=null;
        try
        {
            jobThds=new MULTIDoJobThd[childJobThdCount];
            for(int i=0;i<jobThds.length;i++)
            {
                logger.info("childThdClassName="+i+childThdClassName+"");
               jobThds[i]=(MULTIDoJobThd)ClassLoaderCache.getObjectByName(childThdClassName);
               // Appends the index, so a ThreadCount of 2 yields the names X_0 and X_1.
               jobThds[i].setThreadName(jobThds[i].getThreadName()+"_"+i);
               jobThds[i].start();
            }
        }
        catch (Exception e)
        {
            logger.error("["+this.className+"] 启动子线程出错->"+childThdClassName,e);
            jobThds=new MULTIDoJobThd[0];
        }
        return jobThds;
    }

    /* (非 Javadoc)
     * <p>Title: doOnExit</p>
     * <p>Description: 停止正在运行的线程</p>
     * @see com.valvalio.util.thread.CommonTHD#doOnExit()
     */
    @Override
    public void doOnExit()
    {
        stopJobThds(doJobThds);
        stopJobThds(getJobThds);
    }
    /** <p>Title: stopJobThds</p>
     * <p>Description: 外部线程调用此方法，控制此线程下所有正在运行的线程i
     * 将该些线程退出
     * </p>
     * @param jobThds
     */
    public void  stopJobThds(MULTIDoJobThd[] jobThds)
    {
        // Null arrays and null slots are tolerated because the pool fields stay null if doOnStart
        // failed before assigning them.
        if(jobThds==null)
        {
            return;
        }
        for(int i=0;i<jobThds.length;i++)
        {
            if(jobThds[i]!=null)
            {
                jobThds[i].setIsExit(true);
            }
        }
    }

    /**
     * Flags a single child; a null argument is ignored.
     */
    public void  stopJobThd(MULTIDoJobThd jobThd)
    {
        if(jobThd==null)
        {
            return;
        }
        jobThd.setIsExit(true);
    }
    /* (非 Javadoc)
     * <p>Title: doOnStart</p>
     * <p>Description: </p>
     * @see com.valvalio.util.thread.CommonTHD#doOnStart()
     */
    @Override
    public void doOnStart()
    {
        doJobThds = initJobThds(CHILD_THD_TYPE_DOJOB);
        getJobThds = initJobThds(CHILD_THD_TYPE_GETJOB);
    }
    
    
    @Override
	public boolean isStop() {
		MULTIDoJobThd thd = null;
		if (getJobThds != null) {
			for (int i = 0; i < getJobThds.length; i++) {
				thd = getJobThds[i];
				if (thd != null && (!thd.isStop())) {
					return false;
				}
			}
		}
		if (doJobThds != null) {
			for (int i = 0; i < doJobThds.length; i++) {
				thd = doJobThds[i];
				if (thd != null && (!thd.isStop())) {
					return false;
				}
			}
		}
		return (!this.isAlive());
	}



}
