/*
 * Extends the log4j Logger so every event it emits is a UIPLoggingEvent, and configures log4j from
 * a log4j.xml once, when the class is first loaded. The static getLogger methods hand out these
 * loggers through UIPLoggerFactory. The static log* helpers write through a fixed logger name per
 * level for code that has no logger of its own.
 */
package com.valvalio.util.logger;

import com.valvalio.util.file.FileTools;

import java.io.File;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.apache.log4j.spi.LoggerFactory;
import org.apache.log4j.xml.DOMConfigurator;

public class UIPLogger extends Logger
{
	/**
	 * Looks for log4j.xml in the conf subdirectory of the INTF_WLS_HOME system property, otherwise
	 * in user.dir, otherwise in the root reported by ClassLoader.getSystemResource("").
	 */
	static
	{
		String log4jconf = null;

		String wlsHome = System.getProperties().getProperty("INTF_WLS_HOME"); // 默认同wls路径

		wlsHome = FileTools.addPathSeparatorByString(wlsHome);

		if (wlsHome == null)
		{
			wlsHome = FileTools.addPathSeparatorByString(System.getProperty("user.dir"));

			if (wlsHome == null)
			{
				System.out.println("----------- -DINTF_WLS_HOME and Property[user.dir] not config ---------------");
				System.out.println("---- get log4j.xml from ClassLoader.getSystemResource(\"\"):[" + ClassLoader.getSystemResource("") + "]------");
				System.out.println("-----------------------------------------------------------------------------");

				wlsHome = FileTools.addPathSeparatorByString(ClassLoader.getSystemResource("").toString());
			} else
			{
				System.out.println("----------- -DINTF_WLS_HOME not config ---------------");
				System.out.println("---- get log4j.xml from Property[user.dir]:[" + wlsHome + "] ------");
				System.out.println("-----------------------------------------------------------------------------");
			}
		} else
		{
			// Only the INTF_WLS_HOME branch adds conf; both fallbacks expect log4j.xml directly in
			// that directory.
			wlsHome += "conf" + File.separator;
		}

		log4jconf = wlsHome + "log4j.xml";
		File filePath = new File(log4jconf);

		// When the file is missing, this block only prints a notice and applies no configuration
		// of its own.
		if (!filePath.exists())
		{
			System.out.println("------------------log4j.xml check------------------");
			System.out.println("----                                           ----");
			System.out.println("----" + log4jconf + "----");
			System.out.println("----  log4j.xml is not exsit,please check it   ----");
			System.out.println("----             -DINTF_WLS_HOME               ----");
			System.out.println("----                user.dir                   ----");
			System.out.println("----                                           ----");
			System.out.println("------------------log4j.xml check------------------");
		} else
		{
			// log4j then rereads the file when it changes, checking every 60000 ms (one minute).
			DOMConfigurator.configureAndWatch(log4jconf, 60000);
		}
	}

	protected UIPLogger(final String name)
	{
		super(name);
	}

	/**
	 * LogManager returns an existing logger of that name unchanged, so the factory decides the
	 * logger's class only the first time a name is requested; both branches make the same call.
	 */
	public static Logger getLogger(final String name, LoggerFactory factory)
	{
		if (factory instanceof UIPLoggerFactory)
		{
			return (UIPLogger) LogManager.getLogger(name, factory);
		}

		return LogManager.getLogger(name, factory);
	}

	@Deprecated
	public static Logger getLogger(final String name)
	{
		return (UIPLogger) LogManager.getLogger(name, new UIPLoggerFactory());
	}

	/**
	 * Loggers are keyed by the fully qualified class name.
	 */
	public static Logger getLogger(final Class clazz)
	{
		return (UIPLogger) LogManager.getLogger(clazz.getName(), new UIPLoggerFactory());
	}

	public static void logExecuteTime(final Logger log, final long beginTime, String str)
	{
		if (str == null)
		{
			str = "";
		}

		// E.g. beginTime 1000 read at 1250 logs "label cost=250ms" at DEBUG; a null label leaves
		// just " cost=250ms".
		log.debug(str + " cost=" + (System.currentTimeMillis() - beginTime) + "ms");
	}

	/**
	 * 以UIPLoggingEvent形式将日志事件分发给appender
	 */
	protected void forcedLog(final String fqcn, final Priority level, final Object message, final Throwable t)
	{
		// Overriding forcedLog means the level methods of this logger pass a UIPLoggingEvent to
		// the appenders, which is the type UIPBizFilter.isDiscard reads.
		UIPLoggingEvent ievent = new UIPLoggingEvent(fqcn, this, level, message, t);

		callAppenders(ievent);
	}

