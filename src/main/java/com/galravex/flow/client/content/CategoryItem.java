/*
 * A name and value pair, where each part has a getter, a has-check and a setter.
 */
package com.galravex.flow.client.content;

public interface CategoryItem {
public CategoryItem clone();
public String getName();
public boolean hasName();
public void setName(String value);
public String getValue();
public boolean hasValue();
public void setValue(String value);
}
