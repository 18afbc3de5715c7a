/*
 * Builds cloud objects for tests by subclassing the mock API's classes and overriding only the
 * getters a test reads, with the ids, names and types the test passes in. Single items come from
 * radio, show, episode, item, played and categoryItem. The list builders radios and shows answer
 * every sort and filter with a new list of the same items, which keeps the original list
 * unchanged. A test can still tell the popularity sort apart, because it returns the items in
 * reverse.
 */
package com.galravex.nemo.services;

import com.galravex.flow.client.content.Categories;
import com.galravex.flow.client.content.Category;
import com.galravex.flow.client.content.CategoryItem;
import com.galravex.flow.client.content.CategoryItems;
import com.galravex.flow.client.content.ContentItems;
import com.galravex.flow.client.content.ContentSortOrder;
import com.galravex.flow.client.content.ContentType;
import com.galravex.flow.client.content.Episode;
import com.galravex.flow.client.content.LiveRadioItem;
import com.galravex.flow.client.content.LiveRadioItems;
import com.galravex.flow.client.content.LiveRadioOndemands;
import com.galravex.flow.client.content.OndemandItems;
import com.galravex.flow.client.content.RecentContentItem;
import com.galravex.flow.client.content.ShowItem;
import com.galravex.flow.client.content.mock.CategoriesImpl;
import com.galravex.flow.client.content.mock.CategoryImpl;
import com.galravex.flow.client.content.mock.CategoryItemImpl;
import com.galravex.flow.client.content.mock.CategoryItemsImpl;
import com.galravex.flow.client.content.mock.ContentItemImpl;
import com.galravex.flow.client.content.mock.ContentItemsImpl;
import com.galravex.flow.client.content.mock.EpisodeImpl;
import com.galravex.flow.client.content.mock.LiveRadioItemImpl;
import com.galravex.flow.client.content.mock.LiveRadioItemsImpl;
import com.galravex.flow.client.content.mock.LiveRadioOndemandsImpl;
import com.galravex.flow.client.content.mock.OndemandItemsImpl;
import com.galravex.flow.client.content.mock.RecentContentItemImpl;
import com.galravex.flow.client.content.mock.ShowItemImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Collections;
import java.util.List;

/**
 * Test data: cloud items built on the mock API's classes, with the names, ids and types a test gives
 * them. Lists answer the app's sorts and text filters with their own items (a sort by popularity in a
 * country reverses them, so a test can tell which sort was asked for).
 */
public class CloudData {

    /**
     * The radio's on-demand list is built anew from the given shows on every call, so changes to
     * one returned list do not reach the next.
     */
    public static LiveRadioItem radio(final String id, final String name, final ShowItem... shows) {
        return new LiveRadioItemImpl() {
            @Override public String getContentItemID() { return id; }
            @Override public String getName() { return name; }
            @Override public ContentType getContentType() { return ContentType.LIVERADIOS; }
            @Override public LiveRadioOndemands getOndemands() {
                LiveRadioOndemandsImpl ondemands = new LiveRadioOndemandsImpl();
                ondemands.addAll(Arrays.asList(shows));
                return ondemands;
            }
        };
    }

    public static ShowItem show(final String id, final String name, final ContentType type, final Episode... episodes) {
        return new ShowItemImpl() {
            @Override public String getContentItemID() { return id; }
            @Override public String getName() { return name; }
            @Override public ContentType getContentType() { return type; }
            // Arrays.asList gives a fixed-size view of the varargs array, so adding episodes to it
            // throws.
            @Override public List<Episode> getEpisodes() { return Arrays.asList(episodes); }
        };
    }

    public static Episode episode(final String id, final String name) {
        return new EpisodeImpl() {
            @Override public String getContentItemID() { return id; }
            @Override public String getName() { return name; }
            // Any code that asks an episode for its parent fails the test at once with this
            // AssertionError.
            @Override public ShowItem getParent() { throw new AssertionError("the parent is asked of the cloud"); }
        };
    }

    /**
     * The return type is ContentItemImpl rather than the interface, so the result can be passed to
     * items.
     */
    public static ContentItemImpl item(final String name, final ContentType type) {
        return new ContentItemImpl() {
            @Override public String getName() { return name; }
            @Override public ContentType getContentType() { return type; }
        };
    }

    public static ContentItems items(ContentItemImpl... items) {
        ContentItemsImpl list = new ContentItemsImpl();
        list.addAll(Arrays.asList(items));
        return list;
    }

    /**
     * sortBy and filterByTextSearch ignore their arguments and wrap the same items again.
     * sortByPopularityInCountry ignores the country and copies the items in reverse, so r1 to r12
     * comes back as r12 down to r1.
     */
    public static LiveRadioItems radios(final List<LiveRadioItem> items) {
        LiveRadioItemsImpl list = new LiveRadioItemsImpl() {
            @Override public LiveRadioItems sortBy(ContentSortOrder order) { return radios(this); }
            @Override public LiveRadioItems filterByTextSearch(String text) { return radios(this); }
            @Override public LiveRadioItems sortByPopularityInCountry(String countryCode) {
                List<LiveRadioItem> reversed = new ArrayList<LiveRadioItem>(this);
                Collections.reverse(reversed);
                return radios(reversed);
            }
        };
        list.addAll(items);
        return list;
    }

    public static OndemandItems shows(final List<ShowItem> items) {
        OndemandItemsImpl list = new OndemandItemsImpl() {
            // These behave like the radio list: the order, text and category arguments are
            // ignored, and each call returns a new list.
            @Override public OndemandItems sortBy(ContentSortOrder order) { return shows(this); }
            @Override public OndemandItems filterByTextSearch(String text) { return shows(this); }
            @Override public OndemandItems filterByCategory(Category category, CategoryItem item) { return shows(this); }
            // The copy is reversed, so a list built from s1 to s12 comes back as s12 down to s1.
            @Override public OndemandItems sortByPopularityInCountry(String countryCode) {
                List<ShowItem> reversed = new ArrayList<ShowItem>(this);
                Collections.reverse(reversed);
                return shows(reversed);
            }
        };
        list.addAll(items);
        return list;
    }

    public static RecentContentItem played(final String name, final ContentType type, final long when) {
        return new RecentContentItemImpl() {
            @Override public String getName() { return name; }
            @Override public ContentType getContentType() { return type; }
            // The date is built from when, in milliseconds since the epoch, on every call.
            @Override public Date getLastPlayedDate() { return new Date(when); }
        };
    }

    public static CategoryItem categoryItem(final String value, final String name) {
        return new CategoryItemImpl() {
            @Override public String getValue() { return value; }
            @Override public String getName() { return name; }
        };
    }

    /** One category of the given name whose items are the given ones, for any content type. */
    public static Categories categories(final String name, final CategoryItem... items) {
        CategoriesImpl categories = new CategoriesImpl();
        categories.add(new CategoryImpl() {
            @Override public String getName() { return name; }
            @Override public CategoryItems getCategoryItems() {
                return new CategoryItemsImpl() {
                    // The content type is ignored, and every call returns a new list holding all
                    // the given items.
                    @Override public CategoryItems filterByContentType(ContentType contentType) {
                        CategoryItemsImpl all = new CategoryItemsImpl();
                        all.addAll(Arrays.asList(items));
                        return all;
                    }
                };
            }
        });
        return categories;
    }
}
