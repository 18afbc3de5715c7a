/*
 * Concrete MusicHistoryFragment that wires the annotated members by hand: the services are fetched
 * before creation, the layout is inflated, views are looked up in it, and then afterViews runs.
 * The nested builder creates instances with an empty argument bundle.
 */
package com.galravex.nemo.activities.me;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.galravex.nemo.services.MeService_;
import com.galravex.nemo.services.PureMusicService_;
import com.galravex.nemo.services.nowplaying.NowPlayingService_;
import com.melsavia.android.widget.list.BaseListWithLoadingView;
import com.calnevia.purelounge.R;

public final class MusicHistoryFragment_ extends MusicHistoryFragment {

  private View contentView_;

  /**
   * Runs before super.onCreate so the services are set before any base-class code can use them.
   */
  private void init_(Bundle savedInstanceState) {
    pureMusicService = PureMusicService_.getInstance_(getActivity());
    nowPlayingService = NowPlayingService_.getInstance_(getActivity());
    meService = MeService_.getInstance_(getActivity());
  }

  public void onCreate(Bundle savedInstanceState) {
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
  }

  /**
   * Views and service setup finish before afterViews, which needs historyListView and the tab
   * group to be non-null.
   */
  private void afterSetContentView_() {
    historyListView = ((BaseListWithLoadingView) findViewById(R.id.historyListView));
    historyTabsRadioGroup = ((RadioGroup) findViewById(R.id.historyTabsRadioGroup));
    ((PureMusicService_) pureMusicService).afterSetContentView_();
    ((NowPlayingService_) nowPlayingService).afterSetContentView_();
    ((MeService_) meService).afterSetContentView_();
    afterViews();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    // Fragment's default onCreateView returns null, so the layout is normally inflated here
    // without attaching it to the container.
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.actv_me_history_fragment, container, false);
    }
    afterSetContentView_();
    return contentView_;
  }

  /**
   * Returns null before onCreateView has set the content view.
   */
  public View findViewById(int id) {
    return (contentView_ == null) ? null : contentView_.findViewById(id);
  }

  public static FragmentBuilder_ builder() {
    return new FragmentBuilder_();
  }

  public static class FragmentBuilder_ {

    private Bundle args_;

    private FragmentBuilder_() {
      args_ = new Bundle();
    }

    /**
     * Arguments are an empty bundle, since the builder offers no setters.
     */
    public MusicHistoryFragment build() {
      MusicHistoryFragment_ fragment_ = new MusicHistoryFragment_();
      fragment_.setArguments(args_);
      return fragment_;
    }
  }
}
