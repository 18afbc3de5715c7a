/*
 * Holds three link strings, each empty until the nested Builder sets it.
 */
package com.galravex.nemo.application.config;

public class UrlsConfig {

    /**
     * Empty strings rather than null by default, so getters return non-null until a setter is
     * given null, which is stored as is.
     */
    String jongoSetupVideoUrl = "";

    String helpUrl = "";

    String termsUrl = "";

    private UrlsConfig() {
    }

    public String getJongoSetupVideoUrl() {
        return jongoSetupVideoUrl;
    }

    public String getHelpUrl() {
        return helpUrl;
    }

    public String getTermsUrl() {
        return termsUrl;
    }

    public static class Builder {

        /**
         * build() hands back this same instance; later setter calls still change it.
         */
        UrlsConfig c = new UrlsConfig();

        public Builder withJongoSetupVideoUrl(String url) {
            c.jongoSetupVideoUrl = url;
            return this;
        }

        public Builder withHelpUrl(String url) {
            c.helpUrl = url;
            return this;
        }

        public Builder withTermsUrl(String url) {
            c.termsUrl = url;
            return this;
        }

        public UrlsConfig build() {
            return c;
        }

    }

}
