/*
 * Help screen that shows a web page whose address comes from HelpContentService. When an
 * expandValue extra is passed, it is added to that address as an expand query parameter.
 */
package com.galravex.nemo.activities.settings;

import android.net.Uri;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.Extra;
import com.galravex.nemo.services.HelpContentService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EActivity
public class HelpCentreActivity extends AbstractWebViewActivity {

    private static final Logger logger = LoggerFactory.getLogger(HelpCentreActivity.class);

    @Bean
    HelpContentService helpContentService;

    @Extra
    String expandValue;

    @Override
    String getWebPageUrl() {
        String helpUrlString = helpContentService.getHelpUrl();

        // If either the URL or the extra is null, the URL is returned as is, null included.
        if (helpUrlString != null && expandValue != null) {
            // add expand query param
            Uri helpUri = Uri.parse(helpUrlString);
            // appendQueryParameter keeps existing parameters: a URL ending in ?a=1 with
            // expandValue x ends in ?a=1&expand=x.
            helpUrlString = helpUri.buildUpon().appendQueryParameter("expand", expandValue).build().toString();
        }

        logger.debug("Help url: " + helpUrlString);

        return helpUrlString;
    }

    @Override
    protected boolean hasHelpAction() {
        return false;
    }

    @Override
    protected boolean hasSettingsAction() {
        return false;
    }
}
