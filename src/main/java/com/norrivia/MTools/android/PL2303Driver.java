/*
 * Drives a USB serial adapter through the Android USB host API. enumerate() looks for an attached
 * device whose vendor:product pair is in a fixed list and confirms its device node with a shell
 * listing. If permission is already held it takes the device at once; otherwise it asks, and the
 * answer arrives in mPermissionReceiver. Both paths reach getInformation and setUsbInterfaces,
 * which open the device, claim its UART interface and store its endpoints in shared fields.
 * InitByPortSetting must follow: it runs a chip setup sequence and writes the line coding, after
 * which read and write move data over the bulk endpoints and end closes everything. Every method
 * except DoubleVerifyDeviceName and the receiver callback is synchronized on the driver, so these
 * fields change under one lock.
 */
package com.norrivia.MTools.android;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class PL2303Driver {

    /**
     * Character sizes; setup writes 5 to 8 into byte 6 of the line coding.
     */
    public enum DataBits {
        D5,
        D6,
        D7,
        D8,
    }

    /**
     * setup writes S1 as 0 and S2 as 1 into byte 4 of the line coding.
     */
    public enum StopBits {
        S1,
        S2,
    }

    /**
     * setup writes NONE, ODD and EVEN as 0, 1 and 2 into byte 5 of the line coding.
     */
    public enum Parity {
        NONE,
        ODD,
        EVEN,
    }

    /**
     * setup maps each constant to the integer in its name, with B0 giving 0.
     */
    public enum BaudRate {
        B0, B75, B150, B300, B600, B1200, B1800, B2400, B4800, B9600, B14400,
        B19200, B38400, B57600, B115200, B230400, B460800, B614400, B921600,
        B1228800, B2457600, B3000000, B6000000
    }

    public enum FlowControl {
        OFF, RTSCTS, RFRCTS, DTRDSR, XONXOFF
    }

    private static final String TAG = "PL2303HXDDriver";
    /**
     * Timeout in milliseconds for bulk writes in write().
     */
    private static final int WrCTRLTransferTimeOut = 100;
    /**
     * Entries are upper-case four-digit hex "VID:PID" strings so they compare equal to
     * String.format("%04X:%04X", ...) in enumerate and in the permission receiver.
     */
    private final ArrayList<String> Supported_VID_PID = new ArrayList<>();
    private final String ACTION_USB_PERMISSION;
    private final Context mContext;
    private final int iSupportedDevListCnt;
    /**
     * Seven-byte line coding shared by the read and the write in setup: bytes 0 to 3 hold the baud
     * rate little-endian, then stop bits, parity and data bits.
     */
    private final byte[] mPortSetting = new byte[7];
    /**
     * Set only in getInformation; init refuses to run until it is true.
     */
    private boolean bHasPermission;
    private UsbManager mManager;
    private UsbDevice mDevice;
    /**
     * The connection and the endpoint fields below are filled only by setUsbInterfaces after a
     * successful interface claim.
     */
    private UsbDeviceConnection mDeviceConnection;
    private UsbInterface mInterface;
    private UsbEndpoint mPLEndpointBulkIN;
    private UsbEndpoint mPLEndpointBulkOUT;
    private UsbEndpoint mPLEndpointIntr;
    private boolean isRS485Mode = false;
    /**
     * Last device handed to getInformation; unlike mDevice it is not cleared when the connection
     * is closed.
     */
    private UsbDevice mDetectedDevice = null;

    /**
     * The action string serves both the permission PendingIntent and the receiver's filter, so the
     * permission answer reaches mPermissionReceiver.
     */
    public PL2303Driver(UsbManager Manager, Context context, String ACTION_USB_PERMISSION) {
        mManager = Manager;
        bHasPermission = false;
        mContext = context;
        this.ACTION_USB_PERMISSION = ACTION_USB_PERMISSION;

        Supported_VID_PID.add("0557:2008");
        Supported_VID_PID.add("067B:2303");
        Supported_VID_PID.add("067B:2304");
        Supported_VID_PID.add("067B:2503");
        Supported_VID_PID.add("067B:2551");
        Supported_VID_PID.add("067B:A100");
        Supported_VID_PID.add("067B:AAA5");
        Supported_VID_PID.add("05AD:0FBA");
        Supported_VID_PID.add("0483:5750");
        Supported_VID_PID.add("090C:1000");
        iSupportedDevListCnt = Supported_VID_PID.size();
    }

    public synchronized UsbDevice getDetectedDevice() {
        return mDetectedDevice;
    }

    /**
     * Always tears down any current connection first, so a null argument is how end closes the
     * device; with a device it picks the UART interface, opens, claims it and records its
     * endpoints.
     */
    private synchronized void setUsbInterfaces(UsbDevice device) {
        // Clearing mDevice here makes isConnected return false even though the endpoint fields
        // keep their old values.
        if (mDeviceConnection != null) {
            if (mInterface != null) {
                mDeviceConnection.releaseInterface(mInterface);
                mInterface = null;
            }
            mDeviceConnection.close();
            mDevice = null;
            mDeviceConnection = null;
        }

        if (device == null) {
            return;
        }

        // index of the vendor-specific UART interface, falls back to 0
        int UARTintf = 0;

        // The first interface with vendor-specific class and zero subclass and protocol wins; for
        // example, with a communications interface at index 0 and a vendor interface at index 1,
        // UARTintf becomes 1.
        for(int iIdx=0 ; iIdx < device.getInterfaceCount() ; iIdx++)
        {
            if((UsbConstants.USB_CLASS_VENDOR_SPEC == device.getInterface(iIdx).getInterfaceClass()) &&
                    (device.getInterface(iIdx).getInterfaceProtocol() == 0x00) &&
                    (device.getInterface(iIdx).getInterfaceSubclass()== 0x00))
            {
                UARTintf = iIdx;
                break;
            }
        }
        Log.d(TAG,"UARTintf index = " + UARTintf);

        UsbInterface intf = device.getInterface(UARTintf);
        Log.d(TAG, "Found " + intf);

        if (intf != null) {
            UsbDeviceConnection connection = mManager.openDevice(device);
            if (connection != null) {

                // Passing true lets Android detach a kernel driver that holds the interface.
                if (connection.claimInterface(intf, true)) {
                    Log.d(TAG, "claim interface succeeded");

                    // The fields are stored only after the claim succeeds; on failure the
                    // connection is closed and the fields stay null, so isConnected stays false.
                    mDevice = device;
                    mDeviceConnection = connection;
                    mInterface = intf;

                    for (int i = 0; i < mInterface.getEndpointCount(); i++) {
                        if (mInterface.getEndpoint(i).getType() == UsbConstants.USB_ENDPOINT_XFER_BULK) {
                            Log.i(TAG, "Bulk Endpoint");
                            // Any bulk endpoint that is not IN is taken as OUT. When an interface
                            // has several endpoints of one kind, the last one wins.
                            if (mInterface.getEndpoint(i).getDirection() == UsbConstants.USB_DIR_IN) {
                                mPLEndpointBulkIN = mInterface.getEndpoint(i);
                            } else {
                                mPLEndpointBulkOUT = mInterface.getEndpoint(i);
                            }
                        } else if (mInterface.getEndpoint(i).getType() == UsbConstants.USB_ENDPOINT_XFER_INT) {
                            if (mInterface.getEndpoint(i).getDirection() == UsbConstants.USB_DIR_IN) {
                                mPLEndpointIntr = mInterface.getEndpoint(i);
                            }
                        } else {
                            Log.i(TAG, "Not any ep");
                        }
                    }
                    Log.i(TAG, "setPLEndpoints succeeded");
                    return;
                } else {
                    Log.d(TAG, "claim interface failed");
                    connection.close();
                }
            }
        }
        // Reached when the interface is null, openDevice returns null or the claim fails.
        Log.i(TAG, "USB interface not found");
    }

    /**
     * Runs "toolbox ls" on the device node and accepts it only when the output equals the name
     * exactly; since ls prints a file's path back as given, a match means the node exists. Output
     * lines are joined without separators, and any IOException yields false.
     */
    boolean DoubleVerifyDeviceName(String device) {
        BufferedReader reader = null;
        Process process;
	    String verify;
	    boolean testresult = false;
        final String command = "toolbox ls " + device;

	    try {
		    Log.d(TAG, "cmd:" + command);
		    process = Runtime.getRuntime().exec(command);
		    reader = new BufferedReader(
				    new InputStreamReader(process.getInputStream(), Charset.defaultCharset()));
		    StringBuilder sb = new StringBuilder();
		    String buffer;

		    while ((buffer = reader.readLine()) != null) {
			    sb.append(buffer);
		    }

		    verify = sb.toString();
		    Log.d(TAG, "verify: " + verify);

		    // compareTo returning 0 means exact equality, so extra text or an error message fails
		    // the check.
		    if (device.compareTo(verify) == 0) {
			    testresult = true;
		    }
	    } catch (IOException e) {
		    e.printStackTrace();
	    } finally {
		    if (reader != null) {
			    try {
				    reader.close();
			    } catch (IOException e) {
				    e.printStackTrace();
			    }
		    }
	    }

	    return testresult;
    }

    /**
     * Returns true only when a listed, verified device already has permission and is taken on the
     * spot. If permission is missing, it is requested and the scan goes on, so the method can
     * return false while a grant later opens the device through the receiver.
     */
    public synchronized boolean enumerate() {
        Log.i(TAG, "enumerating");

        // The manager passed to the constructor is replaced here by one fetched from the context.
        mManager = (UsbManager) mContext.getSystemService(Context.USB_SERVICE);

        HashMap<String, UsbDevice> devlist;
        Iterator<UsbDevice> deviter;
        devlist = mManager.getDeviceList();
        deviter = devlist.values().iterator();

        // The broadcast carries ACTION_USB_PERMISSION, which the receiver registered below filters
        // on.
        PendingIntent permissionIntent = PendingIntent.getBroadcast(mContext, 0, new Intent(ACTION_USB_PERMISSION), 0);

        while (deviter.hasNext()) {
            UsbDevice device = deviter.next();

            for (int i = 0; i < iSupportedDevListCnt; i++) {
                // Example: vendor 0x67B and product 0x2303 format as "067B:2303", which matches a
                // list entry.
                if (String.format("%04X:%04X", device.getVendorId(), device.getProductId()).equals(Supported_VID_PID.get(i))) {
					if (DoubleVerifyDeviceName(device.getDeviceName())) {
						IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
						filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
						// The receiver is registered before the permission request so the answer
						// cannot arrive unheard; it also hears detach events, and end is where it
						// is unregistered.
						mContext.registerReceiver(mPermissionReceiver, filter);

						if (mManager.hasPermission(device)) {
							getInformation(device);
							return true;
						}
						mManager.requestPermission(device, permissionIntent);
					}
                }
            }
        }
        Log.i(TAG, "no devices found");
        return false;
    }
    
    /**
     * Handles detach by ending only when the detached device has the same name as the open
     * mDevice. On a granted permission it checks the device's VID:PID against the list again
     * before calling getInformation.
     */
    private final BroadcastReceiver mPermissionReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
            Log.i(TAG, "Enter BroadcastReceiver" + action);

            // Only logged; the filter built in enumerate does not include this action.
            if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
                Log.i(TAG, "lib:ACTION_USB_DEVICE_ATTACHED");
            } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
		    if(device != null) {
			String deviceName = device.getDeviceName();
			if((mDevice != null) && (mDevice.getDeviceName().equals(deviceName))) {
				Log.d(TAG, "USB interface removed");
				end();
			}
		    }
                Log.i(TAG, "ACTION_USB_DEVICE_DETACHED");
            } else if (action.equals(ACTION_USB_PERMISSION)) {

                // This locks the receiver object, not the driver; getInformation takes the driver
                // lock itself.
                synchronized (this) {
                    boolean permission = intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false);
                    if (!permission) {
                        Log.i(TAG, "Permission not granted :(");
                    } else {

                        if (device != null) {
                            String strDevVIDPID = String.format("%04X:%04X", device.getVendorId(), device.getProductId());
                            for (int i = 0; i < iSupportedDevListCnt; i++) {
                                if (strDevVIDPID.equals(Supported_VID_PID.get(i))) {
                                    getInformation(device);
                                    return;
                                }
                            }
                            Log.i(TAG, strDevVIDPID + " device not present!");
                        }
                        Log.i(TAG, "ACTION_USB_PERMISSION: Permission granted");
                    }
                }
            }
            Log.i(TAG, "Leave BroadcastReceiver");
        }
    };

    /**
     * Opens the device only when nothing is connected, so a second grant while a device is open
     * only updates mDetectedDevice. Permission is marked even if opening failed; init then stops
     * on mDevice being null.
     */
    private synchronized void getInformation(UsbDevice device) {

        mDetectedDevice = device;
        if (!isConnected()) {
            setUsbInterfaces(mDetectedDevice);
            bHasPermission = true;
        }
    }

    /**
     * init already writes 9600 baud, 8 data bits, 1 stop bit and no parity; setup then overwrites
     * that with the requested values. Returns false if either step fails.
     */
    public synchronized boolean InitByPortSetting(BaudRate baudRate, DataBits dataBits, StopBits stopBits, Parity parity, FlowControl flowControl)
    {
        if (!init()) {
            return false;
        }
        if (setup(baudRate, dataBits, stopBits, parity, flowControl) < 0) {
            Log.d(TAG, "fail to InitByPortSetting");
            return false;
        }

        return true;
    }

    /**
     * Needs permission, an open device and a successful chip setup sequence, checked in that
     * order.
     */
    private synchronized boolean init() {
        if (!bHasPermission) {
            Log.d(TAG, "has not permission to access usb device");
            return false;
        }

        if (mDevice == null) {
            Log.i(TAG, "mDevice == null");
            return false;
        }
        int iRet = initPL2303Chip(mDeviceConnection);
        if (iRet < 0) {
            Log.d(TAG, "fail to init:initPL2303Chip" + iRet);
            return false;
        }
        return true;
    }

    /**
     * Does nothing once mDevice is null, so a second call, or a call after a detach already ended
     * the device, leaves the receiver registration alone.
     */
    public synchronized void end() {
        if (mDevice != null) {
            mContext.unregisterReceiver(mPermissionReceiver);
            setUsbInterfaces(null);
        }
    }

    /**
     * A device counts as connected only with both bulk endpoints found.
     */
    public synchronized boolean isConnected() {
        return ((mDevice != null) && (mPLEndpointBulkIN != null) && (mPLEndpointBulkOUT != null));
    }

    private synchronized void SetThreadDelayTime(int iBaudRate) {
        switch (iBaudRate) {
            case 75:
                break;
            case 150:
                break;
            case 300:
                break;
            case 600:
                break;
            case 1200:
                break;
            case 1800:
                break;
            case 2400:
                break;
            case 4800:
                break;
            case 9600:
                break;
            case 14400:
                break;
            case 19200:
                break;
            case 38400:
                break;
            case 57600:
                break;
            case 115200:
                break;
            case 230400:
                break;
            case 460800:
                break;
            case 614400:
                break;
            case 921600:
                break;
            case 1228800:
                break;
            case 2457600:
                break;
            case 3000000:
                break;
            case 6000000:
                break;
            default: {
                Log.d(TAG, "Baudrate not supported");
                break;
            }
        }
        return;
    }

    /**
     * Needs an open device, since mDeviceConnection and mPLEndpointBulkIN are set only by
     * setUsbInterfaces. Sleeps 20 ms, then reads up to bytes.length bytes with a 200 ms timeout,
     * returning the byte count or a negative value; the sleep can throw InterruptedException.
     */
    public synchronized int read(byte[] bytes) throws Exception {
        Thread.sleep(20);
        final int len = mDeviceConnection.bulkTransfer(mPLEndpointBulkIN, bytes, bytes.length, 200);
	if (len < 0) {
	    Log.d(TAG, String.format("fail to read %d bytes", bytes.length));
	} else {
	    Log.d(TAG, String.format("read %d bytes out of %d", len, bytes.length));
	}
        return len;
    }

    /**
     * Sends the first size bytes of the array over the bulk OUT endpoint and returns the count
     * written or a negative value.
     */
    public synchronized int write(byte[] bytes, int size) {
        final int len = mDeviceConnection.bulkTransfer(mPLEndpointBulkOUT, bytes, size, WrCTRLTransferTimeOut);
	if (len < 0) {
	    Log.d(TAG, String.format("fail to write %d bytes", size));
	} else {
	    Log.d(TAG, String.format("write %d bytes out of %d", len, size));
	}
        return len;
    }

    /**
     * Reads the device's current line coding into mPortSetting, fills all seven bytes from the
     * arguments and writes it back. Returns 0 on success, the negative transfer result if either
     * transfer fails, or -2 to -5 from the default branches.
     */
    public synchronized int setup(BaudRate baudRate, DataBits dataBits, StopBits stopBits, Parity parity, FlowControl flowControl) {
        // baudRate
        int iBaudrate = 9600;

        // Request type 0xa1 with request 0x21 is the standard USB CDC class request that reads the
        // seven-byte line coding.
        int ret =
            mDeviceConnection.controlTransfer(
                    0xa1, 0x21, 0, 0, mPortSetting, 7, 100);
        if (ret < 0) {
            Log.d(TAG, "fail to setup:get line request");
            return ret;
        }

        switch (baudRate) {
            case B0:
                iBaudrate = 0;
                break;
            case B75:
                iBaudrate = 75;
                break;
            case B150:
                iBaudrate = 150;
                break;
            case B300:
                iBaudrate = 300;
                break;
            case B600:
                iBaudrate = 600;
                break;
            case B1200:
                iBaudrate = 1200;
                break;
            case B1800:
                iBaudrate = 1800;
                break;
            case B2400:
                iBaudrate = 2400;
                break;
            case B4800:
                iBaudrate = 4800;
                break;
            case B9600:
                iBaudrate = 9600;
                break;
            case B14400:
                iBaudrate = 14400;
                break;
            case B19200:
                iBaudrate = 19200;
                break;
            case B38400:
                iBaudrate = 38400;
                break;
            case B57600:
                iBaudrate = 57600;
                break;
            case B115200:
                iBaudrate = 115200;
                break;
            case B230400:
                iBaudrate = 230400;
                break;
            case B460800:
                iBaudrate = 460800;
                break;
            case B614400:
                iBaudrate = 614400;
                break;
            case B921600:
                iBaudrate = 921600;
                break;
            case B1228800:
                iBaudrate = 1228800;
                break;
            case B2457600:
                iBaudrate = 2457600;
                break;
            case B3000000:
                iBaudrate = 3000000;
                break;
            case B6000000:
                iBaudrate = 6000000;
                break;
            default: {
                Log.d(TAG, "Baudrate not supported");
                return -2;
            }
        }

        Log.d(TAG, "setup:" + iBaudrate);
        // Little-endian split: 115200 is 0x0001C200, giving bytes 0x00, 0xC2, 0x01, 0x00.
        mPortSetting[0] = (byte) ((iBaudrate) & 0x000000FF);
        mPortSetting[1] = (byte) ((iBaudrate >> 8) & 0x000000FF);
        mPortSetting[2] = (byte) ((iBaudrate >> 16) & 0x000000FF);
        mPortSetting[3] = (byte) ((iBaudrate >> 24) & 0x000000FF);

        switch (stopBits) {
            case S1:
                mPortSetting[4] = 0;
                break;

            case S2:
                mPortSetting[4] = 1;
                break;

            default: {
                Log.d(TAG, "Stopbit setting not supported");
                return -3;
            }
        }

        switch (parity) {
            case NONE:
                mPortSetting[5] = 0;
                break;

            case ODD:
                mPortSetting[5] = 1;
                break;

            case EVEN:
                mPortSetting[5] = 2;
                break;

            default: {
                Log.d(TAG, "Parity setting not supported");
                return -4;
            }
        }

        switch (dataBits) {
            case D5:
                mPortSetting[6] = 5;
                break;

            case D6:
                mPortSetting[6] = 6;
                break;

            case D7:
                mPortSetting[6] = 7;
                break;

            case D8:
                mPortSetting[6] = 8;
                break;

            default: {
                Log.d(TAG, "Databit setting not supported");
                return -5;
            }
        }

        // Request type 0x21 with request 0x20 is the standard USB CDC class request that writes
        // the line coding.
        ret = mDeviceConnection.controlTransfer(
                0x21, 0x20, 0, 0, mPortSetting, 7, 100);
        if (ret < 0) {
            Log.e(TAG, "Error in setting serial configuration");
        } else {
            // A successful transfer returns the byte count, 7 here, which is folded to 0 so
            // callers need only test for a negative value.
            ret = 0;
        }
        return ret;
    }

    /**
     * Sends a fixed sequence of vendor control requests and returns the first negative result, so
     * later steps are skipped on any failure. The bytes read into iBuf are never inspected. It
     * ends by applying a default line setting.
     */
    private synchronized int initPL2303Chip(UsbDeviceConnection connect) {
        int ret;
        // Cleared at the start of each run; only checkRS485Mode sets it to true.
        isRS485Mode = false;

        // Per the USB request-type layout, 0xc0 is a vendor request from device to host and 0x40 a
        // vendor request from host to device, both addressed to the device.
        int vendCmdGetData = 0xc0;
        int vendCmdSetData = 0x40;
        int vendCmd1 = 1;
        int vendValSet = 0x0404;
        byte[] iBuf = new byte[1];

        ret = connect.controlTransfer(
                vendCmdGetData, vendCmd1, 0x8484, 0, iBuf, 1, 100);
        if (ret < 0) {
            Log.d(TAG, "fail to initPL2303Chip");
            return ret;
        }

        ret = connect.controlTransfer(
                vendCmdSetData, vendCmd1, vendValSet, 0, null, 0, 100);
        if (ret < 0) {
            Log.d(TAG, "fail to initPL2303Chip");
            return ret;
        }

        ret = connect.controlTransfer(
                vendCmdGetData, vendCmd1, 0x8484, 0, iBuf, 1, 100);
        if (ret < 0) {
            Log.d(TAG, "fail to initPL2303Chip");
            return ret;
        }
        ret = connect.controlTransfer(
                vendCmdGetData, vendCmd1, 0x8383, 0, iBuf, 1, 100);
        if (ret < 0) {
            Log.d(TAG, "fail to initPL2303Chip");
            return ret;
        }

        ret = connect.controlTransfer(
                vendCmdGetData, vendCmd1, 0x8484, 0, iBuf, 1, 100);
        if (ret < 0) {
            Log.d(TAG, "fail to initPL2303Chip");
            return ret;
        }

        ret = connect.controlTransfer(
                vendCmdSetData, vendCmd1, vendValSet, 1, null, 0, 100);
        if (ret < 0) {
            Log.d(TAG, "fail to initPL2303Chip");
            return ret;
        }

        ret = connect.controlTransfer(
                vendCmdGetData, vendCmd1, 0x8484, 0, iBuf, 1, 100);
        if (ret < 0) {
            Log.d(TAG, "fail to initPL2303Chip");
            return ret;
        }

        ret = connect.controlTransfer(
                vendCmdGetData, vendCmd1, 0x8383, 0, iBuf, 1, 100);
        if (ret < 0) {
            Log.d(TAG, "fail to initPL2303Chip");
            return ret;
        }

        // Chooses between two request pairs according to isRS485Mode as it stands after the clear
        // above.
        if (isRS485Mode) {
            ret = connect.controlTransfer(
                    vendCmdSetData, vendCmd1, 0, 0x031, null, 0, 100);
            if (ret < 0) {
                Log.d(TAG, "fail to initPL2303Chip");
                return ret;
            }

            ret = connect.controlTransfer(
                    vendCmdSetData, vendCmd1, 0x0001, 0x0008, null, 0, 100);
            if (ret < 0) {
                Log.d(TAG, "fail to initPL2303Chip");
                return ret;
            }
            Log.d(TAG, "RS485 Mode detected");
        } else {
            ret = connect.controlTransfer(
                    vendCmdSetData, vendCmd1, 0, 1, null, 0, 100);
            if (ret < 0) {
                Log.d(TAG, "fail to initPL2303Chip");
                return ret;
            }

            ret = connect.controlTransfer(
                    vendCmdSetData, vendCmd1, 0x0001, 0x0000, null, 0, 100);
            if (ret < 0) {
                Log.d(TAG, "fail to initPL2303Chip");
                return ret;
            }
            Log.d(TAG, "RS232 Mode detected");
        }
        ret = connect.controlTransfer(
                vendCmdSetData, vendCmd1, 0x0002, 0x0044, null, 0, 100);
        if (ret < 0) {
            Log.d(TAG, "fail to initPL2303Chip");
            return ret;
        }

        // Gives the port a known 9600 8N1 setting even if the caller never calls setup itself.
        int iR = setup(BaudRate.B9600, DataBits.D8, StopBits.S1, Parity.NONE, FlowControl.OFF);
        if (iR < 0) {
            Log.d(TAG, "fail to initPL2303Chip: setup");
            return iR;
        }

        return 0;
    }

    /**
     * Sends one vendor write and then one vendor read; the byte read is discarded, so the result
     * only tells whether both transfers succeeded (0) or not (negative).
     */
    private synchronized int checkPL2303ChipType(UsbDeviceConnection connect) {
        int ret;
        int vendCmdGetData = 0xc0;
        int vendCmdSetData = 0x40;
        int vendCmd1 = 1;

        byte[] iBuffer = new byte[1];

        ret = connect.controlTransfer(
                vendCmdSetData, vendCmd1, 0x0001, 0x00FF, null, 0, 100);
        if (ret < 0) {
            Log.d(TAG, "fail to checkPL2303ChipType");
            return ret;
        }

        ret = connect.controlTransfer(
                vendCmdGetData, vendCmd1, 0x8181, 0, iBuffer, 1, 100);
        if (ret < 0) {
            Log.d(TAG, "fail to checkPL2303ChipType");
            return ret;
        }

        return 0;
    }

    /**
     * Runs read, write, read, read vendor requests and stops at the first negative result. Only
     * the last read's byte matters: a value of 8 sets isRS485Mode true, while any other value
     * leaves it as it was.
     */
    private synchronized int checkRS485Mode(UsbDeviceConnection connect) {
        int ret;
        int vendCmdGetData = 0xc0;
        int vendCmdSetData = 0x40;
        int vendCmd1 = 1;

        byte[] iBuffer = new byte[1];

        ret = connect.controlTransfer(
                vendCmdGetData, vendCmd1, 0x8484, 0, iBuffer, 1, 100);
        if (ret < 0) {
            Log.d(TAG, "fail to CheckRS485Mode:read");
            return ret;
        }

        ret = connect.controlTransfer(
                vendCmdSetData, vendCmd1, 0x0404, 0x0009, null, 0, 100);
        if (ret < 0) {
            Log.d(TAG, "fail to CheckRS485Mode:write");
            return ret;
        }

        ret = connect.controlTransfer(
                vendCmdGetData, vendCmd1, 0x8484, 0, iBuffer, 1, 100);
        if (ret < 0) {
            Log.d(TAG, "fail to CheckRS485Mode:read");
            return ret;
        }

        ret = connect.controlTransfer(
                vendCmdGetData, vendCmd1, 0x8383, 0, iBuffer, 1, 100);
        if (ret < 0) {
            Log.d(TAG, "fail to CheckRS485Mode:read");
            return ret;
        }

        // Example: if the final read returns 0x08, the RS485 branch in initPL2303Chip would be
        // taken on its next check of the flag; 0x00 changes nothing.
        if (iBuffer[0] == 0x008) {
            isRS485Mode = true;
        }

        return 0;
    }
}
