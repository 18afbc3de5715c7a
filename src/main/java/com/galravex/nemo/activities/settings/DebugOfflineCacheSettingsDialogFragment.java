/*
 * Debug dialog for editing three offline cache settings: next check days, expiration days and
 * maximum track count. getDialogContent() inflates the form, keeps its three fields and fills them
 * with the service's current values. The positive button later reads those same fields, checks
 * them and stores all three together, so the content must be built before the button is used.
 */
package com.galravex.nemo.activities.settings;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EFragment;
import com.galravex.nemo.services.offlinecache.OfflineCacheStatusService;
import com.galravex.nemo.widget.customalertdialogs.BaseAlertDialog;
import com.calnevia.purelounge.R;

@EFragment
public class DebugOfflineCacheSettingsDialogFragment extends BaseAlertDialog {

    @Bean
    protected OfflineCacheStatusService offlineCacheStatusService;

    private EditText checkDaysEditText;
    private EditText expirationDaysEditText;
    private EditText maxTracksCountEditText;

    @Override
    protected String getDialogTitleDefault() {
        return "DEBUG";
    }

    @Override
    protected DialogInterface.OnClickListener getPositiveButtonClickListener() {
        return new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // Integer.valueOf throws NumberFormatException for empty, non-numeric or
                // out-of-range text, which lands in the catch below.
                try {
                    int checkDays = Integer.valueOf(checkDaysEditText.getText().toString());
                    int expirationDays = Integer.valueOf(expirationDaysEditText.getText().toString());
                    int tracksCount = Integer.valueOf(maxTracksCountEditText.getText().toString());

                    // Zero or negative values are turned into the same exception, so one error
                    // toast covers every bad input and nothing is stored unless all three values
                    // pass.
                    if (checkDays <= 0 || expirationDays <= 0 || tracksCount <= 0) {
                        throw new NumberFormatException();
                    }

                    offlineCacheStatusService.storeDebugOfflineSettings(checkDays, expirationDays, tracksCount);
                    Toast.makeText(getActivity(), "New values saved", Toast.LENGTH_SHORT).show();

                } catch (Exception e) {
                    Toast.makeText(getActivity(), "Error. Values have to be numbers larger then 0.", Toast.LENGTH_SHORT).show();
                }

            }
        };
    }

    @Override
    protected View getDialogContent() {
        final LayoutInflater factory = LayoutInflater.from(getActivity());
        final View textEntryView = factory.inflate(R.layout.dialog_debug_offline_settings, null);

        checkDaysEditText = (EditText)textEntryView.findViewById(R.id.checkDaysEditText);
        expirationDaysEditText = (EditText)textEntryView.findViewById(R.id.expirationDaysEditText);
        maxTracksCountEditText = (EditText)textEntryView.findViewById(R.id.maxTracksCountEditText);

        // The fields are prefilled with the stored values, so saving without edits writes the same
        // values back.
        checkDaysEditText.setText(Integer.toString(offlineCacheStatusService.getOfflineStreamingNextCheckDays()));
        expirationDaysEditText.setText(Integer.toString(offlineCacheStatusService.getOfflineExpirationDaysCount()));
        maxTracksCountEditText.setText(Integer.toString(offlineCacheStatusService.getOfflineMaxTrackCount()));

        return textEntryView;
    }

}
