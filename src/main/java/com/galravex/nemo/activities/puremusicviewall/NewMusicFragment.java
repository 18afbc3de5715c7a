/*
 * Paged album list of new music; the base AlbumListFragment asks loadData for each page number and
 * gets that page from MusicService.
 */
package com.galravex.nemo.activities.puremusicviewall;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EFragment;
import com.galravex.flow.client.flowsongs.Album;
import com.galravex.nemo.activities.common.AlbumListFragment;
import com.galravex.nemo.services.MusicService;

import java.util.List;

@EFragment
public class NewMusicFragment extends AlbumListFragment
{

    @Bean MusicService musicService;

    @Override
    protected List<Album> loadData(int pageNo) {
        return musicService.getAllNewMusicByPage(pageNo);
    }
}
