/*
 * Returns the MD5 digest of a byte array as 32 lower-case hex characters, two for each of the 16
 * digest bytes.
 */
package util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of bytes as lower-case hex; a billing plugin stores its "bought" flag under the hash of its
 * package name.
 */
public final class HashUtil {
    private HashUtil() {
    }

    public static String hash(byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // The high nibble comes first; masking with 0xF drops the sign extension of
                // negative bytes, so byte 0xAB (-85) gives "ab".
                sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // A missing MD5 provider becomes an unchecked exception.
            throw new IllegalStateException(e);
        }
    }
}
