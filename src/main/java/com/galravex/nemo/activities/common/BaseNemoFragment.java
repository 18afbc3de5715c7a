/*
 * Fills this fragment's injected members from the application's object graph right after the
 * framework's onCreate.
 */
package com.galravex.nemo.activities.common;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragment;
import com.galravex.nemo.application.NemoApplication;

public abstract class BaseNemoFragment extends SherlockFragment {
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NemoApplication.objectGraph.inject(this);
    }
    
}
