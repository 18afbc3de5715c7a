package com.galravex.nemo.activities.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EActivity;
import com.galravex.nemo.services.ActivityCounterService;

/**
 * Base for every activity of the app. While resumed, an activity is registered with
 * ActivityCounterService, so the app counts as visible; and every one of them finishes on a clear
 * task broadcast (see NemoApplication#clearTask). Screens that need nothing more, such as the tour
 * and the speaker update screens, extend this directly; the others extend AbstractNemoActivity.
 */
@EActivity
public abstract class AbstractCountedNemoActivity extends SherlockFragmentActivity {

    public static final String CLEAR_TASK_ACTION = "com.galravex.nemo.activities.CLEAR_TASK_ACTION";

    @Bean
    protected ActivityCounterService activityCounterService;

    /**
     * Registered in onCreate and removed in onDestroy, so the activities lower in the stack finish
     * too.
     */
    private BroadcastReceiver clearTaskReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LocalBroadcastManager.getInstance(this).registerReceiver(clearTaskReceiver, new IntentFilter(CLEAR_TASK_ACTION));
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(clearTaskReceiver);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        activityCounterService.registerActivity(this);
    }

    @Override
    protected void onPause() {
        // The service removes the activity only after a short delay, so moving from one activity to
        // the next does not report the application as invisible.
        activityCounterService.unregisterActivity(this);
        super.onPause();
    }
}
