/*
 * Radio section screen whose tabs are chosen at run time. Live radio and on-demand tabs each
 * appear when their config says they are visible in browse, and favourites plus history appear
 * only for a logged-in user. The five config objects arrive by field injection, and only the live
 * radio and on-demand ones are read here. On resume it switches to the music screen when the API
 * service reports that it is unavailable.
 */
package com.galravex.nemo.activities.radio;

import com.googlecode.androidannotations.annotations.EActivity;
import com.galravex.nemo.activities.common.BaseExplorationLevelActivity;
import com.galravex.nemo.activities.common.PageDef;
import com.galravex.nemo.activities.me.RadioHistoryFragment_;
import com.galravex.nemo.activities.music.FavouritesFragment_;
import com.galravex.nemo.activities.music.MusicActivity_;
import com.galravex.nemo.application.config.LiveRadioConfig;
import com.galravex.nemo.application.config.MusicConfig;
import com.galravex.nemo.application.config.OnDemandConfig;
import com.galravex.nemo.application.config.SoundsConfig;
import com.galravex.nemo.application.config.YourMusicConfig;
import com.calnevia.purelounge.R;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

@EActivity
public class RadioActivity extends BaseExplorationLevelActivity {

  /**
   * These ids name the kind of tab, not its position, because a hidden tab shifts the ones after
   * it. For example, with live radio hidden, on demand sits at position 0 while its id stays 1.
   */
  public static final int PAGE_LIVE_RADIO = 0;
  public static final int PAGE_ON_DEMAND = 1;
  public static final int PAGE_FAVOURITES = 2;
  public static final int PAGE_HISTORY = 3;

  private static final PageDef PAGE_DEF_LIVE_RADIO = new PageDef(PAGE_LIVE_RADIO, R.string.tab_title_live_radio, LiveRadioFragment_.class, null);
  private static final PageDef PAGE_DEF_ON_DEMAND = new PageDef(PAGE_ON_DEMAND, R.string.tab_title_on_demand, OnDemandFragment_.class, null);
  private static final PageDef PAGE_DEF_FAVOURITES = new PageDef(PAGE_FAVOURITES, R.string.tab_title_favourites, FavouritesFragment_.class, null);
  private static final PageDef PAGE_DEF_HISTORY = new PageDef(PAGE_HISTORY, R.string.tab_title_history, RadioHistoryFragment_.class);

  @Inject SoundsConfig soundsConfig;
  @Inject MusicConfig musicConfig;
  @Inject YourMusicConfig yourMusicConfig;
  @Inject OnDemandConfig onDemandConfig;
  @Inject LiveRadioConfig liveRadioConfig;

  @Override
  protected PageDef[] determinePageDefsToShow() {
    return getPagesToShow();
  }

  /**
   * The order is fixed: live radio, on demand, favourites, history. A logged-out user with neither
   * config visible gets an empty array.
   */
  private PageDef[] getPagesToShow() {
    List<PageDef> pagesList = new ArrayList<PageDef>();
    if (liveRadioConfig.isVisibleInBrowse()) {
      pagesList.add(PAGE_DEF_LIVE_RADIO);
    }
    if (onDemandConfig.isVisibleInBrowse()) {
      pagesList.add(PAGE_DEF_ON_DEMAND);
    }
    if (userService.isLoggedIn()) {
      pagesList.add(PAGE_DEF_FAVOURITES);
      pagesList.add(PAGE_DEF_HISTORY);
    }

    return pagesList.toArray(new PageDef[pagesList.size()]);
  }

  @Override
  protected void onResume() {
    super.onResume();

    // When the API is not available, this starts the music activity and finishes this one, so the
    // radio screen does not stay open.
    if (!apiService.isAvailable()) {
      // switch to Music activity
      MusicActivity_.intent(this).start();
      finish();
    }
  }

  @Override
  protected boolean requiresOnlineMode() {
    // Reports that this screen does not need online mode; the offline case is handled by the
    // redirect in onResume.
    return false;
  }
}
