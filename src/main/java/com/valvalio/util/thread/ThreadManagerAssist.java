/*
 * Configuration-driven registry for worker threads. ThreadList in the ThreadManager config section
 * gives full class names, keyed by the name CommonTools.getClassName derives, and thdContainer
 * maps those keys to CommonTHD instances shared with ThreadManager. initThread creates an instance
 * through ClassLoaderCache when none is held or the held one has stopped, and the start and stop
 * methods use isStop to decide whether to act. The status listings rebuild static datasets in
 * place, so every caller receives the same objects and each refresh overwrites what earlier
 * callers hold.
 */
package com.valvalio.util.thread;

import com.valvalio.common.data.IData;
import com.valvalio.common.data.IDataset;
import com.valvalio.common.data.impl.DataMap;
import com.valvalio.common.data.impl.DatasetList;
import com.valvalio.util.common.ClassLoaderCache;
import com.valvalio.util.common.CommonTools;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.configmanager.ConfigManager;
import com.valvalio.util.logger.UIPLogger;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class ThreadManagerAssist 
{
	private Logger logger = UIPLogger.getLogger(this.getClass());
	// 相关字段 row key,说明,是否退出,启动时间
	private static final String THREAD_NAME = "threadName";
	private static final String THREAD_DESC = "threadDesc";
	private static final String THREAD_ISEXIT = "threadIsExit";
	private static final String THREAD_TIME = "threadTime";
	private static final String THREAD_ISPRE = "threadIsPre";
	
	/**
	 * Static, so every instance of this class and ThreadManager see the same map; keys are derived
	 * config names, not full class names.
	 */
	protected static Map<String,CommonTHD> thdContainer = new HashMap<String,CommonTHD>();
	/**
	 * Rebuilt by referThreadList: entries whose thread reports stopped go here, and the rest go
	 * into startedThdList.
	 */
	private static IDataset stopedThdList = new DatasetList();
	private static IDataset startedThdList = new DatasetList();
	private static IDataset allThdList = new DatasetList();
	
	public ThreadManagerAssist() 
	{

	}
	
	public IDataset getAllThdList() 
	{
		// Clearing and refilling the static list means the dataset returned by an earlier call
		// changes too.
		allThdList.clear();
		ConfigManager configManager = ConfigManager.getInstance();
		String[] classNames = getThreadClassNames();
		String[] configNames = new String[classNames.length];
		for (int i = 0; i < classNames.length; i++) 
		{
			configNames[i] = CommonTools.getClassName(classNames[i]);
		}
		if (configNames != null) 
		{
			String[] preThreadNames = getPreStartTreadNames();
			Set<String> preThreadSet = new HashSet<String>();
			for (String str : preThreadNames) 
			{
				// PreStartThreadList entries are matched against derived config names, so they
				// must be written in that form.
				preThreadSet.add(str);
			}
			for (String configName : configNames) 
			{
				String configValue = configManager.getParamValue(configName,
						"ThreadNameCN");
				boolean flag = getThreadStatusIsExit(configName);
				String time = getThreadStartOrStopTime(configName);
				IData idata = new DataMap();
				idata.put(THREAD_NAME, configName);
				idata.put(THREAD_DESC, configValue);
				// Booleans are stored as strings here, e.g. "true" for a name with no held
				// instance.
				idata.put(THREAD_ISEXIT, String.valueOf(flag));
				idata.put(THREAD_TIME, time);
				idata.put(THREAD_ISPRE,String.valueOf(preThreadSet.contains(configName)));
				allThdList.add(idata);
			}
		}
		return allThdList;
	}
	
	/**
	 * 更新线程列表
	 * 
	 */
	public void referThreadList() 
	{
		stopedThdList.clear();
		startedThdList.clear();
		ConfigManager configManager = ConfigManager.getInstance();
		String[] classNames = getThreadClassNames();
		String[] configNames = new String[classNames.length];

		for (int i = 0; i < classNames.length; i++) 
		{
			configNames[i] = CommonTools.getClassName(classNames[i]);
		}

		if (configNames != null) 
		{
			for (String configName : configNames) 
			{
				String configValue = configManager.getParamValue(configName,
						"ThreadNameCN");
				boolean flag = getThreadStatusIsExit(configName);
				String time = getThreadStartOrStopTime(configName);

				IData idata = new DataMap();
				idata.put(THREAD_NAME, configName);
				idata.put(THREAD_DESC, configValue);
				// Unlike getAllThdList, the exit flag is stored here as a Boolean rather than a
				// String.
				idata.put(THREAD_ISEXIT, flag);
				idata.put(THREAD_TIME, time);

				if (flag) {
					stopedThdList.add(idata);
				} else {
					startedThdList.add(idata);
				}
			}
		}
	}

	public IDataset getStopedThdList() {
		return stopedThdList;
	}

	public IDataset getStartedThdList() {
		return startedThdList;
	}
	
    //启动一个线程
    public void startThread(String threadName)
    {
        // A Thread cannot be started twice, so starting relies on initThread creating a fresh
        // instance whenever the held one has stopped or none exists; a name with no held instance
        // counts as stopped.
        if (getThreadStatusIsExit(threadName))
        {
            logger.debug("Begin to start thread " + threadName);
            CommonTHD thread = initThread(threadName);
            if (thread != null) 
            {
                thread.start();
                logger.debug("Thread " + thread.getClassName() + " has started");
            }
        }
        else
        {
            logger.debug("thread " + threadName + " is already started");
        }
    }

    //启动一批线程
    public void startThreadList(List<String> threadNames)
    {
        for(String threadName : threadNames)
        {
            startThread(threadName);
        }
    }

    //停止一个线程
    public void stopThread(String threadName)
    {
        if (!getThreadStatusIsExit(threadName))
        {
            logger.debug("Begin to stop thread " + threadName);
            // For a running thread, initThread returns the held instance rather than a new one, so
            // the flag reaches the thread that is actually running.
            CommonTHD thread = initThread(threadName);
            if (thread != null) 
            {
                thread.setIsExit(true);
                logger.debug("Thread " + thread.getClassName() + " has set to stop");
            }
        }
        else
        {
            
            logger.debug("thread " + threadName + " is already stopped");
        }
    }

    //停止一批线程
    public void stopThreadList(List<String> threadNames)
    {
        for(String threadName : threadNames)
        {
            stopThread(threadName);
        }
    }
	
    //获取线程最后的启动或者关闭时间
    public String getThreadStartOrStopTime(String threadName)
    {
        String time = "";
        // An empty string is returned for a name with no held instance.
        CommonTHD instance = thdContainer.get(threadName);
        if(instance != null)
        {
            time = instance.getStartOrStopTime();
        }
        return time;
    }
    
    /**
     * 单例方式初始化工作类
     * 
     * @param className
     * String
     * @return CommonTHD
     */
    public CommonTHD initThread(String className) 
    {
        if (!StringTools.isValid(className))
        {
            return null;
        }

        CommonTHD instance = thdContainer.get(className);

        // A stopped instance is replaced, not restarted. The new one is constructed, which loads
        // its config, but it is left unstarted for the caller to start.
        if (instance == null || getThreadStatusIsExit(className)) 
        {
            String name = getThreadClassMap().get(className);

            if (!StringTools.isValid(name)) 
            {
                // Null is also returned when the name is not a key of getThreadClassMap, i.e. not
                // listed in ThreadList, or when construction fails.
                return null;
            }

            try
            {
                instance = (CommonTHD) ClassLoaderCache.getObjectByName(name);
                
                synchronized (thdContainer) 
                {
                    thdContainer.put(className, instance);
                }
            } 
            catch (Exception e)
            {
                logger.error("初始化线程失败", e);
                return null;
            }
        }
        return instance;
    }
    
    /**
     * 获取指定线程退出状态
     * 
     * @param threadName
     * String
     * @return boolean
     */
    public boolean getThreadStatusIsExit(String threadName) 
    {
        // Defaults to true, so unknown names read as stopped. For a held instance the answer comes
        // from its isStop, which for control threads also waits on their children.
        boolean flag = true;
        CommonTHD instance = thdContainer.get(threadName);

        if (instance != null) 
        {
            flag = instance.isStop();
        }
        return flag;
    }
    
    /**
     * 获取所有需要监控的工作线程ClassName
     * 
     * @return
     */
    public String[] getThreadClassNames() 
    {
        return ConfigManager.getInstance().getParamValues("ThreadManager",
                "ThreadList");
    }
    
    /**
     * 获得线程列表
     * 
     * @return HashMap<String,String>
     */
    public HashMap<String,String> getThreadClassMap() 
    {
        HashMap<String,String> map = new HashMap<String,String>();
        String[] classNames = ConfigManager.getInstance().getParamValues(
                "ThreadManager", "ThreadList");

        for (String className : classNames)
        {
            // When two entries derive the same name, the later full class name wins.
            map.put(CommonTools.getClassName(className), className);
        }

        return map;
    }
    
    /**
     * 返回配置文件中需要预启动的线程，返回CONFIG中所配置的ClassName
     * @return
     */
    public String[] getPreStartTreadNames() 
    {
        return ConfigManager.getInstance().getParamValues("ThreadManager",	"PreStartThreadList");
    }

}
