/*
 * Fills in SoftApInfoDialogFragment's dependencies and arguments. In onCreate it reads the
 * fragment arguments and assigns the Wi-Fi manager and the four services from the host activity,
 * then lets the superclass run. After the view is created, it calls afterSetContentView_ on each
 * service. The nested builder puts items, dialogTitle and message into a Bundle that becomes the
 * fragment's arguments; these keys must match the ones injectFragmentArguments_ reads back.
 */
package com.galravex.nemo.activities.common;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galravex.nemo.services.NetworkStateService_;
import com.galravex.nemo.services.SoftApStateService_;
import com.galravex.nemo.services.WifiStateService_;
import com.galravex.nemo.services.inappspeakersetup.SpeakerSetupNetworkInfoService_;

public final class SoftApInfoDialogFragment_
    extends SoftApInfoDialogFragment
{


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate so the base class already sees its fields. It needs
        // an attached activity, because init_ calls getActivity.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    private void init_(Bundle savedInstanceState) {
        // Arguments are applied before the services are fetched, so fields from the builder are
        // set first.
        injectFragmentArguments_();
        wifiManager = ((WifiManager) getActivity().getSystemService(Context.WIFI_SERVICE));
        // Each service is obtained from the host activity through its generated getInstance_
        // method.
        wifiStateService = WifiStateService_.getInstance_(getActivity());
        networkStateService = NetworkStateService_.getInstance_(getActivity());
        softApStateService = SoftApStateService_.getInstance_(getActivity());
        speakerSetupNetworkInfoService = SpeakerSetupNetworkInfoService_.getInstance_(getActivity());
    }

    /**
     * Holds the view returned by the superclass; it stays null until onCreateView has run.
     */
    private View contentView_;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The services are notified only after the content view exists.
        afterSetContentView_();
        return contentView_;
    }

    /**
     * Each cast relies on init_ having assigned the generated service subclasses; a field replaced
     * by another type would throw ClassCastException here.
     */
    private void afterSetContentView_() {
        ((WifiStateService_) wifiStateService).afterSetContentView_();
        ((NetworkStateService_) networkStateService).afterSetContentView_();
        ((SoftApStateService_) softApStateService).afterSetContentView_();
        ((SpeakerSetupNetworkInfoService_) speakerSetupNetworkInfoService).afterSetContentView_();
    }

    public View findViewById(int id) {
        // Before onCreateView, or when the superclass returned no view, lookups return null.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    /**
     * Each key is optional: a missing key leaves the field unchanged. A ClassCastException is
     * logged and the field keeps its current value.
     */
    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey("items")) {
                try {
                    // Items travel as a Serializable CharSequence array, which matches how the
                    // builder stores them.
                    items = ((CharSequence[]) args_.getSerializable("items"));
                } catch (ClassCastException e) {
                    Log.e("SoftApInfoDialogFragment_", "Could not cast argument to the expected type, the field is left to its default value", e);
                }
            }
            if (args_.containsKey("dialogTitle")) {
                try {
                    dialogTitle = args_.getString("dialogTitle");
                } catch (ClassCastException e) {
                    Log.e("SoftApInfoDialogFragment_", "Could not cast argument to the expected type, the field is left to its default value", e);
                }
            }
            if (args_.containsKey("message")) {
                try {
                    message = args_.getString("message");
                } catch (ClassCastException e) {
                    Log.e("SoftApInfoDialogFragment_", "Could not cast argument to the expected type, the field is left to its default value", e);
                }
            }
        }
    }

    public static class FragmentBuilder_ {

        /**
         * A fresh Bundle for each builder; build attaches it to the new fragment as its arguments.
         */
        private Bundle args_;

        private FragmentBuilder_() {
            args_ = new Bundle();
        }

        /**
         * The generated subclass is returned under the base type, and its arguments are read later
         * in onCreate.
         */
        public SoftApInfoDialogFragment build() {
            SoftApInfoDialogFragment_ fragment_ = new SoftApInfoDialogFragment_();
            fragment_.setArguments(args_);
            return fragment_;
        }

        public SoftApInfoDialogFragment_.FragmentBuilder_ items(CharSequence[] items) {
            args_.putSerializable("items", items);
            return this;
        }

        public SoftApInfoDialogFragment_.FragmentBuilder_ dialogTitle(String dialogTitle) {
            args_.putString("dialogTitle", dialogTitle);
            return this;
        }

        public SoftApInfoDialogFragment_.FragmentBuilder_ message(String message) {
            args_.putString("message", message);
            return this;
        }

    }

}
