/*
 * Subclass of DownloadsActivity that supplies its service singletons, binds its views and wires
 * its cancel button, then hands control to the parent. Services are set in init_ before the
 * parent's onCreate runs. Every setContentView overload then binds the view fields, notifies each
 * service and calls afterViews. setDownloadsSectionState and updateList are posted to a Handler so
 * they run on the thread that built the activity, while fetchData runs on BackgroundExecutor. Each
 * of these three catches and logs a RuntimeException instead of throwing it. IntentBuilder_ builds
 * and fires intents that open this screen.
 */
package com.galravex.nemo.activities.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.SdkVersionHelper;
import com.galravex.nemo.activities.nowplaying.MasterVolumeControlService_;
import com.galravex.nemo.datamodel.offlinecache.PlaylistCacheEntityWithTracksCount;
import com.galravex.nemo.services.APIService_;
import com.galravex.nemo.services.ActivityCounterService_;
import com.galravex.nemo.services.ApplicationService_;
import com.galravex.nemo.services.PureMusicService_;
import com.galravex.nemo.services.SoftApStateService_;
import com.galravex.nemo.services.UserService_;
import com.galravex.nemo.services.mansion.speakerupdate.SpeakerUpdateMessagesService_;
import com.galravex.nemo.services.nowplaying.NowPlayingService_;
import com.galravex.nemo.services.offlinecache.DataFetchManagerService_;
import com.galravex.nemo.services.offlinecache.OfflineCacheService_;
import com.galravex.nemo.services.offlinecache.OfflineCacheStatusService_;
import com.melsavia.android.widget.list.LinearListView;
import com.calnevia.purelounge.R;

import java.util.List;

/**
 * View displays list of all playlists scheduled for download, in downloading or already downloaded
 * 
 */
