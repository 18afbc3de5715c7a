/*
 * Callback that BaseContextMenuHandler calls with the chosen action and the subject its menu was
 * attached for.
 */
package com.galravex.nemo.widget.contextmenu;

public interface OnContextActionListener<T> {
	void onContextActionSelected(ContextAction action, T subject);
}
