/*
 * Concrete singleton of ListeningActivityService. The first getInstance_ call builds it with the
 * application context and fills the four dependencies from their own getInstance_ methods. Only
 * then does it run afterInject, so the login listener is registered after the fields are set.
 */
package com.galravex.nemo.services.nowplaying;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.galravex.nemo.services.APIService_;
import com.galravex.nemo.services.ExceptionHandler_;
import com.galravex.nemo.services.UserService_;
import com.galravex.nemo.services.offlinecache.dao.ListeningActivityDao_;

public final class ListeningActivityService_ extends ListeningActivityService {
    private Context context_;

    /**
     * Private; the instance is obtained through getInstance_.
     */
    private ListeningActivityService_(Context context) {
        context_ = context;
        init_();
    }

    /**
     * Forwards to the four dependencies only when the stored context is an Activity.
     */
    public void afterSetContentView_() {
        if (context_ instanceof Activity) {
            ((APIService_) apiService).afterSetContentView_();
            ((ListeningActivityDao_) activityDao).afterSetContentView_();
            ((UserService_) userService).afterSetContentView_();
            ((ExceptionHandler_) exceptionHandler).afterSetContentView_();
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
        apiService = APIService_.getInstance_(context_);
        activityDao = ListeningActivityDao_.getInstance_(context_);
        userService = UserService_.getInstance_(context_);
        exceptionHandler = ExceptionHandler_.getInstance_(context_);
        afterInject();
    }

    public void rebind(Context context) {}

    /**
     * Later calls return the existing instance and ignore their argument; storing the application
     * context keeps no Activity referenced.
     */
    public static ListeningActivityService_ getInstance_(Context context) {
        if (instance_ == null) {
            instance_ = new ListeningActivityService_(context.getApplicationContext());
        }
        return instance_;
    }

    private static ListeningActivityService_ instance_;
}
