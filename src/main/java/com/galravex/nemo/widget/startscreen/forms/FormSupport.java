/*
 * Wires a submit button, a list of validated edit texts, other controls and a progress bar into
 * one submit flow. A click validates every edit text. If any field fails, the controls are
 * re-enabled, the first failing field gets focus and validation on lost focus is switched on.
 * Otherwise every control is disabled, the progress bar is shown, and the owner's
 * processOnButtonClick receives a ProcessingResultCallbacks; each result is posted to the Handler,
 * checked against isClosed, and then ends in editing state with a prompt dialog, onSuccess, a
 * toast or the no-network dialog.
 */
package com.galravex.nemo.widget.startscreen.forms;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.calnevia.purelounge.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Adds validation and show-progress-while-processing support to forms.
 */
public class FormSupport {

    /**
     * Implemented by the form owner. processOnButtonClick is called only after every field has
     * passed validation; until one of the given result methods is called, the form stays disabled
     * with progress showing.
     */
    public interface FormSupportCallbacks {
        /**
         * Process form.
         */
        void processOnButtonClick(ProcessingResultCallbacks processingResultCallbacks);
        /**
         * Called when form processing is done and success. Can be used to
         * navigate to new screen.
         */
        void onSuccess();
    }

    /**
     * Result methods may be called from any thread, because the instance passed to
     * processOnButtonClick posts its work to the form's handler before touching views.
     */
    public interface ProcessingResultCallbacks {
        void setSuccess();
        void setSuccess(String messageInPrompt);
        void setSuccess(int messageInPromptResId);
        void setError(String errorMessage);
        void setError(int errorMessageResId);
        void setNetworkError();
    }

    List<ValidatedEditText> editTexts = new ArrayList<ValidatedEditText>();
    List<View> otherControls = new ArrayList<View>();
    View button = null;
    Context context = null;
    View progressBar = null;
    FormSupportCallbacks formSupportCallbacks = null;
    /**
     * Set by closeForm; checked both before posting and inside each posted runnable, so a result
     * that arrives after the form is closed is dropped.
     */
    boolean isClosed = false;
    /**
     * A no-argument Handler binds to the Looper of the constructing thread, so the form must be
     * built on a thread with a Looper, normally the UI thread; all result handling runs there.
     */
    Handler handler = new Handler();

