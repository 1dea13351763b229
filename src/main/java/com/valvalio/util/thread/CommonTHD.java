/*
 * Abstract base for periodic worker threads. The constructor loads SleepTime, ThreadCount and
 * ThreadName from the config section named after the runtime class's simple name. run then calls
 * doOnStart once, repeats runWork with a timed wait between cycles until the exit flag is set, and
 * finally calls doOnExit once. setIsExit shares this object's monitor with waitSleepTime, so
 * raising the flag cuts a pending wait short. Exceptions from the three hooks are logged and
 * swallowed, keeping the loop alive, and the time of the last start or exit request is kept as a
 * formatted string.
 */
package com.valvalio.util.thread;

import com.valvalio.util.common.StringTools;
import com.valvalio.util.common.TimeProcessor;
import com.valvalio.util.common.UUIDGenerator;
import com.valvalio.util.configmanager.ConfigManager;
import com.valvalio.util.logger.UIPBizInfo;
import com.valvalio.util.logger.UIPLogger;

import java.io.Serializable;

import org.apache.log4j.Logger;
import org.apache.log4j.NDC;

/**
 * <p>Title: CommonTHD </p>
 * <p>Description: 线程公用类,由业务线程继承</p>
 * 工作框架：
 * 1、初始化线程启动参数 
 * 2、循环执行业务处理，直到设置退出标识
 * 3、每次处理完成后进入休眠，直到下一次处理或被唤醒退出
 */
public abstract class CommonTHD extends Thread implements Serializable {

