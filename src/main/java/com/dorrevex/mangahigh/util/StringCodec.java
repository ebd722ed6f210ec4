package com.dorrevex.mangahigh.util;

import android.util.Base64;

/**
 * Base64 codec for the server hosts and the names of stored page files.
 */
public class StringCodec {
    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }

    public static String encode(String text) {
        return Base64.encodeToString(text.getBytes(), Base64.NO_WRAP);
    }
}
