/*
 * Exposes paired Bluetooth devices that advertise the serial port profile UUID as serial ports, on
 * top of the buffering in AbstractBufferedSerialPort. A port name is a device name, "mac#" plus an
 * address, or a full name that parseFullDeviceName splits into tokens, read here as name and
 * address. addAvailablePortNames produces the "name {mac#address}" form. connect resolves the name
 * against bonded devices, opens an RFCOMM socket, then starts the base class's buffering threads,
 * which pull data through doBackgroundRead. doWrite and flushOutputBuffer go straight to the
 * socket's output stream, and disconnect closes the socket and then stops the threads.
 */
package com.norrivia.MTools.android;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.ParcelUuid;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Set;
import java.util.UUID;

public class BluetoothSerialPort extends AbstractBufferedSerialPort
{
    /**
     * Set by connect as soon as a bonded device matches and cleared by disconnect; isConnected,
     * doWrite and doBackgroundRead all depend on it.
     */
    public BluetoothSocket socket = null;
    /**
     * The well-known Serial Port Profile UUID, used both to filter devices for listing and to open
     * the RFCOMM socket.
     */
    public static final UUID UUID_SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    public BluetoothSerialPort() {
    }

    /**
     * Connects at once, so construction throws whatever connect throws.
     */
    public BluetoothSerialPort(String portName) throws Exception {
        connect(portName);
    }

    /**
     * With uniqueNames each entry carries its address, so two devices with the same name stay
     * apart. The result is sorted alphabetically.
     */
    public static String[] getAvailablePortNames(boolean uniqueNames) throws Exception {
        ArrayList<String> names = new ArrayList<>();
        addAvailablePortNames(names, uniqueNames);
        String[] array = names.toArray(new String[names.size()]);
        Arrays.sort(array);
        return array;
    }

