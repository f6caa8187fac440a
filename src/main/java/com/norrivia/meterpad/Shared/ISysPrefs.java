/*
 * Gives Java access to a native system-preferences object: typed lookups by name, writing values
 * and saving, numeric vectors, season and tier labels, and a meter list. The nested MeterInfo and
 * Values classes wrap native structs whose fields are read and written directly through JNI
 * accessors, so nothing is cached on the Java side. A flag records whether each Java object owns
 * its native memory. Each overridable call checks the runtime class to pick the plain or the
 * explicit native entry, so Java subclasses can act as directors.
 */
package com.norrivia.meterpad.Shared;

import com.norrivia.MTools.MException;
import com.norrivia.MTools.MVariant;

public class ISysPrefs {
  /**
   * Address of the native object; 0 once deleted.
   */
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public ISysPrefs(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Returns 0 for null, so a null wrapper reaches native code as a null pointer.
   */
  public static long getCPtr(ISysPrefs obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Finalization calls delete(), so an owned native object is freed even if delete() is never
   * called, though on the finalizer thread at an unpredictable time.
   */
  @Override
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized so an explicit delete() and finalization cannot both free the object. The flag is
   * cleared before the native free and the pointer zeroed after, so repeated calls do nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        _SharedJNI.delete_ISysPrefs(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Drops ownership before delete(), so the pointer is forgotten without freeing the native
   * object.
   */
  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  /**
   * After this, delete() and finalization no longer free the native object; the change is also
   * reported to the native side.
   */
  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    _SharedJNI.ISysPrefs_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    _SharedJNI.ISysPrefs_change_ownership(this, swigCPtr, true);
  }

  /**
   * Copies another preferences object natively. Other is passed alongside its pointer so it stays
   * reachable during the call, and a null other gives pointer 0. The copy is owned by this wrapper
   * and connected as a director.
   */
  public ISysPrefs(ISysPrefs other) {
    this(_SharedJNI.new_ISysPrefs__SWIG_0(ISysPrefs.getCPtr(other), other), true);
    _SharedJNI.ISysPrefs_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

  public ISysPrefs() {
    this(_SharedJNI.new_ISysPrefs__SWIG_1(), true);
    _SharedJNI.ISysPrefs_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

  /**
   * The MVariant is wrapped as owning its native value, so deleting or finalizing it frees that
   * value, unlike the non-owning results of GetValues and the vector getters.
   */
  public MVariant GetValue(String name) throws MException {
    return new MVariant(((getClass() == ISysPrefs.class) ? _SharedJNI.ISysPrefs_GetValue(swigCPtr, this, name) : _SharedJNI.ISysPrefs_GetValueSwigExplicitISysPrefs(swigCPtr, this, name)), true);
  }

  /**
   * The typed getters pass the name unchanged to native code and declare MException, so callers
   * must handle it; SetValue declares none.
   */
  public String getString(String name) throws MException {
    return (getClass() == ISysPrefs.class) ? _SharedJNI.ISysPrefs_getString(swigCPtr, this, name) : _SharedJNI.ISysPrefs_getStringSwigExplicitISysPrefs(swigCPtr, this, name);
  }

  public int getInt(String name) throws MException {
    return (getClass() == ISysPrefs.class) ? _SharedJNI.ISysPrefs_getInt(swigCPtr, this, name) : _SharedJNI.ISysPrefs_getIntSwigExplicitISysPrefs(swigCPtr, this, name);
  }

  public boolean getBool(String name) throws MException {
    return (getClass() == ISysPrefs.class) ? _SharedJNI.ISysPrefs_getBool(swigCPtr, this, name) : _SharedJNI.ISysPrefs_getBoolSwigExplicitISysPrefs(swigCPtr, this, name);
  }

  public double getDouble(String name) throws MException {
    return (getClass() == ISysPrefs.class) ? _SharedJNI.ISysPrefs_getDouble(swigCPtr, this, name) : _SharedJNI.ISysPrefs_getDoubleSwigExplicitISysPrefs(swigCPtr, this, name);
  }

  /**
   * val is passed as both pointer and object so it stays reachable during the native call; a null
   * val becomes pointer 0.
   */
  public void SetValue(String name, MVariant val) {
    if (getClass() == ISysPrefs.class) _SharedJNI.ISysPrefs_SetValue(swigCPtr, this, name, MVariant.getCPtr(val), val); else _SharedJNI.ISysPrefs_SetValueSwigExplicitISysPrefs(swigCPtr, this, name, MVariant.getCPtr(val), val);
  }

  /**
   * Takes no arguments, so it acts on whatever state the native object holds when called.
   */
  public void Save() throws MException {
    if (getClass() == ISysPrefs.class) _SharedJNI.ISysPrefs_Save(swigCPtr, this); else _SharedJNI.ISysPrefs_SaveSwigExplicitISysPrefs(swigCPtr, this);
  }

  /**
   * Returns a non-owning Values wrapper: deleting it only clears the pointer and leaves the native
   * struct to its owner.
   */
  public Values GetValues() {
    return new Values(((getClass() == ISysPrefs.class) ? _SharedJNI.ISysPrefs_GetValues(swigCPtr, this) : _SharedJNI.ISysPrefs_GetValuesSwigExplicitISysPrefs(swigCPtr, this)), false);
  }

  /**
   * The vectord results are also wrapped without ownership, so Java never frees them.
   */
  public vectord GetKYZValues() {
    return new vectord(((getClass() == ISysPrefs.class) ? _SharedJNI.ISysPrefs_GetKYZValues(swigCPtr, this) : _SharedJNI.ISysPrefs_GetKYZValuesSwigExplicitISysPrefs(swigCPtr, this)), false);
  }

  public vectord GetKeDefaults() {
    return new vectord(((getClass() == ISysPrefs.class) ? _SharedJNI.ISysPrefs_GetKeDefaults(swigCPtr, this) : _SharedJNI.ISysPrefs_GetKeDefaultsSwigExplicitISysPrefs(swigCPtr, this)), false);
  }

  public vectord GetKh() {
    return new vectord(((getClass() == ISysPrefs.class) ? _SharedJNI.ISysPrefs_GetKh(swigCPtr, this) : _SharedJNI.ISysPrefs_GetKhSwigExplicitISysPrefs(swigCPtr, this)), false);
  }

  /**
   * season and tier go to native code unchecked; no range check is made in Java.
   */
  public String GetSeasonLabel(int season) {
    return (getClass() == ISysPrefs.class) ? _SharedJNI.ISysPrefs_GetSeasonLabel(swigCPtr, this, season) : _SharedJNI.ISysPrefs_GetSeasonLabelSwigExplicitISysPrefs(swigCPtr, this, season);
  }

  public String GetTierLabel(int tier) {
    return (getClass() == ISysPrefs.class) ? _SharedJNI.ISysPrefs_GetTierLabel(swigCPtr, this, tier) : _SharedJNI.ISysPrefs_GetTierLabelSwigExplicitISysPrefs(swigCPtr, this, tier);
  }

  public int GetTotalTierIndex() {
    return (getClass() == ISysPrefs.class) ? _SharedJNI.ISysPrefs_GetTotalTierIndex(swigCPtr, this) : _SharedJNI.ISysPrefs_GetTotalTierIndexSwigExplicitISysPrefs(swigCPtr, this);
  }

  /**
   * The meter list comes back as an opaque pointer wrapper that Java does not own.
   */
  public SWIGTYPE_p_std__vectorT_MECommon__ISysPrefs__MeterInfo_t GetMeters() {
    return new SWIGTYPE_p_std__vectorT_MECommon__ISysPrefs__MeterInfo_t(((getClass() == ISysPrefs.class) ? _SharedJNI.ISysPrefs_GetMeters(swigCPtr, this) : _SharedJNI.ISysPrefs_GetMetersSwigExplicitISysPrefs(swigCPtr, this)), false);
  }

  /**
   * Wraps one native meter record. The pointer constructor and getCPtr are package-private, so
   * outside code creates instances only through the four-value constructor.
   */
  public static class MeterInfo {
    long swigCPtr;
    boolean swigCMemOwn;

    MeterInfo(long cPtr, boolean cMemoryOwn) {
      swigCMemOwn = cMemoryOwn;
      swigCPtr = cPtr;
    }

    static long getCPtr(MeterInfo obj) {
      return (obj == null) ? 0 : obj.swigCPtr;
    }

    @Override
    protected void finalize() {
      delete();
    }

    /**
     * Same guarded delete as the outer class: owned records are freed once, borrowed ones only
     * forgotten.
     */
    public synchronized void delete() {
      if (swigCPtr != 0) {
        if (swigCMemOwn) {
          swigCMemOwn = false;
          _SharedJNI.delete_ISysPrefs_MeterInfo(swigCPtr);
        }
        swigCPtr = 0;
      }
    }

    /**
     * Creates an owned native record from the four values; Java frees it on delete or
     * finalization.
     */
    public MeterInfo(int aMeterFamily, int aMeterType, boolean aProgramDevelopentEnabled, boolean aTasksEnabled) {
      this(_SharedJNI.new_ISysPrefs_MeterInfo(aMeterFamily, aMeterType, aProgramDevelopentEnabled, aTasksEnabled), true);
    }

    /**
     * Each setter writes the native field at once and each getter reads it back, so two wrappers
     * of one pointer see each other's changes.
     */
    public void setMeterFamily(int value) {
      _SharedJNI.ISysPrefs_MeterInfo_MeterFamily_set(swigCPtr, this, value);
    }

    public int getMeterFamily() {
      return _SharedJNI.ISysPrefs_MeterInfo_MeterFamily_get(swigCPtr, this);
    }

    public void setMeterType(int value) {
      _SharedJNI.ISysPrefs_MeterInfo_MeterType_set(swigCPtr, this, value);
    }

    public int getMeterType() {
      return _SharedJNI.ISysPrefs_MeterInfo_MeterType_get(swigCPtr, this);
    }

    public void setProgramDevelopentEnabled(boolean value) {
      _SharedJNI.ISysPrefs_MeterInfo_ProgramDevelopentEnabled_set(swigCPtr, this, value);
    }

    public boolean getProgramDevelopentEnabled() {
      return _SharedJNI.ISysPrefs_MeterInfo_ProgramDevelopentEnabled_get(swigCPtr, this);
    }

    public void setTasksEnabled(boolean value) {
      _SharedJNI.ISysPrefs_MeterInfo_TasksEnabled_set(swigCPtr, this, value);
    }

    public boolean getTasksEnabled() {
      return _SharedJNI.ISysPrefs_MeterInfo_TasksEnabled_get(swigCPtr, this);
    }

  }

  /**
   * Wraps a native struct of settings with plain field accessors. It makes no runtime-class
   * checks, so a Java subclass overriding an accessor changes only Java callers.
   */
  public static class Values {
    long swigCPtr;
    boolean swigCMemOwn;

    Values(long cPtr, boolean cMemoryOwn) {
      swigCMemOwn = cMemoryOwn;
      swigCPtr = cPtr;
    }

    static long getCPtr(Values obj) {
      return (obj == null) ? 0 : obj.swigCPtr;
    }

    @Override
    protected void finalize() {
      delete();
    }

    public synchronized void delete() {
      if (swigCPtr != 0) {
        if (swigCMemOwn) {
          swigCMemOwn = false;
          _SharedJNI.delete_ISysPrefs_Values(swigCPtr);
        }
        swigCPtr = 0;
      }
    }

    public void setEasterHoliday(boolean value) {
      _SharedJNI.ISysPrefs_Values_EasterHoliday_set(swigCPtr, this, value);
    }

    public boolean getEasterHoliday() {
      return _SharedJNI.ISysPrefs_Values_EasterHoliday_get(swigCPtr, this);
    }

    public void setGoodFridayHoliday(boolean value) {
      _SharedJNI.ISysPrefs_Values_GoodFridayHoliday_set(swigCPtr, this, value);
    }

    public boolean getGoodFridayHoliday() {
      return _SharedJNI.ISysPrefs_Values_GoodFridayHoliday_get(swigCPtr, this);
    }

    public void setEasterMondayHoliday(boolean value) {
      _SharedJNI.ISysPrefs_Values_EasterMondayHoliday_set(swigCPtr, this, value);
    }

    public boolean getEasterMondayHoliday() {
      return _SharedJNI.ISysPrefs_Values_EasterMondayHoliday_get(swigCPtr, this);
    }

    public void setImportReadingsID(int value) {
      _SharedJNI.ISysPrefs_Values_ImportReadingsID_set(swigCPtr, this, value);
    }

    public int getImportReadingsID() {
      return _SharedJNI.ISysPrefs_Values_ImportReadingsID_get(swigCPtr, this);
    }

    public void setRecycleReadings(boolean value) {
      _SharedJNI.ISysPrefs_Values_RecycleReadings_set(swigCPtr, this, value);
    }

    public boolean getRecycleReadings() {
      return _SharedJNI.ISysPrefs_Values_RecycleReadings_get(swigCPtr, this);
    }

    public void setGenerateMidnightSwitches(boolean value) {
      _SharedJNI.ISysPrefs_Values_GenerateMidnightSwitches_set(swigCPtr, this, value);
    }

    public boolean getGenerateMidnightSwitches() {
      return _SharedJNI.ISysPrefs_Values_GenerateMidnightSwitches_get(swigCPtr, this);
    }

    public void setNumberOfSeasons(int value) {
      _SharedJNI.ISysPrefs_Values_NumberOfSeasons_set(swigCPtr, this, value);
    }

    public int getNumberOfSeasons() {
      return _SharedJNI.ISysPrefs_Values_NumberOfSeasons_get(swigCPtr, this);
    }

    public void setID1_Label(String value) {
      _SharedJNI.ISysPrefs_Values_ID1_Label_set(swigCPtr, this, value);
    }

    public String getID1_Label() {
      return _SharedJNI.ISysPrefs_Values_ID1_Label_get(swigCPtr, this);
    }

    public void setID1_Format(int value) {
      _SharedJNI.ISysPrefs_Values_ID1_Format_set(swigCPtr, this, value);
    }

    public int getID1_Format() {
      return _SharedJNI.ISysPrefs_Values_ID1_Format_get(swigCPtr, this);
    }

    public void setID2_Label(String value) {
      _SharedJNI.ISysPrefs_Values_ID2_Label_set(swigCPtr, this, value);
    }

    public String getID2_Label() {
      return _SharedJNI.ISysPrefs_Values_ID2_Label_get(swigCPtr, this);
    }

    public void setID2_Default(String value) {
      _SharedJNI.ISysPrefs_Values_ID2_Default_set(swigCPtr, this, value);
    }

    public String getID2_Default() {
      return _SharedJNI.ISysPrefs_Values_ID2_Default_get(swigCPtr, this);
    }

    public void setID2_EditMask(String value) {
      _SharedJNI.ISysPrefs_Values_ID2_EditMask_set(swigCPtr, this, value);
    }

    public String getID2_EditMask() {
      return _SharedJNI.ISysPrefs_Values_ID2_EditMask_get(swigCPtr, this);
    }

    public void setClockSrcType(int value) {
      _SharedJNI.ISysPrefs_Values_ClockSrcType_set(swigCPtr, this, value);
    }

    public int getClockSrcType() {
      return _SharedJNI.ISysPrefs_Values_ClockSrcType_get(swigCPtr, this);
    }

    public void setKYZClosureTime(double value) {
      _SharedJNI.ISysPrefs_Values_KYZClosureTime_set(swigCPtr, this, value);
    }

    public double getKYZClosureTime() {
      return _SharedJNI.ISysPrefs_Values_KYZClosureTime_get(swigCPtr, this);
    }

    public void setUseFactoryMeterID(boolean value) {
      _SharedJNI.ISysPrefs_Values_UseFactoryMeterID_set(swigCPtr, this, value);
    }

    public boolean getUseFactoryMeterID() {
      return _SharedJNI.ISysPrefs_Values_UseFactoryMeterID_get(swigCPtr, this);
    }

    public void setAltPowerUp(boolean value) {
      _SharedJNI.ISysPrefs_Values_AltPowerUp_set(swigCPtr, this, value);
    }

    public boolean getAltPowerUp() {
      return _SharedJNI.ISysPrefs_Values_AltPowerUp_get(swigCPtr, this);
    }

    public void setUseKYZValue(boolean value) {
      _SharedJNI.ISysPrefs_Values_UseKYZValue_set(swigCPtr, this, value);
    }

    public boolean getUseKYZValue() {
      return _SharedJNI.ISysPrefs_Values_UseKYZValue_get(swigCPtr, this);
    }

    public void setUseKhValue(boolean value) {
      _SharedJNI.ISysPrefs_Values_UseKhValue_set(swigCPtr, this, value);
    }

    public boolean getUseKhValue() {
      return _SharedJNI.ISysPrefs_Values_UseKhValue_get(swigCPtr, this);
    }

    /**
     * None of the time-difference values is checked in Java; for example, MinTimeDiff above
     * MaxTimeDiff is not rejected here.
     */
    public void setTimeDiffErr(int value) {
      _SharedJNI.ISysPrefs_Values_TimeDiffErr_set(swigCPtr, this, value);
    }

    public int getTimeDiffErr() {
      return _SharedJNI.ISysPrefs_Values_TimeDiffErr_get(swigCPtr, this);
    }

    public void setTimeDiffLimit(int value) {
      _SharedJNI.ISysPrefs_Values_TimeDiffLimit_set(swigCPtr, this, value);
    }

    public int getTimeDiffLimit() {
      return _SharedJNI.ISysPrefs_Values_TimeDiffLimit_get(swigCPtr, this);
    }

    public void setTimeDiffAdj(int value) {
      _SharedJNI.ISysPrefs_Values_TimeDiffAdj_set(swigCPtr, this, value);
    }

    public int getTimeDiffAdj() {
      return _SharedJNI.ISysPrefs_Values_TimeDiffAdj_get(swigCPtr, this);
    }

    public void setMinTimeDiff(int value) {
      _SharedJNI.ISysPrefs_Values_MinTimeDiff_set(swigCPtr, this, value);
    }

    public int getMinTimeDiff() {
      return _SharedJNI.ISysPrefs_Values_MinTimeDiff_get(swigCPtr, this);
    }

    public void setMaxTimeDiff(int value) {
      _SharedJNI.ISysPrefs_Values_MaxTimeDiff_set(swigCPtr, this, value);
    }

    public int getMaxTimeDiff() {
      return _SharedJNI.ISysPrefs_Values_MaxTimeDiff_get(swigCPtr, this);
    }

    /**
     * Creates a fresh native struct owned by this wrapper, whereas GetValues returns a borrowed
     * one.
     */
    public Values() {
      this(_SharedJNI.new_ISysPrefs_Values(), true);
    }

  }

}
