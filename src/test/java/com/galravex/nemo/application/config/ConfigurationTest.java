/*
 * Checks what each build type switches on in the app configuration, and how a list of Flow servers
 * is built and checked. Each build-type configuration comes from configurationFor, so the switches
 * can be read without any server list behind them. The server test builds one valid list through
 * the builder chain. In that chain, addDefaultServer or addDebugServer opens a server, end closes
 * it, and build finishes the list. The test then tries three broken lists, each of which must
 * throw a RuntimeException before its fail call is reached.
 */
package com.galravex.nemo.application.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.galravex.nemo.application.config.flowserver.FlowServer;
import com.galravex.nemo.application.config.flowserver.FlowServersConfig;

import java.util.logging.Level;

import org.junit.Test;

/**
 * The rules of the app's configuration: what each build type switches on, and how the Flow servers are put
 * together.
 */
public class ConfigurationTest {

    @Test
    public void onlyDebugAndTestingBuildsGetTheDebugAidsAndOnlyDebugLeavesTheNativeLibraryOut() {
        // Debug is the one build with strict mode on and the native library left out, and it also
        // turns on the server selection option and the most detailed core logging.
        CustomizedAppConfiguration debug = configurationFor(StandardBuildType.Debug);
        assertTrue(debug.getStrictModeConfig().isOn());
        assertFalse(debug.getNemoNativeConfig().isLibraryIncluded());
        assertTrue(debug.getFlowCoreConfig().isFlowServerSelectionDebugOptionOn());
        assertEquals(Level.FINEST, debug.getFlowCoreConfig().getFlowCoreLoggingLevel());

        // Testing keeps the native library and the debug UI section, but strict mode is off.
        CustomizedAppConfiguration testing = configurationFor(StandardBuildType.Testing);
        assertFalse(testing.getStrictModeConfig().isOn());
        assertTrue(testing.getNemoNativeConfig().isLibraryIncluded());
        assertTrue(testing.getDebugUiSectionConfig().isVisible());

        // The release type is looked up by its string through getForString, so the lookup by name
        // is covered as well as the flags.
        CustomizedAppConfiguration release = configurationFor(StandardBuildType.getForString("release"));
        assertFalse(release.getStrictModeConfig().isOn());
        assertFalse(release.getPicassoConfig().isDebuggingOn());
        assertTrue(release.getNemoNativeConfig().isLibraryIncluded());
        assertFalse(release.getFlowCoreConfig().isFlowServerSelectionDebugOptionOn());
        assertFalse(release.getDebugUiSectionConfig().isVisible());
        // Release logs only at SEVERE, against FINEST in the debug build above.
        assertEquals(Level.SEVERE, release.getFlowCoreConfig().getFlowCoreLoggingLevel());
    }

    @Test
    public void serversNeedOneDefaultWithADefaultKeyAndMayShareAnotherServersStorage() {
        // The debug server "Test" names "Live" as the server whose storage file it uses, and that
        // name is resolved while the list is built.
        FlowServersConfig config = FlowServersConfig.builder("hardware")
                .addDefaultServer().withData("Live", "https://live.example").withDefaultServerKey("k", "key", "secret").end()
                .addDebugServer().withData("Test", "https://test.example").usingNvsFileOfOtherServer("Live")
                .withDefaultServerKey("t", "key", "secret").end()
                .build();
        assertEquals("Live", config.getDefaultFlowServer().getName());
        assertEquals("key", config.getDefaultFlowServer().getDefaultFlowServerKey().getKey());
        FlowServer test = config.getFlowServerByName("Test");
        // assertSame shows the reference resolves to the very default server object held by the
        // config, not to a second server found by name.
        assertSame(config.getDefaultFlowServer(), test.getUseNvsFileOfServer());
        // The default server shares no other server's storage, so its reference stays null.
        assertNull(config.getDefaultFlowServer().getUseNvsFileOfServer());

        try {
            // No build call follows here, so the second "Live" must already be rejected somewhere
            // in the chain that adds it.
            FlowServersConfig.builder("hardware")
                    .addDefaultServer().withData("Live", "https://live.example").withDefaultServerKey("k", "key", "secret").end()
                    .addDebugServer().withData("Live", "https://other.example").withDefaultServerKey("k", "key", "secret").end();
            fail("a second server of the same name");
        } catch (RuntimeException expected) {
        }
        try {
            // "Gone" is no server of this list, so either end or build must throw.
            FlowServersConfig.builder("hardware")
                    .addDefaultServer().withData("Live", "https://live.example").usingNvsFileOfOtherServer("Gone")
                    .withDefaultServerKey("k", "key", "secret").end()
                    .build();
            fail("storage of an unknown server");
        } catch (RuntimeException expected) {
        }
        try {
            // A builder with no servers at all must not build.
            FlowServersConfig.builder("hardware").build();
            fail("no default server");
        } catch (RuntimeException expected) {
        }
    }

    /**
     * The anonymous subclass answers null for the server list and gets null as its second
     * constructor argument, so only the build-type switches come into play.
     */
    private static CustomizedAppConfiguration configurationFor(StandardBuildType buildType) {
        return new CustomizedAppDefaultConfiguration(buildType, null) {
            @Override
            public FlowServersConfig getFlowServersConfig() {
                return null;
            }
        };
    }
}
