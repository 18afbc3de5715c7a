/*
 * Turns an array of page definitions into fragments for a support ViewPager. An array with more
 * than one page is passed through multiplyPageDefArray with factor 5, and baseCount keeps the
 * original length for callers of getBaseCount.
 */
package com.galravex.nemo.activities.common;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;

public class BasePagerAdapter extends FragmentPagerAdapter implements MultiplicatingPagerAdapter {
    FragmentActivity context;
    protected PageDef [] pageDefs;
    /**
     * For 3 definitions this stays 3, while getCount reports the length of the multiplied array.
     */
    final int baseCount;
    
    public BasePagerAdapter(FragmentActivity activity, PageDef[] pageDefs) {
        super(activity.getSupportFragmentManager());
        context = activity;
        baseCount = pageDefs.length;
        // A single page is kept as it is.
        this.pageDefs = 
                (pageDefs.length > 1) ? PageDef.multiplyPageDefArray(pageDefs, 5) : pageDefs;
    }
    
    @Override
    public Fragment getItem(int position) {
        // A new fragment is built from the class name and the page's arguments; the adapter keeps
        // no fragment instances of its own.
        return Fragment.instantiate(context,
                pageDefs[position].getFragmentClass().getName(),
                pageDefs[position].args);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A title resource id takes precedence over the literal title, and the title is null when
        // neither is set.
        return (pageDefs[position].titleResId != 0) ?
                context.getString(pageDefs[position].titleResId)
                : (pageDefs[position].title != null) ? pageDefs[position].title
                : null; 
    }

    @Override
    public int getCount() {
        return pageDefs.length;
    }

    @Override
    public int getBaseCount() {
        return baseCount;
    }
}
