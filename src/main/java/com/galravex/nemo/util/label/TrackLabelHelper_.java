/*
 * Concrete TrackLabelHelper that gets its FavouritesService from a Context and moves each
 * @UiThread step onto a Handler. Each of the four step methods posts a Runnable that calls the
 * TrackLabelHelper version, so LabelHelper's background runnables can reach them safely from any
 * thread. getInstance_ builds an instance, and rebind swaps the Context and fetches the service
 * again.
 */
package com.galravex.nemo.util.label;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.galravex.nemo.services.FavouritesService_;

public final class TrackLabelHelper_
    extends TrackLabelHelper
{
    private Context context_;
    /**
     * Bound to the Looper of the thread that constructs the helper; every posted step runs on that
     * thread.
     */
    private Handler handler_ = new Handler();

    private TrackLabelHelper_(Context context) {
        context_ = context;
        init_();
    }

    /**
     * Does nothing unless the context is an Activity; casts the service to the FavouritesService_
     * assigned in init_.
     */
    public void afterSetContentView_() {
        if (context_ instanceof Activity) {
            ((FavouritesService_) favouritesService).afterSetContentView_();
        }
    }

    /**
     * Throws ClassCastException if context_ is not an Activity.
     */
    public View findViewById(int id) {
        Activity activity_ = ((Activity) context_);
        return activity_.findViewById(id);
    }

    private void init_() {
        if (context_ instanceof Activity) {
            Activity activity_ = ((Activity) context_);
        }
        // Repeated on rebind, so the service follows the current context.
        favouritesService = FavouritesService_.getInstance_(context_);
    }

    public static TrackLabelHelper_ getInstance_(Context context) {
        return new TrackLabelHelper_(context);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    /**
     * Runs after addLabel finishes; the posted step dismisses the progress dialog and reports
     * true.
     */
    public void afterNewLabel() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    TrackLabelHelper_.super.afterNewLabel();
                } catch (RuntimeException e) {
                    Log.e("TrackLabelHelper_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * Posted after dismissProgressDialog from the same runnable, so the Handler closes the dialog
     * before the listener is called.
     */
    public void afterLabelsSet() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    TrackLabelHelper_.super.afterLabelsSet();
                } catch (RuntimeException e) {
                    Log.e("TrackLabelHelper_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * The label list was loaded off the UI thread; posting moves dialog creation to the Handler's
     * thread.
     */
    public void showLabelDialog(final SherlockFragmentActivity activity) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    TrackLabelHelper_.super.showLabelDialog(activity);
                } catch (RuntimeException e) {
                    Log.e("TrackLabelHelper_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * A RuntimeException thrown by the posted step is logged under the class tag and not rethrown.
     */
    public void dismissProgressDialog() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    TrackLabelHelper_.super.dismissProgressDialog();
                } catch (RuntimeException e) {
                    Log.e("TrackLabelHelper_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

}
