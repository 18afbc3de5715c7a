/*
 * Keeps a fixed list of registered pages and a separate ordered subset that a ViewPager shows, so
 * pages can be hidden or reordered by id without building a new adapter. Each page is registered
 * once through initAddPage; setVisiblePages then replaces the shown subset and calls
 * notifyDataSetChanged. Every position the pager passes in indexes visiblePages, while lookup by
 * id searches the full pages list. Each Page remembers the fragment last created for it, which
 * getItemPosition and destroyItem use to place or forget existing fragments.
 */
package com.galravex.nemo.activities.nowplaying;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HideableFragmentPagerAdapter extends FragmentStatePagerAdapter {

	protected static class Page {
		int id;
		int titleResId;
		Class<?> fragmentClass;
		Bundle args;
		/**
		 * Set by getItem and cleared by destroyItem; null while the pager holds no fragment for
		 * this page.
		 */
		Fragment fragmentCache = null;
		
		public Page(int id, int titleResId, Class<?> fragmentClass, Bundle args) {
			this.id = id;
			this.titleResId = titleResId;
			this.fragmentClass = fragmentClass;
			this.args = args;
		}
		
	}

	FragmentActivity context;
	protected List<Page> pages = new ArrayList<Page>();
	/**
	 * Positions given to the adapter methods index this list, not pages, so the same position can
	 * mean different pages after setVisiblePages.
	 */
	protected List<Page> visiblePages = new ArrayList<Page>();
	
	public HideableFragmentPagerAdapter(FragmentActivity context) {
		super(context.getSupportFragmentManager());
		this.context = context;
	}
	
	protected void initAddPages(Page[] pages) {
		for (Page page : pages)
			initAddPage(page, true);
	}
	
	protected void initAddPage(Page newPage, boolean visible) {
		pages.add(newPage);
		if (visible)
			visiblePages.add(newPage);
	}
	
	/**
	 * 
	 * @param id id that will identify page in {@link #setVisiblePages(Integer...)} or {@link #setVisiblePages(List)} method
	 * @param visible Is page visible at the beginning
	 */
	public void initAddPage(int id, int titleResId, Class<?> fragmentClass, Bundle args, boolean visible) {
		Page newPage = new Page(id, titleResId, fragmentClass, args);
		initAddPage(newPage, visible);
	}
	
	/**
	 * Return the Fragment associated with a specified position.
	 */
	@Override
	public Fragment getItem(int position) {
		Page page = visiblePages.get(position);
		// A new fragment is built on each call from the class name and the page's stored args,
		// then recorded so later calls can find it by identity.
		Fragment newFragment = Fragment.instantiate(context, page.fragmentClass.getName(), page.args);
		page.fragmentCache = newFragment;
		return newFragment;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return context.getString(visiblePages.get(position).titleResId);
	}

	@Override
	public int getCount() {
		return visiblePages.size();
	}
	
	@Override
	public int getItemPosition(Object object) {
		// Identity match: if a page's live fragment moved from position 0 to 2, this returns 2; if
		// its page was hidden, nothing matches and POSITION_NONE makes the pager remove it.
		for (int i=0; i<visiblePages.size(); i++) {
			Page page = visiblePages.get(i);
			if (page.fragmentCache == object) {
				return i;
			}
		}
		return POSITION_NONE;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
		Fragment destroyedFragment = (Fragment)object;
		// Searches all pages, not only visible ones, because the page may already be hidden when
		// the pager destroys its fragment.
		for (Page page : pages) {
			if(page.fragmentCache == destroyedFragment) {
				page.fragmentCache = null;
			}
		}
	}
	
	/**
	 * Linear search; with duplicate ids the first registered page wins, and an unknown id gives
	 * null.
	 */
	protected Page getPageById(int searchedId) {
		for (Page page : pages) {
			if (page.id == searchedId) {
				return page;
			}
		}
		return null;
	}
	
	protected Fragment getPageFragmentById(int searchedId) {
		Page page = getPageById(searchedId);
		return page != null ? page.fragmentCache : null;
	}
	
	public void setVisiblePages(Integer ...visiblePageIds){
		setVisiblePages(Arrays.asList(visiblePageIds));
	}
	
	public void setVisiblePages(List<Integer> visiblePageIds) {
		// Unknown ids are skipped without error, and an id listed twice adds the same page twice.
		visiblePages.clear();
		for (int visiblePageId: visiblePageIds) {
			Page page = getPageById(visiblePageId);
			if (page != null)
				visiblePages.add(page);
		}
		notifyDataSetChanged();
	}
	
	
	
}
