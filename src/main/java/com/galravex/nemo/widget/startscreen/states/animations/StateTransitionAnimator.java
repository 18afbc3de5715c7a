/*
 * Moves the start screen's views between states by switching their visibility and running
 * animations taken from an AnimationCache. Two EnumMaps hold, for each state, the views to show
 * and the string resource for the send-form button; a fixed array lists every view that may be
 * hidden. setViewForState jumps straight to a state without animating, while
 * animateTransitionBetweenStates runs a dedicated animation for LANDING to LOGIN, LANDING to
 * SIGNUP and SPLASH to LANDING, and a generic cross-fade for every other pair. The constructor
 * fills the maps before either public method can run, and the LOGIN and FORGOTPASSWORD lists are
 * rebuilt from the view's height before transitions that involve them. Delayed steps are posted on
 * the main logo view and run later on its thread.
 */
package com.galravex.nemo.widget.startscreen.states.animations;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;

import com.galravex.nemo.widget.startscreen.controls.StartScreenControlsView;
import com.galravex.nemo.widget.startscreen.states.StartScreenState;
import com.calnevia.purelounge.R;

import java.util.EnumMap;

public class StateTransitionAnimator {
   
    private AnimationCache animationCache;
    private StartScreenControlsView controlsView;
    /**
     * Fixed at construction; in light mode the start-listening button is left out of LANDING and
     * is never animated in.
     */
    private boolean isLightMode = false;
    private Context context;

    /**
     * Maps each state to the views shown in it; the LOGIN and FORGOTPASSWORD entries are replaced
     * at transition time depending on the view height.
     */
    private EnumMap<StartScreenState, View[]> visibleViewsForState = new EnumMap<StartScreenState, View[]>(StartScreenState.class);
    /**
     * Maps each state to a string resource id for the send-form button; a state without an entry
     * yields null, and unboxing that null throws NullPointerException.
     */
    private EnumMap<StartScreenState, Integer> sendFormButtonStateMap = new EnumMap<StartScreenState, Integer>(StartScreenState.class);
    /**
     * Every view that setViewForState hides before it shows the target state's views.
     */
    private View[] allPossibleVisibleViews;
  
    /**
     * Takes the Context from the buttons container, so that view must already be set on
     * controlsView; the three init calls fill the maps and the array that both public methods
     * read.
     */
    public StateTransitionAnimator(StartScreenControlsView controlsView, boolean isLightMode) {
        this.controlsView = controlsView;
        this.context = controlsView.buttonsContainer.getContext();
        this.isLightMode = isLightMode;
        animationCache = new AnimationCache(context);
        initVisibleViewsForState();
        initSendFormButtonForStateMap();
        initAllPossiblyVisibleViews();
    }

    public void animateTransitionBetweenStates(final StartScreenState fromState, final StartScreenState toState) {

        // The LOGIN and FORGOTPASSWORD lists are recomputed first, so the cross-fade below reads
        // lists that match the current height.
        if(toState.equals(StartScreenState.FORGOTPASSWORD) || toState.equals(StartScreenState.LOGIN) 
                || fromState.equals(StartScreenState.FORGOTPASSWORD))
            updateForgotPasswordStateViewsMap();
        
        // LANDING to LOGIN runs the sign-in animation. LANDING to FORGOTPASSWORD falls through to
        // the cross-fade and hides the send-form button at once. LOGIN to SIGNUP takes the final
        // else and cross-fades.
        if (fromState == StartScreenState.LANDING) {
            if (toState == StartScreenState.LOGIN) {
                startSignInButtonAnimation();
            } else if (toState == StartScreenState.SIGNUP) {
                startSignUpButtonAnimation();
            } else {
                startFadeInFadeOutAnimation(fromState, toState);
                // This runs immediately, while the cross-fade shows the button again only after
                // its delay, and only if the target state's list contains it.
                controlsView.sendFormButton.setVisibility(View.GONE);
            }
        } else if (fromState == StartScreenState.SPLASH && toState == StartScreenState.LANDING) {
            startLogoAnimation();
        } else {
            startFadeInFadeOutAnimation(fromState, toState);
        }
    }

