/*
 * Pairs a string resource for an action's name with a drawable resource for its icon. The
 * constants cover share, label, delete and favourite, and the public constructor makes others.
 */
package com.galravex.nemo.widget.contextmenu;

import com.calnevia.purelounge.R;

public class ContextAction {
	/**
	 * With no equals override, matching a selected action against these constants works by
	 * reference.
	 */
	public static final ContextAction SHARE = new ContextAction(R.string.share, R.drawable.share);
	public static final ContextAction LABEL = new ContextAction(R.string.label, R.drawable.action_label);
	public static final ContextAction DELETE = new ContextAction(R.string.delete, R.drawable.action_delete);
	public static final ContextAction FAVOURITE = new ContextAction(R.string.favourite, R.drawable.favourite);

	int nameResourceId;
	int iconResourceId;

	/**
	 * Leaves both ids at 0, and an icon id of 0 shows no icon in BaseContextMenuAdapter.
	 */
	protected ContextAction() {}

	public ContextAction(int nameResourceID, int iconResourceId) {
		this.nameResourceId = nameResourceID;
		this.iconResourceId = iconResourceId;
	}

	public int getNameResourceId() {
		return nameResourceId;
	}

	public int getIconResourceId() {
		return iconResourceId;
	}
}