    /**
     * Adds one entry for each SPP UUID listed by a bonded device, so a device that lists the UUID
     * twice appears twice; devices with a null name are skipped.
     */
    static void addAvailablePortNames(ArrayList<String> names, boolean uniqueNames) throws Exception {
        Exception   excp = null;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Without an adapter nothing is added and nothing is thrown.
        if (adapter == null) return;
        Set<BluetoothDevice> devices = adapter.getBondedDevices();
        for (BluetoothDevice device: devices) {
            try {
                ParcelUuid[] uuids = device.getUuids();
                // A device whose UUIDs are not available counts as a failed device; it is caught
                // below like any other error.
                if (uuids == null) throw new AssertionError("Uuids == null");
                for (ParcelUuid uuid: uuids) {
                    if (UUID_SERIAL_PORT.equals(uuid.getUuid())) {
                        String name = device.getName();
                        String mac = device.getAddress();
                        if (name != null) {
                            // A null or empty address falls back to the bare name even when
                            // uniqueNames is set.
                            if (uniqueNames && mac != null && !mac.isEmpty()) {
                                StringBuilder sb = new StringBuilder();
                                sb.append(name).append(" {mac#").append(mac).append('}');
                                names.add(sb.toString());
                            } else {
                                names.add(name);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Only the last failure is kept, and the scan goes on with the next device.
                excp = e;
            }
        }
        // Failures surface only when no port at all was found; one good device hides every error.
        if (excp != null && names.size() == 0) throw excp;
    }

    /**
     * Returns "bluetooth" or "". The "mac#" forms are recognised without an adapter, and any other
     * name matches a bonded device by name or address, without the SPP UUID check used for
     * listing.
     */
    public static String getPortType(String portName) throws Exception {
        if (portName.startsWith("mac#")) return "bluetooth";
        String[] tokens = parseFullDeviceName(portName);
        if (tokens != null && tokens.length > 1 && tokens[1].startsWith("mac#")) return "bluetooth";
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Without an adapter no name is a Bluetooth port, as in addAvailablePortNames.
        if (adapter == null) return "";
        Set<BluetoothDevice> devices = adapter.getBondedDevices();
        for (BluetoothDevice device: devices) {
            if (portName.equals(device.getName()) || portName.equals(device.getAddress()))
                return "bluetooth";
        }
        return "";
    }

    @Override
    public boolean getDcd() throws Exception {
        // bluetooth has no DCD line
        return false;
    }

    public void connect(String portName) throws Exception {
        close();

        // A null result means a plain name or a "mac#" name: "mac#X" gives address X and no name,
        // "Meter" gives name only. A full name gives both, with "mac#" stripped from the second
        // token.
        String[] tokens = parseFullDeviceName(portName);
        String deviceName = null;
        String deviceAddress = null;

        if (tokens != null) {
            deviceName = tokens[0];
            if (tokens[1].startsWith("mac#")) {
                deviceAddress = tokens[1].substring(4);
            } else {
                deviceAddress = tokens[1];
            }
        } else {
            if (portName.startsWith("mac#")) {
                deviceAddress = portName.substring(4);
            } else {
                deviceName = portName;
            }
        }

        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        Set<BluetoothDevice> devices = adapter.getBondedDevices();
        for (BluetoothDevice device: devices) {
            // When both parts are known, both must match the same device; otherwise the single
            // known part decides, and the first bonded device that matches wins.
            if (deviceAddress != null && deviceName != null) {
                if (device.getAddress().equals(deviceAddress) && deviceName.equals(device.getName())) {
                    socket = device.createRfcommSocketToServiceRecord(UUID_SERIAL_PORT);
                    break;
                }
            } else {
                if (deviceAddress != null) {
                    if (device.getAddress().equals(deviceAddress)) {
                        socket = device.createRfcommSocketToServiceRecord(UUID_SERIAL_PORT);
                        break;
                    }
                } else {
                    if (deviceName.equals(device.getName())) {
                        socket = device.createRfcommSocketToServiceRecord(UUID_SERIAL_PORT);
                        break;
                    }
                }
            }
        }

        // No bonded device matched.
        if (socket == null) {
            throw new Exception("Device '" + portName + "' not open");
        }

        // Blocks until the RFCOMM link is up or throws; a link that does not come up is closed.
        try {
            socket.connect();
        } catch (Exception e) {
            close();
            throw e;
        }

        // Waits at most five rounds of 300 ms, about 1.5 s, while the socket reports not connected.
        for (int cnt = 5; !socket.isConnected() && cnt > 0; cnt--) {
            try { Thread.sleep(300); } catch (Exception ex) {}
        }

        // Buffering threads start only once the socket connected without throwing.
        startBufferingThreads();
    }

    /**
     * Takes name and address apart; an empty string counts as absent. Either one may be left out,
     * but not both, and the device is matched the same way as in connect(String).
     */
    public void connect(String deviceName, String deviceAddress) throws Exception {
        close();

        if ((deviceName == null || deviceName.isEmpty()) && (deviceAddress == null || deviceAddress.isEmpty())) {
            throw new Exception("Both device name and mac address cannot be empty");
        }

        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        Set<BluetoothDevice> devices = adapter.getBondedDevices();
        if (deviceName == null || deviceName.isEmpty()) {
            for (BluetoothDevice device: devices) {
                if (device.getAddress().equals(deviceAddress)) {
                    socket = device.createRfcommSocketToServiceRecord(UUID_SERIAL_PORT);
                    break;
                }
            }
            if (socket == null) {
                throw new Exception("Device '" + deviceAddress + "' not found");
            }
        } else {
            if (deviceAddress == null || deviceAddress.isEmpty()) {
                // no address given: match by name only
                for (BluetoothDevice device: devices) {
                    if (deviceName.equals(device.getName())) {
                        socket = device.createRfcommSocketToServiceRecord(UUID_SERIAL_PORT);
                        break;
                    }
                }
                if (socket == null) {
                    throw new Exception("Device '" + deviceName + " {" + deviceAddress + "}' not found");
                }
            } else {
                for (BluetoothDevice device: devices) {
                    if (deviceName.equals(device.getName()) && device.getAddress().equals(deviceAddress)) {
                        socket = device.createRfcommSocketToServiceRecord(UUID_SERIAL_PORT);
                        break;
                    }
                }
                if (socket == null) {
                    throw new Exception("Device '" + deviceName + " {" + deviceAddress + "}' not found");
                }
            }
        }

        try {
            socket.connect();
        } catch (Exception e) {
            close();
            throw e;
        }

        // Same bounded wait of about 1.5 s as in connect(String).
        for (int cnt = 5; !socket.isConnected() && cnt > 0; cnt--) {
            try { Thread.sleep(300); } catch (Exception ex) {}
        }

        startBufferingThreads();
    }

    @Override
    protected void doConfigurePortParameters() throws Exception {
        // nothing to do
    }

    @Override
    protected void doConfigurePortTimeouts() {
        // nothing to do
    }

    /**
     * The 300 ms pause happens only when a socket was open; killBufferingThreads runs in every
     * case.
     */
    @Override
    public void disconnect() throws Exception {
        if (socket != null) {
            socket.close();
            socket = null;
            try { Thread.sleep(300); } catch (Exception ex) {}
        }
        killBufferingThreads();
    }

    @Override
    public boolean isConnected() {
        // Reports only that a socket is held, not the socket's own link state.
        return socket != null;
    }

    @Override
    public synchronized void flushOutputBuffer(int millis) throws Exception {
        checkConnected();
        socket.getOutputStream().flush();
    }

    @Override
    protected synchronized int doBackgroundRead(byte [] buf) throws Exception {
        checkConnected();
        InputStream is = socket.getInputStream();
        int cnt = is.available();
        if (cnt <= 0) return cnt;
        return is.read(buf, 0, cnt > buf.length ? buf.length : cnt);
    }

    @Override
    protected synchronized int doWrite(byte [] data, int offs, int cnt) throws Exception {
        checkConnected();
        OutputStream os = socket.getOutputStream();
        os.write(data, offs, cnt);
        return cnt;
    }
}
