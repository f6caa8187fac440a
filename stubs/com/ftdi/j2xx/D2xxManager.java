/*
 * Stand-in for FTDI's D2XX Android driver, which no package registry serves. It has only the
 * members that com.norrivia.MTools.android.FtdiSerialPort calls, and does the driver's work over
 * Android's USB host API: it lists the attached USB devices whose vendor/product ids it knows,
 * opens one by location (device id) or description (product name), and hands out an FT_Device
 * that reads and writes through it.
 */
package com.ftdi.j2xx;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class D2xxManager {
	public static final byte FT_DATA_BITS_7 = 7;
	public static final byte FT_DATA_BITS_8 = 8;
	public static final byte FT_STOP_BITS_1 = 0;
	public static final byte FT_STOP_BITS_2 = 2;
	public static final byte FT_PARITY_NONE = 0;
	public static final byte FT_PARITY_ODD = 1;
	public static final byte FT_PARITY_EVEN = 2;
	public static final byte FT_PARITY_MARK = 3;
	public static final byte FT_PARITY_SPACE = 4;
	public static final short FT_FLOW_NONE = 0x0000;
	public static final short FT_FLOW_DTR_DSR = 0x0200;

	/** One attached device as listed by createDeviceInfoList. */
	public static class FtDeviceInfoListNode {
		public int location;
		public String description;
	}

	private static D2xxManager instance = null;

	/** Known vendor/product pairs, as (vid << 16 | pid); FTDI's own single-port chips by default. */
	private final Set<Integer> vidPids = new HashSet<>();
	private final List<UsbDevice> devices = new ArrayList<>();
	private final UsbManager usbManager;

	private D2xxManager(Context context) {
		usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
		for (int pid : new int[] { 0x6001, 0x6015 })
			vidPids.add(0x0403 << 16 | pid);
	}

	public static synchronized D2xxManager getInstance(Context context) {
		if (instance == null && context != null)
			instance = new D2xxManager(context.getApplicationContext());
		return instance;
	}

	public synchronized boolean setVIDPID(int vendorId, int productId) {
		if (vendorId == 0 || productId == 0)
			return false;
		vidPids.add(vendorId << 16 | productId);
		return true;
	}

	public synchronized int createDeviceInfoList(Context context) {
		devices.clear();
		if (usbManager == null)
			return 0;
		for (UsbDevice device : usbManager.getDeviceList().values())
			if (vidPids.contains(device.getVendorId() << 16 | device.getProductId()))
				devices.add(device);
		return devices.size();
	}

	public synchronized int getDeviceInfoList(int count, FtDeviceInfoListNode[] list) {
		final int n = Math.min(Math.min(count, list.length), devices.size());
		for (int i = 0; i < n; i++) {
			final FtDeviceInfoListNode node = new FtDeviceInfoListNode();
			node.location = devices.get(i).getDeviceId();
			node.description = devices.get(i).getProductName();
			list[i] = node;
		}
		return n;
	}

	public synchronized FT_Device openByLocation(Context context, int location) {
		createDeviceInfoList(context);
		for (UsbDevice device : devices)
			if (device.getDeviceId() == location)
				return open(device);
		return null;
	}

	public synchronized FT_Device openByDescription(Context context, String description) {
		createDeviceInfoList(context);
		for (UsbDevice device : devices)
			if (description.equals(device.getProductName()))
				return open(device);
		return null;
	}

	private FT_Device open(UsbDevice device) {
		final UsbDeviceConnection connection = usbManager.openDevice(device);
		if (connection == null)
			return null;
		final FT_Device ftDevice = new FT_Device(device, connection);
		return ftDevice.isOpen() ? ftDevice : null;
	}
}
