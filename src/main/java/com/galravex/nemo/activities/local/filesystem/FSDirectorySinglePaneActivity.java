/*
 * Shows one folder of the device on a single pane. Each onStart puts a progress fragment into
 * R.id.content and reads the directory on a background thread. afterLoad then runs on the UI
 * thread, sets the action bar titles and swaps in the fragment chosen by the view selection
 * service. canCommitFragments is true only between onStart and the next onSaveInstanceState or
 * onStop, and a load that finishes outside that window is dropped. Up navigation opens the parent
 * folder's screen.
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
import com.googlecode.androidannotations.annotations.UiThread;
import com.galravex.nemo.activities.common.BaseNemoActivity;
import com.galravex.nemo.activities.common.ProgressFragment_;
import com.galravex.nemo.services.localcontent.FSContentService;
import com.galravex.nemo.services.localcontent.FSDirectoryContent;
import com.galravex.nemo.services.localcontent.FSDirectoryUIViewSelectionService;
import com.melsavia.android.util.concurrency.BackgroundExecutor;
import com.calnevia.purelounge.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EActivity
public class FSDirectorySinglePaneActivity extends BaseNemoActivity
{

    private static final String EXTRA_THIS_DIRECTORY_PATH = "EXTRA_THIS_DIRECTORY_PATH";
    private static final Logger logger = LoggerFactory.getLogger(FSDirectorySinglePaneActivity.class);

    @Extra(EXTRA_THIS_DIRECTORY_PATH)
    String thisDirectoryPath;

    @Bean
    FSContentService contentService;

    @Bean
    FSDirectoryUIViewSelectionService viewSelectionService;

    /**
     * Written on the background thread in load and read on the UI thread in afterLoad. If two
     * loads overlap, the later write wins for both results.
     */
    FSDirectoryContent fsDirectoryContent;

    /**
     * Only touched on the UI thread. It guards the fragment commits, which would throw once the
     * activity's state has been saved.
     */
    private boolean canCommitFragments;

    public static void start(Activity fromActivity,
            String thisDirectoryPath)
    {
        Intent intent = new Intent(fromActivity, FSDirectorySinglePaneActivity_.class);
        intent.putExtra(EXTRA_THIS_DIRECTORY_PATH, thisDirectoryPath);
        fromActivity.startActivity(intent);
    }

    /**
     * Builds the same intent as start but returns it, so the caller can start it or add extras
     * first.
     */
    public static Intent createIntent(Activity fromActivity,
            String thisDirectoryPath)
    {
        Intent intent = new Intent(fromActivity, FSDirectorySinglePaneActivity_.class);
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
        // Up always goes one folder higher than the current path. The service decides which
        // screen's intent to build for that parent.
        String parentDirectoryPath =
                contentService.getParentDirectoryPath(thisDirectoryPath);
        return viewSelectionService.getDetailsActivityIntentForFSDirectory(this, parentDirectoryPath);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Set before setFragment, because setFragment commits immediately and the flag must
        // already reflect that committing is allowed.
        canCommitFragments = true;
        setFragment(ProgressFragment_.builder().build());
        // Reloads on every start, including a return from the background, so the folder content is
        // read again each time.
        load();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        // From here until the next onStart, commit() would throw IllegalStateException, so
        // afterLoad must skip its work.
        canCommitFragments = false;
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop()
    {
        canCommitFragments = false;
        super.onStop();
    }

    private void load()
    {
        BackgroundExecutor.execute(new Runnable()
        {
            public void run()
            {
                // The result may be null. initActionBar then leaves the title unchanged, and the
                // service receives null when choosing the fragment.
                fsDirectoryContent = contentService.getDirectoryContent(thisDirectoryPath);
                afterLoad();
            }
        });
    }

    @UiThread
    void afterLoad()
    {
        // onStart loads again, so a result arriving after the state was saved is dropped.
        if (!canCommitFragments)
        {
            return;
        }
        // The action bar is set only after a load that is allowed to commit, so a dropped result
        // changes neither the title nor the content.
        initActionBar();
        setFragment(getFragmentToShow(fsDirectoryContent));
    }

    private void initActionBar()
    {
        final ActionBar actionBar = getSupportActionBar();
        // With no content, the title keeps its previous value, but the subtitle below is still
        // set.
        if (fsDirectoryContent != null)
        {
            // The main directory shows the generic folders label; any other folder shows its own
            // name.
            actionBar.setTitle(contentService.isMainDirectory(fsDirectoryContent.getPath())
                    ? getString(R.string.local_content_audio_group_folders)
                    : fsDirectoryContent.getName());
        }
        actionBar.setSubtitle(getString(R.string.tab_title_this_device));
    }

    private void setFragment(Fragment fragment)
    {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // Uses commit(), which throws after state is saved; this is why every caller must respect
        // canCommitFragments.
        ft.replace(R.id.content, fragment).commit();
    }

    /**
     * Overridable hook. The default passes the loaded content, even null, straight to the
     * selection service.
     */
    protected Fragment getFragmentToShow(FSDirectoryContent loadedContainer)
    {
        return viewSelectionService.getDetailsFragmentForFSDirectory(loadedContainer);
    }

}
