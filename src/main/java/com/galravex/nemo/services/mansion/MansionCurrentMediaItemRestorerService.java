/*
 * Singleton bean that answers MansionCurrentMediaItemRestorer by delegating to
 * PersistentPlayingQueueService. After injection, init registers a restore listener with the queue
 * service. When the queue is restored, the currently set listener, if any, gets the queue's
 * currently played item. Only one listener is held: setting a new one replaces the old one, and
 * null turns notification off.
 */
package com.galravex.nemo.services.mansion;

import com.googlecode.androidannotations.annotations.AfterInject;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.api.Scope;
import com.galravex.nemo.services.nowplaying.PersistentPlayingQueueService;
import com.galravex.nemo.services.nowplaying.PlayingQueueRestoreListener;
import com.galravex.nemo.services.nowplaying.mediaitem.MediaItem;

@EBean(scope=Scope.Singleton)
public class MansionCurrentMediaItemRestorerService implements MansionCurrentMediaItemRestorer {

	@Bean
	PersistentPlayingQueueService persistentPlayingQueueService;

	CurrentMediaItemRestoreListener listener = null;

	/**
	 * Must run after persistentPlayingQueueService is injected, because it dereferences it; the
	 * listener field is read at callback time, so a listener set later still gets notified.
	 */
	@AfterInject
	void init() {
		persistentPlayingQueueService.registerPlayingQueueRestoredListener(new PlayingQueueRestoreListener() {

			@Override
			public void onPlayingQueueRestored() {
				if(listener != null) {
					listener.onCurrentMediaItemRestored(persistentPlayingQueueService.getCurrentlyPlayedMediaItem());
				}
			}
		});
	}

	@Override
	public MediaItem getCurrentMediaItem() {
		return persistentPlayingQueueService.getCurrentlyPlayedMediaItem();
	}

	@Override
	public boolean wasRestored() {
		return persistentPlayingQueueService.isPlayingQueueRestored();
	}

	@Override
	public void setCurrentMediaItemRestoreListener(CurrentMediaItemRestoreListener listener) {
		this.listener  = listener;
	}

}
