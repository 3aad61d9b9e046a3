/*
 * Colours the window's status bar with a colour resource read from the activity's resources.
 */
package net.britetia.relaxsounds.util;

import android.app.Activity;

public class StatusBarUtils {

    public static void setStatusBarColor(Activity activity, int colorRes) {
        activity.getWindow().setStatusBarColor(activity.getResources().getColor(colorRes));
    }
}
