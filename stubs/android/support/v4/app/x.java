package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.media.a.a_2;

/**
 * Stand-in for the support library's NotificationCompat; c is its Builder, handing on to the
 * framework's Notification.Builder.
 */
public class x {

    public static class c {

        private final Notification.Builder builder;

        public c(Context context, String channelId) {
            builder = new Notification.Builder(context, channelId);
        }

        /** Visibility. */
        public c d(int visibility) {
            builder.setVisibility(visibility);
            return this;
        }

        /** Accent colour. */
        public c c(int color) {
            builder.setColor(color);
            return this;
        }

        /** Style. */
        public c a(a_2.a_3 style) {
            builder.setStyle(style.toFramework());
            return this;
        }

        /** Title. */
        public c a(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        /** Text. */
        public c b(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        /** Sub text. */
        public c c(CharSequence text) {
            builder.setSubText(text);
            return this;
        }

        /** Time shown. */
        public c a(long when) {
            builder.setWhen(when);
            return this;
        }

        /** Large icon. */
        public c a(Bitmap icon) {
            builder.setLargeIcon(icon);
            return this;
        }

        /** Small icon. */
        public c a(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        /** Content intent. */
        public c a(PendingIntent intent) {
            builder.setContentIntent(intent);
            return this;
        }

        /** Delete intent. */
        public c b(PendingIntent intent) {
            builder.setDeleteIntent(intent);
            return this;
        }

        /** Action button. */
        public c a(int icon, CharSequence title, PendingIntent intent) {
            builder.addAction(new Notification.Action.Builder(icon, title, intent).build());
            return this;
        }

        /** Build. */
        public Notification b() {
            return builder.build();
        }
    }
}
