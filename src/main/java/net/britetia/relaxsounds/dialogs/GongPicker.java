/*
 * Lets the user choose how long before a session ends a gong sounds, reading and writing that
 * choice through the gong timer settings held by the modules manager. The constructor wires the
 * button only when those settings report the module enabled. A click opens a single-choice dialog
 * over labels and durations, which share indices. Picking a different entry stores its seconds (-1
 * for none), redraws the button from the settings' active flag and notifies the listener. labels
 * is static and is rebuilt from resources by each construction.
 */
package net.britetia.relaxsounds.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;

import net.britetia.meditationsounds.R;
import net.britetia.relaxsounds.modules.GongTimer;
import net.britetia.relaxsounds.modules.ModulesManager;

/**
 * Controls the gong button and its dialog. Nothing is bound when the gong module is disabled, and
 * show/hide then do nothing.
 */
public class GongPicker {

    public interface GongChangeListener {
        void onGongChanged();
    }

    /**
     * Stays null when the module is disabled; show and hide check enabled before touching it.
     */
    private Button button;

    private int seconds;
    /**
     * Kept in step with seconds: it is the position in durations of the stored value, and the item
     * preselected in the dialog.
     */
    private int selectedIndex;
    private Activity activity;
    private GongChangeListener listener;
    private boolean enabled;

    /**
     * Static, so all instances share one array, and the most recent constructor's resources win.
     */
    private static String[] labels;

    /**
     * Parallel to labels by index. -1 means no gong, and the remaining values are the seconds
     * before the end that the labels show.
     */
    private static final int[] durations = new int[]{-1, 15, 30, 60, 120, 180, 300, 600};

    public GongPicker(Activity activity, Button button, GongChangeListener listener) {
        // Loaded even when disabled, before the enabled check.
        loadLabels(activity);
        enabled = getSettings().isEnabled();
        if (enabled) {
            this.activity = activity;
            this.listener = listener;
            this.seconds = getSettings().getTime();
            // For example, a stored 60 maps to index 3, which preselects the one-minute label.
            this.selectedIndex = indexOfSeconds(seconds);
            this.button = button;
            updateButtonBackground();
            this.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDialog();
                }
            });
        }
    }

    private void loadLabels(Context context) {
        // Entries follow the order of durations, so index 3 is the one-minute text matching 60
        // seconds, and index 0 is the no-gong text matching -1.
        labels = new String[]{context.getResources().getString(R.string.no_gong),
                context.getResources().getString(R.string.seconds_before_end, 15),
                context.getResources().getString(R.string.seconds_before_end, 30),
                context.getResources().getString(R.string.one_minute_before_end, 1),
                context.getResources().getString(R.string.minutes_before_end, 2),
                context.getResources().getString(R.string.minutes_before_end, 3),
                context.getResources().getString(R.string.minutes_before_end, 5),
                context.getResources().getString(R.string.minutes_before_end, 10)};
    }

    private void updateButtonBackground() {
        // The drawable follows the settings' isActive flag rather than the local seconds value, so
        // it is read again after each setTime.
        int res = getSettings().isActive() ? R.drawable.btn_gong_active : R.drawable.btn_gong;
        button.setBackgroundResource(res);
    }

    /**
     * Linear scan that falls back to 0 (no gong) for any value not in durations. For example, 45
     * gives index 0.
     */
    private int indexOfSeconds(int seconds) {
        int index = 0;
        for (int i = 0; i < durations.length; i++) {
            if (seconds == durations[i]) {
                index = i;
                break;
            }
        }
        return index;
    }

    private void showDialog() {
        AlertDialog.Builder builder =
                new AlertDialog.Builder(activity, R.style.Base_Theme_AppCompat_Light_Dialog);
        builder.setTitle(R.string.gong_select_time_title);
        builder.setSingleChoiceItems(labels, selectedIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Dismissed on every tap. Tapping the already selected entry then changes nothing
                // and fires no callback.
                dialog.dismiss();
                if (selectedIndex != which) {
                    selectedIndex = which;
                    // Both branches give durations[which], because durations[0] is also -1. For
                    // example, which 4 stores 120 and which 0 stores -1.
                    if (which != 0) {
                        seconds = durations[which];
                    } else {
                        seconds = -1;
                    }
                    getSettings().setTime(seconds);
                    updateButtonBackground();
                    // The listener may be null; the setting is still saved and the button redrawn.
                    if (listener != null) listener.onGongChanged();
                }
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public void show() {
        // Does nothing when disabled, because the button was never bound.
        if (enabled) button.setVisibility(View.VISIBLE);
    }

    public void hide() {
        if (enabled) button.setVisibility(View.GONE);
    }

    private GongTimer getSettings() {
        return ModulesManager.getInstance().getGongTimer();
    }
}
