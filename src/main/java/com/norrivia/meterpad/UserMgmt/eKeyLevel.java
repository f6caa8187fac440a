package com.norrivia.meterpad.UserMgmt;

/*
 * eKeyLevel is a class used to emulate a SWIG enum of key levels.
 */
public
final class eKeyLevel {

    public static final int KEY_LEVEL_READONLY      =  0;

    public static final int KEY_LEVEL_BILLING       =  1;

    public static final int KEY_LEVEL_HIGHEST_PWD   =  2;

    public static final int KEY_LEVEL_WANSEED       = 11;

    /**
     * Same value, 2, as KEY_LEVEL_HIGHEST_PWD, so code comparing values cannot tell the two apart.
     */
    public static final int KEY_LEVEL_UNRESTRICTED  =  2;

    public static final int KEY_USER_PUBLIC         = 20;

    public static final int KEY_USER_PRIVATE        = 21;

}
