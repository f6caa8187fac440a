/*
 * Holds serial line settings and timeouts on the Java side, checks them in the setters and sends
 * them to the device only when needed. A setter that changes a value marks either the parameter
 * group or the timeout group. read and write first call doUpdatePortParametersOrTimeoutsIfChanged,
 * which runs doConfigurePortParameters or doConfigurePortTimeouts for each marked group. Only then
 * do they call the subclass's doRead or doWrite. Both marks start true, so the first read or write
 * applies the initial settings.
 */
package com.norrivia.MTools.android;

public abstract class AbstractSerialPort implements SerialInterface {

	protected abstract void doConfigurePortParameters() throws Exception;

	protected abstract void doConfigurePortTimeouts();

	protected abstract int doRead(byte[] buffer, int offset, int count) throws Exception;

	protected abstract int doWrite(byte[] buffer, int offset, int count) throws Exception;

	// Splits "name {address}" into name and address, or returns null
	public static String[] parseFullDeviceName(String fullDeviceName) {
		String[] result = null;
		int p;

		// Example: "Port {x}" has " {" at index 4, giving name "Port" and address "x". The last "
		// {" is used, so "A {B} {C}" gives "A {B}" and "C". Text that lacks the closing brace or "
		// {" gives null, and a null argument throws NullPointerException.
		if (fullDeviceName.endsWith("}")) {
			p = fullDeviceName.lastIndexOf(" {");
			if (p >= 0) {
				result = new String[] { fullDeviceName.substring(0, p), fullDeviceName.substring(p + 2, fullDeviceName.length() - 1) };
			}
		}
		return result;
	}

	// Internal parameters

	private boolean portParametersChanged = true;

	protected int baud = 9600;
	protected int dataBits = DATA_BITS_8;
	protected int parityBits = PARITY_NONE;
	protected int stopBits = STOP_BITS_ONE;
	protected int dtrControl = DTR_CONTROL_DISABLE;
	protected int rtsControl = RTS_CONTROL_DISABLE;
	protected boolean isCtsFlow = false;
	protected boolean isDsrFlow = false;
	protected boolean isDsrSensitive = false;

	private boolean portTimeoutsChanged = true;

	/**
	 * In milliseconds: the buffered subclass multiplies it by 1,000,000 to get nanoseconds.
	 */
	protected int readTimeout = 1000; // 1 second
	protected int writeTimeout = 2000; // 2 seconds

	@Override
	public void close() {
		try {
			disconnect();
		} catch (Exception ex) {
			// OK
		}
	}

	@Override
	public int getBaud() {
		return baud;
	}

	@Override
	public void setBaud(int baud) throws IllegalArgumentException {
		// A value equal to the current one is not checked or marked again, so repeating it causes
		// no reconfiguration. A rejected value leaves the old one in place, because the check
		// comes before the assignment.
		if (baud != this.baud) {
			checkBaudValue(baud);
			this.baud = baud;
			portParametersChanged = true;
		}
	}

	@Override
	public int getDataBits() {
		return dataBits;
	}

	@Override
	public void setDataBits(int dataBits) {
		if (dataBits != this.dataBits) {
			checkIsDataBitsValid(dataBits);
			this.dataBits = dataBits;
			portParametersChanged = true;
		}
	}

	@Override
	public int getParityBits() {
		return parityBits;
	}

	@Override
	public void setParityBits(int parityBits) {
		if (parityBits != this.parityBits) {
			checkParityBitsValue(parityBits);
			this.parityBits = parityBits;
			portParametersChanged = true;
		}
	}

	@Override
	public int getStopBits() {
		return stopBits;
	}

	@Override
	public void setStopBits(int stopBits) {
		if (stopBits != this.stopBits) {
			checkStopBitsValue(stopBits);
			this.stopBits = stopBits;
			portParametersChanged = true;
		}
	}

	@Override
	public boolean getCtsFlow() {
		return isCtsFlow;
	}

	@Override
	public void setCtsFlow(boolean isCtsFlow) {
		if (isCtsFlow != this.isCtsFlow) {
			this.isCtsFlow = isCtsFlow;
			portParametersChanged = true;
		}
	}

	@Override
	public boolean getDsrFlow() {
		return isDsrFlow;
	}

	@Override
	public void setDsrFlow(boolean isDsrFlow) {
		if (isDsrFlow != this.isDsrFlow) {
			this.isDsrFlow = isDsrFlow;
			portParametersChanged = true;
		}
	}

	@Override
	public boolean getDsrSensitivity() {
		return isDsrSensitive;
	}

	@Override
	public void setDsrSensitivity(boolean isDsrSensitive) {
		if (isDsrSensitive != this.isDsrSensitive) {
			this.isDsrSensitive = isDsrSensitive;
			portParametersChanged = true;
		}
	}

	@Override
	public int getDtrControl() {
		return dtrControl;
	}

	@Override
	public void setDtrControl(int dtrControl) {
		if (dtrControl != this.dtrControl) {
			checkDtrControlValue(dtrControl);
			this.dtrControl = dtrControl;
			portParametersChanged = true;
		}
	}

	@Override
	public int getRtsControl() {
		return rtsControl;
	}

