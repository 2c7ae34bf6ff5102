package com.evronex.robot.sdk.util;

public final class Base64Encoder {

    private static final char[] alphabet;
    private static final String[] strings;

    // Decodes the string table: each entry after the first is preceded by its length char.
    static {
        String[] tempStrings = new String[2];
        int idx = 0;

        String xorData = "\u001f*S }\u0012\u0015\u0016!Z/t\u0019\u001c\u00118A6k\u0000\u0007\b?H=b50=\fu\u0002_<;4\u0003|\tV;\"/\u001ac\u0010M\"%&\u0011jT\tfaj]&S\u0000myq\u0002cU";
        int length = "\u001f*S }\u0012\u0015\u0016!Z/t\u0019\u001c\u00118A6k\u0000\u0007\b?H=b50=\fu\u0002_<;4\u0003|\tV;\"/\u001ac\u0010M\"%&\u0011jT\tfaj]&S\u0000myq\u0002cU".length();
        char chunkLength = '@';
        int pos = -1;
        while (true) {
            pos++;
            String key = decodeString(toXorChars(xorData.substring(pos, pos + chunkLength)));
            tempStrings[idx++] = key;
            if ((pos += chunkLength) >= length) {
                break;
            }
            chunkLength = xorData.charAt(pos);
        }

        strings = tempStrings;
        alphabet = strings[0].toCharArray();
    }

    public static String encode(byte[] data) {
        int length = data.length;
        int index = 0;

        StringBuilder result = new StringBuilder(3 * data.length / 2);
        int limit = length - 3;
        int writePosition = length + 0 - 2;

        int lastSplitPosition = index;
        int line = 0;

        while (lastSplitPosition <= limit) {

            int i = data[lastSplitPosition] & 0xFF;
            i <<= 8;
            i |= (data[lastSplitPosition + 1] & 0xFF);
            i <<= 8;
            i |= (data[lastSplitPosition + 2] & 0xFF);

            result.append(alphabet[(i >> 18) & 0x3F]);
            result.append(alphabet[(i >> 12) & 0x3F]);
            result.append(alphabet[(i >> 6) & 0x3F]);
            result.append(alphabet[i & 0x3F]);

            lastSplitPosition += 3;
            line++;

            if (line > 14) {
                line = 0;
                result.append(" ");
            }
        }

        if (lastSplitPosition == writePosition) {
            int i = data[lastSplitPosition] & 0xFF;
            i <<= 8;
            i |= (data[lastSplitPosition + 1] & 0xFF);
            i <<= 8;

            result.append(alphabet[(i >> 18) & 0x3F]);
            result.append(alphabet[(i >> 12) & 0x3F]);
            result.append(alphabet[(i >> 6) & 0x3F]);
            result.append("=");

        }

        if (lastSplitPosition == length + 0 - 1) {
            int i = data[lastSplitPosition] & 0xFF;
            i <<= 8;
            i <<= 8;

            result.append(alphabet[(i >> 18) & 0x3F]);
            result.append(alphabet[(i >> 12) & 0x3F]);
            result.append(strings[1]);
        }

        return result.toString();
    }

    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] = (char)(chars[0] ^ 0x52);
        }
        return chars;
    }

    private static String decodeString(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            char c = chars[i];
            char xorKey;
            switch (i % 7) {
                case 0: xorKey = '^'; break;
                case 1: xorKey = 'h'; break;
                case 2: xorKey = 0x10; break;
                case 3: xorKey = 'd'; break;
                case 4: xorKey = '8'; break;
                case 5: xorKey = 'T'; break;
                case 6: xorKey = 'R'; break;
                default: xorKey = 'R';
            }
            chars[i] = (char)(c ^ xorKey);
        }
        return new String(chars).intern();
    }
}
