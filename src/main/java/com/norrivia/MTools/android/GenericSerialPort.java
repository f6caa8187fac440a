package com.norrivia.MTools.android;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Port that delegates to whichever driver opens the name first, trying PL2303, then FTDI, then
 * Bluetooth. Settings are stored both here and in the delegate.
 */
public class GenericSerialPort extends AbstractSerialPort {
	AbstractSerialPort port = null;

	/**
	 * Default constructor.
	 *
	 * 
	 */
	public GenericSerialPort() {
	}

	/**
	 * Create instance, and connect to COM port.
	 * 
	 * @param name The port name to connect to.
	 * @exception Exception Anything goes wrong.
	 */
	public GenericSerialPort(String name) throws Exception {
		connect(name);
	}

	/**
	 * Return the names of ports available in the underlying serial driver layer.
	 * 
	 * @param uniqueNames Passed on to each port class when listing its
	 * port names.
	 * @return Array of port names.
	 */
	public static String[] getAvailablePortNames(boolean uniqueNames)
		   	throws Exception {
		// Only the first driver's error is kept, and it is thrown only when no driver returned any
		// names. A failure in one driver is therefore hidden whenever another one finds ports.
		Exception ex = null;
		final ArrayList<String> availablePortsList = new ArrayList<String>();

		try {
			PL2303SingleSerialPort.addAvailablePortNames(availablePortsList, uniqueNames);
		} catch ( Exception inner_ex ) {
			ex = inner_ex;
		}

		try {
			FtdiSerialPort.addAvailablePortNames(availablePortsList, uniqueNames);
		} catch ( Exception inner_ex ) {
			if ( ex == null ) ex = inner_ex;
		}

		try {
			BluetoothSerialPort.addAvailablePortNames(availablePortsList, uniqueNames);
		} catch ( Exception inner_ex ) {
			if ( ex == null ) ex = inner_ex;
		}

		if ( ex != null && availablePortsList.size() == 0)
			throw ex;

		final String[] availablePortNames = availablePortsList.toArray(
				new String[availablePortsList.size()]);
		Arrays.sort(availablePortNames);

		return availablePortNames;
	}

	/**
	 * Determine the available port type for the given port name.
	 *
	 * @param portName The port name.
	 * @return The port type, or an empty string if not found.
	 * @exception Exception Anything goes wrong.
	 */
	public static String getPortType(String portName) throws Exception {
		// Ask each port class in turn until one recognises the name.
		String portType = PL2303SingleSerialPort.getPortType(portName);

		// Each driver is asked in the same order that connect tries them, so the reported type
		// matches the driver that would open the name.
		if ( portType == null || portType.isEmpty() )
			portType = FtdiSerialPort.getPortType(portName);

		if ( portType == null || portType.isEmpty() )
			portType = BluetoothSerialPort.getPortType(portName);

 		return portType;
	}

	/**
	 * Open the port for the given name. It is an error to open a name that is
	 * already open. It is an error to open a name that does not exist in
	 * availablePortNames.
	 * 
	 * @param name The name of the port/device to open.
	 * @exception Exception Anything goes wrong.
	 */
	public void connect(String name) throws Exception {
		// Close any existing connection to a serial port.
		close();

		// A failure from the PL2303 or FTDI driver is discarded, and only an exception from the
		// Bluetooth attempt reaches the caller. If every driver fails, port stays null after
		// close.
		try {
			port = new PL2303SingleSerialPort(name);
		} catch ( Exception ex_pl2303 ) {
			try {
				port = new FtdiSerialPort(name);
			} catch ( Exception ex_ftdi ) {
				port = new BluetoothSerialPort(name);
			}
		}
	}

	/**
	 * Close the connection the currently-open port.
	 * 
	 * @exception Exception Anything goes wrong.
	 */
	public void disconnect() throws Exception {
		// Terminate the current connection to a serial port.
		if ( port != null ) {
			port.disconnect();
			port = null;
		}
	}

