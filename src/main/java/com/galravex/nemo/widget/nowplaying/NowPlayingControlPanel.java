/*
 * Full-screen variant of the now-playing controls, laid out from wdgt_now_playing_control_panel;
 * beyond the base panel it adds only a close button that finishes the hosting activity.
 */
package com.galravex.nemo.widget.nowplaying;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EViewGroup;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A set of controls used to control playing media items.
 */
@EViewGroup(resName = "wdgt_now_playing_control_panel")
public class NowPlayingControlPanel extends BaseNowPlayingControlPanel {

	private static final Logger logger = LoggerFactory.getLogger(NowPlayingControlPanel.class);

	public NowPlayingControlPanel(Context context) {
		super(context);
	}

	public NowPlayingControlPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NowPlayingControlPanel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Click
	void closeFullscreenButtonClicked() {
		// When the view's context is not an Activity, the click does nothing.
		if (getContext() instanceof Activity) {
			((Activity) getContext()).finish();
		}
	}

}
