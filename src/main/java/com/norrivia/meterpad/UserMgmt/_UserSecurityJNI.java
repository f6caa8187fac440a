/*
 * Declares the static native entry points that UserSecurity forwards to. new_UserSecurity returns
 * a pointer that delete_UserSecurity later frees, and each instance call takes that pointer plus
 * the wrapper object. The byte arrays and string are handed over as given, and three calls can
 * raise MException from native code.
 */
package com.norrivia.meterpad.UserMgmt;

import com.norrivia.MTools.MException;

/*
 * Native JNI declarations backing UserSecurity.
 */

public 
class _UserSecurityJNI {

    public final static native long new_UserSecurity();

    public final static native void delete_UserSecurity(long jarg1);

    public final static native void UserSecurity_Authenticate(long jarg1, UserSecurity jarg1_, byte[] jarg2)
                                                                    throws MException;

    public final static native void UserSecurity_LoadSecurityContext(long jarg1, UserSecurity jarg1_, byte[] jarg2,
                                                                    byte[] jarg3, byte[] jarg4, String jarg5)
                                                                    throws MException;

    public final static native byte[] UserSecurity_DecryptData(long jarg1,
                                        UserSecurity jarg1_, byte[] jarg2, int jarg3)
                                        throws MException;

    public final static native void UserSecurity_Clear(long jarg1, UserSecurity jarg1_);
}
