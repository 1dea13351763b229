/*
 * Holds the rolling settings shared by the appender, its rollers and the scavenger, along with the
 * writer whose byte count drives size-based rolling.
 */
package com.valvalio.util.logger.appender;

import org.apache.log4j.helpers.CountingQuietWriter;

/**
 * <p>
 * Simple data holder for all the rolling properties defined for the
 * RollingAppender.
 * </p>
 * 
 * 
 */

final class AppenderRollingProperties
{

	/**
	 * 100 * 1024 * 1024 = 104857600 bytes; FileSizeRoller rolls only when the count is strictly
	 * greater than this.
	 */
	private long maxFileSize = 100 * 1024 * 1024; // 100 MB

	/**
	 * LogFileScavenger trims the backups down to this many.
	 */
	private int maxRollFileCount = 10;

	/**
	 * In date-format syntax the quoted dot is literal text, followed by year, month and day.
	 */
	private String datePattern = "'.'yyyy-MM-dd";

	private long scavengeInterval = 30000; // in millisec, negative disables scavenging

	private CountingQuietWriter countingQuietWriter = null;

	AppenderRollingProperties()
	{
	}

	final long getMaxFileSize()
	{
		return maxFileSize;
	}

	final void setMaxFileSize(final long maxFileSize)
	{
		this.maxFileSize = maxFileSize;
	}

	final int getMaxRollFileCount()
	{
		return maxRollFileCount;
	}

	final void setMaxRollFileCount(final int maxRollFileCount)
	{
		this.maxRollFileCount = maxRollFileCount;
	}

	final String getDatePattern()
	{
		return datePattern;
	}

	final void setDatePattern(final String datePattern)
	{
		this.datePattern = datePattern;
	}

	final CountingQuietWriter getCountingQuietWriter()
	{
		return countingQuietWriter;
	}

	final void setCountingQuietWriter(
			final CountingQuietWriter countingQuietWriter)
	{
		this.countingQuietWriter = countingQuietWriter;
	}

	final long getBytesWrittenCount()
	{
		// Returns 0 until a writer is set; FileSizeRoller then falls back to the file's length on
		// disk.
		return (countingQuietWriter != null) ? countingQuietWriter.getCount()
				: 0;
	}

	final long getScavengeInterval()
	{
		return scavengeInterval;
	}

	final void setScavengeInterval(final long scavengeInterval)
	{
		this.scavengeInterval = scavengeInterval;
	}

}
