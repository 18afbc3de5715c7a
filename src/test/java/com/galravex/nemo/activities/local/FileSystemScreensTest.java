/*
 * Runs the two-pane folder screen under Robolectric against a real temporary folder tree. The tree
 * is Parent with Child and other inside it, and Child holds one file. The screen is opened on
 * Child through the screen's own createIntent. The test then polls until the shown texts settle
 * and checks that Child is listed before its sibling and that the title names the parent. It then
 * taps the sibling and builds the single-pane screen from the intent Robolectric recorded. The
 * media store test provider is registered before each test, and AppState is reset after each one.
 */
package com.galravex.nemo.activities.local;

import static com.galravex.nemo.activities.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.galravex.nemo.activities.local.filesystem.FSDirectorySinglePaneActivity_;
import com.galravex.nemo.activities.local.filesystem.FSDirectoryTwoPaneActivity;
import com.galravex.nemo.activities.local.filesystem.FSDirectoryTwoPaneActivity_;
import com.galravex.nemo.services.AppState;
import com.galravex.nemo.services.localcontent.MediaStoreTestProvider;

import java.io.File;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.start.StartApp;

/**
 * The screens that browse the phone's file system folder by folder.
 */
@RunWith(RobolectricTestRunner.class)
public class FileSystemScreensTest {

    /**
     * JUnit makes a fresh temporary directory for each test and deletes it afterwards, so the
     * folder names used here cannot collide between tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void emptyMediaStore() {
        MediaStoreTestProvider.register();
    }

    @After
    public void leaveTheAppAsFound() throws Exception {
        AppState.leaveAsFound();
    }

    @Test
    public void theTwoPaneFolderScreenListsTheFolderAmongItsSiblingsAndOpensTheOneTapped() throws Exception {
        File child = tmp.newFolder("Parent", "Child");
        File other = tmp.newFolder("Parent", "other");
        new File(child, "song.mp3").createNewFile();
        // This plain activity is only a context for createIntent; it is built but never set up.
        Activity from = Robolectric.buildActivity(Activity.class).get();
        Activity folder = Robolectric.buildActivity(FSDirectoryTwoPaneActivity_.class,
                FSDirectoryTwoPaneActivity.createIntent(from, child.getAbsolutePath())).setup().get();
        List<String> shown = settle(folder);
        // The first clause is needed because indexOf gives -1 for a missing text, and -1 is less
        // than any index, so a missing "Child" would otherwise pass.
        assertTrue(shown.toString(), shown.indexOf("Child") >= 0 && shown.indexOf("Child") < shown.indexOf("other"));
        // The title is the name of the parent folder, not of the folder the screen was opened on.
        assertEquals("Parent", ((SherlockFragmentActivity) folder).getSupportActionBar().getTitle());

        tap(folder.getWindow().getDecorView(), "other");
        // Robolectric records the start instead of launching it, so the test builds the next
        // screen itself from this intent.
        Intent started = shadowOf(folder).getNextStartedActivity();
        assertEquals(FSDirectorySinglePaneActivity_.class.getName(), started.getComponent().getClassName());
        Activity opened = Robolectric.buildActivity(FSDirectorySinglePaneActivity_.class, started).setup().get();
        settle(opened);
        assertEquals("other", ((SherlockFragmentActivity) opened).getSupportActionBar().getTitle());
    }
    /** Lets the background loads post back until the screen has not changed for a while; returns what it shows. */
    private static List<String> settle(Activity activity) throws Exception {
        // StartApp does the waiting; this helper then reads the texts under the activity's decor
        // view.
        StartApp.settle();
        return StartApp.shownTexts(activity.getWindow().getDecorView());
    }
}
