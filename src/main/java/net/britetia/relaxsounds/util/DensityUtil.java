/*
 * Converts dp to pixels, caching the display density read from the first Context passed in.
 */
package net.britetia.relaxsounds.util;

import android.content.Context;

public class DensityUtil {

    private static float density = -1;

    public static int dpToPx(int dp, Context context) {

        if(density == -1){
            loadDensity(context);
        }

        // Example: density 2.625 and 10 dp give 26.25 + 0.5 = 26.75, truncated to 26.
        return (int) (dp * density + 0.5f);
    }

    private static void loadDensity(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }
}
