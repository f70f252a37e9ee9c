package org.cyritra.hdc.util;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

/**
 * One line per record for the log file: time, level, message, then the stack trace if any.
 */
class LogFormatter extends Formatter {

    @Override
    public String format(LogRecord record) {
        StringBuilder buf = new StringBuilder();
        // A new SimpleDateFormat is made per record because the class is not thread-safe. The time
        // is in the device's zone.
        buf.append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date(record.getMillis())))
                .append(' ').append(record.getLevel()).append(' ').append(formatMessage(record)).append('\n');
        if (record.getThrown() != null) {
            StringWriter trace = new StringWriter();
            // The trace follows the line over as many lines as it needs.
            record.getThrown().printStackTrace(new PrintWriter(trace));
            buf.append(trace);
        }
        return buf.toString();
    }
}
