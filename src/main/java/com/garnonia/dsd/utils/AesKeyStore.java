/*
 * Supplies per-environment key strings from a native library that is loaded once, when the class
 * initializes.
 */
package com.garnonia.dsd.utils;

import com.garnonia.apollon.coreframework.NoProguard;

public class AesKeyStore implements NoProguard {

    static {
        System.loadLibrary("_key_store");
    }

    public static native String getDevKey();
    public static native String getStgKey();
    public static native String getPrdKey();
}
