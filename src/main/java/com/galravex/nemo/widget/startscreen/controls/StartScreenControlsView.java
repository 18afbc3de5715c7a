/*
 * Hosts the start screen's logos, buttons, sign-in fields and status views in one inflated layout
 * and exposes them as public fields for other code to wire up. The constructor inflates the
 * layout, findViews fills the fields and the two arrays, and correctViewsParams then adjusts the
 * form fields; every later call relies on that order having finished. setLightMode restyles the
 * logo, the send button, the links and the fields through those arrays. During measure and layout
 * the view reports a height to an optional listener and sizes the terms link's bottom margin from
 * its own height.
 */
package com.galravex.nemo.widget.startscreen.controls;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galravex.nemo.widget.startscreen.forms.EditTextWithErrorPopup;
import com.galravex.nemo.widget.startscreen.forms.ValidatedEditText;
import com.calnevia.purelounge.R;

public class StartScreenControlsView extends FrameLayout {

  /**
   * Registered through setOnLayoutListener and called from onMeasure, so it may fire several times
   * per layout pass and before any child is measured.
   */
  public interface SizeChangeListener {
    /**
     * Fired when the height of the layout provided by the widget is known
     * @param newHeight new height of the layout
     */
    void onSizeChanged(int newHeight);
  }

  private Resources resources;

  public View mainLogo;
  public View flowLogo;

  public View startListeningButton;
  public View offlineBar;
  public View buttonsContainer;

  public View signInButtonContainer;
  public View loginFacebookContainer;
  public Button fbLoginButton;

  public Button sendFormButton;

  public TextView logInButton;
  public TextView forgotPassButton;
  public TextView resendButton;
  public TextView forgotText;
  public TextView termsButton;

  public ProgressBar progressBar;

  public View editContainer;

  public ValidatedEditText lastNameEditText;
  public ValidatedEditText nameEditText;
  public ValidatedEditText emailEditText;
  public ValidatedEditText passwordEditText;
  public OrDividerView orDividerView;

  private SizeChangeListener layoutListener;

  /**
   * Filled by findViews and walked by setLightModeForTextViews, which gives every entry the same
   * dark color list.
   */
  TextView[] textViews;
  /**
   * Holds the form fields as their common base type, which gives setLightModeForEditTexts access
   * to the no-error color setters.
   */
  EditTextWithErrorPopup[] editTexts;

  public StartScreenControlsView(Context context)
  {
    this(context, null);
  }

  public StartScreenControlsView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  /**
   * Order matters: findViews needs the inflated children, and correctViewsParams uses fields that
   * findViews assigns, so swapping any two steps leaves null fields.
   */
  public StartScreenControlsView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    resources = context.getResources();

    inflate(context, R.layout.wdgt_start_screen_controls, this);

    findViews();
    correctViewsParams();
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Reports the size carried by the height spec, which is the parent's exact size or upper limit
    // rather than this view's final measured height, and does so before the children are measured.
    if (layoutListener != null) {
      layoutListener.onSizeChanged(MeasureSpec.getSize(heightMeasureSpec));
    }

    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    // The cast needs the terms link's parent to hand out FrameLayout layout params. getHeight
    // already holds the new bounds here, so a height of 1200 px gives a 60 px bottom margin, set
    // before super.onLayout places the children with it.
    LayoutParams layoutParams = (LayoutParams) termsButton.getLayoutParams();
    layoutParams.bottomMargin = (int) (getHeight() * 0.05);
    termsButton.setLayoutParams(layoutParams);

