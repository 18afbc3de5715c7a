/*
 * Kinds of content; CONTENTTYPE__MAX has ordinal 6, equal to the count of constants before it.
 */
package com.galravex.flow.client.content;

public enum ContentType {
   UNKNOWN,
   ONDEMANDS,
   LIVERADIOS,
   LISTENAGAINS,
   PODCASTS,
   PURESOUNDS,
   CONTENTTYPE__MAX}
