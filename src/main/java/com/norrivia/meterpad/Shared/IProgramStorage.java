/*
 * Wraps a native program-storage object and its nested record and list types for Java. Each
 * wrapper holds a native address and an ownership flag, and these decide whether delete frees the
 * native memory. The record types (component, program, properties) expose their fields only
 * through getters and setters that read and write the native object, so no field value is cached
 * in Java. The list types are read back through GetCount and GetItem. The storage class can be
 * subclassed in Java: its public constructor connects the new object as a director, and each
 * virtual method picks a native entry point by the runtime class.
 */
package com.norrivia.meterpad.Shared;

public class IProgramStorage {
  /**
   * Native address of the wrapped object; it is 0 once deleted, and every native call passes it
   * through.
   */
  long swigCPtr;
  /**
   * True when this wrapper must free the native object in delete; false for wrappers that only
   * borrow it.
   */
  boolean swigCMemOwn;

  IProgramStorage(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Maps a null wrapper to address 0 so native calls receive a null pointer instead of failing in
   * Java.
   */
  static long getCPtr(IProgramStorage obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Frees the native object when the wrapper is collected, if it still owns it; because delete can
   * be repeated, an earlier explicit call makes this harmless.
   */
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized so that concurrent callers, including the finalizer, cannot free the same native
   * object twice.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // The flag is cleared before the native free, so a repeated call sees no ownership and
        // skips the free.
        swigCMemOwn = false;
        _SharedJNI.delete_IProgramStorage(swigCPtr);
      }
      // Zeroed even for borrowed objects, so this wrapper stops handing the address to native code
      // after delete.
      swigCPtr = 0;
    }
  }

  /**
   * Drops ownership first, so the following delete only zeroes the address and leaves the native
   * object alive.
   */
  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  /**
   * Hands the duty of freeing to the native side: the cleared flag stops delete from freeing, and
   * the native call is told of the change.
   */
  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    _SharedJNI.IProgramStorage_change_ownership(this, swigCPtr, false);
  }

  /**
   * Counterpart of swigReleaseOwnership: after this call, delete frees the native object.
   */
  public void swigTakeOwnership() {
    swigCMemOwn = true;
    _SharedJNI.IProgramStorage_change_ownership(this, swigCPtr, true);
  }

  /**
   * The this(...) call must run first, because director_connect needs the fresh address in
   * swigCPtr and the owning flag, which is true here. Connecting lets native callers of the
   * virtual methods reach overrides in a Java subclass.
   */
  public IProgramStorage() {
    this(_SharedJNI.new_IProgramStorage(), true);
    _SharedJNI.IProgramStorage_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

  /**
   * Component record of ID, name and type; each accessor reads or writes the native fields
   * directly.
   */
  public static class ComponentInfo {
    long swigCPtr;
    boolean swigCMemOwn;

    ComponentInfo(long cPtr, boolean cMemoryOwn) {
      swigCMemOwn = cMemoryOwn;
      swigCPtr = cPtr;
    }

    static long getCPtr(ComponentInfo obj) {
      return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
      delete();
    }

    public synchronized void delete() {
      if (swigCPtr != 0) {
        if (swigCMemOwn) {
          swigCMemOwn = false;
          _SharedJNI.delete_IProgramStorage_ComponentInfo(swigCPtr);
        }
        swigCPtr = 0;
      }
    }

    /**
     * Creates a native record filled with the three values and owns it.
     */
    public ComponentInfo(String ID, String Name, int nType) {
      this(_SharedJNI.new_IProgramStorage_ComponentInfo(ID, Name, nType), true);
    }

    public void setID(String value) {
      _SharedJNI.IProgramStorage_ComponentInfo_ID_set(swigCPtr, this, value);
    }

    public String getID() {
      return _SharedJNI.IProgramStorage_ComponentInfo_ID_get(swigCPtr, this);
    }

    public void setName(String value) {
      _SharedJNI.IProgramStorage_ComponentInfo_Name_set(swigCPtr, this, value);
    }

    public String getName() {
      return _SharedJNI.IProgramStorage_ComponentInfo_Name_get(swigCPtr, this);
    }

    public void setType(int value) {
      _SharedJNI.IProgramStorage_ComponentInfo_Type_set(swigCPtr, this, value);
    }

    public int getType() {
      return _SharedJNI.IProgramStorage_ComponentInfo_Type_get(swigCPtr, this);
    }

  }

  /**
   * Program record of ID, name, short type and numeric program id, backed by a native object in
   * the same way as ComponentInfo.
   */
  public static class ProgramInfo {
    long swigCPtr;
    boolean swigCMemOwn;

    ProgramInfo(long cPtr, boolean cMemoryOwn) {
      swigCMemOwn = cMemoryOwn;
      swigCPtr = cPtr;
    }

    static long getCPtr(ProgramInfo obj) {
      return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
      delete();
    }

    public synchronized void delete() {
      if (swigCPtr != 0) {
        if (swigCMemOwn) {
          swigCMemOwn = false;
          _SharedJNI.delete_IProgramStorage_ProgramInfo(swigCPtr);
        }
        swigCPtr = 0;
      }
    }

    public ProgramInfo(String ID, String Name, String szShortType, int nProgramId) {
      this(_SharedJNI.new_IProgramStorage_ProgramInfo(ID, Name, szShortType, nProgramId), true);
    }

    public void setID(String value) {
      _SharedJNI.IProgramStorage_ProgramInfo_ID_set(swigCPtr, this, value);
    }

    public String getID() {
      return _SharedJNI.IProgramStorage_ProgramInfo_ID_get(swigCPtr, this);
    }

    public void setName(String value) {
      _SharedJNI.IProgramStorage_ProgramInfo_Name_set(swigCPtr, this, value);
    }

    public String getName() {
      return _SharedJNI.IProgramStorage_ProgramInfo_Name_get(swigCPtr, this);
    }

    public void setShort_type(String value) {
      _SharedJNI.IProgramStorage_ProgramInfo_short_type_set(swigCPtr, this, value);
    }

    public String getShort_type() {
      return _SharedJNI.IProgramStorage_ProgramInfo_short_type_get(swigCPtr, this);
    }

    public void setProg_id(int value) {
      _SharedJNI.IProgramStorage_ProgramInfo_prog_id_set(swigCPtr, this, value);
    }

    public int getProg_id() {
      return _SharedJNI.IProgramStorage_ProgramInfo_prog_id_get(swigCPtr, this);
    }

  }

  /**
   * Native list of component records, filled by Add and passed to ListComponents and
   * ListProgramComponents.
   */
  public static class ComponentInfoList {
    long swigCPtr;
    boolean swigCMemOwn;

    ComponentInfoList(long cPtr, boolean cMemoryOwn) {
      swigCMemOwn = cMemoryOwn;
      swigCPtr = cPtr;
    }

    static long getCPtr(ComponentInfoList obj) {
      return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
      delete();
    }

    public synchronized void delete() {
      if (swigCPtr != 0) {
        if (swigCMemOwn) {
          swigCMemOwn = false;
          _SharedJNI.delete_IProgramStorage_ComponentInfoList(swigCPtr);
        }
        swigCPtr = 0;
      }
    }

    public ComponentInfoList() {
      this(_SharedJNI.new_IProgramStorage_ComponentInfoList(), true);
    }

    public void Clear() {
      _SharedJNI.IProgramStorage_ComponentInfoList_Clear(swigCPtr, this);
    }

    public void Add(String ID, String Name, int nType) {
      _SharedJNI.IProgramStorage_ComponentInfoList_Add__SWIG_0(swigCPtr, this, ID, Name, nType);
    }

    /**
     * The count comes back as a long, while GetItem takes an int position.
     */
    public long GetCount() {
      return _SharedJNI.IProgramStorage_ComponentInfoList_GetCount(swigCPtr, this);
    }

    /**
     * A null info passes address 0 to the native Add.
     */
    public void Add(ComponentInfo info) {
      _SharedJNI.IProgramStorage_ComponentInfoList_Add__SWIG_1(swigCPtr, this, ComponentInfo.getCPtr(info), info);
    }

    public ComponentInfo GetItem(int pos) {
      long cPtr = _SharedJNI.IProgramStorage_ComponentInfoList_GetItem(swigCPtr, this, pos);
      // The wrapper is created without ownership, so deleting or collecting it frees nothing; a
      // zero address gives null instead of an empty wrapper.
      return (cPtr == 0) ? null : new ComponentInfo(cPtr, false);
    }

  }

  /**
   * Same shape as ComponentInfoList, but holding ProgramInfo records and passed to ListPrograms.
   */
  public static class ProgramInfoList {
    long swigCPtr;
    boolean swigCMemOwn;

    ProgramInfoList(long cPtr, boolean cMemoryOwn) {
      swigCMemOwn = cMemoryOwn;
      swigCPtr = cPtr;
    }

    static long getCPtr(ProgramInfoList obj) {
      return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
      delete();
    }

    public synchronized void delete() {
      if (swigCPtr != 0) {
        if (swigCMemOwn) {
          swigCMemOwn = false;
          _SharedJNI.delete_IProgramStorage_ProgramInfoList(swigCPtr);
        }
        swigCPtr = 0;
      }
    }

    public ProgramInfoList() {
      this(_SharedJNI.new_IProgramStorage_ProgramInfoList(), true);
    }

    public void Clear() {
      _SharedJNI.IProgramStorage_ProgramInfoList_Clear(swigCPtr, this);
    }

    public void Add(String ID, String Name, String szShortType, int nProgramId) {
      _SharedJNI.IProgramStorage_ProgramInfoList_Add__SWIG_0(swigCPtr, this, ID, Name, szShortType, nProgramId);
    }

    public long GetCount() {
      return _SharedJNI.IProgramStorage_ProgramInfoList_GetCount(swigCPtr, this);
    }

    public void Add(ProgramInfo info) {
      _SharedJNI.IProgramStorage_ProgramInfoList_Add__SWIG_1(swigCPtr, this, ProgramInfo.getCPtr(info), info);
    }

    public ProgramInfo GetItem(int pos) {
      long cPtr = _SharedJNI.IProgramStorage_ProgramInfoList_GetItem(swigCPtr, this, pos);
      // A borrowed wrapper, as in ComponentInfoList.GetItem; a zero address gives null.
      return (cPtr == 0) ? null : new ProgramInfo(cPtr, false);
    }

  }

  /**
   * Full property set of one program, passed to LoadProgramProperties. Its only public constructor
   * takes no arguments, so the fields are set one by one.
   */
  public static class ProgramProperties {
    long swigCPtr;
    boolean swigCMemOwn;

    ProgramProperties(long cPtr, boolean cMemoryOwn) {
      swigCMemOwn = cMemoryOwn;
      swigCPtr = cPtr;
    }

    static long getCPtr(ProgramProperties obj) {
      return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
      delete();
    }

    public synchronized void delete() {
      if (swigCPtr != 0) {
        if (swigCMemOwn) {
          swigCMemOwn = false;
          _SharedJNI.delete_IProgramStorage_ProgramProperties(swigCPtr);
        }
        swigCPtr = 0;
      }
    }

    public void setGuid(String value) {
      _SharedJNI.IProgramStorage_ProgramProperties_guid_set(swigCPtr, this, value);
    }

    public String getGuid() {
      return _SharedJNI.IProgramStorage_ProgramProperties_guid_get(swigCPtr, this);
    }

    public void setMtr_family(int value) {
      _SharedJNI.IProgramStorage_ProgramProperties_mtr_family_set(swigCPtr, this, value);
    }

    public int getMtr_family() {
      return _SharedJNI.IProgramStorage_ProgramProperties_mtr_family_get(swigCPtr, this);
    }

    public void setMtr_type(int value) {
      _SharedJNI.IProgramStorage_ProgramProperties_mtr_type_set(swigCPtr, this, value);
    }

    public int getMtr_type() {
      return _SharedJNI.IProgramStorage_ProgramProperties_mtr_type_get(swigCPtr, this);
    }

    public void setPgm_type(int value) {
      _SharedJNI.IProgramStorage_ProgramProperties_pgm_type_set(swigCPtr, this, value);
    }

    public int getPgm_type() {
      return _SharedJNI.IProgramStorage_ProgramProperties_pgm_type_get(swigCPtr, this);
    }

    public void setProg_id(int value) {
      _SharedJNI.IProgramStorage_ProgramProperties_prog_id_set(swigCPtr, this, value);
    }

    public int getProg_id() {
      return _SharedJNI.IProgramStorage_ProgramProperties_prog_id_get(swigCPtr, this);
    }

    public void setName(String value) {
      _SharedJNI.IProgramStorage_ProgramProperties_name_set(swigCPtr, this, value);
    }

    public String getName() {
      return _SharedJNI.IProgramStorage_ProgramProperties_name_get(swigCPtr, this);
    }

    public void setPwset_id(String value) {
      _SharedJNI.IProgramStorage_ProgramProperties_pwset_id_set(swigCPtr, this, value);
    }

    public String getPwset_id() {
      return _SharedJNI.IProgramStorage_ProgramProperties_pwset_id_get(swigCPtr, this);
    }

    public void setDisplaystring1(String value) {
      _SharedJNI.IProgramStorage_ProgramProperties_displaystring1_set(swigCPtr, this, value);
    }

    public String getDisplaystring1() {
      return _SharedJNI.IProgramStorage_ProgramProperties_displaystring1_get(swigCPtr, this);
    }

    public void setDisplaystring2(String value) {
      _SharedJNI.IProgramStorage_ProgramProperties_displaystring2_set(swigCPtr, this, value);
    }

    public String getDisplaystring2() {
      return _SharedJNI.IProgramStorage_ProgramProperties_displaystring2_get(swigCPtr, this);
    }

    public void setProgram_notes(String value) {
      _SharedJNI.IProgramStorage_ProgramProperties_program_notes_set(swigCPtr, this, value);
    }

    public String getProgram_notes() {
      return _SharedJNI.IProgramStorage_ProgramProperties_program_notes_get(swigCPtr, this);
    }

    public ProgramProperties() {
      this(_SharedJNI.new_IProgramStorage_ProgramProperties(), true);
    }

  }

  /**
   * Adds user id, meter family and type, program type and hash to ComponentInfo. It shares the
   * parent's address and ownership flag, so one native object backs both views.
   */
  public static class ComponentProperties extends ComponentInfo {

    ComponentProperties(long cPtr, boolean cMemoryOwn) {
      super(cPtr, cMemoryOwn);
    }

    protected void finalize() {
      delete();
    }

    /**
     * Frees through this subclass's own native delete, then zeroes the address.
     */
    public synchronized void delete() {
      if (swigCPtr != 0) {
        if (swigCMemOwn) {
          swigCMemOwn = false;
          _SharedJNI.delete_IProgramStorage_ComponentProperties(swigCPtr);
        }
        swigCPtr = 0;
      }
      // By now swigCPtr is 0, so the parent's delete does nothing and the native object is freed
      // only once. For example, an owning wrapper calls
      // delete_IProgramStorage_ComponentProperties, and then super.delete finds 0 and returns.
      super.delete();
    }

    public ComponentProperties(String UserID, String Hash, int nType) {
      this(_SharedJNI.new_IProgramStorage_ComponentProperties__SWIG_0(UserID, Hash, nType), true);
    }

    public ComponentProperties() {
      this(_SharedJNI.new_IProgramStorage_ComponentProperties__SWIG_1(), true);
    }

    /**
     * Refills the existing native object in place with the three values instead of building a new
     * one.
     */
    public void Reset(String UserID, String Hash, int nType) {
      _SharedJNI.IProgramStorage_ComponentProperties_Reset(swigCPtr, this, UserID, Hash, nType);
    }

    public void setUserId(String value) {
      _SharedJNI.IProgramStorage_ComponentProperties_UserId_set(swigCPtr, this, value);
    }

    public String getUserId() {
      return _SharedJNI.IProgramStorage_ComponentProperties_UserId_get(swigCPtr, this);
    }

    public void setMeterFamily(int value) {
      _SharedJNI.IProgramStorage_ComponentProperties_MeterFamily_set(swigCPtr, this, value);
    }

    public int getMeterFamily() {
      return _SharedJNI.IProgramStorage_ComponentProperties_MeterFamily_get(swigCPtr, this);
    }

    public void setMeterType(int value) {
      _SharedJNI.IProgramStorage_ComponentProperties_MeterType_set(swigCPtr, this, value);
    }

    public int getMeterType() {
      return _SharedJNI.IProgramStorage_ComponentProperties_MeterType_get(swigCPtr, this);
    }

    public void setProgramType(int value) {
      _SharedJNI.IProgramStorage_ComponentProperties_ProgramType_set(swigCPtr, this, value);
    }

    public int getProgramType() {
      return _SharedJNI.IProgramStorage_ComponentProperties_ProgramType_get(swigCPtr, this);
    }

    public void setHash(String value) {
      _SharedJNI.IProgramStorage_ComponentProperties_Hash_set(swigCPtr, this, value);
    }

    public String getHash() {
      return _SharedJNI.IProgramStorage_ComponentProperties_Hash_get(swigCPtr, this);
    }

  }

  /**
   * An exact IProgramStorage instance calls the native method through normal virtual dispatch. A
   * Java subclass gets the explicit entry, which runs the native base implementation, so an
   * override that calls super does not loop back into itself through the director.
   */
  public void ListPrograms(ProgramInfoList ProgramList, MEMeterSpec pSpec) {
    if (getClass() == IProgramStorage.class) _SharedJNI.IProgramStorage_ListPrograms(swigCPtr, this, ProgramInfoList.getCPtr(ProgramList), ProgramList, MEMeterSpec.getCPtr(pSpec), pSpec); else _SharedJNI.IProgramStorage_ListProgramsSwigExplicitIProgramStorage(swigCPtr, this, ProgramInfoList.getCPtr(ProgramList), ProgramList, MEMeterSpec.getCPtr(pSpec), pSpec);
  }

  public void ListProgramComponents(ComponentInfoList pList, String szProgramID) {
    if (getClass() == IProgramStorage.class) _SharedJNI.IProgramStorage_ListProgramComponents(swigCPtr, this, ComponentInfoList.getCPtr(pList), pList, szProgramID); else _SharedJNI.IProgramStorage_ListProgramComponentsSwigExplicitIProgramStorage(swigCPtr, this, ComponentInfoList.getCPtr(pList), pList, szProgramID);
  }

  public void ListComponents(ComponentInfoList pList, MEMeterSpec pSpec, int nType) {
    if (getClass() == IProgramStorage.class) _SharedJNI.IProgramStorage_ListComponents(swigCPtr, this, ComponentInfoList.getCPtr(pList), pList, MEMeterSpec.getCPtr(pSpec), pSpec, nType); else _SharedJNI.IProgramStorage_ListComponentsSwigExplicitIProgramStorage(swigCPtr, this, ComponentInfoList.getCPtr(pList), pList, MEMeterSpec.getCPtr(pSpec), pSpec, nType);
  }

  /**
   * Uses the same dispatch choice as ListPrograms; the component comes back as a Java String.
   */
  public String LoadComponent(String szComponentID) {
    return (getClass() == IProgramStorage.class) ? _SharedJNI.IProgramStorage_LoadComponent(swigCPtr, this, szComponentID) : _SharedJNI.IProgramStorage_LoadComponentSwigExplicitIProgramStorage(swigCPtr, this, szComponentID);
  }

  public void LoadComponentProperties(ComponentProperties properties, String szComponentID) {
    if (getClass() == IProgramStorage.class) _SharedJNI.IProgramStorage_LoadComponentProperties(swigCPtr, this, ComponentProperties.getCPtr(properties), properties, szComponentID); else _SharedJNI.IProgramStorage_LoadComponentPropertiesSwigExplicitIProgramStorage(swigCPtr, this, ComponentProperties.getCPtr(properties), properties, szComponentID);
  }

  public String LoadLockedComponent(String szComponentID) {
    return (getClass() == IProgramStorage.class) ? _SharedJNI.IProgramStorage_LoadLockedComponent(swigCPtr, this, szComponentID) : _SharedJNI.IProgramStorage_LoadLockedComponentSwigExplicitIProgramStorage(swigCPtr, this, szComponentID);
  }

  /**
   * Uses the same dispatch choice and returns the native boolean result unchanged.
   */
  public boolean LockComponent(ComponentProperties properties, String szComponentID, String user, int nLockType) {
    return (getClass() == IProgramStorage.class) ? _SharedJNI.IProgramStorage_LockComponent(swigCPtr, this, ComponentProperties.getCPtr(properties), properties, szComponentID, user, nLockType) : _SharedJNI.IProgramStorage_LockComponentSwigExplicitIProgramStorage(swigCPtr, this, ComponentProperties.getCPtr(properties), properties, szComponentID, user, nLockType);
  }

  /**
   * The byte array is handed to native code together with the properties and the ID.
   */
  public void SaveComponent(ComponentProperties properties, String szComponentID, byte[] bytes) {
    if (getClass() == IProgramStorage.class) _SharedJNI.IProgramStorage_SaveComponent(swigCPtr, this, ComponentProperties.getCPtr(properties), properties, szComponentID, bytes); else _SharedJNI.IProgramStorage_SaveComponentSwigExplicitIProgramStorage(swigCPtr, this, ComponentProperties.getCPtr(properties), properties, szComponentID, bytes);
  }

  public void ReleaseComponent(ComponentProperties properties, boolean bProgram) {
    if (getClass() == IProgramStorage.class) _SharedJNI.IProgramStorage_ReleaseComponent(swigCPtr, this, ComponentProperties.getCPtr(properties), properties, bProgram); else _SharedJNI.IProgramStorage_ReleaseComponentSwigExplicitIProgramStorage(swigCPtr, this, ComponentProperties.getCPtr(properties), properties, bProgram);
  }

  public boolean LoadProgramProperties(ProgramProperties properties, String szProgramID) {
    return (getClass() == IProgramStorage.class) ? _SharedJNI.IProgramStorage_LoadProgramProperties(swigCPtr, this, ProgramProperties.getCPtr(properties), properties, szProgramID) : _SharedJNI.IProgramStorage_LoadProgramPropertiesSwigExplicitIProgramStorage(swigCPtr, this, ProgramProperties.getCPtr(properties), properties, szProgramID);
  }

  /**
   * Returns an opaque borrowed handle: a zero address gives null, and the wrapper never frees the
   * native program.
   */
  protected SWIGTYPE_p_MEProgram LoadProgram(String szProgramID) {
    long cPtr = (getClass() == IProgramStorage.class) ? _SharedJNI.IProgramStorage_LoadProgram(swigCPtr, this, szProgramID) : _SharedJNI.IProgramStorage_LoadProgramSwigExplicitIProgramStorage(swigCPtr, this, szProgramID);
    return (cPtr == 0) ? null : new SWIGTYPE_p_MEProgram(cPtr, false);
  }

}
