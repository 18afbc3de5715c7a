package com.galravex.nemo.services;

import android.content.Context;
import android.content.pm.PackageManager;
import android.webkit.JavascriptInterface;

import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.annotations.RootContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Tells the version of the application. Web pages shown in the app read it through JavaScript.
 */
@EBean
public class ApplicationVersionService {

    private static final Logger logger = LoggerFactory.getLogger(ApplicationVersionService.class);

    @RootContext
    Context context;

    /**
     * @return the version name from the package, e.g. "2.113.1.210017", or null if it can't be read
     */
    @JavascriptInterface
    public String getApplicationVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            logger.error("Can't read the application version", e);
            return null;
        }
    }

    /**
     * The version of the Flow core library. The Java side of the library in this tree has no call
     * that tells it, so it is unknown (null).
     */
    @JavascriptInterface
    public String getCoreVersion() {
        return null;
    }
}
