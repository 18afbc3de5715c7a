/*
 * Sort keys for sortBy; the last constant, CONTENTSORTORDER__MAX, has ordinal 6, the count of
 * constants before it.
 */
package com.galravex.flow.client.content;

public enum ContentSortOrder {
   UNKNOWN,
   POPULARITY,
   NAME,
   RELEVANCE,
   POPULARITYBYCOUNTRY,
   ADDEDDATE,
   CONTENTSORTORDER__MAX}
