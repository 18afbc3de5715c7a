/*
 * Shows a full-screen notice with two buttons: one closes it and then tells the registered
 * listener to go to the user's playlists, and the other only closes it. The caller sets the
 * listener before showing the dialog, and it may be absent.
 */
package com.galravex.nemo.activities.discover;

import android.view.View;
import android.widget.Button;

import com.galravex.nemo.activities.common.BaseFullscreenDialogFragment;
import com.calnevia.purelounge.R;

public class InfoAboutOfflinePlaylistsDialogFragment extends BaseFullscreenDialogFragment {

	private OnGoToMyPlaylistsListener goToMyPlaylistsListener;

	@Override
	protected int getLayoutId() {
		return R.layout.dialog_info_about_offline_playlists;
	}

	@Override
	protected void initilizeView(View view) {
		Button button = (Button) view.findViewById(R.id.infoOfflineGoButton);
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// dismissAllowingStateLoss closes the dialog even after the activity state has
				// been saved, where plain dismiss would throw.
				dismissAllowingStateLoss();

				if (goToMyPlaylistsListener != null) {
					goToMyPlaylistsListener.onGoToMyPlaylists();
				}
			}

		});

		button = (Button) view.findViewById(R.id.infoOfflineStayButton);
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissAllowingStateLoss();
			}

		});
	}

	public void setOnGoToOfflineListener(OnGoToMyPlaylistsListener listener) {
		goToMyPlaylistsListener = listener;
	}

	public interface OnGoToMyPlaylistsListener {
		void onGoToMyPlaylists();
	}
}
