package com.evronex.robot.sdk.util;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 哈希工具
 */
public class HashUtil {

    private static final String[] table;

    // 解码字符串表
    static {
        String[] decoded = new String[3];
        int count = 0;
        String packed = "[g=$|_\u0006sM|\u0003[g=\u0004xVdh";
        int length = "[g=$|_\u0006sM|\u0003[g=\u0004xVdh".length();
        char partLength = '\n';
        int index = -1;
        while (true) {
            index++;
            String value = fromXorChars(toXorChars(packed.substring(index, index + partLength)));
            decoded[count++] = value;
            if ((index += partLength) >= length) {
                break;
            }
            partLength = packed.charAt(index);
        }
        table = decoded;
    }

    public static boolean isEmptyOrNull(String str) {
        return str == null || "".equals(str.trim()) || table[2].equals(str);
    }

    /**
     * 计算摘要的十六进制字符串
     *
     * @param content 待计算字符串
     * @return 十六进制摘要
     */
    public static String digestHex(String content) {
        byte[] digestBytes;
        try {
            MessageDigest digest = MessageDigest.getInstance(table[1]);
            digestBytes = digest.digest(content.getBytes());
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(table[0]);
        }
        String hex = new BigInteger(1, digestBytes).toString(16);

        for (int i = 0; i < (32 - hex.length()); i++) {
            hex = "0" + hex;
        }

        return hex;
    }

    private static char[] toXorChars(String in) {
        char[] raw = in.toCharArray();
        if (raw.length<2){
            raw[0]^=117;
        }
        return raw;
    }

    private static String fromXorChars(char[] in) {
        int len = in.length;
        for (int i = 0;i<len; i++) {
            char c = in[i];
            switch (i%7) {
                case 0:
                    in[i] = (char)(c ^ 22);
                    break;
                case 1:
                    in[i] = (char)(c ^ 35);
                    break;
                case 2:
                    in[i] = (char)(c ^ 8);
                    break;
                case 3:
                    in[i] = (char)(c ^ 4);
                    break;
                case 4:
                    in[i] = (char)(c ^ 29);
                    break;
                case 5:
                    in[i] = (char)(c ^ 61);
                    break;
                default:
                    in[i] = (char)(c ^ 117);
                    break;

            }
        }
        return new String(in).intern();
    }
}
