/*
 * Alert dialog whose items are error texts, with an OK button and a Send button. Send joins every
 * item into one text and offers it to mail apps through a chooser.
 */
package com.galravex.nemo.activities.settings;

import android.content.DialogInterface;
import android.content.Intent;

import com.googlecode.androidannotations.annotations.EFragment;
import com.galravex.nemo.widget.customalertdialogs.BaseAlertDialog;
import com.calnevia.purelounge.R;

@EFragment
public class ErrorListDialogFragment extends BaseAlertDialog {

    @Override
    protected int getPositiveBtnTextResId() {
        return R.string.splash_send;
    }

    @Override
    protected int getNeutralBtnTextResId() {
        return android.R.string.ok;
    }

    @Override
    protected DialogInterface.OnClickListener getPositiveButtonClickListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                sendErrors();
            }
        };
    }

    private void sendErrors() {

        // Each item is followed by a dashed line, and a dashed line comes first too. Items "A" and
        // "B" become a dashed line, A, a dashed line, B, a dashed line, each on its own line.
        StringBuilder sb = new StringBuilder();
        sb.append("------------------------\n");

        for (CharSequence item : items) {
            sb.append(item);
            sb.append("\n------------------------\n");
        }

        Intent i = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type limits the chooser to apps that handle mail messages.
        i.setType("message/rfc822");
        i.putExtra(Intent.EXTRA_TEXT, sb.toString());

        // A null title leaves the chooser to use its default heading.
        startActivity(Intent.createChooser(i, null));
    }

}
