/*
 * Opens the history screen on the ALL tab, reusing HistoryFragment's behaviour and layout.
 */
package com.galravex.nemo.activities.me;

import com.googlecode.androidannotations.annotations.EFragment;

@EFragment(resName = "actv_me_history_fragment")
public class AllHistoryFragment extends HistoryFragment {

	@Override
	protected HistoryTab getInitialHistoryTab() {
		return HistoryTab.ALL;
	}
}
