package android.support.v7.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Stand-in for the support library's AlertDialog; a_2 is its Builder, handing on to the
 * framework's AlertDialog.Builder.
 */
public class b {

    public static class a_2 {

        private final AlertDialog.Builder builder;

        public a_2(Context context, int theme) {
            builder = new AlertDialog.Builder(context, theme);
        }

        /** Title. */
        public a_2 a(int title) {
            builder.setTitle(title);
            return this;
        }

        /** Message. */
        public a_2 b(int message) {
            builder.setMessage(message);
            return this;
        }

        /** Icon. */
        public a_2 c(int icon) {
            builder.setIcon(icon);
            return this;
        }

        /** Cancelable. */
        public a_2 a(boolean cancelable) {
            builder.setCancelable(cancelable);
            return this;
        }

        /** Positive button. */
        public a_2 a(int text, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(text, listener);
            return this;
        }

        /** Negative button. */
        public a_2 b(int text, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(text, listener);
            return this;
        }

        /** Neutral button. */
        public a_2 c(int text, DialogInterface.OnClickListener listener) {
            builder.setNeutralButton(text, listener);
            return this;
        }

        /** Single choice list. */
        public a_2 a(CharSequence[] items, int checked, DialogInterface.OnClickListener listener) {
            builder.setSingleChoiceItems(items, checked, listener);
            return this;
        }

        /** Create. */
        public AlertDialog b() {
            return builder.create();
        }
    }
}
