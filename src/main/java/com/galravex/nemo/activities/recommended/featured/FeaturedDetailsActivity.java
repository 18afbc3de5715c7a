/*
 * Pager screen that shows one featured-content page for each id it receives, with each page a
 * FeaturedDetailsFragment_ titled by the matching title. start flattens the featured items into
 * parallel arrays of ids and titles, adds a start position and puts all three in the intent. The
 * extras arrive in the annotated fields, and onCreate then builds the page definitions and selects
 * the start page. Navigating up returns to the discover screen with page 0 requested.
 */
package com.galravex.nemo.activities.recommended.featured;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.Extra;
import com.galravex.nemo.activities.common.BaseNemoActivity;
import com.galravex.nemo.activities.common.PageDef;
import com.galravex.nemo.activities.common.PagerHandler;
import com.galravex.nemo.activities.discover.DiscoverActivity_;
import com.galravex.nemo.datamodel.discover.recommended.featured.NemoFeaturedContent;
import com.galravex.nemo.services.DiscoverService;
import com.calnevia.purelounge.R;

import java.util.ArrayList;
import java.util.List;

@EActivity
public class FeaturedDetailsActivity extends BaseNemoActivity {
  /**
   * Keys for the intent extras; NEMO_FEATURED_CONTENT_ID is also the argument key that each page
   * fragment reads its id from.
   */
  public static final String NEMO_FEATURED_ITEMS_IDS      = "NEMO FEATURED ITEMS IDS";
  public static final String NEMO_FEATURED_ITEMS_TITLES   = "NEMO FEATURED ITEMS TITLES";
  public static final String NEMO_FEATURED_CONTENT_ID     = "NEMO_FEATURED_CONTENT_ID";
  public static final String INITIAL_PAGE                 = "INITIAL_PAGE";

  @Extra(NEMO_FEATURED_ITEMS_IDS)
  String[] featureItemsIDs;

  @Extra(NEMO_FEATURED_ITEMS_TITLES)
  String[] featureItemsTitles;

  @Extra(INITIAL_PAGE)
  int initialPage = -1;

  @Bean
  DiscoverService discoverService;

  /**
   * Index i in both arrays describes the same item, and position indexes the pages in the same
   * way. For example, three items with position 2 open on the third page, and an empty list gives
   * zero pages.
   */
  public static void start(Activity fromActivity, List<NemoFeaturedContent> featureItems, int position) {
    String[] featureIDs = new String[featureItems.size()];
    String[] featureItemsTitles = new String[featureItems.size()];
    for (int i = 0; i < featureItems.size(); i++) {
      featureIDs[i] = featureItems.get(i).getId();
      featureItemsTitles[i] = featureItems.get(i).getFeaturedContent().getTitle();
    }
    Intent intent = new Intent(fromActivity, FeaturedDetailsActivity_.class);
    intent.putExtra(INITIAL_PAGE, position);
    intent.putExtra(NEMO_FEATURED_ITEMS_IDS, featureIDs);
    intent.putExtra(NEMO_FEATURED_ITEMS_TITLES, featureItemsTitles);
    fromActivity.startActivity(intent);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.actv_basic_pager;
  }

  @Override
  protected Intent getUpIntent() {
    Intent upIntent = new Intent(this, DiscoverActivity_.class);
    // Sends 0 under this activity's INITIAL_PAGE key to the discover screen.
    upIntent.putExtra(INITIAL_PAGE, 0);

    return upIntent;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Runs after super.onCreate, which must already have set up the action bar that init uses.
    init();
  }

  private void init() {
    getSupportActionBar().setTitle(R.string.featured);

    ArrayList<Bundle> argsFeatures = new ArrayList<>();
    // Builds one argument bundle per id, keyed so that the fragment's @FragmentArg field receives
    // it.
    for (String id : featureItemsIDs) {
      Bundle bundle = new Bundle();
      bundle.putString(FeaturedDetailsActivity.NEMO_FEATURED_CONTENT_ID, id);
      argsFeatures.add(bundle);
    }

    // The titles array must be at least as long as the ids array; start always builds both with
    // the same length.
    PageDef[] pageDefs = new PageDef[featureItemsIDs.length];
    for (int i = 0; i < featureItemsIDs.length; i++) {
      pageDefs[i] = new PageDef(featureItemsTitles[i], FeaturedDetailsFragment_.class, argsFeatures.get(i));
    }

    PagerHandler pagerHandler = PagerHandler.getInstance(this, R.id.pager, R.id.indicator, pageDefs);
    pagerHandler.setCurrentPage(initialPage != -1 ? initialPage : 0);
  }
}
