/*
 * Abstract base for leaf items in the content tree; it only forwards constructor arguments to the
 * superclass and wraps the superclass text in toString.
 */
package com.calnevia.upnp.service.cd;

public abstract class CDItem extends CDObject{
    public static final String UPNP_CLASS = "object.item";


    /**
     * Protected constructors allow creation only through subclasses.
     */
    protected CDItem() {
    }


    protected CDItem(String id, String parentID, String upnpClass, String title, boolean restricted) {
        super(id, parentID, upnpClass, title, restricted);
    }


    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("CDItem{");
        sb.append("super=").append(super.toString());
        sb.append('}');
        return sb.toString();
    }
}
