package com.garnonia.apollon.coreframework.utils;

/**
 * H5 页面身份参数在 Base64 之前加的前缀。
 */
public class PrefixUtils {

    private static final String PREFIX = "dsd";

    public static String getPrefix() {
        return PREFIX;
    }
}
