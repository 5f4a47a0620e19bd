package codec;

import android.util.Base64;

/**
 * Text form of the encrypted request and response bodies: Base64 without line breaks.
 */
public class Base64Codec {
    public static byte[] encode(byte[] data) {
        return Base64.encode(data, Base64.NO_WRAP);
    }

    /** Input that is not Base64 gives an empty array. */
    public static byte[] decode(byte[] data) {
        if (data == null) {
            return new byte[0];
        }
        try {
            return Base64.decode(data, Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            return new byte[0];
        }
    }
}
