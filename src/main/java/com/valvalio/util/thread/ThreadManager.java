/*
 * Singleton that, when first loaded, starts every thread named in PreStartThreadList. It reuses
 * instances already held in the shared container from ThreadManagerAssist and otherwise creates
 * them through it, then registers a JVM shutdown hook. The hook flags every live container entry
 * to exit, drops dead ones, and blocks until each remaining thread is no longer alive.
 */
package com.valvalio.util.thread;

import com.valvalio.util.logger.UIPLogger;

import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;

public class ThreadManager 
{
	public Logger logger = UIPLogger.getLogger(this.getClass());
	private Map<String,CommonTHD> list = ThreadManagerAssist.thdContainer;
	private static ThreadManager single = new ThreadManager();

	private ThreadManager() 
	{
		init();
	}

	public static synchronized ThreadManager getInstance() 
	{
		return single;
	}

	public void init() 
	{
		if (list == null)
		{
			logger.error("[ThreadManager] list为空！");
			return;
		}
		CommonTHD thread = null;
		ThreadManagerAssist assist = new ThreadManagerAssist();

		String[] allThread = assist.getPreStartTreadNames();
		try 
		{
			for (int i = 0; i < allThread.length; i++) 
			{
				try 
				{
					thread = null;
					if (list.get(allThread[i]) != null) 
					{
						thread = list.get(allThread[i]);
						if (!thread.isAlive()) 
						{
							thread.start();
						}
					} 
					else 
					{
						thread = assist.initThread(allThread[i]);
						if (thread != null) 
						{
							thread.start();
						}
					}
				} 
				catch (Exception e)
				{
					logger.error("[" + allThread[i] + "]发生异常!", e);
				}
			}
			// Reached only after the loop; an exception escaping the per-name catch skips hook
			// registration, and each call to init adds another hook.
			ShutdownHook();
		} 
		catch (Exception ex)
		{
			logger.error("[ThreadManager] 异常退出！", ex);
		}
	}

	public void ShutdownHook() 
	{
		Runtime.getRuntime().addShutdownHook(new Thread() 
		{
			public void run() 
			{
				logger.info("Stopping Thread...");
				stopPreStartThread();
				logger.info("Stopped Thread.");
			}
		});
	}

	public void stopPreStartThread() 
	{
		if (list == null)
		{
			return;
		}
		Iterator<Map.Entry<String, CommonTHD>> it = list.entrySet().iterator();
		Map.Entry<String, CommonTHD> entry = null;
		CommonTHD thread = null;
		while (it.hasNext())
		{
			entry = it.next();
			thread = entry.getValue();
			if (thread.isAlive())
			{
				thread.setIsExit(true);
			}
			else 
			{
				it.remove();
			}
		}
		
		Iterator<Map.Entry<String, CommonTHD>> it1 = list.entrySet().iterator();

		while (it1.hasNext()) {
			entry = it1.next();
			thread = entry.getValue();

			// Polls once per second; only the entry's own thread is checked here, not its
			// children.
			while (thread.isAlive()) {
				try {
					Thread.sleep(1000);
				} catch (Exception e) {
				}
			}

		}
	}
}
