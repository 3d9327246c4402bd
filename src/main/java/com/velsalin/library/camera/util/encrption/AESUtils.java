/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, using a key read from the
 * string resource e_key and a fixed IV. EnCode turns UTF-8 text into Base64 ciphertext and DeCode
 * reverses it; both reload the key into the shared static field on every call. Errors at any step
 * are printed and give null.
 */
package com.velsalin.library.camera.util.encrption;

import android.content.Context;

import com.velsalin.library.util.R;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESUtils {
    private static final String charset = "UTF-8";
    /**
     * 16 ASCII characters, so 16 UTF-8 bytes, the block size AES in CBC mode requires for its IV.
     */
    private static final String IV_STRING = "A-16-Byte-String";
    private static String key ;

    public static String EnCode(String content,Context context) {

        try {
            key = context.getString(R.string.e_key);
            byte[] src    = content.getBytes(charset);
            // The key's UTF-8 bytes are used directly as the AES key, so the resource must encode
            // to 16, 24 or 32 bytes or Cipher.init fails.
            byte[] result = aesEncryptBytes(src, key.getBytes(charset));
            String base64 = Base64Util.encode(result);
            return base64;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String DeCode(String content,Context context) {
        try {
            key = context.getString(R.string.e_key);
            byte[] encryptedBytes   = Base64Util.decode(content);
            byte[] decryptedBytes   = aesDecryptBytes(encryptedBytes, key.getBytes(charset));
            String decrypted        = new String(decryptedBytes, charset);
            return decrypted;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Returns null when the cipher throws, for example on a key of the wrong length.
     */
    public static byte[] aesEncryptBytes(byte[] contentBytes, byte[] keyBytes) {

        byte[] encrypted = null;
        try {
           encrypted = cipherOperation(contentBytes, keyBytes, Cipher.ENCRYPT_MODE);
        } catch (Exception e) {
            e.printStackTrace();
        }


        return encrypted;
    }

    /**
     * Input must be ciphertext made with the same key and IV; wrong key or damaged data fails
     * padding checks and returns null.
     */
    public static byte[] aesDecryptBytes(byte[] contentBytes, byte[] keyBytes) {

        byte[] decrypted = null;
        try {
            decrypted = cipherOperation(contentBytes, keyBytes, Cipher.DECRYPT_MODE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return decrypted;


    }

    private static byte[] cipherOperation(byte[] contentBytes, byte[] keyBytes, int mode) throws Exception {
        SecretKeySpec secretKey  = new SecretKeySpec(keyBytes, "AES");
        byte[]    initParam     = IV_STRING.getBytes(charset);

        IvParameterSpec ivParameterSpec = new IvParameterSpec(initParam);
        // A new Cipher per call, since a Cipher instance holds state across init and doFinal.
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, secretKey, ivParameterSpec);

        return cipher.doFinal(contentBytes);
    }

}
