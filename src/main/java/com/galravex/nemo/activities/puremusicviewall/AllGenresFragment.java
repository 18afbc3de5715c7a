/*
 * Shows every music genre as a list inside a two-pane screen, picks the genre named by the
 * fragment argument once loading ends, and opens the chosen genre's albums either as an embedded
 * GenreFragment or as a separate GenreActivity. The base TwoPaneFragment drives the calls;
 * loadData stores the genre list that getSelectionAfterLoad later searches, so the lookup depends
 * on loading having finished first.
 */
package com.galravex.nemo.activities.puremusicviewall;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.ArrayAdapter;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.FragmentArg;
import com.galravex.flow.client.flowsongs.MusicGenre;
import com.galravex.nemo.activities.common.TwoPaneFragment;
import com.galravex.nemo.services.MusicService;
import com.galravex.nemo.widget.nemostandardlist.ListDataMapper;
import com.galravex.nemo.widget.nemostandardlist.NemoListAdapter;
import com.galravex.nemo.widget.nemostandardlist.RowData;
import com.calnevia.purelounge.R;

import java.util.List;

@EFragment
public class AllGenresFragment extends TwoPaneFragment<MusicGenre> {

    @Bean
    MusicService musicService;

    @FragmentArg(PureMusicViewAllActivity.GENRE_NAME)
    String genreName;

    @FragmentArg(PureMusicViewAllActivity.PURE_MUSIC_CATEGORY_NAME)
    String pureMusicCategoryName;

    List<MusicGenre> allMusicGenres;
    private Context appContext;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The row mapper reads strings through this context, so rows can only be filled after
        // onAttach has run.
        appContext = activity.getApplicationContext();
    }

    @Override
    protected ArrayAdapter<MusicGenre> createAdapter() {
        NemoListAdapter<MusicGenre> adapter = new NemoListAdapter<MusicGenre>(getActivity(), NemoListAdapter.Configuration.getNew(),
                new ListDataMapper<MusicGenre>() {
                    @Override
                    public void fillRowData(RowData rowData, MusicGenre item) {
                        // The row shows the translated name, while the preselection lookup below
                        // compares against the untranslated getName().
                        rowData.title = MusicService.GenreNameTranslator.getName(item);
                        rowData.contentDescription = appContext.getString(R.string.genre);
                    }
                });
        return adapter;
    }

    @Override
    protected List<MusicGenre> loadData() {
        allMusicGenres = musicService.getAllMusicGenres();
        return allMusicGenres;
    }

    @Override
    protected int getSelectionAfterLoad() {
        return getGenreIndexByName(genreName);
    }

    private int getGenreIndexByName(String genreName) {
        // Searches the list stored by loadData; if loadData has not run, allMusicGenres is still
        // null.
        for (int i = 0; i < allMusicGenres.size(); i++) {
            MusicGenre musicGenre = allMusicGenres.get(i);
            // Matching ignores case, so "jazz" selects "Jazz"; a null genreName never matches
            // because equalsIgnoreCase(null) returns false.
            if (musicGenre.getName().equalsIgnoreCase(genreName)) {
                return i;
            }
        }
        // With no match, including a missing genre argument, the first genre is selected.
        return 0;
    }

    @Override
    protected Fragment getDetailsFragment(int selectedItemPos, MusicGenre defaultSelectedGenre) {
        // The details pane is keyed by genre id, not by name.
        GenreFragment frag = GenreFragment_.builder().genreId(defaultSelectedGenre.getId()).build();
        return frag;
    }

    @Override
    protected void startDetailsActivity(int selectedItemPos, MusicGenre selectedGenre) {
        // A null selection starts nothing.
        if (selectedGenre != null) {
            GenreActivity.start(getActivity(), selectedGenre);
        }
    }

    @Override
    protected String getListTitle() {
        return getString(R.string.genres);
    }
}
