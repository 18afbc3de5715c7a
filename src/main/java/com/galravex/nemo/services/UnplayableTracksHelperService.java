/*
 * Decides whether tracks can be played: a track counts as playable if it has a streaming, preview
 * or offline streaming URL. The static helpers apply this test to one track or to a collection,
 * and the bean relays info messages about unplayable content to registered listeners.
 */
package com.galravex.nemo.services;

import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.api.Scope;
import com.galravex.flow.client.flowsongs.Track;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

@EBean(scope = Scope.Singleton)
public class UnplayableTracksHelperService {

	/**
	 * The copy-on-write set lets listeners be added or removed while showInfoMessage is iterating.
	 */
	private CopyOnWriteArraySet<UnplayableContentListener> listeners = new CopyOnWriteArraySet<UnplayableContentListener>();
	
	public static interface UnplayableContentListener {
		void onUnplayableContentAvailable(int stringResId);
	}
	
	public static boolean isTrackPlayable(Track track) {
		return (track.hasStreamingUrl())
				|| (track.hasPreviewUrl())
				|| (track.hasOfflineStreamingUrl());
	}
	
	/**
	 * True as soon as one track lacks all three URLs; a null or empty collection gives false.
	 */
	public static boolean containsUnplayableContent(Collection<? extends Track> elements) {
	    if (elements != null) {
	        for (Track track : elements) {
	            if (!isTrackPlayable(track)) return true;
	        }
	    }
	    return false;
	}
	
	/**
	 * True as soon as one track is playable, so a null or empty collection gives false.
	 */
	public static boolean isContentPlayable(Collection<? extends Track> elements) {
	    if (elements != null) {
	        for (Track track : elements) {
	            if (isTrackPlayable(track)) return true;
	        }
	    }
	    return false;
	}
	
	/**
	 * Returns a new list holding the playable tracks in their original order and leaves the input
	 * unchanged; a null list throws NullPointerException.
	 */
	public static <E extends Track> List<E> filterUnplayableTracks(List<E> items) {
		List<E> result = new ArrayList<E>();
		for (E track: items) {
			if (isTrackPlayable(track)) {
				result.add(track);
			}
		}
		return result;
	}
	
	public void showInfoMessage(int stringResId) {
		for(UnplayableContentListener l: listeners) {
			l.onUnplayableContentAvailable(stringResId);
		}
	}
	
	public void registerUnplayableContentListener(UnplayableContentListener listener) {
		listeners.add(listener);
	}
	
	public void unregisterUnplayableContentListener(UnplayableContentListener listener) {
		listeners.remove(listener);
	}
}
