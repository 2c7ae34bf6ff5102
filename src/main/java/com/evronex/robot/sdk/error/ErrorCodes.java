package com.evronex.robot.sdk.error;

import com.evronex.robot.sdk.model.ErrorCode;

public final class ErrorCodes {

    public static final ErrorCode ERROR_33000;
    public static final ErrorCode ERROR_33001;
    public static final ErrorCode ERROR_34000;
    public static final ErrorCode ERROR_34001;
    public static final ErrorCode ERROR_34002;
    public static final ErrorCode ERROR_34003;
    public static final ErrorCode ERROR_34004;
    public static final ErrorCode ERROR_34006;
    public static final ErrorCode ERROR_34007;
    public static final ErrorCode ERROR_34008;
    public static final ErrorCode ERROR_35000;
    public static final ErrorCode ERROR_35001;
    public static final ErrorCode ERROR_35002;
    public static final ErrorCode ERROR_35005;
    public static final ErrorCode ERROR_35008;
    public static final ErrorCode ERROR_35011;
    public static final ErrorCode ERROR_35012;

    static {
        String[] decode = new String[26] ;
        String data = "";
        int length = data.length();
        int i = 76;
        int j = -1;
        int index = 0;
        // The packed data is read in two parts; each chunk is prefixed by its length.
        boolean secondPart = false;
        while (true) {
            j++;
            String key = data.substring(j, j + i);
            decode[index++] = decodeString(decodeChars(key));
            j += i;
            if (j < length) {
                i = data.charAt(j);
            } else if (!secondPart) {
                data = "";
                length = data.length();
                i = 18;
                j = -1;
                secondPart = true;
            } else {
                break;
            }
        }
        ERROR_33000 = new ErrorCode(33000, decode[0]);
        ERROR_33001 = new ErrorCode(33001, decode[1]);
        new ErrorCode(0, decode[25]);
        ERROR_34000 = new ErrorCode(34000, decode[5]);
        ERROR_34001 = new ErrorCode(34001, decode[24]);
        ERROR_34002 = new ErrorCode(34002, decode[14]);
        ERROR_34003 = new ErrorCode(34003, decode[4]);
        ERROR_34004 = new ErrorCode(34004, decode[22]);
        new ErrorCode(34005, decode[8]);
        ERROR_34006 = new ErrorCode(34006, decode[19]);
        ERROR_34007 = new ErrorCode(34007, decode[16]);
        ERROR_34008 = new ErrorCode(34008, decode[9]);
        new ErrorCode(0, decode[15]);
        ERROR_35000 = new ErrorCode(35000, decode[2]);
        ERROR_35001 = new ErrorCode(35001, decode[18]);
        ERROR_35002 = new ErrorCode(35002, decode[13]);
        new ErrorCode(35003, decode[23]);
        new ErrorCode(35004, decode[6]);
        ERROR_35005 = new ErrorCode(35005, decode[7]);
        new ErrorCode(35006, decode[20]);
        new ErrorCode(35007, decode[21]);
        ERROR_35008 = new ErrorCode(35008, decode[11]);
        new ErrorCode(35009, decode[12]);
        new ErrorCode(35010, decode[3]);
        ERROR_35011 = new ErrorCode(35011, decode[17]);
        ERROR_35012 = new ErrorCode(35012, decode[10]);
    }

    private static char[] decodeChars(String key) {
        char[] ch = key.toCharArray();
        if (ch.length < 2) ch[0]= (char) (ch[0] ^ 112);
        return ch;
    }

    private static String decodeString(char[] ch) {
        for (int i = 0, len = ch.length; i < len; i++) {
            switch (i % 7) {
                case 0:
                    ch[i] = (char) (ch[i] ^ 38);
                    break;
                case 1:
                    ch[i] = (char) (ch[i] ^ 42);
                    break;
                case 2:
                    ch[i] = (char) (ch[i] ^ 35);
                    break;
                case 3:
                    ch[i] = (char) (ch[i] ^ 31);
                    break;
                case 4:
                    ch[i] = (char) (ch[i] ^ 112);
                    break;
                case 5:
                    ch[i] = (char) (ch[i] ^ 44);
                    break;
                default:
                    ch[i] = (char) (ch[i] ^ 112);
                    break;
            }
        }
        return new String(ch).intern();
    }
}