public final class DownloadsActivity_
    extends DownloadsActivity
{

    /**
     * Created when the activity is constructed, so it is bound to that thread's looper; anything
     * posted to it from any thread runs there.
     */
    private Handler handler_ = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must run before super.onCreate: if the parent sets its layout there,
        // afterSetContentView_ casts these service fields and would fail on nulls.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    private void init_(Bundle savedInstanceState) {
        // Each service comes from its own getInstance_ call with this activity as the context.
        offlineCacheService = OfflineCacheService_.getInstance_(this);
        userService = UserService_.getInstance_(this);
        activityCounterService = ActivityCounterService_.getInstance_(this);
        dataFetchManagerService = DataFetchManagerService_.getInstance_(this);
        offlineCacheStatusService = OfflineCacheStatusService_.getInstance_(this);
        applicationService = ApplicationService_.getInstance_(this);
        softApStateService = SoftApStateService_.getInstance_(this);
        apiService = APIService_.getInstance_(this);
        pureMusicService = PureMusicService_.getInstance_(this);
        speakerUpdateMessagesService = SpeakerUpdateMessagesService_.getInstance_(this);
        masterVolumeControl = MasterVolumeControlService_.getInstance_(this);
        nowPlayingService = NowPlayingService_.getInstance_(this);
    }

    /**
     * Runs after every setContentView overload. findViewById yields null for an id missing from
     * the layout, and a view of another type makes the cast throw ClassCastException.
     */
    private void afterSetContentView_() {
        myDownloadsEmptyLayout = ((ViewGroup) findViewById(R.id.myDownloadsEmptyLayout));
        listView = ((LinearListView) findViewById(R.id.listView));
        myDownloadsDownloadStatusTitle = ((TextView) findViewById(R.id.myDownloadsDownloadStatusTitle));
        myDownloadsDownloadStatusLayout = ((ViewGroup) findViewById(R.id.myDownloadsDownloadStatusLayout));
        myDownloadsEmptyDesc = ((TextView) findViewById(R.id.myDownloadsEmptyDesc));
        myDownloadsDownloadStatusButton = ((Button) findViewById(R.id.myDownloadsDownloadStatusButton));
        {
            // The same button is looked up again; if the layout lacks it, no listener is set and
            // nothing fails.
            View view = findViewById(R.id.myDownloadsDownloadStatusButton);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View view) {
                        // A tap on the download status button cancels all downloads through the
                        // parent.
                        onClickCancelAllButton();
                    }

                });
            }
        }
        ((OfflineCacheService_) offlineCacheService).afterSetContentView_();
        ((UserService_) userService).afterSetContentView_();
        ((ActivityCounterService_) activityCounterService).afterSetContentView_();
        ((DataFetchManagerService_) dataFetchManagerService).afterSetContentView_();
        ((OfflineCacheStatusService_) offlineCacheStatusService).afterSetContentView_();
        ((ApplicationService_) applicationService).afterSetContentView_();
        ((SoftApStateService_) softApStateService).afterSetContentView_();
        ((APIService_) apiService).afterSetContentView_();
        ((PureMusicService_) pureMusicService).afterSetContentView_();
        ((SpeakerUpdateMessagesService_) speakerUpdateMessagesService).afterSetContentView_();
        ((MasterVolumeControlService_) masterVolumeControl).afterSetContentView_();
        ((NowPlayingService_) nowPlayingService).afterSetContentView_();
        // Called last, so the parent's afterViews can rely on bound views and on services already
        // told the content is set.
        afterViews();
    }

    /**
     * Each of the three overloads rebinds; setting content again runs the binding and afterViews
     * again.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        afterSetContentView_();
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        afterSetContentView_();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        afterSetContentView_();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below platform version 5 the back key is routed to onBackPressed by hand, and only on
        // its first press (repeat count 0). The event still goes on to super.onKeyDown in every
        // case.
        if (SdkVersionHelper.getSdkInt() < 5) {
            if ((keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
                onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Entry point for opening this screen, for example intent(ctx).flags(f).start().
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    @Override
    public void setDownloadsSectionState() {
        // Returns at once; the parent's method runs later on the handler's thread. A
        // RuntimeException there is only logged, so the caller never learns of it.
        handler_.post(new Runnable() {

            public void run() {
                try {
                    DownloadsActivity_.super.setDownloadsSectionState();
                } catch (RuntimeException e) {
                    Log.e("DownloadsActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void updateList(final List<PlaylistCacheEntityWithTracksCount> scheduledPlaylistsWithTracks) {
        // The list reference is captured, not copied, so changes the caller makes before the
        // runnable runs are seen by the parent's updateList.
        handler_.post(new Runnable() {

            public void run() {
                try {
                    DownloadsActivity_.super.updateList(scheduledPlaylistsWithTracks);
                } catch (RuntimeException e) {
                    Log.e("DownloadsActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void fetchData() {
        // The parent's fetchData runs off the handler's thread here, so any view work it does has
        // to go through the posted methods above.
        BackgroundExecutor.execute(new Runnable() {

            public void run() {
                try {
                    DownloadsActivity_.super.fetchData();
                } catch (RuntimeException e) {
                    Log.e("DownloadsActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * Holds the caller's context and one Intent aimed at DownloadsActivity_. get returns that same
     * Intent object, so later flags calls change what it returned.
     */
    public static class IntentBuilder_ {

        private Context context_;
        private final Intent intent_;

        public IntentBuilder_(Context context) {
            context_ = context;
            intent_ = new Intent(context, DownloadsActivity_.class);
        }

        public Intent get() {
            return intent_;
        }

        /**
         * setFlags replaces all earlier flags instead of adding to them; it returns this so calls
         * can be chained.
         */
        public IntentBuilder_ flags(int flags) {
            intent_.setFlags(flags);
            return this;
        }

        public void start() {
            context_.startActivity(intent_);
        }

        /**
         * A result comes back only when the context is an Activity; any other context falls back
         * to a plain start, and requestCode is dropped.
         */
        public void startForResult(int requestCode) {
            if (context_ instanceof Activity) {
                ((Activity) context_).startActivityForResult(intent_, requestCode);
            } else {
                context_.startActivity(intent_);
            }
        }

    }

}
