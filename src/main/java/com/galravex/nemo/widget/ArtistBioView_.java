/*
 * Builds the ArtistBioView by inflating its layout into itself, binding the three text views by id
 * and sending clicks on both labels to toggleBiography. Inflation happens once in onFinishInflate,
 * whether the layout inflater calls it or build does for a view made in code.
 */
package com.galravex.nemo.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.calnevia.purelounge.R;

public final class ArtistBioView_
    extends ArtistBioView
{

    private Context context_;
    /**
     * Guards against inflating the child layout twice when onFinishInflate runs more than once.
     */
    private boolean mAlreadyInflated_ = false;

    public ArtistBioView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    private void init_() {
        context_ = getContext();
        if (context_ instanceof Activity) {
            Activity activity = ((Activity) context_);
        }
    }

    private void afterSetContentView_() {
        // These lookups must follow the inflate call, since the children exist only after it.
        showLess = ((TextView) findViewById(R.id.showLess));
        showMore = ((TextView) findViewById(R.id.showMore));
        biographyText = ((TextView) findViewById(R.id.biographyText));
        {
            View view = findViewById(R.id.showMore);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ArtistBioView_.this.toggleBiography(view);
                    }

                }
                );
            }
        }
        {
            View view = findViewById(R.id.showLess);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ArtistBioView_.this.toggleBiography(view);
                    }

                }
                );
            }
        }
    }

    @Override
    public void onFinishInflate() {
        if (!mAlreadyInflated_) {
            mAlreadyInflated_ = true;
            // Attaches the layout's children directly to this view, which serves as their root.
            inflate(getContext(), R.layout.wdgt_artist_bio_view, this);
            afterSetContentView_();
        }
        super.onFinishInflate();
    }

    /**
     * The mechanism to obtain an instance of this custom view.
     * 
     */
    public static ArtistBioView build(Context context, AttributeSet attrs) {
        ArtistBioView_ instance = new ArtistBioView_(context, attrs);
        // A view made in code isn't inflated from XML, so onFinishInflate is called here to add
        // its children and bind the fields.
        instance.onFinishInflate();
        return instance;
    }

}
