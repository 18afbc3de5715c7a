/*
 * Builds a plain-text share message from albums, tracks, content items or an episode, and hands it
 * to the system chooser. Each list method turns every item into one line and joins the lines with
 * newlines through appendLine. The single-item methods wrap their item in a one-element list, and
 * all paths end in share.
 */
package com.galravex.nemo.util;

import android.app.Activity;
import android.content.Intent;

import com.googlecode.androidannotations.annotations.EBean;
import com.galravex.flow.client.content.ContentItem;
import com.galravex.flow.client.content.Episode;
import com.galravex.flow.client.content.LiveRadioItem;
import com.galravex.flow.client.content.ShowItem;
import com.galravex.flow.client.flowsongs.Album;
import com.galravex.flow.client.flowsongs.Artist;
import com.galravex.flow.client.flowsongs.Track;
import com.calnevia.purelounge.R;

import java.util.Arrays;
import java.util.List;

/**
 * Shares items as plain text through the apps the user picks, one line per item: the name, the
 * artist for albums and tracks, and the web page for radio and show items.
 */
@EBean
public class ShareHelper {

    public void shareAlbum(Activity activity, Album album) {
        shareAlbums(activity, Arrays.asList(album));
    }

    public void shareAlbums(Activity activity, List<? extends Album> albums) {
        StringBuilder text = new StringBuilder();
        for (Album album : albums) {
            // For example, album "X" by artist "Y" gives the line "X - Y".
            appendLine(text, withArtist(album.getName(), album.getArtist()));
        }
        share(activity, text);
    }

    public void shareTracks(Activity activity, Track... tracks) {
        shareTracks(activity, Arrays.asList(tracks));
    }

    public void shareTracks(Activity activity, List<? extends Track> tracks) {
        StringBuilder text = new StringBuilder();
        for (Track track : tracks) {
            appendLine(text, withArtist(track.getName(), track.getArtist()));
        }
        share(activity, text);
    }

    public void shareContentItem(Activity activity, ContentItem contentItem) {
        shareContentItems(activity, Arrays.asList(contentItem));
    }

    public void shareContentItems(Activity activity, List<? extends ContentItem> contentItems) {
        StringBuilder text = new StringBuilder();
        for (ContentItem contentItem : contentItems) {
            String webUrl = null;
            // Only show and live radio items that report a web URL get one appended; any other
            // content item shares its name alone.
            if (contentItem instanceof ShowItem && ((ShowItem) contentItem).hasWebUrl()) {
                webUrl = ((ShowItem) contentItem).getWebUrl();
            } else if (contentItem instanceof LiveRadioItem && ((LiveRadioItem) contentItem).hasWebUrl()) {
                webUrl = ((LiveRadioItem) contentItem).getWebUrl();
            }
            appendLine(text, webUrl != null ? contentItem.getName() + " " + webUrl : contentItem.getName());
        }
        share(activity, text);
    }

    public void shareEpisode(Activity activity, Episode episode) {
        // An episode shares only its name, as a single line.
        share(activity, new StringBuilder(episode.getName()));
    }

    private static String withArtist(String name, Artist artist) {
        // A null artist or a null artist name leaves the name on its own.
        return artist != null && artist.getName() != null ? name + " - " + artist.getName() : name;
    }

    private static void appendLine(StringBuilder text, String line) {
        // The newline goes before every line except the first, so the text has no leading or
        // trailing newline. An empty list gives empty text.
        if (text.length() > 0) {
            text.append('\n');
        }
        text.append(line);
    }

    private void share(Activity activity, CharSequence text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        // The chooser asks the user for a target app each time and is titled with the share
        // string.
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share)));
    }
}
