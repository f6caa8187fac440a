package com.norrivia.MTools;

public class MTools implements MToolsConstants {
/**
 * Get the version of the MeteringSDK as a string.
 */
  public static String GetVersionAsString() throws MException {
    return MToolsJNI.GetVersionAsString();
  }

/**
 * Validate an IP address. An exception is raised if the value is not OK.
 */
  public static void ValidateIPAddress(String address) throws MException {
    // Returns normally only when the address is accepted; any rejection comes as MException.
    MToolsJNI.ValidateIPAddress(address);
  }

/**
 * Validate an A-Profile Application Title. An exception is raised if the value
 * is not OK.
 */
  public static void ValidateApTitle(String apTitle) throws MException {
    // Returns normally only when the title is accepted; any rejection comes as MException.
    MToolsJNI.ValidateApTitle(apTitle);
  }

/**
 * Retrieve the list of available ports.
 */
  public static String[] GetAvailablePortNames() throws MException {
    return MToolsJNI.GetAvailablePortNames();
  }

/**
 * Return true if the port is actually a Bluetooth endpoint.
 *
 */
  public static boolean IsBluetooth(String portName) throws MException {
    // portName is one of the names as returned by GetAvailablePortNames.
    return MToolsJNI.IsBluetooth(portName);
  }

  public static String BytesToHexString(byte[] input) throws MException {
    return MToolsJNI.BytesToHexString(input);
  }

  public static byte[] HexStringToBytes(String input) throws MException {
    return MToolsJNI.HexStringToBytes(input);
  }

  /**
   * Takes the hex text as bytes rather than a String, unlike HexStringToBytes.
   */
  public static byte[] HexToBytes(byte[] line) throws MException {
    return MToolsJNI.HexToBytes(line);
  }

}
