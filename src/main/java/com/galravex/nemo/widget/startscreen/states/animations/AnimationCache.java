/*
 * Loads start-screen view animations from the app's anim resources the first time each is asked
 * for, then keeps each one for reuse. Later calls to the same getter return the same Animation
 * object. Each getter checks its own field for null, loads the resource through AnimationUtils
 * with the stored Context, stores the result and returns it. No getter depends on another. No
 * field is ever cleared, so an instance keeps every animation it has loaded for as long as it
 * lives.
 */
package com.galravex.nemo.widget.startscreen.states.animations;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.calnevia.purelounge.R;

public class AnimationCache {

    /**
     * Held for the cache's whole lifetime; every lazy load resolves its resource through this
     * Context.
     */
    private Context context;

    /**
     * Each Animation field stays null until its getter first runs, then holds the loaded instance
     * for good.
     */
    private Animation signUpButtonAnimationInSignUpState;
    private Animation signUpButtonAnimationInSignInState;

    private Animation facebookAnimationInSignInState;
    private Animation facebookAnimationInSignUpState;

    private Animation fadeOutAnimation;
    private Animation fadeInAnimation;
    private Animation editContainerAnimation;
    private Animation pureLogoAnimation;
    private Animation flowLogoAnimation;
    private Animation loginButtonsAnimation;

    private Animation startListeningButtonFadeOutAnimation;
    
    /**
     * Package-private, so only code in this package can create a cache, such as the transition
     * animator that builds one from its view's Context.
     */
    AnimationCache(Context context){    
        this.context = context;  
    }

    public Animation getPureLogoAnimation() {
        if (pureLogoAnimation == null)
            pureLogoAnimation = AnimationUtils.loadAnimation(context, R.anim.pure_logo_translation);
        return pureLogoAnimation;
    }

    public Animation getFlowLogoAnimation() {
        if (flowLogoAnimation == null)
            flowLogoAnimation = AnimationUtils.loadAnimation(context, R.anim.flow_logo_fade_out);
        return flowLogoAnimation;
    }

    public Animation getLoginButtonsAnimation() {
        if (loginButtonsAnimation == null)
            loginButtonsAnimation = AnimationUtils.loadAnimation(context, R.anim.login_buttons_fade_in);
        return loginButtonsAnimation;
    }
    
    /**
     * The animator hands this one instance to every view it fades out, so those views share a
     * single Animation object.
     */
    public Animation getFadeOutAnimation() {
        if (fadeOutAnimation == null)
            fadeOutAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_out);
        return fadeOutAnimation;
    }

    public Animation getFadeInAnimation() {
        if (fadeInAnimation == null)
            fadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_in);
        return fadeInAnimation;
    }

    public Animation getEditContainerAnimation() {
        if (editContainerAnimation == null)
            editContainerAnimation =  AnimationUtils.loadAnimation(context, R.anim.edit_container);
        return editContainerAnimation;
    }
    
    public Animation getSignUpButtonAnimationInSignUpState() {
        // The resource is loaded only while the field is null, so a second call returns the first
        // object instead of loading it again.
        if (signUpButtonAnimationInSignUpState == null)
            signUpButtonAnimationInSignUpState = AnimationUtils.loadAnimation(context, R.anim.on_sign_up_sign_up_button);
        return signUpButtonAnimationInSignUpState;
    }

    public Animation getFacebookAnimationInSignUpState() {
        if (facebookAnimationInSignUpState == null)
            facebookAnimationInSignUpState = AnimationUtils.loadAnimation(context, R.anim.sign_up_facebook);
        return facebookAnimationInSignUpState;
    }
    
    public Animation getFacebookAnimationInSignInState() {
        if (facebookAnimationInSignInState == null)
            facebookAnimationInSignInState = AnimationUtils.loadAnimation(context, R.anim.sign_in_facebook);
        return facebookAnimationInSignInState;
    }

    public Animation getSignUpButtonAnimationInSignInState() {
        if (signUpButtonAnimationInSignInState == null)
            signUpButtonAnimationInSignInState = AnimationUtils.loadAnimation(context, R.anim.on_sign_in_sign_up_button);
        return signUpButtonAnimationInSignInState;
    }

    /**
     * Same lazy pattern as the other getters, written with braces, and it behaves the same way.
     */
    public Animation getStartListeningButtonFadeOutAnimation() {
        if(startListeningButtonFadeOutAnimation == null){
            startListeningButtonFadeOutAnimation  = AnimationUtils.loadAnimation(context, R.anim.start_listening_button_fade_out);
        }
        return startListeningButtonFadeOutAnimation;
    }
}
