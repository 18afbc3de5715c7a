/*
 * Genre page: loads the category items for its category name unchanged and titles the list with
 * the genres string; the activity gives only this page a genre name to preselect.
 */
package com.galravex.nemo.activities.ondemand.viewall;

import com.googlecode.androidannotations.annotations.EFragment;
import com.galravex.flow.client.content.CategoryItem;
import com.galravex.nemo.datamodel.ondemand.OnDemandCategory;
import com.calnevia.purelounge.R;

import java.util.List;

@EFragment
public class OnDemandViewAllByGenreFragment extends OnDemandViewAllAbstractFragment {

	@Override
	protected List<CategoryItem> loadData() {
		categoryItems = onDemandService.getAllCategoryItems(
				OnDemandCategory.valueOf(onDemandCategoryName));

		return categoryItems;
	}

	@Override
	protected String getListTitle() {
		return getString(R.string.genres);
	}
}
