/*
 * Multi-choice dialog that shows label names and their checked flags, both passed in as fragment
 * arguments. Toggling an item writes straight into checkedLabels, so OK hands the listener that
 * same edited array. The neutral button opens a text-entry dialog, and the text entered there is
 * forwarded to the listener as a new label. Cancel only dismisses.
 */
package com.galravex.nemo.activities.playlist;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockDialogFragment;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.FragmentArg;
import com.galravex.nemo.activities.common.OneButtonEditAlertDialog;
import com.galravex.nemo.activities.common.OneButtonEditAlertDialog_;
import com.galravex.nemo.widget.customalertdialogs.MessageChangeCallback;
import com.calnevia.purelounge.R;

@EFragment
public class LabelSelectionDialog extends SherlockDialogFragment implements DialogInterface.OnClickListener,
        DialogInterface.OnMultiChoiceClickListener {

  @FragmentArg
  boolean[] checkedLabels;

  @FragmentArg
  CharSequence[] labelsStr;

  Listener listener;

  /**
   * Turns a message entered in the text-entry dialog into a Listener.onNewLabel call, and is
   * dropped when no listener is set.
   */
  private MessageChangeCallback messageChangeCallback = new MessageChangeCallback() {
    @Override
    public void onMessageChanged(String message) {
      if (listener != null) {
        listener.onNewLabel(message);
      }
    }
  };

  public void setListener(Listener listener) {
    this.listener = listener;
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    builder.setTitle(getString(R.string.select_labels));
    // Passing this fragment as the listener routes item toggles to the three-argument onClick.
    builder.setMultiChoiceItems(labelsStr, checkedLabels, this);
    builder.setNegativeButton(R.string.cancel, this);
    builder.setNeutralButton(getString(R.string.new_label), this);
    builder.setPositiveButton(android.R.string.ok, this);
    builder.setCancelable(true);
    setCancelable(true);
    return builder.create();
  }

  @Override
  public void onClick(DialogInterface dialog, int which, boolean isChecked) {
    // Here which is the item position, so toggling the second label sets checkedLabels[1].
    checkedLabels[which] = isChecked;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // Here which identifies a button, not an item. It is told apart from item positions by the
    // DialogInterface button constants.
    if (which == DialogInterface.BUTTON_NEGATIVE) {
      dismiss();
    } else if (which == DialogInterface.BUTTON_NEUTRAL) {
      showNewLabelDialog();
    } else if (which == DialogInterface.BUTTON_POSITIVE && listener != null) {
      listener.onSubmit(checkedLabels);
    }

  }

  private void showNewLabelDialog() {
    // A separate dialog with a null tag. Its result reaches the listener only through
    // messageChangeCallback.
    OneButtonEditAlertDialog inputDialog = OneButtonEditAlertDialog_.builder()
          .dialogTitle(getString(R.string.enter_label)).build();
    inputDialog.setMessageChangedCallback(messageChangeCallback);
    inputDialog.show(getFragmentManager(), null);
  }

  public interface Listener {

    void onSubmit(boolean[] checkedLabels);

    void onNewLabel(String label);

  }

}
