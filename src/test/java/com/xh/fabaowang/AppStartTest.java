/*
 * Walks the app from launch: after the agreement is confirmed and the launcher's delay has passed,
 * the launcher starts MainActivity and finishes. The test builds main from that very intent and
 * taps each of the five tabs in turn.
 */
package com.xh.fabaowang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.xh.fabaowang.ui.HomeFragment;
import com.xh.fabaowang.ui.StudyFragment;
import com.xh.fabaowang.ui.UseFragment;
import com.xh.fabaowang.ui.login.LauncherActivity;
import com.xh.fabaowang.ui.login.PasswordLoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class AppStartTest extends ServerTest {

    @Test
    public void launcherLeadsToMainAndEachTabShows() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        // 2100 ms is past the launcher's delay, so the start of main has been queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(launcher.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ViewGroup tabs = main.findViewById(R.id.navigationView);
        assertEquals(5, tabs.getChildCount());
        // A null entry marks a tab that, in this setup, opens password login instead of showing a
        // fragment.
        Class<?>[] shown = {HomeFragment.class, StudyFragment.class, null, UseFragment.class, null};
        for (int i = 0; i < 5; i++) {
            tabs.getChildAt(i).performClick();
            // Idling runs the fragment transaction posted by the click before the check.
            shadowOf(Looper.getMainLooper()).idle();
            if (shown[i] == null) {
                assertEquals(PasswordLoginActivity.class.getName(),
                        shadowOf(main).getNextStartedActivity().getComponent().getClassName());
            } else {
                assertTrue(visibleFragment(main).getClass().equals(shown[i]));
            }
        }
    }

    /**
     * Answers the first visible fragment in the manager, or null when none is visible.
     */
    private static Fragment visibleFragment(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) return fragment;
        }
        return null;
    }
}
