/*
 * Single-method callback that receives the item of type T whose favourite entry was deleted.
 */
package com.galravex.nemo.widget.contextmenu;

public interface OnFavouriteDeletedListener<T> {
	void onFavouriteDeleted(T item);
}
