/*
 * Receives the item object that was clicked, as passed on by the two click bridge listeners.
 */
package com.melsavia.android.widget.list;

public interface OnObjectClickListener<T> {

	void onObjectClick(T object);
}
