/*
 * Base for views that show speaker LEDs and respond to activity resume and pause.
 */
package com.galravex.nemo.activities.inappspeakersetup;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.melsavia.android.lifecycle.ActivityLifecycleCallbacks;

public abstract class AbstractInAppSpeakerLedsView extends RelativeLayout implements ActivityLifecycleCallbacks
{

    public AbstractInAppSpeakerLedsView(Context context)
    {
        super(context);

        // getLayout is called from the constructor, before subclass fields are initialised, so
        // implementations must return a constant resource id.
        LayoutInflater.from(context).inflate(getLayout(), this);
    }

    protected abstract int getLayout();
}
