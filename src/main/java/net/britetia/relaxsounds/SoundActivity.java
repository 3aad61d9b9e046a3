/*
 * Shows the playback controller's current scene and keeps the screen in step with playback, the
 * mix and the countdown timer. onCreate takes the scene from the intent unless the activity was
 * opened from the notification or to set the timer. It then builds one button per effect, binds
 * the controls, and registers with the controller, the sound player and the timer, whose callbacks
 * redraw the play icon, the effect buttons and the timer label. The controller and timer are
 * fetched from ModulesManager on each use rather than kept in fields, and onDestroy unregisters
 * from both.
 */
package net.britetia.relaxsounds;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.LinkedHashMap;
import java.util.Map;

import net.britetia.meditationsounds.R;
import net.britetia.relaxsounds.analytics.AnalyticsEvent;
import net.britetia.relaxsounds.dialogs.GongPicker;
import net.britetia.relaxsounds.dialogs.SoundEffectButton;
import net.britetia.relaxsounds.dialogs.TimerPickerPanel;
import net.britetia.relaxsounds.dialogs.VolumeDialogController;
import net.britetia.relaxsounds.model.ScenePreset;
import net.britetia.relaxsounds.model.SoundEffect;
import net.britetia.relaxsounds.modules.CountdownTimer;
import net.britetia.relaxsounds.modules.ModulesManager;
import net.britetia.relaxsounds.modules.PlaybackController;
import net.britetia.relaxsounds.modules.SoundPlayer;
import net.britetia.relaxsounds.util.FontHelper;
import net.britetia.relaxsounds.util.TimeFormatter;
import net.britetia.relaxsounds.util.Tracker;

/**
 * Plays one scene: its effects with their volumes, play/pause, the volume dialog, the sleep timer
 * and the gong.
 */
