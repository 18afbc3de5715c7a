/*
 * An image button tied to one stream item: tapping it asks the item to identify itself and blinks
 * the button for two seconds. setPureStreamItem stores the item, builds an accessibility
 * description for single devices and recomputes visibility, which requires a present item that
 * supports identification.
 */
package com.galravex.nemo.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.galravex.nemo.services.mansion.PureStreamDevice;
import com.galravex.nemo.services.mansion.PureStreamItem;
import com.calnevia.purelounge.R;

public class DeviceIdentificationButton extends ImageView implements View.OnClickListener {
    private PureStreamItem pureStreamItem;

    public DeviceIdentificationButton(Context context) {
        super(context);
        init();
    }

    public DeviceIdentificationButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DeviceIdentificationButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setDefaultImage();
        setOnClickListener(this);
    }

    public void setPureStreamItem(PureStreamItem item) {
        this.pureStreamItem = item;

        // Pairs are skipped, and so is null; in those cases the earlier content description stays.
        // Every other item is treated as a device by the cast below.
        if (item != null && !item.isPair()) {
            String description = getContext().getString(R.string.pure_stream_indicator);

            PureStreamDevice deviceItem = (PureStreamDevice) item;
            if (deviceItem != null && deviceItem.getSpeakerChannel() != null) {
                // Only the two front channels get a side prefix; for LeftFront the result reads
                // the left string, a space, the indicator string, then a colon, a space and the
                // item name.
                switch (deviceItem.getSpeakerChannel()) {
                    case LeftFront:
                        description = getContext().getString(R.string.left)+" "+description;
                        break;
                    case RightFront:
                        description = getContext().getString(R.string.right)+" "+description;
                        break;
                    default:
                        break;
                }
            }
            setContentDescription(description+": "+item.getName());
        }
        setDefaultImage();

        updateVisibility();
    }

    public void updateVisibility() {
        // INVISIBLE rather than GONE keeps the button's space in the layout while hidden.
        setVisibility(pureStreamItem != null && !pureStreamItem.isInNotExistingState() && pureStreamItem.isIdentifyMeSupported() ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (pureStreamItem != null && !pureStreamItem.isInNotExistingState()) {
            pureStreamItem.identifyMe();

            blink();
        }
    }

    private void blink() {
        AnimationDrawable animationDrawable = createBlinkAnimation();
        setImageDrawable(animationDrawable);
        animationDrawable.start();
        // The Handler binds to the calling thread's looper, the UI thread for a click, so the
        // reset runs there. The 2000 ms delay equals four 500 ms frames, after which the default
        // image replaces the animation.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onAnimationFinished();
            }
        }, 2000);
    }

    private AnimationDrawable createBlinkAnimation() {
        // Alternates on and off twice at 500 ms per frame, 2000 ms in all.
        AnimationDrawable animationDrawable = new AnimationDrawable();
        animationDrawable.addFrame(getResources().getDrawable(R.drawable.device_button_on), 500);
        animationDrawable.addFrame(getResources().getDrawable(R.drawable.device_button_off), 500);
        animationDrawable.addFrame(getResources().getDrawable(R.drawable.device_button_on), 500);
        animationDrawable.addFrame(getResources().getDrawable(R.drawable.device_button_off), 500);
        return animationDrawable;
    }

    private void onAnimationFinished() {
        setDefaultImage();
    }

    private void setDefaultImage() {
        setImageResource(R.drawable.device_button_off);
    }
}
