/*
 * Concrete subclass that supplies the service beans. The constructor stores the context and init_
 * assigns UserService_, FacebookService_ and APIService_ instances for it. getInstance_ returns a
 * new handler on each call. rebind swaps the context and fetches the services again.
 * afterSetContentView_ forwards to the services only when the context is an Activity.
 */
package com.galravex.nemo.activities.startscreen.statehandlers;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.galravex.nemo.services.APIService_;
import com.galravex.nemo.services.UserService_;
import com.galravex.nemo.util.FacebookService_;

public final class ForgotPasswordStateHandler_
		extends ForgotPasswordStateHandler {
	private Context context_;

	private ForgotPasswordStateHandler_(Context context) {
		context_ = context;
		init_();
	}

	public void afterSetContentView_() {
		if (context_ instanceof Activity) {
			((UserService_) userService).afterSetContentView_();
			((FacebookService_) facebookService).afterSetContentView_();
			((APIService_) apiService).afterSetContentView_();
		}
	}

	public View findViewById(int id) {
		// A context that is not an Activity makes this cast throw ClassCastException.
		Activity activity_ = (Activity) context_;
		return activity_.findViewById(id);
	}

	private void init_() {
		if (context_ instanceof Activity) {
			Activity activity_ = (Activity) context_;
		}
		userService = UserService_.getInstance_(context_);
		facebookService = FacebookService_.getInstance_(context_);
		apiService = APIService_.getInstance_(context_);
	}

	public static ForgotPasswordStateHandler_ getInstance_(Context context) {
		return new ForgotPasswordStateHandler_(context);
	}

	/**
	 * The services are reassigned for the new context, so references held before rebind are
	 * replaced.
	 */
	public void rebind(Context context) {
		context_ = context;
		init_();
	}
}
