package com.norrivia.host;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.ParcelUuid;

import com.norrivia.MTools.android.BluetoothSerialPort;
import com.norrivia.meterpad.common.AppGlobals;
import com.norrivia.meterpad.common.LogoutService;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.meter.MeterStandIn;

/** The host's part around the app: the paired probe with a meter behind it, bound services, time. */
public final class Device {
    /**
     * Must match the name that listing gives the probe paired below: its name "Probe" plus its
     * address.
     */
    public static final String PROBE = "Probe {mac#00:11:22:33:44:55}";

    private Device() {
    }

    /** Pairs a Bluetooth serial probe and puts the meter stand-in behind it. */
    public static void attachProbeWithMeter() throws Exception {
        // Granted before pairing, so listing the bonded devices can read their names.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothDevice probe = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        shadowOf(probe).setName("Probe");
        shadowOf(probe).setUuids(new ParcelUuid[] {new ParcelUuid(BluetoothSerialPort.UUID_SERIAL_PORT)});
        // The probe is the only bonded device, so it is the only port listed.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(java.util.Collections.singleton(probe));
        // The same socket the port will get, as SerialPortTest relies on too.
        BluetoothSocket socket = probe.createRfcommSocketToServiceRecord(BluetoothSerialPort.UUID_SERIAL_PORT);
        // The meter reads what the app writes through the output sink and answers through the
        // input feeder.
        new MeterStandIn("REXU", "G000123456", "1000000042")
                .attach(shadowOf(socket).getOutputStreamSink(), shadowOf(socket).getInputStreamFeeder());
    }

    /** Binds the activities that ask for it to a running logout service. */
    public static void bindLogoutService() {
        // onBind is called directly with an intent without "xTime", so the timer starts on its
        // default 5 minutes.
        LogoutService logout = Robolectric.buildService(LogoutService.class).create().get();
        // From here on, every bindService call for LogoutService gets this service's binder.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), LogoutService.class), logout.onBind(new Intent()));
    }

    /** The synced user, logged in. */
    public static void logIn() throws Exception {
        SyncedUser.store();
        // The assert stops the test here if the login fails, rather than at some later screen.
        assertTrue(AppGlobals.getInstance().getUserInfo().authenticate(SyncedUser.PASSWORD, SyncedUser.NAME,
                SyncedUser.GROUP, AppGlobals.getInstance().getDatabaseHandler()));
    }

    /** The class of the activity that a menu item starts. */
    public static String menuOpens(android.app.Activity activity, int item) {
        shadowOf(activity).clickMenuItem(item);
        // Throws NullPointerException if the item started no activity.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /** Runs the main looper until done, for a minute at most. */
    public static void waitFor(BooleanSupplier done) throws Exception {
        // 1200 rounds of 50 ms make 60 s. idle runs what is due on the main looper, and the sleep
        // lets other threads move on.
        for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Checked once more, so that the state after the last idle counts.
        assertTrue("timed out", done.getAsBoolean());
    }
}
