/*
 * Starts the history screen on the music tab; without pure music support the base class switches
 * it to radio.
 */
package com.galravex.nemo.activities.me;

import com.googlecode.androidannotations.annotations.EFragment;

@EFragment(resName = "actv_me_history_fragment")
public class MusicHistoryFragment extends HistoryFragment {

  @Override
  protected HistoryTab getInitialHistoryTab() {
    return HistoryTab.MUSIC;
  }
}
