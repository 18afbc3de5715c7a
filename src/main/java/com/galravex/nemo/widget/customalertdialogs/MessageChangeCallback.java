/*
 * Receives the edited text when the edit dialog's positive button is pressed.
 */
package com.galravex.nemo.widget.customalertdialogs;

public interface MessageChangeCallback {

	public void onMessageChanged(String message);
}
