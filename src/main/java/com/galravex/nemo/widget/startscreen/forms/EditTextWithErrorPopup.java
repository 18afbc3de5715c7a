/*
 * Extends EditText so that setting an error swaps the text and hint colors, can put an icon at the
 * right edge, and shows the message in a popup just above the field while it has focus. The stored
 * message is the shared state: when it is null the field is treated as error-free, and
 * updateTextAndHintColor rereads it after each change. The popup is built once per message and
 * reused; focus loss and detach only dismiss it, while removeError discards it. A show requested
 * before the view has a window token is deferred through a flag to onAttachedToWindow.
 */
package com.galravex.nemo.widget.startscreen.forms;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calnevia.purelounge.R;

public class EditTextWithErrorPopup extends EditText {
	
	private Drawable mErrorIcon;
	private Drawable mErrorPopupBackground;
	/**
	 * Null means no error; addError stores an immutable copy and removeError clears it.
	 */
	private CharSequence mErrorMessage;
	private ColorStateList mTextColorWhenNoError;
	private ColorStateList mTextColorWhenError;
	private ColorStateList mHintTextColorWhenNoError;
	private ColorStateList mHintTextColorWhenError;
	private int mErrorPopupTextColor;
	private int mErrorPopupTextSizePixels;
	private int mErrorPopupHorizontalPaddingPixels;
  private int mErrorPopupTopPaddingPixels;
  private int mErrorPopupBottomPaddingPixels;
	/**
	 * Created lazily by showErrorMessageWindow with the size measured for the first showing, then
	 * reused until removeError sets it back to null.
	 */
	private PopupWindow mErrorMessageWindow;
	/**
	 * Set when a show is requested before the view has a window; onAttachedToWindow consumes it
	 * and hideErrorMessageWindow cancels it.
	 */
	private boolean mShowErrorMessageWindowAfterAttach;
	
	public EditTextWithErrorPopup(Context context) {
    super(context);
    init(context, null);
  }
	
