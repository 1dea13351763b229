package com.valvalio.util.logger.appender;

import java.io.File;

/**
 * <p>
 * Calculates whether rolling over the log file is required based on the number
 * of bytes written during logging and the set limit for the maximum size.
 * </p>
 * 
 * 
 */

final class FileSizeRoller extends AbstractRoller implements FileRollable
{

	FileSizeRoller(final TimeAndSizeRollingAppender rollingAppender,
			final AppenderRollingProperties appenderRollingProperties)
	{

		super(rollingAppender, appenderRollingProperties);
	}

	public final boolean roll()
	{
		boolean rolled = false;
		if (isMaxFileSizeExceeded())
		{
			// The current time supplies the time suffix of the rolled name.
			super.roll(System.currentTimeMillis());
			rolled = true;
		}
		return rolled;
	}

	private boolean isMaxFileSizeExceeded()
	{
		long byteCount = super.getProperties().getBytesWrittenCount();
		// Before the counter exists, the on-disk length is used so an existing file's size still
		// counts.
		if (0 == byteCount)
		{
			// may not have been initialized yet
			File file = new File(super.getAppender().getFile());
			if (file.exists() && file.canRead())
			{
				byteCount = file.length();
			}
		}
		// Strictly greater: a file exactly at the limit is not rolled.
		return byteCount > super.getProperties().getMaxFileSize();
	}

}
