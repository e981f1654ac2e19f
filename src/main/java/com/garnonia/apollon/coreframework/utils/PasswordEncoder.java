package com.garnonia.apollon.coreframework.utils;

/**
 * 密码在发送前编码：SHA-256，小写十六进制（UTF-8）。
 */
public class PasswordEncoder {

    public static String encode(String password) {
        return DigestUtil.hash("SHA-256", password);
    }
}
