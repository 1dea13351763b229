/*
 * Turns a time in milliseconds into a filename suffix using the configured date pattern and
 * appends it to a base name. Only the most recently formatted time and its text are remembered.
 */
package com.valvalio.util.logger.appender;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Map;

final class TimeSuffixHelper
{

    TimeSuffixHelper(AppenderRollingProperties properties)
    {
        // The calendar uses the default time zone and locale.
        calendar = Calendar.getInstance();

        // A pattern is needed to initialize the format.
        DateFormat format = DateFormat.getDateTimeInstance();
        // Applying the pattern to the locale's own SimpleDateFormat keeps that locale's date
        // symbols; a new SimpleDateFormat is the fallback for any other DateFormat type.
        if (format instanceof SimpleDateFormat) {
            ((SimpleDateFormat) format).applyPattern(properties.getDatePattern());
        } else {
            format = new SimpleDateFormat(properties.getDatePattern());
        }
        dateFormat = format;
    }

    final StringBuffer concatenate(String filename, long timeForSuffix)
    {
        return concatenate(filename, toString(timeForSuffix));
    }

    final StringBuffer concatenate(String filename, String suffix)
    {
        // Sizes the buffer to the exact result, e.g. a 7-character name and an 11-character suffix
        // give a capacity of 18.
        int buffersize = filename.length() + suffix.length();
        return new StringBuffer(buffersize).append(filename).append(suffix);
    }

    /**
     * Synchronized because the calendar, the SimpleDateFormat and the cache are shared and
     * SimpleDateFormat is not thread-safe; an empty cached string counts as a miss and is
     * formatted again.
     */
    final synchronized String toString(long timeForSuffix)
    {
        String suffix = getSuffixToStringMappedTo(timeForSuffix);
        if (suffix == null || "".equals(suffix)){
            suffix = formatTimeAsSuffix(timeForSuffix);
            setSuffixToStringMapping(timeForSuffix, suffix);
        }
        return suffix;
    }

    private String formatTimeAsSuffix(long timeForSuffix)
    {
        calendar.setTimeInMillis(timeForSuffix);
        Date suffixDate = calendar.getTime();
        return dateFormat.format(suffixDate);
    }

    private String getSuffixToStringMappedTo(long rolloverTime)
    {
        return suffixUtcTimeToStringMap != null ? 
                (String) suffixUtcTimeToStringMap.get(new Long(rolloverTime)) : null;

    }

    private void setSuffixToStringMapping(long rolloverTime, String rolloverTimeAsString)
    {
        // Each miss replaces the whole map, so only one time is cached, and alternating between
        // two times formats each one anew.
        suffixUtcTimeToStringMap = Collections.singletonMap(new Long(rolloverTime),
                rolloverTimeAsString);
    }

    private final Calendar calendar;

    private final DateFormat dateFormat;

    private Map suffixUtcTimeToStringMap = null;
}
