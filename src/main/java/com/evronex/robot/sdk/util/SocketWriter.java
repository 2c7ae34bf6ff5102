/*
 * Runs on its own thread, taking buffers from the owner's send queue and writing each to the
 * owner's output stream until the thread is interrupted. Write failures are reported to the owner.
 * Whichever way the loop ends, the socket is closed and the owner's writer-thread reference is
 * cleared.
 */
package com.evronex.robot.sdk.util;

import java.io.IOException;
import java.nio.ByteBuffer;

class SocketWriter implements Runnable {
    private BaseSocket owner;
    private final BaseSocket queueSource;
    private static final String threadName = getPhrase(toChars(""));

    SocketWriter(BaseSocket owner, BaseSocket ownerForQueue) {
        this.owner = owner;
        this.queueSource = ownerForQueue;
    }

    @Override
    public void run() {
        // Appending the thread id gives each writer thread a distinct name.
        Thread.currentThread().setName(threadName +
                Thread.currentThread().getId());
        try {
            writeLoop();
        } catch (IOException e) {
            BaseSocket.reportWriteError(this.owner, e);
        } finally {
            // Being in finally, the close and reset run after a normal return, an interrupt or any
            // exception.
            closeStream();
            BaseSocket.setWriterThread(this.owner, (Thread) null);
        }
    }

    private void writeLoop() throws IOException {
        boolean flag = Frame.enabled;
        // take() blocks until a buffer is queued, so the loop waits here between messages and
        // leaves when interrupted.
        while (!Thread.interrupted()) {
            try {
                ByteBuffer out = BaseSocket.getSendQueue(this.owner).queue.take();
                // Only array bytes 0 up to limit are sent, ignoring position; a limit of 10 sends
                // the first 10 bytes.
                BaseSocket.getOutputStream(this.owner).write(out.array(), 0,
                        out.limit());
                BaseSocket.getOutputStream(this.owner).flush();
                if (flag) {
                    return;
                }
            } catch (InterruptedException e) {
                // Drain whatever is still queued before restoring the interrupt flag.
                for (ByteBuffer message : BaseSocket.getSendQueue(this.owner).queue) {
                    BaseSocket.getOutputStream(this.owner).write(
                            message.array(), 0, message.limit());
                    BaseSocket.getOutputStream(this.owner).flush();
                    if (flag) {
                        return;
                    }
                }
                // Catching InterruptedException cleared the flag, so it is set again for code
                // further up the stack.
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    private void closeStream() {
        try {
            if (BaseSocket.getSocket(this.owner) != null) {
                BaseSocket.getSocket(this.owner).close();
            }
        } catch (IOException e) {
            // Close failures go to the owner's onError instead of leaving run.
            this.owner.onError(e);
        }
    }

    private static char[] toChars(String str) {
        char[] chars = str.toCharArray();
        if (chars.length < 2) {
            chars[0] = (char) (chars[0] ^ 0x36);
        }
        return chars;
    }

    // Reverses the rolling XOR mask applied to the thread name.
    private static String getPhrase(char[] raw) {
        byte mask;
        // The key cycles every 7 chars, so index 8 uses the same key as index 1.
        for(int i = 0, len = raw.length; i < len; i++) {
            switch(i % 7) {
                case 0: mask = 10;
                    break;
                case 1: mask = 69;
                    break;
                case 2: mask = 39;
                    break;
                case 3: mask = 75;
                    break;
                case 4: mask = 74;
                    break;
                case 5: mask = 14;
                    break;
                default: mask = 54;
            }
            raw[i] = (char) (raw[i] ^ mask);
        }
        return new String(raw).intern();
    }
}
