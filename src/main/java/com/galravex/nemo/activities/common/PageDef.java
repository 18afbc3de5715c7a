/*
 * Describes one pager page: an id, a title given as a string resource or as literal text, the
 * fragment class to instantiate, and its argument bundle. Static helpers copy, repeat and search
 * arrays of these definitions for the pager code.
 */
package com.galravex.nemo.activities.common;

import android.os.Bundle;

public class PageDef {

    /**
     * Constructors that take no id set it to -1; the String-title constructor leaves it at 0.
     */
    int id;

    int titleResId;

    String title;

    private final Class<?> fragmentClass;

    public Class<?> getFragmentClass() {
        return fragmentClass;
    }

    Bundle args;

    public PageDef(int titleResId, Class<?> clazz) {
        this(-1, titleResId, clazz, null);
    }

    public PageDef(int titleResId, Class<?> fragmentClass, Bundle args) {
        this(-1, titleResId, fragmentClass, args);
    }

    public PageDef(int id, int titleResId, Class<?> clazz) {
        this(id, titleResId, clazz, null);
    }

    public PageDef(int id, int titleResId, Class<?> fragmentClass, Bundle args) {
        this.id = id;
        this.titleResId = titleResId;
        this.fragmentClass = fragmentClass;
        this.args = args;
    }

    /**
     * titleResId stays 0 here, which makes getPageTitle fall through to title.
     */
    public PageDef(String title, Class<?> fragmentClass, Bundle args) {
        this.title = title;
        this.fragmentClass = fragmentClass;
        this.args = args;
    }

    public void setArgs(Bundle args) {
        this.args = args;
    }

    public PageDef copy() {
        // Shallow copy: the copy shares the fragment class and the same args Bundle. title is set
        // afterwards because no constructor takes both an id and a title.
        PageDef pageDef = new PageDef(id, titleResId, fragmentClass, args);
        pageDef.title = title;
        return pageDef;
    }

    public static PageDef[] copyPageDefArray(PageDef[] origPageDefArray) {
        PageDef[] copyArray = new PageDef[origPageDefArray.length];
        for (int i = 0; i < origPageDefArray.length; i++) {
            copyArray[i] = origPageDefArray[i].copy();
        }
        return copyArray;
    }
        
    public static PageDef[] multiplyPageDefArray(PageDef[] pageDefs, int n) {
        PageDef[] resultPageDef = new PageDef[pageDefs.length * n];
        for (int i = 0; i < n; i++) {
            // Copies references, so each PageDef object appears n times; e.g. 3 definitions with n
            // 5 give 15 entries, and index 7 holds pageDefs[1].
            System.arraycopy(pageDefs, 0, resultPageDef, pageDefs.length * i, pageDefs.length);
        }

        return resultPageDef;
    }

    public static int findPageDefIndexById(PageDef[] defs, int pageId) {
        for (int i = 0; i < defs.length; i++) {
            PageDef pageDef = defs[i];
            // Returns the first match, which in a repeated array lies in the first series; -1
            // means no definition has that id.
            if (pageDef.id == pageId)
                return i;
        }
        return -1;
    }

    public static PageDef findPageDefById(PageDef[] defs, int pageId) {
        for (PageDef pageDef : defs) {
            if (pageDef.id == pageId)
                return pageDef;
        }
        return null;
    }

}
