package org.slf4j.impl;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StaticLoggerBinderTest {

    private final Logger logger = LoggerFactory.getLogger(StaticLoggerBinderTest.class);

    private void configure(boolean debuggable) {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationInfo info = app.getApplicationInfo();
        info.flags = debuggable ? info.flags | ApplicationInfo.FLAG_DEBUGGABLE : info.flags & ~ApplicationInfo.FLAG_DEBUGGABLE;
        StaticLoggerBinder.getSingleton().config(app);
    }

    @Test
    public void messagesReachAndroidLogFormattedAndTaggedWithTheClassName() {
        configure(false);

        logger.debug("not shown");
        logger.warn("track {} of {}", 2, 9);

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("StaticLoggerBinderTest");
        assertEquals(1, logs.size());
        assertEquals(Log.WARN, logs.get(0).type);
        assertEquals("track 2 of 9", logs.get(0).msg);
    }

    @Test
    public void aDebuggableAppLogsDebugToo() {
        configure(true);

        logger.debug("shown");

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("StaticLoggerBinderTest");
        assertEquals(1, logs.size());
        assertEquals(Log.DEBUG, logs.get(0).type);
    }
}
