/*
 * Accepts a file only when the extension of its path, in any letter case, is one of the audio
 * extensions in ExtensionToAudioMediaFormatRelation.
 */
package com.galravex.nemo.services.localcontent;

import java.io.File;
import java.io.FileFilter;

public class AudioFilter implements FileFilter {

    @Override
    public boolean accept(File file) {
        return ExtensionToAudioMediaFormatRelation.isAudioFileExtension(file.getAbsolutePath());
    }
}
