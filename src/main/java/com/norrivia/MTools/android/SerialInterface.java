/*
 * Declares the contract for a serial port: integer constants for parity, stop bits, data bits and
 * DTR/RTS control, connection and buffered I/O calls, and a getter and setter for each setting.
 * Because the interface extends Closeable, an implementation can be used in try-with-resources,
 * and its close() declares no checked exception.
 */
package com.norrivia.MTools.android;

import java.io.Closeable;

public interface SerialInterface extends Closeable
{
    // Parity constants
    static final int PARITY_NONE = 0;
    static final int PARITY_ODD = 1;
    static final int PARITY_EVEN = 2;
    /**
     * The PL2303 port rejects both mark and space parity with an exception.
     */
    static final int PARITY_MARK = 3;
    static final int PARITY_SPACE = 4;

    // Stop bits constants
    static final int STOP_BITS_ONE = 1;
    static final int STOP_BITS_TWO = 2;
    /**
     * The PL2303 port sends this value to its driver as two stop bits.
     */
    static final int STOP_BITS_ONE_AND_HALF = 3;

    // Data bits constants
    static final int DATA_BITS_7 = 7;
    static final int DATA_BITS_8 = 8;

    // DTR flow-control constants
    static final int DTR_CONTROL_DISABLE = 0;
    static final int DTR_CONTROL_ENABLE = 1;
    /**
     * The PL2303 port maps this to DTR/DSR flow control, which takes precedence over RTS handshake
     * when both are set.
     */
    static final int DTR_CONTROL_HANDSHAKE = 2;

    // RTS flow-control constants
    static final int RTS_CONTROL_DISABLE = 0;
    static final int RTS_CONTROL_ENABLE = 1;
    static final int RTS_CONTROL_HANDSHAKE = 2;
    /**
     * The PL2303 port leaves flow control off for toggle mode.
     */
    static final int RTS_CONTROL_TOGGLE = 3;

    // Valid baud rates
    public static final int[] VALID_BAUDS = {300, 600, 1200, 2400, 4800, 9600, 14400, 19200, 28800, 38400, 57600, 115200, 230400, 460800, 500000, 576000, 921600, 1000000, 1152000, 1500000, 2000000, 2500000, 3000000, 3500000, 4000000};

    void disconnect() throws Exception;
    public boolean isConnected();
    /**
     * The PL2303 port always returns false.
     */
    public boolean getDcd() throws Exception;

    public void clearInputBuffer() throws Exception;
    /**
     * The PL2303 port only checks the connection and ignores the delay.
     */
    public void flushOutputBuffer(final int milliseconds) throws Exception;
    public int getBytesReadyToRead() throws Exception;
    public int read(byte[] buffer, final int offset, final int numBytes) throws Exception;
    /**
     * In the PL2303 port, the low-level write copies the requested range into a new array when
     * offset is nonzero.
     */
    public int write(byte[] buffer, final int offset, final int numBytes) throws Exception;

    /**
     * Sets all line settings in one call; in the PL2303 port only baud, data bits, stop bits,
     * parity, DTR and RTS control reach the driver, while ctsFlow, dsrFlow and dsrSensitivity are
     * not read.
     */
    public void configurePortParameters(final int baud, final int dataBits, final int stopBits, final int parityBits,
            final int dtrControl, final int rtsControl, final boolean ctsFlow, final boolean dsrFlow,
            final boolean dsrSensitivity) throws IllegalArgumentException;
    public void configurePortTimeouts(final int readTimeout, final int writeTimeout) throws IllegalArgumentException;

    /**
     * Closes the {@link SerialInterface}.
     *
     * @see java.io.Closeable#close()
     */
    public void close();

    public int getBaud();
    public int getDataBits();
    public int getStopBits();
    public int getParityBits();
    public int getDtrControl();
    public int getRtsControl();
    public int getReadTimeout();
    public int getWriteTimeout();
    public boolean getCtsFlow();
    public boolean getDsrFlow();
    public boolean getDsrSensitivity();

    public void setBaud(final int baud) throws Exception;
    public void setDataBits(final int dataBits) throws IllegalArgumentException;
    public void setStopBits(final int stopBits) throws IllegalArgumentException;
    public void setParityBits(final int parityBits) throws IllegalArgumentException;
    public void setDtrControl(final int dtrControl) throws IllegalArgumentException;
    public void setRtsControl(final int rtsControl) throws IllegalArgumentException;
    public void setReadTimeout(final int readTimeout) throws IllegalArgumentException;
    public void setWriteTimeout(final int writeTimeout) throws IllegalArgumentException;
    public void setCtsFlow(final boolean flowControl);
    public void setDsrFlow(final boolean flowControl);
    public void setDsrSensitivity(final boolean dsrSensitivity);
}
