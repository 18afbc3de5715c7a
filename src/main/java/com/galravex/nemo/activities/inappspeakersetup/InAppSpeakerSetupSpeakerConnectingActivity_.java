/*
 * Concrete runtime class of the connecting screen. onCreate fills every service field, and each
 * setContentView variant binds the views and then notifies each service. The four navigation
 * methods are wrapped so that their parent bodies run later on the Handler's thread instead of the
 * caller's thread. The nested IntentBuilder_ builds and launches explicit intents for this class.
 * Call order matters: service fields are set before super.onCreate, and views are bound only after
 * a layout is set.
 */
package com.galravex.nemo.activities.inappspeakersetup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.googlecode.androidannotations.api.SdkVersionHelper;
import com.galravex.nemo.activities.nowplaying.MasterVolumeControlService_;
import com.galravex.nemo.services.APIService_;
import com.galravex.nemo.services.ActivityCounterService_;
import com.galravex.nemo.services.ApplicationService_;
import com.galravex.nemo.services.HelpContentService_;
import com.galravex.nemo.services.NetworkStateService_;
import com.galravex.nemo.services.PureMusicService_;
import com.galravex.nemo.services.SoftApStateService_;
import com.galravex.nemo.services.UserService_;
import com.galravex.nemo.services.inappspeakersetup.PSDeviceNetworkConnectionService_;
import com.galravex.nemo.services.inappspeakersetup.SoftAPSearchingService_;
import com.galravex.nemo.services.inappspeakersetup.SpeakerSetupNetworkInfoService_;
import com.galravex.nemo.services.inappspeakersetup.response.LastConnectStatus;
import com.galravex.nemo.services.mansion.speakerupdate.SpeakerUpdateMessagesService_;
import com.galravex.nemo.services.offlinecache.DataFetchManagerService_;
import com.galravex.nemo.services.offlinecache.OfflineCacheStatusService_;
import com.calnevia.purelounge.R;

