package com.norrivia.MTools.android;

import android.content.Context;

import com.ftdi.j2xx.D2xxManager;
import com.ftdi.j2xx.FT_Device;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Serial port backed by the FTDI D2xx driver. The current* fields cache what was last written to
 * the hardware so that reconfiguration only touches settings that changed; -1 means nothing has
 * been applied yet.
 */
public class FtdiSerialPort extends AbstractBufferedSerialPort {
	private Context       context         = null;
	private D2xxManager   ftdiManager     = null;
	private FT_Device     ftdiDevice      = null;

	private int           currentBaud        = -1;
	private byte          currentDataBits    = -1;
	private byte          currentStopBits    = -1;
	private byte          currentParityBits  = -1;
	private short         currentFlowControl = -1;

	/**
	 * Vendor and product ids registered with the driver so it recognises the probe in addition to
	 * its default ids.
	 */
	public static final int NORRIVIA_UNICOM_PROBE_VID	=	0x0403;
	public static final int NORRIVIA_UNICOM_PROBE_PID	=	0xE700;

	/**
	 * Default constructor.
	 *
	 */
	public FtdiSerialPort() {
	}

	/**
	 * Create instance, and connect to COM port.
	 * 
	 * @param name The port name to connect to.
	 * @throws Exception Anything goes wrong.
	 */
	public FtdiSerialPort(String name) throws Exception {
		// Connecting in the constructor means a failed open surfaces as a constructor exception,
		// which the generic port relies on to try the next driver.
		connect(name);
	}

	/**
	 * Create FTDI manager object (and set preferred VID/PID).
	 * Setting the VID/PID is attempted a second time if the first attempt fails.
	 * 
	 * @return D2xxManager object.
	 * @throws Exception
	 */
	private static D2xxManager createFtdiManager() throws Exception {
		// The manager is obtained from the application context held by ContextSingleton, so that
		// singleton must be initialised before any port is listed or opened.
		final Context    context     = ContextSingleton.getContext();
		final D2xxManager manager = D2xxManager.getInstance(context);
		if ( manager == null )
			throw new Exception("FTDI Manager object creation failure");

		// A failed registration is retried once; the result of the second attempt is ignored and
		// the manager is returned either way.
		if ( !manager.setVIDPID(NORRIVIA_UNICOM_PROBE_VID, NORRIVIA_UNICOM_PROBE_PID) )
			manager.setVIDPID(NORRIVIA_UNICOM_PROBE_VID, NORRIVIA_UNICOM_PROBE_PID);

		return manager;
	}

	/**
	 * Return the names of ports available in the underlying serial driver layer.
	 * 
	 * @param uniqueNames True to append the USB location to the names
	 *        of devices that report one.
	 * @return Array of port names.
	 * @exception Exception Anything goes wrong.
	 */
	public static String[] getAvailablePortNames(boolean uniqueNames)
				   	throws Exception {
		// Results are sorted so callers see a stable order regardless of the order the driver
		// enumerates devices.
		final ArrayList<String> availablePortsList = new ArrayList<>();

		addAvailablePortNames(availablePortsList, uniqueNames);

		final String[] availablePortNames = availablePortsList.toArray(
				new String[availablePortsList.size()]);
		Arrays.sort(availablePortNames);

		return availablePortNames;
	}

	/**
	 * Append the available serial ports.
	 * 
	 * @param availablePortsList The array to append entries to.
	 * @param uniqueNames True to append the USB location to the names
	 *        of devices that report one.
	 * @exception Exception Anything goes wrong.
	 */
	public static void addAvailablePortNames(ArrayList<String> availablePortsList,
			boolean uniqueNames ) throws Exception {
		final D2xxManager manager = createFtdiManager();

		// The count from createDeviceInfoList sizes the array that getDeviceInfoList fills; both
		// must use the same value.
		int deviceCount = manager.createDeviceInfoList(ContextSingleton.getContext());
		if ( deviceCount > 0 ) {
			final D2xxManager.FtDeviceInfoListNode[] deviceList = new D2xxManager.FtDeviceInfoListNode[deviceCount];
			manager.getDeviceInfoList(deviceCount, deviceList);

			Exception ex = null;
			// Errors on a single device are remembered rather than thrown, so one bad entry does
			// not hide the others. The last error is rethrown only when no name at all was
			// collected.
			for ( int ii = 0; ii < deviceCount; ii += 1 )
				try {
					final D2xxManager.FtDeviceInfoListNode node = deviceList[ii];
					// Devices with no description are skipped because the description is the name
					// later used to open them.
					if ( node != null && node.description != null && !node.description.isEmpty() ) {
						// With uniqueNames set, a device with location 5 and description "X"
						// is listed as "X {usb#5}", letting connect open it by location when
						// descriptions repeat.
						if ( uniqueNames && node.location != 0 )
							availablePortsList.add(new StringBuilder(
								node.description).append(" {usb#")
								.append(node.location).append('}').toString());
						else
							availablePortsList.add(node.description);
					}
				} catch ( Exception inner_ex ) {
					ex = inner_ex;
				}

			if ( ex != null && availablePortsList.size() == 0)
				throw ex;
		}
	}

