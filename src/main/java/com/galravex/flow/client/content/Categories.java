/*
 * A list of Category values that can be cloned and searched by an id string.
 */
package com.galravex.flow.client.content;

public interface Categories extends java.util.List<Category> {
public Categories clone();
public Category getItemById(String id);
}
