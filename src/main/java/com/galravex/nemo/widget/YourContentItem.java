/*
 * A tile with a title, a fallback image, a loadable image and a view-all button, whose child
 * fields are bound by YourContentItem_ after it inflates the layout. The setters only forward to
 * those children, so they work only after that binding. One PressRecognizer, with this view as
 * listener, is attached to both images by setOnTouchListeners, and onPress tints the touched image
 * while it is held.
 */
package com.galravex.nemo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.googlecode.androidannotations.annotations.EViewGroup;
import com.googlecode.androidannotations.annotations.ViewById;
import com.galravex.flow.client.core.Image;
import com.galravex.nemo.widget.image.SizeSelectingLoadingImageView;
import com.melsavia.android.pressevent.OnPressListener;
import com.melsavia.android.pressevent.PressRecognizer;
import com.calnevia.purelounge.R;

import java.util.List;

@EViewGroup(resName = "your_content_item")
public class YourContentItem extends LinearLayout implements OnPressListener {

	/**
	 * Shared by both images; the view passed to onPress tells which one was touched.
	 */
	final PressRecognizer pressRecognizer = new PressRecognizer(this);

	@ViewById
	ImageView defaultImage;

	@ViewById
	SizeSelectingLoadingImageView image;

	@ViewById
	TextView viewAllButton;

	@ViewById
	TextView title;

	public YourContentItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public YourContentItem(Context context) {
		super(context);
	}

	public void setTitleText(int titleResId) {
		title.setText(titleResId);
	}

	public void setDefaultImage(int drawableResId) {
		defaultImage.setImageResource(drawableResId);
	}

	public void setImageSizeVariants(List<Image> images) {
		image.setImageSizeVariants(images);
	}

	public void setImageUri(String uri) {
		image.setLoadingImageUri(uri);
	}

	public void setImageResource(int drawableResId) {
		image.setImageResource(drawableResId);
	}

	/**
	 * Press tinting starts only once this is called, and it must follow view binding.
	 */
	public void setOnTouchListeners() {
		defaultImage.setOnTouchListener(pressRecognizer);
		image.setOnTouchListener(pressRecognizer);
	}

	public void setImageVisibility(int visibility) {
		image.setVisibility(visibility);
	}

	public void setDefaultImageVisibility(int visibility) {
		defaultImage.setVisibility(visibility);
	}

	public void setViewAllButtonVisibility(int visibility) {
		viewAllButton.setVisibility(visibility);
	}

	public void setImageOnClickListener(OnClickListener onClickListener) {
		image.setOnClickListener(onClickListener);
	}

	public void setDefaultImageOnClickListener(OnClickListener onClickListener) {
		defaultImage.setOnClickListener(onClickListener);
	}

	public void setViewAllOnClickListener(OnClickListener onClickListener) {
		viewAllButton.setOnClickListener(onClickListener);
	}

	public void setContentDescriptionForImage(String contentDescription) {
		image.setContentDescription(contentDescription);
	}

	public void setContentDescriptionForViewAll(String contentDescription) {
		// Prepends the localised view-all label and a space to the given description.
		viewAllButton.setContentDescription(getContext().getString(R.string.view_all) + " " + contentDescription);
	}

	@Override
	public void onPress(View view, boolean isPressed) {
		// Only image views can take a colour filter, so presses on any other view are ignored.
		ImageView imageView = getImageViewToShade(view);
		if (imageView != null) {
			// The shade is set on press and cleared on release, so the image ends up untinted.
			if (isPressed) {
				int shadeColor = view.getResources().getColor(R.color.press_image_shade_your_content);
				imageView.setColorFilter(shadeColor);
			}
			else {
				imageView.clearColorFilter();
			}
		}
	}

	private ImageView getImageViewToShade(View view) {
		if (view instanceof ImageView) {
			return (ImageView) view;
		}

		return null;
	}
}
