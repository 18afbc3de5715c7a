/*
 * Base activity that adds a search item to the options menu and always shows it in the action bar.
 */
package com.galravex.nemo.activities.common;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.googlecode.androidannotations.annotations.EActivity;
import com.calnevia.purelounge.R;

@EActivity
public abstract class BaseSearchableActivity extends SherlockFragmentActivity {

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuItem searchAction = menu.add(R.string.search);
        searchAction.setIcon(R.drawable.header_icon_search);
        searchAction.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        // Returning true makes the menu, with the search item, show.
        return true;
    }

}
