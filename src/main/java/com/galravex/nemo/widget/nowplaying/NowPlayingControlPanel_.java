/*
 * Wires NowPlayingControlPanel to its services and views. Each constructor fetches service
 * singletons through getInstance_, and onFinishInflate then inflates the layout once into this
 * view group. It looks up child views, attaches click and seek-bar listeners, lets each service
 * complete its own setup, and finally calls afterViews. The static build methods construct and
 * inflate in one step for panels created from code. Two callbacks are re-posted to a handler so
 * the base handling runs on the thread that built the panel, with runtime exceptions logged
 * instead of thrown.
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
import com.galravex.nemo.services.nowplaying.NowPlayingService_;
import com.galravex.nemo.services.nowplaying.PersistentPlayingQueueService_;
import com.galravex.nemo.util.ShareHelper_;
import com.calnevia.purelounge.R;

public final class NowPlayingControlPanel_
    extends NowPlayingControlPanel
{

    /**
     * Context cached by init_; it is the same object getContext returns at construction.
     */
    private Context context_;
    /**
     * Set on the first onFinishInflate so the layout is not inflated twice when both build and the
     * framework call onFinishInflate.
     */
    private boolean mAlreadyInflated_ = false;
    /**
     * A Handler made with no arguments binds to the looper of the constructing thread, so panels
     * must be constructed on a thread that has a Looper, normally the UI thread.
     */
    private Handler handler_ = new Handler();

    public NowPlayingControlPanel_(Context context) {
        super(context);
        // init_ runs only after the super constructor returns, so the service fields are still
        // null during the base constructors.
        init_();
    }

    public NowPlayingControlPanel_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public NowPlayingControlPanel_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Assigns each service field from a per-context instance via getInstance_; views are not
     * touched here because nothing is inflated yet.
     */
    private void init_() {
        context_ = getContext();
        if (context_ instanceof Activity) {
            Activity activity = ((Activity) context_);
        }
        userService = UserService_.getInstance_(context_);
        apiService = APIService_.getInstance_(context_);
        shareHelper = ShareHelper_.getInstance_(context_);
        favouritesService = FavouritesService_.getInstance_(context_);
        nowPlayingService = NowPlayingService_.getInstance_(context_);
        networkStateService = NetworkStateService_.getInstance_(context_);
        unplayableTracksHelperService = UnplayableTracksHelperService_.getInstance_(context_);
        playingQueueService = PersistentPlayingQueueService_.getInstance_(context_);
    }

    /**
     * Must run after inflate: findViewById returns null for any id missing from the inflated
     * layout, so the bound view fields may be null. Each listener below is attached only when its
     * view exists, so a layout may omit any button.
     */
    private void afterSetContentView_() {
        radioLiveImage = ((ImageView) findViewById(R.id.radioLiveImage));
        repeatButton = ((ImageButton) findViewById(R.id.repeatButton));
        nextButton = ((ImageButton) findViewById(R.id.nextButton));
        favouriteButton = ((ImageButton) findViewById(R.id.favouriteButton));
        previewView = ((PreviewView) findViewById(R.id.previewView));
        seekBar = ((SeekBar) findViewById(R.id.seekBar));
        playlistButton = ((ImageButton) findViewById(R.id.playlistButton));
        currentStatusBlock = ((LinearLayout) findViewById(R.id.currentStatusBlock));
        prevButton = ((ImageButton) findViewById(R.id.prevButton));
        durationTextViewSeparator = ((TextView) findViewById(R.id.durationTextViewSeparator));
        currentPlayingTimeTextView = ((TextView) findViewById(R.id.currentPlayingTimeTextView));
        offlineModeMessage = ((TextView) findViewById(R.id.offlineModeMessage));
        offlineModeView = ((ViewGroup) findViewById(R.id.offlineModeView));
        radioStatusBlock = ((LinearLayout) findViewById(R.id.radioStatusBlock));
        shareButton = ((ImageButton) findViewById(R.id.shareButton));
        pureStreamButton = ((ImageButton) findViewById(R.id.pureStreamButton));
        radioBufferingAnimatedImage = ((ImageView) findViewById(R.id.radioBufferingAnimatedImage));
        durationTextView = ((TextView) findViewById(R.id.durationTextView));
        bufferingOrLiveTextView = ((TextView) findViewById(R.id.bufferingOrLiveTextView));
        unplayableContentView = ((ViewGroup) findViewById(R.id.unplayableContentView));
        shuffleButton = ((ImageButton) findViewById(R.id.shuffleButton));
        playPauseButton = ((ImageButton) findViewById(R.id.playPauseButton));
        mediaErrorView = ((ViewGroup) findViewById(R.id.mediaErrorView));
        stateChangingIndicator = ((ProgressBar) findViewById(R.id.stateChangingIndicator));
        playedMediaErrorMessage = ((TextView) findViewById(R.id.playedMediaErrorMessage));
        nowPlayingControlsBlock = ((ViewGroup) findViewById(R.id.nowPlayingControlsBlock));
        {
            View view = findViewById(R.id.closeFullscreenButton);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        closeFullscreenButtonClicked();
                    }

                }
                );
            }
        }
        {
            View view = findViewById(R.id.repeatButton);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        repeatButtonClicked();
                    }

                }
                );
            }
        }
        {
            View view = findViewById(R.id.playPauseButton);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        playPauseButtonClicked();
                    }

                }
                );
            }
        }
        {
            View view = findViewById(R.id.nextButton);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        nextButtonClicked();
                    }

                }
                );
            }
        }
        {
            View view = findViewById(R.id.prevButton);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        prevButtonClicked();
                    }

                }
                );
            }
        }
        {
            View view = findViewById(R.id.favouriteButton);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        favouriteButtonClicked();
                    }

                }
                );
            }
        }
        {
            View view = findViewById(R.id.dismissPreview);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        dismissPreviewClicked();
                    }

                }
                );
            }
        }
        {
            View view = findViewById(R.id.shuffleButton);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        shuffleButtonClicked();
                    }

                }
                );
            }
        }
        {
            View view = findViewById(R.id.pureStreamButton);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        pureStreamButtonClicked();
                    }

                }
                );
            }
        }
        {
            // The whole buttons block is clickable as well as the individual buttons inside it.
            View view = findViewById(R.id.buttonsBlock);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        buttonsBlockClicked();
                    }

                }
                );
            }
        }
        {
            View view = findViewById(R.id.shareButton);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        shareButtonClicked();
                    }

                }
                );
            }
        }
        {
            View view = findViewById(R.id.stopButton);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        stopButtonClicked();
                    }

                }
                );
            }
        }
        {
            View view = findViewById(R.id.playlistButton);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        playlistButtonClicked();
                    }

                }
                );
            }
        }
        ((UserService_) userService).afterSetContentView_();
        ((APIService_) apiService).afterSetContentView_();
        ((ShareHelper_) shareHelper).afterSetContentView_();
        ((FavouritesService_) favouritesService).afterSetContentView_();
        ((NowPlayingService_) nowPlayingService).afterSetContentView_();
        ((NetworkStateService_) networkStateService).afterSetContentView_();
        ((UnplayableTracksHelperService_) unplayableTracksHelperService).afterSetContentView_();
        ((PersistentPlayingQueueService_) playingQueueService).afterSetContentView_();
        {
            // All three seek-bar callbacks are forwarded to the base panel's handlers; the panel
            // listens for both user drags and programmatic progress changes, with fromUser passed
            // through to tell them apart.
            SeekBar seekBarView = ((SeekBar) findViewById(R.id.seekBar));
            if (seekBarView!= null) {
                seekBarView.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    public void onStartTrackingTouch(SeekBar seekBar) {
                        onSeekBarTouchStart(seekBar);
                    }
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        onProgressChangeOnSeekBar(seekBar, progress, fromUser);
                    }
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        onSeekBarTouchStop(seekBar);
                    }
                });
            }
        }
        // Runs last, so the base setup sees every view bound and every service already set up.
        afterViews();
    }

    @Override
    public void onFinishInflate() {
        // Only the first call inflates and binds.
        if (!(mAlreadyInflated_)) {
            mAlreadyInflated_ = true;
            // Passing this as the root attaches the layout's children directly to this panel.
            inflate(getContext(), R.layout.wdgt_now_playing_control_panel, this);
            afterSetContentView_();
        }
        // The super call runs on every call, including repeated ones where inflation is skipped.
        super.onFinishInflate();
    }

    /**
     * For panels created in code, where the framework never calls onFinishInflate; build calls it
     * so the returned panel is already inflated and bound.
     */
    public static NowPlayingControlPanel build(Context context) {
        NowPlayingControlPanel_ instance = new NowPlayingControlPanel_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static NowPlayingControlPanel build(Context context, AttributeSet attrs) {
        NowPlayingControlPanel_ instance = new NowPlayingControlPanel_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static NowPlayingControlPanel build(Context context, AttributeSet attrs, int defStyle) {
        NowPlayingControlPanel_ instance = new NowPlayingControlPanel_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Callers get back before the base handling runs, because the work is posted to handler_ and
     * runs later on the handler's thread.
     */
    @Override
    public void onFavouritesChanges() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    NowPlayingControlPanel_.super.onFavouritesChanges();
                } catch (RuntimeException e) {
                    // The exception is logged and dropped so it does not propagate out of the
                    // posted runnable into the handler's thread.
                    Log.e("NowPlayingControlPanel_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * Posted the same way as onFavouritesChanges, so restore handling also runs on the handler's
     * thread and never throws back to the caller.
     */
    @Override
    public void onPlayingQueueRestored() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    NowPlayingControlPanel_.super.onPlayingQueueRestored();
                } catch (RuntimeException e) {
                    Log.e("NowPlayingControlPanel_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

}
