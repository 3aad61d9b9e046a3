package net.britetia.relaxsounds;

import android.app.Activity;
import android.content.Context;

import net.britetia.relaxsounds.util.LocaleHelper;

/**
 * Base of the app's activities: each one runs in the language chosen in the settings.
 */
public abstract class BaseActivity extends Activity {

    @Override
    protected void attachBaseContext(Context base) {
        // The base context is wrapped before it is attached, so every resource this activity loads
        // comes in the chosen language.
        super.attachBaseContext(LocaleHelper.wrapContext(base));
    }
}
