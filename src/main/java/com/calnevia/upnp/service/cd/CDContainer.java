/*
 * Container node in the content tree, adding an optional child count and a searchable flag to the
 * fields passed to the superclass constructor; UPNP_CLASS holds its class string.
 */
package com.calnevia.upnp.service.cd;

public class CDContainer extends CDObject{
    public static final String UPNP_CLASS = "object.container";
    /**
     * Boxed so an unknown count stays null rather than reading as zero; toString prints "null" for
     * it.
     */
    Integer childCount;
    /**
     * Stays false until setSearchable is called.
     */
    boolean searchable = false;


    public CDContainer() {
    }


    public CDContainer(String id, String parentID, String upnpClass, String title, boolean restricted) {
        super(id, parentID, upnpClass, title, restricted);
    }


    public Integer getChildCount() {
        return childCount;
    }


    public void setChildCount(Integer childCount) {
        this.childCount = childCount;
    }


    public boolean isSearchable() {
        return searchable;
    }


    public void setSearchable(boolean searchable) {
        this.searchable = searchable;
    }


    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("CDContainer{");
        sb.append("super=").append(super.toString());
        sb.append(", childCount=").append(childCount != null ? childCount : "null");
        sb.append(", searchable=").append(searchable);
        sb.append('}');
        return sb.toString();
    }
}
