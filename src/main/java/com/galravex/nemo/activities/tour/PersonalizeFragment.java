/*
 * Tour page that hides its sharing section when ShareConfig reports sharing as disabled.
 * shareConfig is injected into the field through the fragment's inject adapter, and it must be set
 * before afterViews runs, or the call below throws NullPointerException.
 */
package com.galravex.nemo.activities.tour;

import android.view.View;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.ViewById;
import com.galravex.nemo.activities.common.BaseNemoFragment;
import com.galravex.nemo.application.config.ShareConfig;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EFragment(resName = "actv_tour_personalize_fragment")
public class PersonalizeFragment extends BaseNemoFragment {

	private static final Logger logger = LoggerFactory.getLogger(PersonalizeFragment.class);
	
	@Inject ShareConfig shareConfig;
	
	@ViewById protected View shareLayout;
	
	
	@AfterViews
	void afterViews() {
		logger.debug("AfterViews :");
		// The section is only ever hidden here; when sharing is enabled it keeps its layout
		// visibility.
		if (!shareConfig.isSharingEnabled()) {
			shareLayout.setVisibility(View.GONE);
		}
	}

}
