/*
 * A log4j FileAppender that asks a CompositeRoller to roll the file before each event is written,
 * and runs a LogFileScavenger from activateOptions until close. Date pattern, maximum size, roll
 * count and scavenge interval all live in one AppenderRollingProperties holder. That holder is
 * handed to the roller and the scavenger, and it also keeps the counting writer for the open file.
 */
package com.valvalio.util.logger.appender;

import java.io.IOException;
import java.io.Writer;

import org.apache.log4j.FileAppender;
import org.apache.log4j.Layout;
import org.apache.log4j.helpers.CountingQuietWriter;
import org.apache.log4j.helpers.OptionConverter;
import org.apache.log4j.spi.LoggingEvent;

public class TimeAndSizeRollingAppender extends FileAppender
{

    public TimeAndSizeRollingAppender()
    {
    }

    public TimeAndSizeRollingAppender(Layout layout, String filename) throws IOException
    {
        super(layout, filename);
    }

    public TimeAndSizeRollingAppender(Layout layout, String filename, boolean append) throws IOException
    {
        super(layout, filename, append);
    }

    public TimeAndSizeRollingAppender(Layout layout, String filename, boolean append, boolean bufferedIO, int bufferSize)
            throws IOException
    {
        super(layout, filename, append, bufferedIO, bufferSize);
    }

    /**
     * Opens the file through FileAppender first, then installs a fresh roller and starts a
     * scavenger; because the method is final, subclasses cannot skip this setup.
     */
    public final void activateOptions()
    {
        super.activateOptions();
        setFileRollable(new CompositeRoller(this, getProperties()));
        LogFileScavenger scavenger = new LogFileScavenger(this, getProperties());
        setLogFileScavenger(scavenger);
        scavenger.begin();
    }

    /**
     * The scavenger is null when activateOptions never ran, as for appenders built only through a
     * constructor, since those constructors open the file directly.
     */
    public final synchronized void close()
    {
        LogFileScavenger scavenger = getLogFileScavenger();
        if (scavenger != null)
            scavenger.end();
        super.close();
    }

    public String getDatePattern()
    {
        return getProperties().getDatePattern();
    }

    /**
     * Returns the parsed byte count as text, so a size set as "10MB" reads back as "10485760".
     */
    public String getMaxFileSize()
    {
        return Long.toString(getProperties().getMaxFileSize());
    }

    public int getMaxRollFileCount()
    {
        return getProperties().getMaxRollFileCount();
    }

    public long getScavengeInterval()
    {
        return getProperties().getScavengeInterval();
    }

    public void setDatePattern(String datePattern)
    {
        getProperties().setDatePattern(datePattern);
    }

    /**
     * OptionConverter.toFileSize accepts a plain byte count or a KB, MB or GB suffix, so "10MB"
     * becomes 10 × 1024 × 1024 = 10485760; a null or unparsable value keeps the current size.
     */
    public void setMaxFileSize(String value)
    {
        long defaultMaxFileSize = getProperties().getMaxFileSize();
        long maxFileSize = OptionConverter.toFileSize(value, defaultMaxFileSize);
        getProperties().setMaxFileSize(maxFileSize);
    }

    public void setMaxRollFileCount(int maxRollFileCount)
    {
        getProperties().setMaxRollFileCount(maxRollFileCount);
    }

    public void setScavengeInterval(long intervalMillis)
    {
        getProperties().setScavengeInterval(intervalMillis);
    }

    /**
     * Calls FileAppender's activateOptions directly, reopening the configured file without
     * installing a new roller or starting another scavenger.
     */
    final void openFile()
    {
        super.activateOptions();
    }

    protected final void closeFile()
    {
        super.closeFile();
    }

    protected void setQWForFiles(Writer writer)
    {
        // The wrapper counts the bytes written; it is stored in the shared properties as well as
        // in qw, so both refer to the one writer of the open file.
        CountingQuietWriter countingQuietWriter = new CountingQuietWriter(writer, super.getErrorHandler());
        // may run from the superclass constructor, before this class's fields are set up
        getProperties().setCountingQuietWriter(countingQuietWriter);
        super.qw = countingQuietWriter;
        return;
    }

    protected final void subAppend(LoggingEvent event)
    {
        // Appenders created through a constructor never ran activateOptions, so their roller is
        // created here on the first write.
        if (getFileRollable() == null)
            setFileRollable(new CompositeRoller(this, getProperties()));
        // Rolling runs before the write, so the event lands in whichever file is current after any
        // roll.
        getFileRollable().roll();
        super.subAppend(event);
    }

    private AppenderRollingProperties getProperties()
    {
        // Created on first use: the superclass constructor opens the file before field
        // initializers would run, and an initializer would then replace the holder.
        if (properties == null)
            properties = new AppenderRollingProperties();
        return properties;
    }

    private FileRollable getFileRollable()
    {
        return fileRollable;
    }

    private void setFileRollable(FileRollable fileRollable)
    {
        this.fileRollable = fileRollable;
    }

    private LogFileScavenger getLogFileScavenger()
    {
        return logFileScavenger;
    }

    private void setLogFileScavenger(LogFileScavenger logFileScavenger)
    {
        this.logFileScavenger = logFileScavenger;
    }

    /**
     * Has no initializer on purpose; see getProperties.
     */
    private AppenderRollingProperties properties;

    private FileRollable fileRollable = null;

    private LogFileScavenger logFileScavenger = null;
}
