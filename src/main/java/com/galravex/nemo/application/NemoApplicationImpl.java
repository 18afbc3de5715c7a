package com.galravex.nemo.application;

import com.calnevia.pureloungee.BuildConfig;
import com.galravex.nemo.application.config.CustomizedAppConfiguration;
import com.galravex.nemo.application.config.CustomizedAppDefaultConfiguration;
import com.galravex.nemo.application.config.CustomizedAppSearchSuggestionConfiguration;
import com.galravex.nemo.application.config.StandardBuildType;
import com.galravex.nemo.application.config.flowserver.FlowServersConfig;
import com.galravex.nemo.services.search.AbstractSearchSuggestionContentProvider;

/**
 * The application the manifest names: the default configuration for the build type BuildConfig
 * names, and the search suggestion provider the manifest declares.
 */
public class NemoApplicationImpl extends NemoApplication {

    /**
     * The product's Flow server address, key and secret are not part of this tree. These
     * placeholders (the tree's .example domain) reach no server, so the app runs offline. The
     * server is named as APIService looks the live server up.
     */
    private static final String FLOW_HARDWARE_TYPE = "";
    private static final String FLOW_SERVER_NAME = "FlowWorld";
    private static final String FLOW_SERVER_URL = "https://flow.vendor.example";
    private static final String FLOW_SERVER_KEY_NAME = "default";
    private static final String FLOW_SERVER_KEY = "";
    private static final String FLOW_SERVER_SECRET = "";

    @Override
    protected CustomizedAppConfiguration getCustomizedAppConfiguration() {
        return new CustomizedAppDefaultConfiguration(StandardBuildType.getForString(BuildConfig.BUILD_TYPE),
                getResources()) {
            @Override
            public FlowServersConfig getFlowServersConfig() {
                return FlowServersConfig.builder(FLOW_HARDWARE_TYPE)
                        .addDefaultServer()
                        .withData(FLOW_SERVER_NAME, FLOW_SERVER_URL)
                        .withDefaultServerKey(FLOW_SERVER_KEY_NAME, FLOW_SERVER_KEY, FLOW_SERVER_SECRET)
                        .end()
                        .build();
            }
        };
    }

    /**
     * Called from the NemoApplication constructor, before this class's fields are set, so it uses
     * none.
     */
    @Override
    protected CustomizedAppSearchSuggestionConfiguration getCustomizedAppSearchSuggestionConfiguration() {
        return new CustomizedAppSearchSuggestionConfiguration() {
            @Override
            public Class<? extends AbstractSearchSuggestionContentProvider> getSearchSuggestionProviderClass() {
                return AbstractSearchSuggestionContentProvider.class;
            }
        };
    }
}
