package com.evronex.robot.sdk.util;

import java.io.UnsupportedEncodingException;

public final class XorEncryptor {

    private static final String[] strings;
    private static byte[] emptyBytes = new byte[0];

    public static String encrypt(String data, String key) {
        if (HashUtil.isEmptyOrNull(data)) return data;
        if (HashUtil.isEmptyOrNull(key)) return data;

        try {
            byte[] encrypted = xorBytes(data.getBytes(strings[0]), key, strings[1]);
            return Base64Encoder.encode(encrypted);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    private static byte[] xorBytes(byte[] input, String key, String encoding) {
        byte[] result;
        try {
            byte[] keyBytes = key.getBytes(encoding);
            result = new byte[input.length];
            int i = 0;
            while (i < input.length) {
                result[i] = (byte)(input[i] ^ keyBytes[i % keyBytes.length]);
                i++;
            }
            return result;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return emptyBytes;
    }

    // Decodes the string table: each entry after the first is preceded by its length char.
    static {
        String[] temp = new String[2];
        int offset = 0;

        String input = "\u0019\u0002t#\\\u0005\u0019\u0002t#\\";
        int length = "\u0019\u0002t#\\\u0005\u0019\u0002t#\\".length();
        char chunkLength = '\u0005';
        int pos = -1;
        while (true) {
            pos++;
            String decoded = decodeString(toXorChars(input.substring(pos, pos + chunkLength)));
            temp[offset++] = decoded;
            if ((pos += chunkLength) >= length) {
                break;
            }
            chunkLength = input.charAt(pos);
        }

        strings = temp;
    }

    private static char[] toXorChars(String input) {
        char[] chars = input.toCharArray();
        if (chars.length < 2) {
            int offset = 0;
            char idx = chars[offset];
            chars[offset] = (char)(idx ^ 0x4F);
        }
        return chars;
    }

    private static String decodeString(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            char c = chars[i];
            char xorVal;
            switch (i % 7) {
                case 0: xorVal = 'L'; break;
                case 1: xorVal = 'V'; break;
                case 2: xorVal = '2'; break;
                case 3: xorVal = 14; break;
                case 4: xorVal = 'd'; break;
                case 5: xorVal = '7'; break;
                case 6: xorVal = 'O'; break;
                default: xorVal = 'O';
            }
            chars[i] = (char)(c ^ xorVal);
        }
        return new String(chars).intern();
    }
}
