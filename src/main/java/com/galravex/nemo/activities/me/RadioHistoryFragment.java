/*
 * A history fragment that always opens on the radio tab of the shared history layout.
 */
package com.galravex.nemo.activities.me;

import com.googlecode.androidannotations.annotations.EFragment;

@EFragment(resName = "actv_me_history_fragment")
public class RadioHistoryFragment extends HistoryFragment {

    @Override
    protected HistoryTab getInitialHistoryTab() {
        return HistoryTab.RADIO;
    }

}
