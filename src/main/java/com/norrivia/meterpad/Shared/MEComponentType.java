/*
 * Names the component types as plain int constants numbered in sequence from 0, so they can index
 * arrays, serve as switch labels and cross JNI without conversion. Nothing checks that an int
 * passed around is one of these values.
 */
package com.norrivia.meterpad.Shared;

public final class MEComponentType {
  public final static int COMP_METERING = 0;
  public final static int COMP_CONSTANTS = 1;
  public final static int COMP_DEMAND = 2;
  public final static int COMP_LOGS_CFG = 3;
  public final static int COMP_SPEC_FEATURES = 4;
  public final static int COMP_SERV_TEST = 5;
  public final static int COMP_RATES = 6;
  public final static int COMP_SPEC_DATES = 7;
  public final static int COMP_RELAYS = 8;
  public final static int COMP_REMOTE = 9;
  public final static int COMP_PQM = 10;
  public final static int COMP_INSTRUM_IDR = 11;
  public final static int COMP_SPEC_OB = 12;
  public final static int COMP_PROPERTIES = 13;
  public final static int COMP_EVENT_NOTIFICATIONS = 14;
  public final static int COMP_NETWORK = 15;
  public final static int COMP_DNP = 16;
  public final static int COMP_BINIO = 17;
  public final static int COMP_EVENT_LOG_CFG = 18;
  public final static int COMP_ACL = 19;
  public final static int COMP_VOLTAGE_MON = 20;
  public final static int COMP_DEMAND_LIMITING = 21;
  public final static int COMP_PULSES_IDR = 22;
  public final static int COMP_DISPLAY = 23;
  public final static int COMP_EXPORT_PROPERTIES = 24;
  public final static int COMP_WAN_CONFIG = 25;
  public final static int COMP_LOSS_COMPENSATION = 26;
  public final static int COMP_SAG_SWELL = 27;
  public final static int COMP_FILTER_CONFIG = 28;
  public final static int COMP_AMI_SERVER_PUSH = 29;
  public final static int COMP_VALVE_CONFIG = 30;
  public final static int COMP_SNAPSHOT_PERIOD_CFG = 31;
  public final static int COMP_TARIFF_PLAN_CFG = 32;
  public final static int COMP_GAS_DAY_CFG = 33;
  /**
   * Both constants equal 34. The real types fill 0 to 33, so a loop from 0 while below
   * NUM_COMP_TYPES visits each of them and skips COMP_TYPE_UNSPECIFIED.
   */
  public final static int COMP_TYPE_UNSPECIFIED = 34;
  public final static int NUM_COMP_TYPES = 34;

}
