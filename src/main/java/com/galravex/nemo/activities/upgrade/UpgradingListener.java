/*
 * Contract for receiving a stack of intents once checking ends.
 */
package com.galravex.nemo.activities.upgrade;

import android.content.Intent;

import java.util.Stack;

public interface UpgradingListener {

    public void notifyEndOfChecking(Stack<Intent> intentStack);
}
