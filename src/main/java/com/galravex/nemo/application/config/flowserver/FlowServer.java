/*
 * Holds one flow server's settings: name, URL, an SSL-error flag, an optional reference by name to
 * another server whose NVS file it uses, and a set of named keys, one of which is the default.
 * Instances are filled only through a staged builder chain: builder, then withData, then optional
 * settings, then withDefaultServerKey, then any number of withDebugServerKey calls, then end.
 * Every stage wraps and mutates the same FlowServer object. end hands that object to the owning
 * FlowServersConfig builder. When the whole config is built, fillUseNvsFileOfServer and then
 * verify resolve the name reference and check the default key.
 */
package com.galravex.nemo.application.config.flowserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FlowServer {
    String name;
    String url;
    String defaultFlowServerKeyName;
    String useNvsFileOfServerName;
    /**
     * Filled from useNvsFileOfServerName by fillUseNvsFileOfServer, so it stays null until the
     * config is built, and it stays null for good when no name was given.
     */
    FlowServer useNvsFileOfServer = null;

    boolean ignoreSSLErrors = false;

    /**
     * The map gives lookup by name and the list keeps insertion order; only
     * addFlowServerKeyToCollections writes them, so they always hold the same keys.
     */
    Map<String, FlowServerKey> nameToKeyMap = new HashMap<String, FlowServerKey>();
    List<FlowServerKey> allKeys = new ArrayList<FlowServerKey>();

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Looked up by name on each call, so it returns null when no default key was ever added.
     */
    public FlowServerKey getDefaultFlowServerKey() {
        return getFlowServerKeyByName(defaultFlowServerKeyName);
    }

    /**
     * A read-only view backed by allKeys, so keys added later still show through it.
     */
    public List<FlowServerKey> getFlowServerKeys() {
        return Collections.unmodifiableList(allKeys);
    }

    public FlowServerKey getFlowServerKeyByName(String name) {
        return nameToKeyMap.get(name);
    }

    public FlowServer getUseNvsFileOfServer() {
        return useNvsFileOfServer;
    }

    public boolean isIgnoreSSLErrors() {
        return ignoreSSLErrors;
    }

    @Override
    public String toString() {
        return "FlowServer{" +
                "name='" + name + '\'' +
                ", url='" + url + '\'' +
                ", useNvsFileOfServerName='" + useNvsFileOfServerName + '\'' +
                ", useNvsFileOfServer=" + useNvsFileOfServer +
                ", defaultFlowServerKeyName='" + defaultFlowServerKeyName + '\'' +
                ", ignoreSSLErrors=" + ignoreSSLErrors +
                ", nameToKeyMap=" + keysMapToString() +
                '}';
    }

    /**
     * Writes one line per key in HashMap iteration order, not insertion order, indented to nest
     * inside this server's toString.
     */
    private String keysMapToString() {
        StringBuilder sb = new StringBuilder();
        sb.append("         [\n");
        for (String name : nameToKeyMap.keySet()) {
            sb.append("             ").append(name).append(" -> ").append(getFlowServerKeyByName(name)).append("\n");
        }
        sb.append("         ]");
        return sb.toString();
    }

    /**
     * T is the config-level builder that end returns to. A fresh FlowServer is created here and
     * shared by every stage that follows.
     */
    static <T extends FlowServersConfig.ServerBuilder> Builder<T> builder(T flowServersConfigServerBuilder) {
        FlowServer serverData = new FlowServer();
        return new Builder<T>(flowServersConfigServerBuilder, serverData);
    }

    private void addDefaultKey(FlowServerKey key) {
        addFlowServerKeyToCollections(key);
        defaultFlowServerKeyName = key.getName();
    }

    private void addDebugKey(FlowServerKey key) {
        addFlowServerKeyToCollections(key);
    }

    /**
     * A duplicate name throws before either collection changes. For example, default key "main"
     * followed by debug key "main" fails on the second call.
     */
    private void addFlowServerKeyToCollections(FlowServerKey key) {
        if (nameToKeyMap.containsKey(key.getName())) {
            throw new RuntimeException("Key "+key.getName()+" is already specified.");
        }
        nameToKeyMap.put(key.getName(), key);
        allKeys.add(key);
    }

    /**
     * This must run only after every server is registered in the config, because it looks the
     * target up by name. A null name does nothing, and an unknown name throws.
     */
    void fillUseNvsFileOfServer(FlowServersConfig flowServersConfig) {
        if (useNvsFileOfServerName != null) {
            useNvsFileOfServer = flowServersConfig.getFlowServerByName(useNvsFileOfServerName);
            if (useNvsFileOfServer == null) {
                throw new RuntimeException(String.format("Server %s has specified property usingNvsFileOfOtherServer=%s, but server %s is not specified in collection", name, useNvsFileOfServerName, useNvsFileOfServerName));
            }
        }
    }

    /**
     * This checks only that a key with the recorded default name exists.
     */
    void verify() {
        if (getDefaultFlowServerKey() == null) {
            throw new RuntimeException(String.format("Server %s doesn't have default key specified", name));
        }
    }

    /**
     * This first stage offers only withData, so name and URL are set before any other setting.
     */
    public static class Builder<T extends FlowServersConfig.ServerBuilder> extends AbstractBuilder<T> {
        private Builder(T flowServersConfigServerBuilder, FlowServer flowServerData) {
            super(flowServersConfigServerBuilder, flowServerData);
        }

        /**
         * The name set here later becomes this server's key in the config's map, where a duplicate
         * name is rejected.
         */
        public AdditionalParametersBuilder withData(String name, String url) {
            flowServerData.name = name;
            flowServerData.url = url;
            return new AdditionalParametersBuilder<T>(flowServersConfigServerBuilder, flowServerData);
        }
    }

    public static class AdditionalParametersBuilder<T extends FlowServersConfig.ServerBuilder> extends AbstractBuilder<T> {
        private AdditionalParametersBuilder(T flowServersConfigServerBuilder, FlowServer flowServerData) {
            super(flowServersConfigServerBuilder, flowServerData);
        }

        /**
         * Only the name is stored here; fillUseNvsFileOfServer resolves it when the config is
         * built.
         */
        public AdditionalParametersBuilder<T> usingNvsFileOfOtherServer(String serverName) {
            flowServerData.useNvsFileOfServerName = serverName;
            return this;
        }

        public AdditionalParametersBuilder<T> ignoringSSLErrors() {
            flowServerData.ignoreSSLErrors = true;
            return this;
        }

        /**
         * This is the only route to ServerKeysBuilder, so a server can reach end only after a
         * default key is added.
         */
        public ServerKeysBuilder<T> withDefaultServerKey(String keyName, String key, String secret) {
            flowServerData.addDefaultKey(new FlowServerKey(keyName, key, secret));
            return new ServerKeysBuilder<T>(flowServersConfigServerBuilder, flowServerData);
        }
    }

    public static class ServerKeysBuilder<T extends FlowServersConfig.ServerBuilder> extends AbstractBuilder<T> {
        private ServerKeysBuilder(T flowServersConfigServerBuilder, FlowServer flowServerData) {
            super(flowServersConfigServerBuilder, flowServerData);
        }

        /**
         * Each call returns a new stage over the same FlowServer, so chaining calls and reusing an
         * earlier stage reference have the same effect.
         */
        public ServerKeysBuilder withDebugServerKey(String keyName, String key, String secret) {
            flowServerData.addDebugKey(new FlowServerKey(keyName, key, secret));
            return new ServerKeysBuilder<T>(flowServersConfigServerBuilder, flowServerData);
        }

        /**
         * Which collection the server joins depends on T. A DefaultServersBuilder registers it as
         * the default, and a DebugServersBuilder registers it as a debug server.
         */
        public FlowServersConfig.DebugServersBuilder end() {
            return flowServersConfigServerBuilder.onEndOfServerBuilding(flowServerData);
        }
    }

    /**
     * Every stage carries the config-level builder to return to and the FlowServer being filled.
     */
    static class AbstractBuilder<T extends FlowServersConfig.ServerBuilder> {
        protected final T flowServersConfigServerBuilder;
        protected final FlowServer flowServerData;

        private AbstractBuilder(T flowServersConfigServerBuilder, FlowServer flowServerData) {
            this.flowServersConfigServerBuilder = flowServersConfigServerBuilder;
            this.flowServerData = flowServerData;
        }
    }
}
