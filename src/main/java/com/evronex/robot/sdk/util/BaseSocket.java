/*
 * Adapts the WebSocket library's open and close callbacks to hooks without arguments, so
 * subclasses never see the handshake, close code, reason or remote flag.
 */
package com.evronex.robot.sdk.util;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;

/**
 * A WebSocket client that reports opening and closing without their details.
 */
abstract class BaseSocket extends WebSocketClient {

    BaseSocket(URI serverUri, Draft protocolDraft) {
        super(serverUri, protocolDraft);
    }

    public abstract void onOpen();

    public abstract void onClose();

    /**
     * Final, so a subclass can only react through the no-argument onOpen and cannot override this
     * to read the handshake.
     */
    @Override
    public final void onOpen(ServerHandshake handshake) {
        onOpen();
    }

    @Override
    public final void onClose(int code, String reason, boolean remote) {
        onClose();
    }
}
