/*
 * A cloneable list of Episode whose clone returns Episodes, so the list type is kept.
 */
package com.galravex.flow.client.content;

public interface Episodes extends java.util.List<Episode> {
public Episodes clone();
}
