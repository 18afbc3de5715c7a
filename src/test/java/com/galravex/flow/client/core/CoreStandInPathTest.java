package com.galravex.flow.client.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.galravex.flow.client.content.Content;
import com.galravex.flow.client.extdep.cache.FlowCache;
import com.galravex.flow.client.extdep.http.Flow_HTTP;
import com.galravex.flow.client.extdep.http.android.AndroidHTTPRequestFactory;
import com.galravex.flow.client.extdep.log.Logger;
import com.galravex.flow.client.extdep.nvs.NVS;

import java.util.logging.Level;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The calls APIService makes to bring up the cloud client, through the flow-for-nemo stand-in. Runs under
 * Robolectric, so the library binds to the sandbox's class loader, as it does for the app's classes; plain
 * tests must not load it. To go through APIService itself once the app is in the build.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CoreStandInPathTest {

    static {
        System.loadLibrary("flow-for-nemo");
    }

    @Test
    public void apiServiceStartUpReachesTheContentApi() {
        Flow_HTTP.setRequestFactory(new AndroidHTTPRequestFactory());
        NVS.setStorageFile("libflow-nvs-test");
        FlowCache.setMaxMemoryUsage(1024 * 1024);
        Logger.setMinimumLevel(Level.WARNING);
        assertTrue(Core.initLibOnly());

        Client client = Core.getDefaultClient();
        client.setServer("https://flow.example", "key", "secret");
        client.resume();
        client.setLocale("en-GB");
        assertSame(client, Core.getDefaultClient());
        assertNotNull(client.getLoggedInDevice().getConfiguration());

        Content content = client.getAPI().getContent();
        assertEquals(0, content.getCountries().size());

        Core.stop();
    }
}
