package com.galravex.nemo.application.config.flowserver;

/**
 * One key of a flow server: a name to pick it by, and the key and secret the client identifies
 * itself with. Built only by FlowServer's builders.
 */
public class FlowServerKey {
    final String name;
    final String key;
    final String secret;

    FlowServerKey(String name, String key, String secret) {
        this.name = name;
        this.key = key;
        this.secret = secret;
    }

    public String getName() {
        return name;
    }

    public String getKey() {
        return key;
    }

    public String getSecret() {
        return secret;
    }

    /**
     * Leaves the secret out, since the configuration is written to the log.
     */
    @Override
    public String toString() {
        return "FlowServerKey{" +
                "name='" + name + '\'' +
                ", key='" + key + '\'' +
                '}';
    }
}
