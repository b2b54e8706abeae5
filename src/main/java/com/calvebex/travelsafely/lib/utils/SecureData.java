/*
 * Exposes values produced by the native ts_data library through static native getters. The static
 * initializer loads that library before any getter can run.
 */
package com.calvebex.travelsafely.lib.utils;

public class SecureData {

    public static final int ZERO = 0;

    static {
        System.loadLibrary("ts_data");
    }
    public static native int getKeySize();
    public static native int getPwdIterations();
    public static native String getPText();
    public static native String getInitVector();
    public static native String getSLT();
    public static native String getPT();
    public static native String getSKInstance();
}
