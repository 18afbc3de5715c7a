/*
 * Wires up an AllHistoryFragment. onCreate fetches the service instances before the parent's
 * onCreate runs. onCreateView inflates the history layout, binds the radio group and list,
 * notifies each service, and then calls afterViews. A builder creates instances with an empty
 * argument bundle.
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

public final class AllHistoryFragment_
  extends AllHistoryFragment
{
  private View contentView_;

  private void init_(Bundle savedInstanceState)
  {
    this.nowPlayingService = NowPlayingService_.getInstance_(getActivity());
    this.meService = MeService_.getInstance_(getActivity());
    this.pureMusicService = PureMusicService_.getInstance_(getActivity());
  }

  public void onCreate(Bundle savedInstanceState)
  {
    // The services are set before super.onCreate, so they exist during the parent's creation.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
  }

  private void afterSetContentView_()
  {
    this.historyTabsRadioGroup = ((RadioGroup)findViewById(R.id.historyTabsRadioGroup));
    this.historyListView = ((BaseListWithLoadingView)findViewById(R.id.historyListView));
    ((NowPlayingService_)this.nowPlayingService).afterSetContentView_();
    ((MeService_)this.meService).afterSetContentView_();
    ((PureMusicService_)this.pureMusicService).afterSetContentView_();
    // Called last, after the views are bound and the services notified, so afterViews can use
    // both.
    afterViews();
  }

  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    this.contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    // Inflates only when the parent returned no view.
    if (this.contentView_ == null) {
      this.contentView_ = inflater.inflate(R.layout.actv_me_history_fragment, container, false);
    }
    afterSetContentView_();
    return this.contentView_;
  }

  public View findViewById(int id)
  {
    // Lookups return null until onCreateView stores the root view.
    if (this.contentView_ == null) {
      return null;
    }
    return this.contentView_.findViewById(id);
  }

  /**
   * Use builder rather than new, so the instance is this wiring subclass.
   */
  public static FragmentBuilder_ builder()
  {
    return new FragmentBuilder_();
  }

  public static class FragmentBuilder_
  {
    private Bundle args_;

    private FragmentBuilder_()
    {
      this.args_ = new Bundle();
    }

    public AllHistoryFragment build()
    {
      AllHistoryFragment_ fragment_ = new AllHistoryFragment_();
      // No arguments are added, so the fragment gets an empty bundle.
      fragment_.setArguments(this.args_);
      return fragment_;
    }
  }
}
