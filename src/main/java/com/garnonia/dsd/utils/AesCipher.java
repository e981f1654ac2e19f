/*
 * Converts between text, hex strings and AES/CBC/PKCS5 ciphertext using a hex-encoded key.
 * encryptToHex chains encrypt and toHex to give printable ciphertext. decrypt reverses encrypt but
 * takes raw bytes, so hex output must go through decodeHex first. Both cipher paths decode the one
 * hex string into both key and IV, and pass every failure through rethrow so callers get the
 * original exception without a throws clause.
 */
package com.garnonia.dsd.utils;

import com.garnonia.apollon.coreframework.utils.codec.HexCodec;

import java.io.IOException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Hex;

public class AesCipher {

    /**
     * Converts a byte array to Hexadecimal string.
     *
     * @param data - source byte array
     * @return String representation of the byte array
     */
    public static String toHex(byte[] data) {
        return HexCodec.encode(data);
    }

    /**
     * Encrypt data and convert result to the Hexadecimal number
     *
     * @param data - source data
     * @param keyHex hex encoded key
     * @return Data represented in the Hex format
     */
    public static String encryptToHex(String data, String keyHex) {
        byte[] bytes = encrypt(data, keyHex);
        return toHex(bytes);
    }

    /**
     * Decrypts data using AES in CBC PKCS5. The IV is the same as key.
     * @param data byte data
     * @param keyHex hex encoded key
     * @return  string after decryption
     */
    public static String decrypt(byte[] data, String keyHex){
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // The same decoded bytes serve as key and IV, and a CBC IV must be exactly one 16-byte
            // block, so only a 32-hex-character key gets through init.
            byte [] fixedIv = Hex.decodeHex(keyHex.toCharArray());
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(fixedIv, "AES"), new IvParameterSpec(fixedIv));

            // The plaintext bytes are turned back into text with the platform default charset,
            // while encrypt always encodes as UTF-8.
            return new String(cipher.doFinal(data));
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Decodes an Hexadecimal number
     *
     * @param data - Hexadecimal number
     * @return byte array with the decode number
     * @throws IOException
     */
    public static byte[] decodeHex(String data) throws IOException {
        return HexCodec.decode(data);
    }

    /**
     * Encrypt data using AES in CBC PKCS5. The IV is the same as key.
     * @param data data
     * @param keyHex hex encoded key
     * @return bytes after encyrption
     */
    public static byte[] encrypt(String data, String keyHex) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

            byte[] fixedIv = Hex.decodeHex(keyHex.toCharArray());
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(fixedIv, "AES"), new IvParameterSpec(fixedIv));

            // PKCS5 padding always adds at least one byte and rounds up to a whole 16-byte block:
            // an 18-character ASCII ID gives 32 bytes, which encryptToHex turns into 64 hex
            // characters.
            return cipher.doFinal(data.getBytes("utf-8"));
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable propagates unchanged; the
        // RuntimeException return type only lets callers write "throw rethrow(th)" and is never
        // actually returned.
        throw (T) thrown;
    }

}