    /**
     * Hides everything in allPossibleVisibleViews, sets the button text, then shows the target
     * state's list, all without animation. It uses whatever LOGIN and FORGOTPASSWORD lists were
     * stored last, because it does not recompute them.
     */
    public void setViewForState(StartScreenState newState) {
        for (View view: allPossibleVisibleViews) {
            view.setVisibility(View.GONE);
        }
        controlsView.sendFormButton.setText(context.getText(sendFormButtonStateMap.get(newState)));
        
        // Only SPLASH resets the logo's bottom margin; other states keep the margin last set, such
        // as 170dp after the logo animation.
        if (newState == StartScreenState.SPLASH)
            setPureLogoMargin(20);
        
        for (View v: visibleViewsForState.get(newState)) {
            v.setVisibility(View.VISIBLE);
        }
    }
    
    private void initVisibleViewsForState() {

        visibleViewsForState.put(StartScreenState.SPLASH, new View[] {controlsView.mainLogo, controlsView.flowLogo});

        // The light-mode LANDING list leaves out the start-listening button; otherwise that button
        // is shown as well.
        visibleViewsForState.put(
                StartScreenState.LANDING, isLightMode ?
                new View[] {controlsView.mainLogo, controlsView.logInButton,  controlsView.termsButton}
                :   new View[] {controlsView.mainLogo, controlsView.logInButton,  controlsView.termsButton,
                                controlsView.startListeningButton});
        
        visibleViewsForState.put(
                StartScreenState.LOGIN,
                new View[] {controlsView.mainLogo, controlsView.sendFormButton,  controlsView.forgotPassButton,
                        controlsView.editContainer, controlsView.emailEditText, controlsView.passwordEditText, controlsView.termsButton});

        visibleViewsForState.put(
                StartScreenState.SIGNUP,
                new View[] {controlsView.editContainer, controlsView.lastNameEditText, controlsView.nameEditText,
                        controlsView.emailEditText, controlsView.passwordEditText, controlsView.termsButton});
        
        visibleViewsForState.put(
                StartScreenState.FORGOTPASSWORD,
                new View[] {controlsView.mainLogo, controlsView.forgotText, controlsView.editContainer, controlsView.emailEditText,
                        controlsView.sendFormButton, controlsView.resendButton});
    }
    
