/*
 * Concrete ArtistLabelHelper built only through getInstance_, which stores a Context and looks up
 * a FavouritesService_ from it; rebind repeats both steps for a new context. Each of the four
 * overridden callbacks posts a Runnable to a Handler, so the superclass method runs later on that
 * handler's thread. A RuntimeException thrown there is logged rather than propagated.
 */
package com.galravex.nemo.util.label;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.galravex.nemo.services.FavouritesService_;

public final class ArtistLabelHelper_
    extends ArtistLabelHelper
{

    /**
     * new Handler() attaches to the creating thread's Looper, so building this object on a thread
     * without one throws during construction.
     */
    private Handler handler_ = new Handler();
    private Context context_;

    private ArtistLabelHelper_(Context context) {
        context_ = context;
        init_();
    }

    public void afterSetContentView_() {
        // Forwards only when the context is an Activity, and casts on the assumption that init_
        // stored a FavouritesService_.
        if (context_ instanceof Activity) {
            ((FavouritesService_) favouritesService).afterSetContentView_();
        }
    }

    public View findViewById(int id) {
        // A non-Activity context fails this cast.
        Activity activity_ = ((Activity) context_);
        return activity_.findViewById(id);
    }

    private void init_() {
        Activity context_ = null;
        if (this.context_ instanceof Activity) {
            context_ = ((Activity) this.context_);
        }
        // Rerun by rebind, so the service follows the current context.
        favouritesService = FavouritesService_.getInstance_(this.context_);
    }

    public static ArtistLabelHelper_ getInstance_(Context context) {
        return new ArtistLabelHelper_(context);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    public void afterNewLabel() {
        handler_.post(new Runnable() {


            // Runs after afterNewLabel has already returned to its caller.
            public void run() {
                try {
                    ArtistLabelHelper_.super.afterNewLabel();
                } catch (RuntimeException e) {
                    Log.e("ArtistLabelHelper_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    public void dismissProgressDialog() {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    ArtistLabelHelper_.super.dismissProgressDialog();
                } catch (RuntimeException e) {
                    Log.e("ArtistLabelHelper_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    /**
     * activity is captured as final so the Runnable can use it.
     */
    public void showLabelDialog(final SherlockFragmentActivity activity) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    ArtistLabelHelper_.super.showLabelDialog(activity);
                } catch (RuntimeException e) {
                    Log.e("ArtistLabelHelper_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    public void afterLabelsSet() {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    ArtistLabelHelper_.super.afterLabelsSet();
                } catch (RuntimeException e) {
                    Log.e("ArtistLabelHelper_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

}
