/*
 * Shows the terms in the app font and logs the screen on every resume. Accepting stores
 * eulaAccepted, opens HomeActivity and finishes this activity, so back does not return to it.
 */
package net.britetia.relaxsounds;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import net.britetia.meditationsounds.R;
import net.britetia.relaxsounds.analytics.AnalyticsScreen;
import net.britetia.relaxsounds.util.FontHelper;
import net.britetia.relaxsounds.util.Prefs;
import net.britetia.relaxsounds.util.StatusBarUtils;
import net.britetia.relaxsounds.util.Tracker;

/**
 * Shown until the user accepts the terms of use.
 */
public class WelcomeActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        StatusBarUtils.setStatusBarColor(this, R.color.default_status_bar_color);

        FontHelper.applyFontIfNeeded(findViewById(R.id.text_terms));
        TextView acceptButton = findViewById(R.id.btn_accept);
        FontHelper.applyFontIfNeeded(acceptButton);
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is stored before Home starts, because a launch of Home without it hands
                // straight back to this screen.
                Prefs.put(Prefs.eulaAccepted, true);
                startActivity(new Intent(WelcomeActivity.this, HomeActivity.class));
                finish();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        Tracker.trackScreen(AnalyticsScreen.WELCOME);
    }
}
