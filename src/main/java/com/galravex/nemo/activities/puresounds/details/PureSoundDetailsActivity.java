/*
 * Shows one pure sound as a two-page pager: a details page and a similar-sounds page, both given
 * the same sound id in their arguments. Callers enter through start, which packs the item's id and
 * name as extras. The annotated fields receive those extras, and afterViews sets the action bar
 * title from the name before it builds the pager. Up navigation leads back to the music screen.
 */
package com.galravex.nemo.activities.puresounds.details;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.Extra;
import com.galravex.flow.client.content.ContentItem;
import com.galravex.nemo.activities.common.BaseNemoActivity;
import com.galravex.nemo.activities.common.PageDef;
import com.galravex.nemo.activities.common.PagerHandler;
import com.galravex.nemo.activities.music.MusicActivity_;
import com.calnevia.purelounge.R;

@EActivity
public class PureSoundDetailsActivity extends BaseNemoActivity {

    /**
     * The same key names the intent extra here and the fragment argument that both page fragments
     * read the id from.
     */
    public static final String PURE_SOUND_ID = "PURE_SOUND_ID";
    public static final String SHOW_NAME = "SHOW_NAME";

    @Extra(PURE_SOUND_ID)
    String showItemId;
    @Extra(SHOW_NAME)
    String showItemName;

    @Override
    protected int getLayoutId() {
        return R.layout.actv_basic_pager;
    }

    @Override
    protected Intent getUpIntent() {
        Intent upIntent = new Intent(this, MusicActivity_.class);
        // Open the music screen on its pure sounds page
        upIntent.putExtra("INITIAL_PAGE", 1);
        return upIntent;
    }

    @AfterViews
    protected void afterViews() {
        getSupportActionBar().setTitle(showItemName);

        initPager();
    }

    private void initPager() {
        // A single bundle is shared by both page definitions, so each fragment receives the same
        // sound id.
        Bundle args = new Bundle();
        args.putString(PURE_SOUND_ID, showItemId);
        PageDef[] pageDefs = new PageDef[]{
                new PageDef(R.string.tab_title_pure_sounds_media_details, PureSoundDetailsFragment_.class, args),
                new PageDef(R.string.tab_title_similar, SimilarPureSoundsItemFragment_.class, args),
        };
        // Page 0 is the details page, the first entry in pageDefs.
        PagerHandler.getInstance(this, R.id.pager, R.id.indicator, pageDefs, true).setCurrentPage(0);
    }

    public static void start(Activity fromActivity, ContentItem showItem) {
        // The target is the generated subclass, so the annotated extras are injected when it
        // starts.
        Intent intent = new Intent(fromActivity, PureSoundDetailsActivity_.class);
        intent.putExtra(PURE_SOUND_ID, showItem.getContentItemID());
        intent.putExtra(SHOW_NAME, showItem.getName());
        fromActivity.startActivity(intent);
    }
}
