/*
 * Entry point to the content catalogue, split by kind: live radio, on-demand, listen-again,
 * podcasts and pure sound, plus countries and generic content items. Live radio, listen-again,
 * podcasts and pure sound each give a full list, a lookup of one item by id and the categories
 * used to filter that list. On-demand gives the list and categories but no single-item lookup.
 * Each list is guarded by a has-method.
 */
package com.galravex.flow.client.content;

import com.galravex.flow.client.core.Country;

import java.util.List;

public interface Content {
public Content clone();
public ContentItem getContentItem(String contentItemID);
public ContentItems getContentItems();
public boolean hasContentItems();
public List<Country> getCountries();
public boolean hasCountries();
public ShowItem getListenAgain(String id);
public ShowItems getListenAgains();
public boolean hasListenAgains();
public Categories getListenAgainCategories();
public boolean hasListenAgainCategories();
public LiveRadioItem getLiveRadio(String id);
public LiveRadioItems getLiveRadios();
public boolean hasLiveRadios();
public Categories getLiveRadioCategories();
public boolean hasLiveRadioCategories();
/**
 * OndemandItems extends ShowItems, so on-demand entries are ShowItem values like listen-agains and
 * podcasts.
 */
public OndemandItems getOndemands();
public boolean hasOndemands();
public Categories getOndemandCategories();
public boolean hasOndemandCategories();
public ShowItem getPodcast(String id);
public ShowItems getPodcasts();
public boolean hasPodcasts();
public Categories getPodcastCategories();
public boolean hasPodcastCategories();
public ShowItem getPureSound(String id);
public ShowItems getPureSounds();
public boolean hasPureSounds();
public Categories getPureSoundCategories();
public boolean hasPureSoundCategories();
}
