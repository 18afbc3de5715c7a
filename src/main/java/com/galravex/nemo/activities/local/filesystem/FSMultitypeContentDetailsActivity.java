/*
 * Opens a paged view of one directory with a Folders page and a Tracks page. The page chosen by
 * the caller is shown first. start packs the group and path into Intent extras, and the annotated
 * fields receive them back. init builds one PageDef per group, and each page gets the same "PATH"
 * argument. getSelectedPageIndex picks the initial page. Up navigation goes to the directory's own
 * details screen.
 */
package com.galravex.nemo.activities.local.filesystem;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.Extra;
import com.googlecode.androidannotations.annotations.UiThread;
import com.galravex.nemo.activities.common.BaseNemoActivity;
import com.galravex.nemo.activities.common.PageDef;
import com.galravex.nemo.activities.common.PagerHandler;
import com.galravex.nemo.services.localcontent.FSContentService;
import com.galravex.nemo.services.localcontent.FSDirectoryUIViewSelectionService;
import com.calnevia.purelounge.R;

import java.util.ArrayList;
import java.util.List;

@EActivity()
public class FSMultitypeContentDetailsActivity extends BaseNemoActivity {

    /**
     * Public so that other screens can read or pass the directory path under the same key.
     */
    public static final String EXTRA_THIS_DIRECTORY_PATH = "EXTRA_THIS_DIRECTORY_PATH";
    
    private static final String EXTRA_SELECTED_VIEW_ALL_GROUP = "SELECTED_VIEW_ALL_GROUP";

    /**
     * Group whose page opens first. It may be null, and then the first page is shown.
     */
    @Extra(EXTRA_SELECTED_VIEW_ALL_GROUP)
    FSMultitypeContentGroup selectedViewAllGroup;
    
    @Extra(EXTRA_THIS_DIRECTORY_PATH)
    String thisDirectoryPath;

    @Bean
    FSDirectoryUIViewSelectionService viewSelectionService;
    
    @Bean
    FSContentService contentService;
    
    public static void start(Activity fromActivity, FSMultitypeContentGroup selectedViewAllGroup, String thisDirectoryPath) {
        // Targets the underscore subclass, which is the class that reads the extras into the
        // annotated fields.
        Intent intent = new Intent(fromActivity, FSMultitypeContentDetailsActivity_.class);
        intent.putExtra(EXTRA_SELECTED_VIEW_ALL_GROUP, selectedViewAllGroup);
        intent.putExtra(EXTRA_THIS_DIRECTORY_PATH, thisDirectoryPath);
        fromActivity.startActivity(intent);
    }
    
    @Override
    protected int getLayoutId() {
        return R.layout.actv_basic_pager;
    }
    
    @Override
    protected Intent getUpIntent() {
        // Up goes to the details screen chosen for this directory path, not to the previous
        // screen.
        return viewSelectionService.getDetailsActivityIntentForFSDirectory(this, thisDirectoryPath);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }
    
    @UiThread
    void init() {
        // The title is the folders string for every initial page.
        getSupportActionBar().setTitle(getApplicationContext().getString(R.string.local_content_audio_group_folders));

        // The order of this list is the page order, and getSelectedPageIndex indexes into it:
        // Folders is 0 and Tracks is 1.
        List<FSMultitypeContentGroup> groups = new ArrayList<FSMultitypeContentGroup>();
        groups.add(FSMultitypeContentGroup.Folders);
        groups.add(FSMultitypeContentGroup.Tracks);
        
        PageDef[] pageDefs = getPageDefsForGroups(groups);
        int initialPageIndex = getSelectedPageIndex(groups);
        
        PagerHandler.getInstance(this, R.id.pager, R.id.indicator, pageDefs).setCurrentPage(initialPageIndex);
    }
    
    private PageDef[] getPageDefsForGroups(List<FSMultitypeContentGroup> groups) {
        Bundle args = new Bundle();
        // One Bundle instance is shared by every page, and all of them read the directory under
        // the key "PATH".
        args.putString("PATH", thisDirectoryPath);
        PageDef[] pageDefs = new PageDef[groups.size()];
        for (int i = 0; i < groups.size(); i++) {
            pageDefs[i] = getPageDefForGroup(groups.get(i), args); 
        }
        return pageDefs;
    }
    
    private PageDef getPageDefForGroup(FSMultitypeContentGroup group, Bundle args) {
        return new PageDef(group.getTextID(), getFragmentClassForGroup(group), args);
    }

    private Class<? extends Fragment> getFragmentClassForGroup(FSMultitypeContentGroup group) {
        switch (group) {
        case Folders:
            return FSSubdirectoriesFragment_.class;
        case Tracks:
            return FSTracksFragment_.class;
        default:
            // Any group other than the two handled above falls back to the folders page.
            return FSSubdirectoriesFragment_.class;
        }
    }

    private int getSelectedPageIndex(List<FSMultitypeContentGroup> visibleGroups) {
        // indexOf returns -1 for a null group or one not in the list, so this falls back to page
        // 0. Example: Tracks gives 1.
        int selectedIndex = visibleGroups.indexOf(selectedViewAllGroup);
        return selectedIndex >= 0 ? selectedIndex : 0;
    }
}