	/**
	 * Merely check if the device is connected..
	 * 
	 * @return True if device is connected, false otherwise.
	 */
	public boolean isConnected() {
		return port != null && port.isConnected();
	}

	/**
	 * Merely check if the device is connected..
	 * 
	 * @exception Exception Anything goes wrong.
	 */
	public void checkConnected() throws Exception {
		// Without a delegate, the base class check decides the outcome.
		if ( port == null )
			super.checkConnected();
		else
			port.checkConnected();
	}

	/**
	 * Set the baud rate. If the port is open, then change the port parameters.
	 * If the rate is changed while the port is open, it takes effect immediately.
	 * 
	 * @param b The new baud rate.
	 * @throws IllegalArgumentException The requested baud rate is not supported.
	 * @see Port#getBaud()
	 */
	public void setBaud(int b) throws IllegalArgumentException {
		// Each setter records the value here first, then forwards it to the port, if one is connected.
		super.setBaud(b);
		if ( port != null )
			port.setBaud(b);
	}

	/**
	 * Set the data bits. If the port is open, then change the port parameters.
	 * If the rate is changed while the port is open, it takes effect immediately.
	 * 
	 * @param db The new data bits. This should be a value in the set {5, 6, 7, 8}.
	 * @throws IllegalArgumentException The requested data bits are not supported.
	 * @see Port#getDataBits()
	 */
	public void setDataBits(int db) {
		super.setDataBits(db);
		if ( port != null )
			port.setDataBits(db);
	}

	/**
	 * Set the parity. If the port is open, then change the port parameters.
	 * If the rate is changed while the port is open, it takes effect immediately.
	 * 
	 * @param pb The new parityBits value. This must be one of the
	 * values defined in this interface.
	 * @throws IllegalArgumentException The requested parity is not supported.
	 * @see Port#getParityBits()
	 */
	public void setParityBits(int pb) {
		super.setParityBits(pb);
		if ( port != null )
			port.setParityBits(pb);
	}

	/**
	 * Set the stop bits. If the port is open, then change the port parameters.
	 * If the rate is changed while the port is open, it takes effect immediately.
	 * 
	 * @param sb The new stop bits. This must be one of the
	 * values defined in this interface.
	 * @throws IllegalArgumentException The requested stop bits are not supported.
	 * @see Port#getStopBits()
	 */
	public void setStopBits(int sb) {
		super.setStopBits(sb);
		if ( port != null )
			port.setStopBits(sb);
	}

	/**
	 * Set CTS flow. If the port is open, then change the port parameters.
	 * If the flow is changed while the port is open, it takes effect immediately.
	 * 
	 * @param flow The new CTS flow setting.
	 * @see Port#getCtsFlow()
	 */
	public void setCtsFlow(boolean flow) {
		super.setCtsFlow(flow);
		if ( port != null )
			port.setCtsFlow(flow);
	}

	/**
	 * Set DSR flow. If the port is open, then change the port parameters.
	 * If the flow is changed while the port is open, it takes effect immediately.
	 * 
	 * @param flow The new DSR flow setting.
	 * @see Port#getDsrFlow()
	 */
	public void setDsrFlow(boolean flow) {
		super.setDsrFlow(flow);
		if ( port != null )
			port.setDsrFlow(flow);
	}

	/**
	 * Set DSR sensitivity. If the port is open, then change the port parameters.
	 * If the flow is changed while the port is open, it takes effect immediately.
	 * 
	 * @param flow The new DSR sensitivity setting.
	 */
	public void setDsrSensitivity(boolean flow) {
		super.setDsrSensitivity(flow);
		if ( port != null )
			port.setDsrSensitivity(flow);
	}

	/**
	 * Set DTR control. If the port is open, then change the port parameters.
	 * If the flow is changed while the port is open, it takes effect immediately.
	 * 
	 * @param control The new DTR control setting. This should be one
	 * of the constants defined by the Port interface.
	 * @see Port#getDtrControl()
	 */
	public void setDtrControl(int control) {
		super.setDtrControl(control);
		if ( port != null )
			port.setDtrControl(control);
	}

