package com.garnonia.apollon.coreframework.utils;

import com.garnonia.apollon.coreframework.utils.codec.HexCodec;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 摘要：MD5，小写十六进制（UTF-8）。
 */
public class DigestUtil {

    public static String digest(String text) {
        return hash("MD5", text);
    }

    static String hash(String algorithm, String text) {
        try {
            MessageDigest md = MessageDigest.getInstance(algorithm);
            return HexCodec.encode(md.digest(text.getBytes(Charset.forName("UTF-8"))));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