	private static final long serialVersionUID = -1953236832342419553L;
	// 最近一次启动或退出时间
	protected String startOrStopTime = "";
	protected boolean isExit = false;
	/**
	 * Milliseconds between cycles; 1*60*1000 gives the 60000 ms default that stays in place when
	 * SleepTime is absent or not an integer.
	 */
	protected int sleepTime = 1 * 60 * 1000;
	protected String threadName = "";
	protected String className = "";
	protected int threadCount = 1;
	protected int threadNum = 0;
	Logger logger = UIPLogger.getLogger(this.getClass());
	public CommonTHD() {
		// init runs inside this constructor, before any subclass field initializers, so it can
		// rely only on state declared in this class.
		init();
	}
	public boolean getIsExit() {
		return isExit;
	}
	/**
	 *
	 * <p>Title: setIsExit</p>
	 * <p>Description: 设置退出标识，线程会在下次开始时退出。</p>
	 * <p>如果正在休眠，会立即被唤醒退出。</p>
	 * @param isExit
	 */
	public void setIsExit(boolean isExit) {
		setStartOrStopTime(TimeProcessor
				.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
		// Setting the flag before start makes run call doOnStart, skip the loop entirely and go
		// straight to doOnExit.
		this.isExit = isExit;
		/**
		 * 如果说要退出，就唤醒线程，使其及时退出；否则不提醒
		 */
		if (isExit) {
			synchronized (this) {
				// notifyAll needs the monitor held; it wakes a thread blocked in waitSleepTime so
				// it re-checks the flag at once instead of after the full sleep.
				this.notifyAll();
			}
		}
	}

	public int getSleepTime() {
		return sleepTime;
	}

	public String getThreadName() {
		return threadName;
	}

	public String getClassName() {
		return className;
	}

	public int getThreadCount() {
		return threadCount;
	}

	public void setSleepTime(int sleepTime) {
		this.sleepTime = sleepTime;
	}

	public void setThreadName(String threadName) {
		this.threadName = threadName;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public void setThreadCount(int threadCount) {
		this.threadCount = threadCount;
	}

	public int getThreadNum() {
		return threadNum;
	}

	public void setThreadNum(int threadNum) {
		this.threadNum = threadNum;
	}

	/**
	 * 
	 * <p>
	 * Title: init
	 * </p>
	 * <p>
	 * Description: 初始化本线程的参数
	 * </p>
	 * 
	 */
	private void init() {
		ConfigManager configManager = ConfigManager.getInstance();
		this.className = this.getClass().getSimpleName();
		String str = configManager.getParamValue(this.className,
				"SleepTime");
		try {
			sleepTime = Integer.parseInt(str);
		} catch (Exception e) { // 异常了就是用默认值
		}
		str = configManager.getParamValue(this.className, "ThreadCount");
		try {
			threadCount = Integer.parseInt(str);
		} catch (NumberFormatException e) {
		}

		str = configManager.getParamValue(this.className, "ThreadName");
		// The simple class name is passed to StringTools.nvl as the fallback name.
		this.threadName = StringTools.nvl(str, getClass().getSimpleName());
	}

	/*
	 * (非 Javadoc) <p>Title: run</p> <p>Description: </p>
	 * 
	 * @see java.lang.Thread#run()
	 */
	public void run() {
		try {
			UIPBizInfo ubi = new UIPBizInfo();
			ubi.setStr0(UUIDGenerator.getNextId());
			// Pushes a freshly generated id onto the log4j NDC so every log line from this thread
			// carries it; the finally block removes the NDC for this thread.
			NDC.push(ubi.toString());
			setStartOrStopTime(TimeProcessor
					.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
			try {
				operationOnStart();
			} catch (Exception ue) {
				logger.error("["+this.className+"] 线程启动前出现未知异常-忽略.", ue);
			}

			while (!this.isExit) {
				try {
					runWork();
				} catch (Exception e) {
					logger.error("["+this.className+"] 线程处理过程中出现异常-忽略", e);
				}
				// Re-checking here avoids a full sleep when the flag was raised during runWork.
				if (!this.isExit) {
					waitSleepTime();
				}
			}

			try {
				operationOnExit();
			} catch (Exception ue) {
				logger.error("["+this.className+"] 线程退出过程出现未知异常-忽略", ue);
			}
		} finally {
			NDC.remove();
		}
	}

	/**
	 * 
	 * <p>Title: waitSleepTime</p>
	 * <p>Description: 线程休眠</p>
	 */
	public void waitSleepTime() {
		synchronized (this) {
			try {
				// Unlike sleep, wait releases the monitor and returns early when setIsExit calls
				// notifyAll. A sleepTime of 0 waits until notified, and interrupts are swallowed.
				this.wait(sleepTime);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 
	 * <p>
	 * Title: operationOnExit
	 * </p>
	 * <p>
	 * Description: 工作者线程退出操作
	 * </p>
	 * 
	 */
	private void operationOnExit() {
		doOnExit();
		logger.info("[thread end] " + this.toString());
	}

	/**
	 * 
	 * <p>
	 * Title: operationOnStart
	 * </p>
	 * <p>
	 * Description: 工作者线程启动工作
	 * </p>
	 * 
	 */
	private void operationOnStart() {
		logger.info("[thread start] " + this.toString());
		doOnStart();
	}

	/**
	 * 
	 * 
	 * <p>
	 * Title: doOnStart
	 * </p>
	 * <p>
	 * Description: 当此工作者线程开始启动后，被调用，只被调用一次。可以在里面做初始化工作。
	 * </p>
	 * 
	 */
	abstract public void doOnStart();

	/**
	 * 
	 * 
	 * <p>
	 * Title: doOnExit
	 * </p>
	 * <p>
	 * Description: 当此工作者线程退出时，被调用，只被调用一次。
	 * </p>
	 * 
	 */
	abstract public void doOnExit();

	/**
	 * 
	 * 
	 * <p>
	 * Title: runWork
	 * </p>
	 * <p>
	 * Description: 本线程要完成的业务处理方法
	 * </p>
	 * 
	 */
	abstract public void runWork();

	// 判断本线程是否已经退出
	public boolean isStop() {
		// CommonControlThd and MULTIControlThd override this so it also requires their children to
		// have ended.
		return (!this.isAlive());
	}
	public String getStartOrStopTime() {
		return startOrStopTime;
	}
	public void setStartOrStopTime(String startOrStopTime) {
		this.startOrStopTime = startOrStopTime;
	}

	@Override
	public String toString() {

		return "[" + threadName + "]" + " sleepTime=" + sleepTime
				+ ",threadCount=" + threadCount;
	}
}
