/*
 * Language page: loads every language category item, translates the language names when the locale
 * is not English, and labels rows and the list for languages.
 */
package com.galravex.nemo.activities.liveradio.viewall;

import com.googlecode.androidannotations.annotations.EFragment;
import com.galravex.flow.client.content.CategoryItem;
import com.galravex.nemo.datamodel.liveradio.LiveRadioCategory;
import com.galravex.nemo.services.LocaleUtil;
import com.calnevia.purelounge.R;

import java.util.List;

@EFragment
public class LiveRadioViewAllByLanguageFragment extends LiveRadioViewAllAbstractFragment {

    @Override
    String getRowContentDescription() {
        return appContext.getString(R.string.browseby_language);
    }

    @Override
    protected List<CategoryItem> loadData() {
        // The result goes into the shared field so the base class can find the preselected item.
        // Outside English, matching runs against the translated names.
        categoryItems = liveRadioService.getAllCategoryItems(LiveRadioCategory.valueOf(liveRadioCategoryName));
        if (!LocaleUtil.isInEnglish()) {
            categoryItems = LocaleUtil.translateLanguageNameForCategoryItems(categoryItems);
        }
        return categoryItems;
    }

    @Override
    protected String getListTitle() {
        return getString(R.string.languages);
    }
}
