/*
 * Dialog that asks for a new playlist name and, where the offline cache is enabled, whether to
 * make the playlist available offline. The name field is prefilled from the dialog's message, and
 * a text watcher disables the positive button while the field is empty. Pressing the positive
 * button passes the name and the checkbox state to the OnSubmitListener, if one is set.
 */
package com.galravex.nemo.activities.playlist;

import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EFragment;
import com.galravex.nemo.services.offlinecache.OfflineCacheStatusService;
import com.galravex.nemo.widget.customalertdialogs.BaseAlertDialog;
import com.calnevia.purelounge.R;

@EFragment
public class CreateNewPlaylistDialogFragment extends BaseAlertDialog {

  @Bean
  protected OfflineCacheStatusService offlineCacheStatusService;

  /**
   * Optional. When it is null, the positive button does nothing beyond what BaseAlertDialog does.
   */
  private OnSubmitListener listener;

  private EditText nameEditText;
  private CheckBox makeOfflineCheckBox;

  public void setOnSubmitListener(OnSubmitListener listener) {
    this.listener = listener;
  }

  @Override
  protected DialogInterface.OnClickListener getPositiveButtonClickListener() {
    return new DialogInterface.OnClickListener(){

      @Override
      public void onClick(DialogInterface dialog, int which) {
        if (listener != null) {
          // Reads the checkbox even when it is hidden, so in that case the reported flag is
          // whatever state the layout gave it.
          listener.onSubmit(nameEditText.getText().toString(), makeOfflineCheckBox.isChecked());
        }
      }

    };
  }

  @Override
  protected View getDialogContent() {
    // Inflates through the dialog theme so the content matches the NemoTheme_Dialog style, not the
    // activity's theme.
    LayoutInflater factory = LayoutInflater.from(new ContextThemeWrapper(getActivity(), R.style.NemoTheme_Dialog));
    View textEntryView = factory.inflate(R.layout.dialog_create_new_playlist, null);
    nameEditText = (EditText)textEntryView.findViewById(R.id.playlistNameEditText);
    makeOfflineCheckBox = (CheckBox)textEntryView.findViewById(R.id.playlistMakeOfflineCheckBox);
    if (!offlineCacheStatusService.isOfflineCacheEnabled()) {
      makeOfflineCheckBox.setVisibility(View.GONE);
    }

    nameEditText.setText(getMessageToShow());
    // Puts the cursor after the prefilled text so that typing appends to it.
    nameEditText.setSelection(nameEditText.getText().length());
    // Added after setText, so the prefill does not fire the watcher. The positive button's first
    // state therefore comes from BaseAlertDialog, not from this check.
    nameEditText.addTextChangedListener(textWatcher);

    return textEntryView;
  }

  private TextWatcher textWatcher = new TextWatcher() {

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
      // Any non-empty text, even a single space, enables the button again.
      if (s.length() == 0) {
        positiveBtn.setEnabled(false);
      } else {
        positiveBtn.setEnabled(true);
      }
    }
  };

  public interface OnSubmitListener {

    void onSubmit(String name, boolean makeOffline);

  }

}
