/*
 * Generated singleton subclass: its constructor assigns the three beans from their own singletons
 * and then runs afterInject, and getInstance_ creates the instance on the first call from the
 * application context and returns that same instance afterwards.
 */
package com.galravex.nemo.services.mansion;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public final class MansionMediaPlayerService_
    extends MansionMediaPlayerService
{

    private Context context_;
    private static MansionMediaPlayerService_ instance_;

    private MansionMediaPlayerService_(Context context) {
        context_ = context;
        init_();
    }

    public void rebind(Context context) {
    }

    public void afterSetContentView_() {
        // getInstance_ passes the application context, which is not an Activity, so for that
        // instance these bean callbacks are skipped.
        if (context_ instanceof Activity) {
            ((MansionCurrentMediaItemRestorerService_) mansionCurrentMediaItemRestorerService).afterSetContentView_();
            ((SessionService_) sessionService).afterSetContentView_();
            ((TurnedOnDevicesCollection_) turnedOnDevicesCollection).afterSetContentView_();
        }
    }

    /**
     * Requires context_ to be an Activity, since it is cast without a check.
     */
    public View findViewById(int id) {
        Activity activity_ = ((Activity) context_);
        return activity_.findViewById(id);
    }

    private void init_() {
        if (context_ instanceof Activity) {
            Activity context_ = ((Activity) this.context_);
        }
        mansionCurrentMediaItemRestorerService = MansionCurrentMediaItemRestorerService_.getInstance_(context_);
        sessionService = SessionService_.getInstance_(context_);
        turnedOnDevicesCollection = TurnedOnDevicesCollection_.getInstance_(context_);
        // Called last because afterInject uses the restorer bean assigned above.
        afterInject();
    }

    public static MansionMediaPlayerService_ getInstance_(Context context) {
        // Created only on the first call; later calls ignore their context argument.
        if (instance_ == null) {
            instance_ = new MansionMediaPlayerService_(context.getApplicationContext());
        }
        return instance_;
    }

}
