/*
 * Fullscreen dialog that shows information about downloading playlists. It has no padding, fills
 * the full height, and closes on any tap on its root view.
 */
package com.galravex.nemo.activities.playlist;

import android.view.View;

import com.galravex.nemo.activities.common.BaseFullscreenDialogFragment;
import com.calnevia.purelounge.R;

public class InfoDownloadPlaylistDialogFragment extends BaseFullscreenDialogFragment {

  @Override
  protected int getLayoutId() {
    return R.layout.dialog_info_about_downloading_playlists;
  }

  @Override
  protected void initilizeView(View root) {

    root.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Allowing state loss lets the dialog close even after the activity has saved its state.
        dismissAllowingStateLoss();
      }
    });
  }

  @Override
  protected int getPaddingInDips() {
    return 0;
  }

  @Override
  protected boolean fillFullHeight() {
    return true;
  }

}
