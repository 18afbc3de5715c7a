/*
 * Shows the user's listening history in one list that switches between music, radio and all items
 * through a radio-button tab bar. Each tab has its own endless, page-loading adapter, built once
 * after the views are bound. Switching tabs saves the old tab's scroll position in its HistoryTab
 * constant, swaps the adapter, restores the new tab's position and refreshes the empty-view text
 * and buttons. Pure music support decides whether the tab bar is shown; without it the fragment
 * stays on the radio tab and, while resumed, listens for support changes. Subclasses only pick the
 * starting tab.
 */
package com.galravex.nemo.activities.me;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.ViewById;
import com.galravex.flow.client.flowsongs.Track;
import com.galravex.nemo.activities.album.AlbumActivity;
import com.galravex.nemo.activities.liveradio.details.LiveRadioDetailsActivity;
import com.galravex.nemo.activities.music.MusicActivity_;
import com.galravex.nemo.activities.nowplaying.NowPlayingActivity;
import com.galravex.nemo.activities.ondemand.details.OnDemandDetailsActivity;
import com.galravex.nemo.activities.puresounds.details.PureSoundDetailsActivity;
import com.galravex.nemo.activities.radio.RadioActivity_;
import com.galravex.nemo.datamodel.me.history.HistoryItemType;
import com.galravex.nemo.datamodel.me.history.HistoryRecentItem;
import com.galravex.nemo.services.MeService;
import com.galravex.nemo.services.PureMusicService;
import com.galravex.nemo.services.nowplaying.ContainerInfo;
import com.galravex.nemo.services.nowplaying.NowPlayingService;
import com.galravex.nemo.services.nowplaying.mediaitem.PMTrackMediaItem;
import com.galravex.nemo.widget.HistoryEndlessListAdapter;
import com.galravex.nemo.widget.HistoryListAdapter;
import com.melsavia.android.widget.list.BaseListWithLoadingView;
import com.melsavia.android.widget.list.ListAdapterView;
import com.melsavia.android.widget.list.PageableDataLoader;
import com.newrelic.agent.android.background.ApplicationStateMonitor;
import com.calnevia.purelounge.R;

import java.util.Collections;
import java.util.List;

/**
 * Abstract so that each subclass supplies only the starting tab; the named layout must provide
 * historyListView, historyTabsRadioGroup and an empty view holding the header, message and three
 * navigation buttons.
 */
@EFragment(resName = "actv_me_history_fragment")
public abstract class HistoryFragment extends Fragment implements View.OnClickListener, PureMusicService.PureMusicEventListener {

  @Bean
  protected PureMusicService pureMusicService;

  @ViewById
  protected BaseListWithLoadingView historyListView;
  @ViewById
  protected RadioGroup historyTabsRadioGroup;

  @Bean
  protected NowPlayingService nowPlayingService;
  @Bean
  protected MeService meService;

  /**
   * One adapter per tab; choosing a tab reattaches that same adapter instance rather than building
   * a new one.
   */
  private HistoryEndlessListAdapter musicListAdapter;
  private HistoryEndlessListAdapter allListAdapter;
  private HistoryEndlessListAdapter radioListAdapter;
  private TextView headerText;
  private TextView emptyMessage;
  private Button goToMusicButton;
  private Button goToRadioButton;
  private Button goToOnDemandButton;
  /**
   * Tab whose adapter is attached; inside onCheckedChanged it still names the previous tab until
   * setChosenTabAndListAdapter runs.
   */
  private HistoryTab chosenHistoryTab;

  private ListAdapterView.OnItemClickListener onHistoryItemClick = new ListAdapterView.OnItemClickListener() {
    @Override
    public void onItemClick(ListAdapterView parent, View view, int position, long id) {
      HistoryRecentItem historyRecentItem = (HistoryRecentItem) parent.getAdapter().getItem(position);

      // Positions with no item are ignored, and item types not tested below do nothing on tap.
      if (historyRecentItem != null) {
        // Podcasts and listen-again items share the on-demand details screen.
        if (historyRecentItem.getHistoryItemType() == HistoryItemType.PODCASTS
            || historyRecentItem.getHistoryItemType() == HistoryItemType.LISTENAGAINS) {
          OnDemandDetailsActivity.start(getActivity(), historyRecentItem.getContentItem());
        } else if (historyRecentItem.getHistoryItemType() == HistoryItemType.PURESOUNDS) {
          PureSoundDetailsActivity.start(getActivity(), historyRecentItem.getContentItem());
        } else if (historyRecentItem.getHistoryItemType() == HistoryItemType.LIVERADIOS) {
          LiveRadioDetailsActivity.start(getActivity(), historyRecentItem.getContentItem());
        } else if (historyRecentItem.getHistoryItemType() == HistoryItemType.TRACKS) {
          Track track = historyRecentItem.getTrack();

          // With pure music the track opens its album; without it the single track is queued alone
          // in an empty pure-music container, so tapping one history track gives a one-item play
          // list.
          if (pureMusicService.isPureMusicSupported()) {
            AlbumActivity.start(getActivity(), track.getAlbum());
          } else {
            nowPlayingService.setMediaItemsToPlay(PMTrackMediaItem.getMediaItemsList(Collections.singletonList(track)),
                ContainerInfo.createPureMusicEmptyContainer());
            NowPlayingActivity.startIfPhoneUi(getActivity());
          }
        }
      }
    }
  };

