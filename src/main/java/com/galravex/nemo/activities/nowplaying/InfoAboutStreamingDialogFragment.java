/*
 * Shows a full-screen overlay about streaming whose main view, when tapped, closes the dialog and
 * opens the streaming activity. It listens for network changes only while resumed, and closes
 * itself once the network service reports that streaming is unavailable. On tablets it resizes two
 * anchor views depending on which activity hosts it or whether the current media item is an
 * infinite stream. Closing it by any path writes a preference flag recording that the overlay was
 * seen.
 */
package com.galravex.nemo.activities.nowplaying;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EFragment;
import com.galravex.nemo.activities.common.BaseFullscreenDialogFragment;
import com.galravex.nemo.services.NetworkStateService;
import com.galravex.nemo.services.nowplaying.NowPlayingService_;
import com.galravex.nemo.services.nowplaying.mediaitem.MediaItem;
import com.calnevia.purelounge.R;

@EFragment
public class InfoAboutStreamingDialogFragment extends BaseFullscreenDialogFragment implements NetworkStateService.NetworkEventListener {
	public static String TAG = "InfoAboutStreamingDialogFragment";
	@Bean NetworkStateService networkStateService;
	Context appContext;

	@Override
	protected int getLayoutId() {
		return R.layout.dialog_info_about_streaming;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The application context is kept because it outlives the activity and is still needed in
		// onDismiss and for the now-playing service lookup.
		this.appContext = activity.getApplicationContext();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Registered here and removed in onPause, so network events reach the dialog only while it
		// is in the foreground.
		networkStateService.registerEventsListener(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		networkStateService.unregisterEventListener(this);
	}

	@Override
	protected void initilizeView(View root) {
		View streamButton = root.findViewById(R.id.window);
		streamButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//close this dialog
				dismissAllowingStateLoss();
				//open pure stream
				PureStreamActivity_.intent(getActivity()).start();
			}
		});
		
		// Null when nothing is playing; it is only read inside the tablet branch, where the null
		// check keeps the second case from running.
		MediaItem mediaItem = NowPlayingService_.getInstance_(appContext).getCurrentlyPlayedMediaItem();

		// Sizes are in dp: hosted in NowPlayingActivity the right anchor becomes 53 and the
		// top-of-bar anchor 10; elsewhere, for an infinite stream, only the right anchor becomes
		// 128, the -1 leaving the top anchor as laid out. Phones keep the layout's sizes.
		if(getResources().getBoolean(R.bool.isTablet)) {
			if (getActivity() instanceof NowPlayingActivity) {
				changeButtonPosition(root, 53, 10);
			}
			else if(mediaItem != null && mediaItem.isInfiniteStream()) {
				changeButtonPosition(root, 128, -1);
			}
		}
		
		ViewGroup overllay = (ViewGroup) root.findViewById(R.id.streamingInfoOverlay);
		overllay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//consume to avoid event going into background view
			}
		});
	}
	
	/**
	 * A negative size or a missing anchor view leaves that anchor untouched. Sizes are converted
	 * from dp to pixels with the screen density, so 10 at density 2.0 gives 20 pixels.
	 */
	private void changeButtonPosition(View root, int anchorToRight, int anchorTopOfBar) {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		View anchorRight = root.findViewById(R.id.anchorRight);
		if (anchorRight != null && anchorToRight >= 0) {
			ViewGroup.LayoutParams params = anchorRight.getLayoutParams();
			params.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, anchorToRight, dm);
		}
		
		View anchorTopOfBar_ = root.findViewById(R.id.anchorTopOfBar);
		if (anchorTopOfBar_ != null && anchorTopOfBar >= 0) {
			ViewGroup.LayoutParams anchorTopOfBarParams = anchorTopOfBar_.getLayoutParams();
			anchorTopOfBarParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, anchorTopOfBar, dm);
		}
	}
	
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		// The flag is written with commit, which saves synchronously, whether the dialog closed by
		// the stream button, a network change or the user.
		super.onDismiss(dialog);
		//save that user seen the overlay
		appContext.getSharedPreferences("com.galravex.nemo.preferences", Context.MODE_PRIVATE)
			.edit()
			.putBoolean("com.galravex.nemo.streamingOverlayWithCaskeidIcon", true)
			.commit();
	}

	/**
	 * This and the next two overrides are read by the base dialog class: no padding, full height
	 * and no background dimming.
	 */
	@Override
	protected int getPaddingInDips() {
		return 0;
	}

	@Override
	protected boolean fillFullHeight() {
		return true;
	}
	
	@Override
	protected boolean dimBackground() {
		return false;
	}
	
	@Override
	public void onNetworkChanged(NetworkInfo oldNetwork, NetworkInfo newNetwork) {
		// Only the current availability matters; the old and new network values are not compared.
		if (!networkStateService.isPureStreamAvailable()) {
			this.dismissAllowingStateLoss();
		}
	}

}
