/*
 * Process-wide setup: wraps the base context through LocaleHelper, creates notification channels
 * on Android O and later, initialises Prefs and ModulesManager, and asks for the sound player
 * early so it exists before any activity.
 */
package net.britetia.relaxsounds;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import net.britetia.relaxsounds.modules.ModulesManager;
import net.britetia.relaxsounds.notification.NotificationChannelType;
import net.britetia.relaxsounds.util.LocaleHelper;
import net.britetia.relaxsounds.util.Prefs;

/**
 * Custom application
 */
public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        createNotificationChannel();

        Prefs.init(this);

        ModulesManager.install(this);
        // The returned player is discarded; the call is made so it is created at startup.
        ModulesManager.getInstance().getSoundPlayer();
    }

    @Override
    protected void attachBaseContext(Context base) {
        // attachBaseContext runs before onCreate, so Prefs is initialised here before
        // LocaleHelper.wrapContext is called.
        Prefs.init(base);
        super.attachBaseContext(LocaleHelper.wrapContext(base));
    }

    private void createNotificationChannel() {
        // Notification channels only exist from API 26 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannelType.createChannels(this, getPackageName());
        }
    }
}
