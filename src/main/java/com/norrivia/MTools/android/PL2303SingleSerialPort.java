/*
 * Adapts a single PL2303 USB serial adapter to the buffered serial-port base class. Port discovery
 * builds a name of the form "PL2303 Serial VVVV:PPPP {usb#DDDD}" from the one device the driver
 * detects, and connect() rebuilds that name and accepts only an exact match. Once the name
 * matches, the port settings held in the base class are translated into driver enums and applied,
 * and then the buffering threads start. Those threads read through doBackgroundRead while writes
 * arrive through doWrite, and both methods are synchronized on this port. disconnect() ends the
 * driver, drops it and stops the threads.
 */
package com.norrivia.MTools.android;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * PL2303 specialization of {@link com.norrivia.MTools.android.AbstractBufferedSerialPort},
 * using the {@link com.norrivia.MTools.android.PL2303Driver}.
 */
public class PL2303SingleSerialPort extends AbstractBufferedSerialPort
{
   // -------------------------------------------------------------------------
   // Member Data
   // -------------------------------------------------------------------------

   private Context context = null;
   /**
    * Null whenever no driver is held; disconnect() resets it, and isConnected(), disconnect() and
    * doConfigurePortParameters() test it before using the driver.
    */
   private PL2303Driver plDevice = null;

   // -------------------------------------------------------------------------
   // Construction
   // -------------------------------------------------------------------------

   public PL2303SingleSerialPort()
   {
      super();
   }

   /**
    * Connects immediately, so a name that does not match the detected adapter makes construction
    * throw.
    */
   public PL2303SingleSerialPort(final String usbPortName) throws Exception
   {
      this();
      connect(usbPortName);
   }

   // -------------------------------------------------------------------------
   // Static Methods
   // -------------------------------------------------------------------------

   static public String[] getAvailablePortNames(final boolean uniqueNames) throws Exception
   {
      ArrayList<String> portNames = new ArrayList<String>();
      // At most one name is added, since the driver reports a single detected device.
      addAvailablePortNames(portNames, uniqueNames);
      String[] result = portNames.toArray(new String[portNames.size()]);
      // Sorting gives callers a lexically ordered array regardless of the order in which names
      // were added to the list.
      Arrays.sort(result);
      return result;
   }

   static public void addAvailablePortNames(final ArrayList<String> portNames, final boolean uniqueNames) throws Exception
   {
      Context appContext = ContextSingleton.getContext();
      // A separate driver instance is used only for probing, and it is ended only when enumerate()
      // succeeds.
      PL2303Driver testDevice = new PL2303Driver((UsbManager) appContext.getSystemService(Context.USB_SERVICE), appContext, "SerialPort");
      if (testDevice.enumerate())
      {
         UsbDevice usbDevice = testDevice.getDetectedDevice();
         // Hex fields are uppercase and zero-padded to at least four digits, so vendor 0x1234,
         // product 0x5678 and device id 1002 give "PL2303 Serial 1234:5678 {usb#03EA}"; connect()
         // must rebuild the same string for the port to open.
         if (usbDevice != null)
            portNames.add(String.format("PL2303 Serial %04X:%04X {usb#%04X}", usbDevice.getVendorId(), usbDevice.getProductId(), usbDevice.getDeviceId()));
         testDevice.end();
      }
   }

   /**
    * Returns "usb" for any name starting with "PL2303" and an empty string otherwise; a null
    * name throws NullPointerException.
    */
   static public String getPortType(final String portName) throws Exception
   {
      String result = "";
      if (portName.startsWith("PL2303"))
         result = "usb";
      return result;
   }

   // -------------------------------------------------------------------------
   // Connection
   // -------------------------------------------------------------------------

   public void connect(final String usbPortName) throws Exception
   {
      // close() is called before context and plDevice are replaced.
      close();
      context = ContextSingleton.getContext();
      plDevice = new PL2303Driver((UsbManager) context.getSystemService(Context.USB_SERVICE), context, "SerialPort");

      boolean deviceFound = false;
      if (plDevice.enumerate())
      {
         UsbDevice usbDevice = plDevice.getDetectedDevice();
         // Uses the same format as addAvailablePortNames, so only a name taken from that listing,
         // with identical case and padding, matches.
         String checkName = String.format("PL2303 Serial %04X:%04X {usb#%04X}", usbDevice.getVendorId(), usbDevice.getProductId(), usbDevice.getDeviceId());
         deviceFound = usbPortName.equals(checkName);
      }
      if (deviceFound)
      {
         // The driver is initialized with the current settings before the buffering threads are
         // started.
         doConnectOrConfigure(true);
         startBufferingThreads();
      }
      else
      {
         // Thrown both when enumeration finds nothing and when the detected device produces a
         // different name.
         throw new Exception("Device '" + usbPortName + "' not open");
      }
   }

   public void disconnect() throws Exception
   {
      // Acts only while a driver is held, so a second call does nothing.
      if (plDevice != null)
      {
         plDevice.end();
         plDevice = null;
         // The driver is ended and dropped before the buffering threads are stopped.
         killBufferingThreads();
      }
   }

   public boolean isConnected()
   {
      return plDevice != null && plDevice.isConnected();
   }

   public boolean getDcd() throws Exception
   {
      // Always reports false; carrier detect is not read from the driver.
      return false;
   }

   public void flushOutputBuffer(final int milliseconds) throws Exception
   {
      // The milliseconds argument is ignored, and only the connection check runs.
      checkConnected();
      // Not supported by the PL2303 driver
   }

   // -------------------------------------------------------------------------
   // Implementation of AbstractBufferedSerialPort
   // -------------------------------------------------------------------------