	/**
	 * 记录info级别日志.该函数效率不高,建议实在无法使用logger.getLogger(Class)则调用此方法
	 * 
	 * @deprecated use LogManager.getLogger(classname)
	 */
	@Deprecated
	public static void logInfo(String logContent)
	{
        // Each helper looks up its fixed-name logger on every call; info and debug check whether
        // the level is enabled before handing the message on.
        UIPLogger logger = (UIPLogger) UIPLogger.getLogger("com.linkage.info");
        if (logger.isInfoEnabled())
		{
			logger.info(logContent);
		}
	}

	/**
	 * 记录debug级别日志.该函数效率不高,建议实在无法使用logger.getLogger(Class)则调用此方法
	 * 
	 * @deprecated use LogManager.getLogger(classname)
	 */
	@Deprecated
	public static void logDebug(String logContent)
	{
        Logger logger = UIPLogger.getLogger("com.linkage.debug");
        if (logger.isDebugEnabled())
		{
			logger.debug(logContent);
		}
	}

	/**
	 * 强制记录error级别日志.该函数效率不高,建议实在无法使用logger.getLogger(Class)则调用此方法
	 * 
	 * @deprecated use LogManager.getLogger(classname)
	 */
	@Deprecated
	public static void logError(String logContent)
	{
        UIPLogger logger = (UIPLogger) UIPLogger.getLogger("com.linkage.error");
		// error, warn and fatal skip the explicit check and rely on the level check inside the
		// log4j call.
		logger.error(logContent);
	}

	/**
	 * 强制记录warn级别日志.该函数效率不高,建议实在无法使用logger.getLogger(Class)则调用此方法
	 * 
	 * @deprecated use LogManager.getLogger(classname)
	 */
	@Deprecated
	public static void logWarn(String logContent)
	{
        UIPLogger logger = (UIPLogger) UIPLogger.getLogger("com.linkage.warn");
		logger.warn(logContent);
	}

	/**
	 * 强制记录fatal级别日志.该函数效率不高,建议实在无法使用logger.getLogger(Class)则调用此方法
	 * 
	 * @deprecated use LogManager.getLogger(classname)
	 */
	@Deprecated
	public static void logFatal(String logContent)
	{
        UIPLogger logger = (UIPLogger) UIPLogger.getLogger("com.linkage.fatal");
		logger.fatal(logContent);
	}

	/**
	 * 记录info级别日志.该函数效率不高,建议实在无法使用logger.getLogger(Class)则调用此方法
	 * 
	 * @deprecated use LogManager.getLogger(classname)
	 */
	@Deprecated
	public static void logInfo(String logContent, Throwable cause)
	{
        UIPLogger logger = (UIPLogger) UIPLogger.getLogger("com.linkage.info");
        if (logger.isInfoEnabled())
		{
			logger.info(logContent, cause);
		}
	}

	/**
	 * 记录debug级别日志.该函数效率不高,建议实在无法使用logger.getLogger(Class)则调用此方法
	 * 
	 * @deprecated use LogManager.getLogger(classname)
	 */
	@Deprecated
	public static void logDebug(String logContent, Throwable cause)
	{
        UIPLogger logger = (UIPLogger) UIPLogger.getLogger("com.linkage.debug");
        if (logger.isDebugEnabled())
		{
			logger.debug(logContent, cause);
		}
	}

	/**
	 * 强制记录error级别日志.该函数效率不高,建议实在无法使用logger.getLogger(Class)则调用此方法
	 * 
	 * @deprecated use LogManager.getLogger(classname)
	 */
	@Deprecated
	public static void logError(String logContent, Throwable cause)
	{
        UIPLogger logger = (UIPLogger) UIPLogger.getLogger("com.linkage.error");
		logger.error(logContent, cause);
	}

	/**
	 * 强制记录warn级别日志.该函数效率不高,建议实在无法使用logger.getLogger(Class)则调用此方法
	 * 
	 * @deprecated use LogManager.getLogger(classname)
	 */
	@Deprecated
	public static void logWarn(String logContent, Throwable cause)
	{
        UIPLogger logger = (UIPLogger) UIPLogger.getLogger("com.linkage.warn");
		logger.warn(logContent, cause);
	}

	/**
	 * 强制记录fatal级别日志.该函数效率不高,建议实在无法使用logger.getLogger(Class)则调用此方法
	 * 
	 * @deprecated use LogManager.getLogger(classname)
	 */
	@Deprecated
	public static void logFatal(String logContent, Throwable cause)
	{
        UIPLogger logger = (UIPLogger) UIPLogger.getLogger("com.linkage.fatal");
		logger.fatal(logContent, cause);
	}

}
