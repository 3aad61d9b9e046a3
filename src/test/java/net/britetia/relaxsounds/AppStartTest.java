/*
 * Checks that a first launch without accepted terms makes HomeActivity start WelcomeActivity and
 * finish itself.
 */
package net.britetia.relaxsounds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import net.britetia.relaxsounds.modules.ModulesManager;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void firstLaunchHandsHomeOverToWelcome() {
        ModulesManager.getInstance().getSoundPlayer();

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        // Robolectric records the started intent instead of launching it, so its component names
        // the next screen.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(home.isFinishing());
    }
}