  /**
   * Tab checked first when pure music is supported; initRadioButtons replaces it with RADIO
   * otherwise.
   */
  protected abstract HistoryTab getInitialHistoryTab();

  @AfterViews
  protected void afterViews() {
    // Adapters and the empty view must exist before initRadioButtons, because checking the first
    // tab runs the change listener, which sets an adapter and fills the empty view's text and
    // buttons.
    initListAdapters();
    initEmptyView();
    initRadioButtons();
    historyListView.setOnItemClickListener(onHistoryItemClick);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Paired with the unregister in onPause, so support-change events reach this fragment only
    // while it is resumed.
    pureMusicService.registerEventsListener(this);
  }

  @Override
  public void onPause() {
    pureMusicService.unregisterEventListener(this);
    super.onPause();
  }

  /**
   * Each loader asks MeService for one page by number: track history for the music tab, all
   * history for the all tab, and other history for the radio tab.
   */
  private void initListAdapters() {
    musicListAdapter =
        new HistoryEndlessListAdapter(getActivity(), new HistoryListAdapter(getActivity()), new PageableDataLoader<HistoryRecentItem>() {

          @Override
          public List<HistoryRecentItem> loadData(int pageNo) {
            return meService.getTrackHistoryRecentItems(pageNo);
          }
        });
    allListAdapter = new HistoryEndlessListAdapter(getActivity(), new HistoryListAdapter(getActivity()), new PageableDataLoader<HistoryRecentItem>() {

      @Override
      public List<HistoryRecentItem> loadData(int pageNo) {
        return meService.getHistoryRecentItems(pageNo);
      }
    });
    radioListAdapter =
        new HistoryEndlessListAdapter(getActivity(), new HistoryListAdapter(getActivity()), new PageableDataLoader<HistoryRecentItem>() {

          @Override
          public List<HistoryRecentItem> loadData(int pageNo) {
            return meService.getOtherHistoryRecentItems(pageNo);
          }
        });
  }