	@Override
	public void setRtsControl(int rtsControl) {
		if (rtsControl != this.rtsControl) {
			checkRtsControlValue(rtsControl);
			this.rtsControl = rtsControl;
			portParametersChanged = true;
		}
	}

	@Override
	public int getReadTimeout() {
		return readTimeout;
	}

	@Override
	public void setReadTimeout(int readTimeout) {
		// Timeouts mark only their own group, so changing them reconfigures timeouts without
		// resending line parameters.
		if (readTimeout != this.readTimeout) {
			checkTimeoutValue(readTimeout);
			this.readTimeout = readTimeout;
			portTimeoutsChanged = true;
		}
	}

	@Override
	public int getWriteTimeout() {
		return writeTimeout;
	}

	@Override
	public void setWriteTimeout(int writeTimeout) {
		if (writeTimeout != this.writeTimeout) {
			checkTimeoutValue(writeTimeout);
			this.writeTimeout = writeTimeout;
			portTimeoutsChanged = true;
		}
	}

	@Override
	public void configurePortParameters(int baud, int dataBits, int parityBits, int stopBits, int dtrControl, int rtsControl, boolean isCtsFlow, boolean isDsrFlow, boolean isDsrSensitive) {
		setBaud(baud);
		setDataBits(dataBits);
		setParityBits(parityBits);
		setStopBits(stopBits);
		setDtrControl(dtrControl);
		setRtsControl(rtsControl);
		setCtsFlow(isCtsFlow);
		setDsrFlow(isDsrFlow);
		setDsrSensitivity(isDsrSensitive);
	}

	@Override
	public void configurePortTimeouts(int readTimeout, int writeTimeout) {
		setReadTimeout(readTimeout);
		setWriteTimeout(writeTimeout);
	}

	public static void checkIsDataBitsValid(int dataBits) throws IllegalArgumentException {
		if (dataBits != DATA_BITS_7 && dataBits != DATA_BITS_8) {
			throw new IllegalArgumentException("Invalid value for data bits");
		}
	}

	public static void checkParityBitsValue(int parityBits) throws IllegalArgumentException {
		// Only the five PARITY_ codes are accepted; this class does not map them to parity modes.
		if (parityBits != PARITY_NONE && parityBits != PARITY_ODD && parityBits != PARITY_EVEN
				&& parityBits != PARITY_MARK && parityBits != PARITY_SPACE) {
			throw new IllegalArgumentException("Invalid value for parity");
		}
	}

	public static void checkStopBitsValue(int stopBits) throws IllegalArgumentException {
		if (stopBits != STOP_BITS_ONE && stopBits != STOP_BITS_TWO && stopBits != STOP_BITS_ONE_AND_HALF) {
			throw new IllegalArgumentException("Invalid value for stop bits");
		}
	}

	private static void checkDtrControlValue(int dtrControl) throws IllegalArgumentException {
		if (dtrControl != DTR_CONTROL_DISABLE && dtrControl != DTR_CONTROL_ENABLE && dtrControl != DTR_CONTROL_HANDSHAKE) {
			throw new IllegalArgumentException("Invalid value for DTR control");
		}
	}

	private static void checkRtsControlValue(int rtsControl) throws IllegalArgumentException {
		if (rtsControl != RTS_CONTROL_DISABLE && rtsControl != RTS_CONTROL_ENABLE
				&& rtsControl != RTS_CONTROL_HANDSHAKE && rtsControl != RTS_CONTROL_TOGGLE) {
			throw new IllegalArgumentException("Invalid value for RTS control");
		}
	}

	public static void checkBaudValue(int baud) throws IllegalArgumentException {
		// Scans VALID_BAUDS in order, returns at the first match and throws only if nothing
		// matches.
		for (final int valid : VALID_BAUDS) {
			if (valid == baud) {
				return;
			}
		}
		throw new IllegalArgumentException("Invalid value for baud");
	}

	public static void checkTimeoutValue(int timeout) throws IllegalArgumentException {
		// Zero is accepted; in the buffered port it means return only what is already buffered.
		if (timeout < 0) {
			throw new IllegalArgumentException("Invalid value for timeout");
		}
	}

	@Override
	public int read(byte[] buffer, int offset, int count) throws Exception {
		// Pending settings are applied before every transfer, so a change made between transfers
		// takes effect at the next read or write.
		doUpdatePortParametersOrTimeoutsIfChanged();
		return doRead(buffer, offset, count);
	}

	@Override
	public int write(byte[] buffer, int offset, int count) throws Exception {
		doUpdatePortParametersOrTimeoutsIfChanged();
		return doWrite(buffer, offset, count);
	}

	public void checkConnected() throws Exception {
		if (!isConnected()) {
			throw new Exception("Serial port is not connected");
		}
	}

	/**
	 * Parameters are applied before timeouts. Each mark is cleared only after its configure call
	 * returns, so if that call throws, the next read or write tries again.
	 */
	protected void doUpdatePortParametersOrTimeoutsIfChanged() throws Exception {
		if (portParametersChanged) {
			doConfigurePortParameters();
			portParametersChanged = false;
		}
		if (portTimeoutsChanged) {
			doConfigurePortTimeouts();
			portTimeoutsChanged = false;
		}
	}

}
