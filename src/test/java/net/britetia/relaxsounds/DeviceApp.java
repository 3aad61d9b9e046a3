package net.britetia.relaxsounds;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.analytics.connector.AnalyticsConnectorImpl;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Locale;
import java.util.Map;
import java.util.function.BooleanSupplier;

import net.britetia.relaxsounds.modules.ModulesManager;
import net.britetia.relaxsounds.modules.SoundService;
import net.britetia.relaxsounds.player.PlayerControl;
import net.britetia.relaxsounds.util.LocaleHelper;
import net.britetia.relaxsounds.util.Prefs;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The device's part under Robolectric, and nothing of the app's: each test starts a new process
 * (the statics of the last one are gone), SoundService's binder is handed to the bind, MediaPlayer
 * accepts the raw sounds, and services the app starts get their onStartCommand.
 */
public class DeviceApp extends MyApplication {

    public SoundService service;

    @Override
    protected void attachBaseContext(Context base) {
        // Reset before super so that the app's onCreate sees none of the statics from an earlier
        // test.
        newProcess();
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        // Every data source reports 3,600,000 ms (one hour) with no preparation delay, so no loop
        // ends during a test.
        ShadowMediaPlayer.setMediaInfoProvider(
                dataSource -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
        // The service is created before super.onCreate so that the app's bind receives its binder.
        service = Robolectric.setupService(SoundService.class);
        shadowOf(this).setComponentNameAndServiceForBindService(
                new ComponentName(this, SoundService.class), service.onBind(null));
        super.onCreate();
        // Runs everything the app's start posted, including any services it started.
        idle();
    }

    /** Runs posted work, then starts what the app asked to start. */
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent started;
        // A started service can start another, so this loops until none is left.
        while ((started = shadowOf(this).getNextStartedService()) != null) {
            service.onStartCommand(started, 0, 1);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Lets real time pass (fades run on a timer thread) until the condition holds. */
    public void waitFor(BooleanSupplier condition) {
        // Gives up after 5000 ms, checking every 10 ms and running posted work each time.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            idle();
        }
    }

    /** The players of the service's mixer by track name; null once the mixer let them go. */
    public Map<String, PlayerControl> players() {
        Object mixer = read(service, "player");
        return mixer == null ? null : DeviceApp.<Map<String, PlayerControl>>read(mixer, "players");
    }

    private static void newProcess() {
        // Fixed so that tests start in English whatever the host's locale is.
        Locale.setDefault(Locale.US);
        setStatic(ModulesManager.class, "instance", null);
        setStatic(Prefs.class, "prefs", null);
        setStatic(LocaleHelper.class, "currentLocale", null);
        // Library singletons are cleared as well, so the new process builds them again.
        setStatic(AnalyticsConnectorImpl.class, "INSTANCE", null);
        setStatic(com.google.android.gms.measurement.b.av.class, "instance", null);
        // Emptied in place, because the collection is held by a static field.
        try {
            ((Collection<?>) field(com.b.a.a.a.c.class, "paid").get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static void setStatic(Class<?> type, String name, Object value) {
        try {
            field(type, name).set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** What the analytics stand-in logged, one hit a line. */
    public static String analyticsLog() {
        return log("GAv4");
    }

    /** What was logged under a tag, one entry a line, with the class of a logged throwable. */
    public static String log(String tag) {
        StringBuilder log = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // A throwable adds its simple class name after the message, for example "a message
            // NullPointerException".
            log.append(item.msg).append(item.throwable == null ? "" : " " + item.throwable.getClass().getSimpleName()).append('\n');
        }
        return log.toString();
    }

    /** Reads a private field, where a test looks inside the playback chain. */
    @SuppressWarnings("unchecked")
    public static <T> T read(Object owner, String name) {
        try {
            return (T) field(owner.getClass(), name).get(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Finds only fields declared on this exact class; a field inherited from a superclass is not
     * found.
     */
    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
