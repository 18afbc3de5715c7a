/*
 * A content root that hands out a fresh empty object from each accessor. Every category getter
 * returns a new CategoriesImpl, every list getter returns a new empty list type, and every lookup
 * by ID returns a new blank item whatever ID is passed. Nothing is stored, so two calls never
 * return the same instance, and changes to one result do not show in the next. Every has check
 * returns false, matching the empty results, so callers that test before reading take the empty
 * path.
 */
package com.galravex.flow.client.content.mock;

import com.galravex.flow.client.content.Categories;
import com.galravex.flow.client.content.Content;
import com.galravex.flow.client.content.ContentItem;
import com.galravex.flow.client.content.ContentItems;
import com.galravex.flow.client.content.LiveRadioItem;
import com.galravex.flow.client.content.LiveRadioItems;
import com.galravex.flow.client.content.OndemandItems;
import com.galravex.flow.client.content.ShowItem;
import com.galravex.flow.client.content.ShowItems;
import com.galravex.flow.client.core.Country;

import java.util.Collections;
import java.util.List;

public class ContentImpl implements Content {

	public Content clone() {
		return new ContentImpl();
	}

	/**
	 * The ID is ignored, so a null or unknown ID still yields a blank ContentItemImpl instead of
	 * null.
	 */
	public ContentItem getContentItem(String contentItemID) {
		return new ContentItemImpl();
	}

	public ContentItems getContentItems() {
		return new ContentItemsImpl();
	}

	/**
	 * Collections.emptyList is immutable, so adding countries to the result throws
	 * UnsupportedOperationException.
	 */
	public List<Country> getCountries() {
		return Collections.emptyList();
	}

	/**
	 * Listen-again, podcast and pure-sound lookups all return ShowItemImpl, so their results
	 * cannot be told apart by type.
	 */
	public ShowItem getListenAgain(String showID) {
		return new ShowItemImpl();
	}

	public Categories getListenAgainCategories() {
		return new CategoriesImpl();
	}

	public ShowItems getListenAgains() {
		return new ShowItemsImpl();
	}

	public LiveRadioItem getLiveRadio(String contentItemID) {
		return new LiveRadioItemImpl();
	}

	public Categories getLiveRadioCategories() {
		return new CategoriesImpl();
	}

	public LiveRadioItems getLiveRadios() {
		return new LiveRadioItemsImpl();
	}

	public Categories getOndemandCategories() {
		return new CategoriesImpl();
	}

	public OndemandItems getOndemands() {
		return new OndemandItemsImpl();
	}

	public ShowItem getPodcast(String showID) {
		return new ShowItemImpl();
	}

	public Categories getPodcastCategories() {
		return new CategoriesImpl();
	}

	public ShowItems getPodcasts() {
		return new ShowItemsImpl();
	}

	public ShowItem getPureSound(String showID) {
		return new ShowItemImpl();
	}

	public Categories getPureSoundCategories() {
		return new CategoriesImpl();
	}

	public ShowItems getPureSounds() {
		return new ShowItemsImpl();
	}

	public boolean hasContentItems() {
		return false;
	}

	public boolean hasCountries() {
		return false;
	}

	public boolean hasListenAgainCategories() {
		return false;
	}

	public boolean hasListenAgains() {
		return false;
	}

	public boolean hasLiveRadioCategories() {
		return false;
	}

	public boolean hasLiveRadios() {
		return false;
	}

	public boolean hasOndemandCategories() {
		return false;
	}

	public boolean hasOndemands() {
		return false;
	}

	public boolean hasPodcastCategories() {
		return false;
	}

	public boolean hasPodcasts() {
		return false;
	}

	public boolean hasPureSoundCategories() {
		return false;
	}

	public boolean hasPureSounds() {
		return false;
	}

}
