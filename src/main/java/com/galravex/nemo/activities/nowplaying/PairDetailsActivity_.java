/*
 * Extends PairDetailsActivity to supply its collaborators, read its launch extras, bind its views
 * and click handlers, and move listener callbacks onto the thread that built the activity.
 * onCreate runs init_ before the parent's onCreate, so the pair id, the seek-bar flag and every
 * service reference are set before any parent setup code reads them. When the parent later calls
 * setContentView, afterSetContentView_ looks up the views, attaches button handlers, notifies each
 * service and finally calls afterViews. IntentBuilder_ builds the launch Intent with the extras
 * that injectExtras_ reads back.
 */
package com.galravex.nemo.activities.nowplaying;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.googlecode.androidannotations.api.SdkVersionHelper;
import com.galravex.nemo.services.APIService_;
import com.galravex.nemo.services.ActivityCounterService_;
import com.galravex.nemo.services.ApplicationService_;
import com.galravex.nemo.services.PureMusicService_;
import com.galravex.nemo.services.SoftApStateService_;
import com.galravex.nemo.services.UserService_;
import com.galravex.nemo.services.mansion.PairingService_;
import com.galravex.nemo.services.mansion.PureStreamDevice;
import com.galravex.nemo.services.mansion.PureStreamItem;
import com.galravex.nemo.services.mansion.speakerupdate.SpeakerUpdateMessagesService_;
import com.galravex.nemo.services.nowplaying.NowPlayingService_;
import com.galravex.nemo.services.offlinecache.DataFetchManagerService_;
import com.galravex.nemo.services.offlinecache.OfflineCacheStatusService_;
import com.galravex.nemo.widget.BalanceSeekBar;
import com.galravex.nemo.widget.DeviceIdentificationButton;
import com.galravex.nemo.widget.NemoSwitch;
import com.calnevia.mansion.upnp.SpeakerManagement1;
import com.calnevia.purelounge.R;

import java.util.List;

/**
 * Concrete activity to launch, through intent(Context), rather than PairDetailsActivity itself,
 * since only this subclass fills in the inherited fields.
 */