    /**
     * button must be non-null because a listener is set on it at once; a null editTexts or
     * otherControls array is treated as empty.
     */
    public FormSupport(Context context, ProgressBar progressBar, View button, ValidatedEditText[] editTexts, View[] otherControls,
            FormSupportCallbacks formSupportCallbacks) {
        this.context = context;
        this.editTexts.clear();
        if (editTexts != null) {
            Collections.addAll(this.editTexts, editTexts);
        }
        this.otherControls.clear();
        if (otherControls != null) {
            Collections.addAll(this.otherControls, otherControls);
        }
        this.button = button;
        this.progressBar = progressBar;
        this.formSupportCallbacks = formSupportCallbacks;

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClick();
            }
        });

        // Starts enabled, with progress hidden, the first field focused and no error shown;
        // lost-focus validation stays off until a submit fails.
        setEditingState();
        clearErrors();
        enableOrDisableOnLostFocusValidation(false);
    }

    /**
     * Restores the controls and clears errors. After this call no pending or later result shows a
     * dialog or toast or calls onSuccess.
     */
    public void closeForm() {
        isClosed = true;
        enableOrDisableAll(true);
        showHideProgress(false);
        clearErrors();
    }

    private void onButtonClick() {
        List<ValidatedEditText> editTextsWithError = validateAllEditTexts();

        // Every failing field already shows its own error, because validateAllEditTexts does not
        // stop at the first failure; lost-focus validation is then turned on so fields revalidate
        // as the user moves between them.
        if (!editTextsWithError.isEmpty()) {
            enableOrDisableAll(true);
            editTextsWithError.get(0).requestFocus();
            enableOrDisableOnLostFocusValidation(true);
        } else {
            setProcessingState();
            formSupportCallbacks.processOnButtonClick(new ProcessingResultCallbacks() {
                @Override
                public void setSuccess(final String messageInPrompt) {
                    if (!isClosed) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Rechecked here because closeForm may run between handler.post
                                // and the runnable executing.
                                if (isClosed) {
                                    return;
                                }
                                setEditingState();
                                // With a message, onSuccess is deferred until the prompt's OK
                                // button is pressed; with null it is called at once.
                                if (messageInPrompt != null) {
                                    showPromptDialog(messageInPrompt);
                                } else {
                                    formSupportCallbacks.onSuccess();
                                }
                            }
                        });
                    }
                }

                @Override
                public void setSuccess() {
                    // A null message selects the branch that calls onSuccess directly.
                    setSuccess(null);
                }

                @Override
                public void setSuccess(int messageInPromptResId) {
                    // Resource ids are resolved on the calling thread, then handled like the
                    // String overload.
                    setSuccess(context.getString(messageInPromptResId));
                }

                @Override
                public void setError(final String errorMessage) {
                    if (!isClosed) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (isClosed) {
                                    return;
                                }
                                setEditingState();
                                showErrorToast(errorMessage);
                            }
                        });
                    }
                }

                @Override
                public void setError(int errorMessageResId) {
                    // Resolves the id and takes the same posted, close-checked path as the String
                    // overload.
                    setError(context.getString(errorMessageResId));
                }

                @Override
                public void setNetworkError() {
                    if (!isClosed) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (isClosed) {
                                    return;
                                }
                                setEditingState();
                                showNoNetworkDialog(context);
                            }
                        });
                    }
                }
            });
        }
    }

    private void enableOrDisableOnLostFocusValidation(boolean enable) {
        for (ValidatedEditText editText : editTexts) {
            editText.enableOnLostFocusValidation(enable);
        }
    }

    /**
     * Runs validate on every field in list order and collects the failures. For example, with
     * fields A, B and C where B and C fail, the result is [B, C] and onButtonClick focuses B. If
     * nothing fails, the shared immutable empty list is returned instead of a new list.
     */
    List<ValidatedEditText> validateAllEditTexts() {
        List<ValidatedEditText> result = null;

        for (ValidatedEditText editText : editTexts) {
            boolean isCorrect = editText.validate();
            if (!isCorrect) {
                if (result == null) {
                    result = new ArrayList<ValidatedEditText>();
                }
                result.add(editText);
            }
        }

        if (result == null) {
            result = Collections.emptyList();
        }
        return result;
    }

    /**
     * Used both at construction and after each processing result, so the form always returns to
     * enabled, progress hidden and first field focused.
     */
    private void setEditingState() {
        enableOrDisableAll(true);
        showHideProgress(false);
        if (!editTexts.isEmpty()) {
            editTexts.get(0).requestFocus();
        }
    }

    /**
     * Disables every control, including the button, which blocks a second submit while a result is
     * pending.
     */
    private void setProcessingState() {
        enableOrDisableAll(false);
        showHideProgress(true);
    }

    private void enableOrDisableAll(boolean enable) {
        enableOrDisableAll(editTexts, enable);
        enableOrDisableAll(otherControls, enable);
        button.setEnabled(enable);
    }

    private void enableOrDisableAll(List<? extends View> views, boolean enable) {
        for (View view : views) {
            view.setEnabled(enable);
        }
    }

    /**
     * GONE rather than INVISIBLE, so the hidden bar takes no layout space; it is protected so a
     * subclass can change how progress is shown.
     */
    protected void showHideProgress(boolean show) {
        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Static so that callers without a form instance can show the same no-network dialog.
     */
    public static void showNoNetworkDialog(Context context) {
        showErrorDialog(context, R.string.no_network_connection_dialog_title, R.string.no_network_connection_dialog_message);
    }

    private static void showErrorDialog(Context context, int title, int msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(title));
        builder.setMessage(context.getString(msg));
        // The listener is empty; the dialog's default handling dismisses it when the button is
        // pressed.
        builder.setNeutralButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void showPromptDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        // onSuccess runs only from this button; cancelling the dialog another way, such as with
        // Back, does not call it.
        builder.setNeutralButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                formSupportCallbacks.onSuccess();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void showErrorToast(String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        // Centred on screen rather than at the default toast position.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * setError(null) removes each field's error indicator; lost-focus validation is also turned
     * off, so it stays off until the next failed submit.
     */
    private void clearErrors() {
        for (ValidatedEditText editText : editTexts) {
            editText.enableOnLostFocusValidation(false);
            editText.setError(null);
        }
    }
}