   protected void doConfigurePortParameters() throws Exception
   {
      // With no driver yet, nothing is sent; the stored settings are applied by
      // doConnectOrConfigure(true) on the next connect.
      if (plDevice != null)
         doConnectOrConfigure(false);
   }

   protected void doConfigurePortTimeouts()
   {
      // Not supported by the PL2303 driver
   }

   /**
    * Returns the driver's read count; because it is synchronized on this port, it never runs at
    * the same time as doWrite.
    */
   protected synchronized int doBackgroundRead(byte readBuffer[]) throws Exception
   {
      checkConnected();
      return plDevice.read(readBuffer);
   }

   protected synchronized int doWrite(byte writeBuffer[], final int offset, final int numBytes) throws Exception
   {
      checkConnected();
      // With offset 0 the caller's array goes straight to the driver along with numBytes.
      // Otherwise the slice is copied first: offset 4 and numBytes 10 copy writeBuffer[4..13] into
      // a new 10-byte array.
      if (offset == 0)
         return plDevice.write(writeBuffer, numBytes);
      byte[] buffer = new byte[numBytes];
      System.arraycopy(writeBuffer, offset, buffer, 0, numBytes);
      return plDevice.write(buffer, numBytes);
   }

   // -------------------------------------------------------------------------
   // Implementation
   // -------------------------------------------------------------------------

   // onConnect == true initializes the device on connect; otherwise only reconfigures it
   private void doConnectOrConfigure(final boolean onConnect) throws Exception
   {
      PL2303Driver.BaudRate baudRate;
      // Only these exact rates map to driver constants; any other value, including VALID_BAUDS
      // entries such as 28800 or 500000, throws before the driver is touched.
      switch (baud)
      {
         case 75:
            baudRate = PL2303Driver.BaudRate.B75;
            break;
         case 150:
            baudRate = PL2303Driver.BaudRate.B150;
            break;
         case 300:
            baudRate = PL2303Driver.BaudRate.B300;
            break;
         case 600:
            baudRate = PL2303Driver.BaudRate.B600;
            break;
         case 1200:
            baudRate = PL2303Driver.BaudRate.B1200;
            break;
         case 2400:
            baudRate = PL2303Driver.BaudRate.B2400;
            break;
         case 4800:
            baudRate = PL2303Driver.BaudRate.B4800;
            break;
         case 9600:
            baudRate = PL2303Driver.BaudRate.B9600;
            break;
         case 14400:
            baudRate = PL2303Driver.BaudRate.B14400;
            break;
         case 19200:
            baudRate = PL2303Driver.BaudRate.B19200;
            break;
         case 38400:
            baudRate = PL2303Driver.BaudRate.B38400;
            break;
         case 57600:
            baudRate = PL2303Driver.BaudRate.B57600;
            break;
         case 115200:
            baudRate = PL2303Driver.BaudRate.B115200;
            break;
         case 230400:
            baudRate = PL2303Driver.BaudRate.B230400;
            break;
         case 460800:
            baudRate = PL2303Driver.BaudRate.B460800;
            break;
         case 614400:
            baudRate = PL2303Driver.BaudRate.B614400;
            break;
         case 921600:
            baudRate = PL2303Driver.BaudRate.B921600;
            break;
         case 1228800:
            baudRate = PL2303Driver.BaudRate.B1228800;
            break;
         case 2457600:
            baudRate = PL2303Driver.BaudRate.B2457600;
            break;
         case 3000000:
            baudRate = PL2303Driver.BaudRate.B3000000;
            break;
         case 6000000:
            baudRate = PL2303Driver.BaudRate.B6000000;
            break;
         default:
            throw new Exception("PL2303 Baud rate not supported: " + Integer.toString(baud));
      }

      // Any data-bits value other than 7, not only 8, is sent as D8; any stop-bits value other
      // than one, including one-and-a-half, is sent as S2.
      PL2303Driver.DataBits dataBits = this.dataBits == DATA_BITS_7 ? PL2303Driver.DataBits.D7 : PL2303Driver.DataBits.D8;
      PL2303Driver.StopBits stopBits = this.stopBits == STOP_BITS_ONE ? PL2303Driver.StopBits.S1 : PL2303Driver.StopBits.S2;

      PL2303Driver.Parity parity;
      // Mark parity and any unrecognized parity value raise the same exception.
      switch (parityBits)
      {
         case SerialInterface.PARITY_NONE:
            parity = PL2303Driver.Parity.NONE;
            break;
         case SerialInterface.PARITY_ODD:
            parity = PL2303Driver.Parity.ODD;
            break;
         case SerialInterface.PARITY_EVEN:
            parity = PL2303Driver.Parity.EVEN;
            break;
         case SerialInterface.PARITY_SPACE:
            throw new Exception("PL2303 Space parity not supported");
         case SerialInterface.PARITY_MARK:
         default:
            throw new Exception("PL2303 Mark parity not supported");
      }

      // DTR handshake takes precedence over RTS handshake because the driver accepts only one
      // flow-control mode. The enable, disable and toggle modes leave flow control off.
      PL2303Driver.FlowControl flowControl = PL2303Driver.FlowControl.OFF;
      if (dtrControl == SerialInterface.DTR_CONTROL_HANDSHAKE)
         flowControl = PL2303Driver.FlowControl.DTRDSR;
      else if (rtsControl == SerialInterface.RTS_CONTROL_HANDSHAKE)
         flowControl = PL2303Driver.FlowControl.RTSCTS;

      // The connect path initializes the device, while later configuration changes go through
      // setup() on the driver that is already open.
      if (onConnect)
         plDevice.InitByPortSetting(baudRate, dataBits, stopBits, parity, flowControl);
      else
         plDevice.setup(baudRate, dataBits, stopBits, parity, flowControl);
   }
}