public final class PairDetailsActivity_
    extends PairDetailsActivity
{


    /**
     * A Handler built with no Looper argument binds to the current thread's Looper; the platform
     * constructs activities on the main thread, so every Runnable posted here runs on the UI
     * thread.
     */
    private Handler handler_ = new Handler();

    /**
     * init_ must run before super.onCreate: if the order were reversed, the parent's onCreate and
     * any setContentView it triggers would see null services and an unset pairMcsId.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    private void init_(Bundle savedInstanceState) {
        // Extras are read first so that pairMcsId and showSeekBars hold their launch values before
        // any service lookup or later setup.
        injectExtras_();
        // Each service is fetched through its getInstance_(Context) factory and stored in a field
        // inherited from the parent; the casts in afterSetContentView_ rely on these fields
        // holding those concrete types.
        this.pairingService = com.galravex.nemo.services.mansion.PairingService_.getInstance_(this);
        this.masterVolumeControl = MasterVolumeControlService_.getInstance_(this);
        this.applicationService = com.galravex.nemo.services.ApplicationService_.getInstance_(this);
        this.apiService = com.galravex.nemo.services.APIService_.getInstance_(this);
        this.dataFetchManagerService = com.galravex.nemo.services.offlinecache.DataFetchManagerService_.getInstance_(this);
        this.offlineCacheStatusService = com.galravex.nemo.services.offlinecache.OfflineCacheStatusService_.getInstance_(this);
        this.softApStateService = com.galravex.nemo.services.SoftApStateService_.getInstance_(this);
        this.pureMusicService = com.galravex.nemo.services.PureMusicService_.getInstance_(this);
        this.speakerUpdateMessagesService = com.galravex.nemo.services.mansion.speakerupdate.SpeakerUpdateMessagesService_.getInstance_(this);
        this.userService = com.galravex.nemo.services.UserService_.getInstance_(this);
        this.nowPlayingService = com.galravex.nemo.services.nowplaying.NowPlayingService_.getInstance_(this);
        this.activityCounterService = com.galravex.nemo.services.ActivityCounterService_.getInstance_(this);
    }

    /**
     * Runs after any of the setContentView overloads; it must follow the layout inflation because
     * findViewById returns null until the content view exists.
     */
    private void afterSetContentView_() {
        // Ids missing from the inflated layout leave the matching field null, and nothing here
        // checks them; afterViews and later callbacks would then hit a NullPointerException on
        // use.
        deviceIdentificationButton = ((DeviceIdentificationButton) findViewById(R.id.deviceIdentificationButton));
        rightPairItemButton = ((ImageView) findViewById(R.id.rightPairItemButton));
        llPairContentSection = ((LinearLayout) findViewById(R.id.llPairContentSection));
        leftDeviceLostImage = ((ImageView) findViewById(R.id.leftDeviceLostImage));
        volumeSeekBar = ((SeekBar) findViewById(R.id.volumeSeekBar));
        tvModelName = ((TextView) findViewById(R.id.tvModelName));
        bassSeekBar = ((BalanceSeekBar) findViewById(R.id.bassSeekBar));
        rightDeviceLostImage = ((ImageView) findViewById(R.id.rightDeviceLostImage));
        tvPairName = ((TextView) findViewById(R.id.tvPairName));
        itemErrorMessageTextView = ((TextView) findViewById(R.id.itemErrorMessageTextView));
        balanceSeekBar = ((BalanceSeekBar) findViewById(R.id.balanceSeekBar));
        editPairNameButton = ((Button) findViewById(R.id.editPairNameButton));
        tvRightDeviceName = ((TextView) findViewById(R.id.tvRightDeviceName));
        bassSection = ((LinearLayout) findViewById(R.id.bassSection));
        llSeekBarSection = ((LinearLayout) findViewById(R.id.llSeekBarSection));
        lBluetooth = ((ViewGroup) findViewById(R.id.lBluetooth));
        leftDeviceIdentificationButton = ((DeviceIdentificationButton) findViewById(R.id.leftDeviceIdentificationButton));
        balanceAvailableSection = ((LinearLayout) findViewById(R.id.balanceAvailableSection));
        unpairSpeakersButton = ((Button) findViewById(R.id.unpairSpeakersButton));
        trebleSection = ((LinearLayout) findViewById(R.id.trebleSection));
        balanceNotAvailableSection = ((LinearLayout) findViewById(R.id.balanceNotAvailableSection));
        tvRightDeviceNotConnected = ((TextView) findViewById(R.id.tvRightDeviceNotConnected));
        leftDeviceImage = ((ImageView) findViewById(R.id.leftDeviceImage));
        bluetoothToggle = ((NemoSwitch) findViewById(R.id.bluetoothToggle));
        rightDeviceImage = ((ImageView) findViewById(R.id.rightDeviceImage));
        rightDeviceIdentificationButton = ((DeviceIdentificationButton) findViewById(R.id.rightDeviceIdentificationButton));
        trebleSeekBar = ((BalanceSeekBar) findViewById(R.id.trebleSeekBar));
        tvLeftDeviceName = ((TextView) findViewById(R.id.tvLeftDeviceName));
        leftPairItemButton = ((ImageView) findViewById(R.id.leftPairItemButton));
        tvLeftDeviceNotConnected = ((TextView) findViewById(R.id.tvLeftDeviceNotConnected));
        {
            // Unlike the field lookups, click handlers are attached only when the view exists, so
            // a layout without the bass or volume buttons simply has no handler for them.
            View view = findViewById(R.id.bassPlus);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        bassPlusClicked();
                    }

                }
                );
            }
        }
        {
            View view = findViewById(R.id.bassMinus);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        bassMinusClicked();
                    }

                }
                );
            }
        }
        {
            View view = findViewById(R.id.volumeMinus);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        volumeMinusClicked();
                    }

                }
                );
            }
        }
        {
            View view = findViewById(R.id.treblePlus);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        treblePlusClicked();
                    }

                }
                );
            }
        }
        {
            // editPairNameButton is both stored in a field and given its handler through a
            // separate lookup of the same id.
            View view = findViewById(R.id.editPairNameButton);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        editPairNameButtonClicked();
                    }

                }
                );
            }
        }
        {
            View view = findViewById(R.id.unpairSpeakersButton);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        unpairSpeakersButtonClicked();
                    }

                }
                );
            }
        }
        {
            View view = findViewById(R.id.volumePlus);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        volumePlusClicked();
                    }

                }
                );
            }
        }
        {
            View view = findViewById(R.id.balanceL);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        balanceLClicked();
                    }

                }
                );
            }
        }
        {
            View view = findViewById(R.id.trebleMinus);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        trebleMinusClicked();
                    }

                }
                );
            }
        }
        {
            View view = findViewById(R.id.balanceR);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        balanceRClicked();
                    }

                }
                );
            }
        }
        ((PairingService_) pairingService).afterSetContentView_();
        ((MasterVolumeControlService_) masterVolumeControl).afterSetContentView_();
        ((ApplicationService_) applicationService).afterSetContentView_();
        ((APIService_) apiService).afterSetContentView_();
        ((DataFetchManagerService_) dataFetchManagerService).afterSetContentView_();
        ((OfflineCacheStatusService_) offlineCacheStatusService).afterSetContentView_();
        ((SoftApStateService_) softApStateService).afterSetContentView_();
        ((PureMusicService_) pureMusicService).afterSetContentView_();
        ((SpeakerUpdateMessagesService_) speakerUpdateMessagesService).afterSetContentView_();
        ((UserService_) userService).afterSetContentView_();
        ((NowPlayingService_) nowPlayingService).afterSetContentView_();
        ((ActivityCounterService_) activityCounterService).afterSetContentView_();
        // Called last, after every view field and service is ready, so the parent's setup logic
        // can use all of them. Calling setContentView again repeats the whole sequence;
        // setOnClickListener replaces the earlier handlers rather than adding more.
        afterViews();
    }

    /**
     * All three setContentView overloads are covered so view binding happens whichever form the
     * parent uses to set its layout.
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

    /**
     * Below API level 5 the platform does not send the back key to onBackPressed itself, so a
     * first, non-repeated back press is forwarded here. The event is still passed to
     * super.onKeyDown, and its return value is what gets returned.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (SdkVersionHelper.getSdkInt()< 5) {
            if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
                onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Entry point for callers: for example intent(ctx).pairMcsId(id).showSeekBars(true).start()
     * opens this screen for one pair.
     */
    public static PairDetailsActivity_.IntentBuilder_ intent(Context context) {
        return new PairDetailsActivity_.IntentBuilder_(context);
    }

    /**
     * Unchecked cast used to assign an extra to a field whose type is inferred from the assignment
     * target. Because of erasure the cast inside does nothing at runtime; the type check happens
     * at the assignment, inside the caller's try block.
     */
    @SuppressWarnings({
        "unchecked",
        "cast"
    })
    private<T >
    T cast_(Object object) {
        return ((T) object);
    }

    /**
     * Copies known extras into fields. A missing key, or a null extras bundle, leaves the field at
     * whatever value it already had.
     */
    private void injectExtras_() {
        Intent intent_ = getIntent();
        Bundle extras_ = intent_.getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("pairMcsId")) {
                try {
                    // A value of the wrong type throws ClassCastException at this assignment; it
                    // is logged and pairMcsId keeps its previous value instead of crashing
                    // onCreate.
                    this.pairMcsId = cast_(extras_.get("pairMcsId"));
                } catch (ClassCastException e) {
                    Log.e("PairDetailsActivity_", "Could not cast extra to expected type, the field is left to its default value", e);
                }
            }
            if (extras_.containsKey("showSeekBars")) {
                try {
                    // The extra is cast to Boolean; a non-Boolean value is logged and skipped in
                    // the same way as pairMcsId.
                    this.showSeekBars = ((Boolean) extras_.get("showSeekBars"));
                } catch (ClassCastException e) {
                    Log.e("PairDetailsActivity_", "Could not cast extra to expected type, the field is left to its default value", e);
                }
            }
        }
    }

    /**
     * Replacing the activity's intent re-reads the extras, so fields track the newest intent; keys
     * absent from the new intent keep the values from the previous one.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Listener callbacks may arrive on any thread. Each one posts the parent's handling to
     * handler_ and returns at once, so the parent code that touches views runs on the UI thread
     * later, in the order the callbacks were posted.
     */
    @Override
    public void onBassValueChanged(final PureStreamDevice pureStreamDevice, final int newValue) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                // A RuntimeException from the parent's handler is logged and swallowed, so one
                // failed UI update does not crash the main message loop; the screen may then show
                // stale values.
                try {
                    PairDetailsActivity_.super.onBassValueChanged(pureStreamDevice, newValue);
                } catch (RuntimeException e) {
                    Log.e("PairDetailsActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * Balance updates follow the same post-to-UI-thread pattern; newBalance is captured as a final
     * value when the call is made.
     */
    @Override
    public void updateBalanceVolume(final int newBalance) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    PairDetailsActivity_.super.updateBalanceVolume(newBalance);
                } catch (RuntimeException e) {
                    Log.e("PairDetailsActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * The group list reference is captured and handled later on the UI thread; the list is not
     * copied here.
     */
    @Override
    public void onGroupListChanged(final List<SpeakerManagement1.Group> groupList) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    PairDetailsActivity_.super.onGroupListChanged(groupList);
                } catch (RuntimeException e) {
                    Log.e("PairDetailsActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * isFromDevice travels with the volume so the parent's handler, running later on the UI
     * thread, receives the same three arguments as this call.
     */
    @Override
    public void onVolumeChanged(final PureStreamItem pureStreamItem, final int newVolume, final boolean isFromDevice) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    PairDetailsActivity_.super.onVolumeChanged(pureStreamItem, newVolume, isFromDevice);
                } catch (RuntimeException e) {
                    Log.e("PairDetailsActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * Treble changes are posted and guarded the same way as bass changes.
     */
    @Override
    public void onTrebleValueChanged(final PureStreamDevice pureStreamDevice, final int newValue) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    PairDetailsActivity_.super.onTrebleValueChanged(pureStreamDevice, newValue);
                } catch (RuntimeException e) {
                    Log.e("PairDetailsActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * Item state changes are marshalled to the UI thread, where the parent's handler runs with any
     * runtime failure logged.
     */
    @Override
    public void onItemStateChanged(final PureStreamItem pureStreamItem) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    PairDetailsActivity_.super.onItemStateChanged(pureStreamItem);
                } catch (RuntimeException e) {
                    Log.e("PairDetailsActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * Fluent builder for the launch Intent; each setter returns this so calls can be chained
     * before get, start or startForResult.
     */
    public static class IntentBuilder_ {

        private Context context_;
        private final Intent intent_;

        /**
         * The Intent targets this subclass, not PairDetailsActivity, so injection and binding run
         * when it starts.
         */
        public IntentBuilder_(Context context) {
            context_ = context;
            intent_ = new Intent(context, PairDetailsActivity_.class);
        }

        public Intent get() {
            return intent_;
        }

        /**
         * setFlags replaces any flags set before rather than adding to them; call it once with
         * every flag combined.
         */
        public IntentBuilder_ flags(int flags) {
            intent_.setFlags(flags);
            return this;
        }

        public void start() {
            context_.startActivity(intent_);
        }

        /**
         * Results come back only when context_ is an Activity.
         */
        public void startForResult(int requestCode) {
            if (context_ instanceof Activity) {
                ((Activity) context_).startActivityForResult(intent_, requestCode);
            } else {
                // For a non-Activity context the intent is started as a plain activity start and
                // requestCode is ignored.
                context_.startActivity(intent_);
            }
        }

        /**
         * The key must match the one read in injectExtras_; a String is stored, so the field
         * assignment in injectExtras_ expects a compatible type.
         */
        public PairDetailsActivity_.IntentBuilder_ pairMcsId(String pairMcsId) {
            intent_.putExtra("pairMcsId", pairMcsId);
            return this;
        }

        /**
         * Stored as a boolean extra, which injectExtras_ reads back as a Boolean.
         */
        public PairDetailsActivity_.IntentBuilder_ showSeekBars(boolean showSeekBars) {
            intent_.putExtra("showSeekBars", showSeekBars);
            return this;
        }

    }

}
