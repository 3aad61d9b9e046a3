/*
 * Drives a volume dialog with three kinds of control: a bar for the system music stream, a bar for
 * the current scene's main sound, and one row per effect in the current mix, each with its own bar
 * and remove button. User changes go straight to AudioManager or the playback controller. An add
 * button, visible only while the mix has fewer than maxSounds effects, opens SoundPickerDialog,
 * and a picked icon joins the mix at volume 50 with a new row. The dialog's volume keys are
 * intercepted so the system bar follows them.
 */
package net.britetia.relaxsounds.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.List;

import net.britetia.meditationsounds.R;
import net.britetia.relaxsounds.SoundIcon;
import net.britetia.relaxsounds.analytics.AnalyticsEvent;
import net.britetia.relaxsounds.util.AnimationAdapter;
import net.britetia.relaxsounds.util.FontHelper;
import net.britetia.relaxsounds.util.SeekBarAdapter;
import net.britetia.relaxsounds.util.Tracker;
import net.britetia.relaxsounds.model.ScenePreset;
import net.britetia.relaxsounds.model.SoundEffect;
import net.britetia.relaxsounds.modules.ModulesManager;
import net.britetia.relaxsounds.modules.PlaybackController;

public class VolumeDialogController {

    private View root;
    private AudioManager audioManager;
    private SeekBar systemVolumeBar;
    private ViewGroup soundBoxes;
    private Context context;
    private View addButton;
    private View volumeIcon;
    private View mutedIcon;
    /**
     * Cap on the number of effects in the mix. The add button hides once the count reaches it.
     */
    private final int maxSounds;

    public VolumeDialogController(MaterialDialog dialog, AudioManager audioManager, int maxSounds, boolean soundPickerShown) {
        this.maxSounds = maxSounds;
        this.root = dialog.getCustomView();
        this.context = dialog.getContext();
        this.soundBoxes = this.root.findViewById(R.id.sound_boxes);
        this.audioManager = audioManager;
        this.addButton = root.findViewById(R.id.add_new_sound_box);
        this.volumeIcon = this.root.findViewById(R.id.ic_volume);
        this.mutedIcon = this.root.findViewById(R.id.ic_volume_muted);
        // Assigns systemVolumeBar, which refreshSystemVolume and therefore the key listener depend
        // on.
        setupSystemVolume();
        bindAddButton();
        ScenePreset preset = getRepository().getCurrentScene();
        // Rows for effects already in the mix. addSoundRows also sets the add button's visibility
        // for the current count.
        addSoundRows(preset.getMix().getEffects());
        bindSceneVolume(preset);
        bindKeyListener(dialog);
        bindLabels();
        // Can open the picker immediately, on top of this dialog.
        if (soundPickerShown) showSoundPicker();
    }

