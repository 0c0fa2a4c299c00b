/*
 * Singleton that encrypts strings with DES in ECB mode with PKCS5 padding under a fixed built-in
 * key and wraps the result in Base64. encryptAndConfuse puts the encrypted PREKEY bytes in front
 * of the ciphertext before encoding. decryptAndReconfuse decodes, strips that many leading bytes
 * and decrypts the rest. The key, cipher and prefix live in static fields filled by the private
 * constructor, which runs once when getInstance first touches InnerInstance.
 */
package com.baijiahulian.tianxiao.utils;

import android.util.Base64;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class TXEncryptUtils {
    private static final String ALGORITHM = "DES";
    private static final String ALGORITHM_MODE = "DES/ECB/PKCS5Padding";

    private static final String PREKEY = "YOUR_PREKEY";
    private static final String KEY = "YOUR_DES_KEY";

    /**
     * Although static, these are assigned only in the constructor, so they stay null until
     * getInstance has been called.
     */
    private static DESKeySpec mDesKeySpec;
    private static SecretKeyFactory mKeyFactory;
    private static SecretKey mSecretKey;
    private static Cipher mCipher;

    private static byte[] resultOfPrekey;

    /**
     * mCipher and mSecretKey must be set before encrypt(PREKEY), because encrypt uses them. If any
     * step throws, the stack trace is printed and the fields not yet assigned stay null.
     */
    private TXEncryptUtils() {
        try {
            mDesKeySpec = new DESKeySpec(KEY.getBytes());
            mKeyFactory = SecretKeyFactory.getInstance(ALGORITHM);
            mSecretKey = mKeyFactory.generateSecret(mDesKeySpec);
            mCipher = Cipher.getInstance(ALGORITHM_MODE);

            resultOfPrekey = encrypt(PREKEY);
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        }
    }

    /**
     * InnerInstance, and with it the single instance, is initialised by the JVM on the first call
     * here.
     */
    public static TXEncryptUtils getInstance() {
        return InnerInstance.instance;
    }

    /**
     * NO_WRAP keeps the Base64 output on one line. Null or empty input gives null.
     */
    private String encode(byte[] original) {
        if (original != null && original.length != 0) {
            return Base64.encodeToString(original, Base64.NO_WRAP);
        } else {
            return null;
        }
    }

    private byte[] decode(String encoded) {
        if (encoded != null && encoded.length() != 0) {
            return Base64.decode(encoded, Base64.NO_WRAP);
        } else {
            return null;
        }
    }

    /**
     * The output is Base64 of the prefix bytes followed by the ciphertext. A null or empty
     * baseString makes encrypt return null, then merge returns null, so the whole result is null.
     */
    public String encryptAndConfuse(String baseString) {
        return encode(merge(resultOfPrekey, encrypt(baseString)));
    }

    /**
     * remove only drops the first resultOfPrekey.length bytes and does not compare them with the
     * prefix. For example, a 16-byte prefix and 8 bytes of ciphertext decode to 24 bytes, and only
     * the last 8 are decrypted.
     */
    public String decryptAndReconfuse(String des3String) {
        return decrypt(remove(resultOfPrekey, decode(des3String)));
    }

    private String decrypt(String des3String) {
        return decrypt(decode(des3String));
    }

    private String decrypt(byte[] des3Bytes) {
        if (des3Bytes == null || des3Bytes.length == 0) {
            return null;
        }
        try {
            SecureRandom sr = new SecureRandom();
            // Each call re-initialises the shared cipher for its own mode, so encrypt and decrypt
            // can alternate on the one Cipher object.
            mCipher.init(Cipher.DECRYPT_MODE, mSecretKey, sr);
            // The bytes are turned back into text with the default charset, matching the getBytes
            // call in encrypt.
            return new String(mCipher.doFinal(des3Bytes));
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns ciphertext whose length is a multiple of the 8-byte DES block because of PKCS5
     * padding. It returns null for null or empty text or on a cipher error.
     */
    private byte[] encrypt(String base64String) {
        if (base64String == null || base64String.length() == 0) {
            return null;
        }
        try {
            SecureRandom sr = new SecureRandom();
            mCipher.init(Cipher.ENCRYPT_MODE, mSecretKey, sr);
            return mCipher.doFinal(base64String.getBytes());
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        }

        return null;
    }

    private String remove(String source, String base) {
        return encode(remove(decode(source), decode(base)));
    }

    /**
     * source is the prefix and base the full array. base must be strictly longer than source or
     * the result is null; otherwise the result is base without its first source.length bytes.
     */
    private byte[] remove(byte[] source, byte[] base) {
        if (source == null || base == null) {
            return null;
        }

        int sourceLength = source.length;
        int baseLength = base.length;

        if (sourceLength == 0 || baseLength == 0) {
            return null;
        }

        if (baseLength <= sourceLength) {
            return null;
        }

        byte[] target = new byte[base.length - source.length];
        System.arraycopy(base, source.length, target, 0, target.length);

        return target;
    }

    private String merge(String source, String base) {
        return encode(merge(decode(source), decode(base)));
    }

    /**
     * The result is source followed by base, or null if either is null or empty.
     */
    private byte[] merge(byte[] source, byte[] base) {
        if (source == null || base == null) {
            return null;
        }

        int sourceLength = source.length;
        int baseLength = base.length;

        if (sourceLength == 0 || baseLength == 0) {
            return null;
        }

        byte[] target = new byte[source.length + base.length];

        System.arraycopy(source, 0, target, 0, source.length);
        System.arraycopy(base, 0, target, source.length, base.length);

        return target;
    }

    public boolean compare(String o, String t) {
        return compare(decode(o), decode(t));
    }

    /**
     * Arrays.equals is true when both arguments are null, so two strings that both decode to null
     * compare equal.
     */
    public boolean compare(byte[] o, byte[] t) {
        return Arrays.equals(o, t);
    }

    static class InnerInstance {
        public static final TXEncryptUtils instance = new TXEncryptUtils();

        private InnerInstance() {
        }
    }
}
