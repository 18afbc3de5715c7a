/*
 * Tour page whose link opens HelpCentreActivity; TourOnlineFragment shows the link only while the
 * API is available.
 */
package com.galravex.nemo.activities.tour;

import android.widget.TextView;

import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.ViewById;
import com.galravex.nemo.activities.settings.HelpCentreActivity_;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EFragment(resName = "actv_tour_your_music")
public class YourMusicFragment extends TourOnlineFragment {

	private static final Logger logger = LoggerFactory.getLogger(YourMusicFragment.class);

	@ViewById TextView tourYourMusicLink;

	
	@Override
	void afterViews() {
		// super.afterViews must run to apply the initial API-based visibility to the link.
		super.afterViews();
		logger.debug("AfterViews :");
	}
	
	@Override
	TextView getLinkTextView() {
		return tourYourMusicLink;
	}
	
	/**
	 * The "Clicked" suffix binds this handler to the view with id tourYourMusicLink.
	 */
	@Click
	void tourYourMusicLinkClicked() {
		HelpCentreActivity_.intent(getActivity()).start();
	}
}
