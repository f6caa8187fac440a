/*
 * Stand-in for the device class of FTDI's D2XX Android driver (see D2xxManager): one opened USB
 * serial converter. Settings go out as the chip's vendor control requests, data through its bulk
 * endpoints; a reader thread queues what arrives, less the two modem status bytes that lead each
 * packet the chip sends.
 */
package com.ftdi.j2xx;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbRequest;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

public class FT_Device {
	private static final int REQUEST_TYPE_OUT = 0x40;
	private static final int SIO_RESET = 0;
	private static final int SIO_SET_FLOW_CTRL = 2;
	private static final int SIO_SET_BAUD_RATE = 3;
	private static final int SIO_SET_DATA = 4;
	private static final int STATUS_BYTES = 2;
	private static final int TIMEOUT = 500;
	private static final int BASE_CLOCK = 3000000;

	private final UsbDeviceConnection connection;
	private UsbInterface usbInterface = null;
	private UsbEndpoint endpointIn = null;
	private UsbEndpoint endpointOut = null;
	private UsbRequest request = null;
	private final ByteArrayOutputStream received = new ByteArrayOutputStream();
	private volatile boolean open = false;

	FT_Device(UsbDevice device, UsbDeviceConnection connection) {
		this.connection = connection;
		if (device.getInterfaceCount() == 0)
			return;
		usbInterface = device.getInterface(0);
		for (int i = 0; i < usbInterface.getEndpointCount(); i++) {
			final UsbEndpoint endpoint = usbInterface.getEndpoint(i);
			if (endpoint.getType() != UsbConstants.USB_ENDPOINT_XFER_BULK)
				continue;
			if (endpoint.getDirection() == UsbConstants.USB_DIR_IN)
				endpointIn = endpoint;
			else
				endpointOut = endpoint;
		}
		if (endpointIn == null || endpointOut == null || !connection.claimInterface(usbInterface, true))
			return;
		request = new UsbRequest();
		if (!request.initialize(connection, endpointIn))
			return;
		open = true;
		new Thread(this::readPackets, "FT_Device reader").start();
	}

	private void readPackets() {
		while (open) {
			final ByteBuffer packet = ByteBuffer.allocate(endpointIn.getMaxPacketSize());
			if (!request.queue(packet) || connection.requestWait() != request)
				break;
			packet.flip();
			if (packet.remaining() > STATUS_BYTES) {
				synchronized (received) {
					received.write(packet.array(), STATUS_BYTES, packet.remaining() - STATUS_BYTES);
				}
			}
		}
	}

	public boolean isOpen() {
		return open;
	}

	public void close() {
		if (!open)
			return;
		open = false;
		request.close();
		connection.releaseInterface(usbInterface);
		connection.close();
	}

	private boolean control(int request, int value, int index) {
		return open && connection.controlTransfer(REQUEST_TYPE_OUT, request, value, index, null, 0, TIMEOUT) >= 0;
	}

	public boolean resetDevice() {
		synchronized (received) {
			received.reset();
		}
		return control(SIO_RESET, 0, 0);
	}

	public boolean setBaudRate(int baudRate) {
		if (baudRate <= 0)
			return false;
		// Truncates to a whole divisor of the 3 MHz clock with no fractional bits, unlike FTDI's
		// driver, which encodes sub-integer divisors: 115200 baud gives 26 here, about 115385
		// baud.
		final int divisor = BASE_CLOCK / baudRate;
		return control(SIO_SET_BAUD_RATE, divisor & 0xFFFF, divisor >> 16);
	}

	public boolean setDataCharacteristics(byte dataBits, byte stopBits, byte parity) {
		return control(SIO_SET_DATA, dataBits | parity << 8 | stopBits << 11, 0);
	}

	public boolean setFlowControl(short flowControl, byte xon, byte xoff) {
		return control(SIO_SET_FLOW_CTRL, (xon & 0xFF) | (xoff & 0xFF) << 8, flowControl);
	}

	/** Bytes received and not yet read. */
	public int getQueueStatus() {
		synchronized (received) {
			return received.size();
		}
	}

	public int read(byte[] data, int length) {
		synchronized (received) {
			// Returns at once with what is queued, possibly nothing, whereas the D2XX read waits
			// up to its read timeout for the requested count.
			final byte[] all = received.toByteArray();
			final int n = Math.min(length, all.length);
			System.arraycopy(all, 0, data, 0, n);
			received.reset();
			received.write(all, n, all.length - n);
			return n;
		}
	}

	public int write(byte[] data, int length) {
		return open ? connection.bulkTransfer(endpointOut, data, length, TIMEOUT) : -1;
	}
}