    private void bindSceneVolume(ScenePreset preset) {
        ImageView sceneCircle = this.root.findViewById(R.id.ic_scene_circle);
        sceneCircle.setImageResource(preset.getScene().getTheme().getCircleRes());
        SeekBar sceneSeekBar = root.findViewById(R.id.scene_volume_bar);
        sceneSeekBar.setOnSeekBarChangeListener(new SeekBarAdapter() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser screens out the setProgress call below, so the initial value is never
                // written back to the controller.
                if (fromUser) getRepository().setSceneVolume(progress);
            }
        });
        // Set after the listener is attached; the fromUser check keeps it from acting.
        sceneSeekBar.setProgress(preset.getMix().getMainSound().getVolume());
    }

    private void bindLabels() {
        TextView systemVolumeLabel = root.findViewById(R.id.system_volume_label);
        FontHelper.applyFontIfNeeded(systemVolumeLabel);
        TextView addNewSoundLabel = root.findViewById(R.id.text_add_new_sound);
        FontHelper.applyFontIfNeeded(addNewSoundLabel);
    }

    private void bindKeyListener(MaterialDialog dialog) {
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only key-down presses are handled, and only the two volume keys are consumed.
                // Everything else returns false and passes on.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_VOLUME_UP:
                            // Flag 0 asks AudioManager to show no system volume panel and play no
                            // sound, and the bar is then resynced to the new level.
                            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, 0);
                            refreshSystemVolume();
                            return true;
                        case KeyEvent.KEYCODE_VOLUME_DOWN:
                            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, 0);
                            refreshSystemVolume();
                            return true;
                        default:
                            return false;
                    }
                } else {
                    return false;
                }
            }
        });
    }

    private void updateVolumeIcons(int volume) {
        // Exactly one of the two icons is visible, and the muted one shows at level 0.
        volumeIcon.setVisibility(volume > 0 ? View.VISIBLE : View.GONE);
        mutedIcon.setVisibility(volume > 0 ? View.GONE : View.VISIBLE);
    }

    private void setupSystemVolume() {
        this.systemVolumeBar = root.findViewById(R.id.system_volume_bar);
        // the bar is scaled by 10 for finer dragging
        systemVolumeBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 10);
        systemVolumeBar.setOnSeekBarChangeListener(new SeekBarAdapter() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Integer division floors, so progress 87 sets level 8. The bar can rest
                    // between steps until refreshSystemVolume snaps it back to a multiple of ten.
                    int volume = progress / 10;
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
                    updateVolumeIcons(volume);
                }
            }
        });
        refreshSystemVolume();

    }

    private void refreshSystemVolume() {
        int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Scales the level back up, so level 8 puts the thumb at 80.
        systemVolumeBar.setProgress(volume * 10);
        updateVolumeIcons(volume);
    }

    private void addSoundRows(List<SoundEffect> sounds) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // addSoundRow inserts each row at index 0, so rows appear in reverse list order, with the
        // last effect at the top.
        for (SoundEffect sound : sounds) addSoundRow(sound, inflater);
        updateAddButtonVisibility();
    }

    private void bindAddButton() {
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSoundPicker();
                Tracker.trackEvent(AnalyticsEvent.ADD_EFFECT_FROM_DIALOG_BUTTON_CLICKED);
            }
        });
    }

    private void updateAddButtonVisibility() {
        // For example, with maxSounds 3 and two effects the button shows, and with three it hides.
        int visibility = (countSounds() < maxSounds) ? View.VISIBLE : View.GONE;
        this.addButton.setVisibility(visibility);
    }

    private int countSounds() {
        // Counts from the controller's current mix, so a removal done just before is already
        // reflected.
        return getRepository().getCurrentScene().getMix().getEffects().size();
    }

    private void addSoundRow(final SoundEffect sound, LayoutInflater inflater) {

        SoundIcon effect = sound.getSound();
        // Only seeds the bar. Later changes update the SoundEffect object itself.
        final int volume = sound.getVolume();

        final View row = inflater.inflate(R.layout.sound_volume_item, soundBoxes, false);

        //effect
        ImageView icon = row.findViewById(R.id.sound_icon);
        icon.setImageResource(effect.getGrayRes());
        //volume text
        final TextView percentText = row.findViewById(R.id.text_volume_percents);
        FontHelper.applyFontIfNeeded(percentText);
        percentText.setText(String.valueOf(sound.getVolume()));
        // The number is hidden until a drag starts and hidden again when it ends.
        percentText.setVisibility(View.GONE);
        //volume bar
        SeekBar bar = row.findViewById(R.id.volume_bar);
        bar.setProgress(volume);
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Writes the new volume to the model object and hands it to the controller on
                    // every user move.
                    setSoundVolume(sound, progress);
                    percentText.setText(String.valueOf(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                percentText.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                percentText.setVisibility(View.GONE);
            }
        });

        //remove button
        ImageButton btnRemove = row.findViewById(R.id.btn_remove);
        btnRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The effect is removed before the row, so removeRow sees the count after removal.
                removeSound(sound);
                removeRow(row);
            }
        });
        //add row
        soundBoxes.addView(row, 0);
    }

    private void setSoundVolume(SoundEffect sound, int progress) {
        sound.setVolume(progress);
        getRepository().setEffectVolume(sound);
    }

    private void removeSound(SoundEffect sound) {
        getRepository().removeEffect(sound.getSound());
        updateAddButtonVisibility();
    }

    private void removeRow(final View row) {
        // After a removal, a count of maxSounds - 1 means the mix was full, so the row goes at
        // once without the fade. With maxSounds 4, removing from 4 to 3 takes this branch, and
        // from 3 to 2 fades.
        if (countSounds() == maxSounds - 1) {
            soundBoxes.removeView(row);
        } else {
            Animation fadeOut = AnimationUtils.loadAnimation(context, R.anim.fade_out);
            fadeOut.setAnimationListener(new AnimationAdapter() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    // Posted rather than done inside onAnimationEnd, so the view is removed after
                    // the animation callback has returned.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            soundBoxes.removeView(row);
                        }
                    });
                }
            });
            row.startAnimation(fadeOut);
        }
    }

    private void showSoundPicker() {
        // Opens the picker as a second dialog on top, with its custom view wrapped in a scroll
        // view.
        final MaterialDialog dialog = new MaterialDialog.Builder(context).customView(R.layout.sounds_picker_dialog, true).show();
        new SoundPickerDialog(dialog, new SoundPickerDialog.OnSoundPickedListener() {
            @Override
            public void onSoundPicked(SoundIcon sound) {
                // Only the picker is dismissed; this dialog stays open with the new row.
                addSound(sound);
                dialog.dismiss();
            }
        });
    }

    private void addSound(SoundIcon icon) {
        // Every new effect starts at 50, which is also the value its bar shows.
        int defaultVolume = 50;
        SoundEffect sound = new SoundEffect(icon, defaultVolume);
        getRepository().addEffect(sound);
        // The new row lands at the top, because addSoundRow inserts at index 0.
        addSoundRow(sound, LayoutInflater.from(context));
        updateAddButtonVisibility();
    }

    private PlaybackController getRepository() {
        return ModulesManager.getInstance().getPlaybackController();
    }
}
