/*
 * A view that can show or hide a loading state; the list wrappers do this by toggling an
 * indicator's visibility.
 */
package com.melsavia.android.widget.list;

public interface LoadingView {

    void setLoading(boolean loading);

}
