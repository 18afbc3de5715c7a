/*
 * Wires an album ListView to an endless, paging adapter fed by the given loader, with rows filled
 * by AlbumListInteractions. Call init once the list view exists; clicks open AlbumActivity for the
 * tapped album.
 */
package com.galravex.nemo.widget.nemostandardlist;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galravex.flow.client.flowsongs.Album;
import com.galravex.nemo.activities.album.AlbumActivity;
import com.melsavia.android.widget.list.PageableDataLoader;

public class AlbumListHandler {
    Activity activity;
    ListView listView;
    PageableDataLoader<Album> dataLoader;


    protected AlbumListHandler(Activity activity, ListView listView, PageableDataLoader<Album> dataLoader) {
        this.activity = activity;
        this.listView = listView;
        this.dataLoader = dataLoader;
    }

    public static AlbumListHandler getInstance(Activity activity, ListView listView, PageableDataLoader<Album> dataLoader) {
        return new AlbumListHandler(activity, listView, dataLoader);
    }

    public void init() {
        final AlbumListInteractions listInteractions = new AlbumListInteractions(activity);
        // AlbumListInteractions serves only as the row mapper here; its own click handling is not
        // used, since the listener below opens the album directly.
        NemoEndlessAdapter<Album> listAdapter = new NemoEndlessAdapter<Album>(activity, NemoListAdapter.Configuration.getNew().setShowUrlImages(), listInteractions, dataLoader);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items come from the list's adapter at the clicked position; a null item is
                // ignored.
                Album album = (Album) parent.getAdapter().getItem(position);
                if (album != null) {
                    AlbumActivity.start(activity, album);
                }
            }
        });
    }

}