public class SoundActivity extends BaseActivity implements PlaybackController.PlaybackListener,
        CountdownTimer.CountdownListener {

    private static final int MAX_SOUNDS = 5;

    /**
     * Keyed by SoundIcon, the key that onEffectRemoved and onEffectVolumeChanged receive, so each
     * callback can find its button; LinkedHashMap keeps the order in which effects were added.
     */
    private final Map<SoundIcon, SoundEffectButton> effectButtons = new LinkedHashMap<>();
    private ViewGroup effectsContainer;
    private ImageButton playButton;
    private Button timerButton;
    private GongPicker gongPicker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sound);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        Intent intent = getIntent();
        boolean fromNotification = intent.getBooleanExtra("EXTRA_OPENED_FROM_NOTIFICATION", false);
        boolean openTimer = intent.getBooleanExtra("EXTRA_OPEN_TIMER_DIALOG", false);
        // A notification tap or a timer request keeps the scene that is already loaded; any other
        // launch selects the intent's scene_id, which is -1 when the extra is absent.
        if (!fromNotification && !openTimer) {
            getController().selectScene(intent.getIntExtra("scene_id", -1));
        }
        ScenePreset scene = getController().getCurrentScene();
        // If the controller still has no scene, the activity finishes and returns at once, before
        // any view is filled or any listener is registered.
        if (scene == null) {
            finish();
            return;
        }

        findViewById(R.id.sound_root).setBackgroundResource(scene.getTheme().getBackgroundRes());
        TextView name = findViewById(R.id.text_scene_name);
        name.setText(scene.getTheme().getNameRes());
        FontHelper.applyFontIfNeeded(name);

        effectsContainer = findViewById(R.id.effects_container);
        // Effects already in the mix go through the same method the controller calls for later
        // additions, so both kinds of button are built alike.
        for (SoundEffect effect : scene.getMix().getEffects()) {
            onEffectAdded(effect);
        }
        // Must run before updatePlayButton and updateTimer below, which read playButton,
        // timerButton and gongPicker.
        bindButtons();

        getController().addListener(this);
        // The icon also follows the sound player's own play and pause events, not only those of
        // the controller.
        ModulesManager.getInstance().getSoundPlayer().addListener(new SoundPlayer.SoundPlayerListener() {
            @Override
            public void onPlay() {
                updatePlayButton();
            }

            @Override
            public void onPause() {
                updatePlayButton();
            }
        });
        getTimer().addListener(this);
        // Draws the current state now instead of waiting for the first callback.
        updatePlayButton();
        updateTimer();

        // Opened last, once the views and listeners exist; the notification's set-timer action
        // starts the activity with this extra.
        if (openTimer) {
            showTimerDialog();
        }
    }

    private void bindButtons() {
        playButton = findViewById(R.id.btn_play_pause);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles on the controller's state. The icon is not set here; it changes through
                // the play and pause callbacks registered in onCreate.
                if (getController().isPlaying()) {
                    getController().pause();
                    Tracker.trackEvent(AnalyticsEvent.PAUSE_CLICKED);
                } else {
                    getController().resume();
                    Tracker.trackEvent(AnalyticsEvent.PLAY_CLICKED);
                }
            }
        });
        findViewById(R.id.btn_volume).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showVolumeDialog(false);
                Tracker.trackEvent(AnalyticsEvent.EFFECT_BUTTON_CLICKED);
            }
        });
        // Opens the same dialog as the volume button, but with true so that it opens with the
        // sound picker shown.
        findViewById(R.id.btn_add_effect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showVolumeDialog(true);
                Tracker.trackEvent(AnalyticsEvent.ADD_EFFECT_BUTTON_CLICKED);
            }
        });
        timerButton = findViewById(R.id.btn_timer);
        FontHelper.applyFontIfNeeded(timerButton);
        timerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping a running timer cancels it instead of editing it; the label goes back
                // through the onCancel callback.
                if (getTimer().isRunning()) {
                    Tracker.trackEvent(AnalyticsEvent.TIMER_RUNNING_CLICKED);
                    getTimer().cancel();
                    Tracker.trackEvent(AnalyticsEvent.TIMER_CANCELLED);
                } else {
                    showTimerDialog();
                    Tracker.trackEvent(AnalyticsEvent.TIMER_CLICKED);
                }
            }
        });
        // Built once here; updateTimer shows it only while the timer runs.
        gongPicker = new GongPicker(this, findViewById(R.id.btn_gong), null);
    }

    private void showVolumeDialog(boolean soundPickerShown) {
        // The true flag wraps the custom view in a scroll view; the controller is built for its
        // effect on the dialog and is not kept.
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .customView(R.layout.dialog_volume, true).show();
        new VolumeDialogController(dialog, (AudioManager) getSystemService(AUDIO_SERVICE),
                MAX_SOUNDS, soundPickerShown);
    }

    private void showTimerDialog() {
        final MaterialDialog dialog = new MaterialDialog.Builder(this)
                .customView(R.layout.dialog_timer, false).show();
        new TimerPickerPanel(dialog.getCustomView(), new TimerPickerPanel.OnTimerSetListener() {
            @Override
            public void onTimerSet(int totalMinutes) {
                dialog.dismiss();
                // The picker reports minutes and the timer takes seconds, so 45 minutes gives
                // setDuration(2700).
                getTimer().setDuration(totalMinutes * 60);
                // Redraws at once so the label changes without waiting for the first tick.
                updateTimer();
                Tracker.trackEventWithParams(AnalyticsEvent.CUSTOM_TIMER_SELECTED,
                        String.valueOf(totalMinutes));
            }
        });
    }

    private void updatePlayButton() {
        // The icon shows the action a tap will take: pause while playing, play while paused.
        playButton.setImageResource(getController().isPlaying()
                ? R.drawable.ic_notification_pause : R.drawable.ic_notification_play);
    }

    private void updateTimer() {
        if (getTimer().isRunning()) {
            timerButton.setText(TimeFormatter.formatDuration(getTimer().getRemainingSeconds()));
            gongPicker.show();
        } else {
            timerButton.setText(R.string.timer);
            gongPicker.hide();
        }
    }

    @Override
    public void onBackPressed() {
        // Only the back press clears the scene and so ends playback; onDestroy just unregisters,
        // which leaves the sound running.
        getController().clearScene();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        getController().removeListener(this);
        getTimer().removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onEffectAdded(SoundEffect effect) {
        SoundEffectButton button = new SoundEffectButton(this, effect);
        button.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showVolumeDialog(false);
                // The effect is read from the clicked view's tag, so SoundEffectButton must set
                // itself as that tag or this cast throws.
                Tracker.trackEventWithParams(AnalyticsEvent.EFFECT_BUTTON_CLICKED,
                        ((SoundEffectButton) v.getTag()).getEffect().name());
            }
        });
        effectButtons.put(effect.getSound(), button);
        effectsContainer.addView(button.getRootView());
    }

    @Override
    public void onEffectRemoved(SoundIcon soundIcon) {
        // A sound with no button gives null, and nothing is removed.
        SoundEffectButton button = effectButtons.remove(soundIcon);
        if (button != null) {
            effectsContainer.removeView(button.getRootView());
        }
    }

    @Override
    public void onEffectVolumeChanged(SoundIcon soundIcon, int volume) {
        SoundEffectButton button = effectButtons.get(soundIcon);
        if (button != null) {
            button.setVolume(volume);
        }
    }

    @Override
    public void onTick(int secondsRemaining) {
        updateTimer();
    }

    @Override
    public void onFinish() {
        updateTimer();
        // The play icon is refreshed too, since playback stops when the timer ends.
        updatePlayButton();
    }

    @Override
    public void onCancel() {
        updateTimer();
    }

    /**
     * Looked up on every call, so the activity always reaches the instance that ModulesManager
     * currently holds.
     */
    private PlaybackController getController() {
        return ModulesManager.getInstance().getPlaybackController();
    }

    private CountdownTimer getTimer() {
        return ModulesManager.getInstance().getCountdownTimer();
    }
}
