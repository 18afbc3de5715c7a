/*
 * Resolves the terms, help and setup-video URLs, preferring each value from the injected
 * UrlsConfig and falling back only when that value is empty. The help and video URLs then come
 * from APIService device configuration parameters, with a built-in default for the video URL when
 * that parameter is null. The terms URL falls back directly to a fixed address.
 */
package com.galravex.nemo.services;

import com.googlecode.androidannotations.annotations.AfterInject;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.api.Scope;
import com.galravex.nemo.application.NemoApplication;
import com.galravex.nemo.application.config.UrlsConfig;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EBean(scope = Scope.Singleton)
public class HelpContentService {

    private static final String TERMS_URL_KEY = "TermsConditionsUrl";
    private static final String JONGO_SETUP_VIDEO_URL_KEY = "CaskeidDeviceSetupVideoUrl";
    private static final String DEFAULT_JONGO_SETUP_VIDEO_URL = "http://m.vendor.example/connect/setup-video-R90/android.php";
    private static final String HELP_URL_KEY = "HelpUrl";
    private static final Logger logger = LoggerFactory.getLogger(HelpContentService.class);

    @Bean
    APIService apiService;

    @Inject
    UrlsConfig urlsConfig;

    /**
     * Fills urlsConfig from the application's Dagger object graph; the getters dereference it, so
     * this must run first.
     */
    @AfterInject
    public void afterInject() {
        NemoApplication.objectGraph.inject(this);
    }

    public String getJongoSetupVideoUrl() {
        String setupUrl = urlsConfig.getJongoSetupVideoUrl();
        if (setupUrl.equals("")) {
            setupUrl = apiService.getDeviceConfigurationParameter(JONGO_SETUP_VIDEO_URL_KEY);
        }
        logger.debug("Jongo setup video url taken from device configuration:" + setupUrl);
        // Example: an empty configured value and a null device parameter give the built-in
        // default; a non-empty configured value is returned as is.
        return setupUrl != null ? setupUrl : DEFAULT_JONGO_SETUP_VIDEO_URL;
    }

    public String getHelpUrl() {
        String helpUrl = urlsConfig.getHelpUrl();
        if (helpUrl.equals("")) {
            helpUrl = apiService.getDeviceConfigurationParameter(HELP_URL_KEY);
        }
        logger.debug("Help url : {}", helpUrl);
        // No default is applied here, so whatever the device parameter lookup returns, null
        // included, is passed on.
        return helpUrl;
    }

    public String getTermsUrl() {
        String termsUrl = urlsConfig.getTermsUrl();
        if (termsUrl.equals("")) {
            termsUrl = "http://www.vendor.example/terms";
        }
        logger.debug("Terms Url: {}", termsUrl);
        return termsUrl;
    }

}
