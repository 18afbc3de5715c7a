/*
 * Gives one context menu for a now-playing media item by unwrapping it and delegating to the
 * handler for its wrapped type. Types are checked in this order: a flow Track, then an Episode,
 * then a local-content Track. Adapter creation, the show decision and action selection all use the
 * same three-way dispatch. A wrapped object of any other type gets no adapter, no menu and no
 * action.
 */
package com.galravex.nemo.widget.contextmenu.mediaitem;

import android.widget.ListAdapter;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.galravex.flow.client.content.Episode;
import com.galravex.flow.client.flowsongs.Track;
import com.galravex.nemo.services.nowplaying.mediaitem.MediaItem;
import com.galravex.nemo.widget.contextmenu.BaseContextMenuHandler;
import com.galravex.nemo.widget.contextmenu.ContextAction;
import com.galravex.nemo.widget.contextmenu.OnContextActionListener;
import com.galravex.nemo.widget.contextmenu.episode.EpisodeContextMenuHandler;
import com.galravex.nemo.widget.contextmenu.localtrack.LocalTrackContextMenuHandler;
import com.galravex.nemo.widget.contextmenu.track.TrackContextMenuHandler;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MediaItemContextMenuHandler extends BaseContextMenuHandler<MediaItem> {

    private static final Logger logger = LoggerFactory.getLogger(MediaItemContextMenuHandler.class);

    /**
     * These three delegates are shared by the dispatch methods and the inner listener. They are
     * set once in the constructor and never replaced.
     */
    TrackContextMenuHandler trackContextMenuHandler;
    EpisodeContextMenuHandler episodeContextMenuHandler;
    LocalTrackContextMenuHandler localTrackContextMenuHandler;

    public MediaItemContextMenuHandler(SherlockFragmentActivity context, TrackContextMenuHandler trackContextMenuHandler,
            EpisodeContextMenuHandler episodeContextMenuHandler, LocalTrackContextMenuHandler localTrackContextMenuHandler) {
        super(context);
        // The listener is an inner class that needs this instance, so it cannot be built inside
        // the super() call's arguments. It is therefore set straight after that call.
        this.setListener(new OnMediaItemContextActionListener());

        this.trackContextMenuHandler = trackContextMenuHandler;
        this.episodeContextMenuHandler = episodeContextMenuHandler;
        this.localTrackContextMenuHandler = localTrackContextMenuHandler;
    }

    @SuppressWarnings("rawtypes")
    @Override
    public ListAdapter createContextMenuAdapterFor(MediaItem mediaItem) {
        // Two different Track classes are involved: the imported flow Track and the fully
        // qualified local-content Track. A null result means the wrapped type matched none of the
        // three.
        return mediaItem.getWrappedObject() instanceof Track ?
                trackContextMenuHandler.createContextMenuAdapterFor((Track)mediaItem.getWrappedObject()) :
                    mediaItem.getWrappedObject() instanceof Episode ?
                            episodeContextMenuHandler.createContextMenuAdapterFor((Episode)mediaItem.getWrappedObject()) :
                                mediaItem.getWrappedObject() instanceof com.galravex.nemo.datamodel.localcontent.Track ?
                                        localTrackContextMenuHandler.createContextMenuAdapterFor((com.galravex.nemo.datamodel.localcontent.Track)mediaItem.getWrappedObject()) :
                                            null;
    }

    @Override
    public boolean showContextMenuFor(MediaItem mediaItem) {
        // Returns false for unknown wrapped types, so no menu is shown for them. For known types,
        // the delegate's own rule decides; for example, a local track without an album key gives
        // false.
        return mediaItem.getWrappedObject() instanceof Track ?
                trackContextMenuHandler.showContextMenuFor((Track)mediaItem.getWrappedObject()) :
                    mediaItem.getWrappedObject() instanceof Episode ?
                            episodeContextMenuHandler.showContextMenuFor((Episode)mediaItem.getWrappedObject()) :
                                mediaItem.getWrappedObject() instanceof com.galravex.nemo.datamodel.localcontent.Track ?
                                        localTrackContextMenuHandler.showContextMenuFor((com.galravex.nemo.datamodel.localcontent.Track)mediaItem.getWrappedObject()) :
                                            false;
    }

    /**
     * Passes each selection to the listener registered on the delegate handler that matches the
     * wrapped object's type, casting the object to that handler's subject type.
     */
    class OnMediaItemContextActionListener implements OnContextActionListener<MediaItem> {

        @Override
        public void onContextActionSelected(ContextAction action, MediaItem mediaItem) {
            if (mediaItem.getWrappedObject() instanceof Track) {
                trackContextMenuHandler.getListener().onContextActionSelected(action, (Track)mediaItem.getWrappedObject());

            } else if (mediaItem.getWrappedObject() instanceof Episode) {
                episodeContextMenuHandler.getListener().onContextActionSelected(action, (Episode)mediaItem.getWrappedObject());

            } else if (mediaItem.getWrappedObject() instanceof com.galravex.nemo.datamodel.localcontent.Track) {
                localTrackContextMenuHandler.getListener().onContextActionSelected(action, (com.galravex.nemo.datamodel.localcontent.Track)mediaItem.getWrappedObject());

            }
        }

    }
}