	/**
	 * Set RTS control. If the port is open, then change the port parameters.
	 * If the flow is changed while the port is open, it takes effect immediately.
	 * 
	 * @param control The new RTS control setting. This should be one
	 * of the constants defined by the Port interface.
	 * @see Port#getRtsControl()
	 */
	public void setRtsControl(int control) {
		super.setRtsControl(control);
		if ( port != null )
			port.setRtsControl(control);
	}

	/**
	 * Set the intercharacter timeout.
	 * If the port is open, then change the port timeouts.
	 * If the flow is changed while the port is open, it takes effect immediately.
	 * 
	 * @param timeout The new timeout value. This is in millisecond units.
	 * A value of 0 means that the "infinite" block will be used.
	 * @see Port#getReadTimeout()
	 */
	public void setReadTimeout(int timeout) {
		super.setReadTimeout(timeout);
		if ( port != null )
			port.setReadTimeout(timeout);
	}

	/**
	 * Set the write timeout.
	 * If the port is open, then change the port timeouts.
	 * If the timeout is changed while the port is open, it takes effect immediately.
	 * 
	 * @param timeout The new timeout value. This is in millisecond units.
	 * A value of 0 means that the "infinite" block will be used.
	 */
	public void setWriteTimeout(int timeout) {
		super.setWriteTimeout(timeout);
		if ( port != null )
			port.setWriteTimeout(timeout);
	}

	/**
	 * Check if the underlying device has CD set.
	 * 
	 * @return True if set, false if not set.
	 * @exception Exception Anything goes wrong.
	 */
	public boolean getDcd() throws Exception {
		checkConnected();
		return port.getDcd();
	}

 	/**
	 * Clear the input buffer.
	 * 
	 * @exception Exception Anything goes wrong.
	 */
	public void clearInputBuffer() throws Exception {
		checkConnected();
		port.clearInputBuffer();
	}

	/**
	 * Flush the port's transmit and/or receive FIFOs.
	 * 
	 * @param command FLUSH_TRANSMIT to flush the transmit buffer, and
	 * FLUSH_RECEIVE to flush the receive buffer.
	 * @exception Exception Anything goes wrong.
	 */
	public void flushOutputBuffer(int command) throws Exception {
		checkConnected();
		port.flushOutputBuffer(command);
	}

	/**
	 * Determine how many bytes are ready to read from the specified port.
	 * Note that it is the responsibility of the caller to ensure that this
	 * method is not called concurrently from different threads.
	 * 
	 * @return Number of bytes.
	 * @exception Exception Anything goes wrong.
	 */
	public int getBytesReadyToRead() throws Exception {
		checkConnected();
		return port.getBytesReadyToRead();
	}

	/**
	 * Apply all current baud, etc, parameters to the hardware.
	 * 
	 * @exception Exception Anything goes wrong.
	 */
	protected void doConfigurePortParameters() throws Exception {
		// Configuration is silently skipped until a delegate exists.
		if ( port != null )
			port.doConfigurePortParameters();
	}

	/**
	 * Apply all current timeouts to the hardware.
	 * 
	 */
	protected void doConfigurePortTimeouts() {
		if ( port != null )
			port.doConfigurePortTimeouts();
	}

	/**
	 * Perform a raw read on the underlying port.
	 * Return the actual number of bytes read.
	 * 
	 * @param b The Java byte array to read into.
	 * @param off The offset in the byte array to start reading at.
	 * @param len The number of bytes to read.
	 * @exception Exception Anything goes wrong.
	 */
	protected int doRead(byte[] b, int off, int len) throws Exception {
		checkConnected();
		return port.doRead(b, off, len);
	}

	/**
	 * Write a specified amount of data to the serial port synchronously.
	 * 
	 * @param b A byte array to write from.
	 * @param off The offset in the byte array to start writing from.
	 * @param len The number of items (not an offset value) to write to the port.
	 * @exception Exception Anything goes wrong.
	 */
	protected int doWrite(byte b[], int off, int len) throws Exception {
		checkConnected();
		return port.doWrite(b, off, len);
	}

}
