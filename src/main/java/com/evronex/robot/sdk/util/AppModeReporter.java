package com.evronex.robot.sdk.util;

import com.alibaba.fastjson.JSONObject;
import com.evronex.robot.sdk.model.AppMode;

class AppModeReporter implements EventListener {
    private ConnectionManager owner;
    private AppMode mode;
    private static final String[] phrases = getPhrases();

    AppModeReporter(ConnectionManager owner, AppMode mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public final void onEvent(int type, Object payload) {
        if (type == 1) {
            ConnectionManager.handleMessage(this.owner, type, payload);
        } else if (type == 0) {
            if (this.mode == AppMode.LOCAL_APP || this.mode == AppMode.LAN_APP) {
                JSONObject infoMsg = new JSONObject();
                infoMsg.put(phrases[3], phrases[2]);

                JSONObject wanMsg = new JSONObject();
                wanMsg.put(phrases[0], phrases[1]);

                ConnectionManager.getLocalTaskOf(this.owner).send(infoMsg.toJSONString());
                ConnectionManager.getLocalTaskOf(this.owner).send(wanMsg.toJSONString());
            } else if (this.mode == AppMode.WAN_APP) {
                ConnectionManager.resetConnecting(this.owner, false);
            }
        } else if (type == 5) {
            ConnectionManager.getLocalTaskOf(this.owner).startWith(ConnectionManager.getSessionOf(this.owner).getSessionToken());
        }
    }

    private static char[] toChars(String str) {
        char[] chars = str.toCharArray();
        if (chars.length < 2) {
            chars[0] = (char) (chars[0] ^ 0x12);
        }
        return chars;
    }

    // Reverses the rolling XOR mask applied to the string table.
    private static String getPhrase(char[] raw) {
        byte mask;
        for(int i = 0, len = raw.length; i < len; i++) {
            switch(i % 7) {
                case 0: mask = 41;
                    break;
                case 1: mask = 66;
                    break;
                case 2: mask = 34;
                    break;
                case 3: mask = 22;
                    break;
                case 4: mask = 104;
                    break;
                case 5: mask = 112;
                    break;
                default: mask = 18;
            }
            raw[i] = (char) (raw[i] ^ mask);
        }
        return new String(raw).intern();
    }

    // Each packed string holds length-prefixed chunks; the first chunk's length is fixed.
    private static String[] getPhrases() {
        String[] decoded = new String[4];
        int count = 0;
        String[] packed = new String[]{"Z7@e\u000b\u0002{Y6Ky\u0006\u000b]#Q}7\u0011q]+Mx", "Z6Cb\r/`L2Md\u001c\fZ7@e\u000b\u0002{Y6Ky\u0006"};
        for (String data : packed) {
            int len = 12;
            int pos = 0;
            while (true) {
                decoded[count++] = getPhrase(toChars(data.substring(pos, pos + len)));
                pos += len;
                if (pos >= data.length()) {
                    break;
                }
                len = data.charAt(pos);
                pos++;
            }
        }
        return decoded;
    }
}
