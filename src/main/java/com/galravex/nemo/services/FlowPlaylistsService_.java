/*
 * Singleton subclass of FlowPlaylistsService built on the application context, whose constructor
 * wires the user service, the API service and the ExceptionHandler_ singleton before the instance
 * is handed out.
 */
package com.galravex.nemo.services;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public final class FlowPlaylistsService_
    extends FlowPlaylistsService
{

    private Context context_;
    private static FlowPlaylistsService_ instance_;

    private FlowPlaylistsService_(Context context) {
        context_ = context;
        init_();
    }

    public void rebind(Context context) {
    }

    public View findViewById(int id) {
        return ((Activity) context_).findViewById(id);
    }

    /**
     * Lazy creation from the first caller's application context; later calls ignore their
     * argument.
     */
    public static FlowPlaylistsService_ getInstance_(Context context) {
        if (instance_ == null) {
            instance_ = new FlowPlaylistsService_(context.getApplicationContext());
        }
        return instance_;
    }

    private void init_() {
        if (context_ instanceof Activity) {
            Activity activity = (Activity) context_;
        }
        userService = UserService_.getInstance_(context_);
        apiService = APIService_.getInstance_(context_);
        exceptionHandler = ExceptionHandler_.getInstance_(context_);
    }

    /**
     * Forwards only for an Activity context; the casts rely on the types init_ stored.
     */
    public void afterSetContentView_() {
        if (context_ instanceof Activity) {
            ((UserService_) userService).afterSetContentView_();
            ((APIService_) apiService).afterSetContentView_();
            ((ExceptionHandler_) exceptionHandler).afterSetContentView_();
        }
    }

}
