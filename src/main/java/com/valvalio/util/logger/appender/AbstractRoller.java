/*
 * Provides the roll-over step shared by the time and size rollers. It builds a target name from
 * the log file, a time suffix and a numeric backup suffix, then closes the appender's file,
 * renames it to that name and reopens it. Subclasses decide when to roll and pass the time used
 * for the suffix.
 */
package com.valvalio.util.logger.appender;

import java.io.File;
import java.io.FilenameFilter;

import org.apache.log4j.helpers.LogLog;

/**
 * <p>
 * Base class for rollers that rename the current log file with a time and
 * backup suffix.
 * </p>
 */

abstract class AbstractRoller implements FileRollable
{

	private final TimeAndSizeRollingAppender appender;

	private final AppenderRollingProperties properties;

	private final TimeSuffixHelper timeSuffixHelper;

	private final BackupSuffixHelper backupSuffixHelper;

	AbstractRoller(final TimeAndSizeRollingAppender rollingAppender,
			final AppenderRollingProperties appenderRollingProperties)
	{

		this.appender = rollingAppender;
		this.properties = appenderRollingProperties;
		this.timeSuffixHelper = new TimeSuffixHelper(appenderRollingProperties);
		this.backupSuffixHelper = new BackupSuffixHelper(
				appenderRollingProperties);
	}

	final TimeAndSizeRollingAppender getAppender()
	{
		return this.appender;
	}

	final AppenderRollingProperties getProperties()
	{
		return this.properties;
	}

	final void roll(final long timeForSuffix)
	{
		// The name is computed before closing because it only reads the directory listing; the
		// rename runs between closeFile and openFile, so it happens while the appender has the
		// file closed.
		String completeFilename = completeFilenameForRoll(timeForSuffix);
		getAppender().closeFile();
		rollFile(getAppender().getFile(), completeFilename);
		getAppender().openFile();
	}

	private String defaultBackupSuffix()
	{
		return backupSuffixHelper.defaultSuffix();
	}

	private String backupSuffix(final long timeForSuffix,
			final File lastLogFile)
	{
		File currentLogFile = new File(getAppender().getFile());
		String incompleteAppendedFilename = timeSuffixHelper.concatenate(
				currentLogFile.getName(), timeForSuffix).toString();
		return backupSuffixHelper.next(currentLogFile, lastLogFile,
				incompleteAppendedFilename);
	}

	private String completeFilenameForRoll(final long timeForSuffix)
	{
		String backupSuffix = "";
		StringBuffer workingFilename = timeSuffixHelper.concatenate(
				getAppender().getFile(), timeForSuffix);
		LogFileList logFileList = logFileListFilteredWith(workingFilename.toString());
		// With no backups for this time suffix the suffix is "1". Otherwise BackupSuffixHelper
		// takes the number after the time-suffixed name in the file LogFileList reports last and
		// adds one, so a last file ending in ".2" yields ".3". A non-numeric remainder counts as 0
		// and gives ".1".
		if (!logFileList.isEmpty())
		{
			File lastLogFile = logFileList.lastFile();
			backupSuffix = backupSuffix(timeForSuffix, lastLogFile);
		} else
		{
			backupSuffix = defaultBackupSuffix();
		}
		workingFilename = backupSuffixHelper.concatenate(
				workingFilename.toString(), backupSuffix);
		return workingFilename.toString();
	}

	private LogFileList logFileListFilteredWith(
			final String filenameWithTimeSuffix)
	{
		LogLog.debug("Reading in list of existing log files");
		final String appenderFilename = getAppender().getFile();
		final String dateSuffixedFilename = (new File(filenameWithTimeSuffix))
				.getName();
		return new LogFileList(appenderFilename, new FilenameFilter()
		{
			public final boolean accept(File logDir, String name)
			{
				// Accepts files whose names start with the time-suffixed name, i.e. backups of the
				// same time period; the current log file itself is not one of them.
				return name.startsWith(dateSuffixedFilename);
			}
		});
	}

	private void rollFile(String from, String to)
	{
		File target = new File(to);
		// Any existing target is deleted first so the rename does not meet a file already at that
		// name.
		if (target.exists())
		{
			LogLog.debug("Deleting existing target file: " + target);
			target.delete();
		}
		File file = new File(from);
		file.renameTo(target);
		LogLog.debug(from + " -> " + to);
	}

}
