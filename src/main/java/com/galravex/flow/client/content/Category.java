/*
 * Holds a category's display name, a free-text query name and an internal query name. Each of
 * these has a getter, a has-check and a setter, and the category also carries its own list of
 * category items.
 */
package com.galravex.flow.client.content;

public interface Category {
public Category clone();
public String getFreeTextQueryName();
public boolean hasFreeTextQueryName();
public void setFreeTextQueryName(String value);
public String getInternalQueryName();
public boolean hasInternalQueryName();
public void setInternalQueryName(String value);
public String getName();
public boolean hasName();
public void setName(String value);
/**
 * The items have only a getter and a has-check, with no setter, so callers change them through the
 * returned CategoryItems.
 */
public CategoryItems getCategoryItems();
public boolean hasCategoryItems();
}
