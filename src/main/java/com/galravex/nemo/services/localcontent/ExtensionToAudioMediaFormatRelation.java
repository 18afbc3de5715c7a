/*
 * Maps audio file extensions to media formats and gives each format one default extension, all
 * built once in a static block. Lookups lowercase the extension of a path before consulting the
 * map. This is how AudioFilter decides which files count as audio and how callers learn a file's
 * format. The default map is the reverse direction, used to pick an extension for a format.
 */
package com.galravex.nemo.services.localcontent;

import com.galravex.nemo.services.nowplaying.mediaitem.AudioMediaFormat;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.FilenameUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExtensionToAudioMediaFormatRelation {

    private static final Logger logger = LoggerFactory.getLogger(ExtensionToAudioMediaFormatRelation.class);

    /**
     * Each extension maps to exactly one format, but a format can have several extensions.
     */
    private static Map<String, AudioMediaFormat> extToFormatMap;
    /**
     * Holds one extension per format. The first one defined wins unless a later call passes
     * isDefault.
     */
    private static Map<AudioMediaFormat, String> formatToDefaultExtensionMap;
    static {
        extToFormatMap                  = new HashMap<String, AudioMediaFormat>();
        formatToDefaultExtensionMap     = new HashMap<AudioMediaFormat, String>();

        // Order matters for defaults. AAC first gets "m4b", and "aac" replaces it only because it
        // passes true, so AAC's default is "aac".
        defineRelation("mp3",  AudioMediaFormat.MP3);
        defineRelation("m4b",  AudioMediaFormat.AAC);
        defineRelation("m4p",  AudioMediaFormat.AAC);
        defineRelation("m4r",  AudioMediaFormat.AAC);
        defineRelation("3gpp", AudioMediaFormat.AAC);
        defineRelation("aac",  AudioMediaFormat.AAC, true);
        defineRelation("wma",  AudioMediaFormat.WMA);
        defineRelation("flac", AudioMediaFormat.FLAC);
        defineRelation("m4a",  AudioMediaFormat.MP4);
    }

    public static boolean isAudioFileExtension(String audioFilePath) {
        // A path with no dot yields an empty extension, which no key matches, so this returns
        // false.
        return extToFormatMap.containsKey(getLowerCaseExtension(audioFilePath));
    }

    public static AudioMediaFormat getAudioMediaFormat(String audioFilePath) {
        AudioMediaFormat audioMediaFormat = extToFormatMap.get(getLowerCaseExtension(audioFilePath));
        // Unknown extensions log an error and return null. Callers must check for null.
        if (audioMediaFormat == null) {
            logger.error("Error: AudioMediaFormat for audio file do not exist. Think about adding new Extension -> AudioMediaFormat relation");
            audioMediaFormat = null;
        }
        return audioMediaFormat;
    }

    public static String getDefaultAudioMediaFormatExtension(AudioMediaFormat audioMediaFormat) {
        return formatToDefaultExtensionMap.get(audioMediaFormat);
    }

    private static String getLowerCaseExtension(String audioFilePath) {
        // Lowercasing makes "Song.MP3" match the key "mp3".
        return FilenameUtils.getExtension(audioFilePath).toLowerCase();
    }

    private static void defineRelation(String extension, AudioMediaFormat audioMediaFormat) {
        defineRelation(extension, audioMediaFormat, false);
    }

    private static void defineRelation(String extension, AudioMediaFormat audioMediaFormat, boolean isDefault) {
        extToFormatMap.put(extension, audioMediaFormat);
        // Example: AAC gets "m4b". Then "m4p", "m4r" and "3gpp" are skipped because the key
        // exists. Then "aac" with isDefault true overwrites it.
        if (!formatToDefaultExtensionMap.containsKey(audioMediaFormat) || isDefault ) {
            formatToDefaultExtensionMap.put(audioMediaFormat, extension);
        }
    }
}