    /**
     * Chooses between the full and the compact lists. At density 3.0 the 370dp threshold is
     * 1110px, so a view 1000px tall gets lists without the main logo, and the LOGIN list also
     * drops the forgot-password button. Before layout getHeight() returns 0, so the compact lists
     * are chosen then.
     */
    private void updateForgotPasswordStateViewsMap() {
        // Drop the main logo from the form states when the view is shorter than 370dp
        float mainLogoHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 370, controlsView.getResources().getDisplayMetrics());
        if(mainLogoHeight > controlsView.getHeight()){ 
            visibleViewsForState.put(
                    StartScreenState.FORGOTPASSWORD,
                    new View[] {controlsView.forgotText, controlsView.editContainer, controlsView.emailEditText,
                            controlsView.sendFormButton, controlsView.resendButton});
            visibleViewsForState.put(
                    StartScreenState.LOGIN,
                    new View[] {controlsView.sendFormButton, controlsView.editContainer, controlsView.emailEditText,
                            controlsView.passwordEditText, controlsView.termsButton});

        }else{
            visibleViewsForState.put(
                    StartScreenState.FORGOTPASSWORD,
                    new View[] { controlsView.mainLogo, controlsView.forgotText, controlsView.editContainer,
                            controlsView.emailEditText, controlsView.sendFormButton, controlsView.resendButton});
            visibleViewsForState.put(
                    StartScreenState.LOGIN,
                    new View[] {controlsView.mainLogo, controlsView.sendFormButton, controlsView.forgotPassButton, controlsView.editContainer,
                            controlsView.emailEditText, controlsView.passwordEditText, controlsView.termsButton});

        }
    }
    
    /**
     * The fb login button, the buttons container and the sign-in container are not in this array,
     * so setViewForState leaves their visibility as it was.
     */
    private void initAllPossiblyVisibleViews() {
        allPossibleVisibleViews = new View[] {controlsView.mainLogo,
                controlsView.flowLogo,
                controlsView.loginFacebookContainer,
                controlsView.sendFormButton,
                controlsView.logInButton,
                controlsView.startListeningButton,
                controlsView.forgotPassButton,
                controlsView.forgotText,
                controlsView.resendButton,
                controlsView.editContainer,
                controlsView.emailEditText,
                controlsView.passwordEditText,
                controlsView.lastNameEditText,
                controlsView.nameEditText,
                controlsView.termsButton};
    }
    
    /**
     * SPLASH and LANDING share the same text; any state passed to setViewForState or the
     * cross-fade needs an entry here.
     */
    private void initSendFormButtonForStateMap() {
        sendFormButtonStateMap.put(StartScreenState.SPLASH, R.string.splash_sign_up_with_email);
        sendFormButtonStateMap.put(StartScreenState.LANDING, R.string.splash_sign_up_with_email);
        sendFormButtonStateMap.put(StartScreenState.SIGNUP, R.string.splash_sign_up);
        sendFormButtonStateMap.put(StartScreenState.LOGIN, R.string.splash_log_in);
        sendFormButtonStateMap.put(StartScreenState.FORGOTPASSWORD, R.string.splash_send);
        
    }

    /**
     * Handles SPLASH to LANDING: shows the login buttons, moves the logo up by giving it a 170dp
     * bottom margin, and fades out the flow logo.
     */
    private void startLogoAnimation() {

        controlsView.fbLoginButton.setVisibility(View.GONE);
        controlsView.sendFormButton.setVisibility(View.GONE);
        controlsView.logInButton.setVisibility(View.VISIBLE);
        // The same cached login-buttons Animation is started on the buttons container, the terms
        // button and, outside light mode, the start-listening button.
        controlsView.buttonsContainer.startAnimation(animationCache.getLoginButtonsAnimation());
        controlsView.termsButton.startAnimation(animationCache.getLoginButtonsAnimation());
        controlsView.termsButton.setVisibility(View.VISIBLE);
        
        setPureLogoMargin(170);

        // The buttons container becomes visible only after 1500ms, while the flow logo is removed
        // after 500ms.
        controlsView.mainLogo.postDelayed(new Runnable() {
            public void run() {
                controlsView.buttonsContainer.setVisibility(View.VISIBLE);
            }
        }, 1500);

        controlsView.mainLogo.startAnimation(animationCache.getPureLogoAnimation());

        controlsView.mainLogo.postDelayed(new Runnable() {
            public void run() {
                controlsView.flowLogo.setVisibility(View.GONE);
            }
        }, 500);        
        
        controlsView.flowLogo.startAnimation(animationCache.getFlowLogoAnimation());
       
        if(!isLightMode)
            startListeningButtonAnimation();
    }
   
    /**
     * Called only outside light mode, which matches the LANDING list that includes this button
     * there.
     */
    private void startListeningButtonAnimation() {

        controlsView.startListeningButton.startAnimation(animationCache.getLoginButtonsAnimation());
        controlsView.startListeningButton.setVisibility(View.VISIBLE);
    }
    
    /**
     * Handles LANDING to SIGNUP: shows all four fields and their container, plays one sign-up
     * animation on both the send-form button and the sign-in container, and fades out the
     * start-listening button and the logo.
     */
    private void startSignUpButtonAnimation() {
     
        controlsView.nameEditText.setVisibility(View.VISIBLE);
        controlsView.lastNameEditText.setVisibility(View.VISIBLE);
        controlsView.emailEditText.setVisibility(View.VISIBLE);
        controlsView.passwordEditText.setVisibility(View.VISIBLE);
        controlsView.editContainer.setVisibility(View.VISIBLE);

        controlsView.editContainer.startAnimation(animationCache.getEditContainerAnimation());
        controlsView.sendFormButton.startAnimation(animationCache.getSignUpButtonAnimationInSignUpState());
        controlsView.signInButtonContainer.startAnimation(animationCache.getSignUpButtonAnimationInSignUpState());
        controlsView.fbLoginButton.setVisibility(View.GONE);
        controlsView.startListeningButton.setVisibility(View.GONE);

        controlsView.startListeningButton.startAnimation(animationCache.getStartListeningButtonFadeOutAnimation());
        controlsView.mainLogo.setVisibility(View.GONE);
        controlsView.mainLogo.startAnimation(animationCache.getFadeOutAnimation());
        
        // After 300ms the button gets the sign-up text and the login button turns INVISIBLE, which
        // keeps its layout space, unlike GONE.
        controlsView.mainLogo.postDelayed(new Runnable() {
            public void run() {                
                controlsView.sendFormButton.setText(context.getString(R.string.splash_sign_up));
                controlsView.logInButton.setVisibility(View.INVISIBLE);
            }
        }, 300);
    }

    /**
     * Handles LANDING to LOGIN: like sign-up, but it hides the name fields and keeps only email
     * and password. The send-form, login and forgot-password buttons are swapped after 480ms.
     */
    private void startSignInButtonAnimation() {

        controlsView.nameEditText.setVisibility(View.GONE);
        controlsView.lastNameEditText.setVisibility(View.GONE);
        controlsView.emailEditText.setVisibility(View.VISIBLE);
        controlsView.passwordEditText.setVisibility(View.VISIBLE);
        controlsView.editContainer.setVisibility(View.VISIBLE);

        controlsView.editContainer.startAnimation(animationCache.getEditContainerAnimation());
        controlsView.sendFormButton.startAnimation(animationCache.getSignUpButtonAnimationInSignInState());
        controlsView.signInButtonContainer.startAnimation(animationCache.getSignUpButtonAnimationInSignInState());
        controlsView.fbLoginButton.setVisibility(View.GONE);

        controlsView.startListeningButton.setVisibility(View.GONE);
        controlsView.startListeningButton.startAnimation(animationCache.getFadeOutAnimation());

        controlsView.mainLogo.postDelayed(new Runnable() {
            public void run() {
                controlsView.sendFormButton.setText(context.getString(R.string.splash_log_in));
                controlsView.sendFormButton.setVisibility(View.VISIBLE);
                controlsView.logInButton.setVisibility(View.GONE);
                controlsView.forgotPassButton.setVisibility(View.VISIBLE);
            }
        }, 480);
    }

    /**
     * Cross-fades in two phases. First it fades out those views of the current state that are on
     * screen now. After 400ms it hides all of them, sets the button text for the new state, then
     * shows and fades in each view of the new state. A view in both lists is hidden and shown
     * again in the same run, so it fades back in.
     */
    private void startFadeInFadeOutAnimation(final StartScreenState currentState, final StartScreenState newState) {
        
        for (View v: visibleViewsForState.get(currentState)) {
            // isShown() also requires every ancestor to be visible, so views that are already
            // hidden get no fade-out.
            if(v.isShown()){
                v.startAnimation(animationCache.getFadeOutAnimation());
            }
        }

        controlsView.mainLogo.postDelayed(new Runnable() {
            public void run() {

                // The lists are read when the delayed task runs, not when it is posted.
                for (View v: visibleViewsForState.get(currentState)) {
                    v.setVisibility(View.GONE);
                }

                controlsView.sendFormButton.setText(context.getText(sendFormButtonStateMap.get(newState).intValue()));

                for (View v: visibleViewsForState.get(newState)) {
                    v.setVisibility(View.VISIBLE);
                    v.startAnimation(animationCache.getFadeInAnimation());
                }
            }

        }, 400);
    }
    
    /**
     * Sets the main logo's bottom margin from a dp value: at density 2.0, 170dp gives 340px, and
     * the int cast drops any fraction. The cast needs FrameLayout params; any other params type
     * throws ClassCastException.
     */
    private void setPureLogoMargin(final int dp){
        
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) controlsView.mainLogo.getLayoutParams();
        
        if(layoutParams == null) 
            layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);

        layoutParams.setMargins(0, 0, 0, px);
        
        // The new margin takes effect on the next layout pass.
        controlsView.mainLogo.requestLayout();
    }
}
