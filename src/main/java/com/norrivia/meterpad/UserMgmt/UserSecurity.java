package com.norrivia.meterpad.UserMgmt;

import com.norrivia.MTools.MException;

/**
 * Java handle for a native security object. Every method passes swigCPtr together with this
 * reference to _UserSecurityJNI.
 */
public
class UserSecurity {

    // Provisions for SWIG. These variable names are fixed.
    protected transient boolean swigCMemOwn;
    private transient long swigCPtr;       // Pointer to the C++ object


    /*
     * protected UserSecurity(long nativeRef, boolean cMemoryOwn)
     *
     * Constructor wrapping an existing native pointer. "cMemoryOwn" tells whether this instance
     * owns the native memory.
     */
    protected
    UserSecurity(long nativeRef, boolean cMemoryOwn) {
        swigCMemOwn = cMemoryOwn;
        swigCPtr = nativeRef;
    }


    /*
     * protected static long getCPtr(UserSecurity userSecurity)
     *
     * A Java-only method, used to obtain the C++ pointer.
     *
     * Parameters:
     *
     * 1) userSecurity : A reference to the UserSecurity object, for which we want the pointer.
     *                   OK to pass null.
     *
     * Return Values:
     *
     * If the "userSecurity" reference is null, the value is zero, otherwise the value returned
     * is the swigCPtr value.
     */
    protected static
    long getCPtr(UserSecurity userSecurity) {
        return (userSecurity == null) ?0 : userSecurity.swigCPtr;
    }


    /*
     * protected void finalize()
     *
     * Finalizer. This will attempt to release the native-code memory.
     */
    @Override
    protected
    void finalize() {
        delete();
    }


    /*
     * public synchronized void delete()
     *
     * Method to perform the actual delete. The native object is only released if this
     * instance owns it.
     */
    public
    synchronized void delete() {

        if (swigCPtr != 0) {

            // Ownership is cleared before the native delete, so a later call can never free the
            // same object twice.
            if (swigCMemOwn) {
                swigCMemOwn = false;
                _UserSecurityJNI.delete_UserSecurity(swigCPtr);
            }
            // A non-owning wrapper only forgets the pointer here. From then on every method passes
            // a zero pointer to native code.
            swigCPtr = 0;
        }
    }


    /*
     * public UserSecurity()
     *
     * Constructor. Creates a new native object owned by this instance.
     */
    public
    UserSecurity() {
        // The new native object is owned by this instance, so delete or finalize will release it.
        this(_UserSecurityJNI.new_UserSecurity(), true);
    }


    /*
     * public void Authenticate(byte[] password) throws MException
     *
     * Authenticate the current UserSecurity object, using the supplied password.
     *
     * Throws an MException in case of error.
     */
    public
    void Authenticate(byte[] password) throws MException {
        // The password is passed through unchanged. Native failures reach the caller as
        // MException.
        _UserSecurityJNI.UserSecurity_Authenticate(swigCPtr, this, password);
    }


    /*
     * public void LoadSecurityContext(byte[] salt1, byte[] salt2,
     *                                 byte[] hashedPW, String keys)
     *                                 throws MException
     *
     * Load the security context.
     *
     * Throws an MException if there is an error loading the security context.
     */
    public
    void LoadSecurityContext(byte[] salt1, byte[] salt2, byte[] hashedPW,
                                  String keys) throws MException {

        // All three buffers and the keys string go to native code in this order; swapping
        // arguments would not be caught at compile time.
        _UserSecurityJNI.UserSecurity_LoadSecurityContext(swigCPtr, this, salt1, salt2,
                hashedPW, keys);
    }


    /*
     * public byte[] DecryptData(byte[] msgBuf, int keyLevel)
     *
     * Process an incoming message for potential decryption and return the result.
     *
     * Throws an MException in case of error.
     */
    public
    byte[] DecryptData(byte[] msgBuf, int keyLevel) throws MException {
        // The returned array comes from native code for the given key level.
        return _UserSecurityJNI.UserSecurity_DecryptData(swigCPtr, this, msgBuf, keyLevel);
    }


    /*
     * public void Clear()
     *
     * Clear the security data.
     */
    public
    void Clear() {
        _UserSecurityJNI.UserSecurity_Clear(swigCPtr, this);
    }

}
