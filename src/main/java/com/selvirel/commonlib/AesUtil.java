/*
 * Encrypts a string with AES, using the key string's bytes directly as the key, and returns the
 * ciphertext as lowercase hex.
 */
package com.selvirel.commonlib;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public final class AesUtil {
    public static String encrypt(String key, String str)
            throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        // Both strings use the platform default charset. The key must encode to 16, 24 or 32
        // bytes, or init throws InvalidKeyException.
        byte[] raw = key.getBytes();
        byte[] bstr = str.getBytes();

        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");

        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);

        byte[] bResult = cipher.doFinal(bstr);

        return toHex(bResult);
    }

    private static String toHex(byte[] buffer) {
        String sResult;

        if (buffer == null) {
            sResult = "";
        } else {
            final String CHARSET_ASCII = "0123456789abcdef";
            StringBuffer sb = new StringBuffer(buffer.length * 2);
            for (int i = 0; i < buffer.length; i++) {
                // Each byte becomes two hex digits, high nibble first. Masking with 0xf after the
                // shift drops the sign, so byte -1 gives "ff" and 0x3A gives "3a".
                sb.append(CHARSET_ASCII.charAt((buffer[i] >> 4) & 0xf))
                        .append(CHARSET_ASCII.charAt(buffer[i] & 0xf));
            }
            sResult = sb.toString();
        }

        return sResult;
    }
}
