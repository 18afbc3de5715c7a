/*
 * A genre id and name, each with a getter, a has-check and a setter.
 */
package com.galravex.flow.client.content;

public interface Genre {
public Genre clone();
public String getGenreID();
public boolean hasGenreID();
public void setGenreID(String value);
public String getName();
public boolean hasName();
public void setName(String value);
}
