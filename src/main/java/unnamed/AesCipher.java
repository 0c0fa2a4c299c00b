/*
 * Encrypts and decrypts byte arrays with AES in CBC mode with PKCS5 padding. Both public methods
 * build a fresh Cipher through createCipher from the caller's key and the class IV, then run
 * doFinal over the whole input, so no Cipher state carries over between calls.
 */
package unnamed;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding加密
 */
public class AesCipher {

    /**
     * Both directions use this one 16-byte block, so ciphertext decrypts only with the same array
     * and the same key.
     */
    private static final byte[] IV = new byte[]{
            100, 23, 84, 114, 72, 0, 4, 97, 73, 97, 2, 52, 84, 102, 18, 32
    };

    private static Cipher createCipher(byte[] secret, int opmode)
            throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        SecretKeySpec secretKeySpec = new SecretKeySpec(secret, "AES");
        IvParameterSpec ivParameterSpec = new IvParameterSpec(IV);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // init rejects a key that is not 16, 24 or 32 bytes long with InvalidKeyException.
        cipher.init(opmode, secretKeySpec, ivParameterSpec);
        return cipher;
    }

    public static byte[] decrypt(byte[] secret, byte[] encryptedText)
            throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // Input must be a whole number of 16-byte blocks, else IllegalBlockSizeException; a wrong
        // key usually ends in BadPaddingException.
        return createCipher(secret, Cipher.DECRYPT_MODE).doFinal(encryptedText);
    }

    public static byte[] encrypt(byte[] secret, byte[] plainText)
            throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // Padding always adds 1 to 16 bytes: 20 bytes of plain text become 32, and 16 bytes also
        // become 32.
        return createCipher(secret, Cipher.ENCRYPT_MODE).doFinal(plainText);
    }

}
