/*
 * Activity that shows the application version on an about screen, with no search, help or settings
 * actions and an up link back to the settings screen.
 */
package com.galravex.nemo.activities.settings;

import android.content.Intent;
import android.widget.TextView;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;
import com.galravex.nemo.activities.common.BaseNemoActivity;
import com.galravex.nemo.application.config.AboutScreenConfig;
import com.galravex.nemo.services.ApplicationVersionService;
import com.calnevia.purelounge.R;

import javax.inject.Inject;

@EActivity
public class AboutActivity extends BaseNemoActivity {

    /**
     * AndroidAnnotations fills this from the layout view whose id matches the field name.
     */
    @ViewById
    TextView tvAppVersion;

    @Bean
    ApplicationVersionService versionService;

    // injectables
    @Inject
    AboutScreenConfig aboutScreenConfig;

    /**
     * Runs once the views are bound, so tvAppVersion is already set when setVersion() uses it.
     */
    @AfterViews
    void init() {
        setVersion();
    }

    /**
     * Sets the application version, optionally with the core version next to it
     */
    private void setVersion() {
        String appVersion = versionService.getApplicationVersion();
        // A null version is shown as <unknown> instead of the text null.
        if (appVersion == null) {
            appVersion = "<unknown>";
        }

        // When the config allows it, the core version is appended: version 2.1 with core 3.0 gives
        // "2.1  (Core:3.0)", with two spaces before the bracket.
        if (aboutScreenConfig.isCoreVersionVisible()) {
            appVersion += "  (Core:" + versionService.getCoreVersion() + ")";
        }

        tvAppVersion.setText(appVersion);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.actv_about;
    }

    @Override
    protected Intent getUpIntent() {
        return new Intent(this, SettingsActivity_.class);
    }

    @Override
    protected boolean hasSearchAction() {
        return false;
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