public final class InAppSpeakerSetupSpeakerConnectingActivity_
    extends InAppSpeakerSetupSpeakerConnectingActivity
{

    /**
     * Created during construction, so it is tied to the main thread's Looper. Runnables posted
     * from listener callbacks execute there.
     */
    private Handler handler_ = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so that the service fields, including those inherited from
        // the base class, are non-null when the base onCreate uses them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Goes through the overridden setContentView, which binds the views right after inflation.
        setContentView(R.layout.actv_in_app_speaker_setup_connecting);
    }

    private void init_(Bundle savedInstanceState) {
        // Each field receives the instance that getInstance_ returns for this context.
        softAPSearchingService = SoftAPSearchingService_.getInstance_(this);
        deviceNetworkConnectionService = PSDeviceNetworkConnectionService_.getInstance_(this);
        speakerUpdateMessagesService = SpeakerUpdateMessagesService_.getInstance_(this);
        helpContentService = HelpContentService_.getInstance_(this);
        userService = UserService_.getInstance_(this);
        networkStateService = NetworkStateService_.getInstance_(this);
        activityCounterService = ActivityCounterService_.getInstance_(this);
        apiService = APIService_.getInstance_(this);
        offlineCacheStatusService = OfflineCacheStatusService_.getInstance_(this);
        dataFetchManagerService = DataFetchManagerService_.getInstance_(this);
        softApStateService = SoftApStateService_.getInstance_(this);
        pureMusicService = PureMusicService_.getInstance_(this);
        speakerSetupNetworkInfoService = SpeakerSetupNetworkInfoService_.getInstance_(this);
        masterVolumeControl = MasterVolumeControlService_.getInstance_(this);
        applicationService = ApplicationService_.getInstance_(this);
    }

    private void afterSetContentView_() {
        // Bound here so that onResume and onPause in the parent find a non-null progressBar.
        progressBar = ((ImageView) findViewById(R.id.progressBar));
        onlineHelpLink = ((TextView) findViewById(R.id.onlineHelpLink));
        {
            View view = findViewById(R.id.onlineHelpLink);
            // If the layout has no onlineHelpLink, no click handler is attached and clicks are
            // simply not handled.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        onlineHelpLinkClicked();
                    }

                }
                );
            }
        }
        ((SoftAPSearchingService_) softAPSearchingService).afterSetContentView_();
        ((PSDeviceNetworkConnectionService_) deviceNetworkConnectionService).afterSetContentView_();
        ((SpeakerUpdateMessagesService_) speakerUpdateMessagesService).afterSetContentView_();
        ((HelpContentService_) helpContentService).afterSetContentView_();
        ((UserService_) userService).afterSetContentView_();
        ((NetworkStateService_) networkStateService).afterSetContentView_();
        ((ActivityCounterService_) activityCounterService).afterSetContentView_();
        ((APIService_) apiService).afterSetContentView_();
        ((OfflineCacheStatusService_) offlineCacheStatusService).afterSetContentView_();
        ((DataFetchManagerService_) dataFetchManagerService).afterSetContentView_();
        ((SoftApStateService_) softApStateService).afterSetContentView_();
        ((PureMusicService_) pureMusicService).afterSetContentView_();
        ((SpeakerSetupNetworkInfoService_) speakerSetupNetworkInfoService).afterSetContentView_();
        ((MasterVolumeControlService_) masterVolumeControl).afterSetContentView_();
        ((ApplicationService_) applicationService).afterSetContentView_();
    }

    /**
     * Every setContentView overload rebinds the views and calls the service hooks again after each
     * call.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        afterSetContentView_();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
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
        // Below API level 5 the framework has no onBackPressed, so the first back key press is
        // forwarded manually. A held key with repeats is ignored.
        if ((SdkVersionHelper.getSdkInt()< 5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        // The key event still goes to the default handling after the forward.
        return super.onKeyDown(keyCode, event);
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    /**
     * Posting means the back navigation runs after the current callback returns, always on the
     * Handler's thread.
     */
    @Override
    public void goBack() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    // Qualified super calls the parent body, not this override, so the runnable
                    // does not post itself again.
                    InAppSpeakerSetupSpeakerConnectingActivity_.super.goBack();
                } catch (RuntimeException e) {
                    // A RuntimeException is logged and swallowed, so the activity stays open
                    // without navigating.
                    Log.e("InAppSpeakerSetupSpeakerConnectingActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void showPreviousSetupErrorActivity(final LastConnectStatus lastConnectStatus) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    InAppSpeakerSetupSpeakerConnectingActivity_.super.showPreviousSetupErrorActivity(lastConnectStatus);
                } catch (RuntimeException e) {
                    Log.e("InAppSpeakerSetupSpeakerConnectingActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void goToLoginScreen() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    InAppSpeakerSetupSpeakerConnectingActivity_.super.goToLoginScreen();
                } catch (RuntimeException e) {
                    Log.e("InAppSpeakerSetupSpeakerConnectingActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void showSpeakerNotFoundActivity() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    InAppSpeakerSetupSpeakerConnectingActivity_.super.showSpeakerNotFoundActivity();
                } catch (RuntimeException e) {
                    Log.e("InAppSpeakerSetupSpeakerConnectingActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * Builds an explicit Intent that targets this class and launches it from the stored context.
     */
    public static class IntentBuilder_ {

        private Context context_;
        private final Intent intent_;

        public IntentBuilder_(Context context) {
            super();
            context_ = context;
            intent_ = new Intent(context, InAppSpeakerSetupSpeakerConnectingActivity_.class);
        }

        public Intent get() {
            return intent_;
        }

        public IntentBuilder_ flags(int flags) {
            // setFlags replaces any flags set before; it does not add to them.
            intent_.setFlags(flags);
            return this;
        }

        public void start() {
            context_.startActivity(intent_);
        }

        /**
         * If the context is not an Activity, it falls back to a plain start, so requestCode is
         * dropped and no result comes back.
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
