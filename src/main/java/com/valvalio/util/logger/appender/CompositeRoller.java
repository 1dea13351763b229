package com.valvalio.util.logger.appender;

/**
 * <p>
 * Simple composite roller which is like a domain model facade for all the
 * rollers. The time based roller is tried first, then the file size roller.
 * </p>
 * 
 * 
 */

final class CompositeRoller implements FileRollable
{

	private final FileRollable[] fileRollables;

	@SuppressWarnings("unused")
	private CompositeRoller()
	{
		this(null, null);
	}

	CompositeRoller(final TimeAndSizeRollingAppender rollingAppender,
			final AppenderRollingProperties appenderRollingProperties)
	{

		// Order matters: the time roller is tried first.
		this.fileRollables = new FileRollable[] {
				new TimeBasedRoller(rollingAppender, appenderRollingProperties),
				new FileSizeRoller(rollingAppender, appenderRollingProperties), };
	}

	public final boolean roll()
	{
		boolean rolled = false;
		for (int i = 0; i < this.fileRollables.length; i++)
		{
			FileRollable fileRollable = this.fileRollables[i];
			if (fileRollable.roll())
			{
				rolled = true;
				// At most one roll happens per call.
				break;
			}

		}
		return rolled;
	}

}
