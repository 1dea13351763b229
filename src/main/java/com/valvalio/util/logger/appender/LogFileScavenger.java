/*
 * Runs as a background daemon that, every scavengeInterval milliseconds, lists the files beside
 * the appender's log whose names extend its name. It deletes entries from the front of that list
 * until at most maxRollFileCount remain. begin starts the thread, and end interrupts it and waits
 * for it to finish. end needs begin to have run first, since threadRef is null until then.
 */
package com.valvalio.util.logger.appender;

import java.io.File;
import java.io.FilenameFilter;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.helpers.LogLog;

/**
 * <p>
 * The daemon responsible for the removal of aged log files.
 * </p>
 * 
 * 
 */
final class LogFileScavenger implements Runnable
{

	private final TimeAndSizeRollingAppender appender;

	private final AppenderRollingProperties properties;

	private final File file;

	private Reference threadRef = null;

	LogFileScavenger(final TimeAndSizeRollingAppender rollingAppender,
			final AppenderRollingProperties appenderRollingProperties)
	{

		this.appender = rollingAppender;
		this.properties = appenderRollingProperties;
		// The name is fixed at construction, so later changes to the appender's file are not seen
		// here.
		this.file = new File(this.appender.getFile());
	}

	public final void run()
	{

		try
		{
			// A negative interval turns scavenging off, and the thread ends at once.
			if (this.properties.getScavengeInterval() < 0)
			{
				return;
			}
			while (isRunning())
			{
				try
				{
					Thread.sleep(this.properties.getScavengeInterval());
					scavenge();
				} catch (InterruptedException ignored)
				{
					return;
				}
			}
		} catch (Exception e)
		{
			LogLog.error("Log file scavenger failed", e);
		}
	}

	final void begin()
	{
		Thread thread = new Thread(this, "Log4J File Scavenger");
		thread.setDaemon(true);
		// The thread is held weakly; a running thread stays reachable, so get still finds it until
		// it has finished.
		this.threadRef = new WeakReference(thread);
		thread.start();
	}

	final void end()
	{
		Thread thread = (Thread) this.threadRef.get();
		if (thread != null)
		{
			thread.interrupt();
			try
			{
				thread.join();
			} catch (InterruptedException ignored)
			{
			}
		}
		this.threadRef.clear();
	}

	private boolean isRunning()
	{
		// Thread.interrupted also clears the interrupt flag.
		return !Thread.interrupted();
	}

	private LogFileList logFileList()
	{
		final String filename = this.file.getName();
		// The log file's own path, as AbstractRoller passes it; LogFileList lists its directory,
		// which a bare file name (no parent) also has.
		return new LogFileList(this.file.getPath(), new FilenameFilter()
		{
			public final boolean accept(File logDir, String name)
			{
				return !name.equals(filename) && name.startsWith(filename);
			}
		});
	}

	private void scavenge()
	{
		LogFileList logFileList = logFileList();
		int fileListSize = logFileList.size();
		if (fileListSize >= properties.getMaxRollFileCount())
		{
			// E.g. max 10 with 13 backups deletes the first 3 listed; exactly 10 gives toIndex 0
			// and deletes nothing.
			int toIndex = fileListSize - properties.getMaxRollFileCount();
			List subList = logFileList.subList(0, toIndex);
			for (Iterator iter = subList.iterator(); iter.hasNext();)
			{
				File logFile = (File) iter.next();
				if (logFile.exists() && logFile.canWrite())
				{
					logFile.delete();
					LogLog.debug("Scavenged log file '" + logFile.getName()
							+ '\'');
				}
			}
		}
	}

}
