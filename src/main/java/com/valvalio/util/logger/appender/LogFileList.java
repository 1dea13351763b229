package com.valvalio.util.logger.appender;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

/**
 * <p>
 * The log files of one directory accepted by a filter, oldest first. The path given may be the
 * directory itself or a file in it (for example the appender's own log file).
 * </p>
 * <p>
 * Files are ordered by last-modified time; files of the same time are ordered by name length and
 * then by name, so "app.log.9" comes before "app.log.10".
 * </p>
 */
final class LogFileList extends ArrayList
{

	private static final long serialVersionUID = 2385741235624570915L;

	LogFileList(final String path, final FilenameFilter filter)
	{
		super();
		File dir = new File(path).getAbsoluteFile();
		if (!dir.isDirectory())
		{
			// A path that is not an existing directory, including a log file not yet created,
			// lists its parent instead.
			dir = dir.getParentFile();
		}
		if (dir == null)
		{
			// A path with no parent, such as a filesystem root that is not a directory, gives an
			// empty list.
			return;
		}
		File[] files = dir.listFiles(filter);
		if (files == null)
		{
			// listFiles gives null when the directory cannot be read; the list then stays empty.
			return;
		}
		addAll(Arrays.asList(files));
		Collections.sort(this, new Comparator()
		{
			public int compare(Object o1, Object o2)
			{
				File f1 = (File) o1;
				File f2 = (File) o2;
				long t1 = f1.lastModified();
				long t2 = f2.lastModified();
				if (t1 != t2)
				{
					// Compared rather than subtracted, because the long difference would not fit
					// the int result.
					return (t1 < t2) ? -1 : 1;
				}
				String n1 = f1.getName();
				String n2 = f2.getName();
				if (n1.length() != n2.length())
				{
					return n1.length() - n2.length();
				}
				return n1.compareTo(n2);
			}
		});
	}

	/**
	 * The newest file, or null when the list is empty.
	 */
	final File lastFile()
	{
		return isEmpty() ? null : (File) get(size() - 1);
	}

}
