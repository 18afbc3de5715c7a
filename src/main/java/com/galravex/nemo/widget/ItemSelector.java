/*
 * Shows the current choice of a list as text and, when tapped, opens a dialog that lists the
 * items, then shows and reports the one picked. The layout is inflated once in onFinishInflate,
 * which binds the text, header and tappable views. Until then, setText, setHeader and selectItem
 * will meet null views. The item list object is shared with the dialog's adapter, so setItems
 * refills it in place rather than replacing it.
 */
package com.galravex.nemo.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnevia.purelounge.R;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemSelector<T> extends RelativeLayout {

	/**
	 * Guards onFinishInflate, so the child layout is added only once even if the method runs
	 * again.
	 */
	private boolean mAlreadyInflated_ = false;
	private String contentDescriptionPrefix = null;
	TextView textView;
	TextView headerTextView;
	RelativeLayout selector;
	ArrayAdapter<T> dialogAdapter;
	Context context;
	private CharSequence title;
	/**
	 * The adapter is built on this same list instance, so the list must be changed in place and
	 * must never be reassigned.
	 */
	private List<T> items = new ArrayList<T>();
	private ItemSelectionListener<T> itemSelectionListener;
	private boolean isDialogShown = false;

	public ItemSelector(Context context) {
		this(context, null);
	}

	public ItemSelector(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ItemSelector(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		dialogAdapter = new ArrayAdapter<T>(context,
				android.R.layout.simple_list_item_1, items);
	}

	@Override
	public void onFinishInflate() {
		if (!mAlreadyInflated_) {
			mAlreadyInflated_ = true;
			inflate(getContext(), R.layout.wdgt_item_selector, this);
			afterSetContentView_();
		}
		super.onFinishInflate();
	}

	private void afterSetContentView_() {
		textView = (TextView) this.findViewById(R.id.textView);
		headerTextView = (TextView) this.findViewById(R.id.headerTextView);
		selector = (RelativeLayout) this.findViewById(R.id.selector);
		selector.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onSelectorClicked();
			}
		});
	}

	/**
	 * Each call builds and shows a new dialog. isDialogShown goes true after show and is set back
	 * to false by a pick, the cancel button, or a cancel by back press or outside touch.
	 */
	private void onSelectorClicked() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setAdapter(dialogAdapter, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int position) {
				selectItem(position);
				isDialogShown = false;
			}
		});
		builder.setCancelable(true);
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				isDialogShown = false;
			}
		});
		builder.setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						isDialogShown = false;
						dialog.dismiss();
					}
				});
		builder.create();
		builder.show();
		isDialogShown = true;
	}

	public void setTitle(CharSequence title) {
		this.title = title;
	}

	/**
	 * The lookup compares by identity, so an equal but distinct object gives -1 and the shown text
	 * is cleared.
	 */
	public void selectItem(T item) {
		int position = getItemIndex(item);
		selectItem(position);
	}

	/**
	 * An out-of-range position, such as -1, clears the shown text and does not call the listener.
	 * This path sets the text without updating the content description.
	 */
	public void selectItem(int position) {
		if (position >= 0 && position < items.size()) {
			T clickedItem = items.get(position);
			textView.setText(clickedItem.toString());
			if (itemSelectionListener != null) {
				itemSelectionListener.onItemSelected(position, clickedItem);
			}
		} else {
			textView.setText("");
		}
	}

	public void setText(CharSequence text) {
		textView.setText(text);
		// Example: prefix "Device" and text "TV" give "Device TV". With no prefix the result is "
		// TV", with a leading space.
		String contentDesc = (contentDescriptionPrefix != null ? contentDescriptionPrefix
				: "") + " " + text;
		selector.setContentDescription(contentDesc);
	}

	public void setContentDescriptionPrefix(String contDescPrefix) {
		this.contentDescriptionPrefix = contDescPrefix;
	}

	/**
	 * The list is edited directly, so one explicit notify refreshes the adapter. The first item's
	 * text is then shown, but no selection is made and the listener is not called.
	 */
	public void setItems(List<? extends T> newItems) {
		dialogAdapter.setNotifyOnChange(false);
		items.clear();
		if (newItems != null) {
			items.addAll(newItems);
		}
		dialogAdapter.notifyDataSetChanged();
		if (items != null && items.size() > 0) {
			setText(items.get(0).toString());
		}

	}

	public void setItemSelectionListener(ItemSelectionListener<T> listener) {
		this.itemSelectionListener = listener;
	}

	private int getItemIndex(T item) {
		for (int i = 0; i < items.size(); i++) {
			if (item == items.get(i)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * A null header hides the header view entirely, so it takes no space.
	 */
	public void setHeader(String headerText) {
		if (headerText != null) {
			headerTextView.setVisibility(View.VISIBLE);
			headerTextView.setText(headerText);
		} else {
			headerTextView.setVisibility(View.GONE);
		}
	}

	public void showDialog() {
		onSelectorClicked();
	}

	public boolean isDialogShown() {
		return isDialogShown;
	}

	public interface ItemSelectionListener<S> {
		void onItemSelected(int position, S item);
	}
}
