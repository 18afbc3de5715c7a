/*
 * A concrete YourContentItemsView that supplies its dependencies and views, then moves several
 * display calls onto one thread. The constructors fetch the layout inflater and five service
 * instances. onFinishInflate inflates wdgt_your_content_items once, binds the seven content items
 * and the progress bar by id, lets each service finish its setup, and then runs afterViews. Each
 * show and init method overridden here posts the base implementation to a Handler, so callers on
 * any thread return at once and the work runs later, in posting order, on the constructing thread.
 */
package com.galravex.nemo.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.ProgressBar;

import com.galravex.nemo.services.CacheablePlaylistsService_;
import com.galravex.nemo.services.PureMusicService_;
import com.galravex.nemo.services.UserService_;
import com.galravex.nemo.services.YourContentService_;
import com.galravex.nemo.services.nowplaying.NowPlayingService_;
import com.calnevia.purelounge.R;

public final class YourContentItemsView_ extends YourContentItemsView {
    private Context context_;
    private boolean mAlreadyInflated_ = false;
    /**
     * Created during construction, so it is bound to that thread's Looper; constructing on a
     * thread without one throws. Every posted call runs there.
     */
    private Handler handler_ = new Handler();

    public YourContentItemsView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public YourContentItemsView_(Context context) {
        super(context);
        init_();
    }

    private void init_() {
        context_ = getContext();
        if (context_ instanceof Activity) {
            Activity activity = (Activity) context_;
        }
        // The services come from getInstance_ with this view's context and are set here so they
        // exist before onFinishInflate binds the views.
        this.layoutInflater = ((LayoutInflater) context_.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        this.userService = UserService_.getInstance_(context_);
        this.yourContentService = YourContentService_.getInstance_(context_);
        this.nowPlayingService = NowPlayingService_.getInstance_(context_);
        this.pureMusicService = PureMusicService_.getInstance_(context_);
        this.cacheablePlaylistsService = CacheablePlaylistsService_.getInstance_(context_);
    }

    /**
     * These fields are null until this runs; findViewById finds them only because the layout was
     * just inflated into this view.
     */
    private void afterSetContentView_() {
        myPlaylists = (YourContentPlaylistItem) findViewById(R.id.myPlaylists);
        recentlyPlayed = (YourContentItem) findViewById(R.id.recentlyPlayed);
        favouriteAlbums = (YourContentItem) findViewById(R.id.favouriteAlbums);
        onThisDevice = (YourContentItem) findViewById(R.id.onThisDevice);
        favouriteOnDemands = (YourContentItem) findViewById(R.id.favouriteOnDemands);
        favouriteStations = (YourContentItem) findViewById(R.id.favouriteStations);
        myPurchased = (YourContentItem) findViewById(R.id.myPurchased);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        ((UserService_)this.userService).afterSetContentView_();
        ((YourContentService_)this.yourContentService).afterSetContentView_();
        ((NowPlayingService_)this.nowPlayingService).afterSetContentView_();
        ((PureMusicService_)this.pureMusicService).afterSetContentView_();
        ((CacheablePlaylistsService_)this.cacheablePlaylistsService).afterSetContentView_();
        // Runs last, after every view and service is ready, so anything it does may use them.
        afterViews();
    }

    @Override
    public void onFinishInflate() {
        // Guarded so the layout is inflated and bound only once, whether the framework or build()
        // calls first.
        if (!mAlreadyInflated_) {
            mAlreadyInflated_ = true;
            inflate(getContext(), R.layout.wdgt_your_content_items, this);
            afterSetContentView_();
        }
        super.onFinishInflate();
    }

    /**
     * For creation in code: no inflater calls onFinishInflate, so build does it.
     */
    public static YourContentItemsView build(Context context) {
        YourContentItemsView_ instance = new YourContentItemsView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static YourContentItemsView build(Context context, AttributeSet attrs) {
        YourContentItemsView_ instance = new YourContentItemsView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }


    @Override
    public void showPlaylistImages() {
        // Returns before the base method runs, so callers can't rely on the images being shown on
        // return; the order relative to other posted calls is kept.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                try {
                    YourContentItemsView_.super.showPlaylistImages();
                } catch (RuntimeException e) {
                    Log.e("YourContentItemsView_", "A runtime exception was thrown while executing code in a runnable", e);
                }

            }
        });
    }

    @Override
    public void showAlbumImage() {
        // Deferred to the handler's thread in the same way, with runtime errors logged.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                try {
                    YourContentItemsView_.super.showAlbumImage();
                } catch (RuntimeException e) {
                    Log.e("YourContentItemsView_", "A runtime exception was thrown while executing code in a runnable", e);
                }

            }
        });
    }

    @Override
    public void showOnDemandImage() {
        // Also posted, so it runs after any calls posted earlier.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                try {
                    YourContentItemsView_.super.showOnDemandImage();
                } catch (RuntimeException e) {
                    Log.e("YourContentItemsView_", "A runtime exception was thrown while executing code in a runnable", e);
                }

            }
        });
    }

    @Override
    public void initImagesForEmptyContent() {
        // Posted like the rest; the base call happens later on the handler's thread.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                try {
                    YourContentItemsView_.super.initImagesForEmptyContent();
                } catch (RuntimeException e) {
                    Log.e("YourContentItemsView_", "A runtime exception was thrown while executing code in a runnable", e);
                }

            }
        });
    }

    @Override
    public void showLiveRadioImage() {
        // Deferred the same way; a failure is only logged.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                try {
                    YourContentItemsView_.super.showLiveRadioImage();
                } catch (RuntimeException e) {
                    Log.e("YourContentItemsView_", "A runtime exception was thrown while executing code in a runnable", e);
                }

            }
        });
    }

    @Override
    public void showMyPurchased() {
        // Posted to the handler and run later, in call order.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                try {
                    YourContentItemsView_.super.showMyPurchased();
                } catch (RuntimeException e) {
                    Log.e("YourContentItemsView_", "A runtime exception was thrown while executing code in a runnable", e);
                }

            }
        });
    }

    @Override
    public void showOnThisDevice() {
        // Same deferral, with runtime errors logged.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                try {
                    YourContentItemsView_.super.showOnThisDevice();
                } catch (RuntimeException e) {
                    Log.e("YourContentItemsView_", "A runtime exception was thrown while executing code in a runnable", e);
                }

            }
        });
    }

    @Override
    public void showHistoryImage() {
        // Deferred to the handler's thread like the other display calls.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                try {
                    YourContentItemsView_.super.showHistoryImage();
                } catch (RuntimeException e) {
                    Log.e("YourContentItemsView_", "A runtime exception was thrown while executing code in a runnable", e);
                }

            }
        });
    }
}
