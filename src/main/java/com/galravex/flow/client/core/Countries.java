/*
 * List of Country whose clone is narrowed to return Countries.
 */
package com.galravex.flow.client.core;

import java.util.List;

/**
 * List of countries.
 */
public interface Countries extends List<Country> {

    Countries clone();
}
