/*
 * One data-store entry whose payload is a string; getDetails returns another DataStoreItem and
 * update takes one.
 */
package com.galravex.flow.client.users;

public interface  DataStoreItem {

    DataStoreItem clone();

    String getContent();

    DataStoreItem getDetails();

    boolean hasContent();

    boolean hasDetails();

    void remove();

    void setContent(String content);

    void update(DataStoreItem item);
}
