package com.calnevia.upnp.service.cd;

/**
 * Any object.container class without a class of its own here, e.g. object.container.storageFolder.
 */
public class CDOtherContainer extends CDContainer {


    public CDOtherContainer() {
    }


    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("CDOtherContainer{");
        sb.append("super=").append(super.toString());
        sb.append('}');
        return sb.toString();
    }
}
