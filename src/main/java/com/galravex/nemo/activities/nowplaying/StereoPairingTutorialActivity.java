/*
 * Shows a two-page tutorial inside one layout by toggling the visibility of the two page
 * containers rather than starting new screens. The next and back buttons swap which page is
 * visible.
 */
package com.galravex.nemo.activities.nowplaying;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;
import com.galravex.nemo.activities.common.AbstractNemoActivity;

@EActivity(resName = "actv_stereo_pairing_tutorial")
public class StereoPairingTutorialActivity extends AbstractNemoActivity {

	@ViewById RelativeLayout firstPage;
	@ViewById RelativeLayout secondPage;

	@Override
	protected boolean hasSearchAction() {
		return false;
	}

	@Override
    protected Intent getUpIntent() {
        return PairingActivity_.intent(this).get();
    }

	@Click
	void buttonNextClicked() {
		firstPage.setVisibility(View.GONE);
		secondPage.setVisibility(View.VISIBLE);		
	}

	@Click
	void buttonBackClicked() {
		firstPage.setVisibility(View.VISIBLE);
		secondPage.setVisibility(View.GONE);				
	}

	@Click
	void buttonBeginPairingClicked() {
		// Only closes this screen, returning to the previous activity in the task; no pairing is
		// started here.
		finish();
	}

}
