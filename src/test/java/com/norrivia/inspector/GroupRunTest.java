/*
 * Runs the main screen and a function group against a paired probe under Robolectric. Each test
 * first logs in, stores the optical probe preference and binds the logout service, and only then
 * builds its activities. The drawer and probe views of MainActivity follow the network preference
 * and the stored probe. Picking a group starts MeterCommActivity, whose run writes audit, GPS,
 * reading and results rows that the tests read straight from the app's database. The helpers feed
 * the form's fields through the page bridge as its script would, and they flatten the drawer's
 * texts group by group.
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
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.webkit.WebView;

import com.norrivia.host.Device;
import com.norrivia.meterpad.common.NavigationDrawerItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/** The main screen and a function group run on the meter stand-in through a Bluetooth probe. */
@RunWith(RobolectricTestRunner.class)
public class GroupRunTest {
    /**
     * The probe value stored in setUp; the tests expect it to show under the name Probe.
     */
    private static final String PROBE = Device.PROBE;

    @Before
    public void setUp() throws Exception {
        Device.logIn();
        // Committed so the value is stored before activities built later in the test read it.
        AppGlobals.getInstance().getPrefs1().edit().putString("pref_key_optical_probe", PROBE).commit();
        Device.bindLogoutService();
    }



    /**
     * Flattens the expandable drawer into one list, with each group's text followed by its
     * children's texts in adapter order, so containment checks see both levels.
     */
    private static List<String> drawer(MainActivity activity) {
        ExpandableListAdapter adapter = ((ExpandableListView) activity.findViewById(R.id.nav_list)).getExpandableListAdapter();
        List<String> texts = new ArrayList<>();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            texts.add(((NavigationDrawerItem) adapter.getGroup(g)).getText());
            for (int c = 0; c < adapter.getChildrenCount(g); c++)
                texts.add(((NavigationDrawerItem) adapter.getChild(g, c)).getText());
        }
        return texts;
    }

    private static Cursor query(String sql) {
        // Raw SQL on the app's own database. Callers close the returned cursor through
        // try-with-resources.
        return AppGlobals.getInstance().getDatabaseHandler().getDb().rawQuery(sql, null);
    }

    /** The page hands the form's fields to its bridge, as its script does when the user edits them. */
    private static void pageDelivers(MeterCommActivity run, String wait, String registers) {
        // Both fields are sent visible. The values are spliced into the JSON unescaped, so they
        // must not contain quotes.
        WebView form = run.findViewById(R.id.meter_form);
        ((GUIAdapterWebView) shadowOf(form).getJavascriptInterface(com.norrivia.meterpad.common.GUIAdapterWebView.JS_NAME))
                .deliverFields("{\"fields\":[{\"id\":\"Wait\",\"value\":\"" + wait + "\",\"hidden\":false},"
                        + "{\"id\":\"Registers\",\"value\":\"" + registers + "\",\"hidden\":false}]}");
    }

    @Test
    public void drawerFollowsTheNetworkAndProbeViewsTheProbe() throws Exception {
        // Attached before the activity is built, so the probe views can find it.
        Device.attachProbeWithMeter();
        MainActivity ea = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<String> items = drawer(ea);
        assertTrue(items.contains(ea.getString(R.string.func_grp_configure_meter)));
        assertTrue(items.contains(ea.getString(R.string.func_grp_read_gw_meter)));
        // updatePorts refreshes the probe label and the name field from the stored probe.
        ea.updatePorts();
        assertEquals(ea.getString(R.string.optical_probe), ((TextView) ea.findViewById(R.id.textBluetoothProbe)).getText().toString());
        assertEquals("Probe", ((EditText) ea.findViewById(R.id.editProbeName)).getText().toString());

        // The stored probe now names a device that is not attached, and the network is SynergyNet.
        // A second activity is built so that it reads both changed preferences.
        AppGlobals.getInstance().getPrefs1().edit().putString("pref_key_network", ea.getString(R.string.network_synergynet))
                .putString("pref_key_optical_probe", "Gone {mac#00:00:00:00:00:01}").commit();
        MainActivity synergy = Robolectric.buildActivity(MainActivity.class).setup().get();
        items = drawer(synergy);
        assertFalse(items.contains(synergy.getString(R.string.func_grp_configure_meter)));
        assertFalse(items.contains(synergy.getString(R.string.func_grp_read_gw_meter)));
        synergy.updatePorts();
        // The probe's name, the part before {mac#...}, is put in front of the not-available text.
        assertEquals("Gone " + synergy.getString(R.string.not_available_select_another),
                ((TextView) synergy.findViewById(R.id.textBluetoothProbe)).getText().toString());
    }

    @Test
    public void menuOpensSettingsHelpEulaAboutAndLogsOut() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // menuOpens returns the class name of the activity that the menu item started.
        assertEquals(PrefsActivity.class.getName(), Device.menuOpens(activity, R.id.action_settings));
        assertEquals(com.norrivia.meterpad.common.HelpActivity.class.getName(), Device.menuOpens(activity, R.id.action_help));
        assertEquals(com.norrivia.meterpad.common.EULAActivity.class.getName(), Device.menuOpens(activity, R.id.action_eula));
        shadowOf(activity).clickMenuItem(R.id.action_about);
        // The about dialog appears only after posted work runs on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        String about = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textVersion)).getText().toString();
        // The text is passed as the message, so a failure shows what the version line held.
        assertTrue(about, about.contains("engine stand-in"));
        assertEquals(com.norrivia.meterpad.common.AuthenticateUserActivity.class.getName(), Device.menuOpens(activity, R.id.action_logout));
    }

    @Test
    public void pickingAGroupRunsItsTasksOnTheMeterAndLogsThem() throws Exception {
        Device.attachProbeWithMeter();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Picking the electric-meter group starts the run activity instead of running in place.
        main.doOnItemClick(new NavigationDrawerItem(main.getString(R.string.func_grp_read_electric_meter), R.drawable.drawer_background));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MeterCommActivity.class.getName(), intent.getComponent().getClassName());

        MeterCommActivity run = Robolectric.buildActivity(MeterCommActivity.class, intent).setup().get();
        // The form HTML loaded into the WebView carries the Registers task with its default value,
        // kWh.
        String form = shadowOf((WebView) run.findViewById(R.id.meter_form)).getLastLoadDataWithBaseURL().data;
        assertTrue(form, form.contains("EA_ReadMeter_Registers") && form.contains("id=\"fldRegisters\" value=\"kWh\""));
        // kVAh replaces the form default, and the second audit message below checks that the run
        // used it.
        pageDelivers(run, "0", "kVAh"); // the user picks another register on the form
        shadowOf(run).clickMenuItem(R.id.action_run);
        TextView status = run.findViewById(R.id.meter_status);
        // The run completes asynchronously, and waitFor polls until the status text reads success.
        Device.waitFor(() -> status.getText().toString().equals(run.getString(R.string.success)));

        // Two audit rows are expected, Identify and then Registers, ordered by sequence_num; meter
        // family and id come from the meter's identify step.
        try (Cursor c = query("SELECT meter_family, meter_id, task_name, task_result, task_message FROM audit_log"
                + " WHERE task_name LIKE 'EA_ReadMeter%' ORDER BY sequence_num")) {
            assertEquals(2, c.getCount());
            c.moveToFirst();
            assertEquals("REXU", c.getString(0));
            assertEquals("1000000042", c.getString(1));
            assertEquals("EA_ReadMeter_Identify", c.getString(2));
            assertEquals("Success", c.getString(3));
            c.moveToNext();
            assertTrue(c.getString(4), c.getString(4).startsWith("EA_ReadMeter_Registers kVAh="));
        }
        try (Cursor c = query("SELECT count(*) FROM gps_info")) {
            c.moveToFirst();
            assertEquals(2, c.getInt(0));
        }
        try (Cursor c = query("SELECT id1, readingSent FROM readings")) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("G000123456", c.getString(0));
        }
        // The run ends with a notes dialog, and pressing OK writes the text into results_log.
        android.app.Dialog notes = ShadowDialog.getLatestDialog();
        ((EditText) notes.findViewById(R.id.userNotes)).setText("meter in the basement");
        notes.findViewById(R.id.btnOK).performClick();
        try (Cursor c = query("SELECT user_notes FROM results_log")) {
            assertEquals(2, c.getCount());
            c.moveToFirst();
            assertEquals("meter in the basement", c.getString(0));
        }
    }

    @Test
    public void cancelStopsARunBeforeItsNextTask() throws Exception {
        // The group is set directly and the run activity is built without passing through the main
        // screen.
        Device.attachProbeWithMeter();
        ((FunctionStorage) AppGlobals.getInstance().getStorageProvider().GetFunctionStorage())
                .setGroup(RuntimeEnvironment.getApplication().getString(R.string.func_grp_read_electric_meter));
        MeterCommActivity run = Robolectric.buildActivity(MeterCommActivity.class,
                MeterCommActivity.getIntent(RuntimeEnvironment.getApplication(), PROBE, "Read electric meter")).setup().get();
        // the user sets the form's Wait field, and the page hands it on
        pageDelivers(run, "3000", "kWh");
        // Wait 3000 keeps the run busy long enough for the cancel, sent 2.5 s in, to arrive before
        // the Registers task starts.
        shadowOf(run).clickMenuItem(R.id.action_run);
        TextView status = run.findViewById(R.id.meter_status);
        Device.waitFor(() -> status.getText().toString().equals(run.getString(R.string.communication_in_progress)));
        Thread.sleep(2500); // the probe is open (1.5 s) and the first task is with the meter
        // Cancel lands while Identify is under way. The run finishes that task and then reports
        // failure instead of starting Registers.
        shadowOf(run).clickMenuItem(R.id.action_cancel);
        Device.waitFor(() -> status.getText().toString().equals(run.getString(R.string.failure)));
        try (Cursor c = query("SELECT task_name FROM audit_log WHERE task_name LIKE 'EA_ReadMeter%'")) {
            // Only the task that was running at cancel is logged.
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("EA_ReadMeter_Identify", c.getString(0));
        }
    }

    @Test
    public void withoutTheProbeNothingOpens() throws Exception {
        // No probe is attached here, so picking a group starts nothing and a toast names the
        // stored probe.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.doOnItemClick(new NavigationDrawerItem(main.getString(R.string.func_grp_node_ping), R.drawable.drawer_background));
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("Probe " + main.getString(R.string.not_available_select_another), ShadowToast.getTextOfLatestToast());
    }
}
