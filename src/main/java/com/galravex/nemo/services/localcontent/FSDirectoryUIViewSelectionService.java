/*
 * Turns a loaded FSDirectoryContent into the fragment that shows it. Checks run in this order:
 * missing, subdirectories plus audio, subdirectories only, audio only, then empty. Each content
 * fragment receives only the directory path. The empty case distinguishes folders holding only
 * unplayable files from truly empty ones. For navigation, a null path returns to the music browser
 * at page 0. Any other path opens the two-pane or single-pane directory activity, chosen by the
 * twoPane boolean resource.
 */
package com.galravex.nemo.services.localcontent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.annotations.RootContext;
import com.googlecode.androidannotations.api.Scope;
import com.galravex.nemo.activities.common.EmptyContentFragment;
import com.galravex.nemo.activities.common.EmptyContentFragment_;
import com.galravex.nemo.activities.local.filesystem.FSDirectorySinglePaneActivity_;
import com.galravex.nemo.activities.local.filesystem.FSDirectoryTwoPaneActivity_;
import com.galravex.nemo.activities.local.filesystem.FSMultitypeContentFragment_;
import com.galravex.nemo.activities.local.filesystem.FSSubdirectoriesFragment_;
import com.galravex.nemo.activities.local.filesystem.FSTracksFragment_;
import com.galravex.nemo.activities.music.MusicActivity_;
import com.calnevia.purelounge.R;

/**
 * This service allows for retrieving Fragment
 * that should be displayed for given FSDirectoryContent object.
 * It can handle cases like "no content available", "just subdirectories", "just audio files" and
 * "subdirectories + all audio files".
 */
@EBean(scope = Scope.Singleton)
public class FSDirectoryUIViewSelectionService {

    /**
     * Needed to read the twoPane resource in isTablet.
     */
    @RootContext
    Context context;
    @Bean
    FSContentService contentService;

    /**
     * Get fragment based on FSDirectoryContent.
     * 
     * It can handle cases like "no content available", "just subdirectories", "just audio files" and
     * "subdirectories + all audio files".
     */
    public Fragment getDetailsFragmentForFSDirectory(FSDirectoryContent loadedDirectoryContent) {
        Fragment fragment;

        // FSContentService returns null for a directory that does not exist.
        if ( loadedDirectoryContent == null )
        {
            fragment = EmptyContentFragment_
                            .builder()
                            .reasonOfEmptiness( EmptyContentFragment.ReasonOfEmptiness.SUCH_PATH_DOES_NOT_EXIST )
                            .build();
        }
        else if ( loadedDirectoryContent.hasSubdirectories() && loadedDirectoryContent.hasAudioFiles() )
        {
            // Needed when both subdirectories and audio files exist, so one screen shows both
            // kinds.
            fragment = FSMultitypeContentFragment_
                            .builder()
                            .thisDirectoryPath(loadedDirectoryContent.getPath() )
                            .build();

        }
        else if (loadedDirectoryContent.hasSubdirectories())
        {
            fragment = FSSubdirectoriesFragment_
                            .builder()
                            .thisDirectoryPath(loadedDirectoryContent.getPath())
                            .build();

        }
        else if (loadedDirectoryContent.hasAudioFiles())
        {
            fragment = FSTracksFragment_
                            .builder()
                            .thisDirectoryPath(loadedDirectoryContent.getPath())
                            .build();
        }
        else
        {
            // The main directory has null audio files and a false non-audio flag. With no SD cards
            // found it lands here as NO_CONTENT_AVAILABLE.
            fragment = EmptyContentFragment_
                            .builder()
                            .reasonOfEmptiness(
                                            loadedDirectoryContent.hasNonAudioFiles() ? // we have non audio content ?
                                                            EmptyContentFragment.ReasonOfEmptiness.NO_PLAYABLE_CONTENT :
                                                            EmptyContentFragment.ReasonOfEmptiness.NO_CONTENT_AVAILABLE
                            )
                            .build();
        }

        return fragment;
    }


    /**
     * Get the intent of the activity showing the given directory; a null path leads back to the music browser.
     */
    public Intent getDetailsActivityIntentForFSDirectory(Activity fromActivity, String directoryPath) {
        Intent intent;

        // FSContentService's parent-path helpers return null at the main directory and /storage,
        // which leads back here.
        if ( ( directoryPath == null ) )
        {
            intent = getBrowseIntent(fromActivity);
        }
        else
        {
            // The same path goes to either activity. Only the layout resource decides which one.
            intent = isTablet() ? FSDirectoryTwoPaneActivity_
                            .createIntent(fromActivity, directoryPath) :
                                  FSDirectorySinglePaneActivity_
                            .createIntent(fromActivity, directoryPath);
        }

        return intent;
    }

    private Intent getBrowseIntent(Activity fromActivity) {
        Intent intent = new Intent(fromActivity, MusicActivity_.class);
        // Page 0 is passed as the starting page.
        intent.putExtra("INITIAL_PAGE", 0);

        return intent;
    }

    private boolean isTablet() {
        return context.getResources().getBoolean(R.bool.twoPane);
    }
}
