/*
 * Builds and wires a NowPlayingInfoPanel: the constructors fetch each service instance for the
 * view's context, and onFinishInflate inflates the panel layout into this view.
 * afterSetContentView_ then binds the child view fields and attaches listeners that forward clicks
 * and seek bar events to the parent's handler methods. It also calls afterSetContentView_ on every
 * service and finishes with afterViews. The build factories construct the panel and call
 * onFinishInflate themselves, so a panel made in code is ready when returned. Favourites and
 * queue-restore callbacks are re-posted to a Handler, so the parent's logic runs later on that
 * Handler's thread.
 */
package com.galravex.nemo.widget.nowplaying;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galravex.nemo.services.APIService_;
import com.galravex.nemo.services.FavouritesService_;
import com.galravex.nemo.services.NetworkStateService_;
import com.galravex.nemo.services.UnplayableTracksHelperService_;
import com.galravex.nemo.services.UserService_;
import com.galravex.nemo.services.nowplaying.MediaDetailsLaunchService_;
import com.galravex.nemo.services.nowplaying.MediaIdService_;
import com.galravex.nemo.services.nowplaying.NowPlayingService_;
import com.galravex.nemo.services.nowplaying.PersistentPlayingQueueService_;
import com.galravex.nemo.util.ShareHelper_;
import com.galravex.nemo.widget.image.SizeSelectingLoadingImageView;
import com.calnevia.purelounge.R;

/**
 * Declared final, so it cannot be subclassed further; code-created panels come from the static
 * build methods, which return the parent type.
 */
