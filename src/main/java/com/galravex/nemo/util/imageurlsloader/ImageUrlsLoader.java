/*
 * Contract for turning one item of type T into a list of image URL strings.
 */
package com.galravex.nemo.util.imageurlsloader;

import java.util.List;

public interface ImageUrlsLoader<T> {
    
    public List<String> load(T item);

}
