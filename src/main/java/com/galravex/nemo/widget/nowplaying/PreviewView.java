package com.galravex.nemo.widget.nowplaying;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galravex.nemo.services.nowplaying.mediaitem.MediaItem;
import com.calnevia.purelounge.R;

/**
 * Note shown over the player while only a preview of the played track can be heard. It holds the
 * dismissPreview button, whose click its host handles.
 */
public class PreviewView extends LinearLayout {

    private TextView previewText;

    public PreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.wdgt_preview_view, this);
        previewText = (TextView) findViewById(R.id.previewText);
    }

    /**
     * Shown only for an item that plays as a preview and whose note the user has not dismissed.
     * A user with unlimited tracks gets a preview only for a track not available in full; anyone
     * else is told a subscription plays full tracks.
     */
    public void updatePreview(MediaItem mediaItem, boolean previewTextDismissed, boolean hasUnlimitedTracks) {
        boolean show = mediaItem != null && mediaItem.isPreview() && !previewTextDismissed;
        if (show) {
            previewText.setText(hasUnlimitedTracks ? R.string.preview_track_not_available : R.string.preview_subscribe_for_full_tracks);
        }
        setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
