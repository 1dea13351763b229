package com.valvalio.util.logger.appender;

import java.io.File;

/**
 * <p>
 * Helper used to find correct backup suffix for log files rolled over every
 * time based period. The filename passed to is assumed to have the time suffix
 * appended.
 * </p>
 * <p>
 * This helper is used to generate successive backup suffixes following the
 * pattern: &lt;filename&gt;&lt;time suffix&gt;.&lt;n&gt; where n counts up
 * from 1.
 * </p>
 * <p>
 * This class is not thread safe and expects all synchronization to be provided
 * by the calling class (Generally in the scope of roll-overs)
 * </p>
 * 
 * 
 */

final class BackupSuffixHelper
{

	/**
	 * The properties argument is not used.
	 */
	BackupSuffixHelper(AppenderRollingProperties properties)
	{
	}

	/**
	 * ("app.log", "2") gives "app.log.2"; the capacity is 7 + 2 + 1 = 10 for the two parts and the
	 * dot.
	 */
	final StringBuffer concatenate(String filename, String suffix)
	{
		// plus one for the 'dot' separator
		int buffersize = filename.length() + suffix.length() + 1;
		return new StringBuffer(buffersize).append(filename).append('.').append(
				suffix);
	}

	final String defaultSuffix()
	{
		return "1";
	}

	final String next(File currentLogFile, File lastLogFile,
			String filenamePart)
	{
		String lastLogFilename = lastLogFile.getName();
		return next(filenamePart, lastLogFilename);
	}

	private String next(String filenamePart, String lastLogFilename)
	{
		String backupSuffix = null;
		// split treats filenamePart as a regular expression, so any dot in it matches any
		// character.
		String[] parts = lastLogFilename.split(filenamePart, 2);
		// If the last file is the bare time-suffixed name, the numbering starts at "1".
		if (parts.length == 2 && !"".equals(parts[1]))
		{
			final String oldBackupSuffix = parts[1];
			int dotIndex = oldBackupSuffix.indexOf('.');
			final String oldBackupSuffixNumberPart = oldBackupSuffix
					.substring(dotIndex + 1);
			int oldBackupSuffixNumber = 0;
			try
			{
				// For ".3" the text after the dot is "3", giving "4". Integer.decode also reads 0x
				// and leading-zero forms, and any unparsable text counts as 0, giving "1".
				oldBackupSuffixNumber = Integer.decode(oldBackupSuffixNumberPart)
						.intValue();
			} catch (NumberFormatException ignored)
			{
			}
			backupSuffix = Integer.toString(oldBackupSuffixNumber + 1);
		} else
		{
			backupSuffix = defaultSuffix();
		}
		return backupSuffix;
	}

}
