/*
 * Browses folders in a two-pane layout. onStart sets the action bar, then commits a progress
 * fragment and, right after it, a two-pane fragment for the current path. The current path starts
 * from the intent extra and is updated by onSelectedItemChange whenever the pane reports a
 * selected file. It is kept across recreation through the saved-state bundle, so the screen
 * reopens at the last selection. The title and the up target both come from the parent of the
 * current path.
 */
package com.galravex.nemo.activities.local.filesystem;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.actionbarsherlock.app.ActionBar;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.Extra;
import com.galravex.nemo.activities.common.BaseNemoActivity;
import com.galravex.nemo.activities.common.ProgressFragment_;
import com.galravex.nemo.activities.common.TwoPaneFragment;
import com.galravex.nemo.services.localcontent.FSContentService;
import com.galravex.nemo.services.localcontent.FSDirectoryUIViewSelectionService;
import com.calnevia.purelounge.R;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EActivity
public class FSDirectoryTwoPaneActivity extends BaseNemoActivity implements TwoPaneFragment.SelectedItemChangeListener<File>
{

    private static final String EXTRA_THIS_DIRECTORY_PATH = "EXTRA_THIS_DIRECTORY_PATH";
    /**
     * A separate key from the extra, so a saved path can be told apart from the one the activity
     * was started with.
     */
    protected static final String THIS_DIRECTORY_SAVE_STATE = "THIS_DIRECTORY_SAVE_STATE";
    private static final Logger logger = LoggerFactory.getLogger(FSDirectoryTwoPaneActivity.class);

    @Extra(EXTRA_THIS_DIRECTORY_PATH)
    String thisDirectoryPath;

    @Bean
    FSContentService contentService;

    @Bean
    FSDirectoryUIViewSelectionService viewSelectionService;

    public static void start(Activity fromActivity,
            String thisDirectoryPath)
    {
        Intent intent = new Intent(fromActivity, FSDirectoryTwoPaneActivity_.class);
        intent.putExtra(EXTRA_THIS_DIRECTORY_PATH, thisDirectoryPath);
        fromActivity.startActivity(intent);
    }

    public static Intent createIntent(Activity fromActivity,
            String thisDirectoryPath)
    {
        Intent intent = new Intent(fromActivity, FSDirectoryTwoPaneActivity_.class);
        intent.putExtra(EXTRA_THIS_DIRECTORY_PATH, thisDirectoryPath);
        return intent;
    }

    @Override
    protected int getLayoutId()
    {
        return 0;
    }

    @Override
    protected Intent getUpIntent()
    {
        String parentDirectoryPath =
                contentService.getParentDirectoryPath(thisDirectoryPath);
        return viewSelectionService.getDetailsActivityIntentForFSDirectory(this, parentDirectoryPath);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null)
        {
            // The extra's path is replaced only when a saved value exists; a missing or null saved
            // value keeps it.
            String thisDirectorySaveState = savedInstanceState.getString(THIS_DIRECTORY_SAVE_STATE);
            if (thisDirectorySaveState != null)
            {
                thisDirectoryPath = thisDirectorySaveState;
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        // Saves the current path, which differs from the extra once the user has selected
        // something in the pane.
        outState.putString(THIS_DIRECTORY_SAVE_STATE, thisDirectoryPath);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        initActionBar();
        // Both commits are queued and run in order, so the second replaces the progress fragment
        // in R.id.content.
        setFragment(ProgressFragment_.builder().build());
        // A new two-pane fragment is built on each start, opening at whichever path is current at
        // that moment.
        setFragment(FSDirectoryTwoPaneFragment_.builder().thisDirectoryPath(thisDirectoryPath).build());
    }

    /**
     * Only stores the path. getUpIntent reads it when up is pressed, but the title is not
     * refreshed until initActionBar runs again on the next onStart.
     */
    public void onSelectedItemChange(File file)
    {
        thisDirectoryPath = contentService.getDirectoryPath(file);
    }

    private void initActionBar()
    {
        final ActionBar actionBar = getSupportActionBar();
        // The title names the parent of the current path, not the path itself. If that parent is
        // the main directory, the generic folders label is shown; a null parent leaves the title
        // unchanged.
        String parentDirectoryPath = contentService.getParentDirectoryPath(thisDirectoryPath);
        if (parentDirectoryPath != null)
        {
            actionBar.setTitle(contentService.isMainDirectory(parentDirectoryPath)
                    ? getString(R.string.local_content_audio_group_folders)
                    : contentService.getDirectoryName(parentDirectoryPath));
        }
        actionBar.setSubtitle(getString(R.string.tab_title_this_device));
    }

    private void setFragment(Fragment fragment)
    {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // Uses commit(), so this must run while state is not saved. onStart satisfies that, since
        // it runs before any onSaveInstanceState.
        ft.replace(R.id.content, fragment).commit();
    }

}
