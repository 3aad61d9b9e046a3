/*
 * Binds a pair of hours and minutes pickers inside a given view, starting from the total minutes
 * last saved in preferences. Pressing start converts the pickers back to total minutes, saves that
 * for next time and passes it to the listener. Both pickers share one typeface and a formatter
 * that pads single digits with a leading zero.
 */
package net.britetia.relaxsounds.dialogs;

import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;

import com.shawnlin.numberpicker.NumberPicker;

import net.britetia.meditationsounds.R;
import net.britetia.relaxsounds.util.FontHelper;
import net.britetia.relaxsounds.util.Prefs;

public class TimerPickerPanel {

    private NumberPicker hourPicker;
    private NumberPicker minutePicker;
    private OnTimerSetListener listener;

    public TimerPickerPanel(View view, OnTimerSetListener listener) {
        bindLabels(view);
        setupPickers(view);
        setupStartButton(view);

        // Assigned after the click handler is bound, which is fine because the listener is only
        // read when the button is pressed.
        this.listener = listener;
    }

    private void bindLabels(View view) {
        FontHelper.applyFontIfNeeded(view.findViewById(R.id.timer_colon));
        FontHelper.applyFontIfNeeded(view.findViewById(R.id.dialog_header));
        FontHelper.applyFontIfNeeded(view.findViewById(R.id.hours_label));
        FontHelper.applyFontIfNeeded(view.findViewById(R.id.minutes_label));
    }

    private void setupPickers(View view) {
        int lastSelectedTimerMinutes = Prefs.get(Prefs.customTimerLastSelectedMinutes);
        // Splits the saved total: 135 minutes becomes 2 hours and 15 minutes.
        int hours = lastSelectedTimerMinutes / 60;
        int minutes = lastSelectedTimerMinutes % 60;

        hourPicker = view.findViewById(R.id.hour_picker);
        hourPicker.setValue(hours);
        minutePicker = view.findViewById(R.id.minute_picker);
        minutePicker.setValue(minutes);
        Typeface typeface = FontHelper.loadTypeface(view.getContext());
        hourPicker.setTypeface(typeface);
        minutePicker.setTypeface(typeface);
        NumberPicker.Formatter formatter = new NumberPicker.Formatter() {
            @Override
            public String format(int i) {
                String text = String.valueOf(i);
                // For example, 5 is shown as "05" and 12 as "12".
                return (i < 10) ? "0" + text : text;
            }
        };
        hourPicker.setFormatter(formatter);
        minutePicker.setFormatter(formatter);
    }

    private void setupStartButton(View view) {
        Button btnStartTimer = view.findViewById(R.id.btn_start_timer);
        FontHelper.applyFontIfNeeded(btnStartTimer);
        btnStartTimer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitTimer();
            }
        });
    }

    private void submitTimer() {
        // For example, 1 hour and 30 minutes gives 90. Zero on both pickers passes 0 through
        // unchecked.
        int totalMinutes = hourPicker.getValue() * 60 + minutePicker.getValue();
        // Saved before the listener runs, so the next panel opens on these values.
        Prefs.put(Prefs.customTimerLastSelectedMinutes, totalMinutes);
        listener.onTimerSet(totalMinutes);

    }

    public interface OnTimerSetListener {
        void onTimerSet(int totalMinutes);
    }

}
