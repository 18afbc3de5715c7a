package com.galravex.nemo.activities.common;

/**
 * Lets code ask how many distinct pages exist before the repetition.
 */
public interface MultiplicatingPagerAdapter {
    
    /**
     * 
     * @return How many distinct pages this adapter contains, before multiplication. 
     * Eg. for 3 pages defined with multiplication factor of 5 this method will return 3
     */
    int getBaseCount();

}