public final class NowPlayingInfoPanel_
    extends NowPlayingInfoPanel
{

    /**
     * Holds getContext() for init_, which passes it to every service's getInstance_ call.
     */
    private Context context_;
    /**
     * Guards against inflating twice. It is set before inflate runs, so a second onFinishInflate
     * call skips inflation and rebinding but still reaches super.onFinishInflate.
     */
    private boolean mAlreadyInflated_ = false;
    /**
     * A Handler made with no Looper argument binds to the looper of the thread running the
     * constructor, and it throws if that thread has none. This means the panel must be created on
     * a thread with a Looper, and the posted callbacks run on that thread.
     */
    private Handler handler_ = new Handler();

    /**
     * Each constructor calls init_ after super, so the service fields are set before any
     * inflation. The view fields stay null until onFinishInflate runs.
     */
    public NowPlayingInfoPanel_(Context context) {
        super(context);
        init_();
    }

    public NowPlayingInfoPanel_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public NowPlayingInfoPanel_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Only fills the service fields; nothing here touches child views, which do not exist until
     * the layout is inflated.
     */
    private void init_() {
        context_ = getContext();
        if (context_ instanceof Activity) {
            Activity activity = ((Activity) context_);
        }
        mediaDetailsLaunchService = MediaDetailsLaunchService_.getInstance_(context_);
        mediaIdService = MediaIdService_.getInstance_(context_);
        userService = UserService_.getInstance_(context_);
        unplayableTracksHelperService = UnplayableTracksHelperService_.getInstance_(context_);
        nowPlayingService = NowPlayingService_.getInstance_(context_);
        favouritesService = FavouritesService_.getInstance_(context_);
        playingQueueService = PersistentPlayingQueueService_.getInstance_(context_);
        shareHelper = ShareHelper_.getInstance_(context_);
        networkStateService = NetworkStateService_.getInstance_(context_);
        apiService = APIService_.getInstance_(context_);
    }

    /**
     * Must run after inflate, because findViewById only finds children the layout has added under
     * this panel. An id missing from the layout leaves its field null, and an id on a view of a
     * different class throws ClassCastException at the cast.
     */
    private void afterSetContentView_() {
        artistTextView = ((TextView) findViewById(R.id.artistTextView));
        imageView = ((SizeSelectingLoadingImageView) findViewById(R.id.imageView));
        itemDesc = ((TextView) findViewById(R.id.itemDesc));
        fullscreenButton = ((ImageButton) findViewById(R.id.fullscreenButton));
        favouriteButton = ((ImageButton) findViewById(R.id.favouriteButton));
        currentPlayingTimeTextView = ((TextView) findViewById(R.id.currentPlayingTimeTextView));
        radioLiveImage = ((ImageView) findViewById(R.id.radioLiveImage));
        nextButton = ((ImageButton) findViewById(R.id.nextButton));
        durationTextViewSeparator = ((TextView) findViewById(R.id.durationTextViewSeparator));
        previewView = ((PreviewView) findViewById(R.id.previewView));
        playPauseButton = ((ImageButton) findViewById(R.id.playPauseButton));
        bufferingOrLiveTextView = ((TextView) findViewById(R.id.bufferingOrLiveTextView));
        radioBufferingAnimatedImage = ((ImageView) findViewById(R.id.radioBufferingAnimatedImage));
        durationTextView = ((TextView) findViewById(R.id.durationTextView));
        radioStatusBlock = ((LinearLayout) findViewById(R.id.radioStatusBlock));
        playlistButton = ((ImageButton) findViewById(R.id.playlistButton));
        nowPlayingControlsBlock = ((ViewGroup) findViewById(R.id.nowPlayingControlsBlock));
        shareButton = ((ImageButton) findViewById(R.id.shareButton));
        mediaErrorView = ((ViewGroup) findViewById(R.id.mediaErrorView));
        offlineModeView = ((ViewGroup) findViewById(R.id.offlineModeView));
        pureStreamButton = ((ImageButton) findViewById(R.id.pureStreamButton));
        seekBar = ((SeekBar) findViewById(R.id.seekBar));
        prevButton = ((ImageButton) findViewById(R.id.prevButton));
        currentStatusBlock = ((LinearLayout) findViewById(R.id.currentStatusBlock));
        repeatButton = ((ImageButton) findViewById(R.id.repeatButton));
        unplayableContentView = ((ViewGroup) findViewById(R.id.unplayableContentView));
        stateChangingIndicator = ((ProgressBar) findViewById(R.id.stateChangingIndicator));
        playedMediaErrorMessage = ((TextView) findViewById(R.id.playedMediaErrorMessage));
        shuffleButton = ((ImageButton) findViewById(R.id.shuffleButton));
        offlineModeMessage = ((TextView) findViewById(R.id.offlineModeMessage));
        {
            // Each listener block below looks its view up again and skips it when it is null, so a
            // layout without that id simply gets no handler. Every click handler goes through
            // NowPlayingInfoPanel_.this to the parent's method.
            View view = findViewById(R.id.imageView);
            if (view != null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        NowPlayingInfoPanel_.this.imageViewClicked();
                    }

                }
                );
            }
        }
        {
            View view = findViewById(R.id.nextButton);
            if (view != null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        NowPlayingInfoPanel_.this.nextButtonClicked();
                    }

                }
                );
            }
        }
        {
            View view = findViewById(R.id.shareButton);
            if (view != null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        NowPlayingInfoPanel_.this.shareButtonClicked();
                    }

                }
                );
            }
        }
        {
            View view = findViewById(R.id.shuffleButton);
            if (view != null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        NowPlayingInfoPanel_.this.shuffleButtonClicked();
                    }

                }
                );
            }
        }
        {
            View view = findViewById(R.id.repeatButton);
            if (view != null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        NowPlayingInfoPanel_.this.repeatButtonClicked();
                    }

                }
                );
            }
        }
        {
            View view = findViewById(R.id.prevButton);
            if (view != null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        NowPlayingInfoPanel_.this.prevButtonClicked();
                    }

                }
                );
            }
        }
        {
            View view = findViewById(R.id.playPauseButton);
            if (view != null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        NowPlayingInfoPanel_.this.playPauseButtonClicked();
                    }

                }
                );
            }
        }
        {
            // buttonsBlock, dismissPreview and stopButton get listeners here but are never stored
            // in fields, so the parent reaches them only through these callbacks.
            View view = findViewById(R.id.buttonsBlock);
            if (view != null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        NowPlayingInfoPanel_.this.buttonsBlockClicked();
                    }

                }
                );
            }
        }
        {
            View view = findViewById(R.id.favouriteButton);
            if (view != null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        NowPlayingInfoPanel_.this.favouriteButtonClicked();
                    }

                }
                );
            }
        }
        {
            View view = findViewById(R.id.pureStreamButton);
            if (view != null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        NowPlayingInfoPanel_.this.pureStreamButtonClicked();
                    }

                }
                );
            }
        }
        {
            // Fires dismissPreviewClicked; the dismiss control is looked up by its own id rather
            // than through the previewView field.
            View view = findViewById(R.id.dismissPreview);
            if (view != null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        NowPlayingInfoPanel_.this.dismissPreviewClicked();
                    }

                }
                );
            }
        }
        {
            View view = findViewById(R.id.playlistButton);
            if (view != null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        NowPlayingInfoPanel_.this.playlistButtonClicked();
                    }

                }
                );
            }
        }
        {
            // Fires stopButtonClicked; like buttonsBlock, this view is not kept in a field.
            View view = findViewById(R.id.stopButton);
            if (view != null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        NowPlayingInfoPanel_.this.stopButtonClicked();
                    }

                }
                );
            }
        }
        ((MediaDetailsLaunchService_) mediaDetailsLaunchService).afterSetContentView_();
        ((MediaIdService_) mediaIdService).afterSetContentView_();
        ((UserService_) userService).afterSetContentView_();
        ((UnplayableTracksHelperService_) unplayableTracksHelperService).afterSetContentView_();
        ((NowPlayingService_) nowPlayingService).afterSetContentView_();
        ((FavouritesService_) favouritesService).afterSetContentView_();
        ((PersistentPlayingQueueService_) playingQueueService).afterSetContentView_();
        ((ShareHelper_) shareHelper).afterSetContentView_();
        ((NetworkStateService_) networkStateService).afterSetContentView_();
        ((APIService_) apiService).afterSetContentView_();
        {
            // The seek bar listener is attached only after every service has run its
            // afterSetContentView_. The three callbacks go to the parent unchanged, and fromUser
            // tells user drags apart from programmatic progress updates.
            SeekBar seekBarView = ((SeekBar) findViewById(R.id.seekBar));
            if (seekBarView != null) {
                seekBarView.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {


                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                        NowPlayingInfoPanel_.this.onSeekBarTouchStart(seekBar);
                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        NowPlayingInfoPanel_.this.onProgressChangeOnSeekBar(seekBar, progress, fromUser);
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        NowPlayingInfoPanel_.this.onSeekBarTouchStop(seekBar);
                    }

                }
                );
            }
        }
        // Runs last, so the parent's afterViews sees every view field, click listener, seek
        // listener and service ready.
        afterViews();
    }

    /**
     * The framework calls this after inflating the panel from XML, and the build methods call it
     * directly for panels made in code; the flag makes both paths inflate exactly once.
     */
    @Override
    public void onFinishInflate() {
        if (!mAlreadyInflated_) {
            mAlreadyInflated_ = true;
            // Passing this as the root attaches the layout's views as children of this panel,
            // which the findViewById calls that follow depend on.
            inflate(getContext(), R.layout.wdgt_now_playing_info_panel, this);
            afterSetContentView_();
        }
        // Called on every invocation, including repeated ones, so the framework's own
        // finish-inflate handling is never skipped.
        super.onFinishInflate();
    }

    /**
     * A panel made in code is not inflated from XML, so the framework would not call
     * onFinishInflate for it. Calling it here inflates the layout and binds everything before the
     * panel is returned.
     */
    public static NowPlayingInfoPanel build(Context context) {
        NowPlayingInfoPanel_ instance = new NowPlayingInfoPanel_(context);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Same as the single-argument build, but it passes attrs to the view constructor; the
     * inflation and binding steps do not change.
     */
    public static NowPlayingInfoPanel build(Context context, AttributeSet attrs) {
        NowPlayingInfoPanel_ instance = new NowPlayingInfoPanel_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Same as the other build methods, with defStyle also passed to the view constructor.
     */
    public static NowPlayingInfoPanel build(Context context, AttributeSet attrs, int defStyle) {
        NowPlayingInfoPanel_ instance = new NowPlayingInfoPanel_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Returns at once and leaves the parent's handling to run later on the Handler's thread,
     * whatever thread delivered the change. This gives view updates the constructing thread's
     * looper, normally the UI thread.
     */
    @Override
    public void onFavouritesChanges() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                // A RuntimeException from the parent is logged and swallowed, so it never reaches
                // the looper that runs the Runnable. The panel may therefore be left partly
                // updated with only a log entry to show it.
                try {
                    // The qualified super call runs the parent's implementation; a plain call to
                    // onFavouritesChanges would re-enter this override and post again without end.
                    NowPlayingInfoPanel_.super.onFavouritesChanges();
                } catch (RuntimeException e) {
                    Log.e("NowPlayingInfoPanel_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * Deferred in the same way as onFavouritesChanges, so the parent's queue-restored handling
     * runs on the Handler's thread after this call returns.
     */
    @Override
    public void onPlayingQueueRestored() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    // Qualified super call so the parent's logic runs instead of re-posting
                    // through this override.
                    NowPlayingInfoPanel_.super.onPlayingQueueRestored();
                } catch (RuntimeException e) {
                    Log.e("NowPlayingInfoPanel_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

}
