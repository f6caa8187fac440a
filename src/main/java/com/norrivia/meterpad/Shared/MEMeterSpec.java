/*
 * Wraps a native meter specification reached through _SharedJNI. Each instance keeps the native
 * address in swigCPtr and a flag saying whether it must free that memory. Static methods do three
 * jobs: they convert the bit-mask constants of the nested MeterFamily, MeterType and ProgramType
 * classes to and from strings, they list or mask types, and they build specs. Instance methods
 * read, set and compare one spec's family, type and program type. Every public constructor and
 * factory here gives ownership to the new Java object, so delete(), called directly or from
 * finalize(), frees the native object once.
 */
package com.norrivia.meterpad.Shared;

public class MEMeterSpec {
  /**
   * True when this wrapper must free the native object. delete() clears it before freeing, so the
   * release runs at most once.
   */
  boolean swigCMemOwn;
  /**
   * Native address of the wrapped spec, or 0 after delete(). Every instance method passes it to
   * _SharedJNI together with this, so after delete() they pass 0.
   */
  long swigCPtr;

  /**
   * Wraps an existing native pointer. cMemoryOwn decides whether delete() will free it.
   */
  MEMeterSpec(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Maps a null spec to 0. That 0 is what native code receives when null is passed, for example to
   * the copy constructor or to BelongsTo.
   */
  static long getCPtr(MEMeterSpec obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Lets garbage collection release owned native memory for wrappers nobody deleted. Finalization
   * may run late or not at all, so call delete() when done.
   */
  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized and repeatable. The first call frees the native spec if this wrapper owns it,
   * then zeroes swigCPtr; later calls see 0 and do nothing. A non-owning wrapper only drops the
   * pointer.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // Cleared before the native call, so no later call can free the same memory again.
        swigCMemOwn = false;
        _SharedJNI.delete_MEMeterSpec(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Meter-family flags. Each single family takes one bit, and the combined names OR them together:
   * A3_A1800 = 1|2 = 3 and A3_A1800_IPAL = 3|4 = 7.
   */
  public final static class MeterFamily {
    public final static int MTR_FML_UNDEF = 0;
    public final static int MTR_FML_A3 = 0x00000001;
    public final static int MTR_FML_A1800 = 0x00000002;
    public final static int MTR_FML_A3_A1800 = MTR_FML_A3 | MTR_FML_A1800;
    public final static int MTR_FML_IP_AXIS = 0x00000004;
    public final static int MTR_FML_A3_A1800_IPAL = MTR_FML_A3 | MTR_FML_A1800 | MTR_FML_IP_AXIS;
    public final static int MTR_FML_REXU = 0x00000008;
    public final static int MTR_FML_REX = 0x00000010;
    /**
     * 7|8 = 15.
     */
    public final static int MTR_FML_A3_A1800_IPAL_REXU = MTR_FML_A3_A1800_IPAL | MTR_FML_REXU;
    public final static int MTR_FML_A4 = 0x00000040;
    /**
     * 8|64 = 72 (0x48).
     */
    public final static int MTR_FML_REXU_A4 = MTR_FML_REXU | MTR_FML_A4;
    public final static int MTR_FML_GasDLMS = 0x00000080;
    /**
     * 7|8|64|128 = 207 (0xCF); a family passes a mask test against it only if it has one of those
     * bits.
     */
    public final static int MTR_FML_ANY = MTR_FML_A3_A1800_IPAL | MTR_FML_REXU | MTR_FML_A4 | MTR_FML_GasDLMS;
  };

  /**
   * Meter-type flags built the same way: DT_K_R = 1|2|4 = 7 and DT_K_R_Q = 7|8 = 15.
   */
  public final static class MeterType {
    public final static int MTR_TYPE_UNDEF = 0;
    public final static int MTR_TYPE_DT = 1;
    public final static int MTR_TYPE_K = 2;
    public final static int MTR_TYPE_R = 4;
    public final static int MTR_TYPE_DT_K_R = MTR_TYPE_DT | MTR_TYPE_K | MTR_TYPE_R;
    public final static int MTR_TYPE_Q = 8;
    public final static int MTR_TYPE_DT_K_R_Q = MTR_TYPE_DT_K_R | MTR_TYPE_Q;
    public final static int MTR_TYPE_NONE = 16;
    public final static int MTR_TYPE_RES = 32;
    public final static int MTR_TYPE_CI = 64;
    public final static int MTR_TYPE_RES_CI = MTR_TYPE_RES | MTR_TYPE_CI;
    /**
     * The EI values are not in rising order: EI7 is 512 and EI8 is 256.
     */
    public final static int MTR_TYPE_EI6 = 128;
    public final static int MTR_TYPE_EI7 = 512;
    public final static int MTR_TYPE_EI8 = 256;
    /**
     * This constant and the next both equal 15|16 = 31, so comparing values cannot tell them
     * apart.
     */
    public final static int MTR_TYPE_A3_A1800_IPAL = MTR_TYPE_DT_K_R_Q |
    MTR_TYPE_NONE;
    public final static int MTR_TYPE_A3_A1800_IPAL_REXU = MTR_TYPE_DT_K_R_Q |
    MTR_TYPE_NONE;
    /**
     * 15|16|32|64|512|256 = 895.
     */
    public final static int MTR_TYPE_ANY = MTR_TYPE_DT_K_R_Q | MTR_TYPE_NONE |
    MTR_TYPE_RES | MTR_TYPE_CI | MTR_TYPE_EI7 | MTR_TYPE_EI8;
  };

  /**
   * Program-type flags: SNGL_RATE_OR_TOU = 1|2 = 3, TOU_NONE = 4|2 = 6, ANY = 4|2|1 = 7.
   */
  public final static class ProgramType {
    public final static int PGM_TYPE_UNDEF = 0;
    public final static int PGM_TYPE_SNGL_RATE = 0x00000001;
    public final static int PGM_TYPE_TOU = 0x00000002;
    public final static int SNGL_RATE_OR_TOU = PGM_TYPE_SNGL_RATE | PGM_TYPE_TOU;
    public final static int PGM_TYPE_NONE = 0x00000004;
    public final static int PGM_TYPE_TOU_NONE = PGM_TYPE_NONE | PGM_TYPE_TOU;
    public final static int PGM_TYPE_ANY = PGM_TYPE_NONE | PGM_TYPE_TOU | PGM_TYPE_SNGL_RATE;
  };

  /**
   * Passes the caller's vector by native pointer together with the Java object. This keeps the
   * vector reachable while native code fills it.
   */
  public static void ListMeterTypes(vectormtype pTypesVect, int fsRequired) {
    _SharedJNI.MEMeterSpec_ListMeterTypes(vectormtype.getCPtr(pTypesVect), pTypesVect, fsRequired);
  }

  public static void ListProgramTypes(vectorptype pTypesVect, int fsRequired, int fsRequired1) {
    _SharedJNI.MEMeterSpec_ListProgramTypes(vectorptype.getCPtr(pTypesVect), pTypesVect, fsRequired, fsRequired1);
  }

  public static int GetMeterTypesAsMask(int nMFsRequired) {
    return _SharedJNI.MEMeterSpec_GetMeterTypesAsMask(nMFsRequired);
  }

  /**
   * Returns a new spec that owns its native object, so it is freed by delete() or by finalization
   * of the returned wrapper.
   */
  public static MEMeterSpec GetGroupFamilySpec(int mfspec, boolean bLocOnly) {
    return new MEMeterSpec(_SharedJNI.MEMeterSpec_GetGroupFamilySpec__SWIG_0(mfspec, bLocOnly), true);
  }

  public static MEMeterSpec GetGroupFamilySpec(int mfspec) {
    return new MEMeterSpec(_SharedJNI.MEMeterSpec_GetGroupFamilySpec__SWIG_1(mfspec), true);
  }

  /**
   * These static lookups format a raw flag value. The instance overloads further down format this
   * spec's own values instead.
   */
  public static String GetMeterFamilyAsString(int nFamily) {
    return _SharedJNI.MEMeterSpec_GetMeterFamilyAsString__SWIG_0(nFamily);
  }

  public static String GetMeterTypeAsString(int nMType) {
    return _SharedJNI.MEMeterSpec_GetMeterTypeAsString__SWIG_0(nMType);
  }

  public static String GetProgramTypeAsString(int nPType) {
    return _SharedJNI.MEMeterSpec_GetProgramTypeAsString__SWIG_0(nPType);
  }

  public static int GetMeterFamilyByString(String sMFamily) {
    return _SharedJNI.MEMeterSpec_GetMeterFamilyByString(sMFamily);
  }

  public static int GetMeterTypeByString(String sMType) {
    return _SharedJNI.MEMeterSpec_GetMeterTypeByString(sMType);
  }

  public static int GetProgramTypeByString(String sPType) {
    return _SharedJNI.MEMeterSpec_GetProgramTypeByString(sPType);
  }

  /**
   * Creates a native spec owned by this wrapper, like every public constructor here.
   */
  public MEMeterSpec() {
    this(_SharedJNI.new_MEMeterSpec__SWIG_0(), true);
  }

  /**
   * nPicFlags goes only to the native constructor; the three-argument overload below omits it.
   */
  public MEMeterSpec(int mfs, int mts, int ptype, int nPicFlags) {
    this(_SharedJNI.new_MEMeterSpec__SWIG_1(mfs, mts, ptype, nPicFlags), true);
  }

  public MEMeterSpec(int mfs, int mts, int ptype) {
    this(_SharedJNI.new_MEMeterSpec__SWIG_2(mfs, mts, ptype), true);
  }

  /**
   * Copies smes on the native side. A null smes reaches native code as pointer 0.
   */
  public MEMeterSpec(MEMeterSpec smes) {
    this(_SharedJNI.new_MEMeterSpec__SWIG_3(getCPtr(smes), smes), true);
  }

  public int GetMeterFamily() {
    return _SharedJNI.MEMeterSpec_GetMeterFamily(swigCPtr, this);
  }

  public int GetMeterType() {
    return _SharedJNI.MEMeterSpec_GetMeterType(swigCPtr, this);
  }

  public int GetProgramType() {
    return _SharedJNI.MEMeterSpec_GetProgramType(swigCPtr, this);
  }

  public String GetMeterFamilyAsString() {
    return _SharedJNI.MEMeterSpec_GetMeterFamilyAsString__SWIG_1(swigCPtr, this);
  }

  public String GetMeterTypeAsString() {
    return _SharedJNI.MEMeterSpec_GetMeterTypeAsString__SWIG_1(swigCPtr, this);
  }

  public String GetProgramTypeAsString() {
    return _SharedJNI.MEMeterSpec_GetProgramTypeAsString__SWIG_1(swigCPtr, this);
  }

  public static String GetShortNameByProductName(String sProductName) {
    return _SharedJNI.MEMeterSpec_GetShortNameByProductName(sProductName);
  }

  public String GetShortName() {
    return _SharedJNI.MEMeterSpec_GetShortName(swigCPtr, this);
  }

  /**
   * The one-argument overload below omits bDefaultToDefined. Both return an owning wrapper around
   * the native result.
   */
  public static MEMeterSpec GetMeterSpecByProductName(String sProductName, boolean bDefaultToDefined) {
    return new MEMeterSpec(_SharedJNI.MEMeterSpec_GetMeterSpecByProductName__SWIG_0(sProductName, bDefaultToDefined), true);
  }

  public static MEMeterSpec GetMeterSpecByProductName(String sProductName) {
    return new MEMeterSpec(_SharedJNI.MEMeterSpec_GetMeterSpecByProductName__SWIG_1(sProductName), true);
  }

  public static boolean IsGasMeter(int mtSpec) {
    return _SharedJNI.MEMeterSpec_IsGasMeter(mtSpec);
  }

  public static boolean IsElectricMeter(int mtSpec) {
    return _SharedJNI.MEMeterSpec_IsElectricMeter(mtSpec);
  }

  /**
   * The int and String setter overloads call separate native entry points. The String forms pass
   * the text to native code without any Java-side conversion.
   */
  public void SetMeterFamily(int aFamily) {
    _SharedJNI.MEMeterSpec_SetMeterFamily__SWIG_0(swigCPtr, this, aFamily);
  }

  public void SetMeterType(int anMType) {
    _SharedJNI.MEMeterSpec_SetMeterType__SWIG_0(swigCPtr, this, anMType);
  }

  public void SetProgramType(int anPType) {
    _SharedJNI.MEMeterSpec_SetProgramType__SWIG_0(swigCPtr, this, anPType);
  }

  public void SetMeterFamily(String sMFamily) {
    _SharedJNI.MEMeterSpec_SetMeterFamily__SWIG_1(swigCPtr, this, sMFamily);
  }

  public void SetMeterType(String sMType) {
    _SharedJNI.MEMeterSpec_SetMeterType__SWIG_1(swigCPtr, this, sMType);
  }

  public void SetProgramType(String sPType) {
    _SharedJNI.MEMeterSpec_SetProgramType__SWIG_1(swigCPtr, this, sPType);
  }

  /**
   * The comparison is done natively. The argument's pointer and object are passed together, and a
   * null smesSpec becomes pointer 0.
   */
  public boolean MFamilyBelongsTo(MEMeterSpec smesSpec) {
    return _SharedJNI.MEMeterSpec_MFamilyBelongsTo(swigCPtr, this, MEMeterSpec.getCPtr(smesSpec), smesSpec);
  }

  public boolean MTypeBelongsTo(MEMeterSpec smesSpec) {
    return _SharedJNI.MEMeterSpec_MTypeBelongsTo(swigCPtr, this, MEMeterSpec.getCPtr(smesSpec), smesSpec);
  }

  public boolean PTypeBelongsTo(MEMeterSpec smesSpec) {
    return _SharedJNI.MEMeterSpec_PTypeBelongsTo(swigCPtr, this, MEMeterSpec.getCPtr(smesSpec), smesSpec);
  }

  public boolean BelongsTo(MEMeterSpec smesSpec) {
    return _SharedJNI.MEMeterSpec_BelongsTo(swigCPtr, this, MEMeterSpec.getCPtr(smesSpec), smesSpec);
  }

  public boolean Supports(MEMeterSpec smesSpec) {
    return _SharedJNI.MEMeterSpec_Supports(swigCPtr, this, MEMeterSpec.getCPtr(smesSpec), smesSpec);
  }

  public boolean IsDefinedSpec() {
    return _SharedJNI.MEMeterSpec_IsDefinedSpec(swigCPtr, this);
  }

  public boolean IsActualSpec() {
    return _SharedJNI.MEMeterSpec_IsActualSpec(swigCPtr, this);
  }

  public static boolean IsValidMeterType(int anMType, int nMFamily) {
    return _SharedJNI.MEMeterSpec_IsValidMeterType(anMType, nMFamily);
  }

  public boolean IsValidSpec() {
    return _SharedJNI.MEMeterSpec_IsValidSpec(swigCPtr, this);
  }

  /**
   * The overloads with an argument pass a flag value; those without one pass only this spec's
   * pointer.
   */
  public boolean IsFamilySpecific(int fs) {
    return _SharedJNI.MEMeterSpec_IsFamilySpecific__SWIG_0(swigCPtr, this, fs);
  }

  public boolean IsFamilySpecific() {
    return _SharedJNI.MEMeterSpec_IsFamilySpecific__SWIG_1(swigCPtr, this);
  }

  public boolean IsMeterTypeSpecific(int mt) {
    return _SharedJNI.MEMeterSpec_IsMeterTypeSpecific__SWIG_0(swigCPtr, this, mt);
  }

  public boolean IsMeterTypeSpecific() {
    return _SharedJNI.MEMeterSpec_IsMeterTypeSpecific__SWIG_1(swigCPtr, this);
  }

  public boolean IsProgramTypeSpecific(int pt) {
    return _SharedJNI.MEMeterSpec_IsProgramTypeSpecific__SWIG_0(swigCPtr, this, pt);
  }

  public boolean IsProgramTypeSpecific() {
    return _SharedJNI.MEMeterSpec_IsProgramTypeSpecific__SWIG_1(swigCPtr, this);
  }

  public static boolean IsGroupVal(int nMFamily) {
    return _SharedJNI.MEMeterSpec_IsGroupVal(nMFamily);
  }

  /**
   * Returns nothing. Any effect is on the native objects passed: this spec's pointer and
   * smesSpec's pointer, or 0 if smesSpec is null.
   */
  public void UpgradeToWiderSpecScope(MEMeterSpec smesSpec) {
    _SharedJNI.MEMeterSpec_UpgradeToWiderSpecScope(swigCPtr, this, MEMeterSpec.getCPtr(smesSpec), smesSpec);
  }

}
