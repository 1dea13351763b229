package com.valvalio.util.logger.appender;

import java.io.File;

/**
 * <p>
 * Rolls the log file over when the time period of the date pattern has changed, for example at
 * midnight with the default pattern "'.'yyyy-MM-dd". The rolled file gets the time suffix of the
 * period whose events it holds.
 * </p>
 */
final class TimeBasedRoller extends AbstractRoller implements FileRollable
{

	private final TimeSuffixHelper timeSuffixHelper;

	/**
	 * A time inside the period the current file belongs to.
	 */
	private long periodTime;

	TimeBasedRoller(final TimeAndSizeRollingAppender rollingAppender,
			final AppenderRollingProperties appenderRollingProperties)
	{

		super(rollingAppender, appenderRollingProperties);
		this.timeSuffixHelper = new TimeSuffixHelper(appenderRollingProperties);
		// A file left with content from an earlier run belongs to the period of its last write.
		this.periodTime = System.currentTimeMillis();
		String fileName = rollingAppender.getFile();
		if (fileName != null)
		{
			File file = new File(fileName);
			// A missing or empty file takes the current time, so startup alone never causes a
			// roll.
			if (file.exists() && file.length() > 0)
			{
				this.periodTime = file.lastModified();
			}
		}
	}

	public final boolean roll()
	{
		long now = System.currentTimeMillis();
		// Periods are compared through their suffix strings, so the pattern sets the period: a
		// pattern down to the minute rolls once a minute.
		String currentSuffix = timeSuffixHelper.toString(now);
		String fileSuffix = timeSuffixHelper.toString(this.periodTime);
		if (currentSuffix.equals(fileSuffix))
		{
			return false;
		}
		// The file is rolled under the old period's suffix. A file last written the day before,
		// under the default pattern, gets that day's suffix.
		super.roll(this.periodTime);
		this.periodTime = now;
		return true;
	}

}
