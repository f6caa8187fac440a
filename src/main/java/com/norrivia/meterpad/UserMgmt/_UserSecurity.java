/*
 * Declares an empty public class that has no fields or methods.
 */
package com.norrivia.meterpad.UserMgmt;

public
class _UserSecurity {
}
