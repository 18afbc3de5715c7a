/*
 * Gives local content elements a case-insensitive natural order, based on the string each subclass
 * returns from getDefaultComparableValue.
 */
package com.galravex.nemo.datamodel.localcontent;

public abstract class BaseLocalContentElement implements Comparable<BaseLocalContentElement> {

    @Override
    public int compareTo(BaseLocalContentElement another) {
        // A null comparable value on either side throws a NullPointerException, for example while
        // sorting a list.
        return getDefaultComparableValue().compareToIgnoreCase(another.getDefaultComparableValue());
    }
    
    public abstract String getDefaultComparableValue();
}
