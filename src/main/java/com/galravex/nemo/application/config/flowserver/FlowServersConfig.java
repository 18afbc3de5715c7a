/*
 * Gathers the FlowServer entries for one hardware type and marks one of them as the default. The
 * staged builder starts with DefaultServersBuilder, which adds the default server through the
 * FlowServer chain. That chain's end calls onEndOfServerBuilding, which registers the server and
 * returns a DebugServersBuilder for any number of debug servers. build, available on both stages,
 * runs verify and returns the same config object. Calling build on the first stage before any
 * server is added therefore throws.
 */
package com.galravex.nemo.application.config.flowserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FlowServersConfig {
    String hardwareType;
    String defaultServerName;
    /**
     * The map and list are written together only by addFlowServerToCollections; the list keeps
     * registration order.
     */
    Map<String, FlowServer> nameToFlowServerMap = new HashMap<String, FlowServer>();
    List<FlowServer> allFlowServers = new ArrayList<FlowServer>();

    public String getHardwareType() {
        return hardwareType;
    }

    /**
     * This returns null until a default server is registered.
     */
    public FlowServer getDefaultFlowServer() {
        return getFlowServerByName(defaultServerName);
    }

    public List<FlowServer> getAllFlowServers() {
        return Collections.unmodifiableList(allFlowServers);
    }

    public FlowServer getFlowServerByName(String name) {
        return nameToFlowServerMap.get(name);
    }

    @Override
    public String toString() {
        return "FlowServersConfig{" +
                "defaultServerName='" + defaultServerName + '\'' +
                ", nameToFlowServerMap=" + serversMapToString() +
                '}';
    }

    /**
     * Servers are listed in HashMap iteration order, not registration order.
     */
    private String serversMapToString() {
        StringBuilder sb = new StringBuilder();
        sb.append("[\n");
        for (String name : nameToFlowServerMap.keySet()) {
            sb.append("  ").append(name).append(" -> ").append(getFlowServerByName(name)).append("\n");
        }
        sb.append("]");
        return sb.toString();
    }

    public static DefaultServersBuilder builder(String hardware) {
        FlowServersConfig c = new FlowServersConfig();
        c.hardwareType = hardware;
        return new DefaultServersBuilder(c);
    }

    /**
     * defaultServerName is set only after the duplicate check passes.
     */
    private void addDefaultFlowServer(FlowServer flowServer) {
        addFlowServerToCollections(flowServer);
        defaultServerName = flowServer.getName();
    }

    private void addDebugFlowServer(FlowServer flowServer) {
        addFlowServerToCollections(flowServer);
    }

    /**
     * A duplicate name throws, for example a debug server that reuses the default server's name.
     */
    private void addFlowServerToCollections(FlowServer flowServer) {
        if (nameToFlowServerMap.containsKey(flowServer.getName())) {
            throw new RuntimeException("Server "+flowServer.getName()+" is already defined");
        }
        nameToFlowServerMap.put(flowServer.getName(), flowServer);
        allFlowServers.add(flowServer);
    }

    /**
     * The default is checked first. Then each server is resolved and verified in registration
     * order, and the first failure throws. Resolution waits until here because an NVS reference
     * may name a server registered after the one holding it.
     */
    private void verify() {
        if (getDefaultFlowServer() == null) {
            throw new RuntimeException(String.format("Default server is not specified."));
        }

        // Resolve references between servers and check each one
        for (FlowServer flowServer : getAllFlowServers()) {
            flowServer.fillUseNvsFileOfServer(this);
            flowServer.verify();
        }
    }

    public static class DefaultServersBuilder extends ServerBuilder {
        private DefaultServersBuilder(FlowServersConfig c) {
            super(c);
        }

        public FlowServer.Builder<DefaultServersBuilder> addDefaultServer() {
            return FlowServer.builder(this);
        }

        /**
         * The server is registered as the default, and the builder moves on to the debug stage.
         */
        @Override
        DebugServersBuilder onEndOfServerBuilding(FlowServer flowServer) {
            c.addDefaultFlowServer(flowServer);
            return new DebugServersBuilder(c);
        }
    }

    public static class DebugServersBuilder extends ServerBuilder {
        private DebugServersBuilder(FlowServersConfig c) {
            super(c);
        }

        public FlowServer.Builder<DebugServersBuilder> addDebugServer() {
            return FlowServer.builder(this);
        }

        @Override
        DebugServersBuilder onEndOfServerBuilding(FlowServer flowServer) {
            // The server is registered as a debug server; a fresh stage over the same config is
            // returned.
            c.addDebugFlowServer(flowServer);
            return new DebugServersBuilder(c);
        }
    }

    /**
     * All stages share one config c, so calls made on any stage after build still change the
     * object build returned.
     */
    abstract static class ServerBuilder {
        protected final FlowServersConfig c;

        private ServerBuilder(FlowServersConfig c) {
            this.c = c;
        }

        public FlowServersConfig build() {
            c.verify();
            return c;
        }

        abstract DebugServersBuilder onEndOfServerBuilding(FlowServer flowServer);
    }
}
