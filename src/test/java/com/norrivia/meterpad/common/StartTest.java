/*
 * Drives AuthenticateUserActivity from launch through the EULA dialog, the first-start welcome
 * dialog, the login dialog and sign-out, and checks the activities started, the stored preference,
 * the audit log rows and the login state. The helpers build the path each test needs: launch
 * creates and resumes the activity and runs pending main-looper work, acceptEula clicks OK on the
 * latest dialog, and loginDialogFor stores the synced user and submits a password. Robolectric
 * records started activities and services without running them, so tests read them back with
 * getNextStartedActivity and getNextStartedService.
 */
package com.norrivia.meterpad.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.norrivia.host.SyncedUser;
import com.norrivia.inspector.R;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The app's start from its launcher: EULA, first start, log in and out. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private static AuthenticateUserActivity launch() {
        ActivityController<AuthenticateUserActivity> controller =
                Robolectric.buildActivity(AuthenticateUserActivity.class).setup();
        // Dialogs shown from posted work appear only after the paused main looper runs that work.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private static void acceptEula() {
        // Assumes the latest dialog is the EULA, so call it right after a launch whose EULA has
        // not yet been accepted.
        AlertDialog eula = (AlertDialog) ShadowDialog.getLatestDialog();
        eula.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The caller closes the returned cursor, as the tests do with try-with-resources.
     */
    private static Cursor auditRows(String taskName) {
        return AppGlobals.getInstance().getDatabaseHandler().getDb().query("audit_log",
                new String[] {"user_id", "task_result"}, "task_name=?", new String[] {taskName}, null, null, null);
    }

    private static AuthenticateUserActivity loginDialogFor(String password) throws Exception {
        SyncedUser.store();
        AuthenticateUserActivity activity = launch();
        acceptEula();
        Dialog login = ShadowDialog.getLatestDialog();
        // With a synced user stored, the login dialog comes filled with the user's name and group;
        // only the password is typed.
        assertEquals(SyncedUser.NAME, ((TextView) login.findViewById(R.id.user)).getText().toString());
        assertEquals(SyncedUser.GROUP, ((TextView) login.findViewById(R.id.group)).getText().toString());
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void eulaAcceptedOnceIsNotShownAgainAndDeclineFinishes() {
        AuthenticateUserActivity declined = launch();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(declined.isFinishing());

        // Declining stored no acceptance, so this launch shows the EULA again.
        launch();
        Dialog eula = ShadowDialog.getLatestDialog();
        acceptEula();
        // Accepting stores the value this test expects under preference_eula, and the first-start
        // welcome dialog follows as a different, showing dialog.
        assertEquals(203030, AppGlobals.getInstance().getPrefs().getInt("preference_eula", 0));
        Dialog welcome = ShadowDialog.getLatestDialog();
        assertTrue(welcome != eula && welcome.isShowing());

        launch();
        // A third launch shows no AlertDialog, so the EULA is not asked for again.
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }

    @Test
    public void firstStartWelcomeLeadsToSettingsOrMainScreen() {
        AuthenticateUserActivity activity = launch();
        acceptEula();
        Dialog welcome = ShadowDialog.getLatestDialog();

        welcome.findViewById(R.id.first_layout_thing).performClick();
        // getNextStartedActivity removes the intent it returns, so the next call sees only the
        // activity started by the second click.
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.norrivia.inspector.PrefsActivity.class.getName(), settings.getComponent().getClassName());
        assertTrue(settings.getBooleanExtra("preference_called_from_authenticate", false));

        welcome.findViewById(R.id.second_layout_thing).performClick();
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.norrivia.inspector.MainActivity.class.getName(), main.getComponent().getClassName());
    }

    @Test
    public void rightPasswordLogsInAndIsAudited() throws Exception {
        AuthenticateUserActivity activity = loginDialogFor(SyncedUser.PASSWORD);
        assertTrue(AppGlobals.getInstance().getUserInfo().isLoggedIn());
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.norrivia.inspector.MainActivity.class.getName(), main.getComponent().getClassName());
        try (Cursor c = auditRows("Log in")) {
            assertTrue(c.moveToFirst());
            assertEquals(SyncedUser.NAME, c.getString(0));
            assertEquals("Success", c.getString(1));
        }
    }

    @Test
    public void wrongOrEmptyPasswordIsRefused() throws Exception {
        AuthenticateUserActivity activity = loginDialogFor("guess");
        Dialog login = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.wrong_password),
                ((TextView) login.findViewById(R.id.error_message)).getText().toString());
        assertFalse(AppGlobals.getInstance().getUserInfo().isLoggedIn());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // A refused login is audited too, with Failure as its result.
        try (Cursor c = auditRows("Log in")) {
            assertTrue(c.moveToFirst());
            assertEquals("Failure", c.getString(1));
        }

        // A second click with nothing typed gives the empty-password error, so the refused attempt
        // left the field blank; the check runs within the click, with no looper idling.
        login.findViewById(R.id.login_button).performClick();
        assertEquals(activity.getString(R.string.empty_password),
                ((TextView) login.findViewById(R.id.error_message)).getText().toString());
    }

    @Test
    public void autoLogoutEndsTheSessionAndReturnsToTheLauncher() throws Exception {
        loginDialogFor(SyncedUser.PASSWORD);
        assertTrue(AppGlobals.getInstance().getUserInfo().isLoggedIn());
        // The host binds the service that the login asked for, with the default five minutes.
        LogoutService service = Robolectric.buildService(LogoutService.class, new Intent().putExtra("xTime", 5))
                .create().bind().get();
        // Four minutes is within the five-minute limit, so the session stays; two more minutes
        // pass it, and the user is logged out and audited.
        shadowOf(Looper.getMainLooper()).idleFor(4, TimeUnit.MINUTES);
        assertTrue(AppGlobals.getInstance().getUserInfo().isLoggedIn());
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.MINUTES);
        assertFalse(AppGlobals.getInstance().getUserInfo().isLoggedIn());
        try (Cursor c = auditRows("Log out")) {
            assertTrue(c.moveToFirst());
            assertEquals(SyncedUser.NAME, c.getString(0));
        }
        // The service, not an activity, starts the login screen after the logout.
        Intent next = shadowOf(service).getNextStartedActivity();
        assertEquals(AuthenticateUserActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void switchingUserClearsTheDatabaseAndTemporaryFiles() throws Exception {
        SyncedUser.store();
        // A temporary firmware file in the app's files directory, which the cleanup must delete.
        File firmware = new File(RuntimeEnvironment.getApplication().getFilesDir(), "tempFW0.mtd");
        assertTrue(firmware.createNewFile());
        AuthenticateUserActivity activity = launch();
        acceptEula();
        // Signs out from the login dialog, then confirms in the AlertDialog that opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.sign_out_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        try (Cursor c = AppGlobals.getInstance().getDatabaseHandler().getDb().rawQuery("SELECT count(*) FROM users", null)) {
            c.moveToFirst();
            assertEquals(0, c.getInt(0));
        }
        Intent cleanup = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull(cleanup);
        // The cleanup intent is handed straight to onHandleIntent, since Robolectric records a
        // started service without running it.
        Robolectric.buildService(BackgroundServicesCommon.class, cleanup).create().get().onHandleIntent(cleanup);
        assertFalse(firmware.exists());
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.norrivia.inspector.PrefsActivity.class.getName(), settings.getComponent().getClassName());
    }
}
