package net.britetia.relaxsounds.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class IntentUtils {

    /**
     * Throws ActivityNotFoundException when no app handles the URL; of these two methods, only
     * openMarketPage catches it.
     */
    public static void openUrl(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Opens a package's store page; on a device with no store app the failure is tracked.
     */
    public static void openMarketPage(Context context, String packageName) {
        try {
            openUrl(context, "market://details?id=" + packageName);
        } catch (ActivityNotFoundException e) {
            Tracker.trackException(e);
        }
    }
}
