package com.calnevia.upnp.service.cd;

/**
 * Any object.item outside audio items; it carries only the common fields.
 */
public class CDOtherItem extends CDItem {


    public CDOtherItem() {
    }


    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("CDOtherItem{");
        sb.append("super=").append(super.toString());
        sb.append('}');
        return sb.toString();
    }
}
