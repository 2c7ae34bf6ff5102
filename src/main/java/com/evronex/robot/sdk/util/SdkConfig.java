package com.evronex.robot.sdk.util;

import java.util.HashMap;

public final class SdkConfig {
    public static String serverUrl;
    public static String socketUrl;
    public static final HashMap<String, String> defaultHeaders;
    static {
        // The packed string holds length-prefixed chunks; the first chunk's length is fixed.
        String[] phrases = new String[2];
        int count = 0;
        String packed = "\t\u0015(\u0003.A(\u001e\f8\u00034w\u0014\u0007LkBp\n`lK\u0010\r6Ekl\u0005;\u001f4N##\rz]i\n\u0019\u0010?\u001eme7)\r.";
        int len = 40;
        int pos = 0;
        while (true) {
            phrases[count++] = getPhrase(toChars(packed.substring(pos, pos + len)));
            pos += len;
            if (pos >= packed.length()) {
                break;
            }
            len = packed.charAt(pos);
            pos++;
        }
        serverUrl = "";
        socketUrl = "";
        HashMap<String, String> hashMap = new HashMap<>();
        defaultHeaders = hashMap;
        hashMap.put(phrases[1], phrases[0]);
    }

    private static char[] toChars(String str) {
        char[] chars = str.toCharArray();
        if (chars.length < 2) {
            chars[0] = (char) (chars[0] ^ 0x50);
        }
        return chars;
    }

    // Reverses the rolling XOR mask applied to the string table.
    private static String getPhrase(char[] raw) {
        byte mask;
        for(int i = 0, len = raw.length; i < len; i++) {
            switch(i % 7) {
                case 0: mask = 76;
                    break;
                case 1: mask = 99;
                    break;
                case 2: mask = 90;
                    break;
                case 3: mask = 108;
                    break;
                case 4: mask = 64;
                    break;
                case 5: mask = 36;
                    break;
                default: mask = 80;
            }
            raw[i] = (char) (raw[i] ^ mask);
        }
        return new String(raw).intern();
    }
}
