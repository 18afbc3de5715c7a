/*
 * Resolves an activity class or instance to the manifest's ActivityInfo through the
 * PackageManager, loaded with GET_META_DATA, and reads its label or icon resource from it. The
 * label and icon helpers catch NameNotFoundException and fall back to null for a label and 0 for
 * an icon.
 */
package com.galravex.nemo.activities.common;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;

public class ActivityUtil {
    public static ActivityInfo getActivityInfo(Context context, Class<? extends Activity> aClass) throws NameNotFoundException {
        // The component is built from the context's package and the class name, so the activity
        // must be declared in this package's manifest or the lookup throws NameNotFoundException.
        ComponentName compName = new ComponentName(context, aClass.getName());
        return context.getPackageManager().getActivityInfo(compName, PackageManager.GET_META_DATA);
    }

    public static ActivityInfo getActivityInfo(Activity activity) throws NameNotFoundException {
        return activity.getPackageManager().getActivityInfo(activity.getComponentName(), PackageManager.GET_META_DATA);
    }

    public static String getActivityLabel(Activity activity) {
        String label = null;
        try {
            // loadLabel resolves the label through the PackageManager, so a label given as a
            // string resource comes back as text.
            label = getActivityInfo(activity).loadLabel(activity.getPackageManager()).toString();
        } catch (NameNotFoundException e) {
        }
        return label;
    }

    public static String getActivityLabel(Context context, Class<? extends Activity> aClass) {
        String label = null;
        try {
            label = getActivityInfo(context, aClass).loadLabel(context.getPackageManager()).toString();
        } catch (NameNotFoundException e) {
        }
        return label;
    }

    public static int getActivityIconResId(Activity activity) {
        int ico = 0;
        try {
            // The icon field is 0 when the manifest gives the activity no icon, the same value
            // returned when the lookup fails.
            ico = getActivityInfo(activity).icon;
        } catch (NameNotFoundException e) {
        }
        return ico;
    }

    public static int getActivityIconResId(Context context, Class<? extends Activity> aClass) {
        int ico = 0;
        try {
            ico = getActivityInfo(context, aClass).icon;
        } catch (NameNotFoundException e) {
        }
        return ico;
    }

}
