/*
 * Encrypts a string with DES and returns the result Base64-encoded.
 */
package com.valbeza.common;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DesEncryptor {

    private static byte[] IV = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0 };

    /**
     * Only the first 8 characters of key become the key bytes, so a key shorter than 8 characters
     * throws from substring. The cipher uses the provider's default mode and padding for "DES",
     * and the Base64 output has no padding.
     */
    public static String encryptDes(String key, String inputString) throws Exception {
        final String specKey = key.substring(0, 8);
        IvParameterSpec iv = new IvParameterSpec(IV);
        SecretKeySpec skeySpec = new SecretKeySpec(specKey.getBytes(), "DES");

        Cipher cipher = Cipher.getInstance("DES");
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
        byte[] encrypted = cipher.doFinal(inputString.getBytes());

        String strB64 = Base64.encodeToString(encrypted, Base64.NO_PADDING);
        return strB64;
    }
}
