/*
 * Concrete FavouriteLabelHelper obtainable only via getInstance_, which keeps the given Context
 * and fetches a FavouritesService_ for it; rebind does the same for a replacement context. Dialog
 * and label callbacks are deferred. Each one posts a Runnable to a Handler, which calls the
 * superclass version later on the handler's thread, catching and logging any RuntimeException.
 */
package com.galravex.nemo.util.label;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.galravex.nemo.services.FavouritesService_;

public final class FavouriteLabelHelper_
    extends FavouriteLabelHelper
{

    /**
     * Bound at construction to the constructing thread's Looper, which decides where every posted
     * callback runs.
     */
    private Handler handler_ = new Handler();
    private Context context_;

    private FavouriteLabelHelper_(Context context) {
        context_ = context;
        init_();
    }

    public void afterSetContentView_() {
        // Does nothing for a non-Activity context; the cast assumes favouritesService still holds
        // the instance that init_ set.
        if (context_ instanceof Activity) {
            ((FavouritesService_) favouritesService).afterSetContentView_();
        }
    }

    public View findViewById(int id) {
        Activity activity_ = ((Activity) context_);
        // Requires context_ to be an Activity; otherwise the cast fails.
        return activity_.findViewById(id);
    }

    private void init_() {
        Activity context_ = null;
        if (this.context_ instanceof Activity) {
            context_ = ((Activity) this.context_);
        }
        // Called from both the constructor and rebind, so each context gets its own service
        // lookup.
        favouritesService = FavouritesService_.getInstance_(this.context_);
    }

    public static FavouriteLabelHelper_ getInstance_(Context context) {
        return new FavouriteLabelHelper_(context);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    public void dismissProgressDialog() {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    FavouriteLabelHelper_.super.dismissProgressDialog();
                } catch (RuntimeException e) {
                    // Caught and logged so the exception does not escape to the Handler's Looper.
                    Log.e("FavouriteLabelHelper_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    public void showLabelDialog(final SherlockFragmentActivity activity) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    FavouriteLabelHelper_.super.showLabelDialog(activity);
                } catch (RuntimeException e) {
                    Log.e("FavouriteLabelHelper_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    public void afterLabelsSet() {
        // Callers cannot rely on afterLabelsSet having run when this returns.
        handler_.post(new Runnable() {


            public void run() {
                try {
                    FavouriteLabelHelper_.super.afterLabelsSet();
                } catch (RuntimeException e) {
                    Log.e("FavouriteLabelHelper_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    public void afterNewLabel() {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    FavouriteLabelHelper_.super.afterNewLabel();
                } catch (RuntimeException e) {
                    Log.e("FavouriteLabelHelper_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

}
