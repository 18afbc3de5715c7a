/*
 * Web-view screen that loads the terms page at the URL given by the injected HelpContentService,
 * and reports to its base activity that it has neither a settings action nor a help action.
 */
package com.galravex.nemo.activities.settings;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EActivity;
import com.galravex.nemo.services.HelpContentService;

@EActivity
public class TermsAndConditionsActivity extends AbstractWebViewActivity {
    @Bean
    HelpContentService helpContentService;

    @Override
    String getWebPageUrl() {
        return helpContentService.getTermsUrl();
    }

    @Override
    protected boolean hasSettingsAction() {
        return false;
    }

    @Override
    protected boolean hasHelpAction() {
        return false;
    }
}
