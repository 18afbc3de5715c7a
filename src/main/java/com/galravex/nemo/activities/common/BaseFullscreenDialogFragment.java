package com.galravex.nemo.activities.common;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Dialog without title or frame that spans the screen width, and optionally its height, showing
 * the layout a subclass gives. Its window is transparent, so the layout draws its own background.
 */
public abstract class BaseFullscreenDialogFragment extends DialogFragment {

	/**
	 * Padding around the layout when a subclass does not give its own.
	 */
	private static final int DEFAULT_PADDING_IN_DIPS = 16;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		View root = LayoutInflater.from(getActivity()).inflate(getLayoutId(), null);
		initilizeView(root);
		dialog.setContentView(root);

		Window window = dialog.getWindow();
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// For example 16 dp at density 2.0 gives 32 px on every side.
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, getPaddingInDips(),
				getResources().getDisplayMetrics());
		window.getDecorView().setPadding(padding, padding, padding, padding);
		if (!dimBackground()) {
			window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		}
		return dialog;
	}

	/**
	 * The size is set once the dialog is shown, because the window applies its theme's size when it
	 * is created.
	 */
	@Override
	public void onStart() {
		super.onStart();
		getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				fillFullHeight() ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * The layout shown in the dialog.
	 */
	protected abstract int getLayoutId();

	/**
	 * Called with the inflated layout before the dialog is shown, to bind its views.
	 */
	protected abstract void initilizeView(View root);

	protected int getPaddingInDips() {
		return DEFAULT_PADDING_IN_DIPS;
	}

	/**
	 * True takes the whole screen height; false only the height the layout needs.
	 */
	protected boolean fillFullHeight() {
		return false;
	}

	/**
	 * Whether the screen behind the dialog is dimmed.
	 */
	protected boolean dimBackground() {
		return true;
	}
}
