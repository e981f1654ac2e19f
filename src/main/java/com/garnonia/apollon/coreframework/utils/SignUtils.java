package com.garnonia.apollon.coreframework.utils;

/**
 * H5 页面参数签名：MD5，小写十六进制，与 DigestUtil 相同。
 */
public class SignUtils {

    public static String sign(String text) {
        return DigestUtil.digest(text);
    }
}
