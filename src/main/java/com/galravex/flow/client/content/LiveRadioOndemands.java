/*
 * On-demand items of a live station that narrow clone and sortBy to return LiveRadioOndemands,
 * while the inherited filters still return OndemandItems.
 */
package com.galravex.flow.client.content;

public interface LiveRadioOndemands extends OndemandItems {
public LiveRadioOndemands clone();
public String getAlphaIndex();
public int getStartIndexOfAlphaIndex(String startLetter);
public LiveRadioOndemands sortBy(ContentSortOrder sortOrder);
}