	public EditTextWithErrorPopup(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context, attrs);
  }
	
	public EditTextWithErrorPopup(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(context, attrs);
  }
	
	private void init(Context context, AttributeSet attrs) {
	  TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.EditTextWithErrorPopup);
	  
	  mErrorIcon = typedArray.getDrawable(R.styleable.EditTextWithErrorPopup_ErrorIcon);
	  // The no-error defaults copy whatever colors the field has after the EditText constructor
	  // applied its attributes, so leaving an attribute out keeps the normal look; the error
	  // defaults use the fixed opaque color 0xFFFF4444.
	  mTextColorWhenNoError = getColorStateList(typedArray, R.styleable.EditTextWithErrorPopup_TextColorWhenNoError, getCurrentTextColor());
	  mTextColorWhenError = getColorStateList(typedArray, R.styleable.EditTextWithErrorPopup_TextColorWhenError, 0xFFFF4444);
	  mHintTextColorWhenNoError = getColorStateList(typedArray, R.styleable.EditTextWithErrorPopup_HintTextColorWhenNoError, getCurrentHintTextColor());
	  mHintTextColorWhenError = getColorStateList(typedArray, R.styleable.EditTextWithErrorPopup_HintTextColorWhenError, 0xFFFF4444);
	  mErrorPopupBackground = typedArray.getDrawable(R.styleable.EditTextWithErrorPopup_ErrorPopupBackground);
	  mErrorPopupTextColor = typedArray.getColor(R.styleable.EditTextWithErrorPopup_ErrorPopupTextColor, Color.WHITE);
	  // The popup text size defaults to 10 dp converted to pixels, for example 20 px on a
	  // density-2 screen; the three paddings default to zero.
	  mErrorPopupTextSizePixels = typedArray.getDimensionPixelSize(R.styleable.EditTextWithErrorPopup_ErrorPopupTextSize, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()));
	  mErrorPopupHorizontalPaddingPixels = typedArray.getDimensionPixelSize(R.styleable.EditTextWithErrorPopup_ErrorPopupHorizontalPadding, 0);
	  mErrorPopupTopPaddingPixels = typedArray.getDimensionPixelSize(R.styleable.EditTextWithErrorPopup_ErrorPopupTopPadding, 0);
	  mErrorPopupBottomPaddingPixels = typedArray.getDimensionPixelSize(R.styleable.EditTextWithErrorPopup_ErrorPopupBottomPadding, 0);

	  typedArray.recycle();
	}
	
	private ColorStateList getColorStateList(TypedArray a, int attributeIndex, int defaultColor) {
	  // An absent attribute yields null here, which becomes a single-color list built from the
	  // fallback.
	  ColorStateList colorStateList = a.getColorStateList(attributeIndex);
	  if (colorStateList == null) {
	    colorStateList = ColorStateList.valueOf(defaultColor);
	  }
	  return colorStateList;
	}

	/**
	 * Set the text color and the icon.
	 */
	@Override
  public void setError(CharSequence error) {
    if (error == null) {
      setError(null, null);
    } else {
      // setCompoundDrawables draws an icon with the bounds it already has, so they are set to its
      // intrinsic size first; with no icon configured, the error shows only through colors and
      // popup.
      Drawable dr = mErrorIcon;
      if (dr != null) {
        dr.setBounds(0, 0, dr.getIntrinsicWidth(), dr.getIntrinsicHeight());
      }
      setError(error, dr);
    }
  }

  /**
   *
   * Set the text color, the icon and the message (if not null).<br>
   * If the message is null, then the message window won't be shown.
   *
   */
  @Override
	public void setError(CharSequence error, Drawable icon) {
	  if (error != null) {
	    addError(error, icon);
	  } else {
	    removeError();
	  }
	}
	
	/**
   * Set the color of the text when error message is available. It won't have any effect when error is not available.
	 */
	public void setTextColorWhenError(int textColorWhenError) {
	  setTextColorWhenError(ColorStateList.valueOf(textColorWhenError));
	}

	/**
	 * Set the color of the text when error message is available. It won't have any effect when error is not available.
	 */
	public void setTextColorWhenError(ColorStateList textColorWhenError) {
	  mTextColorWhenError = textColorWhenError;
	  updateTextAndHintColor();
	}

  /**
   * Set the color of the text when error message is not available.
   */
	public void setTextColorWhenNoError(int textColorWhenNoError) {
	  setTextColorWhenNoError(ColorStateList.valueOf(textColorWhenNoError));
	}

  /**
   * Set the color of the text when error message is not available.
   */
	public void setTextColorWhenNoError(ColorStateList textColorWhenNoError) {
		mTextColorWhenNoError = textColorWhenNoError;
		updateTextAndHintColor();
	}
	
	/**
   * Set the color of the hint when error message is not available.
	 */
  public void setHintTextColorWhenNoError(int hintTextColorWhenNoError) {
    setHintTextColorWhenNoError(ColorStateList.valueOf(hintTextColorWhenNoError));
  }

  /**
   * Set the color of the hint when error message is not available.
   */
  public void setHintTextColorWhenNoError(ColorStateList hintTextColorWhenNoError) {
    mHintTextColorWhenNoError = hintTextColorWhenNoError;
    updateTextAndHintColor();
  }
  
  /**
   * Set the color of the hint when error message is available. It won't have any effect when error is not available.
   */
  public void setHintTextColorWhenError(int hintTextColorWhenError) {
    setHintTextColorWhenError(ColorStateList.valueOf(hintTextColorWhenError));
    updateTextAndHintColor();
  }
  
  /**
   * Set the color of the hint when error message is available. It won't have any effect when error is not available.
   */
  public void setHintTextColorWhenError(ColorStateList hintTextColorWhenError) {
    mHintTextColorWhenError = hintTextColorWhenError;
    
    updateTextAndHintColor();
  }
  
	private void addError(CharSequence error, Drawable icon) {
    // A popup made for another message is dropped, so that it is rebuilt with this one.
    if (!TextUtils.equals(error, mErrorMessage)) {
      removeError();
    }
    // stringOrSpannedString keeps an immutable copy, so later edits to a caller's builder cannot
    // change the stored message; the non-null message makes updateTextAndHintColor pick the error
    // colors.
    mErrorMessage = TextUtils.stringOrSpannedString(error);
    setCompoundDrawables(null, null, icon, null);
    updateTextAndHintColor();
    
    // An unfocused field only stores the error; onFocusChanged shows the popup when focus arrives.
    if (isFocused()) {
      showErrorMessageWindow();
    }
	}
	
	private void removeError() {
    mErrorMessage = null;
    setCompoundDrawables(null, null, null, null);
    updateTextAndHintColor();
    
    if (mErrorMessageWindow != null) {
      if (mErrorMessageWindow.isShowing()) {
        mErrorMessageWindow.dismiss();
      }
      mErrorMessageWindow = null;
    }
	}
	
	private void updateTextAndHintColor() {
    ColorStateList targetTextColor;
    if (mErrorMessage == null) {
      targetTextColor = mTextColorWhenNoError;
    } else {
      targetTextColor = mTextColorWhenError;
    }
    super.setTextColor(targetTextColor);
    super.setHintTextColor(mErrorMessage == null ? mHintTextColorWhenNoError : mHintTextColorWhenError);
  }
	
	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
	  super.onFocusChanged(focused, direction, previouslyFocusedRect);
	  
	  // Losing focus only hides the popup; the message, icon and colors stay until setError(null).
	  if (focused) {
	    if (mErrorMessage != null) {
	      showErrorMessageWindow();
	    }
	  } else {
	    if (mErrorMessage != null) {
	      hideErrorMessageWindow();
	    }
	  }
	}
	
	private void showErrorMessageWindow() {
	  // Without a window token the popup cannot be shown, so the request is remembered until the
	  // view is attached.
	  if (getWindowToken() == null) {
	    mShowErrorMessageWindowAfterAttach = true;
	  } else {
	    if (mErrorMessageWindow == null) {
	      TextView errorPopupView = createErrorPopupView();
	      
	      // The popup width matches the field's text area, for example a 600 px field with 20 px
	      // padding on each side gives 560 px; this and the height below read getWidth, so the
	      // field must already be laid out.
	      int errorPopupWidth = getWidth() - getPaddingLeft() - getPaddingRight();
	      
	      mErrorMessageWindow = new PopupWindow(errorPopupView, errorPopupWidth, getErrorPopupHeight(mErrorMessage, errorPopupView));
	      mErrorMessageWindow.setFocusable(false);
	    }
	    
	    mErrorMessageWindow.showAsDropDown(this, getErrorPopupWindowOffsetX(), getErrorPopupWindowOffsetY());
	  }
	}
	
	private TextView createErrorPopupView() {
	  TextView errorPopupView = new TextView(getContext());
	  
	  errorPopupView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	  errorPopupView.setGravity(Gravity.CENTER);
	  
	  if (mErrorPopupBackground != null) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
        errorPopupView.setBackground(mErrorPopupBackground);
      } else {
        errorPopupView.setBackgroundDrawable(mErrorPopupBackground);
      }
	  }
	  
	  errorPopupView.setTextColor(mErrorPopupTextColor);
	  errorPopupView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mErrorPopupTextSizePixels);
	  errorPopupView.setText(mErrorMessage);
	  
	  errorPopupView.setPadding(mErrorPopupHorizontalPaddingPixels, mErrorPopupTopPaddingPixels, mErrorPopupHorizontalPaddingPixels, mErrorPopupBottomPaddingPixels);
	  
	  return errorPopupView;
	}
	
	private int getErrorPopupHeight(CharSequence text, TextView tv) {
	  // Lays the message out as the popup's TextView will: same paint, centered, line spacing 1.0
	  // with no extra, font padding included. The wrap width is the field's text area minus the
	  // popup's horizontal padding, so 560 px less 16 px per side wraps at 528 px; the popup's top
	  // and bottom padding are then added.
	  Layout l = new StaticLayout(text,
        tv.getPaint(),
        getErrorPopupTextWidth(tv.getPaddingLeft() + tv.getPaddingRight()),
        Layout.Alignment.ALIGN_CENTER,
        1.f,
        0.0f,
        true);
    
    int height =
        tv.getPaddingTop() +
        tv.getPaddingBottom() +
        l.getHeight();
    
    return height;
	}
	
	private int getErrorPopupTextWidth(int ErrorMessageTextPaddingWidth) {
	  return getWidth() - getPaddingLeft() - getPaddingRight() - ErrorMessageTextPaddingWidth;
	}
	
	private int getErrorPopupWindowOffsetX() {
	  // Shifts the popup right by the field's left padding so it lines up with the text area whose
	  // width it was given.
	  return getPaddingLeft();
	}
	
	private int getErrorPopupWindowOffsetY() {
	  // showAsDropDown measures this offset from the field's bottom edge. For a 100 px field and a
	  // 60 px popup it gives -60 - 100 + 20 = -140, so the popup's top sits 40 px above the field
	  // and its bottom overlaps the field's top by 20 px, one fifth of the field height.
	  return -mErrorMessageWindow.getHeight() - getHeight() + (getHeight() / 5);
	}
	
	private void hideErrorMessageWindow() {
    if (mErrorMessageWindow != null && mErrorMessageWindow.isShowing()) {
      mErrorMessageWindow.dismiss();
    }
    // Also cancels a show still waiting for attach, so a pending show is dropped once focus is
    // lost or the view detaches.
    mShowErrorMessageWindowAfterAttach = false;
	}
	
	@Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    
    // Runs after super.onAttachedToWindow so the window token exists; clearing the flag afterward
    // makes the deferred show happen once.
    if (mShowErrorMessageWindowAfterAttach) {
      showErrorMessageWindow();
      mShowErrorMessageWindowAfterAttach = false;
    }
  }
	
	@Override
	protected void onDetachedFromWindow() {
	  super.onDetachedFromWindow();
	  
	  // Dismisses the popup so it does not stay on screen anchored to a detached view; with no
	  // message, removeError has already dismissed and dropped it.
	  if (mErrorMessage != null) {
	    hideErrorMessageWindow();
	  }
	}

}
