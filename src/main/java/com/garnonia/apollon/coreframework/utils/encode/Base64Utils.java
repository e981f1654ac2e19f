package com.garnonia.apollon.coreframework.utils.encode;

import android.util.Base64;

/**
 * Base64 编解码（编码结果不换行）。
 */
public class Base64Utils {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
