/*
 * Accepts only non-hidden directories, so a listing yields just visible subdirectories.
 */
package com.galravex.nemo.services.localcontent;

import java.io.File;
import java.io.FileFilter;

public class SubdirectoryFilter implements FileFilter  {


    public boolean accept(File pathname) {
        return pathname.isDirectory() && !pathname.isHidden();
    }


}
