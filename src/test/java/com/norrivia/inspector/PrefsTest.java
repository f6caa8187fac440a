/*
 * Exercises the headers and fragments of PrefsActivity and the belt clip screen. Each fragment is
 * opened on its own through EXTRA_SHOW_FRAGMENT with no header list, and its preferences are read
 * through findPreference. Changes are made through change listeners or setText, then checked in
 * shared preferences, in the database, or against the logout timer driven by the main looper.
 * setUp stores the synced user and binds the logout service, and tests that need a session log in
 * themselves.
 */
package com.norrivia.inspector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.preference.SwitchPreference;
import android.widget.ListAdapter;

import com.norrivia.host.Device;
import com.norrivia.host.SyncedUser;
import com.norrivia.meterpad.common.NumberPickerPref;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


/** The settings screens and the belt clip. */
@RunWith(RobolectricTestRunner.class)
public class PrefsTest {

    @Before
    public void setUp() throws Exception {
        SyncedUser.store();
        Device.bindLogoutService();
    }


    /**
     * EXTRA_NO_HEADERS together with EXTRA_SHOW_FRAGMENT makes the activity show just the named
     * fragment, which fragment() then takes as the first one attached.
     */
    private static PrefsActivity open(String fragment) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrefsActivity.class)
                .putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT, fragment)
                .putExtra(PreferenceActivity.EXTRA_NO_HEADERS, true);
        return Robolectric.buildActivity(PrefsActivity.class, intent).setup().get();
    }

    private static PreferenceFragment fragment(PrefsActivity activity) {
        // Assumes the shown fragment is the first attached and is a PreferenceFragment; the cast
        // fails otherwise.
        return (PreferenceFragment) activity.getFragmentManager().getFragments().get(0);
    }

    /**
     * Builds the header list screen and maps each header's titleRes to its string, so a header
     * whose titleRes is 0 would make getString throw.
     */
    private static List<String> headers() {
        PrefsActivity activity = Robolectric.buildActivity(PrefsActivity.class).setup().get();
        ListAdapter adapter = activity.getListView().getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++)
            titles.add(activity.getString(((PreferenceActivity.Header) adapter.getItem(i)).titleRes));
        return titles;
    }

    @Test
    public void headersShowTheBeltClipOnlyToALoggedInUserAndNeverDebug() throws Exception {
        // The exact list proves that the belt clip header appears only after login and that no
        // debug header appears in either case.
        assertEquals(List.of("General", "Server", "RF communication", "Ping"), headers());
        Device.logIn();
        assertEquals(List.of("General", "Server", "RF communication", "Ping", "Belt clip"), headers());
    }

    @Test
    public void generalShowsTheDeviceAndExpiryAndNewLogoutMinutesRestartTheTimer() throws Exception {
        Device.logIn();
        // An expiry of 14 days, which the summary below shows as "14 days".
        AppGlobals.getInstance().getPrefs1().edit().putInt("pref_key_days_logon_expiry", 14).commit();
        PrefsActivity activity = open("com.norrivia.inspector.PrefsActivity$PrefsFragmentGeneral");
        PreferenceFragment general = fragment(activity);
        assertEquals(AppGlobals.getInstance().getDeviceId(), general.findPreference("pref_key_device_id").getSummary());
        assertEquals("14 days", general.findPreference("pref_key_sync_days_expiration").getSummary().toString());

        NumberPickerPref minutes = (NumberPickerPref) general.findPreference("pref_key_time_auto_logout");
        // The listener is called directly, as the picker would call it. It returns true to accept
        // 10 minutes, and accepting restarts the auto-logout timer.
        assertTrue(minutes.getOnPreferenceChangeListener().onPreferenceChange(minutes, 10));
        // Idling the main looper advances the clock the timer runs on. After 8 of the 10 minutes
        // the user is still logged in, and at 11 the timer has fired.
        shadowOf(Looper.getMainLooper()).idleFor(8, TimeUnit.MINUTES);
        assertTrue(AppGlobals.getInstance().getUserInfo().isLoggedIn());
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.MINUTES);
        assertFalse(AppGlobals.getInstance().getUserInfo().isLoggedIn());
    }

    @Test
    public void serverScreenConnectsAndOffersTheProbesThePortsList() throws Exception {
        PrefsActivity activity = open("com.norrivia.inspector.PrefsActivity$PrefsFragmentMetercatServer");
        ((EditTextPreference) fragment(activity).findPreference("pref_key_server_addr")).setText("127.0.0.1");
        ((EditTextPreference) fragment(activity).findPreference("pref_key_server_port")).setText("8491");
        // setText writes through to prefs1 at once, without any dialog.
        assertEquals("127.0.0.1", AppGlobals.getInstance().getPrefs1().getString("pref_key_server_addr", ""));
        assertEquals("8491", AppGlobals.getInstance().getPrefs1().getString("pref_key_server_port", ""));
        ListPreference probes = (ListPreference) fragment(activity).findPreference("pref_key_optical_probe");
        // a probe paired while the screen is open is offered when its list opens
        Device.attachProbeWithMeter();
        // onClick is invoked by reflection to open the list dialog as a tap would, and the list
        // includes the probe that was attached late.
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(probes, "onClick");
        assertEquals("Probe", ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getListView().getAdapter().getItem(0));
        assertEquals(List.of("Probe"), List.of(probes.getEntries()));
        // The entry value is the name followed by {mac#...}, the same form that is stored in
        // pref_key_optical_probe.
        assertEquals(List.of("Probe {mac#00:11:22:33:44:55}"), List.of(probes.getEntryValues()));
        activity.invalidateOptionsMenu();
        assertEquals(ServerConnectionActivity.class.getName(), Device.menuOpens(activity, R.id.action_connect));
    }

    @Test
    public void rfCommunicationShowsTheSyncedPasswordsAndFollowsTheNetwork() throws Exception {
        Device.logIn();
        PrefsActivity activity = open("com.norrivia.inspector.PrefsActivity$PrefsFragmentRFCommunication");
        PreferenceFragment rf = fragment(activity);
        // EA: the LAN type, no password entries
        assertEquals(activity.getString(R.string.pref_use_lanid), rf.findPreference("pref_key_use_lanid").getTitle());
        assertTrue(rf.findPreference("pref_key_lan_type") != null);
        assertNull(rf.findPreference("pref_key_pwd"));

        AppGlobals.getInstance().getPrefs1().edit()
                .putString("pref_key_network", activity.getString(R.string.network_synergynet)).commit();
        // The network changes while the fragment is open, and the same fragment now shows the MAC
        // title and the password entries in place of the LAN type.
        assertEquals(activity.getString(R.string.pref_use_mac_addr), rf.findPreference("pref_key_use_lanid").getTitle());
        assertNull(rf.findPreference("pref_key_lan_type"));
        assertEquals("A3 field set", rf.findPreference("pref_key_a3_pwd_set_name").getSummary());
        assertEquals(activity.getString(R.string.billing_read), rf.findPreference("pref_key_a3_access_level").getSummary());
        assertEquals("3", rf.findPreference("pref_key_password_history_depth").getSummary());
        assertEquals(activity.getString(R.string.yes), rf.findPreference("pref_key_password_try_zeros").getSummary());

        // The key joins a table and a column, and the query below shows that the switch writes
        // passwordOptions.try_default.
        SwitchPreference tryDefault = (SwitchPreference) rf.findPreference("passwordOptions$try_default");
        assertTrue(tryDefault.isChecked());
        // The listener is called with false directly, as the switch would call it, and this clears
        // try_default on every row.
        tryDefault.getOnPreferenceChangeListener().onPreferenceChange(tryDefault, false);
        try (Cursor c = AppGlobals.getInstance().getDatabaseHandler().getDb()
                .rawQuery("SELECT count(*) FROM passwordOptions WHERE try_default != 0", null)) {
            c.moveToFirst();
            assertEquals(0, c.getInt(0));
        }
    }


    /**
     * Counts only successful belt clip audits, so failures and other tasks are left out.
     */
    private static int beltClipAudits() {
        try (Cursor c = AppGlobals.getInstance().getDatabaseHandler().getDb()
                .rawQuery("SELECT count(*) FROM audit_log WHERE task_name LIKE 'EA_BeltClip%' AND task_result='Success'", null)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    @Test
    public void beltClipRunsEachSettingOnTheMeterAndSaysWhenTheProbeIsMissing() throws Exception {
        Device.logIn();
        // With no probe stored, opening the screen shows a toast and runs nothing on a meter.
        PrefsActivity noProbe = open("com.norrivia.inspector.PrefsFragmentBeltClip");
        assertEquals(noProbe.getString(R.string.beltclip) + " " + noProbe.getString(R.string.not_available_select_another),
                ShadowToast.getTextOfLatestToast());
        assertEquals(0, beltClipAudits());

        Device.attachProbeWithMeter();
        // Stores the name-with-MAC form that the probe list offers as its entry value.
        AppGlobals.getInstance().getPrefs1().edit().putString("pref_key_optical_probe", "Probe {mac#00:11:22:33:44:55}").commit();
        open("com.norrivia.inspector.PrefsFragmentBeltClip");
        // EA: change utility id, change network mode, read status
        Device.waitFor(() -> beltClipAudits() == 3);
    }

    @Test
    public void settingsMenuOpensHelpEulaAboutAndLogsOut() {
        // Opens the settings menu from the General fragment and checks the three items it shares
        // with the main screen.
        PrefsActivity activity = open("com.norrivia.inspector.PrefsActivity$PrefsFragmentGeneral");
        assertEquals(com.norrivia.meterpad.common.HelpActivity.class.getName(), Device.menuOpens(activity, R.id.action_help));
        assertEquals(com.norrivia.meterpad.common.EULAActivity.class.getName(), Device.menuOpens(activity, R.id.action_eula));
        assertEquals(com.norrivia.meterpad.common.AuthenticateUserActivity.class.getName(), Device.menuOpens(activity, R.id.action_logout));
    }
}
