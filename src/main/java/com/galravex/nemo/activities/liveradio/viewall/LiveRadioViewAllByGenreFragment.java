/*
 * Genre page: loads every genre category item untranslated and labels rows and the list for
 * genres.
 */
package com.galravex.nemo.activities.liveradio.viewall;

import com.googlecode.androidannotations.annotations.EFragment;
import com.galravex.flow.client.content.CategoryItem;
import com.galravex.nemo.datamodel.liveradio.LiveRadioCategory;
import com.calnevia.purelounge.R;

import java.util.List;

@EFragment
public class LiveRadioViewAllByGenreFragment extends LiveRadioViewAllAbstractFragment {

    @Override
    String getRowContentDescription() {
        return appContext.getString(R.string.genre);
    }

    @Override
    protected List<CategoryItem> loadData() {
        // Assigning the shared field is required because getItemIndexByName reads categoryItems,
        // not the returned list.
        categoryItems = liveRadioService.getAllCategoryItems(LiveRadioCategory.valueOf(liveRadioCategoryName));
        return categoryItems;
    }

    @Override
    protected String getListTitle() {
        return getString(R.string.genres);
    }
}
