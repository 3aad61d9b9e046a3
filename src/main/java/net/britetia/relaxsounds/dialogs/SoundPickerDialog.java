/*
 * Fills a dialog's custom view with a grid of sound icons, with one header per category followed
 * by rows of up to four icons. Each category leaves out any icon whose track matches a main sound
 * currently active in the playback controller. Tapping an icon passes it to the listener and logs
 * an analytics event with the scene name and icon name. The constructor does all the building, so
 * the dialog must already carry a custom view that contains the close button, close label and box
 * container.
 */
package net.britetia.relaxsounds.dialogs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

import net.britetia.meditationsounds.R;
import net.britetia.relaxsounds.Category;
import net.britetia.relaxsounds.SoundIcon;
import net.britetia.relaxsounds.analytics.AnalyticsEvent;
import net.britetia.relaxsounds.util.FontHelper;
import net.britetia.relaxsounds.util.Tracker;
import net.britetia.relaxsounds.model.MainSound;
import net.britetia.relaxsounds.modules.ModulesManager;
import net.britetia.relaxsounds.modules.PlaybackController;

public class SoundPickerDialog {

    private MaterialDialog dialog;
    private OnSoundPickedListener listener;
    private ViewGroup content;
    private LinearLayout boxesRoot;
    private Context context;

    public SoundPickerDialog(MaterialDialog dialog, OnSoundPickedListener callback) {
        this.dialog = dialog;
        this.content = (ViewGroup) dialog.getCustomView();
        this.boxesRoot = content.findViewById(R.id.sound_boxes_root);
        this.context = dialog.getContext();
        this.listener = callback;
        bindCloseButton();
        bindCloseLabel();
        addAllGroups();
    }

    private void bindCloseLabel() {
        FontHelper.applyFontIfNeeded(content.findViewById(R.id.text_close));
    }

    private void bindCloseButton() {
        View btnClose = content.findViewById(R.id.btn_close);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    private void addAllGroups() {
        for (Category category : Category.values()) addGroup(category);
    }

    private void addGroup(Category category) {
        // Matches the four cell ids that getPickerId maps to.
        final int ROW_SIZE = 4;
        ViewGroup rowContainer;
        LayoutInflater inflater = LayoutInflater.from(context);
        // The header is inflated against boxesRoot for its layout params and added separately. The
        // variable is then reused for the first row.
        rowContainer = (ViewGroup) inflater.inflate(R.layout.sounds_group_header, boxesRoot, false);
        TextView header = rowContainer.findViewById(R.id.text_group_header);
        header.setText(category.getNameRes());
        FontHelper.applyFontIfNeeded(header);
        boxesRoot.addView(rowContainer);
        // Starting at ROW_SIZE forces the first icon to inflate a row. With five icons, cells 0 to
        // 3 fill row one and the fifth icon starts row two at cell 0.
        int cellIndex = ROW_SIZE;

        // A category whose icons are all in use still keeps its header, with no rows under it.
        for (SoundIcon effect : availableSounds(category)) {
            if (cellIndex == ROW_SIZE) {
                rowContainer = (ViewGroup) inflater.inflate(R.layout.sound_effects_row, boxesRoot, false);
                boxesRoot.addView(rowContainer);
                cellIndex = 0;
            }
            int pickerId = getPickerId(cellIndex);
            final ImageView button = rowContainer.findViewById(pickerId);
            // Only filled cells are made visible here. Cells after the last icon keep the
            // visibility the row layout gives them.
            button.setVisibility(View.VISIBLE);
            button.setImageResource(effect.getGrayRes());

            // The icon travels on the view's tag, so the shared click code reads it back from
            // whichever cell was tapped.
            button.setTag(effect);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final SoundIcon icon = (SoundIcon) v.getTag();
                    // The listener gets the icon before the event is tracked. The scene name is
                    // read from the controller at tap time.
                    listener.onSoundPicked(icon);
                    Tracker.trackEventWithLabel(AnalyticsEvent.EFFECT_ADDED, getRepository().getSceneName(),
                            icon.name());
                }
            });
            cellIndex++;
        }
    }

    private int getPickerId(int cellIndex) {
        switch (cellIndex){
            case 0:
                return R.id.circle_first;
            case 1:
                return R.id.circle_second;
            case 2:
                return R.id.circle_third;
            case 3:
                return R.id.circle_fourth;
        }
        // Reached only for indexes outside 0 to 3, which addGroup never passes because it resets
        // the count at four.
        return R.id.circle_first;
    }

    private List<SoundIcon> availableSounds(Category category) {

        // Fetched once per category while the dialog is built, so sounds added later do not
        // re-filter a dialog that is already open.
        List<MainSound> used = getRepository().getActiveSounds();

        List<SoundIcon> result = new ArrayList<>();

        for (SoundIcon sound : category.getIcons()) {

            boolean foundSimilar = false;

            // An icon is dropped when any active sound's getSound equals its track; otherwise it
            // is kept in category order.
            for (MainSound usedSound : used)
                if (usedSound.getSound().equals(sound.getTrack())) {
                    foundSimilar = true;
                    break;
                }

            if (!foundSimilar) result.add(sound);
        }

        return result;
    }

    private PlaybackController getRepository() {
        return ModulesManager.getInstance().getPlaybackController();
    }

    public interface OnSoundPickedListener {
        void onSoundPicked(SoundIcon sound);
    }
}