    super.onLayout(changed, left, top, right, bottom);
  }

  private void correctViewsParams() {
    setEditTextInputType();
    // restore the default typeface on the password field
    passwordEditText.setTypeface(Typeface.DEFAULT);
  }

  private void findViews() {
    mainLogo = findViewById(R.id.mainLogo);
    flowLogo = findViewById(R.id.flowLogo);

    buttonsContainer = findViewById(R.id.buttonsContainer);

    sendFormButton = (Button) findViewById(R.id.sendFormButton);

    signInButtonContainer = findViewById(R.id.signInButtonContainer);
    logInButton = (TextView) findViewById(R.id.logInButton);
    forgotPassButton = (TextView) findViewById(R.id.forgotPassButton);
    resendButton = (TextView) findViewById(R.id.resendButton);
    forgotText = (TextView) findViewById(R.id.forgotText);

    lastNameEditText = (ValidatedEditText) findViewById(R.id.lastNameEditText);
    nameEditText = (ValidatedEditText) findViewById(R.id.nameEditText);
    emailEditText = (ValidatedEditText) findViewById(R.id.emailEditText);
    passwordEditText = (ValidatedEditText) findViewById(R.id.passwordEditText);

    editContainer = findViewById(R.id.editContainer);

    startListeningButton = findViewById(R.id.startListeningButton);

    loginFacebookContainer = findViewById(R.id.loginFacebookContainer);
    fbLoginButton = (Button) findViewById(R.id.fbLoginButton);

    progressBar = (ProgressBar) findViewById(R.id.progressBar);

    termsButton = (TextView) findViewById(R.id.termsButton);

    offlineBar = findViewById(R.id.offlineBar);

    // Built after every referenced field is assigned; the arrays hold the references as they are
    // now, so reassigning a field later would not update them.
    textViews = new TextView[]{logInButton, forgotPassButton, forgotText, resendButton, termsButton};
    editTexts = new EditTextWithErrorPopup[]{lastNameEditText, nameEditText, emailEditText, passwordEditText};
  }

  private void setEditTextInputType() {
    // Only the two name fields switch to plain text without keyboard suggestions; email and
    // password keep the input type from the layout.
    lastNameEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
    nameEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
  }

  /**
   * The cast requires mainLogo to be an ImageView in the layout; GONE also removes the flow logo's
   * space.
   */
  public void setLightMode() {
    ((ImageView) mainLogo).setImageResource(R.drawable.pure_dark_logo_selector);
    flowLogo.setVisibility(View.GONE);
    setLightModeForBoxedButtons();
    setLightModeForTextViews();
    setLightModeForEditTexts();
  }

  private void setLightModeForBoxedButtons() {
    Drawable backgroundDrawable = resources.getDrawable(R.drawable.grey_button_bg_selector);

    // setBackground exists only from API 16 (Jelly Bean), so older devices use
    // setBackgroundDrawable instead.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
      sendFormButton.setBackgroundDrawable(backgroundDrawable);
    } else {
      sendFormButton.setBackground(backgroundDrawable);
    }

    sendFormButton.setTextColor(resources.getColorStateList(R.color.start_screen_buttons_text_color_selector));
  }

  private void setLightModeForTextViews() {
    ColorStateList darkTextColor = resources.getColorStateList(R.color.start_screen_buttons_text_color_selector_for_light_mode);

    for (TextView textView : textViews) {
      textView.setTextColor(darkTextColor);
    }
  }

  private void setLightModeForEditTexts() {
    ColorStateList darkTextColor = resources.getColorStateList(R.color.start_screen_edittext_text_color_selector_for_light_mode);
    for (EditTextWithErrorPopup editText : editTexts) {
      // Fetched inside the loop so each field gets its own Drawable object, since a Drawable keeps
      // bounds and state for one view at a time.
      Drawable backgroundDrawable = resources.getDrawable(R.drawable.edit_text_light_mode_selector);

      // Only the no-error colors change, so a field that is showing an error keeps its error
      // colors until the error is cleared.
      editText.setTextColorWhenNoError(darkTextColor);
      editText.setHintTextColorWhenNoError(darkTextColor);

      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
        editText.setBackgroundDrawable(backgroundDrawable);
      } else {
        editText.setBackground(backgroundDrawable);
      }
    }
  }

  public void setOfflineBarVisibility(boolean visible) {
    offlineBar.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  public void setOnLayoutListener(SizeChangeListener sizeChangeListener) {
    layoutListener = sizeChangeListener;
  }
}
