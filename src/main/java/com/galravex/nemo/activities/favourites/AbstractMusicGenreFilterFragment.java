/*
 * Base for favourites lists filtered by music genre. Genres come from the music service, and the
 * genre picker's names start with an all-genres entry followed by the name of each fetched genre.
 */
package com.galravex.nemo.activities.favourites;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EFragment;
import com.galravex.flow.client.flowsongs.MusicGenre;
import com.galravex.nemo.services.MusicService;
import com.galravex.nemo.services.nowplaying.NowPlayingService;
import com.calnevia.purelounge.R;

import java.util.ArrayList;
import java.util.List;

@EFragment
public abstract class AbstractMusicGenreFilterFragment<T> extends AbstractFavouritesFragment<T, MusicGenre> {
	
	@Bean
	MusicService musicService;

	@Bean
	NowPlayingService nowPlayingService;
	
	@Override
	String getBrowseButtonTitle() {
		return getString(R.string.favourites_empty_list_button);
	}
	
	@Override
	List<MusicGenre> fetchGenres() {
		return musicService.getAllMusicGenres();
	}
	
	@Override
	List<CharSequence> getGenreNames() {
		// Index 0 is always the all-genres entry, so the fetched genre at position i appears at
		// i+1; with no genres fetched, the list holds only that entry.
		List<CharSequence> genreNames = new ArrayList<CharSequence>();
		genreNames.add(appContext.getString(R.string.all_genres));
		if (getGenres() != null) {
			for (MusicGenre genre : getGenres()) {
				genreNames.add(genre.getName());
			}
		}
		return genreNames;
	}
	
}
