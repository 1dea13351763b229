package com.valvalio.util.logger;

import org.apache.log4j.Category;
import org.apache.log4j.Priority;
import org.apache.log4j.spi.LoggingEvent;

/**
 * Log event created by UIPLogger. Its type tells NgiRollingAppender that the event carries the
 * business fields of UIPBizInfo in its NDC, so it may be filtered and routed by them.
 */
public class UIPLoggingEvent extends LoggingEvent
{
	private static final long serialVersionUID = -3217651324589630461L;

	/**
	 * Adds no state. Only the class matters, so business events must be built as this type, not as
	 * a plain LoggingEvent.
	 */
	public UIPLoggingEvent(String fqnOfCategoryClass, Category logger, Priority level, Object message,
			Throwable throwable)
	{
		super(fqnOfCategoryClass, logger, level, message, throwable);
	}
}