  private void initRadioButtons() {
    // Without pure music the tab bar is hidden and the radio tab is forced, whatever the subclass
    // asked for.
    chosenHistoryTab = getInitialHistoryTab();
    if (!pureMusicService.isPureMusicSupported()) {
      historyTabsRadioGroup.setVisibility(View.GONE);
      chosenHistoryTab = HistoryTab.RADIO;
    }
    historyTabsRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

      @Override
      public void onCheckedChanged(RadioGroup group, int checkedId) {
        // chosenHistoryTab still holds the old tab here, so its position is saved before it is
        // replaced; checking the tab already chosen, as the first check at the end of
        // initRadioButtons does, saves nothing.
        if (chosenHistoryTab.radioBtnId != checkedId) {
          savePreviousListScrolledPosition();
        }
        setChosenTabAndListAdapter(checkedId);
        updateListScrollPosition();
        updateEmptyViews();
      }
    });
    // Called after the listener is set so that the starting selection goes through it and installs
    // the first adapter; RadioGroup notifies only when the checked id changes.
    historyTabsRadioGroup.check(chosenHistoryTab.radioBtnId);
  }

  private void savePreviousListScrolledPosition() {
    // Stored in the enum constant, so the position survives switching away and back: leaving MUSIC
    // with row 12 at the top and returning scrolls back to row 12.
    chosenHistoryTab.listViewLastPosition = historyListView.getInnerListView().getFirstVisiblePosition();
  }

  private void setChosenTabAndListAdapter(int checkedId) {
    // Any id other than the music or all tab falls through to RADIO.
    if (HistoryTab.MUSIC.radioBtnId == checkedId) {
      chosenHistoryTab = HistoryTab.MUSIC;
      historyListView.setAdapter(musicListAdapter);
    } else if (HistoryTab.ALL.radioBtnId == checkedId) {
      chosenHistoryTab = HistoryTab.ALL;
      historyListView.setAdapter(allListAdapter);
    } else {
      chosenHistoryTab = HistoryTab.RADIO;
      historyListView.setAdapter(radioListAdapter);
    }
  }

  private void updateListScrollPosition() {
    // Restores the new tab's saved first visible row, which stays 0 until a position has been
    // saved.
    historyListView.getInnerListView().setSelection(chosenHistoryTab.listViewLastPosition);
  }

  private void initEmptyView() {
    // The empty view must contain headerText, emptyMessage and the three navigation buttons looked
    // up below.
    View emptyView = historyListView.getEmptyView();
    headerText = (TextView) emptyView.findViewById(R.id.headerText);
    emptyMessage = (TextView) emptyView.findViewById(R.id.emptyMessage);
    initButtons(emptyView);
  }

  private void initButtons(View view) {
    goToMusicButton = (Button) view.findViewById(R.id.goToMusicButton);
    goToRadioButton = (Button) view.findViewById(R.id.goToRadioButton);
    goToOnDemandButton = (Button) view.findViewById(R.id.goToOnDemandButton);

    initButtonClickListeners();
  }

  /**
   * All three buttons report to onClick, which tells them apart by view id.
   */
  private void initButtonClickListeners() {
    goToMusicButton.setOnClickListener(this);
    goToRadioButton.setOnClickListener(this);
    goToOnDemandButton.setOnClickListener(this);
  }

  private void updateEmptyViews() {
    // Without pure music the empty view ignores the tab and shows the all-history header with the
    // radio message, hiding the music button and showing radio and on-demand.
    if (!pureMusicService.isPureMusicSupported()) {
      setTextAndButtonVisibility(getString(R.string.you_have_not_listen_all), getString(R.string.full_advantage_of_radio), View.GONE, View.VISIBLE);
    } else {
      setTextAndButtonVisibility(getString(chosenHistoryTab.emptyViewHeaderId), getString(chosenHistoryTab.emptyViewMessageId),
          chosenHistoryTab.emptyViewMusicBtnVisibility, chosenHistoryTab.emptyViewOthersBtnVisibility);
    }
  }

  /**
   * Visibility arguments are View constants such as View.VISIBLE or View.GONE; the second one
   * drives both the radio and the on-demand button.
   */
  private void setTextAndButtonVisibility(String header, String msg, int isMusicVisible, int isOtherVisible) {
    headerText.setText(header);
    emptyMessage.setText(msg);
    goToMusicButton.setVisibility(isMusicVisible);
    goToRadioButton.setVisibility(isOtherVisible);
    goToOnDemandButton.setVisibility(isOtherVisible);
  }

  @Override
  public void onClick(View view) {
    // Music opens page 1 of the music screen, radio opens page 0 and on-demand page 1 of the radio
    // screen, each with new-task and clear-top flags.
    switch (view.getId()) {
    case R.id.goToMusicButton:
      MusicActivity_.intent(getActivity()) //
          .flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP) //
          .initialPage(1) //
          .start();
      break;
    case R.id.goToRadioButton:
      RadioActivity_.intent(getActivity()) //
          .flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP) //
          .initialPage(0) //
          .start();
      break;
    case R.id.goToOnDemandButton:
      RadioActivity_.intent(getActivity()) //
          .flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP) //
          .initialPage(1) //
          .start();
      break;
    }
    // The host activity finishes after every click, even for an id not matched above.
    getActivity().finish();
  }

  @Override
  public void onPureMusicSupportChanged() {
    // Checking RADIO runs the tab listener, which swaps in the radio adapter; when support returns
    // the bar is shown again but the current tab is kept.
    if (!pureMusicService.isPureMusicSupported()) {
      historyTabsRadioGroup.setVisibility(View.GONE);
      historyTabsRadioGroup.check(HistoryTab.RADIO.radioBtnId);
    } else {
      historyTabsRadioGroup.setVisibility(View.VISIBLE);
    }
    updateEmptyViews();
  }

  /**
   * Per-tab settings: radio button id, empty-view header and message string ids, and the
   * visibility of the music button and of the radio and on-demand buttons; ALL shows both groups,
   * MUSIC only the music button.
   */
  protected enum HistoryTab {
    MUSIC(R.id.tabMusic, R.string.you_have_not_listen_music, R.string.full_advantage_of_music, View.VISIBLE, View.GONE), //
    RADIO(R.id.tabRadio, R.string.you_have_not_listen_radio, R.string.full_advantage_of_radio, View.GONE, View.VISIBLE), //
    ALL(R.id.tabAll, R.string.you_have_not_listen_all, R.string.full_advantage_of_all, View.VISIBLE, View.VISIBLE);

    private final int radioBtnId;
    private final int emptyViewHeaderId;
    private final int emptyViewMessageId;
    private final int emptyViewMusicBtnVisibility;
    private final int emptyViewOthersBtnVisibility;
    /**
     * Mutable field on a single enum constant, so the saved scroll position is shared by every
     * HistoryFragment instance in the process.
     */
    private int listViewLastPosition;

    private HistoryTab(int radioBtnId, int emptyViewHeaderId, int emptyViewMessageId, int emptyViewMusicBtnVisibility, int emptyViewOthersBtnVisibility) {
      this.radioBtnId = radioBtnId;
      this.emptyViewHeaderId = emptyViewHeaderId;
      this.emptyViewMessageId = emptyViewMessageId;
      this.emptyViewMusicBtnVisibility = emptyViewMusicBtnVisibility;
      this.emptyViewOthersBtnVisibility = emptyViewOthersBtnVisibility;
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    // Start and stop of this fragment are reported to the application state monitor as activity
    // start and stop.
    ApplicationStateMonitor.getInstance().activityStarted();
  }

  @Override
  public void onStop() {
    super.onStop();
    ApplicationStateMonitor.getInstance().activityStopped();
  }
}
