/*
 * Attaches a popup context menu to a button for one subject and reports the chosen action to an
 * OnContextActionListener. Subclasses decide per subject whether a menu exists and supply its
 * adapter. attachContextMenu hides the button when no menu applies; otherwise it installs a
 * ContextMenuListener. That listener builds the popup on click, forgets it on dismiss and passes
 * item clicks on. Its touch handler suppresses a click that comes right after a dismiss.
 */
package com.galravex.nemo.widget.contextmenu;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.PopupWindow;

import com.actionbarsherlock.internal.widget.IcsListPopupWindow;
import com.galravex.nemo.activities.common.SystemUtils;

public abstract class BaseContextMenuHandler<T> {

	final Context context;
	OnContextActionListener<T> listener;

	protected BaseContextMenuHandler(Context context) {
		this(context, null);
	}

	protected BaseContextMenuHandler(Context context, OnContextActionListener<T> listener) {
		this.context = context;
		this.listener = listener;
	}

	public void setListener(OnContextActionListener<T> listener) {
		this.listener = listener;
	}

	public OnContextActionListener<T> getListener() {
		return listener;
	}

	protected Context getContext() {
		return context;
	}

	/**
	 * The button is hidden when there is no listener or subject, or the subclass refuses; a null
	 * button is simply ignored. Attaching the same button again replaces its click and touch
	 * listeners with ones for the new subject.
	 */
	public void attachContextMenu(Button contextMenuButton, T subject) {

		if (listener == null || contextMenuButton == null || subject == null
				|| !showContextMenuFor(subject)) {
			if (contextMenuButton != null)
				contextMenuButton.setVisibility(View.GONE);
			return;
		}
		contextMenuButton.setVisibility(View.VISIBLE);
		ContextMenuListener contextMenuListener = new ContextMenuListener(contextMenuButton, subject);
		contextMenuButton.setOnClickListener(contextMenuListener);
		contextMenuButton.setOnTouchListener(contextMenuListener);
	}

	public abstract ListAdapter createContextMenuAdapterFor(T subject);

	public abstract boolean showContextMenuFor(T subject);

	class ContextMenuListener implements AdapterView.OnItemClickListener, View.OnClickListener, PopupWindow.OnDismissListener,
			View.OnTouchListener
	{
		IcsListPopupWindow popupMenu = null;
		/**
		 * Set by onTouch when a press starts within 100 ms of a dismiss. For a dismiss at t=1000,
		 * a press at 1050 (50 < 100) skips the next click, while a press at 1150 opens the menu.
		 */
		boolean ignoreNextClick = false;
		long lastDismissTime = 0l;

		final Button contextMenuButton;
		final T subject;

		ContextMenuListener(Button contextMenuButton, T subject) {
			this.contextMenuButton = contextMenuButton;
			this.subject = subject;
		}

		@Override
		public void onClick(View v) {
			if (ignoreNextClick) {
				ignoreNextClick = false;
				return;
			}
			// The popup and its adapter are built only when none exists. onDismiss and hideMenu
			// reset the popup to null, so each opening after a close gets a fresh adapter for the
			// subject.
			if (popupMenu == null) {
				ListAdapter contextMenuAdapter = createContextMenuAdapterFor(subject);
				popupMenu = new IcsListPopupWindow(context);
				// Fixed content width of 200 dp, converted to pixels for the current display.
				popupMenu.setContentWidth(SystemUtils.convertDipsToPixels(context, 200));
				popupMenu.setAdapter(contextMenuAdapter);
				popupMenu.setAnchorView(contextMenuButton);
				popupMenu.setOnItemClickListener(this);
				popupMenu.setOnDismissListener(this);
			}
			popupMenu.show();
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if (System.currentTimeMillis() - lastDismissTime < 100l)
					ignoreNextClick = true;
			}
			// Returning false leaves the touch unconsumed, so the button's normal handling still
			// delivers the click to onClick.
			return false;
		}

		@Override
		public void onDismiss() {
			// Records when the popup closed so onTouch can compare the next press against it.
			lastDismissTime = System.currentTimeMillis();
			popupMenu = null;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The item is read from the popup's adapter, so that adapter must hold ContextAction
			// objects, as BaseContextMenuAdapter does.
			final ContextAction action = (ContextAction) parent.getItemAtPosition(position);
			if (listener != null) {
				listener.onContextActionSelected(action, subject);
			}
			hideMenu();
		}

		private void hideMenu() {
			popupMenu.dismiss();
			popupMenu = null;
		}
	}
}
