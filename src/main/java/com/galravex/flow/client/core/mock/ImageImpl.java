/*
 * Implements Image with nothing stored: width and height are 0, the URL is empty, every has* check
 * returns false, and the setters discard their values. So setWidth(640) followed by getWidth still
 * returns 0, and hasWidth stays false.
 */
package com.galravex.flow.client.core.mock;

import com.galravex.flow.client.core.Image;

public class ImageImpl implements Image {

    @Override
    public Image clone() {
        return new ImageImpl();
    }
    
    @Override
    public int getWidth() {
        return 0;
    }

    @Override
    public int getHeight() {
        return 0;
    }

    @Override
    public String getUrl() {
        return "";
    }
    
    @Override
    public boolean hasWidth() {
        return false;
    }

    @Override
    public void setWidth(int width) {
        
    }
    
    @Override
    public boolean hasHeight() {
        return false;
    }

    @Override
    public void setHeight(int height) {
        
    }
    
    @Override
    public boolean hasUrl() {
        return false;
    }

    @Override
    public void setUrl(String url) {
        
    }
}
