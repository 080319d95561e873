/*
 * Immutable settings of an app id and a debug flag, made through the nested Builder. build copies
 * the builder's current values, so later setter calls never change a config already built; fields
 * never set stay null and false.
 */
package com.lordara.readsdk.bean;

public class ReadConfig {
    private final String appId;
    private final boolean debug;

    private ReadConfig(Builder builder) {
        appId = builder.appId;
        debug = builder.debug;
    }

    public String getAppId() {
        return appId;
    }

    public boolean isDebug() {
        return debug;
    }

    public static class Builder {
        private String appId;
        private boolean debug;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public ReadConfig build() {
            return new ReadConfig(this);
        }
    }
}
