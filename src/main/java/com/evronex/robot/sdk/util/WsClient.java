package com.evronex.robot.sdk.util;

import org.java_websocket.drafts.Draft;

import java.net.URI;
import java.nio.ByteBuffer;

class WsClient extends BaseSocket {
    private PollingTask owner;
    private static final String[] messages = getMessages();

    WsClient(PollingTask owner, URI serverUri, Draft protocolDraft) {
        super(serverUri, protocolDraft);
        this.owner = owner;
    }

    @Override
    public final void onOpen() {
        if (!PollingTask.isRunning(this.owner)) {
            PollingTask.closeSocket(this.owner);
            return;
        }
        FileLogger.getInstance()
                .log(messages[1],
                        String.format(messages[3], PollingTask.getUrl(this.owner), 0));

        if (PollingTask.getListener(this.owner) != null) {
            PollingTask.getListener(this.owner).onEvent(0, null);
        }
    }

    @Override
    public final void onMessage(String message) {
        if (!PollingTask.isRunning(this.owner)) {
            PollingTask.closeSocket(this.owner);
        } else if (PollingTask.getListener(this.owner) != null) {
            PollingTask.getListener(this.owner).onEvent(1, message);
        }
    }

    @Override
    public final void onMessage(ByteBuffer bytes) {
        if (!PollingTask.isRunning(this.owner)) {
            PollingTask.closeSocket(this.owner);
            return;
        }
        byte[] data = bytes.array();
        if (PollingTask.getListener(this.owner) != null) {
            PollingTask.getListener(this.owner).onEvent(4, data);
        }
    }

    @Override
    public final void onError(Exception e) {
        FileLogger.getInstance()
                .log(messages[1],
                        String.format(messages[3], PollingTask.getUrl(this.owner), 2), e);

        if (PollingTask.getListener(this.owner) != null) {
            String str = null;
            if (e != null) {
                str = e.getMessage();
            }
            PollingTask.getListener(this.owner).onEvent(2, str);
        }
    }

    @Override
    public final void onClose() {
        FileLogger
                .getInstance()
                .log(messages[0],
                        String.format(messages[2], PollingTask.getUrl(this.owner), 3));

        if (PollingTask.getListener(this.owner) != null) {
            PollingTask.getListener(this.owner).onEvent(3, null);
        }
        if (PollingTask.isRunning(this.owner)) {
            try {
                Thread.sleep(PollingTask.getRetryDelaySeconds(this.owner) * 1000L);
            } catch (Exception e) {
            }
            PollingTask.reconnect(this.owner);
        }
    }

    private static char[] toChars(String str) {
        char[] chars = str.toCharArray();
        if (chars.length < 2) {
            chars[0] = (char) (chars[0] ^ 0x30);
        }
        return chars;
    }

    // Reverses the rolling XOR mask applied to the string table.
    private static String getPhrase(char[] raw) {
        byte mask;
        for(int i = 0, len = raw.length; i < len; i++) {
            switch(i % 7) {
                case 0: mask = 19;
                    break;
                case 1: mask = 6;
                    break;
                case 2: mask = 95;
                    break;
                case 3: mask = 9;
                    break;
                case 4: mask = 67;
                    break;
                case 5: mask = 54;
                    break;
                default: mask = 48;
            }
            raw[i] = (char) (raw[i] ^ mask);
        }
        return new String(raw).intern();
    }

    // Each packed string holds length-prefixed chunks; the first chunk's length is fixed per string.
    private static String[] getMessages() {
        String[] decoded = new String[4];
        int count = 0;
        String[] packed = new String[]{"Ai=f7e_pm:}\u0000Z_`c;\u000bAi=f7e_pm:}", "pn>g-S\\3#,)n\b\u00106b\u0010pn>g-S\\3#,)n\b\u00106b"};
        int[] firstLengths = new int[]{17, 16};
        for (int p = 0; p < packed.length; p++) {
            String data = packed[p];
            int len = firstLengths[p];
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
