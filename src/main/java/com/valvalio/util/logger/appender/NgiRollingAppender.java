/*
 * Routes log events to separate files chosen by a UIPBizFilter. A UIPLoggingEvent that the filter
 * does not discard is written to the file the filter names, through a TimeAndSizeRollingAppender
 * that is created on first use under logPath and then cached by name. Events that get no file name
 * go to this appender's own rolling file, as do other event types when printOtherEvent is on.
 * Filter settings are forwarded to the UIPBizFilter as they are set, while maxFileSize and
 * MaxRollFileCount are only stored here and copied into the chosen target just before each write.
 */
package com.valvalio.util.logger.appender;

import com.valvalio.util.logger.UIPBizFilter;
import com.valvalio.util.logger.UIPLoggingEvent;

import java.io.IOException;
import java.util.Hashtable;

import org.apache.log4j.Layout;
import org.apache.log4j.spi.LoggingEvent;

public final class NgiRollingAppender extends TimeAndSizeRollingAppender
{
    
    /**
     * Joined to each routed file name by plain string concatenation, so a directory path must end
     * with a separator.
     */
    protected String logPath = null;
    
    private boolean printOtherEvent = false; // 是否处理非UIPLoggingEvent类型的日志记录
    
    /**
     * This field and the next three mirror what was passed to the UIPBizFilter, which holds the
     * values it actually applies; the copies here only back the getters.
     */
    private boolean printFilterValues = true;
    
    private String filterValues = "";
    
    private int bizFilterId = -1;
    
    private int filterType = -1;
    
    /**
     * Kept as a string and parsed by the target at each write; the default 104857600 is 100 × 1024
     * × 1024 bytes, i.e. 100 MB.
     */
    private String maxFileSize = "104857600";
    
    private int MaxRollFileCount = 10000;
    
    /**
     * Both constructor arguments are -1, the same as the defaults of bizFilterId and filterType,
     * until the setters change them.
     */
    private UIPBizFilter bizFilter = new UIPBizFilter(-1, -1);
    
    public NgiRollingAppender()
    {
        super();
    }
    
    public NgiRollingAppender(Layout layout, String filename)
        throws IOException
    {
        super(layout, filename);
        
    }
    
    public NgiRollingAppender(Layout layout, String filename, boolean append)
        throws IOException
    {
        super(layout, filename, append);
        
    }
    
    public NgiRollingAppender(Layout layout, String filename, boolean append, boolean bufferedIO, int bufferSize)
        throws IOException
    {
        super(layout, filename, append, bufferedIO, bufferSize);
        
    }
    
    /**
     * Log4j reaches this method through doAppend, but the routed appenders are called through
     * append directly, so their own threshold and filter checks in doAppend are not applied.
     */
    public void append(LoggingEvent event)
    {
        
        // 判断日志事件类型
        if(event instanceof UIPLoggingEvent)
        {
            UIPLoggingEvent ue = (UIPLoggingEvent)event;
            
            if(!bizFilter.isDiscard(ue))
            {
                // 根据其他过滤条件处理获得日志记录的文件名
                String fl = bizFilter.getFileName(ue, 2);
                
                // Null when the name is null or blank, or when the file could not be opened; in
                // either case the event falls back to this appender's own file.
                TimeAndSizeRollingAppender fileAppender = getFileAppender(fl);
                
                if(null == fileAppender)
                {
                    // Settings are pushed into the target on every event because the setters here
                    // only store values.
                    super.setMaxFileSize(getMaxFileSize());
                    super.setMaxRollFileCount(getMaxRollFileCount());
                    super.append(event);
                }
                else
                {
                    // Locking the shared target serializes writes from every instance that routes
                    // to the same name, and it uses the same monitor as that target's synchronized
                    // close.
                    synchronized(fileAppender)
                    {
                        fileAppender.setMaxFileSize(getMaxFileSize());
                        fileAppender.setMaxRollFileCount(getMaxRollFileCount());
                        fileAppender.append(event);
                    }
                }
            }
        }
        else
        {
            // 处理非UIPLoggingEvent类型的日志记录
            if(printOtherEvent)
            {
                super.setMaxFileSize(getMaxFileSize());
                super.setMaxRollFileCount(getMaxRollFileCount());
                super.append(event);
            }
        }
    }
    
    /**
     * Static, so all instances share the cache: the first instance to request a name fixes that
     * file's path from its own logPath and layout.
     */
    protected static Hashtable fileAppenders = new Hashtable();
    
    public TimeAndSizeRollingAppender getFileAppender(String filename)
    {
        // Blank names are never cached, and the null result tells append that no routed file
        // applies.
        if(filename == null || ("".equals(filename.trim())))
        {
            return null;
        }
        
        TimeAndSizeRollingAppender fa = null;
        
        try
        {
            if(!(fileAppenders.containsKey(filename)))
            {
                // Opened in append mode without calling activateOptions, so its roller is created
                // lazily on its first subAppend.
                fa = new TimeAndSizeRollingAppender(this.getLayout(), getLogPath() + filename, true);
                fileAppenders.put(filename, fa);
            }
            else
            {
                fa = (TimeAndSizeRollingAppender)fileAppenders.get(filename);
            }
        }
        catch(IOException e)
        {
            // Nothing is cached on failure, so the next event with this name tries to open the
            // file again.
            e.printStackTrace();
        }
        
        return fa;
    }
    
    public boolean isPrintOtherEvent()
    {
        return printOtherEvent;
    }
    
    public void setPrintOtherEvent(boolean printOtherEvent)
    {
        this.printOtherEvent = printOtherEvent;
    }
    
    public int getBizFilterId()
    {
        return bizFilterId;
    }
    
    public void setBizFilterId(int bizFilterId)
    {
        this.bizFilterId = bizFilterId;
        bizFilter.setBizFilterId(bizFilterId);
    }
    
    public String getLogPath()
    {
        return logPath;
    }
    
    public void setLogPath(String logPath)
    {
        this.logPath = logPath;
    }
    
    public String getFilterValues()
    {
        return filterValues;
    }
    
    public void setFilterValues(String filterValues)
    {
        this.filterValues = filterValues;
        bizFilter.setFilterValues(filterValues);
    }
    
    public int getFilterType()
    {
        return filterType;
    }
    
    public void setFilterType(int filterType)
    {
        this.filterType = filterType;
        bizFilter.setFilterType(filterType);
    }
    
    public String getMaxFileSize()
    {
        return maxFileSize;
    }
    
    public void setMaxFileSize(String maxFileSize)
    {
        this.maxFileSize = maxFileSize;
    }
    
    public boolean isPrintFilterValues()
    {
        return printFilterValues;
    }
    
    public void setPrintFilterValues(boolean printFilterValues)
    {
        this.printFilterValues = printFilterValues;
        this.bizFilter.setPrintFilterValues(printFilterValues);
    }
    
    public int getMaxRollFileCount()
    {
        return MaxRollFileCount;
    }
    
    public void setMaxRollFileCount(int maxRollFileCount)
    {
        MaxRollFileCount = maxRollFileCount;
    }
}
