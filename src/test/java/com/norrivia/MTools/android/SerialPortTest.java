/*
 * Drives the serial port classes on Robolectric shadows of Bluetooth and USB. Each test registers
 * fake devices, checks which of them GenericSerialPort lists and with what port type, then opens a
 * port and moves bytes through the shadow's streams or connection. usbDevice builds and registers
 * a USB device with one pair of bulk endpoints, and field reaches the private driver objects whose
 * shadows carry the data.
 */
package com.norrivia.MTools.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.ParcelUuid;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothDevice;

@RunWith(RobolectricTestRunner.class)
public class SerialPortTest {
	private Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Puts the Robolectric application where the port code reads its context through
		// ContextSingleton.
		ContextSingleton.setContext(app);
		// Listing and connecting bonded Bluetooth devices need this runtime permission on newer
		// API levels.
		shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
	}

	/** A USB device with one vendor-specific interface holding a bulk IN and a bulk OUT endpoint. */
	static UsbDevice usbDevice(String nodeName, int vid, int pid, String product) {
		UsbInterface intf = new UsbInterface(0, 0, "uart", UsbConstants.USB_CLASS_VENDOR_SPEC, 0, 0);
		// Address 0x81 has the direction bit set, so it is IN endpoint 1; 0x02 is OUT endpoint 2;
		// both are bulk with 8-byte packets.
		intf.setEndpoints(new UsbEndpoint[] {
				new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, 8, 0),
				new UsbEndpoint(0x02, UsbConstants.USB_ENDPOINT_XFER_BULK, 8, 0) });
		UsbConfiguration config = new UsbConfiguration(1, "config", 0, 0);
		config.setInterfaces(new UsbInterface[] { intf });
		UsbDevice device = new UsbDevice.Builder(nodeName, vid, pid, 0, 0, 0, "maker", product, "1.0",
				new UsbConfiguration[] { config }, "SN1", false, false, false, false, false)
				.build(new IUsbSerialReader.Stub() {
					@Override
					public String getSerial(String packageName) {
						return "SN1";
					}
				});
		// The true argument grants permission, so opening the device asks for none.
		shadowOf((UsbManager) RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE))
				.addOrUpdateUsbDevice(device, true);
		return device;
	}

	static Object field(Object owner, String name) throws Exception {
		// getDeclaredField looks only at the runtime class, so the field must be declared there,
		// not inherited.
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	@Test
	public void bluetoothProbeIsListedOpenedAndCarriesData() throws Exception {
		BluetoothDevice probe = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
		ShadowBluetoothDevice shadowProbe = shadowOf(probe);
		shadowProbe.setName("Probe");
		// Only the probe advertises the serial port UUID; the headset's other UUID must keep it
		// out of the list.
		shadowProbe.setUuids(new ParcelUuid[] { new ParcelUuid(BluetoothSerialPort.UUID_SERIAL_PORT) });
		BluetoothDevice headset = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:66");
		shadowOf(headset).setName("Headset");
		shadowOf(headset).setUuids(new ParcelUuid[] { ParcelUuid.fromString("0000110B-0000-1000-8000-00805F9B34FB") });
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(new java.util.HashSet<>(Arrays.asList(probe, headset)));

		String[] names = GenericSerialPort.getAvailablePortNames(true);
		// Bluetooth entries are listed as the device name followed by its MAC address in braces.
		assertArrayEquals(new String[] { "Probe {mac#00:11:22:33:44:55}" }, names);
		assertEquals("bluetooth", GenericSerialPort.getPortType(names[0]));

		GenericSerialPort port = new GenericSerialPort(names[0]);
		assertTrue(port.port instanceof BluetoothSerialPort);
		// The write and read checks go through this socket's shadow streams, so they pass only if
		// it is the socket the port opened.
		BluetoothSocket socket = probe.createRfcommSocketToServiceRecord(BluetoothSerialPort.UUID_SERIAL_PORT);
		port.write(new byte[] { 1, 2, 3 }, 0, 3);
		byte[] sent = new byte[3];
		assertEquals(3, shadowOf(socket).getOutputStreamSink().read(sent));
		assertArrayEquals(new byte[] { 1, 2, 3 }, sent);
		// Bytes fed here become the port's input: 2 in, 2 read back.
		shadowOf(socket).getInputStreamFeeder().write(new byte[] { 9, 8 });
		byte[] got = new byte[2];
		assertEquals(2, port.read(got, 0, 2));
		assertArrayEquals(new byte[] { 9, 8 }, got);
		port.close();
	}

	@Test
	public void bluetoothConnectPassesNamelessDevicesAndEndsWhenTheLinkFails() throws Exception {
		BluetoothDevice nameless = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:77");
		BluetoothDevice probe = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
		shadowOf(probe).setName("Probe");
		// LinkedHashSet keeps the nameless device first, so connecting by name must pass a device
		// whose name is null before it reaches the probe.
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(new java.util.LinkedHashSet<>(Arrays.asList(nameless, probe)));
		BluetoothSocket socket = probe.createRfcommSocketToServiceRecord(BluetoothSerialPort.UUID_SERIAL_PORT);

		// the link drops as soon as it is up: connect still returns
		Thread drop = new Thread(() -> {
			// Spins with yield until the port's connect has opened the link, then closes it.
			while (!socket.isConnected())
				Thread.yield();
			try { socket.close(); } catch (java.io.IOException e) { }
		});
		drop.setDaemon(true);
		drop.start();
		BluetoothSerialPort port = new BluetoothSerialPort();
		// Connect runs on another thread so that a hang fails the test as a timeout after 20
		// seconds.
		Executors.newSingleThreadExecutor().submit(() -> { port.connect("Probe"); return null; }).get(20, TimeUnit.SECONDS);
		port.close();

		// the probe's socket no longer connects: the port is not left connected
		assertThrows(java.io.IOException.class, () -> port.connect("Probe"));
		assertFalse(port.isConnected());
	}

	@Test
	public void settingsOfAPortNotYetConnectedAreKept() {
		GenericSerialPort port = new GenericSerialPort();
		// Only the baud rate is read back; 19200 must be kept without a connection.
		port.configurePortParameters(19200, 8, 0, 1, 0, 0, false, false, false);
		assertEquals(19200, port.getBaud());
	}

	@Test
	public void ftdiProbeIsListedOpenedAndCarriesDataThroughTheDriver() throws Exception {
		// Only the first device carries the probe's vendor and product ids; the keyboard's
		// 0x1234:0x5678 pair must not be listed.
		usbDevice("/dev/bus/usb/001/005", FtdiSerialPort.NORRIVIA_UNICOM_PROBE_VID,
				FtdiSerialPort.NORRIVIA_UNICOM_PROBE_PID, "UniCom Probe");
		usbDevice("/dev/bus/usb/001/006", 0x1234, 0x5678, "Keyboard");

		String[] names = GenericSerialPort.getAvailablePortNames(true);
		// A USB probe is listed by its product name alone.
		assertArrayEquals(new String[] { "UniCom Probe" }, names);
		assertEquals("usb", GenericSerialPort.getPortType("UniCom Probe"));

		GenericSerialPort port = new GenericSerialPort("UniCom Probe");
		assertTrue(port.port instanceof FtdiSerialPort);
		port.configurePortParameters(9600, 8, 0, 1, 0, 0, false, false, false);
		// A piped shadow wakes its reader only on a one-second poll.
		port.setReadTimeout(3000);
		// Two reflective steps reach the shadowed UsbDeviceConnection inside the port's FTDI
		// driver object.
		UsbDeviceConnection connection = (UsbDeviceConnection) field(field(port.port, "ftdiDevice"), "connection");
		port.write(new byte[] { 0x10, 0x20 }, 0, 2);
		byte[] sent = new byte[2];
		shadowOf(connection).readOutgoingData(sent);
		assertArrayEquals(new byte[] { 0x10, 0x20 }, sent);
		// The chip leads every packet with two modem status bytes, which the driver drops.
		shadowOf(connection).writeIncomingData(new byte[] { 0x31, 0x60, 'm', 'e', 't', 'e', 'r', '!' });
		byte[] got = new byte[6];
		// 8 bytes arrive and 6 are read, so the two leading bytes never reach the caller.
		assertEquals(6, port.read(got, 0, 6));
		assertEquals("meter!", new String(got, "US-ASCII"));
		port.close();
		assertTrue(!port.isConnected());
	}

	@Test
	public void pl2303CableIsListedAndOpened() throws Exception {
		// PL2303Driver checks the device node through "toolbox ls", so the node must exist.
		File node = File.createTempFile("usb", "node");
		node.deleteOnExit();
		usbDevice(node.getPath(), 0x067B, 0x2303, "USB-Serial Controller");

		String[] names = GenericSerialPort.getAvailablePortNames(true);
		assertEquals(1, names.length);
		// The name holds both ids as four uppercase hex digits and a usb tag in braces; the
		// message shows the actual name on failure.
		assertTrue(names[0], names[0].startsWith("PL2303 Serial 067B:2303 {usb#"));
		assertEquals("usb", GenericSerialPort.getPortType(names[0]));

		GenericSerialPort port = new GenericSerialPort(names[0]);
		// The shadow connection sends every bulk transfer, reads too, to its outgoing stream: drain it
		// before anything waits on the driver that a blocked read holds.
		Object driver = field(port.port, "plDevice");
		InputStream out = shadowOf((UsbDeviceConnection) field(driver, "mDeviceConnection")).getOutgoingDataStream();
		// Discards chunks of up to 4096 bytes until end of stream or any exception.
		Thread drain = new Thread(() -> { try { while (out.read(new byte[4096]) >= 0) ; } catch (Exception e) { } });
		drain.setDaemon(true);
		drain.start();
		assertTrue(port.port instanceof PL2303SingleSerialPort);
		// Constructing the port by name leaves it connected without a separate connect call.
		assertTrue(port.isConnected());
		port.close();
		assertTrue(!port.isConnected());
	}
}
