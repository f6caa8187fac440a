/*
 * Drives MainActivity against a sync expiry time and a last-seen time written to preferences, then
 * checks the notification it posts, where tapping it leads, and whether the users table and the
 * login survive. An expiry within a day warns, a later one clears the warning, and an expiry
 * already passed or a last-seen time ahead of the clock wipes the user data.
 */
package com.norrivia.inspector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.database.Cursor;
import android.text.format.DateUtils;

import com.norrivia.host.Device;
import com.norrivia.meterpad.common.AuthenticateUserActivity;
import com.norrivia.meterpad.common.NotificationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The sync expiry that the main screen watches: warning, wipe on expiry or clock rollback. */
@RunWith(RobolectricTestRunner.class)
public class SyncExpiryTest {
    private NotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        Device.logIn();
        Device.bindLogoutService();
        notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * commit, unlike apply, writes both values before returning, so the activity built next reads
     * them.
     */
    private static void expiry(long at, long lastSeen) {
        AppGlobals.getInstance().getPrefs1().edit().putLong("pref_key_logon_expiry_at", at)
                .putLong("pref_key_logon_expiry_curr", lastSeen).commit();
    }

    /**
     * Counts rows in the users table; the tests expect 1 while the user's data is kept and 0 once
     * it is wiped.
     */
    private static long users() {
        try (Cursor c = AppGlobals.getInstance().getDatabaseHandler().getDb().rawQuery("SELECT count(*) FROM users", null)) {
            c.moveToFirst();
            return c.getLong(0);
        }
    }

    @Test
    public void aSyncExpiringWithinADayWarnsAndTheWarningOpensTheMainScreen() {
        long now = System.currentTimeMillis();
        // Five hours and one minute ahead, within a day, with the last-seen time at now, so a
        // warning is due and its text names five hours.
        expiry(now + 5 * DateUtils.HOUR_IN_MILLIS + DateUtils.MINUTE_IN_MILLIS, now);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        assertEquals("The data sync expires: In 5 hours.",
                shadowOf(shadowOf(notifications).getAllNotifications().get(0)).getContentText().toString());
        assertEquals(NotificationActivity.class.getName(), shadowOf(shadowOf(notifications).getAllNotifications().get(0)
                .contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals(1, users());

        NotificationActivity tapped = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(tapped).getNextStartedActivity().getComponent().getClassName());
        assertTrue(tapped.isFinishing());

        // Three days ahead is outside the warning window; expecting no notifications at all means
        // the main screen also cancels the warning posted above.
        expiry(now + 3 * DateUtils.DAY_IN_MILLIS, now);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
    }

    @Test
    public void anExpiredSyncOrAClockMovedBackWipesTheUserData() throws Exception {
        long now = System.currentTimeMillis();
        expiry(now - DateUtils.MINUTE_IN_MILLIS, now);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(0, users());
        assertFalse(AppGlobals.getInstance().getUserInfo().isLoggedIn());
        NotificationActivity tapped = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        // Once logged out, a tap on the notification leads to the login screen instead of the main
        // screen.
        assertEquals(AuthenticateUserActivity.class.getName(), shadowOf(tapped).getNextStartedActivity().getComponent().getClassName());

        Device.logIn();
        // The last-seen time is an hour after the current time, as if the clock had been set back,
        // so the data is wiped though expiry is three days away.
        expiry(now + 3 * DateUtils.DAY_IN_MILLIS, now + DateUtils.HOUR_IN_MILLIS);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(0, users());
    }
}
