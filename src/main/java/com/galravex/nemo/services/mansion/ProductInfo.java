/*
 * Holds product data parsed from JSON by Gson: an array of pictures, each with a resolution and a
 * file, plus an API version string. The serialized names map the JSON keys onto the fields.
 */
package com.galravex.nemo.services.mansion;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

public class ProductInfo {

    @SerializedName("picture")
    Picture[] pictures;

    @SerializedName("api_version")
    String apiVersion;

    public Picture[] getPictures() {
        return pictures;
    }

    /**
     * False when the picture key was absent, which leaves the array null, and also when it is an
     * empty array.
     */
    public boolean hasPictures() {
        return pictures != null && pictures.length > 0;
    }

    public String getApiVersion() {
        return apiVersion;
    }

    @Override
    public String toString() {
        // Arrays.toString renders a null array as the text null instead of throwing.
        return String.format("ProductInfo { pictures=%s, apiVersion=%s }", Arrays.toString(pictures), apiVersion);
    }

    public static class Picture {
        @SerializedName("resolution")
        String resolution;

        @SerializedName("file")
        String file;

        public String getResolution() {
            return resolution;
        }

        public String getFile() {
            return file;
        }

        @Override
        public String toString() {
            return String.format("Picture{resolution='%s', file='%s'}", resolution, file);
        }
    }

}
