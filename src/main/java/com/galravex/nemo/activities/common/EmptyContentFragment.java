/*
 * Fragment that shows a single message explaining why a screen has no content. The reason arrives
 * as a fragment argument, is turned into a string resource in onStart, and is written into the
 * injected text view. A reason with no mapping is only logged, and the text is left unset.
 */
package com.galravex.nemo.activities.common;

import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.FragmentArg;
import com.googlecode.androidannotations.annotations.ViewById;
import com.calnevia.purelounge.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EFragment(resName = "frag_empty_content")
public class EmptyContentFragment extends Fragment {

    private static final String FARG_REASON_OF_EMPTINESS = "FS_REASON_OF_EMPTINESS";

    private static final Logger logger = LoggerFactory.getLogger(EmptyContentFragment.class);

    public enum ReasonOfEmptiness {
        NO_PLAYABLE_CONTENT,
        NO_CONTENT_AVAILABLE,
        SUCH_PATH_DOES_NOT_EXIST;
    }

    /**
     * The initial value NO_CONTENT_AVAILABLE stays in effect when no argument replaces it.
     */
    @FragmentArg(FARG_REASON_OF_EMPTINESS)
    ReasonOfEmptiness reasonOfEmptiness = ReasonOfEmptiness.NO_CONTENT_AVAILABLE;

    @ViewById
    TextView reasonOfEmptinessView;

    @Override
    public void onStart() {
        super.onStart();

        // By onStart the view has been created and AndroidAnnotations has injected
        // reasonOfEmptinessView, so it can be written here.
        String textForReason = getStringForReason(reasonOfEmptiness);

        if (textForReason != null) {
            reasonOfEmptinessView.setText(textForReason);
        } else {
            logger.error("Error while initializing EmptyContentFragment views");
            // TODO other error handling
        }
    }

    /**
     * Maps each enum constant to its string resource. The default branch returns null, which
     * onStart logs instead of setting text.
     */
    private String getStringForReason(ReasonOfEmptiness reasonOfEmptiness) {
        String text;

        switch (reasonOfEmptiness) {
            case NO_PLAYABLE_CONTENT:
                text = getResources().getString(R.string.no_playable_content);
                break;
            case NO_CONTENT_AVAILABLE:
                text = getResources().getString(R.string.no_content_available);
                break;
            case SUCH_PATH_DOES_NOT_EXIST:
                text = getResources().getString(R.string.such_path_does_not_exist);
                break;
            default:
                text = null;
        }

        return text;
    }
}
