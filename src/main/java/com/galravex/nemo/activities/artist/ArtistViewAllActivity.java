/*
 * Pager screen listing an artist's top tracks, albums and, if configuration allows, singles, with
 * one fragment per page. start packs the artist's merchant id, name and starting page into an
 * intent, the id and title return as extras, and ArtistConfig is injected. determinePageDefsToShow
 * gives every page the same id-and-title bundle, and up navigation goes back to the artist screen.
 */
package com.galravex.nemo.activities.artist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.actionbarsherlock.app.ActionBar;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.Extra;
import com.galravex.flow.client.flowsongs.Artist;
import com.galravex.nemo.activities.common.BasePagesActivity;
import com.galravex.nemo.activities.common.PageDef;
import com.galravex.nemo.application.config.music.ArtistConfig;
import com.calnevia.purelounge.R;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

@EActivity
public class ArtistViewAllActivity extends BasePagesActivity {

  public static final String ARTIST_ID = "ARTIST_ID";
  public static final String TITLE = "TITLE";
  public static final int PAGE_TOP_TRACKS = 0;
  public static final int PAGE_ALBUMS = 1;
  public static final int PAGE_SINGLES = 2;
  
  @Extra(ARTIST_ID) String artistId;
  @Extra(TITLE) String title;
  
  @Inject ArtistConfig artistConfig;
  
  /**
   * currentPage is sent under the literal "INITIAL_PAGE" key; callers pass one of the PAGE_
   * constants, and PAGE_SINGLES is only a valid page when singles are visible.
   */
  public static void start(Activity fromActivity, Artist artist, int currentPage)
  {
    Intent intent = new Intent(fromActivity, ArtistViewAllActivity_.class);
    intent.putExtra(ARTIST_ID, artist.getMerchantArtistID());
    intent.putExtra(TITLE, artist.getName());
    intent.putExtra("INITIAL_PAGE", currentPage);
    fromActivity.startActivity(intent);
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    
    ActionBar actionBar = getSupportActionBar();
    // The action bar shows the artist name passed as the TITLE extra.
    actionBar.setTitle(title);
  }
  
  @Override protected int getLayoutId() {
    return R.layout.actv_basic_pager;
  }
  
  /**
   * Up navigation returns to the artist's page.
   */
  @Override protected Intent getUpIntent() {
    // Only the artist id is carried back, which is all the artist screen receives from here.
    Intent upIntent = new Intent(this, ArtistActivity_.class);
    upIntent.putExtra(ARTIST_ID, artistId);
    return upIntent;
  }

  @Override
  protected PageDef[] determinePageDefsToShow() {
    // A single bundle is shared by every page definition, so all pages get the same id and title.
    Bundle args = new Bundle();
    args.putString(ARTIST_ID, artistId);
    args.putString(TITLE, title);
    
    List<PageDef> pagesToShow = new ArrayList<PageDef>();
    
    pagesToShow.add(new PageDef(PAGE_TOP_TRACKS, R.string.top_tracks, ArtistAllTopTracksFragment_.class, args));
    pagesToShow.add(new PageDef(PAGE_ALBUMS, R.string.albums, ArtistAllAlbumsFragment_.class, args));
    
    // With singles hidden the array holds two pages, ids 0 and 1; otherwise three, ids 0 to 2.
    if (artistConfig.areSinglesVisible()) {
      pagesToShow.add(new PageDef(PAGE_SINGLES, R.string.singles, ArtistAllSinglesFragment_.class, args));
    }
    
    return pagesToShow.toArray(new PageDef[pagesToShow.size()]);
  }


}
