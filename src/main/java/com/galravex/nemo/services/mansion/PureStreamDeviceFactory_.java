/*
 * Creates one shared PureStreamDeviceFactory on the first request and fills its inherited service
 * fields with the shared instances of the error logger, registration config, session and UI
 * services. All of them are obtained with the application context, so later calls return the same
 * instance whatever context they pass.
 */
package com.galravex.nemo.services.mansion;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public final class PureStreamDeviceFactory_
    extends PureStreamDeviceFactory
{

    /**
     * Set once by getInstance_ and never cleared, so the application context from the first call
     * is kept for the life of the process.
     */
    private static PureStreamDeviceFactory_ instance_;
    private Context context_;

    private PureStreamDeviceFactory_(Context context) {
        context_ = context;
        init_();
    }

    /**
     * Forwards the after-content-view hook to each injected service, in the order init_ builds
     * them, but only when the stored context is an Activity.
     */
    public void afterSetContentView_() {
        if (context_ instanceof Activity) {
            ((PSDeviceErrorLoggerService_) errorLoggerService).afterSetContentView_();
            ((NemoPSDeviceRegistrationConfig_) registrationConfig).afterSetContentView_();
            ((SessionService_) sessionService).afterSetContentView_();
            ((MansionUIService_) mansionUIService).afterSetContentView_();
        }
    }

    public View findViewById(int id) {
        Activity activity_ = ((Activity) context_);
        return ((View) activity_.findViewById(id));
    }

    private void init_() {
        if (context_ instanceof Activity) {
            Activity context_ = ((Activity) this.context_);
        }
        context = this.context_;
        errorLoggerService = PSDeviceErrorLoggerService_.getInstance_(context_);
        registrationConfig = NemoPSDeviceRegistrationConfig_.getInstance_(context_);
        sessionService = SessionService_.getInstance_(context_);
        mansionUIService = MansionUIService_.getInstance_(context_);
    }

    public static PureStreamDeviceFactory_ getInstance_(Context context) {
        if (instance_ == null) {
            instance_ = new PureStreamDeviceFactory_(context.getApplicationContext());
        }
        return instance_;
    }

    public void rebind(Context context) {
    }

}
