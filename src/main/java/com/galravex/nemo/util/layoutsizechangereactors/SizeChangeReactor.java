package com.galravex.nemo.util.layoutsizechangereactors;

/**
 * Receives the container's new height in pixels each time it changes.
 */
public interface SizeChangeReactor {

    /**
     * Called when the layout which has this object attached resized.
     * 
     * @param currentHeight current height of the layout.
     */
    public void onSizeChange(int currentHeight);
}
