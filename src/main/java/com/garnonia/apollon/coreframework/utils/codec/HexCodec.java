package com.garnonia.apollon.coreframework.utils.codec;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;

/**
 * 十六进制编解码（小写）。
 */
public class HexCodec {

    public static String encode(byte[] data) {
        return new String(Hex.encodeHex(data));
    }

    /**
     * 不是合法十六进制时抛 IllegalArgumentException。
     */
    public static byte[] decode(String text) {
        try {
            return Hex.decodeHex(text.toCharArray());
        } catch (DecoderException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
