/*
 * A framework Dialog showing only the inflated custom view; unlike material-dialogs, it adds no
 * title, buttons or dialog frame.
 */
package com.afollestad.materialdialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;

/**
 * Stand-in for material-dialogs: a framework Dialog holding one inflated custom view, optionally
 * inside a ScrollView.
 */
public class MaterialDialog extends Dialog {

    private final View customView;

    private MaterialDialog(Context context, int layoutRes, boolean wrapInScrollView) {
        super(context);
        customView = LayoutInflater.from(context).inflate(layoutRes, null);
        if (wrapInScrollView) {
            ScrollView scrollView = new ScrollView(context);
            scrollView.addView(customView);
            setContentView(scrollView);
        } else {
            setContentView(customView);
        }
    }

    public View getCustomView() {
        return customView;
    }

    public static class Builder {

        private final Context context;
        private int layoutRes;
        private boolean wrapInScrollView;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder customView(int layoutRes, boolean wrapInScrollView) {
            this.layoutRes = layoutRes;
            this.wrapInScrollView = wrapInScrollView;
            return this;
        }

        public MaterialDialog show() {
            MaterialDialog dialog = new MaterialDialog(context, layoutRes, wrapInScrollView);
            dialog.show();
            return dialog;
        }
    }
}
