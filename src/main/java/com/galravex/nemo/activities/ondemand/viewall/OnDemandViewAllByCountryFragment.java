/*
 * Country page: loads the category items and, when the app is not in English, replaces them with a
 * list whose country names LocaleUtil has translated. The result is stored in categoryItems for
 * the base class's rows and selection.
 */
package com.galravex.nemo.activities.ondemand.viewall;

import com.googlecode.androidannotations.annotations.EFragment;
import com.galravex.flow.client.content.CategoryItem;
import com.galravex.nemo.datamodel.ondemand.OnDemandCategory;
import com.galravex.nemo.services.LocaleUtil;
import com.calnevia.purelounge.R;

import java.util.List;

@EFragment
public class OnDemandViewAllByCountryFragment extends OnDemandViewAllAbstractFragment {

	@Override
	protected List<CategoryItem> loadData() {
		categoryItems = onDemandService.getAllCategoryItems(
				OnDemandCategory.valueOf(onDemandCategoryName));

		if (!LocaleUtil.isInEnglish()) {
			categoryItems = LocaleUtil.translateCountryNameForCategoryItems(categoryItems);
		}

		return categoryItems;
	}

	@Override
	protected String getListTitle() {
		return getString(R.string.countries);
	}
}
