/*
 * Completes the device fragment by supplying its services, binding its views and click handlers,
 * and running its UI-thread callbacks through a Handler. onCreate fills the service fields before
 * the base onCreate. onCreateView then inflates the layout, and afterSetContentView_ binds views
 * and listeners, notifies each service and finally calls afterViews. The four callback overrides
 * post the base method to handler_ and log any RuntimeException it throws. FragmentBuilder_
 * creates instances of this subclass.
 */
package com.galravex.nemo.activities.nowplaying;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galravex.nemo.services.APIService_;
import com.galravex.nemo.services.HelpContentService_;
import com.galravex.nemo.services.NetworkStateService_;
import com.galravex.nemo.services.SoftApStateService;
import com.galravex.nemo.services.SoftApStateService_;
import com.galravex.nemo.services.mansion.MansionUIService_;
import com.galravex.nemo.services.mansion.PairingService_;
import com.galravex.nemo.services.mansion.PureStreamCompatibleDevicesCollection_;
import com.galravex.nemo.services.mansion.PureStreamItem;
import com.galravex.nemo.services.mansion.TurnedOnDevicesCollection_;
import com.galravex.nemo.widget.RefreshButton;
import com.calnevia.purelounge.R;

public final class PureStreamFragment_
    extends PureStreamFragment
{

    /**
     * Set by onCreateView. Until then, findViewById returns null for every id.
     */
    private View contentView_;
    /**
     * A Handler created at construction uses the constructing thread's looper, so every posted
     * callback runs on that thread.
     */
    private Handler handler_ = new Handler();

    /**
     * Instances are obtained through this builder, which returns this subclass typed as the base
     * fragment.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    /**
     * The Android fragment doesn't have a inject method but we can retrieve the injected or created
     * objects once the activity was created. This is done in the onCreate(Bundle).
     */
    private void init_(Bundle savedInstanceState) {
        // Uses getActivity, so this only works once the fragment is attached, which holds during
        // onCreate.
        networkStateService = NetworkStateService_.getInstance_(getActivity());
        compatibleDevicesCollection = PureStreamCompatibleDevicesCollection_.getInstance_(getActivity());
        softApStateService = SoftApStateService_.getInstance_(getActivity());
        turnedOnDevicesCollection = TurnedOnDevicesCollection_.getInstance_(getActivity());
        mansionUIService = MansionUIService_.getInstance_(getActivity());
        pairingService = PairingService_.getInstance_(getActivity());
        helpContentService = HelpContentService_.getInstance_(getActivity());
        apiService = APIService_.getInstance_(getActivity());
        masterVolumeControlService = MasterVolumeControlService_.getInstance_(getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Services are filled before the base onCreate runs, so they are ready for any lifecycle
        // code that follows.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    private void afterSetContentView_() {
        rootView = ((ViewGroup) findViewById(R.id.rootView));
        emptyView = ((ViewGroup) findViewById(R.id.emptyView));
        pureStreamButton = ((ImageView) findViewById(R.id.pureStreamButton));
        // The field name differs from the view id; it is found by the volumeSeekBar id.
        masterControlVolumeSeekBar = ((SeekBar) findViewById(R.id.volumeSeekBar));
        contentView = ((ViewGroup) findViewById(R.id.contentView));
        moreHelpButton = (findViewById(R.id.moreHelp));
        masterControlPanel = (findViewById(R.id.masterControlPanel));
        headerText = ((TextView) findViewById(R.id.headerText));
        progressBar = (findViewById(R.id.progressBar));
        devicesListView = ((ListView) findViewById(R.id.devicesListView));
        messageTextView = ((TextView) findViewById(R.id.messageTextView));
        refreshButton = ((RefreshButton) findViewById(R.id.refreshButton));
        watchVideoButton = (findViewById(R.id.watchVideo));
        masterControlMuteButton = ((ImageButton) findViewById(R.id.masterControlMuteButton));
        headerView = ((ViewGroup) findViewById(R.id.headerView));
        {
            // bigRefreshButton has no field. Its listener, like each one below, is only attached
            // when the id exists in the inflated layout.
            View view = findViewById(R.id.bigRefreshButton);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        bigRefreshButtonClicked();
                    }

                });
            }
        }
        {
            View view = findViewById(R.id.moreHelp);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        moreHelpClicked();
                    }

                });
            }
        }
        {
            View view = findViewById(R.id.masterControlMuteButton);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        masterControlMuteButtonClicked();
                    }

                });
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

                });
            }
        }
        {
            View view = findViewById(R.id.watchVideo);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        watchVideoClicked();
                    }

                });
            }
        }
        ((NetworkStateService_) networkStateService).afterSetContentView_();
        ((PureStreamCompatibleDevicesCollection_) compatibleDevicesCollection).afterSetContentView_();
        ((SoftApStateService_) softApStateService).afterSetContentView_();
        ((TurnedOnDevicesCollection_) turnedOnDevicesCollection).afterSetContentView_();
        ((MansionUIService_) mansionUIService).afterSetContentView_();
        ((PairingService_) pairingService).afterSetContentView_();
        ((HelpContentService_) helpContentService).afterSetContentView_();
        ((APIService_) apiService).afterSetContentView_();
        ((MasterVolumeControlService_) masterVolumeControlService).afterSetContentView_();

        // Runs last, so every view and service field is set when the base setup code uses them.
        afterViews();
    }

    /**
     * Inflates the xml layout \res\layout\actv_now_playing_purestream_fragment.xml
     * when the superclass provides no view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base Fragment returns null by default, so the layout is normally inflated here.
        // attachToRoot is false because the fragment manager adds the view itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.actv_now_playing_purestream_fragment, container, false);
        }
        // Views are bound before the view is returned, so they are ready before onResume uses
        // them.
        afterSetContentView_();
        return contentView_;
    }

    /**
     * Searches only inside this fragment's inflated view, not the whole activity.
     */
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        } else {
            return contentView_.findViewById(id);
        }
    }

    public static class FragmentBuilder_ {

        /**
         * Nothing here adds entries, so every built fragment receives an empty Bundle.
         */
        private Bundle args_ = new Bundle();

        private FragmentBuilder_() {
        }

        public PureStreamFragment build() {
            PureStreamFragment_ fragment_ = new PureStreamFragment_();
            fragment_.setArguments(args_);
            return fragment_;
        }

    }

    public void onMuteChanged(final PureStreamItem pureStreamItem, final boolean newMuteValue) {
        // The base body runs later on handler_'s thread. A RuntimeException is logged and dropped,
        // so that one update is lost instead of crashing the app.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    PureStreamFragment_.super.onMuteChanged(pureStreamItem, newMuteValue);
                } catch (RuntimeException e) {
                    Log.e("PureStreamFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void updateMasterControlInUI() {
        // Same posting pattern. The base method then refreshes the whole master control panel.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    PureStreamFragment_.super.updateMasterControlInUI();
                } catch (RuntimeException e) {
                    Log.e("PureStreamFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void onSoftApChanged(final SoftApStateService.SoftApState softApState) {
        // Posting defers the variant recheck until handler_'s thread runs it.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    PureStreamFragment_.super.onSoftApChanged(softApState);
                } catch (RuntimeException e) {
                    Log.e("PureStreamFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void onPairedDevicesListChanged() {
        // Posted as one runnable, so the variant redraw and the master control update run
        // together, in that order.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                try {
                    PureStreamFragment_.super.onPairedDevicesListChanged();
                } catch (RuntimeException e) {
                    Log.e("PureStreamFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }


}
