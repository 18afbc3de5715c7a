/*
 * Kinds of history entries; HistoryRecentItem assigns one to each item it builds.
 */
package com.galravex.nemo.datamodel.me.history;

public enum HistoryItemType {
	LIVERADIOS, PURESOUNDS, TRACKS, PODCASTS, LISTENAGAINS
}
