/*
 * Holds the fields shared by all content objects and the resource list, which starts empty. Two
 * constructors are given: one leaves all fields unset, and the other sets five of them. creator
 * and resources are only filled through setCreator and addResource. Subclasses print this part
 * first through super.toString.
 */
package com.calnevia.upnp.service.cd;

import java.util.ArrayList;
import java.util.List;

/**
 * Root of the ContentDirectory objects built from DIDL-Lite: the fields every container and item
 * has, and its res elements in document order.
 */
public abstract class CDObject {

    String id;
    String parentID;
    String upnpClass;
    String title;
    String creator;
    /**
     * False unless it is passed to the constructor or set.
     */
    boolean restricted;
    /**
     * getResources returns this list itself.
     */
    final List<CDRes> resources = new ArrayList<CDRes>(1);


    /**
     * Leaves each string null and restricted false, so the fields are filled one at a time through
     * the setters.
     */
    public CDObject() {
    }


    /**
     * creator is not a parameter, so it stays null until setCreator is called.
     */
    public CDObject(String id, String parentID, String upnpClass, String title, boolean restricted) {
        this.id = id;
        this.parentID = parentID;
        this.upnpClass = upnpClass;
        this.title = title;
        this.restricted = restricted;
    }


    public String getId() {
        return id;
    }


    public void setId(String id) {
        this.id = id;
    }


    public String getParentID() {
        return parentID;
    }


    public void setParentID(String parentID) {
        this.parentID = parentID;
    }


    public String getUpnpClass() {
        return upnpClass;
    }


    public void setUpnpClass(String upnpClass) {
        this.upnpClass = upnpClass;
    }


    public String getTitle() {
        return title;
    }


    public void setTitle(String title) {
        this.title = title;
    }


    public String getCreator() {
        return creator;
    }


    public void setCreator(String creator) {
        this.creator = creator;
    }


    public boolean isRestricted() {
        return restricted;
    }


    public void setRestricted(boolean restricted) {
        this.restricted = restricted;
    }


    public List<CDRes> getResources() {
        return resources;
    }


    /**
     * Appends to the end of the list without checking for null or duplicates, so the resources
     * keep the order in which they were added.
     */
    public void addResource(CDRes res) {
        resources.add(res);
    }


    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("CDObject{");
        sb.append("id='").append(id).append('\'');
        sb.append(", parentID='").append(parentID).append('\'');
        sb.append(", upnpClass='").append(upnpClass).append('\'');
        sb.append(", title='").append(title).append('\'');
        sb.append(", creator='").append(creator).append('\'');
        sb.append(", restricted=").append(restricted);
        // The list prints each CDRes through that class's own toString.
        sb.append(", resources=").append(resources);
        sb.append('}');
        return sb.toString();
    }
}
