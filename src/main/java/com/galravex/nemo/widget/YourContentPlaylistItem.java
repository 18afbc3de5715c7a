/*
 * Compound row widget for a playlist entry, with a title, a grid of four covers, one large cover,
 * a default image and a view-all button. Its view fields are filled from the
 * your_content_playlist_item layout, so every setter needs a fully built instance. Clicks on the
 * cover grid and on the view-all button are wired separately through their own setters. Pressing
 * the grid tints imageShadowMask through onPress, but only after setOnTouchListeners has installed
 * pressRecognizer on the grid.
 */
package com.galravex.nemo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.googlecode.androidannotations.annotations.EViewGroup;
import com.googlecode.androidannotations.annotations.ViewById;
import com.galravex.flow.client.core.Image;
import com.galravex.nemo.widget.image.SizeSelectingLoadingImageView;
import com.melsavia.android.pressevent.OnPressListener;
import com.melsavia.android.pressevent.PressRecognizer;
import com.calnevia.purelounge.R;

import java.util.ArrayList;
import java.util.List;

@EViewGroup(resName = "your_content_playlist_item")
public class YourContentPlaylistItem extends LinearLayout implements OnPressListener {

	@ViewById
	ImageView imageShadowMask;

	@ViewById
	TextView title;

	@ViewById
	SizeSelectingLoadingImageView imageItem1;

	@ViewById
	SizeSelectingLoadingImageView imageItem2;

	@ViewById
	SizeSelectingLoadingImageView imageItem3;

	@ViewById
	SizeSelectingLoadingImageView imageItem4;

	@ViewById
	ImageView defaultImage;

	@ViewById
	SizeSelectingLoadingImageView albumCoverBig;

	@ViewById
	TextView viewAllButton;

	@ViewById
	RelativeLayout coversGridLayout;

	/**
	 * This view is handed to the recognizer as its OnPressListener, so press changes reach
	 * onPress. It sees no touches until setOnTouchListeners attaches it to coversGridLayout.
	 */
	final PressRecognizer pressRecognizer = new PressRecognizer(this);

	public YourContentPlaylistItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public YourContentPlaylistItem(Context context) {
		super(context);
	}

	/**
	 * Takes a string resource id, not text; the int overload of TextView.setText resolves it.
	 */
	public void setTitleText(int title) {
		this.title.setText(title);
	}

	public void setDefaultImage(int defaultImageRes) {
		defaultImage.setImageResource(defaultImageRes);
	}

	public void setImageSizeVariants(List<Image> imageList) {
		albumCoverBig.setImageSizeVariants(imageList);
	}

	public void setOnTouchListeners() {
		coversGridLayout.setOnTouchListener(pressRecognizer);
	}

	/**
	 * Expects a View visibility constant such as View.VISIBLE or View.GONE, as do the other two
	 * visibility setters.
	 */
	public void setDefaultImageVisibility(int visibility) {
		defaultImage.setVisibility(visibility);
	}

	public void setBigItemVisibility(int visibility) {
		albumCoverBig.setVisibility(visibility);
	}

	public void setViewAllButtonVisibility(int visibility) {
		viewAllButton.setVisibility(visibility);
	}

	public void setPlaylistsOnClickListener(View.OnClickListener onClickListener) {
		coversGridLayout.setOnClickListener(onClickListener);
	}

	public void setViewAllOnClickListener(View.OnClickListener viewAllOnClickListener) {
		viewAllButton.setOnClickListener(viewAllOnClickListener);
	}

	/**
	 * Sets the description on the cover grid, the same layout whose clicks
	 * setPlaylistsOnClickListener handles.
	 */
	public void setContentDescriptionForImage(String text) {
		RelativeLayout relative = (RelativeLayout) findViewById(R.id.coversGridLayout);
		relative.setContentDescription(text);
	}

	/**
	 * Builds the localized view_all string, a space, then the text. For a text of "Favourites" the
	 * result is that string followed by " Favourites".
	 */
	public void setContentDescriptionForViewAll(String text) {
		viewAllButton.setContentDescription(getContext().getString(R.string.view_all) + " " + text);
	}

	/**
	 * The press colour goes on while pressed and transparent on release. Only a RelativeLayout
	 * counts as a pressed view, and the one shared mask is tinted whichever layout was pressed.
	 */
	@Override
	public void onPress(View v, boolean isPressed) {
		RelativeLayout rl = getRelativeLayoutToShade(v);
		if (rl != null) {
			if (isPressed) {
				imageShadowMask.setBackgroundColor(v.getResources().getColor(R.color.press_image_shade_your_content));
			} else {
				imageShadowMask.setBackgroundColor(v.getResources().getColor(R.color.transparent));
			}
		}

	}

	private RelativeLayout getRelativeLayoutToShade(View pressedView) {
		return pressedView instanceof RelativeLayout ? (RelativeLayout) pressedView : null;
	}

	/**
	 * Builds a new list on each call in the fixed order imageItem1 to imageItem4, so callers can
	 * match covers to grid slots by index.
	 */
	public ArrayList<SizeSelectingLoadingImageView> getPlaylistCoverGrid() {
		ArrayList<SizeSelectingLoadingImageView> gridImageItemList = new ArrayList<SizeSelectingLoadingImageView>(4);
		gridImageItemList.add(imageItem1);
		gridImageItemList.add(imageItem2);
		gridImageItemList.add(imageItem3);
		gridImageItemList.add(imageItem4);
		return gridImageItemList;
	}
}
