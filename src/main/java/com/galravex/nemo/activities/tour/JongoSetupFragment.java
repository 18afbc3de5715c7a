/*
 * Tour page whose link opens a setup video: a click asks HelpContentService for the video URL and
 * starts YouTubeVideoActivity_ with it. The link's visibility follows API availability through
 * TourOnlineFragment, which reads it via getLinkTextView.
 */
package com.galravex.nemo.activities.tour;

import android.widget.TextView;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.ViewById;
import com.galravex.nemo.activities.nowplaying.YouTubeVideoActivity_;
import com.galravex.nemo.services.HelpContentService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EFragment(resName = "actv_tour_jongo_setup")
public class JongoSetupFragment extends TourOnlineFragment {
	
	private static final Logger logger = LoggerFactory.getLogger(JongoSetupFragment.class);

	@ViewById TextView tourJongoSetupLink;

	@Bean HelpContentService helpContentService;
	
	@Override
	void afterViews() {
		// super.afterViews must run, because it hides the link when the API is unavailable at bind
		// time.
		super.afterViews();
		logger.debug("AfterViews :");
	}

	@Override
	TextView getLinkTextView() {
		return tourJongoSetupLink;
	}

	/**
	 * The "Clicked" suffix binds this handler to the view with id tourJongoSetupLink.
	 */
	@Click
	void tourJongoSetupLinkClicked() {
		String jongoSetupVideoUrl = helpContentService.getJongoSetupVideoUrl();
		YouTubeVideoActivity_.intent(getActivity()).videoURL(jongoSetupVideoUrl).start();
	}
}
