/*
 * Stores an identifier for the item now playing, read from the launching activity's intent. The
 * extra's key is chosen by the type of the playing item or the object it wraps.
 * setLastPlayedMediaItemID takes the current item from the injected NowPlayingService and
 * overwrites the stored id. getLastPlayedMediaItemID returns whatever was stored last, or null
 * before any successful set.
 */
package com.galravex.nemo.services.nowplaying;

import android.content.Context;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.api.Scope;
import com.galravex.flow.client.content.Episode;
import com.galravex.flow.client.content.LiveRadioItem;
import com.galravex.flow.client.content.ShowItem;
import com.galravex.flow.client.flowsongs.Track;
import com.galravex.nemo.services.nowplaying.mediaitem.MediaItem;
import com.galravex.nemo.services.nowplaying.mediaitem.MediaServerTrackMediaItem;

@EBean(scope = Scope.Singleton)
public class MediaIdService {

    @Bean
    NowPlayingService nowPlayingService;

    String lastPlayedMediaItemID;

    /**
     * Does nothing when no item is playing, so the previous id stays. Otherwise the context must
     * be a SherlockFragmentActivity, or the cast throws ClassCastException. If no branch matches,
     * the stored id is also left unchanged. A matching branch stores null when its extra is absent
     * from the intent.
     */
    public void setLastPlayedMediaItemID(Context context) {
        MediaItem currentlyPlayedMediaItem = nowPlayingService.getCurrentlyPlayedMediaItem();
        if (currentlyPlayedMediaItem != null) {
            SherlockFragmentActivity activity = (SherlockFragmentActivity) context;
            Object wrappedObject = currentlyPlayedMediaItem.getWrappedObject();

            if (wrappedObject instanceof Track) {
                lastPlayedMediaItemID = activity.getIntent().getStringExtra("ALBUM_ID");
            } else if (wrappedObject instanceof Episode) {
                lastPlayedMediaItemID = activity.getIntent().getStringExtra("CONTENT_ITEM_ID");
            } else if (wrappedObject instanceof LiveRadioItem) {
                lastPlayedMediaItemID = activity.getIntent().getStringExtra("LIVE_RADIO_ITEM_ID");
            } else if (wrappedObject instanceof ShowItem) {
                lastPlayedMediaItemID = activity.getIntent().getStringExtra("PURE_SOUND_ID");
            } else if (wrappedObject instanceof com.galravex.nemo.datamodel.localcontent.Track) {
                lastPlayedMediaItemID = activity.getIntent().getStringExtra("ALBUM_KEY");
            } else if (currentlyPlayedMediaItem instanceof MediaServerTrackMediaItem) {
                lastPlayedMediaItemID = activity.getIntent().getStringExtra("ID");
            }
        }
    }

    public String getLastPlayedMediaItemID() {
        return lastPlayedMediaItemID;
    }
}
