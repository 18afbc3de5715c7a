/*
 * Shows an amber LED as a frame animation and a green LED as a repeating fade. Both start on
 * resume and stop on pause.
 */
package com.galravex.nemo.activities.inappspeakersetup;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.calnevia.purelounge.R;

public class DefaultInAppSpeakerLedsView extends AbstractInAppSpeakerLedsView
{

    private ImageView powerAmber;
    private ImageView powerGreen;
    private AnimationDrawable amberAnimator;
    private Animation greenAnimator;

    public DefaultInAppSpeakerLedsView(Context context)
    {
        super(context);
        // Runs after super(context), whose constructor has already inflated the layout, so the LED
        // views can be found.
        init(context);
    }

    private void init(Context context)
    {
        powerAmber = (ImageView) findViewById(R.id.powerAmber);
        // The amber image's background must be an AnimationDrawable, or this cast throws
        // ClassCastException.
        amberAnimator = (AnimationDrawable) powerAmber.getBackground();

        powerGreen = (ImageView) findViewById(R.id.powerGreen);
        greenAnimator = AnimationUtils.loadAnimation(context, R.anim.infinite_fade_in_and_out);
        powerGreen.setAnimation(greenAnimator);
    }

    @Override
    protected int getLayout()
    {
        return R.layout.wdgt_inapp_setup_leds;
    }

    @Override
    public void onResume()
    {
        amberAnimator.start();
        // Restarts the animation attached to the green image in init.
        powerGreen.getAnimation().start();
    }

    @Override
    public void onPause()
    {
        amberAnimator.stop();
        // Cancels the fade. onResume starts it again.
        powerGreen.getAnimation().cancel();
    }
}
