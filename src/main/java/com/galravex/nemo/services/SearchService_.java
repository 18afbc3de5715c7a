/*
 * Provides one process-wide SearchService instance. The first getInstance_ call creates it with
 * the caller's application context, and later calls return that same object.
 */
package com.galravex.nemo.services;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public final class SearchService_
    extends SearchService
{

private static SearchService_ instance_;
private Context context_;

private SearchService_(Context context) {
    context_ = context;
    init_();
}

public void afterSetContentView_() {
}

public View findViewById(int id) {
    Activity activity_ = ((Activity) context_);
    return activity_.findViewById(id);
}

private void init_() {
    if (context_ instanceof Activity) {
        Activity activity_ = ((Activity) context_);
    }
}

/**
 * The context argument is used only on the first call, and the application context is kept rather
 * than the caller's. Later calls ignore their argument.
 */
public static SearchService_ getInstance_(Context context) {
    if (instance_ == null) {
        instance_ = new SearchService_(context.getApplicationContext());
    }
    return instance_;
}

/**
 * Does nothing, so the stored context never changes after creation.
 */
public void rebind(Context context) {
}

}
