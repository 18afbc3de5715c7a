package com.galravex.nemo.activities.local.filesystem;

import com.calnevia.purelounge.R;

/**
 * Types of local file system content groups which might be shown in a {@link FSMultitypeContentFragment} 
 */
public enum FSMultitypeContentGroup {

    /**
     * Each constant carries the string resource used as its page title in the details pager.
     */
    Folders(R.string.tab_title_multitype_folders),
    Tracks(R.string.tab_title_multitype_tracks);
    
    private int textID;
    
    private FSMultitypeContentGroup(int textID) {
        this.textID = textID;
    }
    
    public int getTextID(){
        return textID;
    }
}
