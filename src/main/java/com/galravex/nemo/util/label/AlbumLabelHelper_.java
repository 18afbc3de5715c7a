/*
 * Concrete AlbumLabelHelper built only through getInstance_, which holds a Context and a
 * FavouritesService_ looked up from it. rebind swaps the context and repeats that lookup. The four
 * overridden callbacks do not run at once: each is posted to a Handler and later calls the
 * superclass method on that handler's thread, logging any RuntimeException instead of throwing it.
 */
package com.galravex.nemo.util.label;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.galravex.nemo.services.FavouritesService_;

public final class AlbumLabelHelper_
    extends AlbumLabelHelper
{

    /**
     * A no-argument Handler binds to the Looper of the thread that creates this object, so
     * creation needs a thread with a Looper.
     */
    private Handler handler_ = new Handler();
    private Context context_;

    private AlbumLabelHelper_(Context context) {
        context_ = context;
        init_();
    }

    /**
     * Forwards only for an Activity context; the cast relies on init_ having stored a
     * FavouritesService_.
     */
    public void afterSetContentView_() {
        if (context_ instanceof Activity) {
            ((FavouritesService_) favouritesService).afterSetContentView_();
        }
    }

    /**
     * Needs an Activity context; any other Context fails the cast.
     */
    public View findViewById(int id) {
        Activity activity_ = ((Activity) context_);
        return activity_.findViewById(id);
    }

    private void init_() {
        Activity context_ = null;
        if (this.context_ instanceof Activity) {
            context_ = ((Activity) this.context_);
        }
        // Replaces favouritesService on every call, so after rebind the service comes from the new
        // context.
        favouritesService = FavouritesService_.getInstance_(this.context_);
    }

    public static AlbumLabelHelper_ getInstance_(Context context) {
        return new AlbumLabelHelper_(context);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    public void dismissProgressDialog() {
        // Returns immediately; callers must not expect the dialog to be dismissed when this
        // returns.
        handler_.post(new Runnable() {


            public void run() {
                try {
                    AlbumLabelHelper_.super.dismissProgressDialog();
                } catch (RuntimeException e) {
                    Log.e("AlbumLabelHelper_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    public void afterLabelsSet() {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    AlbumLabelHelper_.super.afterLabelsSet();
                } catch (RuntimeException e) {
                    Log.e("AlbumLabelHelper_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    public void afterNewLabel() {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    AlbumLabelHelper_.super.afterNewLabel();
                } catch (RuntimeException e) {
                    Log.e("AlbumLabelHelper_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    public void showLabelDialog(final SherlockFragmentActivity activity) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    AlbumLabelHelper_.super.showLabelDialog(activity);
                } catch (RuntimeException e) {
                    Log.e("AlbumLabelHelper_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

}
