package android.support.v4.media.a;

import android.app.Notification;

/**
 * Stand-in for the support library's media NotificationCompat; a_3 is its MediaStyle, handing on
 * to the framework's Notification.MediaStyle.
 */
public class a_2 {

    public static class a_3 {

        private final Notification.MediaStyle style = new Notification.MediaStyle();

        /** Actions shown in the compact view. */
        public a_3 a(int... actions) {
            style.setShowActionsInCompactView(actions);
            return this;
        }

        public Notification.MediaStyle toFramework() {
            return style;
        }
    }
}
