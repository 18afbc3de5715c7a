/*
 * Non-cancelable alert shown while the API service reports no connection. It dismisses itself once
 * the service is available, checking once on resume and then through an event listener that is
 * registered only between onResume and onPause. Two boolean arguments choose the button labels.
 * Button clicks go to an optional OnGoToOfflineListener, either for local content or for offline
 * playlists.
 */
package com.galravex.nemo.activities.common;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.FragmentArg;
import com.galravex.nemo.services.APIService;
import com.galravex.nemo.widget.customalertdialogs.BaseAlertDialog;
import com.calnevia.purelounge.R;

@EFragment
public class OfflineModeDialogFragment extends BaseAlertDialog {

	@Bean
	protected APIService apiService;

	
	public interface OnGoToOfflineListener {

	    void onGoToOfflineLocalContent();

	    void onGoToOfflineMyPlaylists();
	}

	/**
	 * Held only in this field, so a fragment recreated by the system has no listener until
	 * setOnGoToOfflineListener is called again; both click handlers check it for null.
	 */
	protected OnGoToOfflineListener goToOfflineListener; 

	@FragmentArg
	protected Boolean showRedirectText = true;

	@FragmentArg
	protected Boolean showMyPlaylists = false;

	public void setOnGoToOfflineListener(OnGoToOfflineListener listener) {
	    this.goToOfflineListener = listener;
	}

	@Override
	public void onResume() {
	    super.onResume();
	    // The listener is registered before the availability check, so a change that comes right
	    // after the check is still received; onPause removes it again.
	    apiService.registerEventsListener(apiEventListener);
	    if(apiService.isAvailable()) {
	    	// dismissAllowingStateLoss does not throw if the fragment's state has already been
	    	// saved.
	    	dismissAllowingStateLoss();
	    }
	}

	@Override
	public void onPause() {
	    super.onPause();
	    apiService.unregisterEventListener(apiEventListener);
	}

	private APIService.ApiEventListener apiEventListener = new APIService.ApiEventListener() {
		
		@Override
		public void onApiAvailable(boolean available) {
			// isAdded keeps an availability event from dismissing a fragment that is no longer
			// attached.
			if(available && isAdded()) {
				dismissAllowingStateLoss();
			}
		}
	};

	@Override
	protected String getDialogTitleDefault() {
	    return getString(R.string.no_connection);
	}

	@Override
	protected String getDefaultMessage() {
	    return getString(R.string.connect_to_network);
	}

	@Override
	protected int getNeutralBtnTextResId() {
	    // With showRedirectText false the neutral button reads as a plain OK, but its click
	    // handler is the same and still calls onGoToOfflineLocalContent.
	    return showRedirectText? R.string.go_to_music_on_device: android.R.string.ok;
	}

	@Override
	protected int getPositiveBtnTextResId() {
	    // Returns 0 unless both flags are true; with the defaults (true, false) the result is 0.
	    return showRedirectText && showMyPlaylists? R.string.go_to_offline_playlists: 0;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
	    Dialog dialog = super.onCreateDialog(savedInstanceState);

	    // Stop dialog dismissing on outer touch
	    setCancelable(false);
	    return dialog;
	}

	@Override
	protected DialogInterface.OnClickListener getPositiveButtonClickListener() {
	    return new DialogInterface.OnClickListener() {
	        @Override
	        public void onClick(DialogInterface dialog, int which) {
	            // showMyPlaylists is checked again, so the playlists callback runs only when that
	            // option is on.
	            if (goToOfflineListener != null && showMyPlaylists) {
	                goToOfflineListener.onGoToOfflineMyPlaylists();
	            }
	        }
	    };
	}

	@Override
	protected DialogInterface.OnClickListener getNeutralButtonClickListener() {
	    return new DialogInterface.OnClickListener() {
	        @Override
	        public void onClick(DialogInterface dialog, int which) {
	            if (goToOfflineListener != null) {
	            	goToOfflineListener.onGoToOfflineLocalContent();
	            }
	        }
	    };
	}

}
