/*
 * Screen promoting other apps: one row is inflated per AppInfo from AppConfig, and four fixed
 * boxes from the layout each open a hard-coded package. Every click goes through openMarketPage,
 * which logs the package name before handing it to IntentUtils. Creating the screen also stores 3
 * as lastSeenAppsVersion.
 */
package net.britetia.relaxsounds;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.britetia.meditationsounds.R;
import net.britetia.relaxsounds.analytics.AnalyticsEvent;
import net.britetia.relaxsounds.analytics.AnalyticsScreen;
import net.britetia.relaxsounds.model.AppInfo;
import net.britetia.relaxsounds.util.FontHelper;
import net.britetia.relaxsounds.util.IntentUtils;
import net.britetia.relaxsounds.util.Prefs;
import net.britetia.relaxsounds.util.StatusBarUtils;
import net.britetia.relaxsounds.util.Tracker;

public class MoreAppsActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_apps);
        StatusBarUtils.setStatusBarColor(this, R.color.default_status_bar_color);

        // The constant 3 is written on every creation, not only the first visit.
        Prefs.put(Prefs.lastSeenAppsVersion, 3);

        // Items
        ViewGroup extendedSoundsContainer = findViewById(R.id.appsItemsRoot);
        LayoutInflater layoutInflater = getLayoutInflater();
        // Rows are appended in the order getApps returns them.
        for (final AppInfo appInfo : AppConfig.getInstance().getApps()) {
            // attachToRoot is false because the row is added explicitly with addView after
            // binding.
            ViewGroup appItem = (ViewGroup) layoutInflater.inflate(
                    R.layout.app_propgation_item,
                    extendedSoundsContainer,
                    false);
            bindAppItem(appItem, appInfo);
            extendedSoundsContainer.addView(appItem);
        }

        setupLulaboBox();
        setupBabySleepBox();
        setupRelaxioBox();
        setupDaylioBox();
    }

    @Override
    public void onResume() {
        super.onResume();

        Tracker.trackScreen(AnalyticsScreen.MORE_APPS);
    }

    private void bindAppItem(ViewGroup view, final AppInfo appInfo) {
        TextView title = view.findViewById(R.id.appName);
        FontHelper.applyFontIfNeeded(title);
        // Title, icon and background all come from resource ids on the AppInfo; the icon is set as
        // a background, not an image.
        title.setText(appInfo.getTitleRes());
        view.findViewById(R.id.appIcon).setBackgroundResource(appInfo.getIconRes());
        view.setBackgroundResource(appInfo.getBackgroundRes());

        // The whole row is the click target; appInfo is final so the listener can capture it.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMarketPage(appInfo.getPackageName());
            }
        });
    }

    /**
     * The four fixed boxes share one pattern: apply the font to the title, then open a fixed
     * package's market page when the box is tapped.
     */
    private void setupLulaboBox () {
        TextView title = findViewById(R.id.lullabo_name);
        FontHelper.applyFontIfNeeded(title);

        findViewById(R.id.lullabo_box).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMarketPage("net.calmware.lullabo");
            }
        });
    }

    private void setupBabySleepBox () {
        TextView title = findViewById(R.id.baby_sleep_name);
        FontHelper.applyFontIfNeeded(title);

        findViewById(R.id.baby_sleep_box).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMarketPage("net.calmware.babysleep");
            }
        });
    }

    private void setupRelaxioBox () {
        TextView title = findViewById(R.id.relaxio_name);
        FontHelper.applyFontIfNeeded(title);

        findViewById(R.id.relaxio_box).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMarketPage("net.calmware.calmware");
            }
        });
    }

    private void setupDaylioBox () {
        TextView title = findViewById(R.id.daylio_name);
        FontHelper.applyFontIfNeeded(title);

        findViewById(R.id.daylio_box).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMarketPage("net.calmware.moodlog");
            }
        });
    }

    private void openMarketPage(String packageName) {
        // The click is logged with the package name as its parameter before the store page is
        // opened.
        Tracker.trackEventWithParams(AnalyticsEvent.APP_PROPAGATION_CLICKED,
                packageName);

        IntentUtils.openMarketPage(this, packageName);
    }
}
