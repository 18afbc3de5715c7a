package com.galravex.nemo.services;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * For tests: signs the app's user in and out through UserService. The mock client keeps no session, so after a
 * logout it still answers getLoggedInUser; the app's mark that the session came from the new login method is
 * therefore cleared as well, or the next API event would sign the mock's user in again. UserService is a
 * singleton that keeps the first test's application, so its preferences outlive the test.
 */
public final class UserSessions {

    private static final String LOGGED_USING_NEW_METHOD = "com.galravex.nemo.LOGGED_USING_NEW_METHOD";

    private UserSessions() {
    }

    public static void signIn(Context context) throws Exception {
        UserService_.getInstance_(context).logIn("listener@example.com", "secret");
        waitForTheLoginMark(UserService_.getInstance_(context), true);
    }

    public static void signOut(Context context) throws Exception {
        UserService userService = UserService_.getInstance_(context);
        if (userService.getUser() != null) {
            waitForTheLoginMark(userService, true);
        }
        userService.logout();
        preferences(userService).edit().remove(LOGGED_USING_NEW_METHOD).commit();
    }

    /** Signs out as {@link #signOut} does when someone is signed in; otherwise only clears the mark. */
    public static void signOutIfSignedIn(Context context) throws Exception {
        UserService userService = UserService_.getInstance_(context);
        if (userService.getUser() != null) {
            signOut(context);
        } else {
            preferences(userService).edit().remove(LOGGED_USING_NEW_METHOD).commit();
        }
    }

    private static void waitForTheLoginMark(UserService userService, boolean set) throws InterruptedException {
        // The mark is written on a background thread.
        for (int i = 0; i < 40 && preferences(userService).getBoolean(LOGGED_USING_NEW_METHOD, false) != set; i++) {
            Thread.sleep(25);
        }
    }

    private static SharedPreferences preferences(UserService userService) {
        return userService.context.getSharedPreferences("com.galravex.nemo.preferences", Context.MODE_PRIVATE);
    }
}
