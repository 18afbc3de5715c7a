/*
 * Stand-in for the app's SLF4J binding (org.slf4j.impl.StaticLoggerBinder with config(Context)): no
 * served binding has config(Context) (slf4j-android and android-logger lack it). A small SLF4J 1.7
 * binding that sends every logger's messages to android.util.Log, tagged with the logger's simple
 * class name. Info and above are logged from the start; config(Context) lets debug through as well
 * when the app is debuggable. On a plain JVM (tests without Robolectric) android.util.Log's natives
 * are missing, so there the messages go to System.err instead.
 */
package org.slf4j.impl;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.slf4j.ILoggerFactory;
import org.slf4j.Logger;
import org.slf4j.helpers.FormattingTuple;
import org.slf4j.helpers.MarkerIgnoringBase;
import org.slf4j.helpers.MessageFormatter;
import org.slf4j.spi.LoggerFactoryBinder;

public class StaticLoggerBinder implements LoggerFactoryBinder, ILoggerFactory {

    /** The SLF4J API version this binding is written against; read by LoggerFactory. Not final, so it is not inlined. */
    public static String REQUESTED_API_VERSION = "1.6.99";

    private static final StaticLoggerBinder SINGLETON = new StaticLoggerBinder();

    private final ConcurrentMap<String, Logger> loggers = new ConcurrentHashMap<String, Logger>();
    private volatile int minPriority = Log.INFO;
    private final boolean androidLog = androidLogAvailable();

    public static StaticLoggerBinder getSingleton() {
        return SINGLETON;
    }

    /** Lets debug messages through when the application is debuggable. */
    public void config(Context context) {
        boolean debuggable = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        minPriority = debuggable ? Log.DEBUG : Log.INFO;
    }

    public ILoggerFactory getLoggerFactory() {
        return this;
    }

    public String getLoggerFactoryClassStr() {
        return StaticLoggerBinder.class.getName();
    }

    public Logger getLogger(String name) {
        Logger logger = loggers.get(name);
        if (logger == null) {
            loggers.putIfAbsent(name, new AndroidLogger(name));
            logger = loggers.get(name);
        }
        return logger;
    }

    private static boolean androidLogAvailable() {
        try {
            Log.isLoggable("slf4j", Log.INFO);
            return true;
        } catch (LinkageError e) {
            return false;
        }
    }

    private final class AndroidLogger extends MarkerIgnoringBase {
        private final String tag;

        AndroidLogger(String name) {
            this.name = name;
            this.tag = name.substring(name.lastIndexOf('.') + 1);
        }

        private boolean enabled(int priority) {
            return priority >= minPriority;
        }

        private void log(int priority, FormattingTuple tuple) {
            log(priority, tuple.getMessage(), tuple.getThrowable());
        }

        private void log(int priority, String msg, Throwable t) {
            if (!enabled(priority)) {
                return;
            }
            String text = t == null ? msg : msg + '\n' + Log.getStackTraceString(t);
            if (androidLog) {
                Log.println(priority, tag, text);
            } else {
                System.err.println(tag + ": " + text);
            }
        }

        private void format(int priority, String format, Object... args) {
            if (enabled(priority)) {
                log(priority, MessageFormatter.arrayFormat(format, args));
            }
        }

        public boolean isTraceEnabled() { return enabled(Log.VERBOSE); }
        public void trace(String msg) { log(Log.VERBOSE, msg, null); }
        public void trace(String format, Object arg) { format(Log.VERBOSE, format, arg); }
        public void trace(String format, Object a1, Object a2) { format(Log.VERBOSE, format, a1, a2); }
        public void trace(String format, Object... args) { format(Log.VERBOSE, format, args); }
        public void trace(String msg, Throwable t) { log(Log.VERBOSE, msg, t); }

        public boolean isDebugEnabled() { return enabled(Log.DEBUG); }
        public void debug(String msg) { log(Log.DEBUG, msg, null); }
        public void debug(String format, Object arg) { format(Log.DEBUG, format, arg); }
        public void debug(String format, Object a1, Object a2) { format(Log.DEBUG, format, a1, a2); }
        public void debug(String format, Object... args) { format(Log.DEBUG, format, args); }
        public void debug(String msg, Throwable t) { log(Log.DEBUG, msg, t); }

        public boolean isInfoEnabled() { return enabled(Log.INFO); }
        public void info(String msg) { log(Log.INFO, msg, null); }
        public void info(String format, Object arg) { format(Log.INFO, format, arg); }
        public void info(String format, Object a1, Object a2) { format(Log.INFO, format, a1, a2); }
        public void info(String format, Object... args) { format(Log.INFO, format, args); }
        public void info(String msg, Throwable t) { log(Log.INFO, msg, t); }

        public boolean isWarnEnabled() { return enabled(Log.WARN); }
        public void warn(String msg) { log(Log.WARN, msg, null); }
        public void warn(String format, Object arg) { format(Log.WARN, format, arg); }
        public void warn(String format, Object a1, Object a2) { format(Log.WARN, format, a1, a2); }
        public void warn(String format, Object... args) { format(Log.WARN, format, args); }
        public void warn(String msg, Throwable t) { log(Log.WARN, msg, t); }

        public boolean isErrorEnabled() { return enabled(Log.ERROR); }
        public void error(String msg) { log(Log.ERROR, msg, null); }
        public void error(String format, Object arg) { format(Log.ERROR, format, arg); }
        public void error(String format, Object a1, Object a2) { format(Log.ERROR, format, a1, a2); }
        public void error(String format, Object... args) { format(Log.ERROR, format, args); }
        public void error(String msg, Throwable t) { log(Log.ERROR, msg, t); }
    }
}
