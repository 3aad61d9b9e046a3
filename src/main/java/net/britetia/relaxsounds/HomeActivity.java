/*
 * Home screen that lists the playback controller's scene presets under a header holding the app
 * title and a settings button, plus a banner ad unless the ad-free version was bought. Tapping a
 * row either opens MoreAppsActivity or starts SoundActivity with that scene's id. onResume reopens
 * SoundActivity whenever the controller reports playback, and recreates the activity if the
 * language code changed since onCreate. The ad view is paused, resumed and destroyed along with
 * the activity. If the EULA has not been accepted, WelcomeActivity is opened and this screen
 * finishes.
 */
package net.britetia.relaxsounds;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.List;

import net.britetia.meditationsounds.R;
import net.britetia.relaxsounds.adapters.SoundListAdapter;
import net.britetia.relaxsounds.analytics.AnalyticsEvent;
import net.britetia.relaxsounds.analytics.AnalyticsScreen;
import net.britetia.relaxsounds.model.ScenePreset;
import net.britetia.relaxsounds.modules.ModulesManager;
import net.britetia.relaxsounds.modules.PlaybackController;
import net.britetia.relaxsounds.util.FontHelper;
import net.britetia.relaxsounds.util.LocaleHelper;
import net.britetia.relaxsounds.util.Prefs;
import net.britetia.relaxsounds.util.RatingPrompt;
import net.britetia.relaxsounds.util.StatusBarUtils;
import net.britetia.relaxsounds.util.Tracker;

public class HomeActivity extends BaseActivity {

    private SoundListAdapter adapter;

    private String currentLanguage;
    private HomeViews views;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        StatusBarUtils.setStatusBarColor(this, R.color.notification_tray_color);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // HomeViews looks up its views in field initializers, so it must be created after
        // setContentView or those fields would be null.
        views = new HomeViews();
        // The header is added before setupSceneList sets the adapter; on older Android versions a
        // ListView rejects headers added after its adapter.
        addListHeader();
        setupSceneList();
        setupAds();
        RatingPrompt.maybeShowRatingDialog(this);
        // Captured once here so onResume can tell whether the language was changed on another
        // screen.
        currentLanguage = LocaleHelper.getLanguageCode();
        // The screen is fully built before this check; finishing it means Back from
        // WelcomeActivity does not return here.
        if(!Prefs.get(Prefs.eulaAccepted))
        {
            startActivity(new Intent(this, WelcomeActivity.class));
            finish();
        }
    }

    private void addListHeader() {
        // The list is passed only so the header gets its layout params; attachToRoot is false
        // because addHeaderView attaches it.
        ViewGroup header = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.sounds_list_header,
                views.soundsList,
                false);

        TextView titleView = header.findViewById(R.id.app_title);
        FontHelper.applyFontIfNeeded(titleView);

        header.findViewById(R.id.settings_button)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(HomeActivity.this, SettingsActivity.class));
                    }
                });

        // Not selectable as an item, but the header still occupies position 0, which the click
        // handler subtracts.
        views.soundsList.addHeaderView(header, null, false);
    }

    private void setupAds() {
        // When ad-free, adView stays null, and every later ad call checks for null.
        if (!Prefs.get(Prefs.isAdFreeVersionPurchased)) {
            views.adView = new AdView(getApplicationContext());
            views.adView.setAdSize(AdSize.g);
            views.adView.setAdUnitId(getResources().getString(R.string.add_unit_id_home));
            views.adView.setVisibility(View.GONE); // Hidden until it loads

            AdRequest adRequest = new AdRequest.Builder().a();
            views.adView.loadAd(adRequest);

            views.adView.setAdListener(new AdListener() {
                @Override
                public void a() {
                    if (views.adView != null) {
                        super.a();
                        // Show when it loads
                        views.adView.setVisibility(View.VISIBLE);
                    }
                }
            });
            // The container is the only parent of the ad view; onDestroy removes it from there.
            views.adContainer.addView(views.adView);
        }
    }

    private void setupSceneList() {
        List<ScenePreset> scenes = getPlaybackController().getScenes();

        adapter = new SoundListAdapter(this, scenes);
        views.soundsList.setAdapter(adapter);

        views.soundsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                int pos = position - 1; // Account for view header
                // A tap on the header gives position 0, so pos is -1 and is ignored; the first
                // scene row at position 1 maps to pos 0.
                if (pos >= 0) {
                    // View type 0 opens the more-apps screen; type 1 starts the scene and logs its
                    // name; any other type does nothing.
                    switch (adapter.getItemViewType(pos)) {
                        case 0:
                            startActivity(new Intent(HomeActivity.this, MoreAppsActivity.class));
                            break;
                        case 1:
                            ScenePreset scene = (ScenePreset) adapter.getItem(pos);
                            startScene(scene);

                            Tracker.trackEventWithParams(
                                    AnalyticsEvent.SCENE_STARTED,
                                    scene.getScene().name());
                            break;
                    }

                }
            }
        });

    }

    private void startScene(ScenePreset scene) {
        // Only the integer id travels, under the key "scene_id", which SoundActivity has to read
        // back.
        int sceneId = scene.getScene().getSceneId();
        Intent intent = new Intent(this, SoundActivity.class);
        intent.putExtra("scene_id", sceneId);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on every resume, not only at creation.
        adapter.updateMoreSoundsVisibility();

        if (!currentLanguage.equals(LocaleHelper.getLanguageCode())) {
            // recreate is posted so it runs after onResume returns; the remaining steps below
            // still run first.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    recreate();
                }
            });
        }

        if (views.adView != null) {
            views.adView.a();
        }

        // Covers a purchase made after the ad was set up: the container is hidden even though
        // adView still exists.
        if (Prefs.get(Prefs.isAdFreeVersionPurchased)) {
            views.adContainer.setVisibility(View.GONE);
        }

        resumeActiveScene();
        Tracker.trackScreen(AnalyticsScreen.HOME);
    }

    /**
     * While a scene plays, the home screen does not stay in front: each resume opens SoundActivity
     * again for the current scene.
     */
    private void resumeActiveScene() {
        PlaybackController controller = ModulesManager.getInstance().getPlaybackController();
        if (controller.isPlaying()) {
            startScene(controller.getCurrentScene());
        }
    }

    @Override
    protected void onPause() {
        // The ad view is paused before the activity's own pause.
        if (views.adView != null) {
            views.adView.b();
        }

        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (views.adView != null) {
            // The listener is cleared and the view detached before c() so no ad callback reaches
            // views of a destroyed activity.
            views.adView.setAdListener(null);
            views.adContainer.removeAllViews();
            views.adView.c();
        }
        super.onDestroy();
    }

    private PlaybackController getPlaybackController() {
        return ModulesManager.getInstance().getPlaybackController();
    }

    /** Holder of all views in current layout */
    private class HomeViews {
        ListView soundsList = findViewById(R.id.list_sounds);
        /**
         * Stays null unless setupAds created it.
         */
        AdView adView;
        ViewGroup adContainer = findViewById(R.id.ad_view_container);
    }
}
