/*
 * Declares an empty public class with no fields or methods.
 */
package com.norrivia.function_ctrl;

public class _FunctionController {
}
