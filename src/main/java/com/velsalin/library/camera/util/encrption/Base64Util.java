/*
 * Encodes bytes as Base64 text and decodes text back with android.util.Base64, using NO_WRAP.
 */
package com.velsalin.library.camera.util.encrption;

import android.util.Base64;

public class Base64Util {

    public static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }
}
