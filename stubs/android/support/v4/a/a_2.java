package android.support.v4.a;

import android.content.Context;

/**
 * Stand-in for the support library's ContextCompat; c(context, id) is getColor.
 */
public class a_2 {

    public static int c(Context context, int colorRes) {
        return context.getColor(colorRes);
    }
}
