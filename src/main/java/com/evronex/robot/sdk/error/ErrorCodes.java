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
        String data = "ODJkPJ\u0011OFF{J\f\u0004NO\u0003l\u0015^\u0006CX\u0003m\u0015J\u0005UOG?\u0004D\u0019U\nBo\u0000\f\u0019B\nBq\u0014\f\u0003CIQz\u0004\f\u001fT\nJkP[\u0011U\nVq\u0002I\u0011EBB}\u001cI\u001dODJkPJ\u0011OFF{J\f\u0005HAMp\u0007BPGZS?\u001dC\u0014C\u001aRBF?\u0002C\u0012I^\u0003v\u0003\f\u001eI^\u0003|\u001fB\u001eCIWz\u0014\u001bRBF?\u0004M\u0003M\nJlPM\u001cTOB{\t\f\u0002SDMv\u001eK\u001dRBF?\u0003I\u0002POQ?\u0003I\u001eR\nMpP^\u001fDEW?\u001cE\u0003R\u001eHE\u0003m\u001fN\u001fR\nLyPX\u0018OY\u0003~\u0000\\POY\u0003p\u001e@\u0019HO\u001cRBF?\u0004M\u0003M\nJlPM\u001cTOB{\t\f\u0016ODJl\u0018I\u0014\u0014RBF?\u0004M\u0003M\nJ{PE\u0003\u0006ONo\u0004U\"RBF?\u0002C\u0012I^\u0003v\u0003\f\u0019H\nVl\u0015\f\u0012_\nBq\u001fX\u0018CX\u0003~\u0000\\*RCNz\u0014\f\u001fS^\u0003h\u0011E\u0004ODD?\u0016C\u0002\u0006^KzP^\u001fDEW?\u0004CPEEMq\u0015O\u0004%RBF?\u0003I\u0002POQ?\u0013C\u0005JN\u0003q\u001fXPTOPk\u0011^\u0004\u0006^KzPX\u0011UA%RBF?\u0003I\u0002POQ?\u0013C\u0005JN\u0003q\u001fXPCRF|\u0005X\u0015\u0006^KzPX\u0011UA\u001cRBF?\u0004M\u0003M\n@p\u0005@\u0014\u0006DLkPN\u0015\u0006ZBj\u0003I\u0014$RBF?\u0003I\u0002POQ?\u0013C\u0005JN\u0003q\u001fXPEXF~\u0004IPRBF?\u0004M\u0003M\u0014RBF?\u0002C\u0012I^\u0003v\u0003\f\u001f@LOv\u001eI\u0007U_@|\u0015_\u0003/RBF?\u0013C\u001eHO@kPX\u0019KOLj\u0004\f\u001dSYW?\u0012IPG^\u0003s\u0015M\u0003R\n\u0012*P_\u0015EEM{\u0003$RBF?\u0003I\u0002POQ?\u0013C\u0005JN\u0003q\u001fXPSZG~\u0004IPRBF?\u0004M\u0003M\u0016RBF?\u0004M\u0003M\nK~\u0003\f\u001eI\nSp\u0019B\u0004U!EKOsPE\u001eO^\u000b6PN\u0015@EQzPO\u001fHDF|\u0004~\u001fDEW7Y\u0016RBF?\u0004M\u0003M\nT~\u0003\f\u0013GD@z\u001c@\u0015B\u001dRBF?\u0004M\u0003M\n@p\u0005@\u0014\u0006DLkPN\u0015\u0006XFl\u0005A\u0015B4EEVs\u0014\f\u001eI^\u0003m\u0015M\u0013N\nWw\u0015\f\u0003CXUz\u0002\f\u001fT\nLo\u0015BPRBF?\u0002C\u0012I^\u0003|\u0018M\u001eHOO\u0016RBF?\u0004M\u0003M\nT~\u0003\f\u001eI^\u0003y\u001fY\u001eB\u001aRBF?\u0002C\u0012I^\u0003v\u0014\f\u0007GY\u0003q\u001fXP@EVq\u0014";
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
                data = "IZFm\u0011X\u0019ID\u0003y\u0019B\u0019UBF{";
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
