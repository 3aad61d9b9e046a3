/*
 * Settings screen with a language picker, terms link, rate-us, more apps and an ad-free purchase
 * entry backed by BillingManager. The billing manager is created only when the app is not yet
 * ad-free and billing is supported; otherwise the purchase row is hidden at once. BillingManager
 * reports back through the listener methods: a completed AD_FREE purchase or onBillingReady stores
 * the ad-free flag and hides the row, and product details put the price into the row's label.
 * Activity results are offered to billing first, and billing is destroyed with the activity.
 */
package net.britetia.relaxsounds;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import net.britetia.meditationsounds.R;
import net.britetia.relaxsounds.analytics.AnalyticsEvent;
import net.britetia.relaxsounds.analytics.AnalyticsScreen;
import net.britetia.relaxsounds.scene.SceneDefinition;
import net.britetia.relaxsounds.util.BillingManager;
import net.britetia.relaxsounds.util.FontHelper;
import net.britetia.relaxsounds.util.IntentUtils;
import net.britetia.relaxsounds.util.LocaleHelper;
import net.britetia.relaxsounds.util.Prefs;
import net.britetia.relaxsounds.util.StatusBarUtils;
import net.britetia.relaxsounds.util.Tracker;

public class SettingsActivity extends BaseActivity implements BillingManager.BillingListener {

    private BillingManager billing;

    private TextView adFreeLabel;
    private SceneDefinition languageSettings;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The language settings are read from the AppConfig instance through its SceneDefinition
        // type.
        languageSettings = AppConfig.getInstance();

        setContentView(R.layout.activity_settings);
        StatusBarUtils.setStatusBarColor(this, R.color.default_status_bar_color);

        // Kept so the price can be filled in later when product details arrive.
        adFreeLabel = findViewById(R.id.text_ad_free_version);

        setupTextViews();
        setupMenuClicks();

        // In this branch billing stays null, and the hidden purchase row is the only caller of
        // billing.purchase, so that row must stay hidden whenever billing is null.
        if (isAdFree() || !BillingManager.isBillingSupported(this)) {
            hideAdFreeItem();
        } else {
            // The activity is passed twice: once as the context, once as the listener that
            // receives billing callbacks.
            billing = new BillingManager(this, Product.getPublicKey(), Product.values(), this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        Tracker.trackScreen(AnalyticsScreen.SETTINGS);
    }

    private void setupTextViews() {
        // Set fonts
        FontHelper.applyFontIfNeeded(findViewById(R.id.text_settings_title));
        FontHelper.applyFontIfNeeded(findViewById(R.id.text_language));
        FontHelper.applyFontIfNeeded(findViewById(R.id.text_current_language));
        FontHelper.applyFontIfNeeded(findViewById(R.id.text_more_free_apps));
        FontHelper.applyFontIfNeeded(findViewById(R.id.text_please_support_us));
        FontHelper.applyFontIfNeeded(findViewById(R.id.text_ad_free_version));
        FontHelper.applyFontIfNeeded(findViewById(R.id.text_rate_us));
        FontHelper.applyFontIfNeeded(findViewById(R.id.text_more_sounds));
        FontHelper.applyFontIfNeeded(findViewById(R.id.text_more_free_apps));
        FontHelper.applyFontIfNeeded(findViewById(R.id.text_terms_use));
    }

    private void setupMenuClicks() {
        setupLanguageItem();
        setupTermsItem();
        findViewById(R.id.menu_item_ad_free_version).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The purchase flow is started before the click is logged.
                billing.purchase(SettingsActivity.this, Product.AD_FREE);
                Tracker.trackEvent(AnalyticsEvent.REMOVE_ADS_CLICKED);
            }
        });
        findViewById(R.id.menu_item_rate_us).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the store page for this app's own package; the thank-you toast appears at
                // once, not after any rating.
                IntentUtils.openMarketPage(SettingsActivity.this, getPackageName());
                Toast.makeText(SettingsActivity.this,
                        getResources().getString(R.string.thank_you_for_5_stars),
                        Toast.LENGTH_LONG).show();

                Tracker.trackEvent(AnalyticsEvent.RATE_US_CLICKED);
            }
        });
        findViewById(R.id.menu_item_more_free_apps).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(SettingsActivity.this, MoreAppsActivity.class);
                startActivity(i);

                Tracker.trackEvent(AnalyticsEvent.MORE_FREE_APPS_CLICKED);
            }
        });
    }

    private void setupLanguageItem() {
        // The picker is offered only with more than one language; otherwise the heading and the
        // row are both hidden.
        if (languageSettings.getLanguages().length > 1) {
            ((TextView) findViewById(R.id.text_current_language))
                    .setText(getResources().getText(LocaleHelper.getLanguageNameResId()));
            findViewById(R.id.menu_item_language).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LocaleHelper.showLanguageDialog(SettingsActivity.this, languageSettings);
                }
            });
        } else {
            findViewById(R.id.text_language).setVisibility(View.GONE);
            findViewById(R.id.menu_item_language).setVisibility(View.GONE);
        }
    }

    private void setupTermsItem() {
        findViewById(R.id.text_terms_use).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "settings" is sent as the parameter naming the screen the click came from.
                Tracker.trackEventWithParams(
                        AnalyticsEvent.TERMS_OF_USE_CLICKED,
                        "settings");

                IntentUtils.openUrl(
                        SettingsActivity.this,
                        "http://www.calmware.example/terms-of-use.html");
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Billing gets the first chance at the result; the result reaches super only when billing
        // is absent or returns false.
        if (billing == null || !billing.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        // billing is null when the purchase row was hidden at creation.
        if (billing != null) {
            billing.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onProductPurchased(Product product) {
        // Other products are ignored.
        if (Product.AD_FREE == product) {
            markAdFree();
            // The flag is stored regardless; only the toast depends on the UI still being alive.
            if (isUiAlive()) {
                Toast.makeText(this, getResources().getString(R.string.thank_you_for_your_support),
                        Toast.LENGTH_LONG).show();
            }
            Tracker.trackEvent(AnalyticsEvent.REMOVE_ADS_SUCCESS);
        }
    }

    @Override
    public void onBillingReady() {
        // Every ready notification stores the ad-free flag and hides the purchase row.
        markAdFree();
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {}

    private boolean isAdFree() {
        return Prefs.get(Prefs.isAdFreeVersionPurchased);
    }

    private void markAdFree() {
        // Persisted before hiding the row, so HomeActivity's next onResume sees the purchase and
        // hides its ad container.
        Prefs.put(Prefs.isAdFreeVersionPurchased, true);
        hideAdFreeItem();
    }

    @Override
    public void onProductDetails(Product product,
            com.b.a.a.a.h details) {
        if (Product.AD_FREE == product) {
            showAdFreePrice(details);
        }
    }

    private void showAdFreePrice(com.b.a.a.a.h details) {
        if (isUiAlive()) {
            // details.o is inserted as the format argument of the remove_ads_button_with_price
            // string.
            adFreeLabel.setText(getResources().getString(
                    R.string.remove_ads_button_with_price,
                    details.o));
        }
    }

    private boolean isUiAlive() {
        // isDestroyed exists only from API 17, so on older versions the UI is treated as alive.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !isDestroyed();
    }

    private void hideAdFreeItem() {
        // The whole menu item is hidden, including adFreeLabel inside it.
        findViewById(R.id.menu_item_ad_free_version).setVisibility(View.GONE);
    }
}