	/**
	 * Determine the available port type for the given port name.
	 *
	 * @param portName The port name.
	 * @return The port type ("usb"), or an empty string if not found.
	 * @exception Exception Anything goes wrong.
	 */
	public static String getPortType(String portName) throws Exception {
		// Is the given port name in USB format?
		if ( portName.startsWith("usb") )
			return "usb";

		// Any driver failure here is swallowed and reported as an empty string, meaning the name
		// is not an FTDI port.
		try {
			final D2xxManager manager = createFtdiManager();

			int deviceCount = manager.createDeviceInfoList(ContextSingleton.getContext());
			if ( deviceCount > 0 ) {
				final D2xxManager.FtDeviceInfoListNode[] deviceList = new D2xxManager.FtDeviceInfoListNode[deviceCount];
				manager.getDeviceInfoList(deviceCount, deviceList);

				for ( int ii = 0; ii < deviceCount; ii += 1 ) {
					final D2xxManager.FtDeviceInfoListNode node = deviceList[ii];
					if ( node != null && node.description != null && portName.startsWith(node.description) )
						return "usb";
				}
			}
		} catch ( Exception ex ) {
		}

 		return "";
	}

	/**
	 * Open the port for the given name. It is an error to open a name that is
	 * already open. It is an error to open a name that does not exist in
	 * availablePortNames.
	 * 
	 * @param name The system name of the port/device to open.
	 * @exception Exception Anything goes wrong.
	 */
	public void connect(String name) throws Exception {
		// Close any existing connection to a serial port.
		close();

		// The context is refreshed on every connect because the open calls below need it.
		ftdiManager = createFtdiManager();
		context = ContextSingleton.getContext();

		// Check if a full device name with a USB location is being used.
		String[] tokens = parseFullDeviceName(name);

		// A parsed full name whose second part is "usb#7" opens location 7; a bare "usb#7" does
		// the same. Anything else is opened by its description. A non-numeric suffix makes
		// parseInt throw NumberFormatException.
		if ( tokens != null && tokens[1].startsWith("usb#") ) {
			ftdiDevice = ftdiManager.openByLocation(context, Integer.parseInt(tokens[1].substring(4)));
		} else if ( name.startsWith("usb#") ) {
			ftdiDevice = ftdiManager.openByLocation(context, Integer.parseInt(name.substring(4)));
		} else {
			ftdiDevice = ftdiManager.openByDescription(context, name);
		}

		if ( ftdiDevice == null )
			throw new Exception("Device '" + name + "' not open");

		// The device is reset before the buffering threads start reading from it.
		ftdiDevice.resetDevice();

		// Start buffer handlers.
		startBufferingThreads();
	}

	/**
	 * Close the connection to the currently-connected device.
	 * 
	 * @exception Exception Anything goes wrong.
	 */
	public void disconnect() throws Exception {
		// Terminate the current connection to a serial port.
		if ( ftdiDevice != null ) {
			// The manager reference is dropped along with the device, so the next connect creates
			// a fresh one.
			ftdiDevice.close();
			ftdiDevice = null;
			ftdiManager = null;

			killBufferingThreads();
		}

		// Clearing the cached settings forces every parameter to be written again after the next
		// connect, even if the values are unchanged.
		currentBaud = -1;
		currentDataBits = -1;
		currentStopBits = -1;
		currentParityBits = -1;
		currentFlowControl = -1;
 	}

	/**
	 * Merely check if the device is connected..
	 * 
	 * @return True if device is connected, false otherwise.
	 */
	public boolean isConnected() {
		// A non-null device can still report closed, for example after it has been unplugged.
		return ftdiDevice != null && ftdiDevice.isOpen();
	}

	/**
	 * Flush the port's transmit and/or receive FIFOs. This turns into a noop.
	 * 
	 * @param command FLUSH_TRANSMIT to flush the transmit buffer, and
	 * FLUSH_RECEIVE to flush the receive buffer.
	 * @exception Exception Anything goes wrong.
	 */
	public void flushOutputBuffer(int command) throws Exception
	{
		// Only verifies that a device is open; nothing is flushed.
		checkConnected();
	}

