/*
 * Fragment-state pager adapter that builds each page's fragment from a PageDef. When there is more
 * than one definition, it serves MULTIPLICATION_FACTOR back-to-back copies of the list so the
 * pager can loop. Fragments that are currently instantiated are kept in a sparse array keyed by
 * pager position, and getBaseCount reports the size before repetition.
 */
package com.galravex.nemo.activities.common;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

public class BaseStatePagerAdapter extends FragmentStatePagerAdapter implements MultiplicatingPagerAdapter {

    private FragmentActivity context;
    protected PageDef[] pageDefs;
    protected SparseArray<Fragment> fragmentsMap = new SparseArray<Fragment>();
    /**
     * Length of the array passed in, before repetition; e.g. 3 definitions give baseCount 3 while
     * getCount returns 15, and a single definition gives 1 for both.
     */
    final int baseCount;

    public BaseStatePagerAdapter(FragmentActivity fragmentActivity, PageDef[] pageDefs) {
        super(fragmentActivity.getSupportFragmentManager());

        this.context = fragmentActivity;
        baseCount = pageDefs.length;
        this.pageDefs = pageDefs.length > 1 ? PageDef.multiplyPageDefArray(pageDefs, PagerHandler.MULTIPLICATION_FACTOR) : pageDefs; 
    }

    public Fragment getItem(int i) {
        // Creates a new fragment from the definition's class name and args; copies at different
        // positions refer to the same PageDef object.
        return Fragment.instantiate(context, pageDefs[i].getFragmentClass().getName(), pageDefs[i].args);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // super may hand back a fragment restored from saved state instead of calling getItem, so
        // the map is filled here rather than in getItem.
        fragmentsMap.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        fragmentsMap.remove(position);
        super.destroyItem(container, position, object);
    }

    public Fragment getFragmentForIndex(int index) {
        // index is an ordinal over stored entries in ascending position order, not a pager
        // position; the valid range is 0 to getFragmentsCount() - 1.
        return fragmentsMap.valueAt(index);
    }

    public int getFragmentsCount() {
        return fragmentsMap.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A non-zero string resource wins; otherwise the literal title is returned, which may be
        // null.
        return (pageDefs[position].titleResId != 0) ? context.getString(pageDefs[position].titleResId) : (pageDefs[position].title != null) ? pageDefs[position].title : null;
    }

    @Override
    public int getCount() {
        return pageDefs.length;
    }
    
    @Override
    public int getBaseCount() {
        return baseCount;
    }

};
