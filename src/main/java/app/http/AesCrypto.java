package app.http;

import codec.Base64Codec;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.nio.charset.Charset;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import reporting.CrashReporter;

public class AesCrypto {
    public static final Logger LOGGER = AppInfo.getLogger();

    public static String getCipherName() {
        return AppInfo.lookupString(2);
    }

    public static byte[] decrypt(byte[] value, String key, String iv) {
        if (value == null) {
            return null;
        }

        if (value.length == 0) {
            return new byte[0];
        }

        if (TextUtils.isEmpty(key)) {
            LOGGER.logDebug(AppInfo.lookupString(3));
            return null;
        }

        final SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(), getCipherName());
        final IvParameterSpec ivParameterSpec = new IvParameterSpec((!TextUtils.isEmpty(iv) ? iv : key).getBytes());

        byte[] data = null;

        try {
            final Cipher cipher = Cipher.getInstance(getCipherName());
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivParameterSpec);
            data = cipher.doFinal(value);
        } catch (NoSuchAlgorithmException | InvalidAlgorithmParameterException | InvalidKeyException | NoSuchPaddingException | BadPaddingException | IllegalBlockSizeException e) {
            CrashReporter.report(e, "");
        }

        return data;
    }

    public static String decryptToString(byte[] value, String key, String iv, @NonNull Charset encoding) {
        final byte[] decryted = decrypt(value, key, iv);

        if (decryted == null) {
            return null;
        }

        return new String(decryted, encoding);
    }

    public static byte[] encrypt(byte[] value, String key, String iv) {
        if (value == null) {
            return null;
        }

        if (value.length == 0) {
            return new byte[0];
        }

        if (TextUtils.isEmpty(key)) {
            LOGGER.logDebug(AppInfo.lookupString(3));
            return null;
        }

        final SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(), getCipherName());
        final IvParameterSpec ivParameterSpec = new IvParameterSpec((iv != null ? iv : key).getBytes());

        byte[] data = null;

        try {
            final Cipher cipher = Cipher.getInstance(getCipherName());
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivParameterSpec);
            data = cipher.doFinal(value);
        } catch (NoSuchAlgorithmException | InvalidAlgorithmParameterException | InvalidKeyException | BadPaddingException | NoSuchPaddingException | IllegalBlockSizeException e) {
            CrashReporter.report(e, "");
        }

        return data;
    }

    public static String encryptToBase64(byte[] value, String key, String iv) {
        final byte[] data = encrypt(value, key, iv);

        if (data == null) {
            return null;
        }

        return new String(Base64Codec.encode(data));
    }
}