	/**
	 * Apply all current baud, etc, parameters to the hardware.
	 * 
	 * @exception Exception Anything goes wrong.
	 */
	protected void doConfigurePortParameters() throws Exception {
		// With no device open the requested values stay pending in the base class and the cache is
		// left untouched.
		if ( ftdiDevice != null ) {
			if ( currentBaud != baud ) {
				if ( !(ftdiDevice.setBaudRate(baud)) )
					throw new Exception("FTDI Baud rate change failed");
				currentBaud = baud;
			}

			// Any data bits value other than 7 becomes 8, and any stop bits value other than one
			// becomes two.
			byte _dataBits   = (byte)(dataBits == DATA_BITS_7 ? D2xxManager.FT_DATA_BITS_7 : D2xxManager.FT_DATA_BITS_8);
			byte _stopBits   = (byte)((stopBits == STOP_BITS_ONE) ? D2xxManager.FT_STOP_BITS_1 : D2xxManager.FT_STOP_BITS_2);
			byte _parityBits = D2xxManager.FT_PARITY_NONE;

			// None, odd, even and space map to their FTDI codes; every other value, including
			// PARITY_MARK, selects mark.
			switch ( parityBits ) {
			case PARITY_NONE:  _parityBits = D2xxManager.FT_PARITY_NONE;  break;
			case PARITY_ODD:   _parityBits = D2xxManager.FT_PARITY_ODD;   break;
			case PARITY_EVEN:  _parityBits = D2xxManager.FT_PARITY_EVEN;  break;
			case PARITY_SPACE: _parityBits = D2xxManager.FT_PARITY_SPACE; break;
			default: _parityBits = D2xxManager.FT_PARITY_MARK;  break;
			}

			// Data bits, stop bits and parity are applied in one call, so all three are resent
			// when any one of them changes.
			if ( currentDataBits != _dataBits ||
				 currentStopBits != _stopBits ||
				 currentParityBits != _parityBits
			) {
				if ( !(ftdiDevice.setDataCharacteristics(_dataBits, _stopBits, _parityBits)) )
					throw new Exception("FTDI port characteristics change failed");
				currentDataBits = _dataBits;
				currentStopBits = _stopBits;
				currentParityBits = _parityBits;
			}

			// Only DTR_CONTROL_ENABLE enables DTR/DSR flow control; every other value turns flow
			// control off.
			short _flowControl = (dtrControl == DTR_CONTROL_ENABLE) ? D2xxManager.FT_FLOW_DTR_DSR : D2xxManager.FT_FLOW_NONE;
			if ( currentFlowControl != _flowControl ) {
				if ( !(ftdiDevice.setFlowControl(_flowControl, (byte)0, (byte)0)) )
					throw new Exception("FTDI flow control change failed");
				currentFlowControl = _flowControl;
			}
		}
	}

	/**
	 * Check if the underlying device has CD set.
	 * 
	 * @return True if set, false if not set.
	 * @exception Exception Anything goes wrong.
	 */
	public boolean getDcd() throws Exception {
		// Carrier detect is not read from the device; this always reports false.
		return false;
	}

	/**
	 * Apply all current timeouts to the hardware.
	 * 
	 */
	protected void doConfigurePortTimeouts() {
		// No port timeouts available.
	}

	/**
	 * Read whatever data is available, up to the size of the buffer.
	 * Return the total number of bytes read.
	 * 
	 * @param b The Java byte array to read into.
	 */
	protected synchronized int doBackgroundRead(byte[] b) throws Exception {
		checkConnected();

		// Check how many bytes are available in the buffer.
		int avail = ftdiDevice.getQueueStatus();
		// Returns zero, or the driver's non-positive status, without reading, so a non-positive
		// result is passed back to the caller unchanged.
		if ( avail <= 0 )
			return avail;

		// Determine how much buffer space to use.
		int len = avail > b.length ? b.length : avail;
	
		// Reads at most b.length bytes. For example, 300 bytes queued into a 256-byte buffer reads
		// 256 and leaves 44 for the next call.
		return ftdiDevice.read(b, len);
	}

	/**
	 * Write a specified amount of data to the serial port.
	 * 
	 * @param b A byte array to write from.
	 * @param off The offset in the byte array to start writing from.
	 * @param len The number of items (not an offset value) to write to the port.
	 * @exception Exception Anything goes wrong.
	 */
	protected synchronized int doWrite(byte b[], int off, int len) throws Exception {
		checkConnected();
		// The driver's write takes no offset, so a nonzero offset requires copying the slice into
		// a new array first.
		if ( off == 0 )
			return ftdiDevice.write(b, len);

		final byte[] outBuffer = new byte[len];
		System.arraycopy(b, off, outBuffer, 0, len);
		return ftdiDevice.write(outBuffer, len);
	}

}
