/*
 * Lets LogManager create UIPLogger instances for names it has not seen yet, as UIPLogger.getLogger
 * requests.
 */
package com.valvalio.util.logger;

import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggerFactory;

/**
 * 扩展Log4j日志对象管理类
 * 
 */
public class UIPLoggerFactory implements LoggerFactory
{

	public UIPLoggerFactory()
	{
	}

	public Logger makeNewLoggerInstance(final String name)
	{
		return new UIPLogger(name);
	}

}
