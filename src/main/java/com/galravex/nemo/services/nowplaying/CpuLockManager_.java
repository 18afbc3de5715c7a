/*
 * Single shared subclass of CpuLockManager that fills its dependencies by hand from an application
 * Context. It sets the power manager, the front player delegate, the UPnP service and the
 * now-playing service, then runs afterInject. getInstance_ creates the one instance on its first
 * call.
 */
package com.galravex.nemo.services.nowplaying;

import android.app.Activity;
import android.content.Context;
import android.os.PowerManager;
import android.view.View;

import com.galravex.nemo.services.UPnPService_;

public final class CpuLockManager_
    extends CpuLockManager
{

    private static CpuLockManager_ instance_;
    private Context context_;

    private CpuLockManager_(Context context) {
        context_ = context;
        init_();
    }

    public void afterSetContentView_() {
        if (context_ instanceof Activity) {
            ((FrontMediaPlayerServiceDelegate_) mediaPlayerService).afterSetContentView_();
            ((UPnPService_) uPnPService).afterSetContentView_();
            ((NowPlayingService_) nowPlayingService).afterSetContentView_();
        }
    }

    public View findViewById(int id) {
        Activity activity_ = ((Activity) context_);
        return activity_.findViewById(id);
    }

    private void init_() {
        if (context_ instanceof Activity) {
            Activity context_ = ((Activity) this.context_);
        }
        // All four fields must be set before afterInject, which uses powerManager,
        // mediaPlayerService and uPnPService.
        powerManager = ((PowerManager) context_.getSystemService(Context.POWER_SERVICE));
        mediaPlayerService = FrontMediaPlayerServiceDelegate_.getInstance_(context_);
        uPnPService = UPnPService_.getInstance_(context_);
        nowPlayingService = NowPlayingService_.getInstance_(context_);
        afterInject();
    }

    /**
     * The application context is stored, so context_ is never an Activity and the Activity
     * branches in afterSetContentView_ and init_ do not run for this instance. Later calls return
     * the existing instance and ignore their argument.
     */
    public static CpuLockManager_ getInstance_(Context context) {
        if (instance_ == null) {
            instance_ = new CpuLockManager_(context.getApplicationContext());
        }
        return instance_;
    }

    public void rebind(Context context) {
    }

}
