/*
 * A ContentItem with a last-played date and an int play count, neither of which can be set.
 */
package com.galravex.flow.client.content;

import java.util.Date;

public interface RecentContentItem extends ContentItem {
public RecentContentItem clone();
public Date getLastPlayedDate();
public boolean hasLastPlayedDate();
public int getPlayedCount();
public boolean hasPlayedCount();
}
